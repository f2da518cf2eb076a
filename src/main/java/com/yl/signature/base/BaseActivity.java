package com.yl.signature.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * 所有页面的基类：子类在 onCreate 里 setContentView 后调用 initTitle(标题) 和 initAll()。
 * initAll() 依次调用 initView、initData、initViewData、initEvent。
 * 标题栏的返回按钮 R.id.ll_app_back 由这里的 onClick 关闭页面；子类重写 onClick 时先或后调用 super.onClick。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public void initAll() {
		initView();
		initData();
		initViewData();
		initEvent();
	}

	/**
	 * 设置标题文字 R.id.tv_app_title，并让返回按钮 R.id.ll_app_back 响应点击；布局里没有的就跳过。
	 */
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

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initViewData();

	protected abstract void initEvent();
}
