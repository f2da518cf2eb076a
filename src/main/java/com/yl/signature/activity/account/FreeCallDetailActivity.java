package com.yl.signature.activity.account;

import android.os.Bundle;

import com.yl.signature.R;
import com.yl.signature.activity.HelpActivity;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

/**
 * 免费电话明细: the user's free-call minutes record, the list page beside the free-call page.
 */
public class FreeCallDetailActivity extends BaseActivity {
	private MyWebView mywebview;
	private UserInfo user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecall_detail);
		user = DBService.getInstance(this).selectUserInfo();
		initTitle("通话明细");
		initAll();
	}

	@Override
	protected void initView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		HelpActivity.initWebView(mywebview);
	}

	@Override
	protected void initData() {
		mywebview.loadUrl("http://www.app-host.example/ishowMH/page/client/axhm3/freePhoneDetail.jsp?userId=" + (user == null ? "" : user.getUserId()));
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
