package com.yl.signature.activity.account;

import android.os.Bundle;

import com.yl.signature.R;
import com.yl.signature.activity.HelpActivity;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

/**
 * 秀币明细: the record of the user's show coins, the list page beside the account page.
 */
public class XiubiAccountDetailActivity extends BaseActivity {
	private MyWebView mywebview;
	private UserInfo user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiubi_account_detail);
		user = DBService.getInstance(this).selectUserInfo();
		initTitle("秀币明细");
		initAll();
	}

	@Override
	protected void initView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		HelpActivity.initWebView(mywebview);
	}

	@Override
	protected void initData() {
		mywebview.loadUrl("http://www.host.example/ishowMH/client/personalCenter/getUserShowbDetail.do?userId=" + (user == null ? "" : user.getUserId()));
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
