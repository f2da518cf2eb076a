/*
 * Splits a response envelope into its code, message and data strings.
 */
package com.yl.signature.json;

import com.yl.signature.bean.Result;

import org.json.JSONObject;

public class ResolveResult {

	public static Result resolveResult(String jsonString) {
		Result result = null;
		try {
			
			result = new Result();
			JSONObject object = new JSONObject(jsonString);
			String code = object.getString("code");
			String msg = object.getString("message");
			// A nested object or array under data comes back as its JSON text, so it can be parsed
			// again.
			String data = object.getString("data");

			result.setCode(code);
			result.setMessage(msg);
			result.setData(data);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing key, yields null rather than a partly set Result.
			result = null;
		}
		return result;
	}
}
