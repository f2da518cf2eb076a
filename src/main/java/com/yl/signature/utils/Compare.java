package com.yl.signature.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a number belongs: the city of a landline area code (from Attribution) or the carrier of
 * a mobile number (from its first three digits; the app holds no table of mobile number blocks).
 */
public class Compare {

	private static final Map<String, String> CARRIERS = new HashMap<String, String>();
	static {
		put("中国移动", "134", "135", "136", "137", "138", "139", "147", "148", "150", "151", "152", "157", "158",
				"159", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198");
		put("中国联通", "130", "131", "132", "145", "146", "155", "156", "166", "167", "171", "175", "176", "185",
				"186", "196");
		put("中国电信", "133", "149", "153", "162", "173", "174", "177", "180", "181", "189", "190", "191", "193",
				"199");
		put("虚拟运营商", "165", "170");
		put("中国广电", "192");
	}

	private static void put(String carrier, String... prefixes) {
		for (String p : prefixes) {
			CARRIERS.put(p, carrier);
		}
	}

	/** The number without a +86, 0086 or 86 country prefix and without spaces or dashes. */
	private static String local(String number) {
		String n = number.replaceAll("[\\s-]", "");
		if (n.startsWith("+86")) {
			return n.substring(3);
		}
		if (n.startsWith("0086")) {
			return n.substring(4);
		}
		if (n.startsWith("86") && n.length() > 11) {
			return n.substring(2);
		}
		return n;
	}

	/** The area code the number starts with (3 or 4 characters), or null. */
	public static String getAttr(String number) {
		Map<String, String> map = Attribution.getInstance().getMap();
		for (int len = 3; len <= 4; len++) {
			if (number.length() >= len && map.containsKey(number.substring(0, len))) {
				return number.substring(0, len);
			}
		}
		return null;
	}

	/** True when the number starts with a known landline area code. */
	public static boolean isAttr(String number) {
		return getAttr(number) != null;
	}

	/** True when the number (country prefix allowed) starts with a mobile carrier's block. */
	public static boolean isCarr(String number) {
		String n = local(number);
		return n.length() >= 3 && CARRIERS.containsKey(n.substring(0, 3));
	}

	/** True for a complete mobile number: 11 digits of a carrier's block (country prefix allowed). */
	public static boolean isCarr2(String number) {
		String n = local(number);
		return n.matches("1\\d{10}") && CARRIERS.containsKey(n.substring(0, 3));
	}

	/**
	 * The place or carrier of a number or its first digits, "未知" when neither is known.
	 * type 0 is the only kind of answer the app asks for (place, else carrier).
	 */
	public static String getGuiShuDi(String number, int type) {
		String attr = getAttr(number);
		if (attr != null) {
			return Attribution.getInstance().getMap().get(attr);
		}
		if (isCarr(number)) {
			return CARRIERS.get(local(number).substring(0, 3));
		}
		return "未知";
	}

	/** What the dial pad and call screen show for a number being typed or called ("" while under 3 digits). */
	public static String doCompare(String number) {
		if (number == null || number.length() < 3) {
			return "";
		}
		return getGuiShuDi(number, 0);
	}
}
