/*
 * Shows the user's account page in a WebView, loaded with the user id read from the local
 * database. The page drives native screens through methods exposed to JavaScript under the name
 * "myweb": it sets the title bar, shows and closes a progress dialog, shows an alert, and opens
 * the withdraw or pay screens. The page reloads on every resume and when those screens return.
 * Back actions step through web history before finishing, and most exits set result 10000 for the
 * caller.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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

public class XiubiAccountActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_title_left_back;
	private RelativeLayout rl_title_right_list;
	private TextView tv_title_center;
	private DBService dbService;// 数据库服务层
	private UserInfo user = null;
	private MyWebView mywebview;
	private Dialog mProgressDialol = null;// 进度对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiubi_account);
		context = this;
		dbService = DBService.getInstance(context);
		// The user must be read before initWebView runs, because the load URL is built from
		// user.getUserId().
		user = dbService.selectUserInfo();
		initTitle();
		initWebView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTitle() {
		rl_title_right_list = (RelativeLayout) findViewById(R.id.rl_title_right_list);
		rl_title_right_list.setOnClickListener(this);
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		// The right button starts out visible. set_title_bar_text later hides it for every page
		// title except "秀币账户".
		rl_title_right_list.setVisibility(View.VISIBLE);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
	}

	private void initWebView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 允许访问文件
		webSetting.setAllowFileAccess(true);
		// 禁止缩放
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		// 设置加载进来的页面自适应手机屏幕
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// Sets a 25 percent initial scale. Together with the wide viewport and overview mode, this
		// fits wide pages to the screen.
		mywebview.setInitialScale(25);
		// 设置是否打开新窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true); // 加载图片
		// 设置编码格式
		webSetting.setDefaultTextEncodingName("UTF-8");
		// 加载页面
		mywebview
				.loadUrl("http://www.host.example/ishowMH/client/personalCenter/getUserShowbInfo.do?userId="
						+ user.getUserId());
		// Makes the @JavascriptInterface methods of this activity callable from page scripts as
		// window.myweb.
		mywebview.addJavascriptInterface(this, "myweb");// JS调用Android方法
		// 侦听长按事件，禁止长按事件产生系统默认的菜单
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no default context menu appears.
				return true;
			}
		});
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link goes through loadOwnSite with the site host. Returning true stops the
				// WebView from loading the URL itself.
				mywebview.loadOwnSite(url, "www.host.example");
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On any load error, the bundled asset error page replaces the failed page.
				mywebview.loadUrl("file:///android_asset/error.html");
			}

		});
	}

	// 设置标题
	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A network check runs before the title is read. With no network, the title shows
				// the error text. A title of "404.html" also shows the error text. "秀币账户" shows
				// the right button, and any other title hides it. The title must not be null,
				// because equals is called on it.
				if (!NetHelp.isNetWorkAvailable(context)) {
					tv_title_center.setText("页面出错");
				} else {
					if (title.equals("404.html")) {
						tv_title_center.setText("页面出错");
					} else {
						tv_title_center.setText(title);
						if(!title.equals("秀币账户")){
							rl_title_right_list.setVisibility(View.GONE);
						}else{
							rl_title_right_list.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	// 提现
	@JavascriptInterface
	public void showbWithdraw(String leftshowb) {
		Intent intent = new Intent(context, XiubiWithdrawActivity.class);
		// The balance string from the page is passed through unchanged as the "leftshowb" extra.
		// Request code 10002 marks this call.
		intent.putExtra("leftshowb", leftshowb);
		startActivityForResult(intent, 10002);
	}

	// 充值
	@JavascriptInterface
	public void queryShowbPack() {
		Intent intent = new Intent(context, XiubiPayActivity.class);
		// Request code 10001 marks the pay screen.
		startActivityForResult(intent, 10001);
	}

	// 回调刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code the child screen sets, not by the request code.
		// Both branches reload the same page.
		if (resultCode == 10001) {
			// 充值后刷新秀币账户
			mywebview.reload();
		} else if (resultCode == 10002) {
			// 提现后刷新秀币账户
			mywebview.reload();
		}
	}

	/**
	 * 设置页面缓存大小
	 * 
	 * @param webSettings
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			// Looks up WebSettingsClassic by name and invokes setPageCacheCapacity(5) on it by
			// reflection. If the class or method does not exist, the exception is only printed and
			// the settings stay as they were.
			Class<?> webSettingsClass = Class
					.forName("android.webkit.WebSettingsClassic");
			Method method = webSettingsClass.getMethod("setPageCacheCapacity",
					new Class[] { int.class });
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

	// 获得浏览记录，按键操作
	@Override
	public void onBackPressed() {
		// Web history is consumed first. Result 10000 is set only when the activity actually
		// closes.
		if (mywebview.canGoBack()) {
			mywebview.goBack();
		} else {
			setResult(10000);
			finish();
		}
	}

	// 获得浏览记录，按键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// With no network, the activity finishes at once without setting a result. With a network,
		// the back key goes back in history and returns true. When there is no history left, it
		// finishes and returns false.
		if (!NetHelp.isNetWorkAvailable(context)) {
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && mywebview.canGoBack()) {
				mywebview.goBack();
				return true;
			}
			finish();
		}
		return false;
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
	public void initViewData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ll_title_left_back:
			// Works like onBackPressed, except that with no network it skips the history and
			// leaves at once with 10000.
			if (!NetHelp.isNetWorkAvailable(context)) {
				setResult(10000);
				finish();
			} else {
				if (mywebview.canGoBack()) {
					mywebview.goBack();
				} else {
					setResult(10000);
					finish();
				}
			}
			break;
		case R.id.rl_title_right_list:
			// The detail screen is started without waiting for a result.
			Intent intent = new Intent(context, XiubiAccountDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 显示进度条图
	@JavascriptInterface
	public void show_progress(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any dialog already held is cancelled and dropped first, so only one progress
				// dialog is ever referenced.
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
						title);
			}
		});
	}

	// 关闭进度条图
	@JavascriptInterface
	public void close_progress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog is held. This lets the page call it repeatedly.
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
			}
		});
	}

	// 显示提示对话框
	@JavascriptInterface
	public void show_dialog(final String title, final String msg,
			final String btnText) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// TextUtils.isEmpty treats both null and "" as empty, so a missing argument falls
				// back to the fixed default text.
				GeneralDialogView.showOneBtnAlertDialog(context,
						TextUtils.isEmpty(title) ? "提示" : title,
						TextUtils.isEmpty(msg) ? "确定" : msg,
						TextUtils.isEmpty(btnText) ? "确定" : btnText);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the pay and withdraw screens. In that
		// case the page reloads again after onActivityResult.
		mywebview.reload();
	}
}
