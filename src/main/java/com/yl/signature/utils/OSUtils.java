package com.yl.signature.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Facts about the installed app and the system: version, package, channel.
 */
public class OSUtils {

	/** Manifest meta-data key that holds the distribution channel. */
	public static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static int getAndroidOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** The full application id, e.g. com.yl.signature. */
	public static String getPackageNameAll(Context context) {
		return context.getPackageName();
	}

	/** The short name the server knows the app by: the last part of the application id. */
	public static String getPackageName(Context context) {
		String all = context.getPackageName();
		return all.substring(all.lastIndexOf('.') + 1);
	}

	/** The channel from the manifest's meta-data, or "" when none is set. */
	public static String getChannelNum(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle md = ai.metaData;
			if (md != null && md.get(CHANNEL_KEY) != null) {
				return String.valueOf(md.get(CHANNEL_KEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
