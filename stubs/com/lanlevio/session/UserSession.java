// Stand-in for the VoIP client SDK's session store (account, session and current call).
package com.lanlevio.session;

import android.content.Context;

public class UserSession {
	private static int accountType;
	private static String appId = "";
	private static String userId = "";
	private static String userPassword = "";
	private static String userToken = "";
	private static String sessionId = "";
	private static String callId = "";
	private static int connectType;

	/** Starts the session for the service; with nothing stored yet it keeps what it has. */
	public static void startSession(Context context, boolean reset) {
		if (reset) {
			sessionId = "";
			callId = "";
		}
	}

	public static int getAccountType() {
		return accountType;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getUserPassword() {
		return userPassword;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id == null ? "" : id;
	}

	public static String getCallId() {
		return callId;
	}

	public static void setCallId(String id) {
		callId = id == null ? "" : id;
	}

	public static void setConnectType(int type) {
		connectType = type;
	}
}
