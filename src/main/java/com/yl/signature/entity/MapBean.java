/*
 * Wraps a String-to-String HashMap with a checked flag and typed getters. A missing map or key
 * gives an empty string; the int, boolean and long getters return whatever StringUtil gives for
 * that value.
 */
package com.yl.signature.entity;

import com.lenovocw.common.useful.StringUtil;

import java.util.HashMap;

/**
 * 类说明：其余数据封装类
 */
public class MapBean
{

	private boolean checked;

	private HashMap<String, String> map = null;

	public MapBean()
	{
		if (map == null)
		{
			map = new HashMap<String, String>();
		}
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	/**
	 * @return the map
	 */
	public HashMap<String, String> getMap()
	{
		return map;
	}

	/**
	 * @param map
	 *            the map to set
	 */
	public void setMap(HashMap<String, String> map)
	{
		// Accepts null; every accessor below checks for a null map, and put creates a new one.
		this.map = map;
	}

	public void put(String key, String value)
	{
		if (map == null)
			map = new HashMap<String, String>();
		map.remove(key);
		map.put(key, value);
	}

	public String get(String key)
	{
		if (map == null)
			return "";

		// A missing key and a null map both give "", so callers never receive null here.
		String value = map.get(key);
		if (value == null)
			value = "";

		return value;
	}

	public int getInt(String key)
	{
		if (map == null)
			return 0;
		return StringUtil.toInt(map.get(key));
	}

	public boolean getBoolean(String key)
	{
		if (map == null)
			return false;
		return StringUtil.toBoolean(map.get(key));
	}

	public long getLong(String key)
	{
		if (map == null)
			return 0;
		return StringUtil.toLong(map.get(key));
	}
}
