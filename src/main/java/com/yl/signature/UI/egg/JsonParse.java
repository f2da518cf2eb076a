/*
 * Turns JSON text or org.json values into MapBean maps of string values, lists of those maps, or
 * lists of strings. Every key of an object is read through getString, stored in the MapBean, and
 * then passed to dealData, which turns image keys into absolute URLs saved as the bean's icon URL.
 * A non-empty sns_picurl is applied after all keys and overrides any earlier icon URL. Most
 * methods swallow JSON errors and return null or a partly filled list, but
 * parseToListMap(JSONArray) throws them.
 */
package com.yl.signature.UI.egg;

import com.lenovocw.common.useful.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {



	/**
	 * @param json
	 * @return MapBean
	 */
	public static MapBean parseToObjMap(String json) {
		MapBean mapBean = null;
		try {
			// Text that is not a valid JSON object raises JSONException, which is caught here, so
			// the method returns null.
			JSONObject jsonObject = new JSONObject(json);
			mapBean = parseToObjMap(jsonObject);
		} catch (JSONException e) {
		}
		return mapBean;
	}
	
	/***
	 * 将jsonobject 转换成String;
	 * @param obj
	 * @return
	 */
	public static String parseToString(JSONObject obj){
		String str = null;
		if(obj != null){
			str = obj.toString();
		}
		return str;
	}
	
	/**
	 * @param obj 
	 * @return MapBean
	 */
	public static MapBean parseToObjMap(JSONObject obj) {
		MapBean s = null;

		if (obj != null) {
			s = new MapBean();
			Iterator<String> it = obj.keys();
			String key;
			String value;
			while (it.hasNext()) {
				key = it.next();
				// Values go through getString, so a key whose read fails is stored as "".
				value = getString(key, obj);
				s.put(key, value);
				//对一些特殊的需要处理的key,value加工
				dealData(s, key, value);
			}
			// A value starting with "/" gets the image host prefix. Any other non-empty value,
			// such as a full http link, is used as it stands.
			if(s.get("sns_picurl") != null && !"".equals(s.get("sns_picurl"))){
				String pic = s.get("sns_picurl");
				if(pic.startsWith("/")){
					pic = "http://www.imagehost.example/api" + pic;
				}
				s.setIconurl(pic);
			}
		}
		return s;
	}

	/**
	 * @param ja 
	 * @return List<MapBean>
	 * @throws JSONException
	 */
	public static List<MapBean> parseToListMap(JSONArray ja)
			throws JSONException {
			List<MapBean> listMap;
			int len = ja.length();
			// The list is presized to 110% of the array length plus 5, so a 20-element array gives
			// a capacity of 22 + 5 = 27.
			listMap = new ArrayList<MapBean>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				// An element that is not an object throws JSONException out of this method, unlike
				// the String overload below.
				listMap.add(parseToObjMap(ja.getJSONObject(i)));
			}
			return listMap;
	}
	public static List<MapBean> parseToListMap(String json) {
		List<MapBean> listMap = null;
		try {
			JSONArray ja = new JSONArray(json);
			int len = ja.length();
			// The list exists before the loop, so a failure partway through returns the maps
			// parsed so far. Null comes back only when the text is not an array at all.
			listMap = new ArrayList<MapBean>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				listMap.add(parseToObjMap(ja.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return listMap;
	}

	public static List<String> parseToListString(String json) {
		List<String> listMap = null;
		try {
			JSONArray ja = new JSONArray(json);
			int len = ja.length();
			listMap = new ArrayList<String>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				// Every exception is caught here, not just JSONException.
				listMap.add(ja.getString(i));
			}
		} catch (Exception e) {
		}
		return listMap;
	}

	public static List<Object> parseToListObject(String json) {
		List<Object> listMap = null;
		try {
			JSONArray ja = new JSONArray(json);
			int len = ja.length();
			listMap = new ArrayList<Object>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				listMap.add(parseToObjMap(ja.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return listMap;
	}
	
	
	public static List<Object> parseToListObject(JSONArray ja) {
		List<Object> listMap = null;
		try {
			
			int len = ja.length();
			listMap = new ArrayList<Object>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				listMap.add(parseToObjMap(ja.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return listMap;
	}

	public static List<Object> parseToListOfListObject(String json) {
		List<Object> listMap = null;
		try {
			JSONArray ja = new JSONArray(json);
			int len = ja.length();
			listMap = new ArrayList<Object>(len * 110 / 100 + 5);
			for (int i = 0; i < len; i++) {
				// Each element must itself be an array. Its objects become a nested list, giving
				// one inner list per element.
				listMap.add(parseToListObject(ja.getJSONArray(i)));
			}
		} catch (JSONException e) {
		}
		return listMap;
	}

	/**
	 * @param key
	 * @param jo
	 * @return String
	 */
	public static String getString(String key, JSONObject jo) {

		// A missing key or failed read yields "" here, false in getBoolean and 0 in getInt.
		String result = "";
		try {
			result = jo.getString(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * @param key
	 * @param jo
	 * @return boolean
	 */
	public static boolean getBoolean(String key, JSONObject jo) {

		boolean result = false;
		try {
			result = jo.getBoolean(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * @param key
	 * @param jo
	 * @return int
	 */
	public static int getInt(String key, JSONObject jo) {

		int result = 0;
		try {
			result = jo.getInt(key);
		} catch (JSONException e) {
		}
		return result;
	}
	
	
	
	
	
	/**
	 * 对经过json解析后的产生key和value做特殊的处理，图片相关的key拼装成完整的图片url。
	 * @param s 存放结果的MapBean
	 * @param key
	 * @param value key对应的值
	 */
	private static void dealData(MapBean s, String key, String value) {
		// The key is matched case-insensitively against six image-related names.
		if (key.equalsIgnoreCase("icon") || key.equalsIgnoreCase("img") || key.equalsIgnoreCase("image")
				|| key.equalsIgnoreCase("PICURL") || key.equalsIgnoreCase("from_user_picurl")
				|| key.equalsIgnoreCase("user_icon")) {//匹配所有关于
																		// 拼装图片url
			if (!StringUtil.isEmpty(value) && !value.startsWith("http")) {
				StringBuffer sb = EggStringUtil.getBuffer("http://www.imagehost.example/api".length() + value.length() + 5);
				if (value.startsWith("/")) {
					sb.append("http://www.imagehost.example/api").append(value);
				} else {
					sb.append("http://www.imagehost.example/api").append("/").append(value);
				}
				s.setIconurl(sb.toString());
			} else {
				s.setIconurl(value);
			}
		}
	}
}
