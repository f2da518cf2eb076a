package com.yl.signature.activity.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * 账户资料编辑页（签名、标签、情感状况、通话签名）的基类：标题栏的标题文字和返回按钮。
 * 子类在 setContentView 后调用 initTitle(标题)，重写 onClick 时调用 super.onClick。
 */
public class BaseAccountActivity extends Activity implements View.OnClickListener {

	public void initTitle(String title) {
		TextView tv_app_title = (TextView) findViewById(R.id.tv_app_title);
		if (tv_app_title != null) {
			tv_app_title.setText(title);
		}
		View ll_app_back = findViewById(R.id.ll_app_back);
		if (ll_app_back != null) {
			ll_app_back.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_app_back) {
			finish();
		}
	}
}
