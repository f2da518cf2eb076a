/*
 * Holds dialog message ids, preference key names, screen-size and score fields, and a check for
 * whether an active network is connected.
 */
package com.yl.gamechannelsdk.define;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalDefiner {
	/**
	 * Dialog ids follow this base, giving 0x1001 to 0x1003.
	 */
	private final static int MSG_BASE = 0x1000;
	public final static int MSG_DIALOG_OK = MSG_BASE + 1;
	public final static int MSG_DIALOG_CANCEL = MSG_BASE + 2;
	public final static int MSG_DIALOG_DISMISS = MSG_BASE + 3;

	public static final String ShareKey = "ishow3";
	public static final String ShareKeyOne = "ishowBaidu";
	/*
	 * 取得是否能够联网的状态
	 */
	public static boolean IsHaveInternet(Context context) {
		// Returns false when no network is active or connected, or when the lookup throws.
		boolean retStatus = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				retStatus = true;
			}
		} catch (Exception e) {
		}

		return retStatus;
	}

	// 屏幕宽和高
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;

	public static int VERSION_SDK_INT = 0;

	// 积分
	public static int UserTotalScores = 0;

}
