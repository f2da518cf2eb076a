package com.yl.gamechannelsdk.utils;

import java.util.Map;

/**
 * HTTP calls of the game centre; the same carrier as the app's own com.yl.signature.utils.HttpConnect.
 */
public class HttpConnect {

	/** Posts params as a form; the reply body, or "timeouterr" on a timeout, "" on any other failure. */
	public static String postHttpString(String url, Map<String, String> params) {
		return com.yl.signature.utils.HttpConnect.postHttpString(url, params);
	}
}
