// Stand-in for the VoIP client SDK's message and presence callbacks.
package com.lanlevio.listenerInterface;

import com.lanlevio.tcp.packet.UcsMessage;
import com.reason.UcsReason;

import java.util.ArrayList;

public interface MessageListener {
	void onReceiveUcsMessage(UcsReason reason, UcsMessage message);

	void onSendUcsMessage(UcsReason reason, UcsMessage message);

	void onDownloadAttachedProgress(String msgId, String path, int size, int current);

	void onSendFileProgress(int progress);

	/** One UcsStatus per queried user. */
	void onUserState(ArrayList states);
}
