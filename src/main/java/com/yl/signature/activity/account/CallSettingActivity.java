/*
 * Shows four on/off toggle buttons and stores each one's state as a boolean in
 * SharePreferenceUtil, with one key per user. onCreate loads the current user from DBService,
 * reads the four flags with a default of true, and then calls the inherited initAll. initView
 * binds the buttons, and initViewData paints each button open or closed from the loaded flags.
 * Each tap in onClick rereads that button's flag from preferences, flips it, writes the new value
 * back and swaps the background.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

/**
 *@desc ：智能拨号
 */
public class CallSettingActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private UserInfo user;
    private DBService dbService;
    /**
     * In-memory copies of the four stored flags; they start true and are overwritten in onCreate
     * before anything is painted. Each key is the user id followed by the field's name, so user id
     * 1001 gives "1001b_4g_status".
     */
    private boolean b_4g_status = true;
    private boolean b_2g_status = true;
    private boolean b_ring_status = true;
    private boolean b_hujiao_status = true;
    private Button btn4GStatus, btn2GStatus, btnRing ,btnHuJiao;
    private SharePreferenceUtil sharePreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_setting_layout);
        context = this;
        dbService = DBService.getInstance(context);
        user = dbService.selectUserInfo();
        sharePreference = new SharePreferenceUtil(context);
        // A missing key reads as true, so a user who has never tapped a toggle sees all four open.
        // The user row must exist here, since getUserId is called on it directly.
        b_4g_status =  sharePreference.getBoolean(user.getUserId()+"b_4g_status",true);
        b_2g_status =  sharePreference.getBoolean(user.getUserId()+"b_2g_status",true);
        b_ring_status = sharePreference.getBoolean(user.getUserId()+"b_ring_status",true);
        b_hujiao_status = sharePreference.getBoolean(user.getUserId()+"b_hujiao_status",true);
        initTitle("智能拨号");
        // Called only after the four flags are loaded, so anything it triggers that reads them
        // gets the stored values rather than the field defaults.
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // The buttons are assigned only here, so initViewData and onClick need this to have run
        // first.
        btn4GStatus =  (Button)findViewById(R.id.btn_4g_state);
        btn2GStatus =  (Button)findViewById(R.id.btn_2g_state);
        btnRing =  (Button)findViewById(R.id.btn_ring);
        btnHuJiao =  (Button)findViewById(R.id.btn_fangshi);
        btn4GStatus.setOnClickListener(this);
        btn2GStatus.setOnClickListener(this);
        btnRing.setOnClickListener(this);
        btnHuJiao.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initViewData() {
        // Each flag maps to one of two backgrounds: true gives setting_open_bg and false gives
        // setting_close_bg. onClick uses the same mapping after each tap.
        if(b_4g_status){
            btn4GStatus.setBackgroundResource(R.drawable.setting_open_bg);
        } else {
            btn4GStatus.setBackgroundResource(R.drawable.setting_close_bg);
        }
        if(b_2g_status){
            btn2GStatus.setBackgroundResource(R.drawable.setting_open_bg);
        } else {
            btn2GStatus.setBackgroundResource(R.drawable.setting_close_bg);
        }
        if(b_ring_status){
            btnRing.setBackgroundResource(R.drawable.setting_open_bg);
        } else {
            btnRing.setBackgroundResource(R.drawable.setting_close_bg);
        }
        if(b_hujiao_status){
            btnHuJiao.setBackgroundResource(R.drawable.setting_open_bg);
        } else {
            btnHuJiao.setBackgroundResource(R.drawable.setting_close_bg);
        }
    }

    @Override
    public void initEvent() {

    }
    @Override
    public void onClick(View v) {
        // Base-class handling runs first; ids not listed in the switch have no further effect
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case  R.id.btn_4g_state:
                // Reads the stored flag instead of the field, so the flip is based on what was
                // last saved. If the stored value is true, the background becomes closed and false
                // is written; the next tap reads false and writes true.
                b_4g_status =  sharePreference.getBoolean(user.getUserId()+"b_4g_status",true);
                if(b_4g_status){
                    btn4GStatus.setBackgroundResource(R.drawable.setting_close_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_4g_status", false);
                } else {
                    btn4GStatus.setBackgroundResource(R.drawable.setting_open_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_4g_status", true);
                }
                break;
            // The remaining cases repeat the same read, flip and write steps, each on its own key,
            // so a tap changes exactly one stored value.
            case  R.id.btn_2g_state:
                b_2g_status =  sharePreference.getBoolean(user.getUserId()+"b_2g_status",true);
                if(b_2g_status){
                    btn2GStatus.setBackgroundResource(R.drawable.setting_close_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_2g_status", false);
                } else {
                    btn2GStatus.setBackgroundResource(R.drawable.setting_open_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_2g_status", true);
                }
                break;
            case  R.id.btn_ring:
                b_ring_status =  sharePreference.getBoolean(user.getUserId()+"b_ring_status",true);
                if(b_ring_status){
                    btnRing.setBackgroundResource(R.drawable.setting_close_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_ring_status", false);
                } else {
                    btnRing.setBackgroundResource(R.drawable.setting_open_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_ring_status", true);
                }
                break;
            case  R.id.btn_fangshi:
                b_hujiao_status =  sharePreference.getBoolean(user.getUserId()+"b_hujiao_status",true);
                if(b_hujiao_status){
                    btnHuJiao.setBackgroundResource(R.drawable.setting_close_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_hujiao_status", false);
                } else {
                    btnHuJiao.setBackgroundResource(R.drawable.setting_open_bg);
                    sharePreference.putBoolean(user.getUserId()+"b_hujiao_status", true);
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
