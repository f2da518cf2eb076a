package com.yl.signature.myerror;

import android.app.Activity;
import android.util.Log;

import com.yl.signature.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获的异常先写进日志文件，再交给原来的处理者。只装一次。
 */
public class MyErroUtil {

	private static boolean installed = false;

	public static synchronized void setMyError(Activity activity) {
		if (installed) {
			return;
		}
		installed = true;
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				try {
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					LogUtils.LogForText(MyErroUtil.class, sw.toString(), 2);
				} catch (Throwable ignore) {
					Log.e("MyErroUtil", "log failed", ignore);
				}
				if (old != null) {
					old.uncaughtException(t, e);
				}
			}
		});
	}
}
