// Stand-in for the VoIP client SDK's connection callbacks.
package com.lanlevio.listenerInterface;

import com.reason.UcsReason;

public interface ConnectionListener {
	void onConnectionSuccessful();

	void onConnectionFailed(UcsReason reason);
}
