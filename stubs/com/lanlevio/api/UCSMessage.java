// Stand-in for the VoIP client SDK's messaging and presence entry.
package com.lanlevio.api;

import com.lanlevio.listenerInterface.MessageListener;

import java.util.ArrayList;

public class UCSMessage {
	private static final ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

	public static synchronized void addMessageListener(MessageListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/** A copy of the registered listeners, for the SDK's own parts that report to them. */
	public static synchronized ArrayList<MessageListener> getMessageListener() {
		return new ArrayList<MessageListener>(listeners);
	}
}
