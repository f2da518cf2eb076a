package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;

/**
 * 在线上报：HomeFragmentActivity.setOnLine 用闹钟按在线间隔发 "android.receiver.OnLineReceiver"，
 * OnLineReceiver 再启动本服务。每次启动为当前登录用户上报一次在线，应答后结束。
 * 首次上报（"first"）由主页自己发出，这里是之后的定时上报。
 */
public class OnLineService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		UserInfo user = DBService.getInstance(this).selectUserInfo();
		if (user == null || "1".equals(user.getLoginOutStatus())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		NetManager.getInstance().doOnLine(user.getUserId(), "", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
