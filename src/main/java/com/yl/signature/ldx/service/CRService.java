/*
 * Shows an overlay window during a phone call, built from the user's stored colour-ring record,
 * and removes it when the call ends. onStartCommand acts on the intent's numtype. For an outgoing
 * number it shows the overlay at once when there is no network. Otherwise it first asks the server
 * about the number, and handler_theharassment later shows the overlay with whatever harassment
 * type came back. startShow picks one of three overlay views and adds it to the window manager,
 * recording it in the shared views list. The views report user actions through crListener, which
 * can end or answer the call or start a download, and which mostly finishes by calling
 * stopThisService to remove the window and stop the service.
 */
package com.yl.signature.ldx.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.internal.telephony.ITelephony;
import com.yl.cr.CRVideo;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.ldx.util.WindowManagerIm;
import com.yl.signature.ldx.view.FullBgView;
import com.yl.signature.ldx.view.HalfBgView;
import com.yl.signature.ldx.view.HalfVideoView;
import com.yl.signature.ldx.view.ParentView;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.receiver.PhoneStateReceiver;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.SharePreferenceUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CRService extends Service {
    /**
     * Static, so the window manager that added the overlay is the same one removeWin later uses;
     * onCreate and startShow both fetch it again from the application context.
     */
    private static WindowManager windowManager;
    private static AudioManager audioManager;
    /**
     * Set in onCreate to the most recently created service; getInstance returns it, or null before
     * any onCreate has run.
     */
    private static CRService _instance;
    /**
     * 来电去电号码
     */
    private String callOutPhoneNum = "";
    /**
     * 网络访问接口
     */
    private NetManager netManager = null;
    private SharePreferenceUtil sharePreference;
    private UserInfo user;
    /**
     * The colour-ring record that startShow chose for the overlay now being built.
     */
    private ColorRingBean currentUseColorRingBean = null;
    /**
     * Which overlay startShow builds: 1 half video, 2 half background, 3 full background; -1 until
     * a record has set it.
     */
    private int type = -1;
    /**
     * Container that is actually added to the window; the half layouts pass 0 to its constructor
     * and the full layout passes 1.
     */
    private ParentView parentView;
    private WindowManager.LayoutParams wmParams;
    /**
     * SDK level saved by jieTing; the thread in answerRingingCall reads it to choose its fallback.
     */
    int code = 0;
    /**
     * Set by stopThisService and cleared for each new outgoing call, so a server reply that
     * arrives after the call ended is ignored.
     */
    private boolean stopped = false;
    /**
     * Overlay views currently attached to windowManager; startShow refuses to add another while it
     * is non-empty, and removeWin empties it.
     */
    private static List<View> views;
    /**
     * Closed and cleared by removeWin whenever the overlay is torn down.
     */
    public static InputStream gifInput;
    /**
     * Callbacks handed to each overlay view so it can act on the call and close itself.
     */
    private CrListener crListener = new CrListener() {
        @Override
        public void msgManage(int what, ColorRingBean crbean) {
            // For what 2, the record is downloaded in the background only when the network is up
            // and a record was passed, and the overlay closes either way. For what 3 the overlay
            // only closes. Other values do nothing.
            if (what == 2) {
                if (NetHelp.isNetWorkAvailable(getApplicationContext())) {
                    if (crbean != null) {
                        downLoad(crbean);
                    }
                }
                stopThisService();
            }
            if (what == 3) {
                stopThisService();
            }
        }

        @Override
        public void guaDuan() {
            // Ends the call first, then removes the overlay and stops the service.
            endCall();
            stopThisService();
        }

        @Override
        public void jieTing() {
            // Stored in the field before answering, because the answer thread reads code later;
            // below API 9 answerCall is used, otherwise answerRingingCall.
            code = Build.VERSION.SDK_INT;
            if (code < 9) {
                answerCall();
            } else {
                answerRingingCall();
            }
            stopThisService();
        }

        @Override
        public void videoStop(CRVideo crVideo) {
            // The overlay may pass no player, hence the null check before stopping playback.
            if (crVideo != null) {
                crVideo.stopPlayback();
            }
            stopThisService();
        }

        @Override
        public void close() {
            stopThisService();
        }
    };
    private DBService dbService;

    /**
     * Runs removeWin again on this handler's looper when removeWin itself threw; the message
     * carries no data.
     */
    Handler handlerRe = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeWin();
            super.handleMessage(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {

        // Used only as a started service; binding returns no interface.
        return null;
    }

    public static CRService getInstance() {
        return _instance;
    }

    /**
     * Reads the internal status_bar_height field by reflection on com.android.internal.R$dimen.
     * The field holds a resource id, which getDimensionPixelSize turns into pixels. Any failure,
     * such as the class or field being absent, is printed and 0 is returned.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        views = new ArrayList<View>();
        // Published first so getInstance can reach this service from the start.
        _instance = this;
        audioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);// 获取系统音频管理器
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Makes sure the microphone is not left muted when the service is created.
        audioManager.setMicrophoneMute(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helpers are created once and kept for later start commands.
        if (netManager == null) {
            netManager = NetManager.getInstance();
        }
        if (sharePreference == null) {
            sharePreference = new SharePreferenceUtil(getApplicationContext());
        }
        if (dbService == null) {
            dbService = DBService.getInstance(getApplicationContext());
        }
        // The user row is read again on every start command, and both the lookup and startShow use
        // its user id.
        this.user = dbService.selectUserInfo();
        try {
            // An absent extra gives -1, which falls to default and does nothing; a null intent
            // throws here and is caught below.
            int numType = intent.getIntExtra("numtype", -1);
            switch (numType) {
                case PhoneStateReceiver.COMENUM:
                    // 拨打电话
                    stopped = false;
                    callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");

                    TelephonyManager phoneMgr = (TelephonyManager) this
                            .getSystemService(TELEPHONY_SERVICE);
                    // The SIM's IMSI is sent along with the number to the harassment lookup.
                    String imsi = phoneMgr.getSubscriberId();

                    String netState = NetWorkUtil
                            .getCurrentNetworkType(getApplicationContext());
                    // With no network (type reported as "无" or "未知") the lookup is skipped and the
                    // overlay is shown straight away with empty harassment fields; otherwise
                    // showing waits for handler_theharassment.
                    if (netState.equals("无") || netState.equals("未知")) {
                        if (!TextUtils.isEmpty(callOutPhoneNum)) {
                            startShow(callOutPhoneNum, "", "");
                        }
                    } else {
                        if (!TextUtils.isEmpty(callOutPhoneNum)) {
                            netManager.doTheHarassment(user.getUserId(),
                                    callOutPhoneNum, imsi, handler_theharassment);
                        }
                    }
                    break;
                // Both call-ended and call-in-progress states close the overlay and stop the
                // service.
                case PhoneStateReceiver.ENDNUM:
                    // 关闭通话 来电
                    stopThisService();
                    break;
                case PhoneStateReceiver.CALLING:
                    // 关闭通话
                    stopThisService();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: the system does not recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Chooses which overlay to build from the user's colour-ring records, wraps the view in a
     * fresh ParentView with matching window parameters, and attaches it. Each view receives the
     * stored callOutPhoneNum together with the two harassment strings.
     */
    public void startShow(String callNumber, String harassTypeId,
                          String harassType) {
        // Skips when an overlay is already attached, so only one is added.
        if (views != null && views.size() > 0) {
            return;
        }

        // The window manager is fetched again from the application context on every show.
        if (windowManager != null) {
            windowManager = null;
        }
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);

        if (dbService == null) {
            dbService = DBService.getInstance(getApplicationContext());
        }
        // 获取详细型彩铃
        currentUseColorRingBean = dbService.selectColorRingByUidAndTpye(
                user.getUserId(), "1");
        // Priority order: a type "1" record wins and gives the half video view. Otherwise a type
        // "2" record with picType "1" gives the full background view, and picType "2" gives the
        // half background view.
        if (currentUseColorRingBean != null) {
            type = 1;
        } else {
            currentUseColorRingBean = dbService.selectColorRingByUidAndTpye(
                    user.getUserId(), "2");
            if (currentUseColorRingBean != null
                    && currentUseColorRingBean.getPicType().equals("1")) {
                type = 3;
            } else if (currentUseColorRingBean != null
                    && currentUseColorRingBean.getPicType().equals("2")) {
                type = 2;

            }

        }
        // 启动手机默认彩铃
        if (currentUseColorRingBean == null) {
            stopThisService();
        }
        // 移除所有View
        if (parentView != null) {
            // Drops any earlier container and params so each show starts from a new ParentView.
            parentView.removeAllViews();
            parentView = null;
        }

        if (wmParams != null) {
            wmParams = null;
        }

        // The chosen view fills its ParentView in both directions.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        switch (type) {
            case 1:// HalfVideoView
                parentView = new ParentView(getApplicationContext(), 0);
                parentView.addView((new HalfVideoView(getApplicationContext(),
                        user, dbService, currentUseColorRingBean, callOutPhoneNum,
                        harassTypeId, harassType, crListener)), pp);

                // Each layout takes its own window parameters from WindowManagerIm to match the
                // view added just above.
                wmParams = WindowManagerIm
                        .getWindowManagerHalfVideoViewLayoutParams(getApplicationContext());
                break;
            case 2:// HalfBgView
                parentView = new ParentView(getApplicationContext(), 0);
                parentView.addView((new HalfBgView(getApplicationContext(),
                        user, dbService, currentUseColorRingBean, callOutPhoneNum,
                        harassTypeId, harassType, crListener)), pp);
                wmParams = WindowManagerIm
                        .getWindowManagerHalfViewLayoutParams(getApplicationContext());
                break;
            case 3:// FullBgView
                parentView = new ParentView(getApplicationContext(), 1);
                parentView.addView((new FullBgView(getApplicationContext(),
                        user, dbService, currentUseColorRingBean, callOutPhoneNum,
                        harassTypeId, harassType, crListener)), pp);
                wmParams = WindowManagerIm
                        .getWindowManagerFullViewLayoutParams(getApplicationContext());
                break;

            default:
                stopThisService();
                break;
        }
        // The view is recorded in views only after addView, so removeWin removes just what was
        // attached; if any piece is missing the service stops instead.
        if (windowManager != null && parentView != null && wmParams != null) {

            windowManager.addView(parentView, wmParams);
            views.add(parentView);
        } else {
            stopThisService();
        }

    }

    /**
     * Marks the service stopped, stops and clears the shared current video, removes the overlay
     * windows and stops itself. Repeated calls find nothing left to remove.
     */
    public void stopThisService() {
        stopped = true;
        if (Constants.Constant.CURRENT_VIDEO != null) {
            Constants.Constant.CURRENT_VIDEO.stopPlayback();
            Constants.Constant.CURRENT_VIDEO = null;
        }
        removeWin();
        parentView = null;
        stopSelf();
    }

    /**
     * Removes every recorded view from windowManager, replaces the list with an empty one, and
     * then closes gifInput. If a removal throws, views is not reset, and an empty message to
     * handlerRe runs this method again.
     */
    public void removeWin() {
        try {
            if (views != null && views.size() > 0) {
                for (int i = 0; i < views.size(); i++) {
                    windowManager.removeView(views.get(i));
                }
                views = new ArrayList<View>();
            }

            if (gifInput != null) {
                gifInput.close();
                gifInput = null;
            }
        } catch (Exception ex) {
            Message msg = new Message();
            handlerRe.sendMessage(msg);
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unless the service was stopped, every outcome shows the overlay. Only a "200" result with parseable JSON fills
     * harassTypeId ("typeNo") and harassType ("type"). Lost network, a null result, parse errors
     * and any other what all pass empty strings.
     */
    public Handler handler_theharassment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without this check, a reply landing after stopThisService would add the overlay
            // again once the call is over.
            if (stopped) {
                return;
            }
            if (!NetHelp.isNetWorkAvailable(getApplicationContext())) {
                startShow(callOutPhoneNum, "", "");
                return;
            }
            switch (msg.what) {
                case 0:
                    // 网络请求成功

                    // 解析数据
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        startShow(callOutPhoneNum, "", "");
                        return;
                    }
                    // 成功
                    if (res.getCode().equals("200")) {
                        // optString returns an empty string for a missing key, so an object
                        // lacking type or typeNo still shows the overlay with blanks.
                        String data = res.getData();
                        String harassType = "";
                        String harassTypeId = "";
                        int count = 0;
                        try {
                            JSONObject jobj = new JSONObject(data);
                            harassType = jobj.optString("type");// 骚扰拦截返回获取type类型
                            harassTypeId = jobj.optString("typeNo");
                            count = jobj.optInt("count");
                            startShow(callOutPhoneNum, harassTypeId, harassType);
                        } catch (Exception ex) {
                            // Any JSON parse failure falls back to an overlay with no harassment
                            // details.
                            startShow(callOutPhoneNum, "", "");
                        }
                    } else {
                        startShow(callOutPhoneNum, "", "");
                    }
                    break;
                case 1:
                    startShow(callOutPhoneNum, "", "");
                    break;
                case 2:
                    startShow(callOutPhoneNum, "", "");
                    break;
                case 3:
                    startShow(callOutPhoneNum, "", "");
                    break;
                default:
                    startShow(callOutPhoneNum, "", "");
                    break;
            }

        }

    };

    /**
     * Handles DownFile1 results for the record held in
     * Constants.Constant.CURRENT_DOWN_COLORRINGBEAN. For what 3 it deletes the file at the
     * record's local path, if present, before clearing the reference. For what 2 it only clears
     * it.
     */
    private Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (Constants.Constant.CURRENT_DOWN_COLORRINGBEAN != null) {
                        File file = new File(
                                Constants.Constant.CURRENT_DOWN_COLORRINGBEAN.getLocalPath());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        Constants.Constant.CURRENT_DOWN_COLORRINGBEAN = null;
                    }

                    break;
                case 2:
                    Constants.Constant.CURRENT_DOWN_COLORRINGBEAN = null;
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Publishes bean as the current download in Constants so downHandler can find it, then fetches
     * on a new thread. Records with colorRingType "1" download from the silent address, and all
     * others from the server path, both into the bean's local path. Exceptions in the thread are
     * only printed.
     */
    public void downLoad(final ColorRingBean bean) {
        Constants.Constant.CURRENT_DOWN_COLORRINGBEAN = bean;
        Log.i("crlog", "彩铃本地文件为空  执行下载操作");
        final DownFile1 downFile = new DownFile1(downHandler);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(bean.getColorRingType())
                                && bean.getColorRingType().equals("1")) {
                            // 无声
                            downFile.doLdxDown(bean.getSilentAddress(),
                                    bean.getLocalPath());
                        } else {
                            // 下载彩铃
                            downFile.doLdxDown(bean.getServerPath(),
                                    bean.getLocalPath());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
    }

    /**
     * Telephony binder looked up once in the static initializer and shared by both answer methods;
     * it stays null if that lookup failed.
     */
    private static IBinder binder;
    /**
     * Looks up the telephony binder again on each call, through the hidden
     * ServiceManager.getService, wraps it as ITelephony and ends the current call. Failures are
     * printed and ignored.
     */
    private void endCall() {
        try {
            Method method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            IBinder b = (IBinder) method.invoke(null,
                    new Object[]{TELEPHONY_SERVICE});
            ITelephony telephony = ITelephony.Stub.asInterface(b);
            telephony.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used below API 9. On a worker thread it silences the ringer and then answers through the
     * cached binder. A missing binder ends in the catch, where it is only logged.
     */
    private void answerCall() {
        new Thread() {

            @Override
            public void run() {
                try {
                    Log.e("crlog", "answerCall:1111");
                    ITelephony it = ITelephony.Stub.asInterface(binder);
                    it.silenceRinger();
                    it.answerRingingCall();
                    Log.e("crlog", "answerCall:2222");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("crlog", "answerCall:3333");
                }
            }

        }.start();

    }
    static {
        // Runs once at class load, before any instance exists; a failed lookup is swallowed and
        // leaves binder null.
        try {
            Method method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            binder = (IBinder) method.invoke(null,
                    new Object[]{TELEPHONY_SERVICE});
        } catch (Exception e) {

        }

    }
    /**
     * Answers on a worker thread, so the synchronized lock only covers starting it. It first tries
     * ITelephony.answerRingingCall. If that throws, from API 14 it sends a headset-hook key down
     * and then up as ordered MEDIA_BUTTON broadcasts limited to receivers holding CALL_PRIVILEGED,
     * and resends the pair if sending throws. Below 14 it wraps the hook press in a simulated
     * headset plug and unplug.
     */
    public synchronized void answerRingingCall() {

        new Thread() {
            public void run() {
                try {
                    Log.e("crlog", "answerRingingCall:1111");
                    ITelephony it = ITelephony.Stub.asInterface(binder);
                    it.answerRingingCall();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("crlog", "answerRingingCall:2222");
                    try {
                        // code is 0 unless jieTing stored the SDK level before this thread ran.
                        if (code >= 14) {
                            try {
                                Intent meidaButtonIntent = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent keyEvent = new KeyEvent(
                                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);

                                meidaButtonIntent.putExtra(
                                        Intent.EXTRA_KEY_EVENT, keyEvent);
                                getApplicationContext().sendOrderedBroadcast(
                                        meidaButtonIntent,
                                        "android.permission.CALL_PRIVILEGED");
                                // 创建耳机接听的广播，发送给系统，代表用户接听了本次电话
                                Intent meidaButtonIntent2 = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent keyEventup = new KeyEvent(KeyEvent.ACTION_UP,
                                        KeyEvent.KEYCODE_HEADSETHOOK);
                                meidaButtonIntent2.putExtra(
                                        Intent.EXTRA_KEY_EVENT, keyEventup);
                                getApplicationContext().sendOrderedBroadcast(
                                        meidaButtonIntent2,
                                        "android.permission.CALL_PRIVILEGED");

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Intent meidaButtonIntent = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent keyEvent = new KeyEvent(
                                        KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_HEADSETHOOK);
                                meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                                        keyEvent);
                                getApplicationContext().sendOrderedBroadcast(
                                        meidaButtonIntent,
                                        "android.permission.CALL_PRIVILEGED");

                                // 创建耳机接听的广播，发送给系统，代表用户接听了本次电话
                                Intent meidaButtonIntent2 = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent keyEventup = new KeyEvent(KeyEvent.ACTION_UP,
                                        KeyEvent.KEYCODE_HEADSETHOOK);
                                meidaButtonIntent2.putExtra(Intent.EXTRA_KEY_EVENT,
                                        keyEventup);
                                getApplicationContext().sendOrderedBroadcast(
                                        meidaButtonIntent2,
                                        "android.permission.CALL_PRIVILEGED");
                            }

                        } else {
                            // 模拟插入耳机并按下耳机接听键，然后拔出耳机
                            {
                                Intent plugIntent = new Intent(
                                        Intent.ACTION_HEADSET_PLUG);
                                // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers
                                // registered at run time; state 1 reports plugged and 0 unplugged,
                                // each with a microphone.
                                plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                plugIntent.putExtra("state", 1);
                                plugIntent.putExtra("microphone", 1);
                                plugIntent.putExtra("name", "Headset");
                                getApplicationContext().sendOrderedBroadcast(
                                        plugIntent,
                                        "android.permission.CALL_PRIVILEGED");
                                Intent hookDownIntent = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent hookDownEvent = new KeyEvent(
                                        KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_HEADSETHOOK);
                                hookDownIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                                        hookDownEvent);
                                getApplicationContext().sendOrderedBroadcast(
                                        hookDownIntent,
                                        "android.permission.CALL_PRIVILEGED");
                                Intent hookUpIntent = new Intent(
                                        Intent.ACTION_MEDIA_BUTTON);
                                KeyEvent hookUpEvent = new KeyEvent(
                                        KeyEvent.ACTION_UP,
                                        KeyEvent.KEYCODE_HEADSETHOOK);
                                hookUpIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                                        hookUpEvent);
                                getApplicationContext().sendOrderedBroadcast(
                                        hookUpIntent,
                                        "android.permission.CALL_PRIVILEGED");
                                Intent unplugIntent = new Intent(
                                        Intent.ACTION_HEADSET_PLUG);
                                unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                unplugIntent.putExtra("state", 0);
                                unplugIntent.putExtra("microphone", 1);
                                unplugIntent.putExtra("name", "Headset");
                                getApplicationContext().sendOrderedBroadcast(
                                        unplugIntent,
                                        "android.permission.CALL_PRIVILEGED");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Last resort: a single key-up event, broadcast with no receiver
                        // permission.
                        Intent meidaButtonIntent = new Intent(
                                Intent.ACTION_MEDIA_BUTTON);
                        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_HEADSETHOOK);
                        meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                                keyEvent);
                        getApplicationContext().sendOrderedBroadcast(
                                meidaButtonIntent, null);
                    }
                    Log.e("crlog", "answerRingingCall:3333");
                }
            }

        }.start();

    }

}
