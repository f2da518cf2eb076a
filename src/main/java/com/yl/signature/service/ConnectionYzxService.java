package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.reason.UcsReason;
import com.yl.signature.activity.ExitActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

/**
 * 功能：登录云之讯（网络电话）。主页启动它，退出登录时与 ConnectionService 一起停止。
 * 启动时用当前用户的云之讯账号连接，并启动 ConnectionService 做断线重连；
 * 账号在其他地方登录（300207）时打开 ExitActivity。
 */
public class ConnectionYzxService extends Service implements ConnectionListener {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UCSService.addConnectionListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserInfo user = DBService.getInstance(this).selectUserInfo();
		if (user != null && !TextUtils.isEmpty(user.getClientAccount())
				&& !"1".equals(user.getLoginOutStatus())) {
			if (!UCSService.isConnected()) {
				UCSService.connect("YOUR_APP_ID", "YOUR_APP_KEY", user.getClientAccount(), user.getClientPwd());
			}
			startService(new Intent(this, ConnectionService.class));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		UCSService.removeConnectionListener(this);
		super.onDestroy();
	}

	@Override
	public void onConnectionSuccessful() {
		Log.i("connect_listener", "云之讯连接成功");
	}

	@Override
	public void onConnectionFailed(UcsReason reason) {
		Log.i("connect_listener", "云之讯连接失败 : " + reason.getReason());
		if (reason.getReason() == 300207) {// 账号在其它地方登录
			Intent intent = new Intent(this, ExitActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
