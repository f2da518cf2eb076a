package com.yl.signature.utils;

import android.os.Environment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于字符串的一些转换和判断。(* 此类不能有打印log)
 * 
 * 
 */
public class StringUtils{
	
	
	
	/**
	 * 生成32位，长度的字符串。
	 * 
	 * @return Str
	 */
	public static String uuid32len() {
		// The 36-character UUID text minus its four hyphens leaves 32 hex characters.
		UUID id = UUID.randomUUID();
		String str = id.toString();
		str = str.replace("-", "");
		return str;
	}
	
	/**
	 * 判断集合是否为空？ 是返回true:否 返回 false。
	 * 
	 * @param ist
	 * @return boolean
	 */
	public static boolean isList(List<?> ist) {
		// A null list counts as empty, so callers need no separate null check.
		if (ist == null || ist.size() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为空字符串，空返回true,有值返回false。
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s) {
		// A whitespace-only string does not count as empty here.
		if (s == null || s.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断sd卡。
	 * 
	 * @return String
	 */
	public static String checkSd() {
		String status = Environment.getExternalStorageState();
		// The checks run in this order. An empty return means storage is mounted and writable.
		if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return "对不起，你的sd没有插入或者没有音乐文件。";
		}
		if (status.equals(Environment.MEDIA_SHARED)) {
			return "对不起，当你连接USB的时候程序不能运行。";
		}
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return "对不起，如果你没有sd卡，程序将不能运行。";
		}
		return "";
	}

	/**
	 * 从{"state":0/1,"dataList":[]}中解析 dataList 列表
	 * 
	 * @return List
	 */
	public static List<?> getDataList(JSONObject js, Type type) {
		// Returns null if dataList is missing or cannot be parsed. The cast is unchecked, so the
		// element type comes only from type.
		List<?> list = null;
		try {
			JSONArray ja = js.getJSONArray("dataList");
			Gson gs = new Gson();
			list = (List<?>) gs.fromJson(ja.toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查看JSON是否请求成功。
	 * 
	 * @param json
	 * @return boolean
	 */
	public static boolean JSONOK(JSONObject json) {
		boolean boo = false;
		try {
			// code may be a JSON number or a string. getString turns the number 200 into "200", so
			// both forms pass.
			if (json != null && !json.isNull("code")) {
				if("200".equals(json.getString("code"))){
					boo = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return boo;
	}

	/**
	 * 读取布尔值，键不存在或为 null 时返回默认值
	 * 
	 * @param key
	 * @param json
	 * @param defValue
	 * @return
	 * @throws Exception
	 */
	public static boolean booleanGetValue(String key, JSONObject json, boolean defValue) throws Exception{
		if (!json.isNull(key)) {
			// A value of the wrong type throws, and the default is not returned.
			return json.getBoolean(key);
		}
		return defValue;
	}
	
	/**
	 * 读取字符串，键不存在或为 null 时返回默认值
	 * 
	 * @param key
	 * @param json
	 * @param defValue
	 * @return
	 * @throws Exception
	 */
	public static String StringGetValue(String key, JSONObject json, String defValue) throws Exception{
		if (!json.isNull(key)) {
			return json.getString(key);
		}
		return defValue;
	}

	/**
	 * 读取整数，键不存在或为 null 时返回默认值
	 * 
	 * @param key
	 * @param json
	 * @param defValue
	 * @return
	 * @throws Exception
	 */
	public static int IntGetValue(String key, JSONObject json, int defValue) throws Exception {
		if (!json.isNull(key)) {
			return json.getInt(key);
		}
		return defValue;
	}
	
	/**
	 * 读取浮点数，键不存在或为 null 时返回默认值
	 * 
	 * @param key
	 * @param json
	 * @param defValue
	 * @return
	 * @throws Exception
	 */
	public static double doubleGetValue(String key, JSONObject json, double defValue) throws Exception{
		if (!json.isNull(key)) {
			return json.getDouble(key);
		}
		return defValue;
	}

	/**
	 * null 或 "null" 转为 "0"
	 * 
	 * @param value
	 * @return
	 */
	public static String toModeInt(String value) {
		// Only the exact lowercase text "null" is mapped; other casings pass through unchanged.
		if (value == null || "null".equals(value)) {
			return "0";
		}
		return value;
	}

	/**
	 * null 或 "null" 转为空字符串
	 * 
	 * @param value
	 * @return
	 */
	public static String toModeString(String value) {
		if (value == null || "null".equals(value)) {
			return "";
		}
		return value;
	}

}
