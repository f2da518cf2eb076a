package com.yl.signature.utils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Volley 的 GET 请求没有参数表，把参数接到地址后面
 */
public class MyVolleyTools {

	public static String initParmas(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		for (Map.Entry<String, String> en : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			String v = en.getValue() == null ? "" : en.getValue();
			try {
				v = URLEncoder.encode(v, "UTF-8");
			} catch (Exception e) {
			}
			sb.append(en.getKey()).append('=').append(v);
		}
		return sb.toString();
	}
}
