package com.yl.signature.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

/**
 * A screen that shows one of the app's web pages in its layout's web view (R.id.webview) under the
 * title bar; back walks the page history first. Each screen gives its layout, title and address.
 */
public abstract class WebPageActivity extends BaseActivity {
	protected MyWebView mywebview;
	private final int layoutId;
	private final String title;

	protected WebPageActivity(int layoutId, String title) {
		this.layoutId = layoutId;
		this.title = title;
	}

	/** The address to load; none is loaded when it is null or empty. */
	protected abstract String pageUrl();

	/** The signed-in user's id, or "" when no one is signed in. */
	protected String userId() {
		UserInfo user = DBService.getInstance(this).selectUserInfo();
		return user == null ? "" : user.getUserId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initTitle(title);
		initAll();
	}

	@Override
	protected void initView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		initWebView(mywebview);
	}

	@Override
	protected void initData() {
		String url = pageUrl();
		if (url != null && !url.equals("")) {
			mywebview.loadUrl(url);
		}
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}

	/**
	 * The settings the app's web pages share: scripts on, no zoom, links open in the same view and a
	 * page that fails to load is replaced by the error page.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void initWebView(final MyWebView web) {
		WebSettings webSetting = web.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		web.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 禁止长按
				return true;
			}
		});
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				web.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	@Override
	public void onBackPressed() {
		if ("file:///android_asset/error.html".equals(mywebview.getUrl())) {
			if (mywebview.canGoBackOrForward(-2)) {
				mywebview.goBackOrForward(-2);
			} else {
				finish();
			}
		} else if (mywebview.canGoBack()) {
			mywebview.goBack();
		} else {
			finish();
		}
	}
}
