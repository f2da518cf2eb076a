/*
 * Fetches URLs through HttpUtils with one shared static header map, retrying until the status is
 * HttpStatus.CODE_OK or the retry budget runs out. The response is wrapped as raw content, a JSON
 * object map or a list of maps in ResResult or ResResultList.
 */
package com.yl.signature.UI.egg;

import java.util.HashMap;

public class UserService {
	/**
	 * Static and mutable, so any change here applies to every later request, including
	 * sendVisitPageId.
	 */
	public static final HashMap<String, String> headers = new HashMap<String, String>(
			2);
	private final static int DEFAULT_TRY_NUM = 3;

	public static void initHeaders() {
	}

	/**
	 * A retry budget of 1 means up to two requests; the body is stored without parsing.
	 */
	public static ResResult getContent(String url) {
		ResBean rs = getter(url, 1);
		ResResult result = new ResResult();
		result.setStatus(rs.getStatus());
		result.setContent(rs.getData());
		return result;
	}

	public static ResResult getObjResult(String url) {
		ResBean rs = getter(url, 1);
		ResResult result = new ResResult();
		result.setStatus(rs.getStatus());
		result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
		return result;
	}

	/**
	 * tryNum goes straight to getter, so 0 selects DEFAULT_TRY_NUM.
	 */
	public static ResResult getObjResult(String url, int tryNum) {
		ResBean rs = getter(url, tryNum);
		ResResult result = new ResResult();
		result.setStatus(rs.getStatus());
		result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
		return result;
	}

	public static ResResultList getResult(String url) {
		ResBean rs = getter(url, 1);
		ResResultList result = new ResResultList();
		result.setStatus(rs.getStatus());
		result.setResultMaps(JsonParse.parseToListMap(rs.getData()));
		return result;
	}

	/**
	 * The first request always runs; then up to tryNum retries follow while the status is not
	 * CODE_OK. For example, tryNum 1 gives at most 2 requests, and tryNum 0 becomes 3, giving at
	 * most 4. The last response is returned even if it failed, so callers see its status.
	 */
	private static ResBean getter(String url, int tryNum) {
		ResBean rs = HttpUtils.getHttpGeter().getStream(url, headers);
		if (tryNum == 0) {
			tryNum = DEFAULT_TRY_NUM;
		}
		for (int i = 1; i <= tryNum && rs.getStatus() != HttpStatus.CODE_OK; i++) {
			rs = HttpUtils.getHttpGeter().getStream(url, headers);
		}
		return rs;
	}

	/**
	 * A single request with no retry, whose result is not used.
	 */
	public static void sendVisitPageId(String baseUrl) {
		HttpUtils.getHttpGeter().getStreamNoRespData(baseUrl, headers);
	}
}
