/*
 * Holds a user id, a phone number, a version string and an in-use flag, and can render them as a
 * JSON string with the same key names.
 */
package com.yl.signature.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean {

	private String userId;

	private String phoneNum;

	private String versionNum;

	private boolean isUsing;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public boolean isUsing() {
		return isUsing;
	}

	public void setUsing(boolean isUsing) {
		this.isUsing = isUsing;
	}

	public UserInfoBean(){
		
	}
	public UserInfoBean(String userId, String phoneNum, String versionNum, boolean isUsing) {
		super();
		this.userId = userId;
		this.phoneNum = phoneNum;
		this.versionNum = versionNum;
		this.isUsing = isUsing;
	}

	/**
	 * Builds a JSONObject with the keys userId, phoneNum, versionNum and isUsing; org.json drops
	 * any key whose value is null, so a null phoneNum leaves that key out. Returns null on
	 * JSONException.
	 */
	public static String ToJsonString(UserInfoBean userInfo) {
		String result = null;
		JSONObject jb = new JSONObject();
		try {
			jb.put("userId", userInfo.getUserId());
			jb.put("phoneNum", userInfo.getPhoneNum());
			jb.put("versionNum", userInfo.getVersionNum());
			jb.put("isUsing", userInfo.isUsing());
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
		// Writes the JSON to the error log under the tag jw on every successful call.
		Log.e("jw", jb.toString());
		result = jb.toString();
		return result;
	}

}
