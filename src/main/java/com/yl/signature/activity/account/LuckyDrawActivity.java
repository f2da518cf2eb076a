/*
 * Shows a lottery web page in a WebView and lets its script call back into this activity as
 * "myweb" for titles, dialogs, progress and draws. A draw starts when the page calls checkAward.
 * With tickets left it goes straight to doLuckyDraw; with none but at least 5 minutes left, the
 * user must confirm first. doLuckyDraw checks the stored user profile, then asks the server
 * through NetManager. handler_checkaward passes the result back to the page's checkAwardResult,
 * and a path that ends without a result calls the page's bindAward. The user field is read from
 * DBService in onCreate and onResume and replaced by handler_getuserinfo.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserInfoResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private MyWebView mywebview;
	private TextView tv_app_title;
	private LinearLayout ll_app_back;
	private RelativeLayout rl_record;
	/**
	 * Null when the database holds no user; doLuckyDraw treats null as an incomplete profile.
	 */
	private UserInfo user = null;
	private DBService dbService;
	/**
	 * At most one progress dialog is tracked here; show_progress replaces it and close_progress
	 * clears it.
	 */
	private Dialog mProgressDialol=null;
	private NetManager netManager=null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw);
		context=this;
		netManager=NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();//从数据库获取用户信息
		initWebView();
	}
	private void initWebView(){
		
		ll_app_back=(LinearLayout)findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		rl_record=(RelativeLayout)findViewById(R.id.rl_record);//抽奖记录
		rl_record.setOnClickListener(this);
		tv_app_title=(TextView)findViewById(R.id.tv_app_title);//抽奖标题
		mywebview=(MyWebView)findViewById(R.id.webview);//抽奖链接
		WebSettings webSetting = mywebview.getSettings(); 
		webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);  
        
		webSetting.setBuiltInZoomControls(false);  
		//设置是否支持缩放
		webSetting.setSupportZoom(false);
		//隐藏原生的缩放控件
		webSetting.setDisplayZoomControls(false);
		//使用 overview mode 加载页面，并支持 Viewport 属性
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);

		// The value is a percentage; it works together with the wide viewport and overview mode
		// set above.
		mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		// 去掉滚动条 
		mywebview.setVerticalScrollBarEnabled(false);
		
		// With no stored user the id parameter is left empty, so the page opens without a user id.
		mywebview.loadUrl("http://lottery.example/ishowMH/admin/lotteryController/openView.do?sysModel=android&userId="+(user == null ? "" : user.getUserId()));
		/**
		 * 向页面js公开本类中的方法，页面通过全局变量 myweb 调用
		 */
		mywebview.addJavascriptInterface(this, "myweb");
		// webview 屏蔽长按事件
		mywebview
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// Consuming the long press stops the WebView's own selection and context
						// menu.
						return true;
					}
				});
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Returning true cancels each navigation the page starts, so content changes only
				// through loadUrl calls.
				return true;
			}
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error page.
                mywebview.loadUrl("file:///android_asset/error.html");
            }
		});
		
	}

	/**
	 * 设置标题
	 */
	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(NetHelp.isNetWorkAvailable(context)){
					// A page titled "404.html" is shown as an error title, and so is any title
					// while the network is down.
					if(title.equals("404.html")){
						tv_app_title.setText("页面出错");
					}else{
						tv_app_title.setText(title);
					}
				}else{
					tv_app_title.setText("页面出错");
				}
				 
				
			}
		});
	}
	/**
	 * 跳转到每日任务
	 */
	@JavascriptInterface
	public void goDailytask() {
		Intent intent = new Intent(context, DailytaskActivity.class);
		startActivity(intent);
	}
	/**
	 * 检查用户是否有奖券
	 * @param count_str 
	 * @param leftTime_str 
	 */
	@JavascriptInterface
	public void checkAward(String count_str,String leftTime_str) {
		// Non-numeric strings make Integer.valueOf throw NumberFormatException, which leaves this
		// bridge call without any dialog or draw.
		int count=Integer.valueOf(count_str);
		int leftTime=Integer.valueOf(leftTime_str);
		// Example: count 2 draws at once; count 0 with leftTime 7 asks to spend 5 minutes; count 0
		// with leftTime 3 matches neither branch and nothing is called back.
		if(count>0){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doLuckyDraw();
				}
			});
		}else if(count<=0&&leftTime>=5){
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Showing a dialog over a finishing activity can throw, so the prompt is
					// skipped then.
					if (!((Activity) context).isFinishing()) {
						try {
							dialog1 = showAlertDialogTwoListener(
									context,
									"温馨提醒",
									"确定要消耗5分钟进行抽奖吗?",
									new View.OnClickListener() {
										@Override
										public void onClick(View v)
										{
											dialog1.dismiss();
											doLuckyDraw();
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v)
										{	
											mywebview.loadUrl("javascript:bindAward()");
											dialog1.dismiss();
										}
									},
									"取消", "确定");
							dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface arg0,
										int keyCode, KeyEvent event) {
									// Back also reports the abandoned draw to the page; returning
									// false lets the dialog still close itself on back.
									if(keyCode==KeyEvent.KEYCODE_BACK){
										mywebview.loadUrl("javascript:bindAward()");
									}
									return false;
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Kept as fields so the listeners can dismiss a dialog that is only assigned after
	 * showAlertDialogTwoListener returns, which happens before any click.
	 */
	Dialog dialog1=null;
	Dialog dialog=null;
	/**
	 * 抽奖
	 */
	public void doLuckyDraw() { 
		// Only an empty string counts as a missing profile field; a null field passes this check.
		if(user==null||"".equals(user.getNickName())||"".equals(user.getHeadImg())||"".equals(user.getBirthday())||"".equals(user.getGender())){
			dialog = showAlertDialogTwoListener(context,
					"提示", "请先完善个人资料，才能查看信息",
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The fill-in button loads the full profile from the server, and
							// handler_getuserinfo opens the settings screen; both buttons call
							// bindAward on the page.
							if (user != null) {
								show_progress("加载中...");
								netManager.doUserInfoByAccount(user.getUserId(),handler_getuserinfo);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mywebview.loadUrl("javascript:bindAward()");
								}
							});
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mywebview.loadUrl("javascript:bindAward()");
								}
							});
							dialog.dismiss();
						}
					}, "取消", "完善");
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK){
						mywebview.loadUrl("javascript:bindAward()");
					}
					return false;
				}
			});
		}else{
		// The answer arrives in handler_checkaward.
		netManager.doCheckAward(user.getUserId(), handler_checkaward);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			Class<?> c = Class.forName("android.webkit.WebSettingsClassic");
			Method tt = c.getMethod("setPageCacheCapacity", new Class[] { int.class });
			tt.invoke(webSettings, new Object[] { 5 });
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
		if (mywebview.canGoBack()) {
			// Leaving the page through history also calls bindAward first.
			mywebview.loadUrl("javascript:bindAward()");
			mywebview.goBack();
		} else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack;
		// Back moves through page history while there is any and returns true; otherwise the
		// activity finishes and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mywebview.canGoBack()) {
				mywebview.goBack();
				goBack = true;
			} else {
				finish();
				goBack = false;
			}
		} else {
			goBack = super.onKeyDown(keyCode, event);
		}
		return goBack;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			// The title-bar back button follows the same rule as the back key.
			if (mywebview.canGoBack()) {
				mywebview.goBack();
			} else {
				finish();
			}
			break;
		case R.id.rl_record:
			Intent intent =new Intent(context, LuckyDrawRecordActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Builds and shows a two-button dialog and returns it already visible; an empty message hides
	 * the text line.
	 */
	public static Dialog showAlertDialogTwoListener(Context context,
			String title, String msg, android.view.View.OnClickListener mPositiveClick, android.view.View.OnClickListener mNegaticveClick,
			String cancel, String ok) {
		View view = View.inflate(context, R.layout.layout_luckdraw_alert_dialog, null);
		Dialog dialog = null;
	   dialog = new Dialog(context, R.style.my_dialog);
		TextView tv_title = (TextView) view
				.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		btn_cancel.setOnClickListener(mNegaticveClick);
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Example: a 1080-pixel-wide screen gives a 972-pixel dialog, while the height takes the
		// full screen height.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		lp.height = context.getResources().getDisplayMetrics().heightPixels;
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	@JavascriptInterface
	public void show_progress(final String msg){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An existing progress dialog is cancelled before the new one is created, so only
				// the newest one is held.
				if(mProgressDialol!=null){
					if(mProgressDialol.isShowing()){
						mProgressDialol.cancel();
					}
					mProgressDialol=null;
				}
				mProgressDialol=GeneralDialogView.showCustomProgressDialog(context, msg);
			}
		});
	}
	@JavascriptInterface
	public void close_progress(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mProgressDialol!=null){
					if(mProgressDialol.isShowing()){
						mProgressDialol.cancel();
					}
					mProgressDialol=null;
				}
			}
		});
	}
	@JavascriptInterface
	public void show_dialog(final String title,final String msg,final String btnText){
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!isFinishing())
				{
					try {
						// Defaults: an empty title becomes "提示", and an empty message or button
						// text becomes "确定".
						GeneralDialogView.showOneBtnAlertDialog(LuckyDrawActivity.this, TextUtils.isEmpty(title)?"提示":title, TextUtils.isEmpty(msg)?"确定":msg, TextUtils.isEmpty(btnText)?"确定":btnText);
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				
			}
		});
	}
	//检查是否有奖券回调
	public Handler handler_checkaward = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The network is checked again on delivery; when offline, the message is ignored and
			// the page gets bindAward.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				mywebview.loadUrl("javascript:bindAward()");
			}else{
				switch (msg.what) {
				// A what value of 0 carries a Result; 1, 2 and 3 are reported with the toasts
				// below and bindAward.
				case 0:
					Result res = (Result) msg.obj;
					if(res==null){
						Toast.makeText(context, "抽奖错误，请重试", Toast.LENGTH_SHORT).show();
						mywebview.loadUrl("javascript:bindAward()");
						break;
					}
					String code = res.getCode();
					String id="";
					String preCount="";
					String leftTime="";
					// Only code "200" reads id, preCount and leftTime from the data JSON; any
					// other code reaches the page with those three as empty strings.
					if (code.equals("200")) {
						String data = res.getData();
						JSONObject jobj;
						try {
							jobj = new JSONObject(data);
							id = jobj.optString("id");
							preCount=jobj.optString("preCount");
							leftTime=jobj.optString("leftTime");
							// Example: code "200", id "17", preCount "3", leftTime "x" gives
							// checkAwardResult(200,17,3,"x").
							mywebview.loadUrl("javascript:checkAwardResult("+ toJsArgument(code) + "," + toJsArgument(id)+","+toJsArgument(preCount)+","+toJsArgument(leftTime)+")");
						} catch (JSONException e) {
							// Malformed data JSON ends the flow here with no call to the page.
							e.printStackTrace();
						}
					} else {
						mywebview.loadUrl("javascript:checkAwardResult("+ toJsArgument(code) + "," + toJsArgument(id)+","+toJsArgument(preCount)+","+toJsArgument(leftTime)+")");
					}
					break;
					
				case 1:	
					Toast.makeText(context, "抽奖失败，请重试", Toast.LENGTH_SHORT).show();
					mywebview.loadUrl("javascript:bindAward()");
					break;
				case 2:		
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					mywebview.loadUrl("javascript:bindAward()");
					break;
				case 3:		
					Toast.makeText(context, "抽奖错误，请重试", Toast.LENGTH_SHORT).show();
					mywebview.loadUrl("javascript:bindAward()");
					break;
				default:
					break;
				}
			}
		};
	};
	//获取用户详细信息
	public Handler handler_getuserinfo = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the progress dialog opened when the fill-in button was pressed, before any
			// outcome is handled.
			close_progress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if(res==null){
						Toast.makeText(context, "获取用户信息失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						break;
					}
					String code = res.getCode();
					if (code.equals("200")) {
						String data = res.getData();
						if(data!=null&&!data.equals("")){
							// The server profile replaces the stored one until onResume reloads it
							// from the database after the settings screen returns.
							user =ResolveUserInfoResult.resolveGetUserInfoResult(data); 
							Intent intent = new Intent(context, UserInfoSettingActivity.class);
							intent.putExtra("userinfo", user);
							intent.putExtra("soundRecord", user.getSoundRecord());
							intent.putExtra("soundPrice", user.getSoundPrice());
							startActivity(intent);
						}else{
							Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
					
				case 1:
					Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:		
					Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:		
					Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Formats one value as a JavaScript literal for a javascript: URL. Null or empty gives "",
	 * plain integers and decimals such as -3.5 go in unquoted, and anything else, such as 12a or
	 * 5., is quoted and escaped by JSONObject.quote so it stays inside a string literal.
	 */
	private static String toJsArgument(String value) {
		if (value == null || value.length() == 0 || value.matches("-?\\d+(\\.\\d+)?")) {
			return value == null || value.length() == 0 ? "\"\"" : value; // an empty argument is an empty JS string
		}
		return JSONObject.quote(value);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up profile changes made on other screens before the next draw
		// check.
		user = dbService.selectUserInfo();// 重新从数据库获取用户信息
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
