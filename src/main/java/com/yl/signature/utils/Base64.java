package com.yl.signature.utils;

/**
 * Standard Base64 (with padding, no line breaks), for text sent to the server.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
