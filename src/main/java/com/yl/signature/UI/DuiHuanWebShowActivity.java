/*
 * Shows a web page in a WebView and lets the page call native screens. onCreate takes the target
 * URL and title from the "urlWeb" and "nameWeb" extras and the user id and phone from preferences,
 * then initView sets the title and back button. initViewData configures the WebView, loads the URL
 * with user parameters added by getWebUrl, and registers bridge objects named aixiujs, closemine,
 * tojihuo, tomycode and webmine. Links on the starting URL's host stay in the WebView; others, and
 * any containing "isDown", open through the system. Back calls the page's giftBack script, or just
 * finishes after a load error.
 */
package com.yl.signature.UI;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.google.gson.Gson;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.utils.CodeBase64;
import com.yl.signature.utils.ContentData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载网页页面
 */

public class DuiHuanWebShowActivity extends BaseActivity {
	private TextView hc_btn;
	private WebView websh_webView1;
	private Context context;
	private SharedPreferences share;
	private String urlPath = ""; // 动态传入的目标地址
	private String userId;
	private String userPhone;
	private String urlWeb = "";
	private String nameWeb = "";
	/**
	 * Set to false by any page load error; back then finishes the activity instead of calling into
	 * the page.
	 */
	private boolean backFlag = true; // 返回标志

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, so this order must be kept.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.duihuanwebshowlayout);
		context = this;
		try {
			// Either extra may be null; a null nameWeb falls back to the default title in
			// initView.
			urlWeb = getIntent().getStringExtra("urlWeb");
			nameWeb = getIntent().getStringExtra("nameWeb");
		} catch (Exception e) {
			e.printStackTrace();
		}
		share = this.getSharedPreferences("superaixiubase",
				MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		userPhone = share.getString("sharedphonenum", "");
		initView();
		initViewData();
		initEvent();
		// 增加广告
		if (ContentData.IS_SHOW_GUANGGAO) {
			updateGuangGao();
		}
	}

	private void updateGuangGao() {
		LinearLayout llall = (LinearLayout) findViewById(R.id.llall);
		ContentData.showGuangGao1(this, this, llall);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		hc_btn = (TextView) findViewById(R.id.hc_btn);

		websh_webView1 = (WebView) findViewById(R.id.websh_webView1);

		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		// The title falls back to a fixed store name when no name was passed in.
		if (!StringUtil.isEmpty(nameWeb)) {
			hd_common_typename.setText(nameWeb);
		} else {
			hd_common_typename.setText("秀豆商城");
		}
		main_header_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backFlag) {
					giftBack();
				} else {
					finish();
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViewData() {
		// Style 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		websh_webView1.setScrollBarStyle(0);
		WebSettings setting = websh_webView1.getSettings();
		setting.setUseWideViewPort(true);// 将图片调整到适合webview的大小

		setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		setting.setAllowFileAccess(true);// 设置可以访问文件

		setting.setLoadsImagesAutomatically(true);// 支持自动加载图片

		setting.setJavaScriptEnabled(true);// 设置JS可用

		setting.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

		websh_webView1.setWebChromeClient(new WebChromeClient());

		try {
			// Only this first load, and loads requested through aixiujs, carry the user
			// parameters; links followed in shouldOverrideUrlLoading are loaded unchanged.
			urlPath = getWebUrl(urlWeb);
			Log.e("cest", urlPath);
			websh_webView1.loadUrl(urlPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		websh_webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// url不为空 并且 包含isDown 交给系统打开
				if (!StringUtil.isEmpty(url)) {
					// indexOf > 0 needs "isDown" past the first character. These URLs start an
					// ACTION_VIEW with no ActivityNotFoundException catch.
					if (url.indexOf("isDown") > 0) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else if (isOwnHost(url)) {
						view.loadUrl(url);// 根据传入的参数再去加载新的网页
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));// 其他站点交给系统打开
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				// Returning true for every URL means the WebView never navigates by itself; any
				// load happens only through the explicit view.loadUrl above.
				return true; // 已自行处理：本站在当前WebView中打开，其他交给系统
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				backFlag = false;
			}
		});
		// aixiujs.clickOnAndroid gets a JSON description in msgs. Type "1" opens a link: off-host
		// links go to the system, and same-host links replace urlWeb and nameWeb and reload with
		// user parameters. Type "0" starts the activity whose class name is in packageName,
		// copying each key of the ext1 JSON object into a string extra. Any exception is printed
		// and ignored.
		websh_webView1.addJavascriptInterface(new Object() {
			public void clickOnAndroid(String msgs,String ext1) {
			Log.e("xmf", "---msgs---"+msgs);
			
				if (!StringUtil.isEmpty(msgs)) {
					try {
						// Lets the page send single-quoted JSON; for example {'type':'1'} becomes
						// {"type":"1"}. Single quotes inside values are changed as well.
						msgs = msgs.replace("'", "\"");
						Gson gson = new Gson();
						ImageBean ib = gson.fromJson(msgs, ImageBean.class);
						if (ib != null
								&& !StringUtil.isEmpty(ib.getType())) {
							if ("1".equals(ib.getType())) {
								// 加载新的url（其他站点的链接交给系统打开，不附带用户信息）
								if (!StringUtil.isEmpty(ib.getLink()) && !isOwnHost(ib.getLink())) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ib.getLink())));
								} else if (!StringUtil.isEmpty(ib.getLink())) {
									urlWeb = ib.getLink();
									nameWeb = ib.getTitle();
									runOnUiThread(new Runnable() { // 网页调用在后台线程，界面要在主线程更新
										@Override
										public void run() {
											if (!StringUtil.isEmpty(nameWeb)) {
												hd_common_typename.setText(nameWeb);
											} else {
												hd_common_typename
														.setText(getResources().getString(
																R.string.app_name));
											}
											urlPath = getWebUrl(urlWeb);
											websh_webView1.loadUrl(urlPath);
										}
									});
								}
							} else if ("0".equals(ib.getType())) {
								// 打开指定的页面，并传入参数
								if (!StringUtil.isEmpty(ib.getPackageName())) {
									// The class is resolved from the string the page sends; an
									// unknown name throws ClassNotFoundException, which the outer
									// catch swallows.
									Class myClass = Class.forName(ib.getPackageName());
									Intent it = new Intent(context,myClass);
									if(!StringUtil.isEmpty(ext1)){
										JSONObject json = new JSONObject(ext1); 
										Map<String,String> map = ContentData.bilderMapByJSONObject(json);
										// For example, ext1 {"id":"5"} adds the extra id="5" to
										// the intent.
										for(Map.Entry<String, String> en:map.entrySet()){
											it.putExtra(en.getKey().toString(), en.getValue().toString());
										}
									}
									((DuiHuanWebShowActivity) context).startActivity(it);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, "aixiujs");
		/**
		 * 关闭页面
		 */
		websh_webView1.addJavascriptInterface(new Object() {
			// closemine.clickOnAndroid closes this screen.
			public void clickOnAndroid() {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "closemine");
		/**
		 * 去激活页面
		 */
		websh_webView1.addJavascriptInterface(new Object() {
			// tojihuo.clickOnAndroid opens ActivationActivity on top of this screen.
			public void clickOnAndroid() {
				try {
					Intent in = new Intent(DuiHuanWebShowActivity.this,
							ActivationActivity.class);
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "tojihuo");
		/**
		 * 去兑换码页面
		 */
		websh_webView1.addJavascriptInterface(new Object() {
			// tomycode.clickOnAndroid opens the gift code screen, CodeConvertActivity.
			public void clickOnAndroid() {
				try {
					Intent in = new Intent(DuiHuanWebShowActivity.this,
							CodeConvertActivity.class);
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "tomycode");
		/**
		 * 网页调用的弹框与提示
		 */
		websh_webView1.addJavascriptInterface(new Object() {
			// webmine has two androidAlart overloads, one with a caller-chosen button label and
			// one with a fixed label. It also has androidToast for short toasts.
			public void androidAlart(String tile, String content,
					String btntext) {
				new AlertDialog.Builder(DuiHuanWebShowActivity.this)
						.setTitle(tile)
						.setMessage(content)
						.setNegativeButton(btntext,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setCancelable(true).show();
			}

			public void androidAlart(String tile, String content) {
				new AlertDialog.Builder(DuiHuanWebShowActivity.this)
						.setTitle(tile)
						.setMessage(content)
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setCancelable(true).show();
			}
			public void androidToast(String msg){
				Toast.makeText(DuiHuanWebShowActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}, "webmine");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// hc_btn opens MyConvertActivity.
		case R.id.hc_btn:
			Intent it = new Intent(DuiHuanWebShowActivity.this,
					MyConvertActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvent() {
		hc_btn.setOnClickListener(this);
	}

	/** url是否在本页面打开时所传网址的站点下 */
	private boolean isOwnHost(String url) {
		// The host is compared with the original "urlWeb" extra, not the current urlWeb, so the
		// allowed host stays the starting one after in-page navigation. A URL without a host never
		// matches.
		String host = Uri.parse(url).getHost();
		return host != null && host.equals(Uri.parse(getIntent().getStringExtra("urlWeb")).getHost());
	}

	private String getWebUrl(String webUrl) {
		try {
			// Hour resolution means the code changes once per hour, while the time parameter
			// carries milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");// 设置日期格式
			String nowDate = sdf.format(new Date());
			// userId, userPhone, a fixed marker and the hour are joined with "@" before Base64
			// encoding.
			String valueTxt = userId + "@" + userPhone + "@helloishow4@"
					+ nowDate; // 校验信息明文，经Base64编码后作为code参数
			String code = CodeBase64.encryptBASE64(valueTxt.getBytes());
			String addConfig = "userId=" + userId + "&userPhone=" + userPhone + "&time=" + System.currentTimeMillis() + "&code="+code; // ?后添加的内容
			// Three cases: for "page?a=1" the parameters follow "&"; for "page?" they are appended
			// directly; with no "?" at all, or "?" only at index 0, a "?" is added first.
			if (webUrl.indexOf("?") > 0) {
				if (webUrl.lastIndexOf("?") == webUrl.length() - 1) {
					webUrl = webUrl + addConfig;
				} else {
					webUrl = webUrl + "&" + addConfig;
				}
			} else {
				webUrl = webUrl + "?" + addConfig;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webUrl;
	}

	public void setZoomControlGone(View view) {
		Field field;
		try {
			// Reflection on a private WebView field. If the field is missing, the exception is
			// printed and the view is left as it was.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the header back button; returning true consumes the key in both cases.
			if (backFlag) {
				giftBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void giftBack() {
		// 交给网页处理返回
		websh_webView1.loadUrl("javascript:giftBack()");
	}
}
