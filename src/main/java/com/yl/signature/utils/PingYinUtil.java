package com.yl.signature.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Chinese characters to pinyin (lower case, no tones; "ü" as "v"), through pinyin4j. Other
 * characters are kept as they are. A character with several readings takes the first one.
 */
public class PingYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The pinyin of one character, or null when it is not a Chinese character. */
	private static String spell(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return all == null || all.length == 0 ? null : all[0];
		} catch (Exception e) {
			return null;
		}
	}

	/** Full pinyin of the text, e.g. "张三" → "zhangsan". */
	public static String getPingYin(String inputString) {
		StringBuilder sb = new StringBuilder();
		for (char c : inputString.toCharArray()) {
			String s = spell(c);
			sb.append(s == null ? String.valueOf(c) : s);
		}
		return sb.toString();
	}

	/** First letter of each character's pinyin, e.g. "张三" → "zs". */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String s = spell(c);
			sb.append(s == null ? c : s.charAt(0));
		}
		return sb.toString();
	}
}
