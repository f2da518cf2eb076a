package com.yl.signature.constant;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.yl.signature.R;

public class CommonUtil {

	private static final String[] CONSTELLATIONS = { "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯",
			"水瓶", "双鱼" };
	private static final int[] CONSTELLATION_ICONS = { R.drawable.xingzuo_baiyang, R.drawable.xingzuo_jinniu,
			R.drawable.xingzuo_shaungzi, R.drawable.xingzuo_juxie, R.drawable.xingzuo_shizi, R.drawable.xingzuo_chunv,
			R.drawable.xingzuo_tianping, R.drawable.xingzuo_tianxie, R.drawable.xingzuo_sheshou,
			R.drawable.xingzuo_mojie, R.drawable.xingzuo_shuiping, R.drawable.xingzuo_shuangyu };

	/**
	 * Shows the icon of a constellation name such as "白羊座" in the view; hides the view when the
	 * name is none of the twelve.
	 */
	public static void getConstellation(ImageView view, String constellation) {
		for (int i = 0; i < CONSTELLATIONS.length; i++) {
			if (constellation != null && constellation.contains(CONSTELLATIONS[i])) {
				view.setImageResource(CONSTELLATION_ICONS[i]);
				view.setVisibility(View.VISIBLE);
				return;
			}
		}
		view.setVisibility(View.GONE);
	}

	/** IMSI of the SIM, "" when there is none or it may not be read */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Whether the sent box holds the message with this content sent to this number; false also
	 * when the messages may not be read.
	 */
	public static boolean getSmsInfo(Context context, String phone, String content) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/sent"), new String[] { "_id" },
					"address = ? and body = ?", new String[] { phone, content }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
