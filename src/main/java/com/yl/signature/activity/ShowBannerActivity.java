/*
 * Hosts a banner's H5 page in a WebView and exposes this activity to the page's script, so the
 * page can open other screens, show dialogs, progress and toasts, and check the user's profile.
 * onCreate reads the banner URL, user id, ad id, ad name and type from the launching intent. It
 * then sets the title, configures and loads the WebView, and reports the banner click through
 * NetManager. A failed load is replaced by a bundled error page, which back navigation steps over.
 * goUserSettingPage asks the user to confirm, fetches account info into handler_getuserinfo, and
 * that handler opens the settings screen when the reply code is "200".
 */
package com.yl.signature.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.FlashSignalActivity2;
import com.yl.signature.activity.account.LuckyDrawActivity;
import com.yl.signature.activity.account.MonthlyPaymentHomeActivity;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.activity.account.XiubiPayActivity;
import com.yl.signature.activity.ldx.LdxDesignerDetailActivity;
import com.yl.signature.activity.ldx.LdxFullHalfListActivity;
import com.yl.signature.activity.ldx.LdxNewActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.ResolveJSUserDetailResult;
import com.yl.signature.json.ResolveUserInfoResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

/**
 * bannar中展示的h5的界面
 *
 */
public class ShowBannerActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private DBService dbService = null;
	private MyWebView mywebview;
	private NetManager netManager = null;
	private UserInfo user = null;
	private String bannerUrl = ""; //h5页面的url
	private String userid = ""; //当前用户的id
	private String adId = "";
	private String adName = "";
	/**
	 * Selects how bannerUrl is loaded: "0" appends the user id, "1" loads it as given, and any
	 * other value loads nothing.
	 */
	private String type = "";
	private LinearLayout ll_title_left_back;
	private TextView tv_title_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		context = this;
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		//获取广告的id，名字等信息
		bannerUrl = getIntent().getStringExtra("bannerUrl");
		userid = getIntent().getStringExtra("userid");
		adId = getIntent().getStringExtra("adId");
		adName = getIntent().getStringExtra("adName");
		type = getIntent().getStringExtra("type");
		initTitle();
		initWebView();

		// Sends the click report for adId; the reply arrives at handler_clickcount on the main
		// thread.
		netManager.doBannerClickCount(adId, handler_clickcount);
	}

	private void initTitle() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText(adName);
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		mywebview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(false);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setSupportZoom(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// Starts the page at 25 percent zoom, used together with the wide viewport and overview
		// mode set above.
		mywebview.setInitialScale(25);

		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");

		// A URL with no '?' gets "?userId=7" appended, and one ending in "?x=1" gets "&userId=7".
		// indexOf > 0 treats a '?' at index 0 as no query.
		if (type.equals("0") && isWebUrl(bannerUrl)) { //需要在url后拼接用户id
			bannerUrl += bannerUrl.indexOf("?") > 0 ? "&userId=" + userid
					: "?userId=" + userid;
			mywebview.loadUrl(bannerUrl);
		} else if (type.equals("1") && isWebUrl(bannerUrl)) {
			mywebview.loadUrl(bannerUrl);
		}
		// Only the public methods marked @JavascriptInterface are reachable from the page through
		// this object.
		mywebview.addJavascriptInterface(this, "myweb"); //供js调用本类中的方法，js中的接口名为myweb
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {// 禁用长按网页保存图片

					@Override
					public boolean onLongClick(View arg0) {
						return true;

					}
				});

		// Any load error replaces the page with the bundled error page, which onBackPressed
		// recognises by its exact URL.
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mywebview.loadUrl("file:///android_asset/error.html"); //加载错误页面
			}
		});

		mywebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (title.equals("404.html")) { //加载错误页面404.html 
					tv_title_center.setText("页面出错");
				} else {
					// Any title other than 404.html is replaced by adName, so the bar never shows
					// the page's own title.
					tv_title_center.setText(adName);
				}
			}
		});

	}


	
	/**
	 * Accepts only URLs whose parsed scheme is http or https, in any letter case. Null, relative
	 * paths and other schemes such as file or javascript give false.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * The bridge methods are called on a WebView background thread. Those that only start an
	 * activity do so directly, while the dialog and toast methods below post to the UI thread.
	 * Here flag is an int 2, whereas doWo passes a String.
	 */
	@JavascriptInterface
	public  void doLaiDianXiu(){
		Intent i = new Intent(context, GuangChangFragment.class);
		i.putExtra("flag", 2);
		context.startActivity(i);
		
	}
	
	@JavascriptInterface
	public void doLefttime(){
		Intent i = new Intent(context, OrderPageActivity.class);
		startActivity(i);
		
	}
	
	
	@JavascriptInterface
	public void doXiubi(){
		Intent i = new Intent(context, XiubiPayActivity.class);
		startActivity(i);
	}
	
	/**
	 * The page-supplied id is passed through unchanged as designerUserId.
	 */
	@JavascriptInterface
	public void designerMoreById(String designerUserId){
		Intent i = new Intent(context, LdxDesignerDetailActivity.class);
		i.putExtra("designerUserId", designerUserId);
		startActivity(i);
	}
	
	
	@JavascriptInterface
	public void doBaoyue(){
		Intent i = new Intent(context, MonthlyPaymentHomeActivity.class);
		startActivity(i);
		
	}
	
	/**
	 * Opens HomeFragmentActivity with the String extra flag = "Account".
	 */
	@JavascriptInterface
	public void doWo(){
		Intent i = new Intent(context, HomeFragmentActivity.class);
		i.putExtra("flag", "Account");
		context.startActivity(i);
		
	}
	
	
	@JavascriptInterface
	public void doMRRW(){ //每日任务
		Intent i = new Intent(context, DailytaskActivity.class);
		startActivity(i);
	}
	@JavascriptInterface
	public void doChoujiang(){ //抽奖
		Intent i = new Intent(context, LuckyDrawActivity.class);
		startActivity(i);
	}
	

	@JavascriptInterface
	public void doLDXZX(){
		Intent i = new Intent(context, LdxNewActivity.class);
		context.startActivity(i);
	}
	
	
	/**
	 * Arguments arrive as id, name, theme type and are stored as labelId, labelName and themeType.
	 */
	@JavascriptInterface
	public void doLdxSecondlabel(String secondlabelId,String secondlabelName,String themeType){
		Intent intent = new Intent(context, LdxFullHalfListActivity.class);
		intent.putExtra("labelId", secondlabelId);
		intent.putExtra("themeType", themeType);
		intent.putExtra("labelName", secondlabelName);
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void doFlashSignal() {
		Intent intent = new Intent(context, FlashSignalActivity2.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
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
	
	/**
	 * On the error page it goes back two entries instead of one, so a history of page A, then the
	 * failed URL, then the error page returns to A. When history is too short, the activity
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		boolean onError = "file:///android_asset/error.html".equals(mywebview.getUrl());
		if (onError ? mywebview.canGoBackOrForward(-2) : mywebview.canGoBack()) {
			mywebview.goBackOrForward(onError ? -2 : -1);
		} else {
			finish();
		}
		return;
	}

	/**
	 * The title back button finishes at once and does not walk WebView history, unlike the system
	 * back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so it runs there. Without network it only toasts, for what 0 it
	 * reads the result code, and other what values fall through.
	 */
	public Handler handler_clickcount = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					return;
				}
				res.getCode();
				break;
			}
		}
	};

	/**
	 * 获取用户信息
	 */
	Dialog dialog = null;
	/**
	 * Closes the progress dialog before anything else, so the spinner disappears on every outcome.
	 * For what 0 with code "200" and non-empty data, it parses and caches user, then opens
	 * UserInfoSettingActivity with the user, its sound record and its sound price. Other codes
	 * toast the server message. What 1 and 3 toast a failure and what 2 a timeout.
	 */
	public Handler handler_getuserinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(ShowBannerActivity.this, "获取用户信息失败，请稍后重试!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String code = res.getCode();
				if (code.equals("200")) {
					String data = res.getData();
					if (data == null || data.equals("")) {
						Toast.makeText(ShowBannerActivity.this, "用户详情为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					user = ResolveUserInfoResult.resolveGetUserInfoResult(data);
					Intent intent = new Intent(context,
							UserInfoSettingActivity.class);
					intent.putExtra("userinfo", user);
					intent.putExtra("soundRecord", user.getSoundRecord());
					intent.putExtra("soundPrice", user.getSoundPrice());
					startActivity(intent);
				} else {
					Toast.makeText(ShowBannerActivity.this, res.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(ShowBannerActivity.this, "获取用户信息失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(ShowBannerActivity.this, "请求超时，请检查网络后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(ShowBannerActivity.this, "获取用户信息失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Returns true only if a stored user exists and nickname, head image, birthday and gender are
	 * not empty strings; a null field passes, since only "" is tested. It caches the row in user
	 * for goUserSettingPage to reuse.
	 */
	@JavascriptInterface
	public boolean doUserState() {
		
		close_progress();
		// 用户状态,判断是否完善个人资料.
		user = dbService.selectUserInfo();
		if (user == null || "".equals(user.getNickName())
				|| "".equals(user.getHeadImg()) || "".equals(user.getBirthday())
				|| "".equals(user.getGender())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Posts to the UI thread because dialogs need it. The first listener reloads user from the
	 * database if none is cached, shows the loading dialog and requests account info by user id;
	 * with no stored user it only dismisses. The second listener only dismisses.
	 */
	@JavascriptInterface
	public void goUserSettingPage() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示",
						"请先完善个人资料，才能查看信息", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (user == null) {
									user = dbService.selectUserInfo();
								}
								if (user == null) {
									dialog.dismiss();
									return;
								}
								show_progress("加载中...");
								netManager.doUserInfoByAccount(user.getUserId(),
										handler_getuserinfo);
								dialog.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, "取消", "完善");
			}
		});
	}

	/**
	 * The local user shadows the field, so the cached user is left unchanged. Friend level "0"
	 * gives flag friend_tel, "1" gives friend_putong, and anything else gives friendInfo.
	 */
	@JavascriptInterface
	public void userDetail_ouyu(String oyid) {
		UserInfo user = ResolveJSUserDetailResult.resolveGetJsUserDetailResult(oyid);
		Intent intent = new Intent(context, UserInfoDetailActivity.class);
		intent.putExtra("userinfo", user);
		if (user.getFriendLevel().equals("0")) {
			intent.putExtra("flag", "friend_tel");
		} else if (user.getFriendLevel().equals("1")) {
			intent.putExtra("flag", "friend_putong");
		} else {
			intent.putExtra("flag", "friendInfo");
		}
		startActivity(intent);
		
	}

	/**
	 * Holds at most one progress dialog: show_progress cancels any existing one before creating
	 * the next.
	 */
	private Dialog mProgressDialol = null;

	@JavascriptInterface
	public void show_progress(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing()) {
						mProgressDialol.cancel();
					}
					mProgressDialol = null;
				}
				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
						msg);
			}
		});
	}

	/**
	 * Unlike show_progress, this does not post to the UI thread. After the first call the field is
	 * null, so repeated calls do nothing.
	 */
	@JavascriptInterface
	public void close_progress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	
	/**
	 * A null or empty title falls back to "提示", and a null or empty message or button text falls
	 * back to "确定".
	 */
	@JavascriptInterface
	public void show_dialog(final String title, final String msg,
			final String btnText) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GeneralDialogView.showOneBtnAlertDialog(context, 
						TextUtils.isEmpty(title) ? "提示" : title,
						TextUtils.isEmpty(msg) ? "确定" : msg,
						TextUtils.isEmpty(btnText) ? "确定" : btnText);
			}
		});
	}

	/**
	 * Posted to the UI thread because the bridge thread has no looper to show a Toast.
	 */
	@JavascriptInterface
	public void show_toast(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
