package com.yl.signature.constant;

import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.UserInfo;

import java.io.File;

/**
 * 全局常量: shared state of the running app, storage folders, icons and image options.
 */
public class Constants {

	/** values shared by the screens while the app runs */
	public static class Constant {
		// 应用授权 of the signed-in user (set at sign-in)
		public static String APP_KEY;
		public static String APP_SECRET;
		public static String APP_USERID;
		/** 默认呼叫方式, stored under userId + "MORENHUJIAOFANGSHI": 总是询问, 免费电话, 普通电话 */
		public static final String[] HUJIAOFANGSHI = { "0", "1", "2" };
		/** number of the outgoing call the app placed, until the call ends */
		public static String CALL_OUT_PHONE_NUM;
		/** true when the app itself sent the last outgoing call */
		public static boolean IS_APP_SENDED = false;
		/** the dial screen loads its ad on the next resume */
		public static boolean NEED_LOAD_AD = true;
		/** the caller-show list reloads on the next resume */
		public static boolean NEED_REFRASH = false;
		/** "1" when a newer version is offered, "0" when not */
		public static String HAS_UPDATE = "0";
		/** which order screen started the WeChat payment; "-1" none */
		public static String WECHAT_ORDER_PAGE = "-1";
		/** name of the screen in front, "" none */
		public static String CURRENT_ACTIVITY = "";
		/** ring volume before the app changed it */
		public static int CURRENT_COLUME;
		/** the caller-show video playing now */
		public static CRVideo CURRENT_VIDEO;
		/** the color ring being downloaded now */
		public static ColorRingBean CURRENT_DOWN_COLORRINGBEAN;
	}

	/** folders of the app on the external storage */
	public static class FolderConstants {
		private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "signature";
		public static final String AD_FOLDER = ROOT_FOLDER + File.separator + "ad";
		public static final String COLOR_RING_FOLDER = ROOT_FOLDER + File.separator + "colorring";
		public static final String DOWNLOAD_FOLDER = ROOT_FOLDER + File.separator + "download";
		public static final String LDX_BGPHONE_FOLDER = ROOT_FOLDER + File.separator + "ldxbg";
		public static final String TITLE_FOLDER = ROOT_FOLDER + File.separator + "title";
		public static final String VOICE_PATH = ROOT_FOLDER + File.separator + "voice";
	}

	public static class ImageConstants {
		/** call log type: 呼入, 呼出, 未接, 免费电话 */
		public static final int[] CALLOGS_ICONS = { R.drawable.calllog_huru_icon, R.drawable.calllog_huchu_icon,
				R.drawable.calllog_weijie_icon, R.drawable.calllog_mianfei_icon };
		/** call log type as text: 呼入, 呼出, 未接 */
		public static final int[] CALLOGS_TXT_ICONS = { R.drawable.calllog_huru_txt_icon,
				R.drawable.calllog_huchu_txt_icon, R.drawable.calllog_weijie_txt_icon };
		/** default contact heads */
		public static final int[] TITLE_ICONS = { R.drawable.title_icon_0, R.drawable.title_icon_1,
				R.drawable.title_icon_2, R.drawable.title_icon_3, R.drawable.title_icon_4 };
		/** colours of the flash-signal groups */
		public static final String[] FLASHSIGNAL_GROUP_COLORD = { "#FF7E5B", "#4FC1E9", "#8CC152" };
	}

	/** Universal Image Loader options */
	public static class ImageOptionsConstants {
		/** contact photo from a local file */
		public static final DisplayImageOptions CONTACT_HEAD_OPTION = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.title_icon_0).showImageOnFail(R.drawable.title_icon_0)
				.cacheInMemory(true).build();
		/** head of the other side on the call screens */
		public static final DisplayImageOptions IN_CALL_HEAD_OPTION = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang).showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static class CacheConstants {
		/** the signed-in user, kept in memory */
		public static UserInfo USER;
	}
}
