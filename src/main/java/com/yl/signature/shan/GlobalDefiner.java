/*
 * Process-wide static state: screen size, SDK level, user score, and data lists shared between
 * screens. The lists stay null until other code assigns them, so readers must check for null. It
 * also holds share keys and dialog message codes.
 */
package com.yl.signature.shan;

import com.yl.signature.entity.ReconmmendBean;

import java.util.List;

public class GlobalDefiner {

	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static int VERSION_SDK_INT = 0;

	public static int UserTotalScores = 0;

	public static List<MapBean> RotateDataList = null;

	public static List<MapBean> RecommendDataList = null;
	public static List<MapBean> NewDataList = null;
	public static List<MapBean> HotDataList = null;

	public static List<MapBean> UserDataList = null;
	public static List<SignatureShowBean> ImageDetailRecomBeanList = null;
	//我的签名档
	public static List<SignatureShowBean> MyImageDetailRecomBeanList = null;
	
	public static List<ReconmmendBean> ImageDetailRecomBeanList2 = null;
	
	public static final String ShareKey = "ishow3";
	public static final String ShareKeyOne = "ishowBaidu";
	
	/**
	 * The dialog codes are MSG_BASE + 1 to 3.
	 */
	private static final int MSG_BASE = 0x1000;
	public static final int MSG_DIALOG_OK = MSG_BASE + 1;
	public static final int MSG_DIALOG_CANCEL = MSG_BASE + 2;
	public static final int MSG_DIALOG_DISMISS = MSG_BASE + 3;

}
