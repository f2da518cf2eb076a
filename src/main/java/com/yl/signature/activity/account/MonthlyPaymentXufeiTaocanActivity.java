/*
 * Shows a web page of packages the stored user can renew, built from the user's id alone, and lets
 * the page's script drive this screen through the bridge name "myweb". Script calls set the title,
 * show or close a progress dialog, show a one-button alert, or open MonthlyPaymentActivity to buy
 * a package. If that screen returns result 10001 with "isFinishOrReload" true, this activity
 * passes result 10002 back to its caller and finishes. Back actions step through web history
 * before closing.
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
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MonthlyPaymentXufeiTaocanActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private UserInfo user = null;
	private DBService dbService;
	/**
	 * The single progress dialog opened by the page. It is replaced or cleared only on the UI
	 * thread, by show_progress and close_progress.
	 */
	private Dialog mProgressDialol = null;
	private NetManager netManager = null;
	
	private MyWebView mywebview;
	private LinearLayout ll_app_back;// 返回
	private TextView tv_app_title;// 标题栏标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthlypayment_xufeitaocan);
		
		this.context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// The stored user's id is the only value put into the renewal page URL, so this must run
		// before initWebView.
		user = dbService.selectUserInfo();
		
		initWebView();
	}

	/**
	 * These BaseActivity hooks are empty; setup is done by initWebView from onCreate.
	 */
	@Override
	public void initView() {}

	@Override
	public void initData() {}

	@Override
	public void initEvent() {}

	@Override
	public void initViewData() {}
	
	
	
	/**
	 * Wires the title bar and back button, sets the WebView to fit-width and no zoom, loads the
	 * renewal page, then registers the script bridge, a long-press blocker and a client that
	 * handles navigation and errors.
	 */
	private void initWebView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		
		tv_app_title = (TextView) findViewById(R.id.tv_app_title);
		mywebview = (MyWebView) findViewById(R.id.webview);
		
		WebSettings webSetting = mywebview.getSettings();
		
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		
		// The value is a percentage: the page first lays out at 25% before overview mode fits it
		// to the width.
		mywebview.setInitialScale(25); // 默认初始化WebView的缩放大小
		
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		mywebview.setVerticalScrollBarEnabled(false);// 去掉垂直滚动条
		
		// Only sysModel=android and the user's id are sent; this page gets no package or order
		// parameters.
		mywebview.loadUrl("http://www.server.example/ishowMH/admin/ldxUserMonthlyNew/getPackageForRenew.do?sysModel=android&userId="+user.getUserId());

		// Page script reaches the @JavascriptInterface methods as myweb.<name>(...). Those calls
		// arrive off the UI thread, so view changes are posted with runOnUiThread.
		mywebview.addJavascriptInterface(this, "myweb");
		
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Every long press is consumed, so no default selection or context handling
				// appears.
				return true;
			}
		});
		
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true blocks every link navigation the page starts. Content changes
				// only through this class's own loadUrl calls.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load failure swaps in the bundled error page.
				super.onReceivedError(view, errorCode, description, failingUrl);
				//file:///android_asset/error.html 为本地错误网页路径
				mywebview.loadUrl("file:///android_asset/error.html");
			}

		});
		
	}
	
	/**
	 * 设置标题
	 */
	@JavascriptInterface
	public void set_title_bar_text(final String title){
		// Shows "页面出错" when offline or when the page reports "404.html"; otherwise shows the given
		// title.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!NetHelp.isNetWorkAvailable(context)){
					tv_app_title.setText("页面出错");
				}else{
					if(title.equals("404.html")){
						tv_app_title.setText("页面出错");
					}else {
						tv_app_title.setText(title);
					}
				}
			}
		});
	}
	
    /**
     * 购买套餐
     */
    @JavascriptInterface
    public void buyNowYunYingShang(String packageId){
    	// The flag "monthlyOtherTaocan" goes to MonthlyPaymentActivity even on this renewal
    	// screen. The result is matched by result code in onActivityResult.
    	Intent intent = new Intent(context,MonthlyPaymentActivity.class);
    	intent.putExtra("packageId",packageId);
    	intent.putExtra("flag","monthlyOtherTaocan");
    	startActivityForResult(intent, 10001);
    }
    
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 10001 with "isFinishOrReload" true closes this screen and forwards 10002 to
        // the caller. Any other result leaves the page open.
        if(resultCode == 10001){
        	boolean isFinishOrReload = data.getBooleanExtra("isFinishOrReload", false);
        	if(isFinishOrReload){
        		Intent intent = new Intent();
         		intent.putExtra("isFinishOrReload",isFinishOrReload);
         		setResult(10002, intent);
         		finish();
        	}
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sets page cache capacity to 5 through reflection on WebSettingsClassic. Any reflective
	 * failure is printed and otherwise ignored.
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			Class<?> c = Class.forName("android.webkit.WebSettingsClassic");
			Method tt = c.getMethod("setPageCacheCapacity", int.class);
			tt.invoke(webSettings, 5);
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
		// Non-back keys fall through to default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// With no network, back closes the screen without consulting web history.
		if (!NetHelp.isNetWorkAvailable(context)) {
			finish();
			return false;
		} else {
			// keyCode is always the back key at this point, so only canGoBack matters.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mywebview.canGoBack()) {
				mywebview.goBack();
				return true;
			} else {
				finish();
				return false;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			if (!NetHelp.isNetWorkAvailable(context)) {
				finish();
			} else {
				if (mywebview.canGoBack()) {
					mywebview.goBack();
				} else {
					finish();
				}
			}
			break;
		}
	}
	
	@JavascriptInterface
	public void show_progress(final String title){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancels and forgets any earlier dialog first, so repeated calls never stack
				// dialogs.
				if(mProgressDialol!=null){
					if(mProgressDialol.isShowing()){
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
			}
		});
	}
	
	@JavascriptInterface
	public void close_progress(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A no-op when nothing is tracked, so the page may call it freely.
				if(mProgressDialol!=null){
					if(mProgressDialol.isShowing()){
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
			}
		});
	}
	
	@JavascriptInterface
	public void show_dialog(final String title,final String msg,final String btnText){
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null or empty arguments fall back to "提示" for the title and "确定" for the message
				// and button.
				GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title)?"提示":title,  TextUtils.isEmpty(msg)?"确定":msg, TextUtils.isEmpty(btnText)?"确定":btnText);
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
