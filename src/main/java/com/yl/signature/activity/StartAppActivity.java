/*
 * Start-up screen that plays a GIF once. When the GIF's listener reports false, it starts
 * ContactColorRingService, opens StartAdActivity and finishes. Meanwhile onCreate starts
 * ADService, begins loading contacts on background threads, and sends install information only
 * while a shared preference flag is still set. Page visits are reported to StatService in onResume
 * and onPause.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.async.ContactsAsyncHandler;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.service.ADService;
import com.yl.signature.service.ContactColorRingService;
import com.yl.signature.utils.ContactsHelper;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.CircleAnimView;

/**
 * 类描述：启动页
 */
public class StartAppActivity extends BaseActivity {

    public CircleAnimView cav_anim;
    private Context context;
    private ContactsAsyncHandler contactsAsyncHandler = null;
    private long startTime = 0L;
    private SharePreferenceUtil sharePreferenceUtil = null;
    private int duration = 0;
    private NetManager netManager = null;
    private CRMyGifView gif_bg;
    private DBService dbService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_layout);
        context = this;
        dbService = DBService.getInstance(context);
        sharePreferenceUtil = new SharePreferenceUtil(context);
        netManager = NetManager.getInstance();
        cav_anim = (CircleAnimView) findViewById(R.id.cav_anim);
        gif_bg = (CRMyGifView) findViewById(R.id.gif_bg);
        startService(new Intent(context,ADService.class));
        gif_bg.setMovieResource(R.raw.app_start_bg);
        // The listener's false status is the only path in this class that leaves the screen.
        gif_bg.setOnce(true);
        gif_bg.setMovingListener(new CRMyGifView.MovingListener() {
            @Override
            public void status(boolean flag) {
                if(!flag){
                    //启动通讯录彩铃服务
                    startService(new Intent(context, ContactColorRingService.class));
                    startActivity(new Intent(context,StartAdActivity.class));
                    finish();
                }
            }
        });
        initContactExpand();
        
        // The flag defaults to true, so install info goes out on the first launch. It is cleared
        // right after the request is issued, without waiting for a response.
        boolean is_send_install_info = sharePreferenceUtil.getBoolean("SENG_INSTALL_INFO", true);
        if(is_send_install_info){
            String qudao = OSUtils.getChannelNum(context);
            String versionName = OSUtils.getAppVersionName(context);
            // A missing channel or version name is sent as an empty string instead of null.
            if(TextUtils.isEmpty(qudao)){
                qudao = "";
            }
            if(TextUtils.isEmpty(versionName)){
                versionName = "";
            }
            netManager.doInstallInfo(qudao,versionName, null);
            sharePreferenceUtil.putBoolean("SENG_INSTALL_INFO",false);
        }
    }

    /**
     * @功能：初始化联系人
     **/
    private void initContactExpand() {
        // Prepares a Looper for this thread and calls initContacts. The Looper is then quit before
        // loop(), so loop() returns at once instead of blocking, and the thread ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                initContacts();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void initView() {

    }

    /**
     * @功能：加载联系人，结果交给contactHandler
     **/
    private void initContacts() {
        // Load start time, taken before the worker thread starts.
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Contacts load on a second worker thread with results posted to
                    // contactHandler; any exception is only printed.
                    ContactsHelper.getInstance(context).startLoadContacts(contactHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created as a field on the main thread, so messages posted by the contact loader are handled
     * there. Every message type falls to default and is otherwise ignored.
     */
    private Handler contactHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    public void initData() {

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests garbage collection after the start-up screen is torn down.
        System.gc();

    }

    /**
     * 获取通讯录彩铃
     */
    public Handler handler_get_contact_color_ring = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Everything is skipped when offline. Otherwise only what 0 is examined: a Result with
            // code "200" and non-empty data reaches the innermost check, which takes no further
            // action.
            if(NetHelp.isNetWorkAvailable(context)){
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res != null) {
                        if (res.getCode().equals("200")) {
                            String data = res.getData();
                            if(!TextUtils.isEmpty(data)){
                            }
                        }
                    }
                    break;
            }
        }
    }
    };
}
