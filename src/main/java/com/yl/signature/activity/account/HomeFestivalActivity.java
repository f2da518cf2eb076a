package com.yl.signature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.HelpActivity;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.utils.NetHelp;

/**
 * 节日活动页: the festival page given by the "linkUrl" extra. Its script ("myweb") sets the title
 * and opens the lucky-bag order page, whose success (1001 with isReLoad) reloads this page.
 */
public class HomeFestivalActivity extends BaseActivity {
	private MyWebView mywebview;
	private TextView tv_app_title;
	private String linkUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_festival);
		linkUrl = getIntent().getStringExtra("linkUrl");
		initTitle("");
		initAll();
	}

	@Override
	protected void initView() {
		tv_app_title = (TextView) findViewById(R.id.tv_app_title);
		mywebview = (MyWebView) findViewById(R.id.webview);
		HelpActivity.initWebView(mywebview);
		mywebview.addJavascriptInterface(this, "myweb");
	}

	@Override
	protected void initData() {
		if (linkUrl != null && !linkUrl.equals("")) {
			mywebview.loadUrl(linkUrl);
		}
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}

	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!NetHelp.isNetWorkAvailable(HomeFestivalActivity.this) || title.equals("404.html")) {
					tv_app_title.setText("页面出错");
				} else {
					tv_app_title.setText(title);
				}
			}
		});
	}

	@JavascriptInterface
	public void doLuckyBag(String luckyBagId) {
		Intent intent = new Intent(this, HomeFestivalOrderActivity.class);
		intent.putExtra("luckyBagId", luckyBagId);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1001 && data != null && data.getBooleanExtra("isReLoad", false)) {
			mywebview.reload();
		}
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
