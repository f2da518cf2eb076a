package com.yl.signature.UI.egg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部：加载中、没有数据、点击重新加载，或隐藏
 */
public class FooterView extends LinearLayout {

	private final ProgressBar progress;
	private final TextView text;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setText("加载中…");
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void showNoData() {
		setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setText("暂无数据");
	}

	/** 点击重新加载由使用者给本视图设置点击事件 */
	public void showReload() {
		setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setText("加载失败，点击重新加载");
	}
}
