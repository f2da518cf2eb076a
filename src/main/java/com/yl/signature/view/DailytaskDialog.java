/*
 * Shows a dialog at the bottom of the screen that offers to share to WeChat or WeChat Moments.
 * Picking either target dismisses the dialog and starts a share through YoumengShareUtil, with
 * umShareListener as the callback. A successful share shows a progress indicator and asks
 * NetManager for lucky-draw credit for userId, passing handler for the reply. handler closes the
 * progress, checks the network, and turns the reply into an alert or a toast. context must be an
 * Activity, because handler casts it.
 */
package com.yl.signature.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.YoumengShareUtil;

public class DailytaskDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout ll_wechat;
    private LinearLayout ll_wxcircle;
    private Button btn_cancel;
    private NetManager netManager = null;
    private String userId = "";
    private YoumengShareUtil youmengShareUtil = null;

    /**
     * The NetManager singleton and the share helper are set up here, so they exist before any
     * click.
     */
    public DailytaskDialog(Context context, String userId, int theme) {
        super(context, theme);
        this.context = context;
        this.userId = userId;
        netManager = NetManager.getInstance();
        youmengShareUtil = new YoumengShareUtil(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dailytask_share_dialog);
        // getAttributes returns WindowManager.LayoutParams, so the cast is valid. Writing them
        // back with setAttributes applies the full-screen size, bottom gravity and 0.8 dimming.
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)params;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        ll_wxcircle = (LinearLayout) findViewById(R.id.ll_wxcircle);
        ll_wxcircle.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.ll_wechat:
                // Dismisses first, then shares. The callbacks use only context, userId, netManager
                // and handler, never the dialog's views.
                dismiss();
                youmengShareUtil.shareDaliytaskNoPanel(SHARE_MEDIA.WEIXIN, umShareListener);
                break;
            case R.id.ll_wxcircle:
                dismiss();
                youmengShareUtil.shareDaliytaskNoPanel(SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * 友盟分享回调监听
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            GeneralDialogView.showProgress(context, "");
            netManager.doLuckyDrawCount(userId, handler);
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            Toast.makeText(context, "分享失败：" +
                throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // 该方法接收消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress is closed before any check, so it is removed even when the network is
            // unavailable.
            GeneralDialogView.closeProgress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
                // what 0 carries a Result in obj, and code "200" counts as success. The alert is
                // skipped while the Activity is finishing, and any exception it throws is only
                // printed.
                case 0:
                    Result result = (Result) msg.obj;
                    if (result == null) {
                        Toast.makeText(context, "获取抽签次数失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (result.getCode().equals("200")) {
                        if (!((Activity) context).isFinishing()) {
                            try {
                                GeneralDialogView.showOneBtnAlertDialog(context, "提示",
                                        "分享成功，您获取两次抽奖机会", "确定");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Codes 1, 2 and 3 each show a fixed toast for failure, timeout or error. Any
                // other code is ignored.
                case 1:
                    Toast.makeText(context, "获取抽签次数失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "获取抽签次数超时，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "获取抽签次数错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }


        }
    };

}
