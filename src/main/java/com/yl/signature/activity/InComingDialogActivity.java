/*
 * Shows a full-screen prompt for an incoming call and manages the call from ringing to hang-up.
 * Extras from the launching Intent fill in the caller's avatar, nickname, age and sex, and a
 * looping ringtone plays until the call is answered, fails or ends. Call events from UCSCall and
 * UCSService arrive through the listener methods. Those methods start the call timer, show
 * one-button dialogs or store a CallMessageBean through DBService and broadcast a data-change
 * action before finishing. A BroadcastReceiver, a wake lock with the keyguard disabled, and an
 * ongoing notification shown when Home is pressed are all set up in onCreate and undone in
 * onDestroy.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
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
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.reason.UcsReason;
import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;

import java.util.ArrayList;

/**
 * Acts as the call-state and connection listener for the whole time it is on screen. It registers
 * itself in onCreate and unregisters in onDestroy, so SDK callbacks stop once the screen is
 * destroyed.
 */
public class InComingDialogActivity extends BaseActivity implements CallStateListener, ConnectionListener {

    public static final String TAG = "xy_in_call";
    private Context context;
    private TextView mInCallName;// 来电方昵称
    private TextView mInCallPhone;
    private TextView tv_call_age;
    private RelativeLayout mRlJT;
    private RelativeLayout mRlGD;
    private RelativeLayout mRlHF;

    private TextView mTvText;

    private SharePreferenceUtil mSPU;

    private DBService dbService;
    private UserInfo user;
    private NetManager nm = null;
    /**
     * Becomes true only when the call is answered; until then the speaker control only resets its
     * icon and does not toggle the speakerphone.
     */
    private boolean isClickHF = false;
    private Chronometer mChronometer;
    private ImageView iv_called_hf, iv_xy_title_icon, iv_call_sex;
    /**
     * Placeholder defaults that initData overwrites with the Intent extras; sex "0" selects the
     * male styling and any other value the female styling.
     */
    private String age = "0";
    private String titlepath = "";
    private String nickname = "";
    private String sex = "0";
    private String touserid = "";

    /**
     * Set true while the prompt is live and cleared on every ending path; onConnectionFailed hangs
     * up only while it is true.
     */
    private boolean isCalling = false;
    private boolean b_ring_status = true;// 是否开启声音，默认开启

    /**
     * Answers the call, then swaps the controls. The answer button is hidden, and the hang-up and
     * speaker buttons are shown, so the speaker toggle becomes reachable only after answering.
     */
    private View.OnClickListener mJTClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Switches audio back to the earpiece, because startRing turned the speakerphone on so
            // the ringtone could be heard.
            UCSCall.answer("");
            UCSCall.setSpeakerphone(false);
            isCalling = true;
            isClickHF = true;
            mRlJT.setVisibility(View.GONE);
            mRlGD.setVisibility(View.VISIBLE);
            // Status 3 makes showButtonNotify show the in-call text instead of the
            // waiting-to-answer text.
            mRlHF.setVisibility(View.VISIBLE);

