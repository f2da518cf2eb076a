// Stand-in for the VoIP client SDK's query task: no VoIP cloud here, so it fails.
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

import java.io.IOException;

final class QueryTask implements Runnable {
	private final ResultListener listener;

	QueryTask(String userToken, ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onResult(null, new IOException("no VoIP cloud here"));
	}
}
