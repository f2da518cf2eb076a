/*
 * Account and security screen: shows the phone number passed in the "phone" extra and sends taps
 * to password change, phone rebinding after a confirm dialog, the blacklist, or logout. Logout
 * also goes through a confirm dialog; its listener marks the user logged out in the local
 * database, stops push, the UCS SDK and two background services, calls APP exit1, finishes this
 * screen and opens LoginActivity. The dialogs are kept in fields so their button listeners can
 * dismiss them.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.yl.signature.R;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.activity.login.UpdatePwdActivity;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.service.ConnectionService;
import com.yl.signature.service.ConnectionYzxService;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.UCSService;

/**
 * 帐号与安全类
 */
public class AccountSecurityActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	/**
	 * Replaced in onCreate by the "phone" extra; if that extra is absent the value is null and the
	 * TextView shows nothing.
	 */
	private String phone = "";// 手机号
	private Button btn_update_pwd, btn_exit;
	private RelativeLayout rl_phone_binding, rl_blacklist;
	private TextView tv_phone;
	private UserInfo user = null;
	private NetManager netManager = null;
	private DBService dbService;
	private Dialog exit_dialog;
	/**
	 * Kept so the rebinding listener can dismiss the very dialog it belongs to; it is assigned
	 * before any button can be clicked.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		context = this;
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();

		if (user == null) {
		}
		// May be null; the logout listener checks this before updating the database.
		user = dbService.selectUserInfo();
		phone = getIntent().getStringExtra("phone");
		initTitle("账号与安全");
		// onCreate calls initView itself, so the views and listeners exist before the user can
		// tap.
		initView();

	}

	@Override
	public void initView() {
		btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
		btn_update_pwd.setOnClickListener(this);
		rl_phone_binding = (RelativeLayout) findViewById(R.id.rl_phone_binding);
		rl_phone_binding.setOnClickListener(this);
		rl_blacklist = (RelativeLayout) findViewById(R.id.rl_blacklist);
		rl_blacklist.setOnClickListener(this);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
	}

	@Override
	public void initEvent() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_update_pwd:// 修改密码
			Intent intent = new Intent(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_phone_binding:
			// The listener passed here dismisses the dialog and opens BindPhoneActivity, leaving
			// this screen open underneath.
			dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
					"解绑手机", "解绑手机号码后，原来电秀配置会被清除，是否需要这么做？",
					new View.OnClickListener() {
						public void onClick(View arg0) {
							dialog.dismiss();
							Intent intent = new Intent(context,
									BindPhoneActivity.class);
							startActivity(intent);
						}
					}, "取消", "继续");
			break;
		case R.id.rl_blacklist:// 黑名单
			Intent intent1 = new Intent(this, BlackActivity.class);
			startActivity(intent1);
			break;
			case R.id.btn_exit:
			// Saved in exit_dialog so mOnDialogClickListener can close it before tearing down the
			// session.
			exit_dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(
							context, "提示", "确定退出爱秀电话吗？", mOnDialogClickListener,"取消", "确定");
			break;
		}
	}

	/**
	 * 对话框监听器
	 */
	private View.OnClickListener mOnDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Guards against the listener firing without a dialog having been stored.
			if (exit_dialog != null) {
				exit_dialog.dismiss();// 关闭提示框
			}

			if (user != null) {
				// Stores status "1" for this user id in the local database.
				dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
			}

			// Push, the UCS SDK and both services are stopped before exit1 runs and before
			// LoginActivity is started.
			JPushInterface.stopPush(getApplicationContext());
			UCSService.uninit();
			Intent service = new Intent(context, ConnectionYzxService.class);
			stopService(service);
			Intent servicec = new Intent(context, ConnectionService.class);
			stopService(servicec);

			APP.getInstance().exit1();
			((Activity) context).finish();
			// Login is started after this screen is finished, from the same context.
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}
}
