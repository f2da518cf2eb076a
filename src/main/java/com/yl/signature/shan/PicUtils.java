/*
 * Fetches and caches images, talks to a remote signature service over plain HTTP, and uploads a
 * locally stored JPEG. Image lookups share one local directory, ContentData.BASE_USER_PICS:
 * getImageFile and getImage look for the file there first, download it on a miss, write it through
 * saveFile, then read the saved copy back. Failed image downloads or saves set the shared flag
 * ContentData.isDownImageSuccess to false and never set it back to true. Text requests all go
 * through readInputStream. The three upload methods build the same multipart body by hand, and
 * filterHtml strips tags from the server's reply.
 */
package com.yl.signature.shan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lenovocw.common.system.SystemResource;
import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.ui.bitmap.BitmapManager;
import com.lenovocw.ui.utils.Views;
import com.yl.signature.app.MyApplication;
import com.yl.signature.utils.ContentData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class PicUtils {

	/**
	 * Sets the view's background in priority order: a bundled drawable named by the bean's "URL"
	 * value, then a cached bitmap under the bean's key, then defaultIcon.
	 */
	public static void displayListBitmap(View v, int defaultIcon,
			MapBean2 bean) {

		String key = bean.getKey();
		String iconURL = bean.get("URL");

		Log.e("PICUtils", "--------iconUrl: " + iconURL + "--------key:" + key);
		// The URL value is used as a drawable name only when it is non-empty and JsonParse.match
		// accepts it; otherwise the bitmap cache is tried next.
		if (!StringUtil.isEmpty(iconURL) && JsonParse.match(iconURL)) {
			int resId = Views.getDrawableId(
					MyApplication.getRes(),
					"drawable",
					iconURL,
					SystemResource.getApplicationContext().getPackageName());
			// A lookup that finds no drawable is not positive, so the code falls through to the
			// cache instead of setting an invalid resource.
			if (resId > 0) {
				v.setBackgroundResource(resId);
				return;
			}
		}

		if (!StringUtil.isEmpty(key)) {
			Bitmap bm = BitmapManager.getInstance().get(bean.getKey());
			// A recycled bitmap can no longer be drawn, so it is treated like a cache miss and the
			// default icon is shown.
			if (bm != null && !bm.isRecycled()) {
				v.setBackgroundDrawable(new BitmapDrawable(bm));
			} else {
				v.setBackgroundResource(defaultIcon);
			}
		} else {
			v.setBackgroundResource(defaultIcon);

		}
	}

	// 添加到本地图片
	public static void saveFile(Bitmap bm, String fielName) {
		try {
			File dirFile = new File(ContentData.BASE_USER_PICS);
			// 检测目录是否存在
			if (!dirFile.exists()) {
				dirFile.mkdirs();// 目录不存在的情况下，创建目录。
			}
			File myCaptureFile = new File(ContentData.BASE_USER_PICS + "/"
					+ fielName.substring(fielName.lastIndexOf("/") + 1));
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			try {
				// Quality 100 is the highest JPEG setting. A null bitmap (for example a failed
				// decode) throws here, and the outer catch then clears the download flag.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				// Closing in finally releases the file handle even when compress or flush throws.
				bos.close();
			}
		} catch (Exception e) {
			Log.e("picutil", "保存图片到本地异常");
			// 标识图片下载失败
			ContentData.isDownImageSuccess = false;
		}
	}

	/**
	 * Returns the cached local File for a remote image path, downloading and saving it first if
	 * needed, or null on an empty path, a non-200 reply or any error.
	 */
	public static File getImageFile(String path) {

		if (path == null || "".equals(path)) {
			return null;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(ContentData.BASE_USER_PICS
					+ path.substring(path.lastIndexOf("/")));
			// 检测图片是否存在
			if (dirFile.exists()) {
				return new File(ContentData.BASE_USER_PICS
						+ path.substring(path.lastIndexOf("/")));// 图片存在直接返回本地文件
			}
		}

		HttpURLConnection conn = null;
		InputStream inStream = null;

		try {
			Log.e("download PICUTILS", "----" + path);
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			// Only a 200 reply is saved. Any other code falls through to the final return of null
			// without touching the download flag.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inStream = conn.getInputStream();
				// With no mounted external storage the image is never saved. The existence check
				// below then decides the result, so the method returns null unless the file
				// already exists.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					saveFile(BitmapFactory.decodeStream(inStream), path
							.substring(path.lastIndexOf("/") + 1));
				}

				File imageFile = new File(ContentData.BASE_USER_PICS
						+ path.substring(path.lastIndexOf("/")));
				// The result comes from the file on disk, not from the network stream. A decode or
				// save failure that leaves no file yields null.
				return imageFile.exists() ? imageFile : null;

			}
		} catch (Exception e) {
			Log.e("picutil", "发送请求根据路径获得图片异常");
			// 标识图片下载失败
			ContentData.isDownImageSuccess = false;
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "发送请求根据路径获得图片异常");
			}
		}
		return null;
	}

	/**
	 * Works like getImageFile but returns a decoded Bitmap. The image is decoded twice: once from
	 * the stream to save it, and once from the saved file to return it.
	 */
	public static Bitmap getImage(String path) {

		if (path == null || "".equals(path)) {
			return null;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(ContentData.BASE_USER_PICS
					+ path.substring(path.lastIndexOf("/")));
			// 检测图片是否存在
			if (dirFile.exists()) {
				return BitmapFactory.decodeFile(ContentData.BASE_USER_PICS
						+ path.substring(path.lastIndexOf("/")));// 图片存在直接返回本地图片
			}
		}

		HttpURLConnection conn = null;
		InputStream inStream = null;

		try {
			Log.e("download PICUTILS", "----" + path);
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inStream = conn.getInputStream();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					saveFile(BitmapFactory.decodeStream(inStream), path
							.substring(path.lastIndexOf("/") + 1));
				}

				// Decoding the saved file instead of reusing the first bitmap means the caller
				// gets the stored JPEG. If nothing was written, decodeFile gives null.
				return BitmapFactory.decodeFile(ContentData.BASE_USER_PICS
						+ path.substring(path.lastIndexOf("/")));

			}
		} catch (Exception e) {
			Log.e("picutil", "发送请求根据路径获得图片异常");
			// 标识图片下载失败
			ContentData.isDownImageSuccess = false;
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "发送请求根据路径获得图片异常");
			}
		}
		return null;
	}

	/**
	 * Fetches the signature records for a pair of numbers at a timestamp. It returns the reply
	 * body, "timeout" on a socket timeout, or "" on a non-200 reply or any other error.
	 */
	public static String getUpload(String tel, String phone, String time) {
		String state = "";
		String url = "http://www.appserver.example/igame/api/game//getUserSigns?USERPHONE="
				+ tel + "&CALLPHONE=" + phone + "&TIMESTAMP=" + time;
		Log.e("picutil", url);
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			// 请求网络
			URL serverUrl = new URL(url);
			// 建立连接
			conn = (HttpURLConnection) serverUrl.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 判断请求是否是200，表示网络成功
				inStream = conn.getInputStream();
				byte[] data = readInputStream(inStream);
				state = new String(data);
				Log.e("picutil", state);
				// A literal "null" begin time in the JSON is replaced by "0000" and a null end
				// time by "2359", so the record spans a whole day, e.g. "begintime":"null" becomes
				// "begintime":"0000".
				state = state.replace("\"begintime\":\"null\"",
						"\"begintime\":\"0000\"");
				state = state.replace("\"endtime\":\"null\"",
						"\"endtime\":\"2359\"");
				Log.e("picutil", state);

			}
		} catch (SocketTimeoutException se) {
			// The SocketTimeoutException catch must stay before the general Exception catch so
			// callers can tell a timeout apart from other failures, which leave the empty string.
			state = "timeout";
			Log.e("xmf", "检查更新信息异常" + se);
		} catch (Exception e) {
			Log.e("picutil", "检查更新信息异常" + e);
		} finally {
			try { // 关闭连接
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "连接关闭异常");
			}
		}
		return state;
	}

	// 发送GET请求并返回响应内容
	public static String httpGet(String url) {

		Log.e("xmf", url);
		String state = "";
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			// 请求网络
			URL serverUrl = new URL(url);
			// 建立连接
			conn = (HttpURLConnection) serverUrl.openConnection();
			// The connect and read timeouts are each 100 seconds here, ten times longer than in
			// the other GET helpers.
			conn.setConnectTimeout(100 * 1000);
			conn.setReadTimeout(100 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 判断请求是否是200，表示网络成功
				inStream = conn.getInputStream();
				byte[] data = readInputStream(inStream);
				// new String(byte[]) decodes with the platform default charset, as every text
				// reply in this class does.
				state = new String(data);
			}
		} catch (SocketTimeoutException se) {
			state = "timeout";
			Log.e("xmf", "检查更新信息异常" + se);
		} catch (Exception e) {
			Log.e("picutil", "检查更新信息异常" + e);
		} finally {
			try { // 关闭连接
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "连接关闭异常");
			}
		}
		Log.e("xmf", "state" + state);
		return state;
	}

	// 读取数据
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 创建一个Buffer
		byte[] buffer = new byte[1024];
		// 每次读取的长度，如果为-1，代表全部读取完毕
		int len = 0;
		// 从输入流读取数据到buffer
		while ((len = inStream.read(buffer)) != -1) {
			// 把buffer里的数据写入输出流，中间参数代表起始位置，len代表长度
			outStream.write(buffer, 0, len);
		}
		// 关闭输入流
		inStream.close();
		// 返回读取到的全部数据
		return outStream.toByteArray();
	}

	/** 上传结束（成功或失败）后关闭文件流、响应流、请求流，并断开连接 */
	private static void closeUpload(FileInputStream fStream, InputStream is, DataOutputStream ds, HttpURLConnection ucon) {
		try {
			if (fStream != null) {
				fStream.close();
			}
			if (is != null) {
				is.close();
			}
			if (ds != null) {
				ds.close();
			}
		} catch (IOException e) {
			Log.e("picutil", "连接关闭异常");
		}
		if (ucon != null) {
			ucon.disconnect();
		}
	}

	// 上传文件
	public static String uploadImage_New(String rul, Context con) {
		String result = "false";
		HttpURLConnection ucon = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			Log.e("picutil", "开始上传签名图片");
			String filename = "thqm.jpg";
			String newName = filename;
			String uploadFile = con.getFilesDir() + "/" + filename;
			Log.e("xmf", rul);
			Log.e("picutil", rul);
			// The header declares the boundary B, and each part delimiter in the body is "--" + B
			// + CRLF. The closing delimiter is "--" + B + "--" + CRLF.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "--------------et567z";

			ucon = (HttpURLConnection) new URL(rul)
					.openConnection();
			Log.e("-------------", "qqqqqqqqqq");
			ucon.setConnectTimeout(20000);
			ucon.setReadTimeout(5000);
			ucon.setRequestMethod("POST");
			ucon.setDoInput(true);
			ucon.setDoOutput(true);
			ucon.setUseCaches(false);
			ucon.setRequestProperty("Connection", "Keep-Alive");
			ucon.setRequestProperty("Charset", "UTF-8");
			ucon.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			ds = new DataOutputStream(ucon.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";"
					+ "filename=\"" + newName + "\"" + end);
			// The empty line ends the part headers. The raw file bytes follow directly, with no
			// Content-Type for the part.
			ds.writeBytes(end);
			fStream = new FileInputStream(uploadFile);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			is = ucon.getInputStream();
			result = new String(readInputStream(is)).trim();
			is.close();
			ds.close();
			ucon.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("picutil", "上传签名图片异常");
		} finally {
			// The close helper runs on both the success and failure paths, so a stream left open
			// by an exception is still released.
			closeUpload(fStream, is, ds, ucon);
		}
		return filterHtml(result);

	}

	/**
	 * The first argument is sent as the phoneNum query value, not used as a URL. A non-empty
	 * content is URL-encoded as UTF-8, while null or empty content sends an empty content
	 * parameter.
	 */
	public static String uploadImage(String urlSr, String content, Context con) {
		String result = "false";
		HttpURLConnection ucon = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			Log.e("picutil", "开始上传签名图片");
			String filename = "thqm.jpg";
			String newName = filename;
			String uploadFile = con.getFilesDir() + "/" + filename;
			String uploadSr = "";
			if (content != null && !"".equals(content)) {
				// Encoding keeps spaces, '&' and non-ASCII text from breaking the query string.
				// For example "a b&c" is sent as "a+b%26c".
				uploadSr = URLEncoder.encode(content, "utf-8");
			}

			urlSr = "http://www.appserver.example/igame/api/game//upload?phoneNum="
					+ urlSr + "&content=" + uploadSr;
			Log.e("picutil", urlSr);
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "--------------et567z";

			ucon = (HttpURLConnection) new URL(urlSr)
					.openConnection();
			Log.e("-------------", "qqqqqqqqqq");
			ucon.setConnectTimeout(20000);
			ucon.setReadTimeout(5000);
			ucon.setRequestMethod("POST");
			ucon.setDoInput(true);
			ucon.setDoOutput(true);
			ucon.setUseCaches(false);
			ucon.setRequestProperty("Connection", "Keep-Alive");
			ucon.setRequestProperty("Charset", "UTF-8");
			ucon.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			ds = new DataOutputStream(ucon.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";"
					+ "filename=\"" + newName + "\"" + end);
			ds.writeBytes(end);
			fStream = new FileInputStream(uploadFile);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			is = ucon.getInputStream();
			result = new String(readInputStream(is)).trim();
			is.close();
			ds.close();
			ucon.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("picutil", "上传签名图片异常");
		} finally {
			closeUpload(fStream, is, ds, ucon);
		}
		return filterHtml(result);

	}

	/**
	 * Same upload with only the phoneNum parameter and a shorter "*****" boundary. The body still
	 * frames the parts with the same value the Content-Type header declares.
	 */
	public static String uploadImage(String urlSr, Context con) {
		String result = "false";
		HttpURLConnection ucon = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			Log.e("picutil", "开始上传签名图片");
			String filename = "thqm.jpg";
			String newName = filename;
			String uploadFile = con.getFilesDir() + "/" + filename;
			urlSr = "http://www.appserver.example/igame/api/game//upload?phoneNum="
					+ urlSr;
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			ucon = (HttpURLConnection) new URL(urlSr)
					.openConnection();
			ucon.setConnectTimeout(20000);
			ucon.setReadTimeout(5000);
			ucon.setRequestMethod("POST");
			ucon.setDoInput(true);
			ucon.setDoOutput(true);
			ucon.setUseCaches(false);
			ucon.setRequestProperty("Connection", "Keep-Alive");
			ucon.setRequestProperty("Charset", "UTF-8");
			ucon.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			ds = new DataOutputStream(ucon.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";"
					+ "filename=\"" + newName + "\"" + end);
			ds.writeBytes(end);

			fStream = new FileInputStream(uploadFile);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			is = ucon.getInputStream();
			result = new String(readInputStream(is)).trim();
			is.close();
			ds.close();
			ucon.disconnect();
		} catch (Exception e) {
			Log.e("picutil", "上传签名图片异常");
		} finally {
			closeUpload(fStream, is, ds, ucon);
		}
		return filterHtml(result);

	}

	/**
	 * Removes every substring that starts with "<" and ends with ">", then trims the result. For
	 * example "<p> ok </p>" becomes "ok", and null becomes "".
	 */
	private static String filterHtml(String str) {

		String regxpForHtml = "</?[^>]+>";// 过滤所有以<开头以>结尾的标签

		if (str == null)
			return "";
		str = str.replaceAll(regxpForHtml, "");
		return str.trim();
	}

	/**
	 * Formats a byte count with up to two decimals and comma grouping. For example 512 becomes
	 * "512b", 1536 becomes 1.5 and "1.5KB", and 3145728 becomes "3MB". Negative counts take the
	 * first branch.
	 */
	public static String getFlow(long flow) {
		String flowStr = "";
		float temp = 0.3f;
		if (flow < 1024) {
			flowStr = "b";
			temp = flow;
		} else if (flow >= 1024 && flow < (1024 * 1024)) {
			flowStr = "KB";
			temp = (float) flow / 1024;
		} else if (flow >= (1024 * 1024)) {
			flowStr = "MB";
			temp = (float) flow / (1024 * 1024);
		}
		return new DecimalFormat("###,###,###.##").format(temp) + flowStr;
	}

	/**
	 * Fetches the text signature for a number. It returns the raw reply body, or "" on a non-200
	 * reply or any error.
	 */
	public static String getSign(String tel) {
		String result = "";

		String urlSr = "http://www.appserver.example/igame/api/game//getUserSign?phoneNum="
				+ tel;
		Log.e("picutil", "通过号码获文字签名" + urlSr);
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			// 请求网络
			URL url = new URL(urlSr);
			// 建立连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 判断请求是否是200，表示网络成功
				inStream = conn.getInputStream();
				byte[] data = readInputStream(inStream);
				result = new String(data);
			}
		} catch (Exception e) {
			Log.e("picutil", "获得文字签名信息异常");
		} finally {
			try { // 关闭连接
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "连接关闭异常");
			}
		}

		return result;

	}

	/**
	 * Sets the text signature for a number through a GET query. It returns the reply body, or ""
	 * on failure.
	 */
	public static String uploadSign(String tel, String content) {
		String result = "";
		String cont = content;
		try {
			// If UTF-8 encoding is unsupported, the catch below keeps cont as the raw content, so
			// the request is still sent unencoded.
			cont = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String urlSr = "http://www.appserver.example/igame/api/game//setMySign?phoneNum="
				+ tel + "&content=" + cont;
		Log.e("picutil", "更新文字签名" + urlSr);

		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			// 请求网络
			URL url = new URL(urlSr);
			// 建立连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 判断请求是否是200，表示网络成功
				inStream = conn.getInputStream();
				byte[] data = readInputStream(inStream);
				result = new String(data);
			}
		} catch (Exception e) {
			Log.e("picutil", "更新文字签名异常");
		} finally {
			try { // 关闭连接
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.e("picutil", "连接关闭异常");
			}
		}

		return result;
	}
}
