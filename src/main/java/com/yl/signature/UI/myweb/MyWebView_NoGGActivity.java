/*
 * Shows a web page with the user's id, phone number, a timestamp and an encoded check code added
 * to its URL, and lets the page's script call back into the app. onCreate reads the target URL and
 * title from the intent and the user fields from shared preferences. initView then sets up the
 * header and progress bar, and initViewData configures the WebView, loads the page, and registers
 * link handling and three JavaScript bridges. Links on the host of the URL first passed in stay
 * here, and other hosts go to the system through ACTION_VIEW. The inner WebChromeClient drives the
 * progress bar.
 */
package com.yl.signature.UI.myweb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.google.gson.Gson;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.UI.BaseActivity;
import com.yl.signature.UI.SheZhiActivity;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.utils.CodeBase64;
import com.yl.signature.utils.ContentData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用于第三方无广告的页面
 */
public class MyWebView_NoGGActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate; the "aixiujs" bridge uses it to build intents and casts it
	 * back to start them.
	 */
	private Context context;
	private WebView websh_webView1;
	private ProgressBar websh_progressBar1;
	/**
	 * Full address last loaded through getWebUrl, which is urlWeb with the user query appended.
	 */
	private String urlPath = "";
	/**
	 * Page address without user parameters; it comes from the intent at start and is replaced by
	 * type "1" bridge calls.
	 */
	private String urlWeb = "";
	private String nameWeb = "";

	private SharedPreferences share;
	/**
	 * Both user fields default to an empty string when absent, and the query then carries empty
	 * values.
	 */
	private String userId;
	private String userPhone;

	@Override
	public void onClick(View v) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webshowlayout);
		context = this;
		try {
			// getStringExtra returns null for a missing extra; a null title falls back to the app
			// name in initView.
			urlWeb = getIntent().getStringExtra("urlWeb");// 链接地址
			nameWeb = getIntent().getStringExtra("nameWeb");// 页面标题
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Preferences are read before initViewData because getWebUrl needs userId and userPhone to
		// build the first URL.
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		userPhone = share.getString("sharedphonenum", "");
		// initView must run first, since initViewData uses the WebView and progress bar looked up
		// there.
		initView();
		initViewData();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		websh_webView1 = (WebView) findViewById(R.id.websh_webView1);
		websh_progressBar1 = (ProgressBar) findViewById(R.id.websh_progressBar1);

		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		// The header shows the passed title, or the app name when StringUtil reports it empty.
		if (!StringUtil.isEmpty(nameWeb)) {
			hd_common_typename.setText(nameWeb);
		} else {
			hd_common_typename.setText(getResources().getString(R.string.app_name));
		}
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown while the first page loads; WebChromeClient hides it at 100 percent.
		websh_progressBar1.setVisibility(View.VISIBLE);

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initViewData() {
		websh_webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings setting = websh_webView1.getSettings();
		setting.setUseWideViewPort(true);
		// Together with the wide viewport, overview mode scales the page so its width fits the
		// screen.
		setting.setLoadWithOverviewMode(true);
		setting.setAllowFileAccess(true);
		setting.setLoadsImagesAutomatically(true);

		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		// This is the inner WebChromeClient below, not the platform class, so load progress
		// reaches the progress bar.
		websh_webView1.setWebChromeClient(new WebChromeClient());

		try {
			urlPath = getWebUrl(urlWeb);
			websh_webView1.loadUrl(urlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		websh_webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!StringUtil.isEmpty(url)) {
					if (url.indexOf("isDown") > 0) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else if (isOwnHost(url)) {
						// Same-host links load as given, without the user parameters that
						// getWebUrl adds.
						view.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));// 其他站点交给系统打开
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				return true;
			}
		});
		// The "aixiujs" bridge takes msgs as JSON for an ImageBean: type "1" opens a link and type
		// "0" starts an activity by class name, passing parameters as string extras. Any failure,
		// including bad JSON or an unknown class, is printed and ignored.
		websh_webView1.addJavascriptInterface(new Object() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void clickOnAndroid(String msgs, String parameters) {
				Log.e("xmf", "---msgs---" + msgs);
				if (!StringUtil.isEmpty(msgs)) {
					try {
						// Lets the page send single-quoted JSON, so {'type':'1'} becomes
						// {"type":"1"}.
						String s = msgs.replace("'", "\"");
						Gson gson = new Gson();
						ImageBean ib = gson.fromJson(s, ImageBean.class);
						if (ib != null) {
							if (StringUtil.isEmpty(ib.getType())) {
								return;
							}
							if ("1".equals(ib.getType())) {// 次页面打开url（其他站点的链接交给系统打开，不附带用户信息）
								// Links to other hosts go to the system without user data;
								// same-host links reload here with the parameters from getWebUrl.
								if (!StringUtil.isEmpty(ib.getLink()) && !isOwnHost(ib.getLink())) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ib.getLink())));
								} else if (!StringUtil.isEmpty(ib.getLink())) {
									// The fields are set before posting, so the runnable reads the
									// new link and title.
									urlWeb = ib.getLink();
									nameWeb = ib.getTitle();
									runOnUiThread(new Runnable() { // 网页调用在后台线程，界面要在主线程更新
										@Override
										public void run() {
											if (!StringUtil.isEmpty(nameWeb)) {
												hd_common_typename.setText(nameWeb);
											} else {
												hd_common_typename.setText(getResources().getString(R.string.app_name));
											}
											urlPath = getWebUrl(urlWeb);
											websh_webView1.loadUrl(urlPath);
										}
									});
								}

							} else if ("0".equals(ib.getType())) {// 打开相应包下界面
								if (!StringUtil.isEmpty(ib.getPackageName())) {
									// Needs a fully qualified class name; an unknown name throws
									// ClassNotFoundException, which lands in the catch below.
									Class clazz = Class.forName(ib.getPackageName());
									Intent it = new Intent(context, clazz);
									if (!StringUtil.isEmpty(parameters)) {
										// parameters为需要传输的参数json
										JSONObject json = new JSONObject(parameters);
										// Each JSON pair becomes a string extra through toString
										// on its key and value.
										Map<String, String> map = ContentData.bilderMapByJSONObject(json);
										Set<?> set = map.entrySet();
										for (Object objs : set) {
											Map.Entry en = (Map.Entry) objs;
											it.putExtra(en.getKey().toString(), en.getValue().toString());
										}
									}
									((MyWebView_NoGGActivity) context).startActivity(it);

								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, "aixiujs");
		// The "closemine" bridge lets the page close this screen by calling clickOnAndroid() with
		// no arguments.
		websh_webView1.addJavascriptInterface(new Object() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void clickOnAndroid() {
				try {
					MyWebView_NoGGActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "closemine");
		// The "webmine" bridge gives the page native dialogs, a toast and a way to open the
		// settings screen.
		websh_webView1.addJavascriptInterface(new Object() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void androidAlart(String tile, String content, String btntext) {
				new AlertDialog.Builder(MyWebView_NoGGActivity.this).setTitle(tile).setMessage(content)
						.setNegativeButton(btntext, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss(); // 关闭alert对话框架
							}
						}).setCancelable(true).show();
			}

			// The two-argument form uses a fixed button label instead of a caller-given one.
			public void androidAlart(String tile, String content) {
				new AlertDialog.Builder(MyWebView_NoGGActivity.this).setTitle(tile).setMessage(content)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss(); // 关闭alert对话框架
							}
						}).setCancelable(true).show();
			}

			/**
			 * 打开系统设置底部栏
			 * */
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void tosystem() {
				startActivity(new Intent(MyWebView_NoGGActivity.this, SheZhiActivity.class));
			}

			/**
			 * 提示信息
			 * */
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void androidToast(String msg) {
				Toast.makeText(MyWebView_NoGGActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

		}, "webmine");
	}

	/** url是否在本页面打开时所传网址的站点下 */
	private boolean isOwnHost(String url) {
		// getHost returns null for URLs without a host, such as relative or mailto links, so those
		// count as other sites.
		String host = Uri.parse(url).getHost();
		// Compares against the host of the intent's original urlWeb, not the urlWeb field that
		// bridge calls overwrite.
		return host != null && host.equals(Uri.parse(getIntent().getStringExtra("urlWeb")).getHost());
	}

	/**
	 * Builds code as the Base64 of userId, userPhone, a fixed word and the hour stamp, joined by
	 * "@", then appends the query. An existing "?" at the end is followed directly, any other "?"
	 * gets "&", and no "?" gets "?". On any exception the input returns unchanged.
	 */
	private String getWebUrl(String webUrl) {
		try {
			// time:时间戳
			// code:加密后的字符串
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
			// yyyyMMddHH gives ten digits, so the encoded code changes once per hour.
			String time1 = sdf.format(new Date());

			String code = CodeBase64.encryptBASE64((userId + "@" + userPhone + "@helloishow4@" + time1).getBytes());
			// 增加用户id和校验码给第三方平台
			String addConfig = "userId=" + userId + "&userPhone=" + userPhone + "&time=" + System.currentTimeMillis()
					+ "&code=" + code;
			if (webUrl.indexOf("?") > 0) {
				if (webUrl.lastIndexOf("?") == (webUrl.length() - 1)) {
					webUrl += addConfig;
				} else {
					webUrl += "&" + addConfig;
				}
			} else {
				webUrl += "?" + addConfig;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webUrl;
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// A new load after one has finished brings the hidden bar back before updating its
			// progress.
			if (newProgress == 100) {
				websh_progressBar1.setVisibility(View.GONE);
			} else {
				if (websh_progressBar1.getVisibility() == View.GONE) {
					websh_progressBar1.setVisibility(View.VISIBLE);
				}
				websh_progressBar1.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * 隐藏WebView的缩放控件
	 * 
	 * @param view
	 */
	public void setZoomControlGone(View view) {
		Field mZoomControls;
		try {
			// Reaches a private WebView field through reflection; if the platform lacks it,
			// NoSuchFieldException is caught and nothing changes.
			mZoomControls = WebView.class.getDeclaredField("mZoomButtonsController");
			mZoomControls.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mZoomControls.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {}

	@Override
	protected void initEvent() {}
}
