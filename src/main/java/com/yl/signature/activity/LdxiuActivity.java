/*
 * Shows a web-based caller-show market for the current user inside a WebView and connects that
 * page to native screens. onCreate takes the user from the in-memory cache, or from the database
 * if the cache is empty, then configures the WebView and loads the list page with that user's id.
 * Page scripts call back through the "myweb" JavaScript interface to open detail, banner, order
 * and payment screens and to show or close dialogs. A detail screen's result sets isLoad, which
 * later decides whether leaving this screen returns result code 10004.
 */
package com.yl.signature.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.XiubiPayActivity;
import com.yl.signature.app.APP;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LdxiuActivity extends Activity implements View.OnClickListener {
	private Context context;
	private NetManager netManager;
	private MyWebView mywebview;
	private LinearLayout ll_title_left_back;
	private LinearLayout rl_title_right_muldx;
	private TextView tv_title_center;
	private DBService dbService;
	/**
	 * Taken from the cache first and the database second; initWebView reads its user id, so it
	 * must be set before that call.
	 */
	private UserInfo user = null;
	private Dialog mProgressDialol = null;// 自定义对话框
	private Dialog generalDialogView = null;// 自定义对话框
	/**
	 * Set from the detail screen's result; "xiubipay" makes both exit paths report result code
	 * 10004 to the caller. It starts empty so the equals checks in onBackPressed and onClick work
	 * before any result arrives.
	 */
	private String isLoad="";
	/**
	 * Only http or https URLs on this host, plus bundled asset pages, stay inside the WebView; see
	 * isOwnPage.
	 */
	private static final String PAGE_HOST = "www.app-host.example";
	private static final String ASSET_PREFIX = "file:///android_asset/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldxiu);
		APP.getInstance().addActivity(this);
		context=this;
		netManager=NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = Constants.CacheConstants.USER;
		if(user==null){
			user = dbService.selectUserInfo();
		}
		initTitle();
		initWebView();
	}

	/**
	 * 初始化头部布局
	 */
	@SuppressWarnings("deprecation")
	private void initTitle() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		rl_title_right_muldx = (LinearLayout) findViewById(R.id.rl_title_right_muldx);
		rl_title_right_muldx.setOnClickListener(this);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText("来电秀市场");
	}
	/**
	 * 初始化webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
	    // The initial scale is given in percent, so 25 means a quarter of full size.
	    mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		// Runs before loadUrl; where the reflective call succeeds, it also triggers a reload.
		setPageCacheCapacity(webSetting);
		mywebview.loadUrl("http://" + PAGE_HOST + "/ishowMH/admin/commingShowController/getCommingShowByPage.do?type=1&userId="
				+ user.getUserId());
		// Exposes this activity's @JavascriptInterface methods to page scripts under the name
		// "myweb".
		mywebview.addJavascriptInterface(this, "myweb");
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Own pages load in this view, and any other URL goes to whichever app handles
				// ACTION_VIEW. If no app does, the exception is only logged and nothing opens.
				// Returning true in both cases keeps the WebView from loading the URL itself.
				if (isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			//加载页面错误时回调
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with the bundled error page; onBackPressed recognizes
				// this URL so it can step back past it.
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	private static boolean isOwnPage(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith(ASSET_PREFIX)) {
			return true;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& PAGE_HOST.equalsIgnoreCase(uri.getHost());
	}

	@JavascriptInterface
	public void doDetail(String themeId) {
		Intent intent = new Intent(context,LdxDetailActivity.class);
		intent.putExtra("themeId", themeId);
		intent.putExtra("user", user);
		intent.putExtra("flag", "ldx");
		startActivityForResult(intent,10002);
	}
	@JavascriptInterface
	public void doBanner(String adId, String adName, String type,
			String bannerUrl) {
		// An empty banner URL opens nothing.
		if (!bannerUrl.equals("")) {
			Intent intent = new Intent(context, ShowBannerActivity.class);
			intent.putExtra("adId", adId);
			intent.putExtra("adName", adName);
			intent.putExtra("type", type);
			intent.putExtra("userid", user.getUserId());
			intent.putExtra("bannerUrl", bannerUrl);
			startActivity(intent);
		}
	}
	@JavascriptInterface
	public void doLaiDianXiu() {
		Intent intent=new Intent(context, LdxiuActivity.class);
		startActivity(intent);
	}
	@JavascriptInterface
	public void doLefttime(){
		Intent intent=new Intent(context, OrderPageActivity.class);
		startActivity(intent);
	}
	@JavascriptInterface
	public void doXiubi() {
		Intent intent = new Intent(context, XiubiPayActivity.class);
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the detail screen's result is read; its "isLoad" extra overwrites any earlier
		// value.
		if (requestCode == 10002) {
		  isLoad = data.getStringExtra("isLoad");
	    }
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	@Override
	public void onBackPressed() {
		// On the error page it steps back two history entries instead of one, leaving both the
		// error page and the entry before it. When no such history is left, the activity finishes
		// instead.
		boolean onError = "file:///android_asset/error.html".equals(mywebview.getUrl());
		if (onError ? mywebview.canGoBackOrForward(-2) : mywebview.canGoBack()) {
			mywebview.goBackOrForward(onError ? -2 : -1);
		} else {
			if(isLoad.equals("xiubipay")){
				setResult(10004);
			}
			finish();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_left_back:// 返回
			if(isLoad.equals("xiubipay")){
				setResult(10004);
			}
			finish();
			break;
		case R.id.rl_title_right_muldx:
			Intent i = new Intent(context, MyLdxiuActivity.class);
			startActivity(i);
			break;
		}
	}
	// 设置页面缓存空间
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.webkit.WebSettingsClassic");
			Method tt = c.getMethod("setPageCacheCapacity", int.class);
			tt.invoke(webSettings, 5);
			mywebview.reload();
		} catch (ClassNotFoundException e) {

			System.out.println("No such class: " + e);
			e.printStackTrace();

		} catch (NoSuchMethodException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		} catch (InvocationTargetException e) {

			e.printStackTrace();

		}
	}
	// ######################自定义对话框#####################################
	/**
	 * JS自定义----- 显示progress对话框
	 */
	@JavascriptInterface
	public void show_progress(String title) {
		// 如果Dialog已经打开，则先关闭
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		// The field holds only the latest dialog, which close_progress and onDestroy rely on to
		// close it.
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
	}
	/**
	 * JS自定义----- 关闭progress对话框
	 */
	@JavascriptInterface
	public void close_progress() {
		// Does nothing when no dialog is tracked, so onDestroy can call it unconditionally.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	/**
	 * JS自定义----- 显示dialog对话框
	 */
	@JavascriptInterface
	public void show_dialog(final String title, final String msg, final String btnText) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// JavaScript interface calls arrive on a WebView thread rather than the main
				// thread, so the dialog is built on the UI thread. An empty title falls back to
				// "提示", and an empty message or button text falls back to "确定".
				generalDialogView = GeneralDialogView.showOneBtnAlertDialog(context,
								TextUtils.isEmpty(title) ? "提示"
										: title, TextUtils.isEmpty(msg) ? "确定"
										: msg, TextUtils.isEmpty(btnText) ? "确定"
										: btnText);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still open so none outlives the activity, then unregisters from the
		// app's activity list, matching the registration in onCreate.
		if(generalDialogView!=null){
			generalDialogView.dismiss();
			generalDialogView=null;
		}
		close_progress();
		APP.getInstance().removeActivity(this);
	}
}
