/*
 * Runs a page with five share targets, each shared through YoumengShareUtil without a panel, and
 * rewards the first share of each month on three of them. A successful share to QZONE,
 * WEIXIN_CIRCLE or SINA sets shareFlag to "0", "1" or "2" and sends that code to the server
 * through NetManager.doShareToEveryMonth. The reply arrives in handler_share. When the server
 * grants the reward, the handler marks that platform "+5" and stores the current yyyyMM month
 * under a per-user preference key. On a later visit, initData compares the stored months with the
 * current month to restore the labels, and isReceived decides whether leaving the page returns
 * result 10005.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.view.GeneralDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赚话费页面<br>
 * 对应的布局文件:activity_share_page
 */
public class SharePageActivity extends BaseActivity {

    private Context context;
    private SharePreferenceUtil sharePreference;
    private DBService dbService;
    private UserInfo user = null;
    private NetManager netManager = null;
    private String ishowId = "";                //Ishow编号
    private RelativeLayout rl_qzone;
    private RelativeLayout rl_wxcircle;
    private RelativeLayout rl_sina;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_qq;

    private TextView tv_qzone;
    private TextView tv_wxcircle;
    private TextView tv_sina;

    /**
     * Set by each server reply: true when that reply's isReceived field is "0", false for any
     * other value. Later replies overwrite it, so the most recent one decides the back-navigation
     * result.
     */
    private boolean isReceived = false;
    /**
     * The three month strings are read once in onCreate and compared in initData. An empty default
     * never equals a formatted month, so the label starts blank.
     */
    private String shareQzoneTime = "";
    private String shareWeixinCircleTime = "";
    private String shareSinaTime = "";
    /**
     * Produces six digits, year then month, so two timestamps in the same calendar month give
     * equal strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
    private String nowDate = "";

    /**
     * Holds the platform code of the most recent successful share. The handler reads it to choose
     * which label and preference key to update.
     */
    private String shareFlag = "";

