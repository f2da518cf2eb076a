/*
 * Orders contacts by the uppercase first letter of the pinyin form of their names, with blank
 * initials first; sort sorts the given list in place and returns that same list.
 */
package com.yl.signature.utils;

import com.yl.signature.bean.Contacts;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinComparatorTest implements Comparator<Contacts> {

	/******************** 静态方法 ********************/

	// 按姓名拼音首字母排序
	public static List<Contacts> sort(List<Contacts> strList) {
		PinyinComparatorTest comp = new PinyinComparatorTest();
		Collections.sort(strList, comp);
		return strList;
	}

	@Override
	public int compare(Contacts c1, Contacts c2) {
		// 汉字转换成拼音，并且截取首字的大写
		int temp;
		// Take at most the first character; an empty pinyin string yields an empty initial.
		String p1 = PingYinUtil.getPingYin(c1.getName()).toUpperCase();
		// Only the first letter counts, so names with the same initial compare as equal, and
		// Collections.sort, being stable, keeps them in their original order.
		String s1 = p1.substring(0, Math.min(1, p1.length()));
		String p2 = PingYinUtil.getPingYin(c2.getName()).toUpperCase();
		String s2 = p2.substring(0, Math.min(1, p2.length()));
		// 首字母为空的排在前面，否则按首字母比较
		if (isEmpty(s1) && isEmpty(s2))
			temp = 0;
		else if (isEmpty(s1))
			temp = -1;
		else if (isEmpty(s2))
			temp = 1;
		else
			temp = s1.compareTo(s2);
		return temp;
	}

	private boolean isEmpty(String str) {
		return "".equals(str.trim());
	}

}
