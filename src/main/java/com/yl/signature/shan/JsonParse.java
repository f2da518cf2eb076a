/*
 * Turns JSON text or org.json objects into MapBean records that store every value as a string, and
 * into lists of such records. parseToObjMap does the core work. Each list or nested-path parser
 * finds a JSON array, walks it by index and passes each element object to parseToObjMap. Methods
 * that take a String catch JSONException, log it under TAG, and return null or whatever they had
 * built so far. parseToListMap(JSONArray) instead lets the exception reach its caller. Small
 * getters read single fields with defaults, and match tests a string against one fixed pattern.
 */
package com.yl.signature.shan;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName: JsonParse.java
 * @action: Json解析<br>
 */
public class JsonParse {

	private final static String TAG = "JsonParse";

	/**
	 * Malformed text is logged and gives null instead of throwing.
	 */
	public static MapBean parseToObjMap(String json) {
		MapBean map = null;
		try {
			JSONObject obj = new JSONObject(json);
			map = parseToObjMap(obj);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return map;
	}

	/**
	 * Values are read through getString, so numbers, booleans and nested objects or arrays are all
	 * stored as their JSON text. A null object gives null, and an empty object gives an empty
	 * MapBean.
	 */
	public static MapBean parseToObjMap(JSONObject obj) {
		MapBean map = null;
		if (obj != null) {
			map = new MapBean();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();// 属性名
				String value = getString(key, obj);// 属性值

				map.put(key, value);
				// 后续处理
				dealData(map, key, value);
			}
		}
		return map;
	}

	private static void dealData(MapBean map, String key, String value) {
	}

	public static List<MapBean> parseToListMap(JSONArray array) throws JSONException {
		int num = array.length();
		// The capacity is about 110% of the element count plus 5. For 10 elements, 10 * 110 / 100
		// + 5 = 16.
		List<MapBean> list = new ArrayList<MapBean>(num * 110 / 100 + 5);
		for (int i = 0; i < num; i++) {
			// An element that is not a JSON object throws a JSONException out of this method.
			JSONObject obj = array.getJSONObject(i);
			list.add(parseToObjMap(obj));
		}
		return list;
	}

	public static List<MapBean> parseToListMap(String json) {
		List<MapBean> list = null;
		try {
			JSONArray array = new JSONArray(json);
			int num = array.length();
			// The list is assigned before the loop, so a bad element partway through returns the
			// objects parsed before it, not null.
			list = new ArrayList<MapBean>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(parseToObjMap(obj));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * 返回值之解析具体某个字段的value值
	 * 
	 * @param key
	 * @param json
	 * @return
	 */
	public static String parseToGetValue(String key, String json) {
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing key is logged and gives null. A value that is not a string comes back in
			// its string form.
			value = jsonObject.getString(key);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return value;
	}
	
	public static boolean isHaveKey(String keyValue,JSONObject jsonObject){
		  // Gives true only when get finds a mapping. JSONException for an absent key, or any
		  // other exception such as one from a null object, leaves it false.
		  boolean res = false;
		  try {
		   jsonObject.get(keyValue);
		   res = true;
		  } catch (Exception e) {
		   
		  }
		  return res;
	 	}

	/**
	 * 使用key值取出对象数组并解析成MapBean列表
	 * 
	 * @param key
	 * @param json
	 * @return
	 */
	public static List<MapBean> parseToListMap(String key, String json) {
		List<MapBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(!isHaveKey(key,jsonObject)){
				return list;
			}
			// A JSON null reads back through getString as the text "null", so this test treats
			// JSON null, the literal string "null" in any case, and an empty string all as absent,
			// and returns null.
			if("".equals(jsonObject.getString(key))||"null".equals(jsonObject.getString(key).toLowerCase())){
				return list;
			}
			JSONArray array = (JSONArray) jsonObject.get(key);
			int num = array.length();
			list = new ArrayList<MapBean>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(parseToObjMap(obj));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * 按三级key取出对象数组并解析成MapBean列表
	 * 
	 * @param key
	 * @param json
	 * @return
	 */
	public static List<MapBean> parseToListMapNew(String key, String keySecond, String keyThree, String json) {
		List<MapBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Each level is read with getJSONObject or get. A missing key or a non-object at
			// either level throws, is logged, and the method returns null.
			JSONObject jsonObjectLv1 = jsonObject.getJSONObject(key);
			JSONObject jsonObjectLv2 = jsonObjectLv1.getJSONObject(keySecond);
			JSONArray array = (JSONArray) jsonObjectLv2.get(keyThree);
			int num = array.length();
			list = new ArrayList<MapBean>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(parseToObjMap(obj));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * 针对值只有一种以上的情况进行解析 譬如Json 格式如下 [ Json { }, Json { } ]
	 * 
	 * @param json
	 * @return
	 */
	public static List<Object> parseToListObject(String json) {
		List<Object> list = null;
		try {
			JSONArray array = new JSONArray(json);
			int num = array.length();
			// Builds the same MapBean list as parseToListMap, typed as List<Object> so it can sit
			// inside the nested lists of parseToListOfListObject.
			list = new ArrayList<Object>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(parseToObjMap(obj));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * 针对值只有一种以上的情况进行解析 譬如Json 格式如下 [ Json { }, Json { } ]
	 * 
	 * @param array
	 * @return
	 */
	public static List<Object> parseToListObject(JSONArray array) {
		List<Object> list = null;
		try {
			int num = array.length();
			// The list is assigned before the loop, so a bad element returns the MapBeans parsed
			// before it.
			list = new ArrayList<Object>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(parseToObjMap(obj));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * 针对List<List<>>()>
	 * 
	 * @param json
	 * @return
	 */
	public static List<Object> parseToListOfListObject(String json) {
		List<Object> list = null;
		try {
			JSONArray array = new JSONArray(json);
			int num = array.length();
			list = new ArrayList<Object>(num * 110 / 100 + 5);
			for (int i = 0; i < num; i++) {
				// Each top-level element must itself be an array. For example, [[{"a":1}],[]]
				// gives two inner lists, with one MapBean and zero MapBeans.
				list.add(parseToListObject(array.getJSONArray(i)));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return list;
	}

	/**
	 * A missing key is logged and gives "".
	 */
	public static String getString(String key, JSONObject jObj) {
		String value = "";
		try {
			value = jObj.getString(key);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return value;
	}

	/**
	 * A missing or non-boolean value is logged and gives false.
	 */
	public static boolean getBoolean(String key, JSONObject jObj) {
		boolean value = false;
		try {
			value = jObj.getBoolean(key);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return value;
	}

	/**
	 * A missing or non-numeric value is logged and gives 0. org.json converts numbers, so 3.7
	 * gives 3.
	 */
	public static int getInt(String key, JSONObject jObj) {
		int value = 0;
		try {
			value = jObj.getInt(key);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return value;
	}

	public static boolean match(String stringVal) {
		// The whole string must be a lowercase l followed by one or more digits: "l12" matches,
		// while "l" and "xl1" do not.
		Pattern pattern = Pattern.compile("l\\d+");
		Matcher matcher = pattern.matcher(stringVal);
		return matcher.matches();
	}

}
