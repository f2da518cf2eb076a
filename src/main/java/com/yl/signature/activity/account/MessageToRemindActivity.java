/*
 * Lets the user switch three reminder settings on or off: messages, sound and vibration. Each
 * setting is stored as a boolean through SharePreferenceUtil under a key made of the user's id
 * followed by the setting name, and a missing key counts as on. onCreate reads all three into
 * fields, and initData paints each button with the open or closed background from those fields. A
 * click reads the stored value again, writes its opposite and repaints that button, so the saved
 * preference decides each toggle.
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
 * 我的消息设置提醒界面
 */
public class MessageToRemindActivity extends BaseActivity {

	private Context context;
	private DBService dbService;
	private UserInfo user;
	private SharePreferenceUtil sharePreference;
	
	private boolean msg_state;
	private boolean sound_state;
	private boolean shake_state;
	
	private Button btn_msg_state;
	private Button btn_sound_state;
	private Button btn_shake_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_remind);
		context = this;
		dbService = DBService.getInstance(context);
		// The user id prefixes every preference key below, so a null user would stop onCreate
		// here.
		user = dbService.selectUserInfo();
		sharePreference = new SharePreferenceUtil(context);
		//消息提醒总开关
		msg_state = sharePreference.getBoolean(user.getUserId()+"msg_state", true);
		//声音提醒总开关
		sound_state = sharePreference.getBoolean(user.getUserId()+"sound_state", true);
		//震动提醒总开关
		shake_state = sharePreference.getBoolean(user.getUserId()+"shake_state", true);
		initAll();
		initTitle("消息提醒");
	}

	@Override
	public void initView() {
		btn_msg_state = (Button) findViewById(R.id.btn_msg_state);
		// The activity handles all three buttons itself in onClick.
		btn_msg_state.setOnClickListener(this);
		btn_sound_state = (Button) findViewById(R.id.btn_sound_state);
		btn_sound_state.setOnClickListener(this);
		btn_shake_state = (Button) findViewById(R.id.btn_shake_state);
		btn_shake_state.setOnClickListener(this);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		// The open background means on, and the closed background means off; these fields must
		// already be read in onCreate.
		if(msg_state){
			btn_msg_state.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btn_msg_state.setBackgroundResource(R.drawable.setting_close_bg);
		}
		if(sound_state){
			btn_sound_state.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btn_sound_state.setBackgroundResource(R.drawable.setting_close_bg);
		}
		if(shake_state){
			btn_shake_state.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btn_shake_state.setBackgroundResource(R.drawable.setting_close_bg);
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, and the switch below reacts only to the
		// three setting buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_msg_state:
			// The value comes from the stored preference, not from the field, and is written back
			// inverted; for example, stored true becomes false and the button shows the closed
			// background.
			msg_state =  sharePreference.getBoolean(user.getUserId()+"msg_state", true);
			if(msg_state){
				btn_msg_state.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"msg_state", false);
			}else{
				btn_msg_state.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"msg_state", true);
			}
			break;
		case R.id.btn_sound_state:
			// Follows the same read, invert and repaint steps as the message switch, using the
			// sound key.
			sound_state =  sharePreference.getBoolean(user.getUserId()+"sound_state", true);
			if(sound_state){
				btn_sound_state.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"sound_state", false);
			}else{
				btn_sound_state.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"sound_state", true);
			}
			break;
		case R.id.btn_shake_state:
			// Follows the same read, invert and repaint steps as the message switch, using the
			// vibration key.
			shake_state =  sharePreference.getBoolean(user.getUserId()+"shake_state", true);
			if(shake_state){
				btn_shake_state.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"shake_state", false);
			}else{
				btn_shake_state.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"shake_state", true);
			}
			break;
		}
	}

	@Override
	public void initViewData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
