package com.yl.signature.UI.egg;

import java.util.HashMap;

/**
 * 解析结果：一条 json 对象的键值，另带图标地址和缓存键（IconBean）
 */
public class MapBean extends IconBean {
	private HashMap<String, String> map = new HashMap<String, String>();

	public HashMap<String, String> getMap() {
		return map;
	}

	public void put(String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
	}

	/** 没有这个键时为 "" */
	public String get(String key) {
		String v = map == null ? null : map.get(key);
		return v == null ? "" : v;
	}
}
