package com.yl.signature.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time strings of the app: "yyyy-MM-dd HH:mm:ss" (call logs, display) and epoch milliseconds as
 * digits (the CURRENT_TIME columns of the message tables).
 */
public class TimeUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** now as "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	/** today as "yyyy-MM-dd" */
	public static String getCurrentYearMonthDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** now in epoch milliseconds, as text */
	public static String getSysCurTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Compares two times, each either epoch milliseconds or "yyyy-MM-dd HH:mm:ss": negative when
	 * time1 is earlier, 0 when equal, positive when later. Throws on a null or unreadable time.
	 */
	public static int TwoTimesDif(String time1, String time2) throws ParseException {
		long t1 = toMillis(time1);
		long t2 = toMillis(time2);
		return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
	}

	private static long toMillis(String time) throws ParseException {
		if (time.matches("\\d+")) {
			return Long.parseLong(time);
		}
		return new SimpleDateFormat(PATTERN).parse(time).getTime();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as shown in message lists: "HH:mm" today, "昨天 HH:mm" yesterday,
	 * "MM-dd HH:mm" this year, "yyyy-MM-dd" before. Unreadable text is returned as it is.
	 */
	public static String getConverTime(String time) {
		return convert(time, true);
	}

	/** "yyyy-MM-dd HH:mm:ss" as its day "MM-dd"; unreadable text is returned as it is. */
	public static String getConverTime2(String time) {
		Calendar c = parse(time);
		return c == null ? time : format(c, "MM-dd");
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as shown in the call log list: "HH:mm" today, "昨天" yesterday,
	 * "MM-dd" this year, "yyyy-MM-dd" before. Unreadable text is returned as it is.
	 */
	public static String getConverTime111(String time) {
		return convert(time, false);
	}

	/** The two forms above: withTime adds " HH:mm" to the yesterday and this-year forms. */
	private static String convert(String time, boolean withTime) {
		Calendar c = parse(time);
		if (c == null)
			return time;
		int days = daysAgo(c);
		if (days == 0)
			return format(c, "HH:mm");
		if (days == 1)
			return withTime ? "昨天 " + format(c, "HH:mm") : "昨天";
		if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
			return format(c, withTime ? "MM-dd HH:mm" : "MM-dd");
		return format(c, "yyyy-MM-dd");
	}

	private static Calendar parse(String time) {
		if (time == null)
			return null;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(PATTERN).parse(time));
			return c;
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** whole calendar days between the day of c and today */
	private static int daysAgo(Calendar c) {
		Calendar day = (Calendar) c.clone();
		Calendar today = Calendar.getInstance();
		for (Calendar k : new Calendar[] { day, today }) {
			k.set(Calendar.HOUR_OF_DAY, 0);
			k.set(Calendar.MINUTE, 0);
			k.set(Calendar.SECOND, 0);
			k.set(Calendar.MILLISECOND, 0);
		}
		return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
	}
}
