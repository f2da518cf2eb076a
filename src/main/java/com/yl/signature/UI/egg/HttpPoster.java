/*
 * Sends a form-encoded HTTP POST and packs the outcome into a ResBean holding a status code, body
 * text and body length. The four-argument and shorter overloads pass a timeout of 0 to the
 * five-argument method, which does the work. That method sets the process-wide proxy through
 * HttpUtils, opens the connection, applies timeouts and headers, writes the body, and reads the
 * reply into memory. A 301 or 302 returns the Location header as data, other non-200 codes return
 * empty data, and an IOException is turned into an HttpStatus code chosen by exception type and
 * message.
 */
package com.yl.signature.UI.egg;

import com.lenovocw.common.log.Logs;
import com.lenovocw.common.useful.StringUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * http的post请求方式
 */
public class HttpPoster {

	private static final String TAG = "HttpPoster";
	/**
	 * post网络方式请求，form提交,这个方法不会立即返回
	 * 
	 * @param postUrl post的url链接
	 * @param prophead 请求头
	 * @param data	数据， form提交的方式，连接参数部分
	 * @return post的response
	 */
	public ResBean postStreamByForm(String postUrl, HashMap<String, String> prophead, String data) {
		// A timeout of 0 makes the main method fall back to HttpUtils.DEFAULT_GET_POST_TIMEOUT,
		// which is 10 s.
		return postStreamByForm(postUrl, prophead, data,0, false);
	}
	public ResBean postStreamByForm(String postUrl, HashMap<String, String> prophead, String data, boolean forceProxy) {
		return postStreamByForm(postUrl, prophead, data,0, forceProxy);
	}
	/**
	 * post网络方式请求，form提交,这个方法不会立即返回
	 * 
	 * @param postUrl post的url链接
	 * @param prophead 请求头
	 * @param data	数据， form提交的方式，连接参数部分
	 * @param timeOut 设置超时时间 
	 * @return post的response
	 */
	public ResBean postStreamByForm(String postUrl, HashMap<String, String> prophead, String data, int timeOut) {
		return postStreamByForm(postUrl, prophead, data, timeOut, false);
	}
	public ResBean postStreamByForm(String postUrl, HashMap<String, String> prophead, String data, int timeOut, boolean forceProxy) {
		Logs.i(TAG, "postUrl: " + postUrl);
		Logs.i(TAG, "postData length: " + (data == null ? 0 : data.length()));
		long start = System.currentTimeMillis();
		ResBean res = new ResBean();
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream out = null;
		try {
			URL url = new URL(postUrl);
			// setProxy writes JVM system properties from HttpUtils.NET_TYPE, so it must run before
			// openConnection for the proxy choice to apply to this request.
			HttpUtils.setProxy();
			conn = (HttpURLConnection) url.openConnection();
			// timeOut is in milliseconds and sets both the connect and read limits, so 3000 allows
			// 3 s for each. Zero or a negative value uses the 10000 ms default.
			if (timeOut > 0) {
				conn.setConnectTimeout(timeOut);
				conn.setReadTimeout(timeOut);
			}
			else {
				conn.setConnectTimeout(HttpUtils.DEFAULT_GET_POST_TIMEOUT);
				conn.setReadTimeout(HttpUtils.DEFAULT_GET_POST_TIMEOUT);
			}
			if (prophead != null) {
				for (Iterator mit = prophead.entrySet().iterator(); mit.hasNext();) {
					Map.Entry entry = (Map.Entry) mit.next();
					String skey = (String) entry.getKey();
					String sval = (String) entry.getValue();
					// Caller headers with an empty key or value are skipped instead of being sent.
					if (StringUtil.isEmpty(skey)
							|| StringUtil.isEmpty(sval)) {	
						continue;
					}

					conn.setRequestProperty(skey, sval);
				}
			}
			// These headers are applied after the caller's headers. Setting Connection to close
			// replaces any Connection value the caller supplied.
			conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
			conn.setRequestProperty(HttpUtils.CONN, "close");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.connect();
			// The body is only written when data is non-empty, and it is encoded with
			// HttpUtils.ENCODING.
			if (!StringUtil.isEmpty(data)) {
				os = conn.getOutputStream();
				os.write(data.getBytes(HttpUtils.ENCODING));
				os.flush();
			}
			is = conn.getInputStream();
			res.setStatus(conn.getResponseCode());
			int len = conn.getContentLength();
			Logs.i(TAG, "contentLength: " + len);
			// The buffer is sized to Content-Length when the server sends one. When the length is
			// unknown, getContentLength returns -1 and a 100 KB buffer is used.
			if (len > 0) {
				out = new ByteArrayOutputStream(len);
			} else {
				out = new ByteArrayOutputStream(1024*100);
			}
			// This early return still runs the finally block, so the streams and the connection
			// are closed.
			if (res.getStatus() != HttpStatus.CODE_OK) {
				if (res.getStatus() == HttpStatus.CODE_REDIRECT1 || res.getStatus() == HttpStatus.CODE_REDIRECT2) {
					String location = conn.getHeaderField("Location");
					if (location == null) {
						location = "";
					}
					res.setData(location);
				} else {
					res.setData("");
					res.setLen(0);
				}
				return res;
			}
			bis = new BufferedInputStream(is, HttpUtils.BUFFER_SIZE);
			byte[] datas = new byte[HttpUtils.ARRAY_SIZE];
			int read = 0;
			while ((read = bis.read(datas)) != -1) {
				out.write(datas, 0, read);
			}
			// The body is decoded as UTF-8 whatever ENCODING holds. The length set here counts
			// bytes, so "é" gives len 2 but one character.
			res.setData(new String(out.toByteArray(), "utf-8"));
			res.setLen(out.toByteArray().length);
		} catch (IOException e) {
			res.setData("");
			res.setLen(0);
			Logs.i(TAG, e.getMessage(), e);
			// The checks run in order. A message containing "authentication" wins first. A
			// ConnectException is split on whether its message contains "time", and any other
			// IOException becomes CODE_SERVERERROR.
			if (e.getMessage() != null && e.getMessage().contains(HttpUtils.AUTH)) {	
				res.setStatus(HttpStatus.CODE_UNAUTHORIZED);
			} else if (e instanceof SocketException
					|| e instanceof NoRouteToHostException
					|| e instanceof UnknownHostException
					|| e instanceof FileNotFoundException
					|| (e instanceof ConnectException && e.getMessage() != null && !e.getMessage().contains(HttpUtils.TIMEOUT))) {
				res.setStatus(HttpStatus.CODE_NET_ERROR);
			} else if (e instanceof SocketTimeoutException
					|| (e instanceof ConnectException && e.getMessage() != null && e.getMessage().contains(HttpUtils.TIMEOUT))) {
				res.setStatus(HttpStatus.CODE_TIMEOUT);
			} else {
				res.setStatus(HttpStatus.CODE_SERVERERROR);	
			}
		} finally{
			// If any close call throws, the result is overwritten with CODE_SERVERERROR and empty
			// data, even after a body was read successfully.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (out != null) {
					out.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}catch(Exception e)
			{
				Logs.i(TAG, "close catch Exception", e);
				res.setStatus(HttpStatus.CODE_SERVERERROR);
				res.setData("");
				res.setLen(0);
			}
		}			
		Logs.i(TAG, "return in " + (System.currentTimeMillis()-start) + " ms" );
		return res;
	}
}
