package com.yl.signature.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * How long ago a post or comment was made, as the lists show it.
 */
public class DateUtil {

	public static String dataFormat(Date now, Date before) {
		if (before == null) {
			return "";
		}
		long seconds = (now.getTime() - before.getTime()) / 1000;
		if (seconds < 60) {
			return "刚刚";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}
		long days = hours / 24;
		if (days < 30) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(before);
	}
}
