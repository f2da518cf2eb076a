/*
 * Shows an about screen titled "关于我们" whose only dynamic text is a version label: the app's
 * display name followed by the installed version name that OSUtils reads for this context.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.utils.OSUtils;

public class CustomWebViewActivity extends BaseActivity {

	private Context context;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_webview_layout);
		context = this;
		// The title is set before initAll binds the views.
		initTitle("关于我们");
		initAll();
	}

	@Override
	public void initView() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		// The label is built once when the views are bound, so it does not change while the screen
		// is open.
		tv_version.setText("爱秀电话"+OSUtils.getAppVersionName(context));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
