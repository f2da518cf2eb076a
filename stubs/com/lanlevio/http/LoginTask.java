// Stand-in for the VoIP client SDK's sign-in task: sign-in never succeeds here (no VoIP cloud).
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

import java.io.IOException;

final class LoginTask implements Runnable {
	private final ResultListener listener;

	LoginTask(String sipPwd, String userToken, String clientId, String sipId, ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onResult(null, new IOException("no VoIP cloud here"));
	}
}
