// Stand-in for the lenovocw utility library's string helpers.
package com.lenovocw.common.useful;

public class StringUtil {
	/** True for null, "" and blanks only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The number s holds, or 0 when it holds none. */
	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** "true" (any case) or "1". */
	public static boolean toBoolean(String s) {
		return s != null && ("1".equals(s.trim()) || "true".equalsIgnoreCase(s.trim()));
	}
}
