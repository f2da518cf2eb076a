/*
 * Shows a full-screen notice dialog with no title while a callback is in progress. onCreate
 * inflates the layout, looks up its views and stretches the window to the display's pixel size.
 * The back key cancels it, but a touch outside does not. Callers show it first and then set the
 * notice text through setNoti1.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;

public class BackCallDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView mTvNoti1;
    private RelativeLayout mRlGD;
    private Context context;

    public BackCallDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.back_call_dialog_layout);
        this.initView();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from the display metrics at creation time, so the window covers
        // the whole screen in that orientation.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = context.getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(onCancelListener);
    }

    private void initView() {
        this.mTvNoti1 = (TextView) this.findViewById(R.id.call_text_noti_1);
        this.mRlGD = (RelativeLayout) this.findViewById(R.id.rl_called_cb);
    }

    public void show(String name, String phone) {
        this.show();
    }

    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    /**
     * mTvNoti1 is looked up in onCreate, which runs on the first show, so calling this before the
     * dialog has been shown hits a null view. Null or empty text falls back to the default notice.
     */
    public void setNoti1(String msg) {
        this.mTvNoti1
                .setText(msg == null || msg.length() == 0 ? "正在发起回拨..." : msg);
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isShowing() {
        return super.isShowing();
    }
}
