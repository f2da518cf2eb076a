// Stand-in for the VoIP client SDK's call control: dial, answer and hang-up report alerting, answered and hung up to the listeners;
// incomingCall stands for a call from another client.
package com.lanlevio.api;

import android.content.Context;
import android.text.TextUtils;

import com.gl.softphone.UGoManager;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.session.UserSession;
import com.lanlevio.tcp.TcpManager;
import com.reason.UcsReason;

import java.util.ArrayList;

public class UCSCall {
	static final int REASON_NUMBER_ERROR = 300215;
	static final int REASON_REQUEST_TIMEOUT = 300220;
	static final int REASON_CALLER_HUNG_UP = 300225;
	/** Time between the far end ringing and its answer. */
	static final long ANSWER_DELAY_MS = 2000;

	private static final ArrayList<CallStateListener> listeners = new ArrayList<CallStateListener>();
	private static String currentCallId = "";
	private static boolean answered;
	private static int callCount;
	private static boolean speakerOn;

	public static synchronized void addCallStateListener(CallStateListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/** Takes the listener as any object, since screens pass themselves as a Context. */
	public static synchronized void removeCallStateListener(Object l) {
		listeners.remove(l);
	}

	public static synchronized ArrayList<CallStateListener> getCallStateListener() {
		return new ArrayList<CallStateListener>(listeners);
	}

	public static synchronized void setCurrentCallId(String callId) {
		currentCallId = callId == null ? "" : callId;
	}

	public static void dial(Context context, CallType type, String number) {
		dial(context, type, number, null);
	}

	/** userData rides along with a VOIP call to the callee. */
	public static void dial(Context context, CallType type, final String number, String userData) {
		if (type == CallType.CALL_AUTO) {
			TcpManager.queryState(0, number);
			return;
		}
		if (!UCSService.isConnected()) {
			notifyDialFailed("", REASON_REQUEST_TIMEOUT);
			return;
		}
		if (TextUtils.isEmpty(number)) {
			notifyDialFailed("", REASON_NUMBER_ERROR);
			return;
		}
		final String callId = newCall();
		UCSService.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener l : getCallStateListener()) {
					l.onAlerting(callId);
				}
			}
		});
		UCSService.postDelayed(new Runnable() {
			@Override
			public void run() {
				answerCall(callId);
			}
		}, ANSWER_DELAY_MS);
	}

	/** A VOIP call from another client (caller: its client account) arrives: listeners hear onIncomingCall. */
	public static void incomingCall(final String caller, final String callerName) {
		final String callId = newCall();
		UCSService.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener l : getCallStateListener()) {
					l.onIncomingCall(callId, caller, "", callerName, "");
				}
			}
		});
	}

	/** Starts a new call, not yet answered, as the one in progress. */
	private static synchronized String newCall() {
		currentCallId = "call" + (++callCount);
		answered = false;
		UserSession.setCallId(currentCallId);
		return currentCallId;
	}

	/** Answers the call in progress; nothing happens when there is none or it is answered already. */
	public static void answer(String callId) {
		answerCall(TextUtils.isEmpty(callId) ? currentCallId : callId);
	}

	private static void answerCall(final String callId) {
		synchronized (UCSCall.class) {
			if (TextUtils.isEmpty(callId) || !callId.equals(currentCallId) || answered) {
				return;
			}
			answered = true;
		}
		UCSService.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener l : getCallStateListener()) {
					l.onAnswer(callId);
				}
			}
		});
	}

	/** Ends the call in progress (an empty id means the current one) as hung up by this side. */
	public static void hangUp(String callId) {
		final String ended;
		synchronized (UCSCall.class) {
			if (TextUtils.isEmpty(currentCallId) || !(TextUtils.isEmpty(callId) || callId.equals(currentCallId))) {
				return;
			}
			ended = currentCallId;
			currentCallId = "";
			answered = false;
		}
		UCSService.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener l : getCallStateListener()) {
					l.onHangUp(ended, new UcsReason(REASON_CALLER_HUNG_UP).setMsg(""));
				}
			}
		});
	}

	/** Cancels a call-back to phone: ends the call in progress. */
	public static void cancelCallBack(Context context, String phone) {
		hangUp("");
	}

	private static void notifyDialFailed(final String callId, final int reason) {
		UCSService.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener l : getCallStateListener()) {
					l.onDialFailed(callId, new UcsReason(reason).setMsg(""));
				}
			}
		});
	}

	public static synchronized boolean isSpeakerphoneOn() {
		return speakerOn;
	}

	public static synchronized void setSpeakerphone(boolean on) {
		speakerOn = on;
	}

	public static void setMicMute(boolean mute) {
		UGoManager.getInstance().pub_UGoSetMicMute(mute);
	}
}
