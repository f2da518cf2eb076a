// Stand-in for the VoIP client SDK's query task: no VoIP cloud here, so it fails.
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

final class QueryTask extends NoCloudTask {

	QueryTask(String userToken, ResultListener listener) {
		super(listener);
	}
}
