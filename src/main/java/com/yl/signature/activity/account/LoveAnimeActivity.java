/*
 * Shows a web page for a monthly package inside MyWebView. The page is loaded with the user's
 * phone and id plus the packageId and billing_no passed in the launching intent. The activity
 * registers itself with the page's scripts as "myweb", so the page can close the screen and show
 * or hide a progress dialog or a one-button alert. The back key, the system back and the title-bar
 * back button all set result code 10000 and finish, as closePage does. Same-site navigation and
 * load errors are kept inside the view by the WebViewClient.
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
import android.webkit.WebChromeClient;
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
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * 爱动漫
 */
public class LoveAnimeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_app_back = null;
	private TextView tv_app_title = null;
	private MyWebView mywebview = null;
	private Context context = null;
	private UserInfo user = null;
	/**
	 * The single progress dialog the page's scripts show and cancel. It is only read or replaced
	 * on the UI thread.
	 */
	private Dialog mProgressDialol = null;
	private NetManager netManager = null;
	private DBService dbService = null;
	
	private String packageId = "";
	private String billing_no = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthlypayment_loveanime);
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// user must be loaded before initWebView, which reads its phone number and id into the
		// URL.
		user = dbService.selectUserInfo();
		packageId = getIntent().getStringExtra("packageId");//套餐编号
		billing_no = getIntent().getStringExtra("billing_no");//扣款单号ID
		initWebView();
	}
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
		webSetting.setLoadWithOverviewMode(true);//覆盖模式    自适应屏幕
		webSetting.setUseWideViewPort(true);//将图片调整到适合webview的大小
		// An initial scale of 25 percent, used together with overview mode and wide viewport to
		// fit the page to the screen.
		mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		mywebview.setVerticalScrollBarEnabled(false);//不显示其滚动条  
		mywebview.loadUrl("http://www.app-host.example/ishowMH/admin/admServlet/admWebPage.do?phone=" + user.getPhoneNumber() + "&packageId=" + packageId + "&userId=" + user.getUserId()+"&billing_no="+billing_no);
		
		// Page scripts can reach only the methods marked @JavascriptInterface, through the name
		// "myweb".
		mywebview.addJavascriptInterface(this, "myweb");
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});
		mywebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { //本站链接在当前的webview里跳转，其他网站的链接交给浏览器
				// Returning true stops the WebView from loading the URL itself. The navigation is
				// left entirely to loadOwnSite with this host.
				mywebview.loadOwnSite(url, "www.app-host.example");
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error replaces the page with the bundled error asset.
				mywebview.loadUrl("file:///android_asset/error.html");
			}			
		});
		
		mywebview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page titled "404.html" switches the header to the error title. Any other title
				// shows the fixed product title.
				if(title.equals("404.html")){
					tv_app_title.setText("页面出错");
				}else{
					tv_app_title.setText("爱动漫");
				}
			}
		});
	}
	@JavascriptInterface
	public void closePage() {
		Intent intent = new Intent();
		// Result code 10000 is set on every exit path, so the caller sees the same code however
		// the screen closes.
		setResult(10000, intent);
		finish();
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/*
	 * 通过反射设置页面缓存容量
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		// Looks up the WebSettingsClassic class and calls setPageCacheCapacity(5) on the given
		// settings by reflection. If the class or method is missing or the call fails, the error
		// is only printed and nothing else changes.
		try {
			Class<?> webSettingsClassicClass = Class.forName("android.webkit."
					+ "WebSettingsClassic");
			Method method = webSettingsClassicClass.getMethod(
					"setPageCacheCapacity", new Class[] { Integer.TYPE });
			method.invoke(webSettings, new Object[] { Integer.valueOf(5) });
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
    public void onBackPressed() {
		Intent intent = new Intent();
		setResult(10000, intent);
		finish();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here. It finishes with result 10000 and returns false;
		// every other key goes to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent = new Intent();
		setResult(10000, intent);
		finish();
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			Intent intent = new Intent();
			setResult(10000, intent);
			finish();
			break;
		}
	}
	@JavascriptInterface
	public void show_progress(final String msg) {
		// Calls from page scripts arrive on a WebView background thread, so the dialog work is
		// posted to the UI thread. Any existing dialog is cancelled before a new one replaces it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,msg);
			}
		});
	}
	@JavascriptInterface
	public void close_progress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closing when no dialog exists does nothing.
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
	public void show_dialog(final String title, final String msg,final String btn) {
		 ((Activity)context).runOnUiThread(new Runnable() {
 	        public void run() {
 	        	// Empty arguments fall back to defaults: the title becomes "提示", and both the
 	        	// message and the button text become "确定".
 	        	GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title,TextUtils.isEmpty(msg) ? "确定" : msg,TextUtils.isEmpty(btn) ? "确定" : btn);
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
