package com.yl.gamechannelsdk.utils;

import android.util.Log;

/**
 * 日志输出。
 */
public class MyLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
