package com.yl.signature.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：level 0 调试、1 信息、2 错误。LogForText 另外追加写到存储卡的日志文件。
 */
public class LogUtils {

	public static final String LOG_PATH = ContentData.BASE_PATH + "/logs/";

	public static void LogForClass(Class<?> cls, String msg, int level) {
		String tag = cls == null ? "LogUtils" : cls.getSimpleName();
		switch (level) {
		case 0:
			Log.d(tag, String.valueOf(msg));
			break;
		case 1:
			Log.i(tag, String.valueOf(msg));
			break;
		default:
			Log.e(tag, String.valueOf(msg));
			break;
		}
	}

	public static void LogForText(Class<?> cls, String msg, int level) {
		LogForClass(cls, msg, level);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
		FileWriter fw = null;
		try {
			new File(LOG_PATH).mkdirs();
			fw = new FileWriter(LOG_PATH + day + ".txt", true);
			fw.write(time + " " + (cls == null ? "" : cls.getSimpleName()) + " " + msg + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** 建立本地要用的目录 */
	public static void createFileAll() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		String[] dirs = { ContentData.BASE_USER_PICS, ContentData.BASE_SUBJECT_PICS, ContentData.BASE_SUBJECT_INFO,
				ContentData.BASE_SUBJECT_ZIP, LOG_PATH };
		for (String d : dirs) {
			File f = new File(d);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
}
