/*
 * Holds two per-user toggles, stored under the user id followed by "b_isstart_ldx" (default true)
 * and "b_3g4g_state" (default false), and a text row that opens MultimediaSoundActivity. onCreate
 * loads the user and both stored values before initAll. initViewData paints the buttons from those
 * values and, when the first toggle is off, greys the row and makes its text unclickable. Each
 * toggle click reads the stored value, writes its opposite and updates the visuals to match, so
 * the row's state always follows the first toggle.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.MultimediaSoundActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

/***
 * 来电秀设置
 *
 */
public class LdxiuSettingActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_isstart_ldx;
	private Button btn_3g4g_state;
	private TextView tv_setting_headorsign;
	private boolean b_isstart_ldx=true;
	private boolean b_3g4g_state=false;
	private RelativeLayout rl_setting_headorsign;
	private Context context;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	private UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ldxiu_setting);
		context=this;
		dbService=DBService.getInstance(context);
		user=dbService.selectUserInfo();
		sharePreference=new SharePreferenceUtil(this);
		// The two defaults differ, so a new user starts with the first toggle on and the second
		// off.
		b_isstart_ldx=sharePreference.getBoolean(user.getUserId()+"b_isstart_ldx", true);
		b_3g4g_state=sharePreference.getBoolean(user.getUserId()+"b_3g4g_state", false);
		initTitle("来电秀设置");
		initAll();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initView() {
		btn_isstart_ldx=(Button) findViewById(R.id.btn_isstart_ldx);
		btn_3g4g_state=(Button) findViewById(R.id.btn_3g4g_state);
		tv_setting_headorsign=(TextView) findViewById(R.id.tv_setting_headorsign);
		rl_setting_headorsign = (RelativeLayout) findViewById(R.id.rl_setting_headorsign);
		btn_isstart_ldx.setOnClickListener(this);
		btn_3g4g_state.setOnClickListener(this);
		tv_setting_headorsign.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		
		
	}
	
	@Override
	public void initViewData() {
		if(b_3g4g_state){
			btn_3g4g_state.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btn_3g4g_state.setBackgroundResource(R.drawable.setting_close_bg);
		}
		if(b_isstart_ldx){
			btn_isstart_ldx.setBackgroundResource(R.drawable.setting_open_bg);
			// setOnClickListener in initView makes the text clickable again, so
			// setClickable(false) here only takes effect when this runs after initView.
			tv_setting_headorsign.setClickable(true);
		
			rl_setting_headorsign.setBackgroundColor(Color.WHITE);
		}else{
			
			btn_isstart_ldx.setBackgroundResource(R.drawable.setting_close_bg);
			tv_setting_headorsign.setClickable(false);
			
			rl_setting_headorsign.setBackgroundColor(Color.parseColor("#aaaaaa"));
		}
		
	}
	@Override
	public void initEvent() {
		
		
	}
	@Override
	public void onClick(View v) {
		// BaseActivity gets every click first, before the switch handles these three ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_isstart_ldx:
			// Reads the stored value instead of the field, so each click writes the opposite of
			// what is actually saved.
			b_isstart_ldx=sharePreference.getBoolean(user.getUserId()+"b_isstart_ldx", true);
			if(b_isstart_ldx){
				btn_isstart_ldx.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"b_isstart_ldx", false);
				// Turning this off also stops the row from opening MultimediaSoundActivity until
				// it is turned back on.
				tv_setting_headorsign.setClickable(false);
				
				rl_setting_headorsign.setBackgroundColor(Color.parseColor("#aaaaaa"));
			}else{
				btn_isstart_ldx.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"b_isstart_ldx", true);
				tv_setting_headorsign.setClickable(true);
				
				rl_setting_headorsign.setBackgroundColor(Color.WHITE);
			}
			break;
			
		// Reached only while the text is clickable, that is, while b_isstart_ldx is stored as
		// true.
		case R.id.tv_setting_headorsign:
			Intent intent=new Intent(LdxiuSettingActivity.this,MultimediaSoundActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_3g4g_state:
			// Read with the same false default as onCreate, so a user with no stored value goes
			// from off to on on the first click.
			b_3g4g_state=sharePreference.getBoolean(user.getUserId()+"b_3g4g_state", false);
			if(b_3g4g_state){
				btn_3g4g_state.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"b_3g4g_state", false);
				
			}else{
				btn_3g4g_state.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"b_3g4g_state", true);
			}
			
			break;
			
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
