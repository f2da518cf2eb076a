/*
 * Turns a JSON user-detail string into a UserInfo, copying scalar fields first and then two photo
 * arrays into paired lists of big and small image URLs. Keys read with getString are required: the
 * first missing one throws JSONException, which is caught and printed, and the partly filled
 * UserInfo is still returned with every later field left unset.
 */
package com.yl.signature.json;

import com.yl.signature.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolveJSUserDetailResult {
	public static UserInfo resolveGetJsUserDetailResult(String data) {
		UserInfo object = new UserInfo();
		try {
			JSONObject jobj = new JSONObject(data);
			object.setUserId(jobj.getString("id"));
			object.setNickName(jobj.getString("nickname"));
			object.setAge(jobj.getString("age"));
			object.setGender(jobj.getString("sex"));
			object.setBirthday(jobj.getString("birthday_str"));
			object.setConstellation(jobj.getString("constellation"));
			object.setDescription(jobj.getString("description"));
			object.setIshowId(jobj.getString("ishowid"));
			object.setLiveArea(jobj.getString("liveArea"));
			object.setJobName(jobj.getString("job"));
			object.setEmotionName(jobj.getString("emotion"));
			object.setNativeplace(jobj.getString("nativePlace"));
			object.setPhoneNumber(jobj.getString("phone"));
			object.setHeadImg(jobj.getString("headimge"));
			object.setPasswd(jobj.getString("passwd"));
			object.setImei(jobj.getString("imsi"));
			object.setClientAccount(jobj.getString("client"));
			object.setClientPwd(jobj.getString("clientPwd"));
			object.setNetTelephoneTime(jobj.getString("netTelephoneTime"));
			object.setVoicePrice(jobj.getString("voicePrice"));
			object.setVoiceSign(jobj.getString("voiceUrl"));
			object.setVoiceTime(jobj.getString("voiceTime"));
			object.setIsBlack(jobj.getString("isBlack"));
			object.setIsFocus(jobj.getString("isFocus"));
			// From here on optString is used, so an absent key yields an empty string instead of
			// ending the parse.
			object.setBackgroundImg(jobj.optString("backgroundImg"));
			object.setIsFans(jobj.optString("isFans"));
			object.setUserLabel(jobj.optString("userLabel"));
			object.setFriendLevel(jobj.optString("friendlevel"));
			
			//用户头像和写真
			JSONArray jarr = jobj.getJSONArray("userPhotoList");
			// The big and small lists are filled in step, so index i in each refers to the same
			// photo; a missing photoPath or photoPathSmall adds an empty string and keeps that
			// alignment.
			List<String> list_bigimg = new ArrayList<String>();
			List<String> list_smallimg = new ArrayList<String>();
			if(!jarr.equals("")){
				for(int i = 0;i<jarr.length();i++){
					JSONObject jobj_phone =  jarr.getJSONObject(i);
					list_bigimg.add(jobj_phone.optString("photoPath"));
					list_smallimg.add(jobj_phone.optString("photoPathSmall"));
				}
				object.setList_bigimg(list_bigimg);
				object.setList_smallimg(list_smallimg);
			}
			
			//真人资料的相关信息
			JSONArray jarr_fc= jobj.getJSONArray("cfplist");
			// Reached only if userPhotoList was present; the same paired-list pattern applies
			// here, with imgUrl and thumbnailUrl at matching indexes.
			List<String> list_fcphone = new ArrayList<String>();
			List<String> list_fcphone_small = new ArrayList<String>();
			if(jarr_fc!=null){
				if(!jarr_fc.equals("")){
					for(int i = 0;i<jarr_fc.length();i++){
						JSONObject jobj_fc =  jarr_fc.getJSONObject(i);
						list_fcphone.add(jobj_fc.optString("imgUrl"));
						list_fcphone_small.add(jobj_fc.optString("thumbnailUrl"));
					}
					object.setList_fcphone(list_fcphone);
					object.setList_fcphone_small(list_fcphone_small);
				}
			}
			
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Never null, so a caller can tell a failed parse from a complete one only by fields left
		// unset.
		return object;
	}

}
