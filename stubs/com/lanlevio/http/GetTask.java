// Stand-in for the VoIP client SDK's account look-up task: no VoIP cloud here, so it fails.
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

final class GetTask extends NoCloudTask {

	GetTask(String userId, ResultListener listener) {
		super(listener);
	}
}
