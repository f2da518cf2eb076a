/*
 * Reads an update description into a VersionBean.
 */
package com.yl.signature.json;

import com.yl.signature.bean.VersionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveVersionResult {

	public static VersionBean resolveVersionResult(String data) {
		VersionBean bean = new VersionBean();
		try {
			JSONObject object = new JSONObject(data);
			String fileName = object.getString("versionName");
			// getInt fails unless versionCode holds a number or a numeric string.
			int versionCode = object.getInt("versionCode");
			String fileURL = object.getString("versionPath");
			String isForce = object.getString("isFocus");
			String intro = object.getString("intro");

			// All keys are read before any setter runs, so a single missing key leaves the
			// returned bean with none of its fields set; the isFocus value is stored as isForce.
			bean.setFileName(fileName);
			bean.setVersionCode(versionCode);
			bean.setFileURL(fileURL);
			bean.setIsForce(isForce);
			bean.setIntro(intro);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}
}
