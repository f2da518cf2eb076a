/*
 * Dispatches each broadcast to one handler by its action. Connectivity changes go to the service,
 * login and query actions start HttpHelper requests, and call actions such as dial, hang-up,
 * answer, DTMF and conference call into ConnectionControllerService. Connect actions pick a path
 * by type, message sends run on a new thread, and the remaining actions reach TcpManager,
 * UGoManager or the voice engine. The log action and any unmatched action do nothing.
 */
package com.lanlevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.gl.softphone.UGoManager;
import com.lanlevio.http.HttpHelper;
import com.lanlevio.session.UserSession;
import com.lanlevio.tcp.TcpManager;
import com.lanlevio.tcp.packet.PacketDfineAction;

final class ActionReceiver extends BroadcastReceiver {
	final ConnectionControllerService service;

	ActionReceiver(ConnectionControllerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			this.service.onNetworkChanged();
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_LOGIN)) {
			// Account type 0 logs in with app id, user id, password and token; any other type only
			// sends a get with the user id.
			if (UserSession.getAccountType() == 0) {
				HttpHelper.login(UserSession.getAppId(),
						UserSession.getUserId(),
						UserSession.getUserPassword(),
						UserSession.getUserToken(), new LoginResultListener());
			} else {
				HttpHelper.get(UserSession.getUserId(),
						new GetResultListener());
			}
		} else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_CS)) {
			HttpHelper.query(UserSession.getUserToken(), new QueryResultListener());
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_CONFERENCEDIAL)) {
			// The second argument is whether MODEL is present, not its value.
			this.service.dialConference(intent.getStringExtra("memberStr"),
					intent.hasExtra("MODEL"));
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_CONFERENCEINVIET)) {
			this.service.invietConference(intent.getStringExtra("memberStr"));
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_DIAL)) {
			// The session is started before dialing; without a MODEL extra the mode is 1.
			UserSession.startSession(this.service, false);
			this.service.dial(
					intent.hasExtra("MODEL") ? intent.getIntExtra("MODEL", 1)
							: 1, intent.getStringExtra("calledUid"),
					intent.getStringExtra("calledPhone"), intent);
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_HANDUP)) {
			// With callBackHangup present the hang-up uses the session's current call id and the
			// called phone; otherwise the session is started and MODEL is passed as a string.
			if (intent.hasExtra("callBackHangup")) {
				this.service.hangUp(UserSession.getCallId(),
						intent.getStringExtra("calledPhone"));
			} else {
				UserSession.startSession(this.service, false);
				this.service.hangUp(intent.getStringExtra("MODEL"));
			}
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_ANSWER)) {
			this.service.answer(intent.getStringExtra("MODEL"));
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_DTMF)) {
			if (intent.hasExtra("MODEL")) {
				// Sent only when MODEL is present; the fallback character is '0'.
				this.service.sendDTMF(intent.getCharExtra("MODEL", "0"
						.toCharArray()[0]));
			}
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_CONNECT)) {
			int type = intent.getIntExtra("type", 0);
			// The type is stored even when it matches neither case, e.g. type 2 is saved but
			// connects nothing.
			UserSession.setConnectType(type);
			switch (type) {
			case 1:
				String uid_pwd = intent.getStringExtra("sid_pwd");
				String host = null;
				String port = null;
				// Host and port are used only as a pair; if either extra is missing both stay
				// null.
				if (intent.hasExtra("host") && intent.hasExtra("port")) {
					host = intent.getStringExtra("host");
					port = intent.getStringExtra("port");
				}
				this.service.connect(uid_pwd, host, port);
				break;
			case 0:
				ConnectionControllerService.handleConnectIntent(this.service,
						intent);
				break;
			}
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_SEND_MESSAGE)) {
			// Message work runs on its own thread, outside this onReceive call.
			new Thread(new SendMessageTask(this, intent)).start();
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_MIC_MUTE)) {
			UGoManager.getInstance().pub_UGoSetMicMute(
					intent.getBooleanExtra("mic", false));
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_QUERY_STATE)) {
			String uid = intent.getStringExtra("uid");
			TcpManager.queryState(
					intent.getIntExtra("type", 0),
					uid);
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_LOG)) {
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_AD_ADAPTER)) {
			org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1001, false);
		} else if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_ADAPTER_OK)) {
			// A missing adaptersuccess extra reads as false and takes the 1002 call.
			if (intent.getBooleanExtra("adaptersuccess", false)) {
				org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1003, false);
			} else {
				org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1002, false);
			}
		}
	}
}
