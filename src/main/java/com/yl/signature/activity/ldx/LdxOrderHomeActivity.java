/*
 * Shows a web page listing ordering packages for either a theme or a picture, and lets that page's
 * script call back into this activity under the name "myweb". The "isSaraPicture" extra, read in
 * onCreate, picks the flow and decides which other extras are read. Those extras must be read
 * before initWebView, because the page address is built from them. Script calls open payment or
 * order screens with startActivityForResult. onActivityResult then either closes this screen,
 * passing isFinishOrReload back with result code 10005, or reloads the page.
 */
package com.yl.signature.activity.ldx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.LdxOrderActivity;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.activity.account.LoveAnimeActivity;
import com.yl.signature.activity.account.MonthlyPaymentActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LdxOrderHomeActivity extends BaseActivity implements View.OnClickListener{
	private MyWebView mywebview;
	private LinearLayout ll_title_left_back;
	private TextView tv_title_center;
	private Context context;
	private DBService dbService;
	private Dialog generalDialogView = null;
	private UserInfo user = null;
	private NetManager netManager = null;
	private ThemeLdx themeLdx = null;
	/**
	 * Holds "0" for the theme flow and "1" for the picture flow; any other value makes initWebView
	 * load the bundled error page.
	 */
	private String isSaraPicture = "";
	/**
	 * The picture fields are filled only in the picture flow and stay empty strings in the theme
	 * flow, yet judgeIsOrder1 forwards them either way.
	 */
	private String saraPictureId = "";
	private String saraPictureName = "";
	private String saraPicturePrice = "";
	/**
	 * Sent back to the caller under "isFinishOrReload": set to false when the user leaves, and
	 * copied from the child screen's result in onActivityResult.
	 */
	boolean isFinishOrReload = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldxiu_order_home);
		context = this;
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		// The stored user's id is put into the page address built in initWebView.
		user = dbService.selectUserInfo();
		
		// "0" reads the serialized ThemeLdx; any other value reads the picture id, name and price
		// instead.
		isSaraPicture = getIntent().getStringExtra("isSaraPicture");
		if (isSaraPicture.equals("0")) {
			themeLdx = (ThemeLdx) getIntent().getSerializableExtra("themeLdx");
		} else {
			saraPictureId = getIntent().getStringExtra("saraPictureId");
			saraPictureName = getIntent().getStringExtra("saraPictureName");
			saraPicturePrice = getIntent().getStringExtra("saraPicturePrice");
		}
		
		// The title view must be bound before the page loads, since set_title_bar_text writes to
		// tv_title_center.
		initTitle();
		initWebView();
	}
	
	private void initTitle(){
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
	}
	
	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (title.equals("404.html")) {
					tv_title_center.setText("页面出错");
				} else {
					tv_title_center.setText(title);
				}
				
			}
		});
	}
	
	private void initWebView(){
		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		// 设置webview可以执行javascript脚本语言
		webSetting.setJavaScriptEnabled(true);
		// 允许访问文件
		webSetting.setAllowFileAccess(true);
		// 禁用缩放
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		// 将图片调整到适合webView的大小
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// 设置初始缩放比例
		mywebview.setInitialScale(25);
		// 支持自动弹出窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持自动加载图片
		webSetting.setLoadsImagesAutomatically(true);
		// 设置使用的字符编码方式
		webSetting.setDefaultTextEncodingName("UTF-8");
		// This runs before loadUrl, so its reload acts on a view that has no page yet.
		setPageCacheCapacity(webSetting);
		// The theme address carries the theme id and type. The picture address sends saraPictureId
		// as themeId and has no type.
		if (isSaraPicture.equals("0")) {
			mywebview.loadUrl("http://www.ringhost.example/ishowMH/admin/ldxUserMonthlyNew/getLdxPackageForSingle.do?userId=" + user.getUserId() + "&themeId=" + themeLdx.getId() + "&type=" + themeLdx.getType() + "&isSaraPicture=" + isSaraPicture + "&sysModel=android");
		} else if (isSaraPicture.equals("1")) {
			mywebview.loadUrl("http://www.ringhost.example/ishowMH/admin/ldxUserMonthlyNew/getLdxPackageForSingle.do?userId=" + user.getUserId() + "&themeId=" + saraPictureId + "&isSaraPicture=" + isSaraPicture + "&sysModel=android");
		} else {
			mywebview.loadUrl("file:///android_asset/error.html");
		}
		// Every public @JavascriptInterface method below becomes callable from the page as myweb.
		mywebview.addJavascriptInterface(this, "myweb"); 
		// Returning true consumes long presses, so the WebView's own long-press handling never
		// runs.
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话链接不在页面内加载
				if (!url.contains("tel:")) {
					mywebview.loadOwnSite(url, "www.ringhost.example");
				}
				
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
	}
	
	/**
	 * WebSettingsClassic is looked up by reflection and exists only on some Android versions. If
	 * the class or method is missing, the exception is printed and the settings stay as they were;
	 * otherwise the page cache capacity becomes 5.
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {  
			Class<?> c = Class.forName("android.webkit.WebSettingsClassic");      
			Method tt = c.getMethod("setPageCacheCapacity",new Class[]{int.class});      
			tt.invoke(webSettings, 5);  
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
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The title back button reports isFinishOrReload false with result code 10005 before
		// closing.
		case R.id.ll_title_left_back:
			isFinishOrReload = false;
			Intent intent = new Intent();
			intent.putExtra("isFinishOrReload", isFinishOrReload);
			setResult(10005, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 打开图片订购页面
	 */
	@JavascriptInterface
	public void judgeIsOrder1(String userId, String packageId, String themePrice, String themeName){
		Intent intent = new Intent(context, LdxMapBgOrderActivity.class);
		intent.putExtra("saraPictureId", saraPictureId);
		intent.putExtra("saraPictureName", saraPictureName);
		intent.putExtra("saraPicturePrice", saraPicturePrice);
		startActivityForResult(intent, 10004);
	}

	/**
	 * 打开主题订购页面
	 */
	@JavascriptInterface
	public void judgeIsOrder(String userId, String packageId, String themePrice, String themeName, String type) {
		Intent intent = new Intent(context, LdxOrderActivity.class);
		intent.putExtra("themeLdx", themeLdx);
		intent.putExtra("type1", type);
		startActivityForResult(intent, 10004);
	}
	
	/**
	 * 购买包月套餐
	 */
	@JavascriptInterface
	public void buyNowYunYingShang(String packageId){
		Intent intent = new Intent(context, MonthlyPaymentActivity.class);
		intent.putExtra("packageId", packageId);
		intent.putExtra("flag", "monthlyHomeTaocan");
		startActivityForResult(intent, 10002);
	}
	
	/**
	 * 购买爱情动漫套餐
	 */
	@JavascriptInterface
	public void buyNowLoveAnimeForSingle(String packageId, String hfId){
		Intent intent = new Intent(context, LoveAnimeActivity.class);
		intent.putExtra("packageId", packageId);
		intent.putExtra("billing_no", hfId);
		startActivityForResult(intent, 10000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Taken when the child returned result code 10002 or the request was 10004. If the child's
		// isFinishOrReload is true, this screen passes it on with 10005 and closes; otherwise it
		// stays open.
		if (resultCode == 10002 || requestCode == 10004) {
			isFinishOrReload = data.getBooleanExtra("isFinishOrReload", false);
			if (isFinishOrReload) {
				Intent intent = new Intent();
				intent.putExtra("isFinishOrReload", isFinishOrReload);
				setResult(10005, intent);
				finish();
			}
		} else if (resultCode == 10000) {
			mywebview.reload();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	
	/**
	 * 弹提示框
	 */
	@JavascriptInterface
	public  void show_dialog(final String title,final String msg,final String btnText){
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				generalDialogView = GeneralDialogView.showOneBtnAlertDialog(context,
						TextUtils.isEmpty(title) ? "提示" : title,
								TextUtils.isEmpty(msg) ? "确定" : msg,
										TextUtils.isEmpty(btnText) ? "确定" : btnText
												,new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												generalDialogView.dismiss();
											}
								});
			}
		});
	}
	
	/**
	 * 销毁提示框
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still open from show_dialog is dismissed, and the reference is cleared.
		if (generalDialogView != null) {
			generalDialogView.dismiss();
			generalDialogView = null;
		}
	}
	
	/**
	 * 监听Back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is handled like the title back button and returns false after finishing; every
		// other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isFinishOrReload = false;
			Intent intent = new Intent();
			intent.putExtra("isFinishOrReload", isFinishOrReload);
			setResult(10005, intent);
			finish();
			return flag;
		} else {
			flag = super.onKeyDown(keyCode, event);
			return flag;
		}
	}
	
	/**
	 * These BaseActivity hooks are left empty; all setup happens in onCreate through initTitle and
	 * initWebView.
	 */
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
