package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通讯录彩铃服务：启动页在开屏动画结束时启动它。应用里没有读取通讯录彩铃
 * （CONTACT_COLOR_RING_TABLE）的地方，也没有为它取数据的接口，所以它启动后即结束。
 */
public class ContactColorRingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
