// Stand-in for the lenovocw utility library's HTTP settings.
package com.lenovocw.common.http;

public class HttpUtils {
	/**
	 * Chooses the carrier WAP gateway for the next connection. Only a WAP access point needs one,
	 * and none is in use here, so the JVM's proxy settings stay as they are.
	 */
	public static void setProxy() {
	}
}
