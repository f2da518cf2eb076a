/*
 * Shows the signed-in user's prize-draw history in a WebView and lets the page drive native UI
 * through a JavaScript bridge named "myweb". onCreate loads the stored user from DBService, then
 * initWebView wires the back button, configures the WebView and loads the record page for that
 * user's id. The page can set the title text, show or close a blocking progress dialog and show a
 * one-button alert. Each bridge method posts its work to the UI thread, because WebView calls
 * these methods off the main thread. The back button, the back key and the title-bar back view all
 * step back through WebView history before closing the activity.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 幸运抽奖记录界面
 */
public class LuckyDrawRecordActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private DBService dbService;
	private UserInfo user = null;

	private MyWebView mywebview;
	private LinearLayout ll_app_back;
	private TextView tv_app_title;

	// 阻挡对话框
	private Dialog mProgressDialol = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw_record);
		context = this;
		dbService = DBService.getInstance(context);
		// initWebView reads user.getUserId() to build the page address, so selectUserInfo must
		// return a user before that call.
		user = dbService.selectUserInfo();
		initWebView();
	}

	/**
	 * 初始化webView
	 */
	private void initWebView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		tv_app_title = (TextView) findViewById(R.id.tv_app_title);

		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();

		// 页面中的JavaScript需要启用
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);

		// 不支持页面缩放
		webSetting.setSupportZoom(false);
		// 不使用内置缩放工具
		webSetting.setBuiltInZoomControls(false);
		// 不显示缩放控件
		webSetting.setDisplayZoomControls(false);
		// 以概览模式加载页面
		webSetting.setLoadWithOverviewMode(true);
		// 支持viewport
		webSetting.setUseWideViewPort(true);
		// 设置html 以一种怎样的初始比例进行显示
		mywebview.setInitialScale(25);

		// 允许JavaScript自动打开新窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		// 自动加载图片
		webSetting.setLoadsImagesAutomatically(true);

		// 设置text 的编码方式为"UTF-8",如果不设置的话，可能出现中文乱码
		webSetting.setDefaultTextEncodingName("UTF-8");

		// The user id is appended as the userId query parameter, so the server picks the records
		// from it.
		mywebview.loadUrl("http://www.lucky-draw.example/ishowMH/page/client/axhm3/prizeDrawLogList.jsp?userId="+ user.getUserId());

		// Page scripts reach this activity as window.myweb, and only methods marked
		// @JavascriptInterface are callable from them.
		mywebview.addJavascriptInterface(this, "myweb");

		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 拦截WebView长按事件
				return true;
			}
		});

		mywebview.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is passed to loadOwnSite together with the site's host, and
				// returning true keeps the WebView from loading the URL itself.
				mywebview.loadOwnSite(url, "www.lucky-draw.example");
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// When a load fails, the page is replaced by the bundled error page from assets.
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no network, or when the page reports "404.html" as its title, the error
				// text is shown instead; title must be non-null whenever the network is up,
				// because equals is called on it.
				if (!NetHelp.isNetWorkAvailable(context)) {
					tv_app_title.setText("页面出错");
				} else if (title.equals("404.html")){
					tv_app_title.setText("页面出错");
				}else{
					tv_app_title.setText(title);
				}
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Looks up setPageCacheCapacity on WebSettingsClassic by reflection and calls it with 5; any
	 * lookup or invocation failure is only printed, so nothing changes where that class or method
	 * is absent.
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		Class<?> clazz;
		try {
			clazz = Class.forName("android.webkit.WebSettingsClassic");
			Method method;
			method = clazz.getMethod("setPageCacheCapacity", int.class);
			method.invoke(webSettings, 5);
		} catch (ClassNotFoundException e) {
			System.out.println("No such class: " + e);
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is consumed while there is history to go back to; otherwise the activity
		// finishes and returns false, and other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && mywebview.canGoBack()) {
			mywebview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			// Uses the same rule as the back key: go back in page history first, and close only
			// when there is none.
			if (mywebview.canGoBack()) {
				mywebview.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public void initViewData() {
	}

	/**
	 * 显示自定义进度对话框
	 * 
	 * @param title
	 *            提示文字
	 */
	@JavascriptInterface
	public void show_progress(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any dialog still held is cancelled and dropped first, so mProgressDialol refers
				// to at most one dialog opened by this bridge.
				if (null != mProgressDialol) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}

					mProgressDialol = null;
				}

				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
			}
		});
	}

	/**
	 * 关闭进度对话框
	 */
	@JavascriptInterface
	public void close_progress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog is held, and leaves the field null so the next
				// show_progress starts fresh.
				if (null != mProgressDialol) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}

					mProgressDialol = null;
				}
			}
		});
	}

	/**
	 * 显示提示信息对话框(一个按钮)
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param btnText
	 *            按钮文字
	 */
	@JavascriptInterface
	public void show_dialog(final String title, final String msg, final String btnText) {
		((Activity) context).runOnUiThread(new Runnable() { // 在UI线程显示对话框
					@Override
					public void run() {
						// Empty or null arguments fall back to defaults; for example,
						// show_dialog("", "", null) shows the default title with the confirm text
						// as both the message and the button label.
						GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title, TextUtils.isEmpty(msg) ? "确定" : msg, TextUtils.isEmpty(btnText) ? "确定" : btnText);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so the record
		// list is refreshed each time.
		mywebview.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