            // 3--通话中
            mCurrentStatus = 3;
        }
    };

    /**
     * Hangs up, stops the ringtone before finishing, and asks APP to close this screen by name.
     */
    private View.OnClickListener mGDClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            UCSCall.hangUp("");
            stopRing();
            isCalling = false;
            finish();
            APP.getInstance().closeOneActivity("InComingDialogActivity");
        }
    };

    /**
     * Toggles the speakerphone and keeps the icon matched to its state. icon2 means the speaker is
     * on and icon1 means it is off.
     */
    private View.OnClickListener mHFClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Before the call is answered, the branch below only forces the off icon, and the
            // speakerphone state is left unchanged.
            if (isClickHF == true) {

                if (UCSCall.isSpeakerphoneOn() == true) {

                    iv_called_hf.setBackgroundResource(R.drawable.xy_call_speaker_icon1);
                    UCSCall.setSpeakerphone(false);
                } else {

                    iv_called_hf.setBackgroundResource(R.drawable.xy_call_speaker_icon2);
                    UCSCall.setSpeakerphone(true);
                }
            } else {
                iv_called_hf.setBackgroundResource(R.drawable.xy_call_speaker_icon1);
            }
        }
    };

    public static final int BUTTON_GD_ID = 101;// 挂断
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * One id is used both to post and to cancel the ongoing call notification, so showButtonNotify
     * and clearNotify must keep sharing it.
     */
    public static final int CALL_NOTIFICATION_ID = 1001002;
    /**
     * Holds the one blocking dialog currently shown. The reason-code handlers dismiss any existing
     * one before replacing it, and the dialog's own close button dismisses it through this field.
     */
    private Dialog netDialog = null;
    /**
     * Reused for every call record written by onDialFailed and onHangUp; each case builds a new
     * instance before inserting it.
     */
    private CallMessageBean callMessageBean = null;
    /**
     * Runs on the main thread. Messages 0 and 1 show non-cancelable dialogs saying the other party
     * is offline or busy, and each dialog's close button stops the ring, hangs up and finishes.
     * Message 2 does nothing, and any other value only stops the ring.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The dialog is created first and then made non-cancelable, so the back key and
                // outside taps cannot dismiss it without hanging up.
                case 0:
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方不在线,请稍后再拨",
                            "关闭",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    stopRing();
                                    UCSCall.hangUp("");
                                    netDialog.dismiss();
                                    finish();

                                    APP.getInstance().closeOneActivity("InComingDialogActivity");
                                }
                            });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                    break;
                case 1:
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方正忙，请稍后再拨",
                            "关闭",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    stopRing();
                                    UCSCall.hangUp("");
                                    netDialog.dismiss();
                                    finish();
                                    APP.getInstance().closeOneActivity("InComingDialogActivity");
                                }
                            });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                    break;

                // Both onDialFailed and onHangUp send message 2 for reason 300207, so that code
                // reaches this empty case and no dialog is shown.
                case 2:
                    break;
                default:
                    stopRing();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Holds the looping ringtone player; it is null whenever nothing is ringing, and stopRing
     * relies on that.
     */
    private MediaPlayer mMediaPlayer = null;

    private PowerManager pm;
    /**
     * Acquired in unlockScreen and released in onDestroy; the two calls must stay paired or the
     * screen stays forced on.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Runs in a fixed order. The notification manager must exist before anything calls
     * clearNotify, and the user row must be loaded before the per-user ring setting is read.
     * Listeners are added before the views and the ringtone start, and the receiver and screen
     * unlock follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_coming_call_dialog_layout);
        context = this;
        // Must come first because onResume and onDestroy call clearNotify, which dereferences
        // mNotificationManager.
        initManager();
        mSPU = new SharePreferenceUtil(context);
        dbService = DBService.getInstance(context);// 数据库操作对象
        user = dbService.selectUserInfo();
        // The key is the user id with "b_ring_status" appended. For a user id "42" the key is
        // "42b_ring_status", and the default true means the ringtone plays unless that user turned
        // it off.
        b_ring_status = mSPU.getBoolean(user.getUserId() + "b_ring_status", true);
        nm = NetManager.getInstance();
        // Registered before initAll, so call events are delivered while the views and ringtone are
        // being set up.
        UCSCall.addCallStateListener(this);
        UCSService.addConnectionListener(this);
        initAll();
        // Registers the receiver for connectivity changes, the in-call close action, system-dialog
        // closing and the notification button.
        registerReceiver();
        unlockScreen();// 去掉锁屏
        // -1--无状态，0--呼叫，1--中途，2--被呼叫，3--通话中
        mCurrentStatus = 2;
    }

    /**
     * Sets the ringing layout. Answer and hang-up are visible, while the speaker button and timer
     * stay hidden until onAnswer or the answer click reveals them.
     */
    @Override
    public void initView() {
        mInCallName = (TextView) findViewById(R.id.in_call_name);
        mInCallPhone = (TextView) findViewById(R.id.in_call_phone);
        tv_call_age = (TextView) findViewById(R.id.tv_call_age);
        mRlJT = (RelativeLayout) findViewById(R.id.rl_called_jt);
        mRlGD = (RelativeLayout) findViewById(R.id.rl_called_gd);
        mRlHF = (RelativeLayout) findViewById(R.id.rl_called_hf);
        iv_called_hf = (ImageView) findViewById(R.id.iv_called_hf);
        iv_xy_title_icon = (ImageView) findViewById(R.id.iv_xy_title_icon);
        iv_call_sex = (ImageView) findViewById(R.id.iv_call_sex);
        mTvText = (TextView) findViewById(R.id.call_text);
        mRlJT.setVisibility(View.VISIBLE);
        mRlGD.setVisibility(View.VISIBLE);
        mRlHF.setVisibility(View.GONE);
        // 通话计时对象
        mChronometer = (Chronometer) findViewById(R.id.call_chronometer);
        mChronometer.setVisibility(View.GONE);
        isCalling = true;
    }

    /**
     * 通话计时器计时
     */
    private void doStartTime() {
        // Replaces the status text with the timer and starts counting from zero at the moment of
        // the call.
        mChronometer.setVisibility(View.VISIBLE);
        mTvText.setVisibility(View.GONE);
        // Setting the base to the current elapsed realtime makes the display start at 00:00; the
        // display then shows the time since this base.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        isCalling = true;
    }

    /**
     * Hides the timer and brings the status text back, then resets the base so the next start
     * counts from zero again.
     */
    private void doStopTime() {
        mChronometer.setVisibility(View.GONE);
        mTvText.setVisibility(View.VISIBLE);
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());// 计时器清零
    }

    /**
     * Reads the caller's details from the launching Intent and shows them, then starts the
     * ringtone. It relies on the views found in initView already being set, and expects the extras
     * to carry the age, titlepath, nickname, sex and touserid keys.
     */
    @Override
    public void initData() {
        // 解析来电信息
        Intent intent = getIntent();
        if (intent != null) {
            age = intent.getExtras().getString("age");
            titlepath = intent.getExtras().getString("titlepath");
            nickname = intent.getExtras().getString("nickname");
            sex = intent.getExtras().getString("sex");
            touserid = intent.getExtras().getString("touserid");
        }

        // displayImage puts the avatar in the on-screen ImageView. The separate loadImage below
        // keeps the bitmap in titleBitmap so showButtonNotify can reuse it in the notification.
        ImageLoader.getInstance().displayImage(titlepath, iv_xy_title_icon,
                Constants.ImageOptionsConstants.IN_CALL_HEAD_OPTION);

        // The bitmap arrives asynchronously. If Home is pressed before it loads, showButtonNotify
        // falls back to the app logo.
        ImageLoader.getInstance().loadImage(titlepath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                titleBitmap = loadedImage;
            }
        });
        // 若昵称为空，则设置“通话好友”
        mInCallName.setText(TextUtils.isEmpty(nickname) ? "通话好友" : nickname);
        // The empty-string prefix turns the value into text, so a null age is shown as "null"
        // instead of failing.
        tv_call_age.setText("" + age);
        // Only the exact string "0" gets the blue colour and the male icon; every other value,
        // including "1", gets the pink colour and the female icon.
        if (sex.equals("0")) {
            tv_call_age.setTextColor(Color.parseColor("#769dff"));
        } else {
            tv_call_age.setTextColor(Color.parseColor("#ff9090"));
        }
        // 设置性别标识
        if (sex.equals("0")) {
            iv_call_sex.setBackgroundResource(R.drawable.ouyu_detail_male);// 男
        } else {
            iv_call_sex.setBackgroundResource(R.drawable.ouyu_detail_female);// 女
        }

        isCalling = true;
        // 播放来电铃声
        startRing();
    }

    @Override
    public void initViewData() {

    }

    /**
     * Attaches the three click listeners to the layouts found in initView, which must therefore
     * run first.
     */
    @Override
    public void initEvent() {
        mRlJT.setOnClickListener(mJTClickListener);
        mRlGD.setOnClickListener(mGDClickListener);
        mRlHF.setOnClickListener(mHFClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "incall onresume");
        isHomeStatus = false;
        // Returning to the screen removes the Home-key notification, because the user no longer
        // needs a way back.
        clearNotify(CALL_NOTIFICATION_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tears down in roughly the reverse order of onCreate. It removes the SDK listeners, stops any
     * ringtone, unregisters the receiver, releases the wake lock, restores the keyguard and clears
     * the notification.
     */
    @Override
    protected void onDestroy() {
        // Removing the listener first keeps late call-state callbacks from touching views of a
        // finishing screen.
        UCSCall.removeCallStateListener(this);
        stopRing();
        UCSService.removeConnectionListener(this);
        isCalling = false;
        unregisterReceiver();
        // Both locks are null-checked because unlockScreen may not have run if onCreate failed
        // earlier.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        isHomeStatus = false;
        clearNotify(CALL_NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public void onAlerting(String callId) {
    }

    /**
     * Called when the call connects. It stops the ringtone, marks the status as in-call and starts
     * the timer whose text onHangUp later stores as the call duration.
     */
    @Override
    public void onAnswer(String callId) {
        // Posted with runOnUiThread so the view and timer changes run on the main thread, whatever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRing();
                isCalling = true;
                Log.i(TAG, "正在通话");
                mCurrentStatus = 3;
                // 开始计时
                doStartTime();
            }
        });
    }

    @Override
    public void onCallBackSuccess() {
    }

    @Override
    public void onChatRoomIncomingCall(String roomId, String callerId,
                                       String callerName, String callerNumber, String callType) {

    }

    @Override
    public void onChatRoomModeConvert(String roomId) {

    }

    @Override
    public void onChatRoomState(String callId, ArrayList members) {

    }

    @Override
    public void onConferenceModeConvert(String roomId) {

    }

    @Override
    public void onConferenceState(String roomId, ArrayList members) {

    }

    @Override
    public void onDTMF(int dtmf) {
    }

    /**
     * Handles a failed call by its reason code. The common steps run first, then the switch adds a
     * dialog, a stored record or an immediate finish for some codes. Unlisted codes and the
     * log-only codes do nothing further and leave the screen open.
     */
    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        Log.i(TAG, "失败--- onDialFailed " + reason.getReason());
        // These steps run for every code, so the ringtone and the notification are always gone
        // even when the switch below has no matching case.
        isCalling = false;
        stopRing();
        clearNotify(CALL_NOTIFICATION_ID);
        // Sent after a record is inserted, so that anything listening for this action can reload
        // the call messages.
        Intent dataChangeIntent = new Intent(
                "com.yl.data.change.action");
        switch (reason.getReason()) {

            // The comment below and the log in onHangUp label this code as a forced logout. It
            // only posts message 2, which the handler ignores, so the screen stays open.
            case 300207:
                // 账号被踢（账号在其他地方登录，服务器强制下线)
                Message msg1 = new Message();
                msg1.what = 2;
                handler.sendMessage(msg1);
                break;

            // The dialog text shown here is the same one used for codes 300220 and 300221. The
            // close button hangs up and finishes, but it does not stop the ring, which the common
            // steps above have already done.
            case 300211:
                Log.i("call", "挂断---余额不足");
                // Dialogs must be built on the main thread, so the whole show-and-replace sequence
                // is posted together.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses and clears any earlier dialog first, so only one blocking
                        // dialog is on screen at a time.
                        if (netDialog != null) {
                            netDialog.dismiss();
                            netDialog = null;
                        }
                        netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方无人应答,请稍后再拨",
                                "关闭",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UCSCall.hangUp("");
                                        netDialog.dismiss();
                                        finish();

                                        APP.getInstance().closeOneActivity("InComingDialogActivity");
                                    }
                                });
                        netDialog.setCancelable(false);
                        netDialog.setCanceledOnTouchOutside(false);
                    }
                });
                break;

            // Codes 300212, 300213, 300214, 300223 and 300234 are only logged here, and the user
            // stays on the screen.
            case 300212:
                Log.i(TAG, "挂断---对方正忙");
                break;

            case 300213:
                Log.i(TAG, "挂断---对方拒绝接听");
                break;

            case 300214:
                Log.i(TAG, "挂断---该用户不在线");
                break;

            case 300220:
                Log.i(TAG, "挂断---呼叫请求超时");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netDialog != null) {
                            netDialog.dismiss();
                            netDialog = null;
                        }
                        netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方无人应答,请稍后再拨",
                                "关闭",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UCSCall.hangUp("");
                                        netDialog.dismiss();
                                        finish();

                                        APP.getInstance().closeOneActivity("InComingDialogActivity");
                                    }
                                });
                        netDialog.setCancelable(false);
                        netDialog.setCanceledOnTouchOutside(false);
                    }
                });

                break;

            case 300221:
                Log.i(TAG, "挂断---对方无人应答");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netDialog != null) {
                            netDialog.dismiss();
                            netDialog = null;
                        }
                        netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方无人应答,请稍后再拨",
                                "关闭",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UCSCall.hangUp("");
                                        netDialog.dismiss();
                                        finish();

                                        APP.getInstance().closeOneActivity("InComingDialogActivity");
                                    }
                                });
                        netDialog.setCancelable(false);
                        netDialog.setCanceledOnTouchOutside(false);
                    }
                });

                break;

            case 300223:
                Log.i(TAG, "挂断---鉴权失败，需要重新登录");
                break;

            // Finishes at once without storing a record.
            case 300225:
                Log.i(TAG, "挂断---主叫挂断电话");
                finish();
                APP.getInstance().closeOneActivity("InComingDialogActivity");
                break;

            // Stores a record with content "对方" and from "1" for this code, then broadcasts and
            // finishes.
            case 300226:
                Log.i(TAG, "挂断---被叫挂断电话");

                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("对方");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);

                sendBroadcast(dataChangeIntent);
                finish();

                APP.getInstance().closeOneActivity("InComingDialogActivity");
                break;

            case 300234:
                Log.i(TAG, "挂断---回拨绑定手机号码异常");
                break;

            // Stores a record and broadcasts but does not finish, so the prompt remains open after
            // this code.
            case 300248:
                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("挂断电话");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);
                sendBroadcast(dataChangeIntent);
                break;
        }
    }

    /**
     * Handles the end of a call by its reason code, with the same common steps as onDialFailed.
     * For codes 300213, 300220, 300221, 300225, 300226 and 300248 it stores a CallMessageBean
     * marked "0" or "1" in its from field and broadcasts the data-change action. Only 300225 and
     * 300226 also finish the screen.
     */
    @Override
    public void onHangUp(String callId, UcsReason reason) {
        Log.i(TAG, "挂断--- onHangUp " + reason.getReason());
        isCalling = false;
        stopRing();
        clearNotify(CALL_NOTIFICATION_ID);
        Intent dataChangeIntent = new Intent(
                "com.yl.data.change.action");
        // Unlisted codes leave the screen open after the common steps have stopped the ring and
        // cleared the notification.
        switch (reason.getReason()) {

            case 300207:
                Log.i(TAG, "挂断---账号在其它地方登录,服务器强制下线");
                Message msg1 = new Message();
                msg1.what = 2;
                handler.sendMessage(msg1);

                break;

            case 300211:
                Log.i("call", "挂断---余额不足");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netDialog != null) {
                            netDialog.dismiss();
                            netDialog = null;
                        }
                        netDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", "对方无人应答,请稍后再拨",
                                "关闭",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UCSCall.hangUp("");
                                        netDialog.dismiss();
                                        finish();

                                        APP.getInstance().closeOneActivity("InComingDialogActivity");
                                    }
                                });
                        netDialog.setCancelable(false);
                        netDialog.setCanceledOnTouchOutside(false);
                    }
                });

                break;

            case 300212:
                Log.i(TAG, "挂断---对方正忙");
                break;

            case 300213:
                Log.i(TAG, "挂断---对方拒绝接听");
                // A refused call is stored with from "1" and the screen stays open.
                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("挂断电话");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);
                sendBroadcast(dataChangeIntent);
                break;

            case 300214:
                Log.i(TAG, "挂断---该用户不在线");
                break;

            case 300220:
                Log.i(TAG, "挂断---呼叫请求超时");

                // A timed-out call is stored with a busy message, and the screen is not finished.
                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("正忙，请稍后再拨");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);

                sendBroadcast(dataChangeIntent);
                break;

            case 300221:
                Log.i(TAG, "挂断---对方无人应答");

                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("对方无人接听");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                // The from value is "0" here, unlike the "1" used for the refusal and timeout
                // records.
                callMessageBean.setFrom("0");
                dbService.insertCallMessage(callMessageBean);

                sendBroadcast(dataChangeIntent);
                break;

            case 300223:
                Log.i(TAG, "挂断---鉴权失败，需要重新登录");
                break;

            case 300225:
                Log.i(TAG, "挂断---主叫挂断电话");

                // The timer text is read before the record is built. It only advances after
                // onAnswer has called doStartTime.
                String call_time_info = mChronometer.getText().toString();

                callMessageBean = new CallMessageBean();
                // A timer that never moved past 00:00 gives the plain hang-up text. For example, a
                // call answered and ended 65 seconds later reads "01:05" and is stored as "通话时间
                // 01:05".
                if(!TextUtils.isEmpty(call_time_info)&&!call_time_info.equals("00:00")){

                	callMessageBean.setContent("通话时间  "+call_time_info);
                }else{
                	callMessageBean.setContent("挂断电话");
                }
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                // Same duration logic as case 300226, but stored with from "0" where case 300226
                // uses "1".
                callMessageBean.setFrom("0");
                dbService.insertCallMessage(callMessageBean);

                sendBroadcast(dataChangeIntent);

                finish();

                APP.getInstance().closeOneActivity("InComingDialogActivity");
                break;

            case 300226:
                Log.i(TAG, "挂断---对方挂断电话");

                // Same duration rule as case 300225: any text other than empty or "00:00" is
                // stored as the call time.
                String current_call_time = mChronometer.getText().toString();

                callMessageBean = new CallMessageBean();
                if(!TextUtils.isEmpty(current_call_time)&&!current_call_time.equals("00:00")){

                	callMessageBean.setContent("通话时间  "+current_call_time);
                }else{
                	callMessageBean.setContent("挂断电话");
                }
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("1");
                dbService.insertCallMessage(callMessageBean);
                sendBroadcast(dataChangeIntent);

                finish();

                APP.getInstance().closeOneActivity("InComingDialogActivity");
                break;

            case 300234:
                Log.i(TAG, "挂断---回拨绑定手机号码异常");
                break;

            // Stored as a refusal with from "0"; the screen stays open.
            case 300248:
                callMessageBean = new CallMessageBean();
                callMessageBean.setContent("拒绝接听");
                if (user != null) {

                    callMessageBean.setCurrentUserId(user.getUserId());
                }
                callMessageBean.setToUserId(touserid);
                callMessageBean.setFrom("0");
                dbService.insertCallMessage(callMessageBean);
                sendBroadcast(dataChangeIntent);
                break;
        }
    }

    @Override
    public void onIncomingCall(String arg0, String arg1, String arg2,
                               String arg3, String arg4) {

    }

    public void resolveInfo(String info) {

    }

    /**
     * Back and Menu are consumed by returning true, so the user can leave only through the call
     * controls, the Home key or a call event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和菜单键
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays the looping ringtone only when the user's ring setting is on; otherwise the call is
     * silent and mMediaPlayer stays null.
     */
    private void startRing() {
        if (b_ring_status) {
            // Stops and releases any earlier player first, so repeated calls never leave two
            // ringtones playing.
            stopRing();
            mMediaPlayer = MediaPlayer.create(context, R.raw.ring);
            mMediaPlayer.setLooping(true);
            // The ringtone goes through the speaker so it can be heard away from the ear;
            // answering switches the speaker back off.
            UCSCall.setSpeakerphone(true);
            mMediaPlayer.start();
        }
    }

    /**
     * Safe to call any number of times. It releases the player only when one exists, then nulls
     * the field so later calls do nothing.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        // Nulled after release so no later call touches a released player.
        mMediaPlayer = null;
    }

    /**
     * Reacts only to reason 300207 while a call is live. It then ends the call the same way the
     * hang-up button does; every other connection failure is ignored.
     */
    @Override
    public void onConnectionFailed(UcsReason reason) {
        if (isCalling == true && reason.getReason() == 300207) {
            stopRing();
            UCSCall.hangUp("");
            isCalling = false;
            finish();

            APP.getInstance().closeOneActivity("InComingDialogActivity");
        }
    }

    @Override
    public void onConnectionSuccessful() {

    }

    /**
     * Registers one receiver object for four separate filters. An exception during registration is
     * printed and does not stop onCreate.
     */
    private void registerReceiver() {
        try {
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(receiver, new IntentFilter("com.yl.in.call.action"));
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registerReceiver(receiver, new IntentFilter(NOTIFICATION_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single unregisterReceiver call removes the receiver from all four filters. The try block
     * absorbs the exception Android throws when it was never registered.
     */
    private void unregisterReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and checks the action against each of the four actions it was
     * registered for.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "action : " + intent.getAction());
            // Reads both the mobile and the Wi-Fi network state, because a change of either one
            // arrives as the same connectivity action.
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The dialog appears only when neither network is connected, so losing Wi-Fi while
                // mobile data still works shows nothing.
                if ((mobNetInfo == null || !mobNetInfo.isConnected())
                        && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                    netDialog = GeneralDialogView.showOneBtnAlertDialog(InComingDialogActivity.this.context, "错误",
                            "网络连接异常，请检查网络连接后，重新拨号！",
                            "关闭",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    stopRing();
                                    UCSCall.hangUp("");
                                    isCalling = false;
                                    netDialog.dismiss();
                                    finish();

                                    APP.getInstance().closeOneActivity("InComingDialogActivity");
                                }
                            });
                    netDialog.setCancelable(false);
                    netDialog.setCanceledOnTouchOutside(false);
                }
            }

            // This action ends the call from outside the screen. It stops the ring, hangs up and
            // dismisses any open dialog before finishing.
            if (intent.getAction().equals("com.yl.in.call.action")) {
                stopRing();
                UCSCall.hangUp("");
                isCalling = false;
                if (netDialog != null) {
                    netDialog.dismiss();
                }
                finish();
                APP.getInstance().closeOneActivity("InComingDialogActivity");
            }

            // The system sends this broadcast when its dialogs close. Only the "homekey" reason
            // counts; other reasons, such as recent apps, are ignored.
            if (intent.getAction().equals(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // When the user leaves with Home, the ongoing notification is posted so the call
                // screen can be reopened from the status bar.
                if (TextUtils.equals(reason, "homekey")) {
                    // Home键
                    isHomeStatus = true;
                    showButtonNotify("网络电话", "");
                }
            }

            // Handles taps on the notification's button broadcast. Only the BUTTON_GD_ID extra
            // hangs up; a missing extra reads as 0 and does nothing.
            if (intent.getAction().equals(NOTIFICATION_ACTION)) {
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case BUTTON_GD_ID:
                        isCalling = false;
                        UCSCall.hangUp("");
                        finish();

                        APP.getInstance().closeOneActivity("InComingDialogActivity");
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * The same action string is used for the notification button's PendingIntent and for the
     * receiver filter, so the two must match.
     */
    private static final String NOTIFICATION_ACTION = "com.notifications.intent.action.ButtonClick";

    KeyguardManager mKeyguardManager = null;
    private KeyguardManager.KeyguardLock mKeyguardLock = null;

    /**
     * Forces the screen on and removes the keyguard, so the call prompt can be seen on a locked
     * device. onDestroy releases the wake lock and re-enables the keyguard.
     */
    public void unlockScreen() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, instead of only
        // keeping an already-lit screen on.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        wakeLock.acquire();
        // The keyguard lock must be kept in the field, because only the same lock object can
        // re-enable the keyguard in onDestroy.
        mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard();
    }

    // -1--无状态，0--呼叫，1--中途，2--被呼叫，3--通话中
    private int mCurrentStatus = -1;
    /**
     * Set true when Home is pressed and reset in onResume and onDestroy.
     */
    private boolean isHomeStatus = false;

    /**
     * 显示通话通知栏，点击返回通话界面
     */
    public void showButtonNotify(String name, String content) {
        // The content argument is overwritten for statuses 0 to 3, so it only takes effect when
        // the status is -1. In the ringing state, status 2, it reads as waiting to answer.
        if (mCurrentStatus == 0) {//呼叫
            content = "爱秀电话正在通话中";
        } else if (mCurrentStatus == 1) {//中途
            content = "爱秀电话正在通话中";
        } else if (mCurrentStatus == 2) {//被呼叫
            content = "等待接听";
        } else if (mCurrentStatus == 3) {//通话中
            content = "爱秀电话正在通话中";
        }

        // Builds the custom notification layout; the avatar comes from titleBitmap when the
        // asynchronous load has finished.
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(),
                R.layout.view_xy_call_custom_button);

        // 有头像时显示头像，否则显示应用图标
        if (titleBitmap != null) {
            mRemoteViews.setImageViewBitmap(R.id.custom_title_icon, titleBitmap);
        } else {
            mRemoteViews.setImageViewResource(R.id.custom_title_icon,
                    R.drawable.app_logo);
        }

        mRemoteViews.setTextViewText(R.id.tv_custom_name, name);
        mRemoteViews.setTextViewText(R.id.tv_custom_content, content);
        // 隐藏按钮区域
        mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);

        // The button's broadcast carries BUTTON_GD_ID under INTENT_BUTTONID_TAG, which the
        // receiver reads to hang up.
        Intent buttonIntent = new Intent(NOTIFICATION_ACTION);// 挂断
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_GD_ID);// 挂断
        // FLAG_UPDATE_CURRENT replaces the extras of any earlier PendingIntent with the same
        // request code and action, so each repost carries the current button id.
        PendingIntent intent_gd = PendingIntent.getBroadcast(this, 1,
                buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 挂断
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_gd);// 挂断

        // Builds the status-bar notification from the custom RemoteViews.
        Notification.Builder builder = new Notification.Builder(this);
        // setContentIntent is called twice; the builder keeps the last value, so a tap on the
        // notification uses getReturnIntent and reopens this screen.
        builder.setContent(mRemoteViews).
                setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))
                .setContentIntent(getReturnIntent())
                .setWhen(System.currentTimeMillis()).setTicker("正在通话")
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true)
                .setSmallIcon(R.drawable.app_logo);// 设置通知的优先级,ongoing 使设置常驻
        Notification notify = builder.build();
        // Assigning flags directly replaces any flags the builder set with just the ongoing flag,
        // so the notification stays until clearNotify cancels it.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        // Reposting with the same id updates the existing notification instead of adding a second
        // one.
        mNotificationManager.notify(CALL_NOTIFICATION_ID, notify);
    }

    /**
     * Set once in initManager. clearNotify, clearAllNotify and showButtonNotify all assume it is
     * non-null.
     */
    public NotificationManager mNotificationManager;
    private Bitmap titleBitmap = null;// 主叫、被叫头像

    /**
     * Must run before any notify or cancel call, which is why onCreate calls it first.
     */
    public void initManager() {
        mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);// 取得系统通知管理器
    }

    /**
     * Cancelling an id that is not currently shown does nothing, so onResume and onDestroy can
     * call this at any time.
     */
    public void clearNotify(int notifyId) {
        mNotificationManager.cancel(notifyId);// 将通知清除
    }

    /**
     * Wraps an empty Intent, so a notification that used it on its own would open nothing when
     * tapped.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                new Intent(), flags);// 设置pendingIntent 跳转到空
        return pendingIntent;
    }

    /**
     * Rebuilds a launcher-style Intent aimed at this activity's own class. Together with the
     * flags, a tap brings the existing call task forward instead of starting a fresh app.
     */
    public PendingIntent getReturnIntent() {
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // getLocalClassName gives the class name relative to the package. If the package is
        // com.yl.signature, the local name is activity.InComingDialogActivity, and joining them
        // gives the full class name.
        appIntent.setComponent(new ComponentName(this.getPackageName(), this
                .getPackageName() + "." + this.getLocalClassName()));
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a notification, and
        // RESET_TASK_IF_NEEDED brings back the task that is already running.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);// 返回当前界面
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                appIntent, 0);
        return contentIntent;
    }

    /**
     * Cancels every notification this app has posted, not just the call notification.
     */
    public void clearAllNotify() {
        mNotificationManager.cancelAll();// 将通知清除
    }

}
