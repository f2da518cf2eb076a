/*
 * Holds one parsed record as string keys and values plus a checked flag. Values stay strings, and
 * the typed getters parse them on every read.
 */
package com.yl.signature.shan;

import java.util.HashMap;

/**
 * @Description: 解析对象
 */

public class MapBean {
	private boolean checked;
	// 属性集合
	private HashMap<String, String> map = null;

	public MapBean() {
		super();
		if (map == null) {
			map = new HashMap<String, String>();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * @return 属性集合
	 */
	public HashMap<String, String> getMap() {
		return map;
	}

	/**
	 * 设置属性集合
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	/**
	 * 设置属性值
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.remove(key);
		map.put(key, value);
	}

	/**
	 * 获取属性值
	 * 
	 * @param key
	 * @return value
	 */
	public String get(String key) {
		// A missing key or a null map gives "" instead of null.
		String tmp = null;
		if (map == null) {
			tmp = "";
		} else {
			tmp = map.get(key);

			if (tmp == null) {
				tmp = "";
			}
		}
		return tmp;
	}

	public int getInt(String key) {
		int tmp = 0;

		if (map == null) {
			tmp = 0;
		} else {
			// A missing key passes null to Integer.parseInt, which throws NumberFormatException.
			// Only a null map gives 0.
			tmp = Integer.parseInt(map.get(key));
		}
		return tmp;
	}

	public boolean getBoolean(String key) {
		boolean tmp = false;
		if (map == null) {
			tmp = false;
		} else {
			// Boolean.parseBoolean is true only for "true" in any case, so a missing key or any
			// other text gives false.
			tmp = Boolean.parseBoolean(map.get(key));
		}
		return tmp;
	}

	public long getLong(String key) {
		long tmp = 0;
		if (map == null) {
			tmp = 0;
		} else {
			// As in getInt, a missing or non-numeric value throws NumberFormatException.
			tmp = Long.parseLong(map.get(key));
		}
		return tmp;
	}

}
