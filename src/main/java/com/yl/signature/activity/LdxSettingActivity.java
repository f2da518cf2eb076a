/*
 * Shows one on/off button for a per-user preference stored under the user id followed by
 * "b_ldx_status", which defaults to true. onCreate loads the current user from DBService and reads
 * the stored value before initAll, and initViewData picks the button background from that value.
 * Each click on the button reads the stored value again, writes its opposite and swaps the
 * background to match.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

/**
 * 来电秀设置
 */
public class LdxSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnLdxStatus;
	private LinearLayout llBack;
	private boolean b_ldx_status = true;
	private SharePreferenceUtil sharePreference;
	private DBService dbService;
	private UserInfo user;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldx_setting_layout);
		context=this;
		dbService=DBService.getInstance(context);
		user=dbService.selectUserInfo();
		sharePreference=new SharePreferenceUtil(this);
		// The key starts with the user id, so each account keeps its own setting; selectUserInfo
		// must return a user, or getUserId fails here.
		b_ldx_status=sharePreference.getBoolean(user.getUserId()+"b_ldx_status", true);
		initAll();
		
	}
	@Override
	public void initView() {
		llBack=(LinearLayout) findViewById(R.id.ll_back);
		btnLdxStatus=(Button) findViewById(R.id.btn_ldx_state);
		llBack.setOnClickListener(this);
		btnLdxStatus.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void initViewData() {
		if(b_ldx_status){
			btnLdxStatus.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btnLdxStatus.setBackgroundResource(R.drawable.setting_close_bg);
		}
	}
	
	@Override
	public void initEvent() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_ldx_state:
			// Toggles from the stored value rather than the field, so the new state is always the
			// opposite of what is saved, even if the field is out of date.
			b_ldx_status=sharePreference.getBoolean(user.getUserId()+"b_ldx_status", true);
			if(b_ldx_status){
				btnLdxStatus.setBackgroundResource(R.drawable.setting_close_bg);
				sharePreference.putBoolean(user.getUserId()+"b_ldx_status", false);
			}else{
				btnLdxStatus.setBackgroundResource(R.drawable.setting_open_bg);
				sharePreference.putBoolean(user.getUserId()+"b_ldx_status", true);
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
