// Stand-in for the VoIP client SDK's request parameters (text fields and files).
package com.lanlevio.http.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, File> fileParams = new HashMap<String, File>();

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
