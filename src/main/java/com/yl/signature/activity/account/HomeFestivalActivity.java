package com.yl.signature.activity.account;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.WebPageActivity;
import com.yl.signature.utils.NetHelp;

/**
 * 节日活动页: the festival page given by the "linkUrl" extra. Its script ("myweb") sets the title
 * and opens the lucky-bag order page, whose success (1001 with isReLoad) reloads this page.
 */
public class HomeFestivalActivity extends WebPageActivity {
	private TextView tv_app_title;

	public HomeFestivalActivity() {
		super(R.layout.activity_home_festival, "");
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("linkUrl");
	}

	@Override
	protected void initView() {
		tv_app_title = (TextView) findViewById(R.id.tv_app_title);
		super.initView();
		mywebview.addJavascriptInterface(this, "myweb");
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
}
