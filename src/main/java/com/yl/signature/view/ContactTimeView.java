/*
 * Shows one read-only date row with a time text, a remark text, a left icon whose visibility the
 * caller chooses, and a right icon that always starts invisible. The time and remark are copied
 * into fields and displayed once, at construction. Clicking the right icon shows a toast with the
 * stored time.
 */
package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;

public class ContactTimeView extends RelativeLayout {
    private ImageView mIvLeft;
    private ImageView mIvRigth;
    private TextView mTvTimeContent;
    private TextView mTvMark;
    private int visibility = INVISIBLE;
    private String mStrTime = "";
    private String mStrMark = "";

    public ContactTimeView(Context context, int visibility, String time, String remark) {
        super(context);
        this.visibility = visibility;
        this.mStrTime = time;
        this.mStrMark = remark;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.contact_detail_time_view, this);
        mIvLeft = (ImageView) findViewById(R.id.iv_left_icon);
        mIvRigth = (ImageView) findViewById(R.id.iv_right_icon);
        mTvTimeContent = (TextView) findViewById(R.id.tv_time_content);
        mTvMark = (TextView) findViewById(R.id.tv_time_text);
        mIvLeft.setVisibility(visibility);
        mTvTimeContent.setText(mStrTime);
        mTvMark.setText(mStrMark);
        mIvRigth.setVisibility(INVISIBLE);
        // The toast shows the time passed to the constructor, held in mStrTime.
        mIvRigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, mStrTime, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates nothing, so the child views stay null and mStrTime and mStrMark stay empty.
     */
    public ContactTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
