package com.yl.signature.json;

import android.content.Context;

import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateContactJson {

	/**
	 * The address book to upload: the user ("userId", "phone", "imsi" of this device) and one
	 * entry per number ("id", "name", "phone").
	 */
	public static String createJsonString(Context context, List<Contacts> list, UserInfo user) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("userId", user.getUserId());
		json.put("phone", user.getPhoneNumber());
		json.put("imsi", CommonUtil.getImsi(context));
		JSONArray contacts = new JSONArray();
		for (Contacts c : list) {
			JSONObject item = new JSONObject();
			item.put("id", c.getId());
			item.put("name", c.getName());
			item.put("phone", c.getPhoneNumber());
			contacts.put(item);
		}
		json.put("contacts", contacts);
		return json.toString();
	}
}
