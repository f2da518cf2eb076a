// Stand-in for the VoIP client SDK's sign-in task: sign-in never succeeds here (no VoIP cloud).
package com.lanlevio.http;

import com.lanlevio.listenerInterface.ResultListener;

final class LoginTask extends NoCloudTask {

	LoginTask(String sipPwd, String userToken, String clientId, String sipId, ResultListener listener) {
		super(listener);
	}
}