    private YoumengShareUtil youmengShareUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_page);
        context = this;

        dbService = DBService.getInstance(context);
        sharePreference = new SharePreferenceUtil(context);

        netManager = NetManager.getInstance();
        user = dbService.selectUserInfo();
        // The user record is dereferenced here and below without a null check. Its userId is
        // appended to every preference key, so each user keeps separate share months.
        ishowId = user.getIshowId();
        initTitle("分享赚话费");

        // Keys here must match the ones written in handler_share, or the "+5" label will not come
        // back on the next visit.
        shareQzoneTime = sharePreference.getString("share_qzone_time_" + user.getUserId(), "");
        shareWeixinCircleTime = sharePreference.getString("share_weixin_time_" + user.getUserId(), "");
        shareSinaTime = sharePreference.getString("share_sina_time_" + user.getUserId(), "");

        initAll();
        youmengShareUtil = new YoumengShareUtil(context, ishowId, user.getUserId());
    }

    @Override
    public void initView() {
        rl_qzone = (RelativeLayout) findViewById(R.id.rl_qzone);
        rl_qzone.setOnClickListener(this);
        rl_wxcircle = (RelativeLayout) findViewById(R.id.rl_wxcircle);
        rl_wxcircle.setOnClickListener(this);
        rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
        rl_sina.setOnClickListener(this);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_wechat.setOnClickListener(this);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_qq.setOnClickListener(this);

        tv_qzone = (TextView) findViewById(R.id.tv_qzone);
        tv_wxcircle = (TextView) findViewById(R.id.tv_wxcircle);
        tv_sina = (TextView) findViewById(R.id.tv_sina);
    }

    @Override
    public void initData() {
        // A month string saved by an earlier month no longer equals nowDate, so its label is
        // cleared. That shows the reward as available again.
        nowDate = sdf.format(new Date());
        if (nowDate.equals(shareQzoneTime)) {
            tv_qzone.setText("+5");
        } else {
            tv_qzone.setText("");
        }
        if (nowDate.equals(shareWeixinCircleTime)) {
            tv_wxcircle.setText("+5");
        } else {
            tv_wxcircle.setText("");
        }
        if (nowDate.equals(shareSinaTime)) {
            tv_sina.setText("+5");
        } else {
            tv_sina.setText("");
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    /*
     * 友盟分享监听类
     */
    public UMShareListener umShareListener = new UMShareListener() {

        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares enum constant names. A WEIXIN or QQ share matches no branch, so no request
            // is sent and no dialog or reward follows.
            if (platform.name().equals("QZONE")) {
                // shareFlag has to be set before the request so the handler can tell which
                // platform the reply belongs to.
                shareFlag = "0";
                netManager.doShareToEveryMonth(user.getUserId(), "0", handler_share);
            } else if (platform.name().equals("WEIXIN_CIRCLE")) {
                shareFlag = "1";
                netManager.doShareToEveryMonth(user.getUserId(), "1", handler_share);
            } else if (platform.name().equals("SINA")) {
                shareFlag = "2";
                netManager.doShareToEveryMonth(user.getUserId(), "2", handler_share);
            }
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 每月首次分享加时长
     */
    public Handler handler_share = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The network check runs when the response arrives. A response with msg.what 0 is
            // always handled; for other codes, if the device has gone offline by then, only the
            // network toast is shown.
            if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // For code 0 the Result travels in msg.obj. A null value is treated like a
                        // failed request.
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "每月首次分享送时长失败，请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Only code "200" has data to parse. Any other code shows the server's
                        // message at the end of this case.
                        if (res.getCode().equals("200")) {
                            String data = res.getData();
                            // If the data is not JSON or lacks isReceived, the exception is only
                            // logged. isReceived then keeps its earlier value, and that value
                            // picks the dialog below.
                            try {
                                JSONObject obj = new JSONObject(data);
                                String isReceivedStr = obj.getString("isReceived");
                                // "0" means the reward was granted by this share. Only in that
                                // case are the label and stored month updated, so a declined
                                // reward leaves both unchanged.
                                if (isReceivedStr.equals("0")) {
                                    isReceived = true;
                                    if (shareFlag.equals("0")) {
                                        tv_qzone.setText("+5");
                                        // Stores the month of the reply, not of the share, as the
                                        // value initData later compares.
                                        sharePreference.putString("share_qzone_time_" + user.getUserId(), sdf.format(new Date()));
                                    } else if (shareFlag.equals("1")) {
                                        tv_wxcircle.setText("+5");
                                        sharePreference.putString("share_weixin_time_" + user.getUserId(), sdf.format(new Date()));
                                    } else if (shareFlag.equals("2")) {
                                        tv_sina.setText("+5");
                                        sharePreference.putString("share_sina_time_" + user.getUserId(), sdf.format(new Date()));
                                    }
                                } else {
                                    isReceived = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isReceived) {
                                // Skips the dialog when the activity is already finishing. The try
                                // block keeps a failed dialog from escaping the handler.
                                if (!isFinishing()) {
                                    try {
                                        GeneralDialogView.showOneBtnAlertDialog(context, "提示",
                                                "分享成功，您已经获得5分钟永久免费通话时长。", "确定");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (!isFinishing()) {
                                    try {
                                        GeneralDialogView.showOneBtnAlertDialog(context, "提示",
                                                "分享成功", "确定");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Code 2 shows a timeout message, and codes 1 and 3 show the same retry
                    // message. Any other code falls through the switch and nothing is shown.
                    case 1:
                        Toast.makeText(context, "每月首次分享送时长失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "每月首次分享送时长超时，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "每月首次分享送时长失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back control does the same as the hardware back key in onKeyDown.
            case R.id.ll_app_back:
                if (isReceived) {
                    // The caller receives 10005 only when the latest reply granted a reward.
                    // Otherwise finish() returns the default result.
                    setResult(10005);
                }
                finish();
                break;
            case R.id.rl_qzone:
                // Each tile shares straight to one platform. All of them report to the same
                // umShareListener, whose onResult filters by platform name.
                youmengShareUtil.sharePageNoPanel(SHARE_MEDIA.QZONE, umShareListener);
                break;
            case R.id.rl_wxcircle:
                youmengShareUtil.sharePageNoPanel(SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                break;
            case R.id.rl_sina:
                youmengShareUtil.sharePageNoPanel(SHARE_MEDIA.SINA, umShareListener);
                break;
            case R.id.rl_wechat:
                youmengShareUtil.sharePageNoPanel(SHARE_MEDIA.WEIXIN, umShareListener);
                break;
            case R.id.rl_qq:
                youmengShareUtil.sharePageNoPanel(SHARE_MEDIA.QQ, umShareListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK, which needs them for shares that go
        // through another app. Without this, umShareListener may never be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isReceived) {
                setResult(10005);
            }
            finish();
            // The back key is consumed here, so the 10005 result is set before the activity
            // finishes.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
