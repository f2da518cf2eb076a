// Stand-in for the VoIP client SDK's TCP link to its cloud: no cloud here, so a presence query finds the user offline.
package com.lanlevio.tcp;

import android.os.Handler;
import android.os.Looper;

import com.lanlevio.api.UCSMessage;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.tcp.packet.UcsStatus;

import java.util.ArrayList;

public class TcpManager {
	public static void queryState(int type, final String uid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ArrayList<UcsStatus> states = new ArrayList<UcsStatus>();
				states.add(new UcsStatus(uid, false));
				for (MessageListener l : UCSMessage.getMessageListener()) {
					l.onUserState(states);
				}
			}
		});
	}
}
