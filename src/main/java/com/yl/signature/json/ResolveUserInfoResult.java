package com.yl.signature.json;

import com.yl.signature.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveUserInfoResult {
	/**
	 * Reads the data of a user info reply (doUserInfoByAccount), whose fields sit at its top level.
	 * Never returns null: on a JSON error the object keeps only the fields set before it.
	 */
	public static UserInfo resolveGetUserInfoResult(String data) {
		UserInfo object = new UserInfo();
		try {
			JSONObject jobj = new JSONObject(data);
			object.setUserId(jobj.optString("userId"));
			object.setNickName(jobj.optString("nickname"));
			object.setPhoneNumber(jobj.optString("phone"));
			object.setHeadImg(jobj.optString("headimge"));
			object.setAge(jobj.optString("age"));
			object.setGender(jobj.optString("sex"));
			object.setBirthday(jobj.optString("birthday_str"));
			object.setConstellation(jobj.optString("constellation"));
			object.setDescription(jobj.optString("description"));
			object.setEmotionName(jobj.optString("emotion"));
			object.setIshowId(jobj.optString("ishowId"));
			object.setJobName(jobj.optString("job"));
			object.setLiveArea(jobj.optString("liveArea"));
			object.setNativeplace(jobj.optString("nativePlace"));
			object.setBackgroundImg(jobj.optString("backgroundPhath"));
			object.setVoicePrice(jobj.optString("voicePrice"));
			object.setVoiceSign(jobj.optString("voiceDesc"));
			object.setVoiceTime(jobj.optString("voiceTime"));
			object.setNetTelephoneTime(jobj.optString("netTelephoneTime"));
			object.setUserLabel(jobj.optString("userLabel"));
			object.setLeftshowb(jobj.optString("leftShowb"));
			object.setLeftTime(jobj.optString("leftTime"));
			object.setWorknum(jobj.optString("worksNumber"));
			object.setLooknum(jobj.optString("lookNumbers"));
			// 通话录音标示 and its price
			object.setSoundRecord(jobj.optString("soundRecord"));
			object.setSoundPrice(jobj.optString("soundPrice"));

			// 用户写真 and 真人资料
			ResolveUserDetailResult.resolvePictures(jobj, "list", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
