// Stand-in for the VoIP client SDK's reporter of message errors to the message listeners.
package com.lanlevio.tcp.packet;

import com.lanlevio.api.UCSMessage;
import com.lanlevio.listenerInterface.MessageListener;
import com.reason.UcsReason;

public class ReasonReporter {
	public static void report(UcsReason reason) {
		for (MessageListener l : UCSMessage.getMessageListener()) {
			l.onSendUcsMessage(reason, null);
		}
	}
}
