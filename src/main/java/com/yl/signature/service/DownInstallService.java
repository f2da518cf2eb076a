package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.yl.signature.UI.TaskActivity;
import com.yl.signature.entity.InstallTask;
import com.yl.signature.utils.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装任务的应用。extra "count" 是任务在 TaskActivity.InstallListData 里的位置。
 * 下载到存储卡根目录（文件名取地址最后一段），进度发给 TaskActivity.myhandler（obj 为任务 id）：
 * 1102 进度（arg1 百分比），1103 下载完成（随后打开安装界面），1106 下载中断。
 */
public class DownInstallService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		int count = intent.getIntExtra("count", -1);
		if (TaskActivity.InstallListData == null || count < 0 || count >= TaskActivity.InstallListData.size()) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final InstallTask task = TaskActivity.InstallListData.get(count);
		new Thread() {
			public void run() {
				down(task);
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void send(int what, int arg1, String id) {
		Handler h = TaskActivity.myhandler;
		if (h != null) {
			h.obtainMessage(what, arg1, 0, id).sendToTarget();
		}
	}

	private void down(InstallTask task) {
		String address = task.getAddress();
		if (address == null || address.lastIndexOf("/") < 0) {
			send(1106, 0, task.getId());
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory() + address.substring(address.lastIndexOf("/")).trim());
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("status " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			long done = 0;
			int lastPercent = -1;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				done += len;
				if (total > 0) {
					int percent = (int) (done * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						send(1102, percent, task.getId());
					}
				}
			}
			fos.close();
			is.close();
			if (total > 0 && done < total) {
				throw new java.io.IOException("short read");
			}
			send(1103, 100, task.getId());
			IntentUtils.getInstance().installApk(this, file);
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
			send(1106, 0, task.getId());
		} finally {
			try { if (fos != null) fos.close(); } catch (java.io.IOException ignored) { }
			try { if (is != null) is.close(); } catch (java.io.IOException ignored) { }
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
