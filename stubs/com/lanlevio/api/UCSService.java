// Stand-in for the VoIP client SDK's connection to its cloud: no cloud here, so a connect with an account succeeds locally.
package com.lanlevio.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevio.listenerInterface.ConnectionListener;
import com.reason.UcsReason;

import java.util.ArrayList;

public class UCSService {
	/** Reason given when no client account is named: the sign-in to the cloud fails. */
	static final int REASON_AUTH_FAILED = 300223;

	private static final ArrayList<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	private static volatile boolean connected;

	/** Callbacks arrive on the main thread, after the call that caused them has returned. */
	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static void postDelayed(Runnable r, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delay);
	}

	public static synchronized void addConnectionListener(ConnectionListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static synchronized void removeConnectionListener(ConnectionListener l) {
		listeners.remove(l);
	}

	private static synchronized ArrayList<ConnectionListener> listeners() {
		return new ArrayList<ConnectionListener>(listeners);
	}

	public static boolean isConnected() {
		return connected;
	}

	/** Connects the client account; listeners hear onConnectionSuccessful, or onConnectionFailed when no account is named. */
	public static void connect(String accountSid, String accountToken, final String clientId, String clientPwd) {
		final boolean ok = !TextUtils.isEmpty(clientId);
		connected = ok;
		post(new Runnable() {
			@Override
			public void run() {
				for (ConnectionListener l : listeners()) {
					if (ok) {
						l.onConnectionSuccessful();
					} else {
						l.onConnectionFailed(new UcsReason(REASON_AUTH_FAILED).setMsg("no client account"));
					}
				}
			}
		});
	}

	/** Disconnects; a call in progress ends as hung up by this side. */
	public static void uninit() {
		UCSCall.hangUp("");
		connected = false;
	}
}
