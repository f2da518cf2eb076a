// Stand-in for the VoIP client SDK's handler of the get answer from its cloud.
package com.lanlevio.service;

import com.lanlevio.listenerInterface.ResultListener;
import com.lanlevio.tools.CustomLog;

import org.json.JSONObject;

final class GetResultListener implements ResultListener {
	@Override
	public void onResult(JSONObject json, Exception e) {
		CustomLog.v("GET_RESULT:" + (json != null ? json.toString() : String.valueOf(e)));
	}
}
