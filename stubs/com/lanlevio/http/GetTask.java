// Stand-in for the VoIP client SDK's account look-up task: no VoIP cloud here, so it fails.
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

import java.io.IOException;

final class GetTask implements Runnable {
	private final ResultListener listener;

	GetTask(String userId, ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onResult(null, new IOException("no VoIP cloud here"));
	}
}
