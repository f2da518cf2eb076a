package com.yl.signature.json;

import com.yl.signature.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolveUserDetailResult {
	/**
	 * Reads the data of a user detail reply (doToUserDetail): the fields sit in its "userDetail"
	 * section. Never returns null: on a JSON error the object keeps only the fields set before it.
	 */
	public static UserInfo resolveGetUserDetailResult(String data) {
		UserInfo object = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject jobj = jsonObject.getJSONObject("userDetail");
			// optString yields an empty string for an absent key, so no field is left null.
			object.setUserId(jobj.optString("id"));
			object.setNickName(jobj.optString("nickname"));
			object.setAge(jobj.optString("age"));
			object.setGender(jobj.optString("sex"));
			object.setBirthday(jobj.optString("birthday_str"));
			object.setConstellation(jobj.optString("constellation"));
			object.setDescription(jobj.optString("description"));
			object.setIshowId(jobj.optString("ishowid"));
			object.setLiveArea(jobj.optString("liveArea"));
			object.setJobName(jobj.optString("job"));
			object.setEmotionName(jobj.optString("emotion"));
			object.setNativeplace(jobj.optString("nativePlace"));
			object.setPhoneNumber(jobj.optString("phone"));
			object.setHeadImg(jobj.optString("headimge"));
			object.setPasswd(jobj.optString("passwd"));
			object.setImei(jobj.optString("imsi"));
			object.setClientAccount(jobj.optString("client"));
			object.setClientPwd(jobj.optString("clientPwd"));
			object.setNetTelephoneTime(jobj.optString("netTelephoneTime"));
			object.setVoicePrice(jobj.optString("voicePrice"));
			object.setVoiceSign(jobj.optString("voiceUrl"));
			object.setVoiceTime(jobj.optString("voiceTime"));
			object.setIsBlack(jobj.optString("isBlack"));
			object.setIsFocus(jobj.optString("isFocus"));
			object.setBackgroundImg(jobj.optString("backgroundImg"));
			object.setIsFans(jobj.optString("isFans"));
			object.setUserLabel(jobj.optString("userLabel"));
			object.setFriendLevel(jobj.optString("friendlevel"));
			object.setLooknum(jobj.optString("lookNumbers"));

			resolvePictures(jobj, "picList", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Reads a user's pictures: those at key (the small picture adds "_s" before the extension) and
	 * the real-person photos ("cfplist"); an absent list is left unset.
	 */
	static void resolvePictures(JSONObject jobj, String key, UserInfo object) throws JSONException {
		JSONArray jarr = jobj.optJSONArray(key);
		if (jarr != null) {
			ArrayList<String> list_bigimg = new ArrayList<String>();
			ArrayList<String> list_smallimg = new ArrayList<String>();
			for (int i = 0; i < jarr.length(); i++) {
				String bigurl = jarr.getString(i);
				int index = bigurl.lastIndexOf(".");
				list_bigimg.add(bigurl);
				list_smallimg.add(index < 0 ? bigurl : bigurl.substring(0, index) + "_s" + bigurl.substring(index));
			}
			object.setList_bigimg(list_bigimg);
			object.setList_smallimg(list_smallimg);
		}

		//真人资料的相关信息
		JSONArray jarr_fc = jobj.optJSONArray("cfplist");
		if (jarr_fc != null) {
			List<String> list_fcphone = new ArrayList<String>();
			List<String> list_fcphone_small = new ArrayList<String>();
			for (int i = 0; i < jarr_fc.length(); i++) {
				JSONObject jobj_fc = jarr_fc.getJSONObject(i);
				list_fcphone.add(jobj_fc.optString("imgUrl"));
				list_fcphone_small.add(jobj_fc.optString("thumbnailUrl"));
			}
			object.setList_fcphone(list_fcphone);
			object.setList_fcphone_small(list_fcphone_small);
		}
	}
}
