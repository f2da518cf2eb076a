/*
 * Holds shared HTTP settings: the text encoding, buffer sizes, timeouts in milliseconds, and
 * marker strings that HttpPoster looks for in exception messages. It also hands out a single
 * lazily created HttpGeter and HttpPoster. setProxy picks a proxy from NET_TYPE, a static string
 * assigned elsewhere, and writes it into JVM system properties, so the choice affects every later
 * connection in the process.
 */
package com.yl.signature.UI.egg;

import java.util.Properties;

public class HttpUtils {
	public static String ENCODING = "utf-8";	
	public static final int BUFFER_SIZE = 1024*16;
	public static final int ARRAY_SIZE = 1024*8;
	public static final int DEFAULT_GET_BITMAP_TIMEOUT = 5*1000;
	public static final int DEFAULT_GET_POST_TIMEOUT = 10*1000;
	public static final String TIMEOUT = "time";
	public static final String AUTH = "authentication";
	public static final String CONN = "Connection";
	public static final String NET_CMWAP = "cmwap";
	public static final String NET_CTWAP = "ctwap";
	public static final String NET_UNIWAP = "uniwap";
	public static final String NET_WIFI = "wifi";
	/**
	 * While NET_TYPE stays empty, setProxy takes its last branch and removes any proxy properties.
	 */
	public static String NET_TYPE = "";

	private static HttpGeter httpGeter = null;
	private static HttpPoster httpPoster = null;
	/**
	 * 得到get网络方式请求的单例对象
	 * @return HttpGeter 对象
	 */
	public static HttpGeter getHttpGeter() {
		// The instance is created on the first call. The lock is only taken while the field is
		// still null, and the second check stops two racing threads from both creating one.
		if (httpGeter == null) {
			synchronized (HttpUtils.class) {
				if (httpGeter == null) {
					httpGeter = new HttpGeter();
				}
			}
		}
		return httpGeter;
	}
	/**
	 * 得到post网络方式请求的单例对象
	 * @return HttpPoster 对象
	 */
	public static HttpPoster getHttpPoster() {
		if (httpPoster == null) {
			synchronized (HttpUtils.class) {
				if (httpPoster == null) {
					httpPoster = new HttpPoster();
				}
			}
		}
		return httpPoster;
	}
	/**
	 * 判断是否需要走代理，如果用户使用的是cmwap、ctwap或uniwap的网络，则设置代理，否则，移除代理
	 */
	public static void setProxy() {
		//移动代理10.0.0.172；电信代理10.0.0.200	
		if (NET_TYPE.contains(NET_CTWAP) || NET_TYPE.equals(NET_CTWAP)) {
			// The network type is matched by substring, with ctwap tested before cmwap and cmwap
			// before uniwap, so a value such as "ctwap_x" selects the ctwap proxy.
			Properties prop = System.getProperties();
			prop.put("http.proxyHost", "10.0.0.200");
			prop.put("http.proxyPort", "80");
		} else if (NET_TYPE.contains(NET_CMWAP) || NET_TYPE.equals(NET_CMWAP)) {
			Properties prop = System.getProperties();
			prop.put("http.proxyHost", "10.0.0.172");
			prop.put("http.proxyPort", "80");
		} else if (NET_TYPE.contains(NET_UNIWAP) || NET_TYPE.equals(NET_UNIWAP)) {
			Properties prop = System.getProperties();
			prop.put("http.proxyHost", "10.0.0.172");
			prop.put("http.proxyPort", "9201");
		} else {
			// Any other network type, including wifi and the empty default, clears both proxy
			// properties so connections go direct.
			Properties prop = System.getProperties();
			if (prop.containsKey("http.proxyHost")) {	
				prop.remove("http.proxyHost");
			}
			if (prop.containsKey("http.proxyPort")) {
				prop.remove("http.proxyPort");
			}
		}
	}

	/**
	 * 回收资源
	 */
	public static void recycle() {
		// After this, the next getHttpGeter or getHttpPoster call creates a fresh instance.
		httpGeter = null;
		httpPoster = null;
	}
}
