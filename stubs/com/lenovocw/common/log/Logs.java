// Stand-in for the lenovocw utility library's logger.
package com.lenovocw.common.log;

import android.util.Log;

public class Logs {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable t) {
		Log.i(tag, String.valueOf(msg), t);
	}
}
