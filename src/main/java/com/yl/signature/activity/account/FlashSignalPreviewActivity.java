/*
 * Shows the flash-message text passed in the intent extra "content" and closes when the close
 * label is tapped. When the extra is missing or empty, a prompt to go and edit the group's message
 * is shown instead.
 */
package com.yl.signature.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;

public class FlashSignalPreviewActivity extends BaseActivity {
    private String flashsignal_content;
    private TextView tv_flashsignal_content;
    private TextView tv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_signal_preview);
        // Read once here, before initView, because initView picks the displayed text from it.
        flashsignal_content = getIntent().getStringExtra("content");
        initView();
    }

    @Override
    public void initView() {
        tv_flashsignal_content = (TextView) findViewById(R.id.tv_flashsignal_content);
        tv_close = (TextView) findViewById(R.id.tv_close);
        // Covers both null and the empty string, so either case shows the edit prompt.
        if (TextUtils.isEmpty(flashsignal_content)){
            tv_flashsignal_content.setText("该分组还未设置闪信，请前往编辑");
        } else {
            tv_flashsignal_content.setText(flashsignal_content);
        }
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }
}
