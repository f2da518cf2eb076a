// Stand-in for the VoIP client SDK's HTTP result callback.
package com.lanlevio.listenerInterface;

import org.json.JSONObject;

public interface ResultListener {
	/** json is null when the request failed; e then tells why. */
	void onResult(JSONObject json, Exception e);
}
