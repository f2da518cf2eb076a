package com.yl.signature.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.yl.signature.bean.Contacts;
import com.yl.signature.cache.ContactCache;

/**
 * Loads the phone's contacts into ContactCache and searches them from the dial pad's T9 keys.
 */
public class ContactsHelper {

	private static ContactsHelper instance;

	private final Context context;
	/** The contacts the dial pad searches, each with its name split into pinyin units. */
	private List<Contacts> t9Contacts = new ArrayList<Contacts>();
	private List<String[]> t9Units = new ArrayList<String[]>();

	private ContactsHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContactsHelper(context);
		}
		return instance;
	}

	/**
	 * Reads every phone number of every contact (blocking), sorts them by pinyin, puts them into
	 * ContactCache and sends handler message 0 with the list.
	 */
	public void startLoadContacts(Handler handler) {
		List<Contacts> list = loadContacts(context.getContentResolver());
		ContactCache.getInstance().setContactCache(list);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(0, list));
		}
	}

	/** One Contacts per phone number, sorted by sort key; a number is listed once per contact. */
	public static List<Contacts> loadContacts(ContentResolver cr) {
		List<Contacts> list = new ArrayList<Contacts>();
		Cursor c = cr.query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (c == null) {
			return list;
		}
		Set<String> seen = new HashSet<String>();
		try {
			while (c.moveToNext()) {
				String id = c.getString(0);
				String number = c.getString(2);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				number = number.replaceAll("[\\s-]", "");
				if (!seen.add(id + "|" + number)) {
					continue;
				}
				String name = c.getString(1);
				if (TextUtils.isEmpty(name)) {
					name = number;
				}
				Contacts contact = new Contacts();
				contact.setId(id);
				contact.setName(name);
				contact.setPhoneNumber(number);
				contact.setSortKey(sortKey(name));
				list.add(contact);
			}
		} finally {
			c.close();
		}
		Collections.sort(list, Contacts.mAscComparator);
		return list;
	}

	/** The contacts tab's rows: one per contact (its first number), in the order of the list. */
	public static List<Contacts> onePerContact(List<Contacts> contacts) {
		List<Contacts> list = new ArrayList<Contacts>();
		Set<String> seen = new HashSet<String>();
		for (Contacts c : contacts) {
			if (seen.add(c.getId())) {
				list.add(c);
			}
		}
		return list;
	}

	/** The name's pinyin; names not starting with a letter get "#" first, so they sort to the top. */
	private static String sortKey(String name) {
		String pinyin = PingYinUtil.getPingYin(name);
		char first = pinyin.length() == 0 ? '#' : Character.toLowerCase(pinyin.charAt(0));
		return first >= 'a' && first <= 'z' ? pinyin : "#" + pinyin;
	}

	/** Takes the contacts the dial pad searches from now on. */
	public void parseContacts(List<Contacts> contacts) {
		List<Contacts> list = new ArrayList<Contacts>(contacts);
		List<String[]> units = new ArrayList<String[]>();
		for (Contacts c : list) {
			units.add(units(c.getName()));
		}
		t9Contacts = list;
		t9Units = units;
	}

	/**
	 * The contacts whose number contains the keys, or whose name's pinyin matches them: from any
	 * character on, each following character by its first letters up to its full pinyin (so "zs",
	 * "zhangs" and "zhangsan" all find 张三 through 94, 942646, 94264726). Each found contact's
	 * match keywords hold the matched part of its number or name.
	 */
	public List<Contacts> parseT9InputSearchContacts(String keys) {
		List<Contacts> result = new ArrayList<Contacts>();
		if (TextUtils.isEmpty(keys)) {
			return result;
		}
		for (int i = 0; i < t9Contacts.size(); i++) {
			Contacts c = t9Contacts.get(i);
			String matched = null;
			if (c.getPhoneNumber() != null && c.getPhoneNumber().contains(keys)) {
				matched = keys;
			} else {
				String[] u = t9Units.get(i);
				for (int start = 0; start < u.length && matched == null; start++) {
					int end = matchUnits(u, start, keys, 0);
					if (end > 0) {
						matched = c.getName().substring(start, end);
					}
				}
			}
			if (matched != null) {
				c.setMatchKeywords(new StringBuffer(matched));
				result.add(c);
			}
		}
		return result;
	}

	/** Matches keys[pos..] against units from index u on; returns the index after the last unit used, or -1. */
	private static int matchUnits(String[] units, int u, String keys, int pos) {
		if (u >= units.length || units[u] == null) {
			return -1;
		}
		String code = units[u];
		for (int k = Math.min(code.length(), keys.length() - pos); k >= 1; k--) {
			if (!keys.regionMatches(pos, code, 0, k)) {
				continue;
			}
			if (pos + k == keys.length()) {
				return u + 1;
			}
			int end = matchUnits(units, u + 1, keys, pos + k);
			if (end > 0) {
				return end;
			}
		}
		return -1;
	}

	/** The T9 keys of each character of the name: its pinyin's keys, or for a letter or digit its own key. */
	private static String[] units(String name) {
		String[] units = new String[name.length()];
		for (int i = 0; i < name.length(); i++) {
			units[i] = toKeys(PingYinUtil.getPingYin(String.valueOf(name.charAt(i))));
		}
		return units;
	}

	private static final String KEYS = "22233344455566677778889999";

	/** Letters to their phone keys, digits kept, anything else dropped (null when nothing is left). */
	private static String toKeys(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toLowerCase().toCharArray()) {
			if (ch >= 'a' && ch <= 'z') {
				sb.append(KEYS.charAt(ch - 'a'));
			} else if (ch >= '0' && ch <= '9') {
				sb.append(ch);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
