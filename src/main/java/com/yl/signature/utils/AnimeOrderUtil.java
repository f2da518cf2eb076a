package com.yl.signature.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 订购表情包（电信短信计费）。result："0" 订购成功，"1001" 没有手机号，"1004" 不是电信用户，
 * "1007" 目标号码错误。计费通道在这里不可用，订购从不成功：电信用户得到 "-1"（未订购）。
 */
public class AnimeOrderUtil {

	public static Map<String, String> onSendMessage(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences share = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		String phone = share.getString("sharedphonenum", "");
		if (!ContentData.checkPhnoeNumLoad(phone)) {
			map.put("result", "1001");
		} else if (!"电信".equals(ContentData.validateMobile(context))) {
			map.put("result", "1004");
		} else {
			map.put("result", "-1");
		}
		return map;
	}
}
