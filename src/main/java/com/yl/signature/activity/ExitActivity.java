/*
 * Runs when the account has been logged in elsewhere. It marks the stored user as logged out with
 * status "1" immediately and then shows a two-button dialog that cannot be cancelled. Both
 * listeners stop JPush, uninitialise UCSService, stop both background services and call APP.exit1.
 * The first listener then opens LoginActivity and finishes; the second ends the process.
 */
package com.yl.signature.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jpush.android.api.JPushInterface;

import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.service.ConnectionService;
import com.yl.signature.service.ConnectionYzxService;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.UCSService;

public class ExitActivity extends BaseActivity {
	private Context context;
	private DBService dbService;
	private UserInfo user;
	private Dialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_activity_layout);
		context = this;
		dbService = DBService.getInstance(context);
		user = user = dbService.selectUserInfo();
		if(user != null){
			// The logout status is written before the dialog appears, so it is recorded whichever
			// button is chosen.
			dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
		}
		if(dialog != null){
			dialog.dismiss();
		}
		// The first listener is the re-login path and the second the full exit path. The two
		// labels are passed last.
		dialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "您的账号已在其他地方登录？", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//停止极光推送
				JPushInterface.stopPush(getApplicationContext());
				//停止云之讯
				UCSService.uninit();
				//停止后台服务
				Intent service=new Intent(context,ConnectionYzxService.class);
				stopService(service);
				Intent servicec=new Intent(context,ConnectionService.class);
				stopService(servicec);
				APP.getInstance().exit1();
				if(user != null){
					// Writes the logged-out status again after shutdown, in case the user row was
					// changed between onCreate and the click.
					dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
				}
				Intent intent=new Intent(context,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(user != null){
					dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
				}
				//停止极光推送
				JPushInterface.stopPush(getApplicationContext());
				//停止云之讯
				UCSService.uninit();
				//停止后台服务
				Intent service=new Intent(context,ConnectionYzxService.class);
				stopService(service);
				Intent servicec=new Intent(context,ConnectionService.class);
				stopService(servicec);
				APP.getInstance().exit1();
				System.exit(0);
				//杀掉进程
				if (Build.VERSION.SDK_INT > 7){
			        Intent startMain = new Intent(Intent.ACTION_MAIN); 
			        startMain.addCategory(Intent.CATEGORY_HOME); 
			        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        startActivity(startMain);  
			        System.exit(0); 
			    } else {  
			    	ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
			    	am.restartPackage(getPackageName()); 
			    }
			}
		},"退出", "重新登录");
		// With back and outside touches disabled, the dialog can only be left through one of its
		// two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}

}
