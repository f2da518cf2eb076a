/*
 * Wraps a server-hosted free-call web page in `MyWebView`, loaded with the stored user's id as a
 * query parameter. The activity itself is exposed to the page's JavaScript as `myweb`. Page
 * scripts use it to set the title bar, open the payment or share screens, and show or close
 * progress and alert dialogs. Because WebView calls these bridge methods off the UI thread, the UI
 * work inside them is posted with `runOnUiThread`. Returning from payment or share reloads the
 * page, and back navigation walks the web history before finishing.
 */
package com.yl.signature.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.yl.signature.activity.OrderPageActivity;
import com.yl.signature.activity.SharePageActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FreeCallActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout ll_title_left_back;
	private TextView tv_title_center;
	private MyWebView mywebview;
	private UserInfo user = null;
	private DBService dbService;// 数据库
	/**
	 * Holds at most one progress dialog: `show_progress` cancels any earlier one before making a
	 * new one.
	 */
	private Dialog mProgressDialol = null;
	private Dialog generalDialogView = null;
	private RelativeLayout rl_title_right_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecall);
		this.context = this;
		dbService = DBService.getInstance(context);
		// `user` must be non-null here, because `initWebView` builds the page URL from its id.
		user = dbService.selectUserInfo();
		initTitle();
		initWebView();

	}

	private void initTitle() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		rl_title_right_list = (RelativeLayout) findViewById(R.id.rl_title_right_list);
		rl_title_right_list.setOnClickListener(this);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// An initial scale of 25 percent, used together with wide viewport and overview mode.
		mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		// Runs before the first `loadUrl`, so the `reload` inside it happens before any page is
		// loaded.
		setPageCacheCapacity(webSetting);
		mywebview.loadUrl("http://www.app-host.example/ishowMH/page/client/axhm3/freePhone.jsp?userId="
				+user.getUserId());
		// Every public `@JavascriptInterface` method below becomes callable from page script as
		// `myweb.<name>`.
		mywebview.addJavascriptInterface(this, "myweb");
		// Consuming the long press with `true` suppresses WebView's default long-press handling.
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// 禁止长按
				return true;
			}
		});
		
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is handed to `loadOwnSite` with the site's host name. Returning
				// `true` stops WebView from loading the URL itself.
				mywebview.loadOwnSite(url, "www.app-host.example");
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 加载失败的时候，跳转到错误页
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The page reports its title here. The free-call title also shows the right-hand
				// list button, and any other title hides it.
				if (title.equals("404.html")) {
					tv_title_center.setText("页面出错");
				} else if (title.equals("免费电话")) {
					rl_title_right_list.setVisibility(View.VISIBLE);
					tv_title_center.setText(title);
				} else {
					rl_title_right_list.setVisibility(View.GONE);
					tv_title_center.setText(title);
				}
			}
		});
	}

	@JavascriptInterface
	public void ishowpay() {
		Intent intent = new Intent(context,
				OrderPageActivity.class);
		startActivityForResult(intent, 10002);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code, so the called screens must return
		// 10002 or 10005 to trigger a reload.
		if (resultCode == 10002) {
			mywebview.reload();
		}
		if (resultCode == 10005) {
			mywebview.reload();
		}
	}

	@JavascriptInterface
	public void doShare() {
		Intent intent = new Intent(context,
				SharePageActivity.class);
		startActivityForResult(intent, 10005);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// When offline, back always finishes instead of stepping through web history.
		if (!NetHelp.isNetWorkAvailable(context)) {
			finish();
		} else if (mywebview.canGoBack()) {
			mywebview.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_title_left_back:
			if (!NetHelp.isNetWorkAvailable(context)) {
				setResult(100);
				finish();
			} else {
				if (mywebview.canGoBack()) {
					mywebview.goBack();
					// After going back, the title bar is reset to the free-call state directly
					// rather than waiting for the page's callback.
					rl_title_right_list.setVisibility(View.VISIBLE);
					tv_title_center.setText("免费电话");
				} else {
					setResult(100);
					finish();
				}
			}
			break;
		case R.id.rl_title_right_list:

			Intent intent = new Intent(context,
					FreeCallDetailActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			// Looks up `WebSettingsClassic` by reflection. Where that class or method is missing,
			// the exception is printed and no capacity is set.
			Class<?> webSettingsClass = Class
					.forName("android.webkit.WebSettingsClassic");
			Method setPageCacheCapacityMethod = webSettingsClass.getMethod(
					"setPageCacheCapacity", int.class);
			// Sets a page cache capacity of 5 pages on the given settings object.
			setPageCacheCapacityMethod.invoke(webSettings, 5);
			mywebview.reload();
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

	@JavascriptInterface
	public void show_progress(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 显示进度顶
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

	@JavascriptInterface
	public void close_progress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
			}
		});
	}

	@JavascriptInterface
	public void show_dialog(final String title, final String msg,
			final String btn_text) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Empty arguments fall back to defaults: `提示` for the title, and `确定` for both the
				// message and the button.
				generalDialogView = GeneralDialogView
						.showOneBtnAlertDialog(
								context,
								TextUtils.isEmpty(title) ? "提示" : title,
								TextUtils.isEmpty(msg) ? "确定" : msg,
								TextUtils.isEmpty(btn_text) ? "确定" : btn_text);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any alert still open so it does not outlive the activity.
		if (generalDialogView != null) {
			generalDialogView.dismiss();
			generalDialogView = null;
		}

		// Queues the progress-dialog cleanup on the UI thread, like the bridge call from the page.
		close_progress();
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

}
