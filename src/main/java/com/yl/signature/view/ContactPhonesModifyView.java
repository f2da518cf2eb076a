/*
 * Builds one editable phone row from an inflated layout, with an EditText and a right-hand icon,
 * and reports events to a Handler that the caller supplies. Typing into the field makes the icon
 * visible. When flag is not 0 and the icon was still invisible, message what=0 is sent first, so
 * the owner is told once each time the icon is revealed. Clicking the icon sends what=1 with this
 * row as obj, so the owner can tell which row to act on. Callers reach the text through
 * getEditText.
 */
package com.yl.signature.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yl.signature.R;

public class ContactPhonesModifyView extends RelativeLayout {
    private EditText et;
    private ImageView ivRigth;
    private Handler handler;
    private int flag = -1;
    /**
     * Only onTextChanged acts. With flag 0 it just shows the icon and sends nothing. The
     * visibility check before sending means repeated keystrokes post only one what=0 while the
     * icon stays visible.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (flag == 0) {
                ivRigth.setVisibility(View.VISIBLE);
            } else { //当文本框有内容时.才显示
                if (ivRigth.getVisibility() == View.INVISIBLE) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                ivRigth.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * handler and flag are stored before the listeners are attached, because the watcher and the
     * click listener read both. handler must be non-null for either message to be sent.
     */
    public ContactPhonesModifyView(Context context, Handler handler, int flag) {
        super(context);
        this.handler = handler;
        this.flag = flag;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.contact_detail_phones_modify_view, this);
        et = (EditText) findViewById(R.id.tv_phone_content);
        ivRigth = (ImageView) findViewById(R.id.iv_right_icon);

        if (flag == 0) {
            ivRigth.setVisibility(VISIBLE);
        } else {
            ivRigth.setVisibility(INVISIBLE);
        }
        ivRigth.setVisibility(INVISIBLE);
        et.addTextChangedListener(textWatcher);
        ivRigth.setOnClickListener(clickListener);
    }

    public EditText getEditText() {
        return et;
    }

    /**
     * obj carries the row itself, taken through getThisView because this inside the anonymous
     * class would be the listener.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = getThisView();
            handler.sendMessage(msg);
        }
    };

    public View getThisView() {
        return this;
    }

    /**
     * Inflates no layout and sets no fields, so the text watcher, click listener and getEditText
     * depend on the three-argument constructor.
     */
    public ContactPhonesModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactPhonesModifyView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }
}
