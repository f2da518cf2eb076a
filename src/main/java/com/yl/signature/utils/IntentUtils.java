package com.yl.signature.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包、简单的 GET 请求
 */
public class IntentUtils {

	private static IntentUtils instance;

	public static synchronized IntentUtils getInstance() {
		if (instance == null) {
			instance = new IntentUtils();
		}
		return instance;
	}

	/** 打开系统安装界面 */
	public void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** GET 请求的返回内容；超时或出错时为 "" */
	public static String getHttpResult(String url) {
		String result = HttpConnect.getHttpString(url);
		if (result == null || HttpConnect.TIMEOUT.equals(result)) {
			return "";
		}
		return result;
	}
}
