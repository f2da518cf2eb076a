/*
 * Each public method wraps its arguments and listener in a task, starts it on a new thread and
 * returns at once, so no result exists when the call returns. handleLoginResponse parses a
 * buffered reply for the listener and sends either kind of failure to it with a null result.
 */
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;
import com.lanlevio.tools.CustomLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper {

	public static void get(String userId, ResultListener mListener) {
		Thread subThread = new Thread(new GetTask(userId, mListener));
		subThread.start();
	}

	public static void login(String clientId, String sipId, String sipPwd,
			String userToken, ResultListener mListener) {
		// The task takes password and token before client id and SIP id, not this method's
		// parameter order, so both orders must stay matched when either signature changes.
		Thread subThread = new Thread(new LoginTask(sipPwd, userToken,
				clientId, sipId, mListener));
		subThread.start();
	}

	// Parses the response body and hands the result or the error to the listener.
	static void handleLoginResponse(StringBuffer buffer, ResultListener mListener) {
		try {
			JSONObject json = JsonRequest.parse(buffer);
			// The listener runs before the log line, and a null parse result reaches it as a null
			// value with a null error.
			mListener.onResult(json, null);
			CustomLog.v("LOGIN_RESPONSE:" + (json == null ? "is null" : json));
		} catch (IOException e) {
			e.printStackTrace();
			mListener.onResult(null, e);
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.onResult(null, e);
		}
	}

	public static void query(String userToken, ResultListener mListener) {
		Thread subThread = new Thread(new QueryTask(userToken, mListener));
		subThread.start();
	}

}
