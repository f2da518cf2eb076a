/*
 * Shows a centred prompt with continue and cancel text buttons, whose clicks go straight to the
 * two listeners passed to the constructor. onCreate removes the title bar, sizes the window to 90%
 * of the screen width and the full height, and dims what lies behind it at 0.8.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * @description WIFI提示对话框
 * @fileName WIFIDialog.java
 */
public class WIFIDialog extends Dialog {

    private Context context;

    private TextView tv_continue;
    private TextView tv_cancel;

    //接口弹出窗口单击oncliced事件
    private View.OnClickListener mPositiveClick;
    private View.OnClickListener cPositiveClick;

    /**
     * The listeners are stored here and only attached in onCreate, so they must be supplied at
     * construction.
     */
    public WIFIDialog(Context context, android.view.View.OnClickListener mPositiveClick, View.OnClickListener cPositiveClick, int theme) {
        super(context, theme);
        this.context = context;
        this.mPositiveClick = mPositiveClick;
        this.cPositiveClick = cPositiveClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must come after requestWindowFeature, which Android refuses once content is set.
        setContentView(R.layout.layout_iswifi_dialog);

        //设置窗口大小
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        //设置属性
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        // CENTER places the 90%-wide window in the middle of the screen both horizontally and
        // vertically.
        lp.gravity = Gravity.CENTER;
        // 设置背景层透明度
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_continue.setOnClickListener(mPositiveClick);
        // The dialog never dismisses itself; closing it is left to these listeners.
        tv_cancel.setOnClickListener(cPositiveClick);
    }
}
