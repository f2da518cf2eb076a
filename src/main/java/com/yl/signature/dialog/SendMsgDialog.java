/*
 * Shows a phone-verification dialog. It displays the user's number, lets the user request a code
 * over the network and type it in, and passes the confirm and cancel clicks to listeners the
 * caller supplies. Tapping the code button calls NetManager with handler_code, and the reply comes
 * back as a Message. A successful reply starts a TimeCount that keeps the button disabled through
 * a 120-second countdown. The caller reads the typed code with getCode and can show or close one
 * progress dialog at a time with showProgress and closeProgress.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

/**
 * @description 验证码对话框
 * @fileName SendMsgDialog.java
 */
public class SendMsgDialog extends Dialog {

    private Context context;
    //进度条
    private Dialog mProgressDialol = null;

    private TextView tv_userphone;
    private ClearEditText et_code;
    private Button btn_yzm;
    private Button btn_sure;
    private Button btn_cancel;

    private NetManager nm = null;

    private UserInfo user;

    /**
     * Only btn_yzm is handled here. It asks NetManager to send a code to the user's phone, and the
     * reply arrives through handler_code rather than as a return value.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yzm:
                    nm.getCodeByUpdatePwd(user.getPhoneNumber(), handler_code);
                    break;
            }
        }
    };

    //接口弹出窗口单击oncliced事件
    private View.OnClickListener mPositiveClick;
    private View.OnClickListener nPositiveClick;

    /**
     * theme is passed straight to Dialog and NetManager comes from its shared instance. Both
     * listeners are kept until onCreate attaches them to the confirm and cancel buttons.
     */
    public SendMsgDialog(Context context, UserInfo user, android.view.View.OnClickListener mPositiveClick, View.OnClickListener nPositiveClick, int theme) {
        super(context, theme);
        this.context = context;
        nm = NetManager.getInstance();
        this.user = user;
        this.mPositiveClick = mPositiveClick;
        this.nPositiveClick = nPositiveClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must follow requestWindowFeature, because Android refuses feature requests once
        // content has been added.
        setContentView(R.layout.layout_sendmsg_dialog);

        //设置窗口大小
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The width is 90% of the screen, so a 1080-pixel-wide display gives 972 pixels. The
        // height fills the screen.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        //设置属性
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        // 设置背景层透明度
        lp.dimAmount = 0.8f;
        // getAttributes returns WindowManager.LayoutParams, so the cast holds. The size and the
        // 0.8 dim only take effect once they are written back here.
        getWindow().setAttributes(lp);
        //手机号码
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        tv_userphone.setText("手机号码：" + user.getPhoneNumber());

        //验证码
        et_code = (ClearEditText) findViewById(R.id.et_code);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        btn_yzm.setOnClickListener(onClickListener);

        //确认
        btn_sure = (Button) findViewById(R.id.btn_sure);
        // The confirm and cancel buttons run the caller's listeners directly. This dialog neither
        // checks the code nor dismisses itself.
        btn_sure.setOnClickListener(mPositiveClick);

        //取消
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(nPositiveClick);


    }

    /**
     * This replaces the field only. btn_yzm keeps the listener it was given in onCreate, so this
     * must be called before the dialog is first created to have any effect.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Trims surrounding spaces, so " 4821 " becomes "4821". et_code is assigned in onCreate, so
     * this needs the dialog to have been created first.
     */
    public String getCode() {
        final String code = et_code.getText().toString().trim();
        return code;
    }

    /**
     * 关闭进度框
     */
    public void closeProgress() {
        // Cancels only if the dialog is still showing, but always drops the reference. Repeated
        // calls, or calls with no progress dialog, do nothing.
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
    }

    /**
     * 显示进度条
     *
     * @param title
     */
    public void showProgress(String title) {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        // Any earlier progress dialog was cancelled above, so only the newest one is tracked and
        // later closed.
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
    }

    //验证码发送后120s内禁止重新获取
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is usable again and shows a retry label.
            btn_yzm.setEnabled(true);
            btn_yzm.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_yzm.setEnabled(false);
            // Integer division truncates, so 45300 ms left shows "45秒后获取". The button is disabled
            // again on every tick until onFinish.
            btn_yzm.setText(millisUntilFinished / 1000 + "秒后获取");
        }
    }

    private TimeCount time;
    /**
     * The no-argument Handler constructor binds this to the looper of the thread that constructed
     * the dialog, so toasts and button changes run there.
     */
    public Handler handler_code = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a result code of "200" counts as sent; it starts a 120000 ms
                        // countdown ticking every 1000 ms. Any other code shows the result's
                        // message and leaves the button enabled. A null result shows the
                        // code-error toast.
                        if (res.getCode().equals("200")) {
                            Toast.makeText(context, "验证码已发送，请查看"
                                    , Toast.LENGTH_SHORT).show();
                            time = new TimeCount(120000, 1000);
                            time.start();
                        } else {
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Values 1 and 3 show the same code-error toast and 2 reports a timeout. Any other
                // value is ignored.
                case 1:
                    Toast.makeText(context, "验证码错误，请重新获取验证码！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    //请求超时
                    Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "验证码错误，请重新获取验证码！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


}
