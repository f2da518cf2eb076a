// Stand-in for the VoIP client SDK's call-state callbacks (the call screens implement it).
package com.lanlevio.listenerInterface;

import com.reason.UcsReason;

import java.util.ArrayList;

public interface CallStateListener {
	void onIncomingCall(String callId, String caller, String callee, String callerName, String calleeName);

	void onAlerting(String callId);

	void onAnswer(String callId);

	void onHangUp(String callId, UcsReason reason);

	void onDialFailed(String callId, UcsReason reason);

	void onDTMF(int key);

	void onCallBackSuccess();

	void onChatRoomIncomingCall(String roomId, String a, String b, String c, String d);

	void onChatRoomModeConvert(String roomId);

	void onChatRoomState(String roomId, ArrayList members);

	void onConferenceModeConvert(String conferenceId);

	void onConferenceState(String conferenceId, ArrayList members);
}
