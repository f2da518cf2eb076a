/*
 * Runs the outgoing voice-call screen. At start it reads the callee from the launching intent and
 * connects to the call service if needed. It then dials, plays a looping local ring until the far
 * side answers, and shows a running timer once the call is live. Callbacks from UCSCall and
 * UCSService drive the UI. For several end reasons they write a CallMessageBean row through
 * DBService, then either finish or show a CallEndDialog or the shared netDialog. mCurrentStatus
 * and isHomeStatus choose the text of an ongoing notification, which is posted only after the home
 * key. One BroadcastReceiver handles network loss, an external end-call action, the home key and
 * the notification's hang-up button.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.reason.UcsReason;
import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.Base64;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.view.CallEndDialog;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.CallType;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so one instance gets call progress (alerting, answer,
 * hang-up, dial failure) and connection results. It adds itself to UCSCall and UCSService in
 * onCreate and removes itself in onDestroy.
 */
public class XYCallDialogActivity extends BaseActivity implements CallStateListener, ConnectionListener {
    public static final String TAG = "xy_call";
    private CallEndDialog callEndDialog = null;
    /**
     * Filled from the "messagebean" intent extra. When it is null, initData shows an error dialog
     * instead of dialing. Most hang-up branches read its callee id, so they expect it to be set.
     */
    private MessageBean messageBean = null;// 被叫信息
    /**
     * Each record-writing branch assigns a fresh instance before filling and inserting it, so no
     * values carry over from an earlier record.
     */
    private CallMessageBean callMessageBean = null;// 通话记录
    private String sex = "";// 被叫信息
    private String age = "";// 被叫信息
    private DBService dbService = null;
    private UserInfo user = null;
    private Context context;
    /**
     * Set while ringing or dialing and cleared by stopRing and every end path. It is only read in
     * onConnectionFailed, where it picks between a silent hang-up and an error dialog.
     */
    private boolean isCalling = false;
    /**
     * Loaded synchronously in initData and used as the notification icon. When null, the
     * notification falls back to app_logo.
     */
    private Bitmap titleBitmap = null;
    private TextView mTvCalledName, mTvText;
    private TextView tv_call_age;
    private RelativeLayout mRlGD, mRlHF;
    private ImageView iv_call_sex;
    private ImageView mIvTitleIcon;
    private ImageView iv_called_hf;
    private Chronometer mChronometer;
    /**
     * One field shared by every one-button alert. A new alert overwrites the reference, and each
     * button listener dismisses whatever netDialog points to at click time.
     */
    private Dialog netDialog = null;
    //通知栏按钮
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * Value put into the notification button's broadcast. The receiver hangs up only when the
     * extra equals this, and the default of 0 does nothing.
     */
    public static final int BUTTON_GD_ID = 101;
    /**
     * Fixed id, so each showButtonNotify replaces the same notification and clearNotify removes
     * it.
     */
    public static final int CALL_NOTIFICATION_ID = 1001002;
    public NotificationManager mNotificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_call_dialog_layout);
        context = this;
        dbService = DBService.getInstance(context);
        user = dbService.selectUserInfo();
        // Must run before anything that posts or clears a notification, because showButtonNotify
        // and clearNotify both use mNotificationManager.
        initManager();
        // Registered here and removed in onDestroy, so the receiver's actions apply only while
        // this screen exists.
        registerReceiver();
        UCSCall.addCallStateListener(this);
        UCSService.addConnectionListener(this);
        initAll();
    }

    @Override
    public void initView() {
        mTvCalledName = (TextView) this.findViewById(R.id.call_name);
        mRlGD = (RelativeLayout) this.findViewById(R.id.rl_called_gd);
        mRlHF = (RelativeLayout) this.findViewById(R.id.rl_called_hf);
        iv_called_hf = (ImageView) this.findViewById(R.id.iv_called_hf);
        tv_call_age = (TextView) this.findViewById(R.id.tv_call_age);
        iv_call_sex = (ImageView) this.findViewById(R.id.iv_call_sex);
        mTvText = (TextView) this.findViewById(R.id.call_text);
        mChronometer = (Chronometer) this.findViewById(R.id.call_chronometer);
        mIvTitleIcon = (ImageView) this.findViewById(R.id.iv_xy_title_icon);
        // Starts in the pre-answer layout: status text visible, timer hidden, only the end button
        // shown. The speaker button is revealed in onAnswer.
        mTvText.setVisibility(View.VISIBLE);
        mChronometer.setVisibility(View.GONE);
        mRlGD.setVisibility(View.VISIBLE);
        mRlHF.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        messageBean = (MessageBean) intent.getSerializableExtra("messagebean");
        sex = intent.getStringExtra("sex");
        age = intent.getStringExtra("age");
        // An empty, missing or "-1" age shows nothing. For example "25" is shown as "25".
        if (age == null || age.equals("") || age.equals("-1")) {
            tv_call_age.setText("");
        } else {
            tv_call_age.setText(age + "");
        }
        // "0" selects the blue color and the male icon. Any other value, such as "1", selects the
        // pink color and the female icon.
        if (sex.equals("0")) {
            tv_call_age.setTextColor(Color.parseColor("#769dff"));
        } else {
            tv_call_age.setTextColor(Color.parseColor("#ff9090"));
        }
        if (sex.equals("0")) {
            iv_call_sex.setBackgroundResource(R.drawable.ouyu_detail_male);
        } else {
            iv_call_sex.setBackgroundResource(R.drawable.ouyu_detail_female);
        }
        if (messageBean != null) {
            if (!TextUtils.isEmpty(messageBean.getToUserTitlePath())) {
                ImageLoader.getInstance().displayImage(messageBean.getToUserTitlePath(), mIvTitleIcon, Constants.ImageOptionsConstants.IN_CALL_HEAD_OPTION);
                // loadImageSync blocks until the bitmap is ready, so the notification can use the
                // callee's picture later.
                titleBitmap = ImageLoader.getInstance().loadImageSync(messageBean.getToUserTitlePath());
            }
            // Dialing starts only when the callee client id is non-empty. Otherwise only the name
            // is shown.
            if (!TextUtils.isEmpty(messageBean.getToUserYZXClient())) {
                // When already connected it rings, dials and sets status 1 (calling). Otherwise it
                // calls connect and sets status 0, and dialing happens later in
                // onConnectionSuccessful. With no network, neither is started here.
                if (UCSService.isConnected()) {
                    startRing();
                    isCalling = true;
                    UCSCall.dial(this, CallType.VOIP, messageBean.getToUserYZXClient());
                    mCurrentStatus = 1;
                    if (isHomeStatus)
                        showButtonNotify("网络电话", "正在连接对方");
                } else {
                    if (NetHelp.isNetWorkAvailable(context)) {
                        mTvText.setText("正在连接云平台");
                        UCSService.connect("YOUR_ACCOUNT_SID", "YOUR_ACCOUNT_TOKEN", user.getClientAccount(), user.getClientPwd());
                        mCurrentStatus = 0;
                        if (isHomeStatus)
                            showButtonNotify("网络电话", "正在连接云平台");
                    }
                }
            }
            // Falls back to the fixed nickname "爱秀好友" when the callee has none.
            mTvCalledName.setText(TextUtils.isEmpty(messageBean.getToUserNikeName()) ? "爱秀好友" : messageBean.getToUserNikeName());
        } else {
            // Not cancelable and not closed by an outside touch, so the only exit is the button,
            // which hangs up and finishes.
            netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "数据出错，请返回重试", "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UCSCall.hangUp("");
                    isCalling = false;
                    netDialog.dismiss();
                    finish();
                }
            });
            netDialog.setCancelable(false);
            netDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void initViewData() {
    }

    /**
     * One receiver for the four registered actions. Each action is tested in its own if, so
     * exactly the matching branch runs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "action : " + intent.getAction());
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Fires only when neither mobile nor wifi is connected. The blocking dialog's
                // button stops the ring, hangs up and finishes.
                if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(XYCallDialogActivity.this.context, "错误", "网络连接异常，请检查网络连接后，重新拨号！", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopRing();
                            UCSCall.hangUp("");
                            isCalling = false;
                            netDialog.dismiss();
                            finish();
                        }
                    });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                }
            }
            // "com.yl.in.call.action" ends the call and closes the screen at once, dismissing
            // netDialog if one is open.
            if (intent.getAction().equals("com.yl.in.call.action")) {
                stopRing();
                UCSCall.hangUp("");
                isCalling = false;
                if (netDialog != null)
                    netDialog.dismiss();
                finish();
            }
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" reason counts as leaving the screen. From then on each status
                // change posts the notification, until onResume clears the flag. The empty content
                // is replaced by the status text unless the status is still -1.
                if (TextUtils.equals(reason, "homekey")) {
                    isHomeStatus = true;
                    showButtonNotify("网络电话", "");
                }
            }
            // Sent by the hang-up button inside the notification built in showButtonNotify.
            if (intent.getAction().equals("com.notifications.intent.action.ButtonClick")) {
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case BUTTON_GD_ID:
                        isCalling = false;
                        UCSCall.hangUp("");
                        finish();
                        break;
                }
            }
        }
    };

    /**
     * The same receiver instance is registered under four filters. The single unregisterReceiver
     * call in onDestroy removes all of them, since Android tracks the receiver, not each filter.
     */
    private void registerReceiver() {
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(receiver, new IntentFilter("com.yl.in.call.action"));
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(receiver, new IntentFilter("com.notifications.intent.action.ButtonClick"));
    }

    private void unregisterReceiver() {
        this.unregisterReceiver(receiver);
    }

    @Override
    public void initEvent() {
        mRlGD.setOnClickListener(mGDClickListener);
        mRlHF.setOnClickListener(mHFClickListener);
    }

    /**
     * End button: hangs up and finishes without waiting for onHangUp. The ring is stopped later in
     * onDestroy.
     */
    private View.OnClickListener mGDClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isCalling = false;
            UCSCall.hangUp("");
            finish();
        }
    };
    /**
     * Speaker toggle, driven by the library's current state rather than a local flag: icon1 means
     * speaker off, icon2 means speaker on.
     */
    private View.OnClickListener mHFClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UCSCall.isSpeakerphoneOn()) {
                iv_called_hf.setBackgroundResource(R.drawable.xy_call_speaker_icon1);
                UCSCall.setSpeakerphone(false);
            } else {
                iv_called_hf.setBackgroundResource(R.drawable.xy_call_speaker_icon2);
                UCSCall.setSpeakerphone(true);
            }
        }
    };
    /**
     * Redial from CallEndDialog. It dials the same client again on the existing connection, then
     * closes the dialog. The timer and status are not reset here.
     */
    private View.OnClickListener callEndDialogCBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (messageBean != null) {
                if (!TextUtils.isEmpty(messageBean.getToUserYZXClient())) {
                    isCalling = true;
                    startRing();
                    UCSCall.dial(context, CallType.VOIP, messageBean.getToUserYZXClient());
                }
                mTvCalledName.setText(TextUtils.isEmpty(messageBean.getToUserNikeName()) ? "爱秀好友" : messageBean.getToUserNikeName());
            } else {
                netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "数据出错，请返回重试", "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCalling = false;
                        UCSCall.hangUp("");
                        netDialog.dismiss();
                        finish();
                    }
                });
                netDialog.setCancelable(false);
                netDialog.setCanceledOnTouchOutside(false);
            }
            closeCallEndDialog();
        }
    };
    /**
     * Close choice of CallEndDialog: stops the ring and leaves the screen.
     */
    private View.OnClickListener callEndDialogGBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeCallEndDialog();
            isCalling = false;
            stopRing();
            finish();
        }
    };

    /**
     * Stops the timer and ring before showing the dialog, and dismisses any earlier one, so at
     * most one CallEndDialog is open. In this class type is 0 for connection or timeout messages
     * and 2 for the low-balance message.
     */
    public void showCallEndDialog(String msgContent, int type) {
        doStopTime();
        stopRing();
        isCalling = false;
        if (callEndDialog != null) {
            callEndDialog.dismiss();
            callEndDialog = null;
        }
        callEndDialog = new CallEndDialog(context, msgContent, callEndDialogCBClickListener, callEndDialogGBClickListener, type);
        callEndDialog.show();
    }

    /**
     * Both branches leave the field null, so calling this twice is harmless.
     */
    public void closeCallEndDialog() {
        if (callEndDialog != null) {
            callEndDialog.dismiss();
            callEndDialog = null;
        } else {
            callEndDialog = null;
        }
    }

    /**
     * 开始计时
     */
    private void doStartTime() {
        // The redial path relies on this to set isCalling back to true after stopRing in onAnswer
        // has cleared it.
        isCalling = true;
        mChronometer.setVisibility(View.VISIBLE);
        mTvText.setVisibility(View.GONE);
        // Setting the base to now makes the display start at 00:00. onHangUp later reads that
        // displayed text to build the call record.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    /**
     * 停止计时
     */
    private void doStopTime() {
        mChronometer.setVisibility(View.GONE);
        mTvText.setVisibility(View.VISIBLE);
        mChronometer.stop();
        // Resetting the base means a later doStartTime, for example after a redial, counts from
        // zero again.
        mChronometer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, so the call notification is removed and no new one is posted
        // until the next home-key press.
        isHomeStatus = false;
        clearNotify(CALL_NOTIFICATION_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Listeners, the receiver, the ring player and the notification are all released here,
        // whichever path called finish.
        UCSCall.removeCallStateListener(context);
        unregisterReceiver();
        UCSService.removeConnectionListener(this);
        isCalling = false;
        stopRing();
        APP.getInstance().removeActivity(this);
        isHomeStatus = false;
        clearNotify(CALL_NOTIFICATION_ID);
    }

    @Override
    public void onAlerting(String callId) {
        Log.i(TAG, "对方开始振铃");
        isCalling = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "对方开始振铃");
                mTvText.setText("等待对方接听");
                mCurrentStatus = 2;
                if (isHomeStatus)
                    showButtonNotify("网络电话", "等待对方接听");
            }
        });

    }

    @Override
    public void onAnswer(String callId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "正在通话");
                isCalling = true;
                stopRing();
                mRlGD.setVisibility(View.VISIBLE);
                mRlHF.setVisibility(View.VISIBLE);
                doStartTime();
                mCurrentStatus = 3;
                if (isHomeStatus)
                    showButtonNotify("网络电话", "正在通话");
            }
        });
    }

    @Override
    public void onCallBackSuccess() {
        Log.i(TAG, "收到回拨");
    }

    @Override
    public void onChatRoomIncomingCall(String roomId, String caller, String callee, String callType, String callParam) {
        Log.i(TAG, "onChatRoomIncomingCall");
    }

    @Override
    public void onChatRoomModeConvert(String roomId) {
        Log.i(TAG, "onChatRoomModeConvert");
    }

    @Override
    public void onChatRoomState(String roomId, ArrayList members) {
        Log.i(TAG, "onChatRoomState");
    }

    @Override
    public void onConferenceModeConvert(String conferenceId) {
        Log.i(TAG, "onConferenceModeConvert");
    }

    @Override
    public void onConferenceState(String conferenceId, ArrayList members) {
        Log.i(TAG, "onConferenceState");
    }

    @Override
    public void onDTMF(int dtmf) {
    }

    @Override
    public void onDialFailed(String id, UcsReason reason) {
        Log.i(TAG, "挂断 onDialFailed --- " + reason.getReason());
        isCalling = false;
        stopRing();
        clearNotify(CALL_NOTIFICATION_ID);
        switch (reason.getReason()) {
            case 10001:
                Log.i(TAG, "拨打失败---主叫用户不存在");
                break;
            case 10002:
                Log.i(TAG, "拨打失败---您已被加入黑名单");
                break;
            case 10003:
                Log.i(TAG, "拨打失败---可用剩余时长低于一分钟");
                break;
            case 10004:
                Log.i(TAG, "拨打失败---服务器异常");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("呼叫超时，请稍后重试", 0);
                    }
                });
                break;
            case 10005:
                Log.i(TAG, "拨打失败---被叫用户不存在");
                break;
            case 10006:
                Log.i(TAG, "拨打失败---秀币可用拨打时长低于一分钟");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("秀币余额不足，请充值后拨打", 2);
                    }
                });
                break;
            case 300210:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("连接云平台异常，请稍后重试", 0);
                    }
                });
                break;
            case 300211:
                Log.i(TAG, "挂断---余额不足");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("秀币余额不足，请充值后拨打", 2);
                    }
                });
                break;
            case 300212:
                Log.i(TAG, "挂断---对方拒绝接听");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes a busy record with from "1", then handler message 1 shows the
                        // busy dialog. The screen stays until that dialog's button is pressed.
                        callMessageBean = new CallMessageBean();
                        callMessageBean.setCurrentUserId(user.getUserId());
                        callMessageBean.setToUserId(messageBean.getToUserId());
                        callMessageBean.setContent("正忙,请稍后重拨");
                        callMessageBean.setFrom("1");
                        dbService.insertCallMessage(callMessageBean);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case 300213:
                Log.i(TAG, "挂断---对方拒绝接听");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes the same busy record but finishes at once with RESULT_OK, without
                        // a dialog.
                        callMessageBean = new CallMessageBean();
                        callMessageBean.setCurrentUserId(user.getUserId());
                        callMessageBean.setToUserId(messageBean.getToUserId());
                        callMessageBean.setContent("正忙,请稍后重拨");
                        callMessageBean.setFrom("1");
                        dbService.insertCallMessage(callMessageBean);
                        finishThis();
                    }
                });
                break;
            case 300214:
                Log.i(TAG, "挂断---对方拒绝接听");
                // Sent straight from the callback thread. The handler was created during
                // construction on the main thread, so its dialog is still built there.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            case 300220:
                Log.i(TAG, "挂断---呼叫请求超时");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("呼叫超时，请稍后重试", 0);
                    }
                });
                break;
            case 300221:
                Log.i(TAG, "挂断---对方拒绝接听");
                Message msg1 = new Message();
                msg1.what = 1;
                handler.sendMessage(msg1);
                break;
            case 300267:
                // Message 3 shows the weak-network dialog.
                Message msg2 = new Message();
                msg2.what = 3;
                handler.sendMessage(msg2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHangUp(String call, UcsReason reason) {
        // Shares the same cleanup as onDialFailed, then branches on the reason code. Only some
        // branches write a record or close the screen.
        Log.i(TAG, "挂断   onHangUp--- " + reason.getReason());
        isCalling = false;
        stopRing();
        clearNotify(CALL_NOTIFICATION_ID);
        switch (reason.getReason()) {
            // Message 2 has no branch body in the handler, so nothing is shown after this forced
            // hang-up.
            case 300207:
                Log.i(TAG, "挂断---账号在其它地方登录,服务器强制下线");
                stopRing();
                UCSCall.hangUp("");
                Message msg1 = new Message();
                msg1.what = 2;
                handler.sendMessage(msg1);
                break;
            case 300210:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("连接云平台异常，请稍后重试", 0);
                    }
                });
                break;
            case 300211:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallEndDialog("秀币余额不足，请充值后拨打", 2);
                    }
                });
                break;
            case 300214:
                Log.i(TAG, "挂断---该用户不在线");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callMessageBean = new CallMessageBean();
                        callMessageBean.setCurrentUserId(user.getUserId());
                        callMessageBean.setToUserId(messageBean.getToUserId());
                        callMessageBean.setContent("对方不在线");
                        callMessageBean.setFrom("0");
                        dbService.insertCallMessage(callMessageBean);
                        finishThis();
                    }
                });
                break;
            case 300225:
                Log.i(TAG, "挂断---主叫挂断电话");
                // An empty or "00:00" timer means the call never ran. For example "01:23" gives
                // "通话时间  01:23" and "00:00" gives "挂断电话". This branch reads the Chronometer
                // directly on the callback's thread, broadcasts a data-change action and finishes
                // without setting a result.
                String time = mChronometer.getText().toString();
                callMessageBean = new CallMessageBean();
                if (!TextUtils.isEmpty(time) && !time.equals("00:00")) {
                    callMessageBean.setContent("通话时间  " + time);
                } else {
                    callMessageBean.setContent("挂断电话");
                }
                callMessageBean.setCurrentUserId(user.getUserId());
                callMessageBean.setToUserId(messageBean.getToUserId());
                callMessageBean.setFrom("0");
                dbService.insertCallMessage(callMessageBean);
                Intent intent = new Intent("com.yl.data.change.action");
                sendBroadcast(intent);
                finish();
                break;
            case 300226:
                Log.i(TAG, "挂断---被叫挂断电话");
                // Same record rule as the caller-hang-up branch, but with from "1", and it closes
                // through finishThis, so the result is RESULT_OK.
                String time1 = mChronometer.getText().toString();
                callMessageBean = new CallMessageBean();
                if (!TextUtils.isEmpty(time1) && !time1.equals("00:00")) {
                    callMessageBean.setContent("通话时间  " + time1);
                } else {
                    callMessageBean.setContent("挂断电话");
                }
                callMessageBean.setCurrentUserId(user.getUserId());
                callMessageBean.setToUserId(messageBean.getToUserId());
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);
                finishThis();
                break;
            case 300221:
                // Only writes the busy record. It neither shows a dialog nor closes the screen.
                Log.i(TAG, "挂断---对方无人应答");
                callMessageBean = new CallMessageBean();
                callMessageBean.setCurrentUserId(user.getUserId());
                callMessageBean.setToUserId(messageBean.getToUserId());
                callMessageBean.setContent("正忙,请稍后重拨");
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);
                break;
            case 300220:
                Log.i(TAG, "挂断---呼叫请求超时");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Records the busy text with from "0" and closes without a dialog or a
                        // result.
                        callMessageBean = new CallMessageBean();
                        callMessageBean.setCurrentUserId(user.getUserId());
                        callMessageBean.setToUserId(messageBean.getToUserId());
                        callMessageBean.setContent("对方正忙，请稍后再拨");
                        callMessageBean.setFrom("0");
                        dbService.insertCallMessage(callMessageBean);
                        finish();
                    }
                });

                break;
            case 300223:
                // Reason codes 300223 and 300234 are only logged.
                Log.i(TAG, "挂断---鉴权失败，需要重新登录");
                break;
            case 300234:
                Log.i(TAG, "挂断---回拨绑定手机号码异常");
                break;
            default:
                break;
        }
    }

    @Override
    public void onIncomingCall(String callId, String caller, String called, String callType, String userData) {
    }

    /**
     * Passes the content's UTF-8 bytes to the project's Base64.encode and wraps the output in a
     * String. The declared Exception covers the charset lookup.
     */
    public String base64Encoder(String content) throws Exception {
        String retValue = new String(Base64.encode(content.getBytes("UTF8")));
        return retValue;
    }

    /**
     * Null whenever no ring is playing. Only startRing creates it and only stopRing releases it.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * 开始振铃
     */
    private void startRing() {
        // Stops any earlier player first, so a repeat call from a redial or a reconnect never
        // leaves two players running. stopRing clears isCalling, which is why it is set again
        // right after.
        stopRing();
        isCalling = true;
        mMediaPlayer = MediaPlayer.create(context, R.raw.ring);
        mMediaPlayer.setLooping(true);
        // The speakerphone is switched on so the local ring is audible. It stays on until the user
        // taps the speaker toggle.
        UCSCall.setSpeakerphone(true);
        mMediaPlayer.start();
    }

    /**
     * 停止振铃
     */
    private void stopRing() {
        // Clears isCalling as a side effect, so every caller that stops the ring also marks the
        // call as not active.
        isCalling = false;
        if (mMediaPlayer != null) {
            // Stop, reset, then release frees the native player. The field is nulled in every
            // case, so a second call does nothing.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }

    private void finishThis() {
        // Gives RESULT_OK to a launcher that started this screen for a result. Paths that use
        // plain finish leave the default result.
        setResult(RESULT_OK);
        stopRing();
        finish();
    }

    @Override
    public void onConnectionFailed(UcsReason reason) {
        Log.i(TAG, "重连失败---" + reason.getReason());
        if (isCalling && reason.getReason() == 300207) {// 账号在其它地方登录
            stopRing();
            UCSCall.hangUp("");
            isCalling = false;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (netDialog != null) {
                        netDialog.dismiss();
                        netDialog = null;
                    }
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "错误", "云平台连接异常，请稍后重试！", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UCSCall.hangUp("");
                            netDialog.dismiss();
                            finish();
                        }
                    });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
    }

    @Override
    public void onConnectionSuccessful() {
        isCalling = true;
        startRing();
        UCSCall.dial(this, CallType.VOIP, messageBean.getToUserYZXClient());
        if (isHomeStatus)
            showButtonNotify("网络电话", "正在连接对方");
    }

    /**
     * Handler messages: 0 shows the offline dialog, 1 the busy dialog and 3 the weak-network
     * dialog. Message 2 does nothing, and any other value only stops the ring. Each dialog can
     * only be closed by its button, which hangs up and finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方不在线,请稍后再拨", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopRing();
                            UCSCall.hangUp("");
                            netDialog.dismiss();
                            finish();
                        }
                    });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                    break;
                case 1:
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方正忙，请稍后再拨", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopRing();
                            UCSCall.hangUp("");
                            netDialog.dismiss();
                            finish();
                        }
                    });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                    break;
                case 2:
                    break;
                case 3:
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "您当前网络状况不好，建议在WIFI或3G/4G网络下使用", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopRing();
                            UCSCall.hangUp("");
                            netDialog.dismiss();
                            finish();
                        }
                    });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                    break;
                default:
                    stopRing();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * -1 before any dial, 0 while connecting, 1 calling, 2 ringing, 3 in call, set in initData,
     * onAlerting and onAnswer.
     */
    private int mCurrentStatus = -1;
    /**
     * True only between a home-key press and the next onResume. The status-change callbacks post
     * the notification only while it is set.
     */
    private boolean isHomeStatus = false;

    /**
     * 显示通知栏
     */
    public void showButtonNotify(String name, String content) {
        if (mCurrentStatus == 0) {
            content = "连接云平台";
        } else if (mCurrentStatus == 1) {
            content = "正在呼叫";
        } else if (mCurrentStatus == 2) {
            content = "等待对方接听";
        } else if (mCurrentStatus == 3) {
            content = "正在通话";
        }
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_xy_call_custom_button);
        if (titleBitmap != null)
            mRemoteViews.setImageViewBitmap(R.id.custom_title_icon, titleBitmap);
        else
            mRemoteViews.setImageViewResource(R.id.custom_title_icon, R.drawable.app_logo);
        mRemoteViews.setTextViewText(R.id.tv_custom_name, name);
        mRemoteViews.setTextViewText(R.id.tv_custom_content, content);

        // When OSUtils reports a version of 9 or lower, the button row is hidden and the
        // notification cannot hang up.
        if (OSUtils.getAndroidOSVersion() <= 9) {
            mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
        }
        Intent buttonIntent = new Intent("com.notifications.intent.action.ButtonClick");
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_GD_ID);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated posts reuse one PendingIntent and
        // refresh its extras.
        PendingIntent intent_gd = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_gd);
        Notification.Builder builder = new Notification.Builder(this);
        // setContentIntent is called twice. The builder keeps the later value, so tapping the
        // notification fires getReturnIntent.
        builder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(2)).setContentIntent(getReturnIntent()).setWhen(System.currentTimeMillis()).setTicker("正在通话").setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true).setSmallIcon(R.drawable.app_logo);
        Notification notify = builder.build();
        // Assigning flags replaces the builder's flags with only FLAG_ONGOING_EVENT, which keeps
        // the notification from being swiped away.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(CALL_NOTIFICATION_ID, notify);

    }


    public void initManager() {
        // Must be called before showButtonNotify, clearNotify or clearAllNotify.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void clearNotify(int notifyId) {
        // Cancelling an id that is not showing is a no-op, so onResume and onDestroy can call this
        // freely.
        mNotificationManager.cancel(notifyId);
    }

    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1, passing the argument as the PendingIntent
        // flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * 返回当前通话界面
     */
    public PendingIntent getReturnIntent() {
        // Builds a launcher-style intent aimed explicitly at this class. With package
        // com.yl.signature and local name activity.XYCallDialogActivity, the component is
        // com.yl.signature.activity.XYCallDialogActivity. NEW_TASK plus RESET_TASK_IF_NEEDED start
        // it from the notification outside any activity.
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);//设置一个类别
        appIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));//以ComponentName的形式显式启动
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);//设置启动模式
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, appIntent, 0);
        return contentIntent;
    }

    public void clearAllNotify() {
        // Cancels every notification this app has posted, not just the call notification.
        mNotificationManager.cancelAll();
    }
}
