package com.yl.signature.json;

import com.yl.signature.bean.CRTempBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResolveColorRing {

	/**
	 * Reads the list of color rings (doGetAllColorRing): an array of objects with "id" and
	 * "address". Returns null when the data is no such array.
	 */
	public static List<CRTempBean> resolveCRResult(String data) {
		List<CRTempBean> list = new ArrayList<CRTempBean>();
		try {
			JSONArray jarr = new JSONArray(data);
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				CRTempBean bean = new CRTempBean();
				bean.setId(jobj.optString("id"));
				bean.setServerPath(jobj.optString("address"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
