package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.yl.signature.UI.TaskActivity;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装任务的应用被启动时上报（extra：id 任务 id、userId、remark），服务器据此发放秀豆。
 * 上报成功（code "200"）后向 TaskActivity.myhandler 发 1104，arg1 为返回的 status（3 表示奖励已发放）。
 */
public class LaunchChangeService extends Service {

	public static final String URL_LAUNCH = "http://www.task-server.example/api/task/launchInstall";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(intent.getStringExtra("id")));
		map.put("userId", String.valueOf(intent.getStringExtra("userId")));
		map.put("remark", String.valueOf(intent.getStringExtra("remark")));
		new Thread() {
			public void run() {
				String result = HttpConnect.MyPost(URL_LAUNCH, map);
				try {
					JSONObject json = new JSONObject(result);
					if ("200".equals(json.optString("code"))) {
						Handler h = TaskActivity.myhandler;
						if (h != null) {
							h.obtainMessage(1104, json.optInt("status"), 0).sendToTarget();
						}
					}
				} catch (Exception e) {
					// 超时（"1"）、出错（"0"）或不是 json：不发消息
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
