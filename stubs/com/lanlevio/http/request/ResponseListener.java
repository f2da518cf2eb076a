// Stand-in for the VoIP client SDK's HTTP response callback.
package com.lanlevio.http.request;

public interface ResponseListener {
	void onSuccess(String response, int type);

	void onFailure();
}
