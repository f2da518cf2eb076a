package com.yl.signature.activity.account;

import android.os.Bundle;

import com.yl.signature.R;
import com.yl.signature.activity.HelpActivity;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

/**
 * 帮助中心: the app's help pages, opened from the dial pad's menu.
 */
public class HelpCenterActivity extends BaseActivity {
	private MyWebView mywebview;
	private UserInfo user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		user = DBService.getInstance(this).selectUserInfo();
		initTitle("帮助中心");
		initAll();
	}

	@Override
	protected void initView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		HelpActivity.initWebView(mywebview);
	}

	@Override
	protected void initData() {
		mywebview.loadUrl("http://www.host.example/ishowMH/page/client/helpCenter.jsp?sysModel=android&userId=" + (user == null ? "" : user.getUserId()));
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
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
