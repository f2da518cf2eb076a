// Stand-in for the VoIP client SDK's request tasks: no VoIP cloud here, so each one fails.
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

import java.io.IOException;

abstract class NoCloudTask implements Runnable {
	private final ResultListener listener;

	NoCloudTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onResult(null, new IOException("no VoIP cloud here"));
	}
}
