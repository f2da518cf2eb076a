/*
 * Builds a UserInfo from a login response whose top level holds six nested objects (user,
 * packagePhone, appInfo, userPrivateInfo, showbAccount and userDesc), read in that order. Each
 * nested object is required via getJSONObject, but every field inside it uses optString, so an
 * absent field becomes an empty string.
 */
package com.yl.signature.json;

import com.yl.signature.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveLoginResult {
	public static UserInfo resolveLoginResult(String data) {
		UserInfo object = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject jobj = jsonObject.getJSONObject("user");
			object.setUserId(jobj.optString("id"));
			object.setNickName(jobj.optString("nickname"));
			object.setPhoneNumber(jobj.optString("phone"));
			object.setHeadImg(jobj.optString("headimge"));
			object.setBirthday(jobj.optString("birthday_str"));
			object.setPasswd(jobj.optString("passwd"));
			object.setIshowId(jobj.optString("ishowid"));
			object.setImei(jobj.optString("imsi"));
			object.setNetTelephoneTime(jobj.optString("netTelephoneTime"));
			object.setIshowTelephoneTime(jobj.optString("ishowTelephoneTime"));
			object.setPackageOrderTime(jobj.optString("packageOrderTime"));
			
			// If any nested object is missing, the JSONException skips every later block; for
			// example, without appInfo the key, secret, private info, show balance and voice sign
			// stay unset, while the user and packagePhone values are kept.
			JSONObject packagePhone = jsonObject.getJSONObject("packagePhone");
			object.setLeftTime(packagePhone.optString("leftTime"));
			object.setXgToken(packagePhone.optString("token"));
			object.setClientAccount(packagePhone.optString("client"));
			object.setClientPwd(packagePhone.optString("clientPwd"));
			
			JSONObject jobject = jsonObject.getJSONObject("appInfo");
			object.setAppKey(jobject.optString("appKey"));
			object.setAppSecret(jobject.optString("appSecret"));
			
			JSONObject userPrivateInfo = jsonObject.getJSONObject("userPrivateInfo");
			object.setLiveArea(userPrivateInfo.optString("liveArea"));
			object.setAge(userPrivateInfo.optString("age"));
			object.setGender(userPrivateInfo.optString("sex"));
			object.setDescription(userPrivateInfo.optString("description"));
			object.setConstellation(userPrivateInfo.optString("constellation"));
			object.setEmotionName(userPrivateInfo.optString("emotion"));
			object.setJobName(userPrivateInfo.optString("job"));
			object.setNativeplace(userPrivateInfo.optString("nativePlace"));
			
			JSONObject showbAccount = jsonObject.getJSONObject("showbAccount");
			object.setLeftshowb(showbAccount.optString("leftShowb"));
			
			JSONObject userDesc = jsonObject.getJSONObject("userDesc");
			// The userDesc key voiceDesc is stored through setVoiceSign.
			object.setVoiceSign(userDesc.optString("voiceDesc"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even after a failure, never null.
		return object;
	}
}
