/*
 * Builds a web-page share card from a phone number, flag and theme id and hands it to the Umeng
 * share SDK, either through the platform picker panel or straight to one platform. The constructor
 * fills the fields the share methods read: url points at the QQ-typed share page and description
 * holds a fixed promo text. It also starts a background request that shortens a Sina-typed link
 * and posts the answer to handler, which stores it in short_url. Every share reports back through
 * umShareListener as a toast, and the stored context must be an Activity because both share
 * methods cast it.
 */
package com.yl.signature.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yl.signature.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoumengShareLdxUtil {
	private String phoneNum = "";
	private String flag = "";
	private String themeId = "";
	private String comeFrom = "";
	private String description = "";
	private String url = "";
	/** 上下文对象 */
	private Context context;
	/**
	 * Shared by shareHavePanel and shareNoPanel; the toasts use the same context the share was
	 * started from.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, "分享失败：" + t.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
		}
	};

	public YoumengShareLdxUtil(Context context, String phoneNum, String flag,
			String comeFrom, String themeId) {
		this.context = context;
		this.phoneNum = phoneNum;
		this.flag = flag;
		this.themeId = themeId;
		this.comeFrom = comeFrom;
		// The one-argument encode uses the platform default charset and escapes '=' and '&' too,
		// so the whole query becomes one opaque string, e.g. "phoneNum=1&flag=a" turns into
		// "phoneNum%3D1%26flag%3Da".
		String fromUrl = URLEncoder
				.encode("phoneNum=" + phoneNum + "&flag=" + flag + "&themeId="
						+ themeId + "&type=sina");
		fromUrl = "http://www.share-host.example/ishowMH/admin/uc/goShareForAndroid.do?"
				+ fromUrl;
		// shortUrl returns as soon as its thread starts and catches network and parse errors
		// inside that thread, so the code below runs whether or not shortening works.
		try {
			shortUrl(fromUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike the shortened link, this query is not encoded; both share methods send this
		// value.
		url = "http://www.share-host.example/ishowMH/admin/uc/goShareForAndroid.do?phoneNum="
				+ phoneNum
				+ "&flag="
				+ flag
				+ "&themeId="
				+ themeId
				+ "&type=qq";
		description = "拒绝平凡，拨号也要换肤！逼格要高，通话页也要秀个性！爱秀主题来电秀，动静皆有，想换就换，限时免费中，还在等什么？";
	}

	public void showShare() {
		shareHavePanel();
	}

	/**
	 * 会打开面板的分享方法
	 */
	public void shareHavePanel() {
		UMWeb web = new UMWeb(url);
		web.setTitle("爱秀电话");// 标题
		web.setDescription(description);
		web.setThumb(new UMImage(context, R.drawable.splash_4)); // 缩略图

		// The cast throws ClassCastException if the constructor got a non-Activity context.
		new ShareAction((Activity) context)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
				.open();
	}

	/**
	 * 可以指定Share_MEDIA类型直接分享 不会打开面板
	 */
	public void shareNoPanel(SHARE_MEDIA share_MEDIA) {
		UMWeb web = new UMWeb(url);
		web.setTitle("爱秀电话");// 标题
		web.setDescription(description);
		web.setThumb(new UMImage(context, R.drawable.splash_4));

		// setPlatform plus share() skips the picker and goes to the given platform.
		new ShareAction((Activity) context).withMedia(web)
				.setPlatform(share_MEDIA).setCallback(umShareListener).share();
	}

	/** 长链接转换后得到的短链接 */
	String short_url = "";
	/**
	 * The no-argument Handler binds to the looper of the thread building this object; field
	 * initializers run before the constructor body, so it exists before shortUrl's thread can post
	 * to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 100 is the only code posted, by shortUrl's thread, so short_url is written on the
			// handler's thread.
			case 100:
				short_url = msg.getData().getString("url_short");
				break;
			}
		}
	};

	/**
	 * 长链接转短链接
	 * 
	 * @throws JSONException
	 */
	public void shortUrl(final String url) throws MalformedURLException,
			IOException, JSONException {
		new Thread() {
			@Override
			public void run() {
				String url_short = "";
				// url_long is appended as is; its query part was already encoded once in the
				// constructor.
				String param = "source=YOUR_SINA_APP_KEY&url_long=" + url;
				HttpURLConnection urlConn = null;
				InputStream is = null;
				try {
					URL httpUrl = new URL(
							"http://api.t.sina.com.cn/short_url/shorten.json");
					urlConn = (HttpURLConnection) httpUrl
							.openConnection();
					urlConn.setDoOutput(true);
					urlConn.setRequestMethod("POST");
					OutputStream os = urlConn.getOutputStream();
					os.write(param.getBytes());
					os.flush();
					os.close();
					// 下面的几行就是读取返回的json，并解析。
					is = urlConn.getInputStream();
					String s = IOUtils.toString(is).trim();

					if (s == null || "".equals(s)) {
						System.out.println("error");
					} else {
						JSONArray json;
						try {
							// The reply is expected to be a JSON array whose first object carries
							// url_short; if parsing fails url_short stays "".
							json = new JSONArray(s);
							JSONObject url_array = json.getJSONObject(0);
							url_short = url_array.getString("url_short");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					// Sent even for an empty or unparsable reply, so short_url can be overwritten
					// with "".
					Message msg = new Message();
					msg.what = 100;
					Bundle data = new Bundle();
					data.putString("url_short", url_short);
					msg.setData(data);
					handler.sendMessage(msg);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, closing the stream and releasing the connection.
					IOUtils.closeQuietly(is);
					if (urlConn != null) {
						urlConn.disconnect();
					}
				}

			}
		}.start();
	}
}
