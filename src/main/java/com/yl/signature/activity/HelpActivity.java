package com.yl.signature.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;

/**
 * 帮助说明页: the help page of one module, chosen by the "type" extra (e.g. "8" for the square's
 * encounters), shown in a web view.
 */
public class HelpActivity extends BaseActivity {
	private MyWebView mywebview;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		type = getIntent().getStringExtra("type");
		if (type == null) {
			type = "";
		}
		initTitle("帮助");
		initAll();
	}

	@Override
	protected void initView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		initWebView(mywebview);
	}

	@Override
	protected void initData() {
		mywebview.loadUrl("http://www.host.example/ishowMH/page/client/help.jsp?sysModel=android&type=" + type);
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
		if (mywebview.canGoBack()) {
			mywebview.goBack();
		} else {
			finish();
		}
	}
}
