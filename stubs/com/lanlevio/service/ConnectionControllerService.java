// Stand-in for the VoIP client SDK's background service; its broadcast actions lead to the same call control as UCSCall/UCSService.
package com.lanlevio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.lanlevio.api.CallType;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.session.UserSession;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.tools.CustomLog;
import com.reason.UcsReason;

import java.lang.reflect.Field;

public class ConnectionControllerService extends Service {
	public static Context mContext;
	static SendMessageListener sendListener;
	private static ConnectionControllerService instance;
	private ActionReceiver receiver;

	public static ConnectionControllerService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		for (Field f : PacketDfineAction.class.getFields()) {
			try {
				filter.addAction((String) f.get(null));
			} catch (IllegalAccessException e) {
				// public constants only
			}
		}
		receiver = new ActionReceiver(this);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The link to the cloud is local here, so a network change leaves it as it is. */
	void onNetworkChanged() {
		CustomLog.v("network changed, connected=" + UCSService.isConnected());
	}

	/** Type 0: connect with the client account and password the intent carries. */
	static void handleConnectIntent(ConnectionControllerService service, Intent intent) {
		UCSService.connect(null, null, intent.getStringExtra("clientId"), intent.getStringExtra("clientPwd"));
	}

	/** uidPwd is "clientId:password"; host and port choose a cloud, and there is only the local one. */
	void connect(String uidPwd, String host, String port) {
		String id = uidPwd == null ? null : uidPwd.split(":", 2)[0];
		UCSService.connect(null, null, id, null);
	}

	/** Model 1 dials the callee's phone number, any other the callee's client. */
	void dial(int model, String calledUid, String calledPhone, Intent intent) {
		if (model == 1) {
			UCSCall.dial(this, CallType.DIRECT, calledPhone);
		} else {
			UCSCall.dial(this, CallType.VOIP, calledUid);
		}
	}

	void hangUp(String callId, String calledPhone) {
		UCSCall.hangUp(callId);
	}

	void hangUp(String model) {
		UCSCall.hangUp("");
	}

	void answer(String model) {
		UCSCall.answer("");
	}

	/** Tones travel only inside a real media stream; there is none here. */
	void sendDTMF(char key) {
		CustomLog.v("DTMF " + key);
	}

	/** Conferences need the cloud's bridge: each fails as a timed-out request. */
	void dialConference(String memberStr, boolean hasModel) {
		notifyReason(this, new UcsReason(300220).setMsg("no conference bridge"));
	}

	void invietConference(String memberStr) {
		notifyReason(this, new UcsReason(300220).setMsg("no conference bridge"));
	}

	/** Messages need the cloud; nothing is delivered. */
	void sendUcsMessage(String toUid, String message, int type, String extra, String path) {
		CustomLog.v("message to " + toUid + " not delivered: no VoIP cloud here");
	}

	static void sendFile(ConnectionControllerService service, String toUid, String path, int type) {
		CustomLog.v("file to " + toUid + " not delivered: no VoIP cloud here");
	}

	/** Tells the call listeners that the current call attempt failed for reason. */
	static void notifyReason(ConnectionControllerService service, UcsReason reason) {
		String callId = UserSession.getCallId();
		for (CallStateListener l : UCSCall.getCallStateListener()) {
			l.onDialFailed(callId, reason);
		}
	}
}
