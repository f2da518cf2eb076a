/*
 * Shows a package list in a WebView and lets the page start a payment through the JavaScript
 * object "myweb". The page calls doOrder, which stores the order fields, makes an order number and
 * asks NetManager to record the order. handler_addOrderRecord then picks Alipay or WeChat by type
 * and requests a pre-order. For Alipay, PayTask runs on a worker thread and its result reaches
 * mHandler. For WeChat, a signed PayReq is sent and the outcome comes back through
 * OrderBroadcastReceiver. Every failure calls showerror, which runs bindConfirm() in the page; the
 * fields doOrder sets are read later by the handlers.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.PayResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class XiubiPayActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The receiver registered in initTitle finishes this screen on the first action and shows a
	 * cancel toast on the second.
	 */
	public static final String WECHAT_ORDER_XIUBIPAY = "com.yl.axdh.activity.account.xiubipay";
	public static final String WECHAT_ORDER_XIUBIPAY_ERROR = "com.yl.axdh.activity.account.xiubipay.error";
	
	private Context context;
	private MyWebView mywebview;
	private UserInfo user = null;
	private DBService dbService;
	private Dialog mProgressDialol = null;
	/**
	 * Set once per order by doOrder1 and reused for the Alipay or WeChat pre-order request, so the
	 * recorded order and the payment share one number.
	 */
	private String ordernum = "";
	PayReq req;
	/**
	 * Created when the field is initialised, with this activity as context; it is registered in
	 * initTitle and again with the server's appid before each WeChat request.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String,String> resultunifiedorder;
	/**
	 * Collects the WeChat sign input string and the resulting sign for each order; it is appended
	 * to and never cleared.
	 */
	StringBuffer sb;
	private NetManager netManager = null;
	String queryName = "";
	/**
	 * These order fields are overwritten by each doOrder call and read only when the add-order
	 * reply arrives, so a second call before that reply changes what gets paid.
	 */
	private String packageId = "";
	private  String phone = "";
	private String price = "";
	private String packageName = "";
	private String type = "";
	private String order_type = "";
	private String order_count = "";
	
	private OrderBroadcastReceiver orderReceiver;
	
	/**
	 * Always gives two decimals, e.g. "5" becomes "5.00" and "0.5" becomes "0.50".
	 */
	private static DecimalFormat fnum = new DecimalFormat("##0.00");
	
	//布局控件
	private LinearLayout ll_title_left_back;
	private TextView tv_title_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiubi_pay);
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// initWebView calls user.getUserId(), so a stored user must exist before this screen
		// opens.
		user = dbService.selectUserInfo();
		queryName = OSUtils.getPackageName(context);
		
		//初始化布局
		initTitle();
		initWebView();
	}
	
	private void initTitle() {
		//左部返回键
		ll_title_left_back = (LinearLayout)this.findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		
		//标题
		tv_title_center = (TextView)this.findViewById(R.id.tv_title_center);
				
		sb = new StringBuffer();
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(WECHAT_ORDER_XIUBIPAY);
		filter.addAction(WECHAT_ORDER_XIUBIPAY_ERROR);
		orderReceiver = new OrderBroadcastReceiver();
		// Registered on the activity context and removed in onDestroy; the two calls must stay
		// paired.
		context.registerReceiver(orderReceiver, filter);
		
	}
	
	private void initWebView() {
		mywebview = (MyWebView)this.findViewById(R.id.webview);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// Starts the page at 25 percent scale, together with the wide viewport and overview mode
		// set around it.
		mywebview.setInitialScale((int)(100 * 0.25));
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		// The user id goes into the query string, and the server builds the package list from it.
		mywebview.loadUrl("http://www.paycenter.example/ishowMH/client/packageManage/queryShowbPack.do?userid="+user.getUserId());

		mywebview.addJavascriptInterface(this,"myweb");
		// Returning true consumes every long press, so the page gets no text selection or context
		// menu.
		mywebview.setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						return true;
					}
				});
		mywebview.setWebViewClient(new WebViewClient(){
		   	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is passed to MyWebView.loadOwnSite with the pay host, and
				// returning true stops the WebView from loading the URL itself.
				mywebview.loadOwnSite(url, "www.paycenter.example");
				return true;
			}
		   	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		super.onReceivedError(view, errorCode, description, failingUrl);
	    		// Any load error replaces the page with the bundled error page.
	    		mywebview.loadUrl("file:///android_asset/error.html");
	    	}
		});
		mywebview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(title.equals("404.html")){
					tv_title_center.setText("页面出错");
				}else{
					tv_title_center.setText(title);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void set_title_bar_text(final String title){
		// Bridge calls do not arrive on the UI thread, so the title change is posted to it.
		this.runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				if(title.equals("404.html")){
					tv_title_center.setText("页面出错");
				}else{
					tv_title_center.setText(title);
				}							
			}
		});
	}
	
	@JavascriptInterface
	public void doOrder(String packageid,String phone,String price,String packagename,String packagedesc,String type,String order_type, String order_count){
		// Copies the page's arguments into fields for the response handlers; packagedesc is not
		// kept.
		packageId = packageid;
		this.phone = phone;
		this.price = price;
		packageName = packagename;
		this.type = type;
		this.order_type = order_type;
		this.order_count = order_count;
		doOrder1();
	}
	
	public void doOrder1(){
		// A new number is made on each call, so a retry from the page creates a separate order.
		ordernum = getOutTradeNo();
		show_progress("加载中...");
		// The reply goes to handler_addOrderRecord: what 0 carries a Result in obj, and 1, 2 and 3
		// are handled as failures.
		netManager.doAddOrder(packageId, phone, price, type, order_type, order_count, ordernum, "", handler_addOrderRecord);
	}
	
	/**
	 * Returns the current epoch milliseconds followed by four digits. Example: millis
	 * 1234567890123 with digits 0, 5, 0, 7 gives "12345678901230507".
	 */
	public String getOutTradeNo() {
		Date date = new Date();
		long l = date.getTime();
 		Random r = new Random();
 		String ima = "0";
		// nextInt(9) gives 0 to 8, so each digit stays "0" when the first roll is 0 or 1 (2 of 9
		// cases); otherwise it takes a second roll of 0 to 8.
		if(r.nextInt(9) > 1){
			ima = String.valueOf(r.nextInt(9));
		}
		String imb = "0";
		if(r.nextInt(9) > 1){
			imb = String.valueOf(r.nextInt(9));
		}
		String imc = "0";
		if(r.nextInt(9) > 1){
			imc = String.valueOf(r.nextInt(9));
		}
		String imd = "0";
		if(r.nextInt(9) > 1){
			imd = String.valueOf(r.nextInt(9));
		}
 		return l+ima+imb+imc+imd;
	}
	
	//调用页面的 bindConfirm()
	public void showerror(){
		// Runs bindConfirm() in the current page; called on every failure or cancellation and on
		// each onResume.
		mywebview.loadUrl("javascript:bindConfirm()");
	}
	
	public Handler handler_addOrderRecord = new Handler() {
		public void handleMessage(Message msg) { 	
			// The progress dialog is closed before any branch, so each reply ends the loading
			// state.
			close_progress();
	        switch (msg.what) { 								
				case 0:{				
					Result res= (Result) msg.obj;
					if (res == null) {
						showerror();
						Toast.makeText(context, "订购失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (res.getCode().equals("200")) {
						// Type "0" goes to the Alipay pre-order and "1" to WeChat; any other type
						// does nothing after the dialog closes.
						if (type.equals("0")) {	
							double good_price = Double.valueOf(price);
							// The price string is reformatted, e.g. "9.9" becomes "9.90", before
							// it is sent to the Alipay request.
							String flowprice = fnum.format(good_price);
							show_progress("加载中...");
							netManager.doGetAlipay(packageName, flowprice, ordernum, queryName, handler_alipay);
				        }else if(type.equals("1")){
				        	// Sets a shared static in Constants before the WeChat request.
				        	Constants.Constant.WECHAT_ORDER_PAGE = "2";	
				        	show_progress("加载中...");
				        	
				        	Double double1 = Double.parseDouble(price);
							// The price is scaled by 100 and truncated to an int, e.g. "9.9" gives
							// "990".
							String goodprice = String.valueOf((int)(double1*100));
				        	netManager.doGetWechat(packageName, goodprice, ordernum, queryName, handler_wechat);		
					    }														
					}else{
						showerror();
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				}			
				case 1:				
					showerror();
					Toast.makeText(context, "订购失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:				
					showerror();
					Toast.makeText(context, "订购超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					showerror();
					Toast.makeText(context, "订购失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
			}		
	        super.handleMessage(msg);
		}
    };
    
	public Handler handler_alipay = new Handler() {
		public void handleMessage(Message msg) { 	
			close_progress();
			// When offline, the reply is dropped whatever its content, and the page is reset.
			if (!NetHelp.isNetWorkAvailable(context)) {
				showerror();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			super.handleMessage(msg);
	        switch (msg.what) { 								
				case 0:{				
					Result res= (Result) msg.obj;
					if (res == null) {
						showerror();
						Toast.makeText(context, "获取支付宝预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (res.getCode().equals("200")) {
						try {
							// The data is JSON whose "body" string is passed unchanged to
							// PayTask.pay.
							final JSONObject jsonobject = new JSONObject(res.getData());
							String body =  jsonobject.optString("body");
							final String body2 = body;
							// PayTask.pay blocks until the user leaves the Alipay screen, so it
							// runs on a new thread and posts its result string to mHandler as what
							// 1.
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(XiubiPayActivity.this);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(body2);

									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}else{
						showerror();
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();														
					}
						
					break;
				}			
				case 1:				
					showerror();
					Toast.makeText(context, "获取支付宝预订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:				
					showerror();
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					showerror();
					Toast.makeText(context, "获取支付宝预订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
			}		
		}
    };
    
	public Handler handler_wechat = new Handler() {
		public void handleMessage(Message msg) { 	
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				showerror();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			super.handleMessage(msg);
	        switch (msg.what) { 								
				case 0:{				
					Result res= (Result) msg.obj;
					if (res == null) {
						showerror();
						Toast.makeText(context, "获取微信预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (res.getCode().equals("200")) {
						try {
							JSONObject jsonObject = new JSONObject(res.getData());
							// The server supplies the pay fields and the signing key under
							// partnerKey.
							String appid =  (String) jsonObject.opt("appid");
					        String mch_id =  (String) jsonObject.opt("mch_id");
					        String nonce_str =  (String) jsonObject.opt("nonce_str");
					        String prepayid =  (String) jsonObject.opt("prepayid");
					        String api_key =  (String) jsonObject.opt("partnerKey");
					        
					        req.appId			= appid;
							req.partnerId		= mch_id;
							req.prepayId		= prepayid;
							// The fixed package value that a WeChat app-pay request carries.
							req.packageValue	= "Sign=WXPay";
							req.nonceStr		= nonce_str;
							req.timeStamp		= String.valueOf(genTimeStamp());

							// The pairs are added in ascending key order because genAppSign joins
							// them in list order without sorting.
							List<NameValuePair> signParams = new LinkedList<NameValuePair>();
							signParams.add(new BasicNameValuePair("appid", req.appId));
							signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
							signParams.add(new BasicNameValuePair("package", req.packageValue));
							signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
							signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
							signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
							req.sign = genAppSign(api_key,signParams);

							sb.append("sign\n"+req.sign+"\n\n");
							// Registers with the appid from the server before sending; the payment
							// outcome is not handled in this handler.
							msgApi.registerApp(appid);
							msgApi.sendReq(req);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						showerror();
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
						
					break;
				}			
				case 1:				
					showerror();
					Toast.makeText(context, "获取微信预订单失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:				
					showerror();
					Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					showerror();
					Toast.makeText(context, "获取微信预订单失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
			}		
		}
    };
    
    /**
     * Unix time in seconds, as used in the signed timestamp field.
     */
    private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * Joins the pairs as name=value& in list order, appends key= and the key, then returns the
	 * uppercase hex MD5 of the UTF bytes. Example:
	 * "appid=a&noncestr=n&package=Sign=WXPay&partnerid=p&prepayid=x&timestamp=t&key=k".
	 */
	private String genAppSign(String  api_key,List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(api_key);
		this.sb.append("sign str\n"+sb.toString()+"\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}
    
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// PayResult parses the raw result string; the return value of getResult is not
				// used, and only resultStatus decides the branch.
				PayResult payResult = new PayResult((String) msg.obj);

				// 获取交易状态码，具体状态代码请参看文档
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					// Uses the same result code as the back button and the WeChat success
					// broadcast.
					XiubiPayActivity.this.setResult(10001, data);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context, "操作已经取消", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}
					// Each status other than success resets the page, including pending and
					// cancelled.
					showerror();
				}
				break;
			}
			case 2: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
    
	public void onDestroy() {
		super.onDestroy();
		if (orderReceiver != null) {
			// Matches the registration in initTitle.
			context.unregisterReceiver(orderReceiver);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on first display and on each return to this screen, for example after a payment app
		// closes, so bindConfirm() is called each time.
		showerror();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void onBackPressed() {
		// Goes back through WebView history first, and leaves the screen only when there is none.
		if (mywebview.canGoBack()) { // 表示按返回键 时的操作
			mywebview.goBack(); // 后退
		} else {		
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_back://返回
			// When offline, the screen closes at once with code 10001 and skips WebView history.
			if (!NetHelp.isNetWorkAvailable(context)) {
				setResult(10001);
				finish();
				return;
			}
			if (mywebview.canGoBack()) { 
				mywebview.goBack(); 
			} else {		
				setResult(10001);
				finish();
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Calls the hidden WebSettingsClassic.setPageCacheCapacity(5) by reflection; if the class or
	 * method is missing on a platform, the exception is only printed.
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			Class<?> c = Class.forName("android.webkit.WebSettingsClassic");
			Method tt = c.getMethod("setPageCacheCapacity",
					new Class[] { Integer.TYPE });
			tt.invoke(webSettings, new Object[] { Integer.valueOf(5) });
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
	
	/**
	 * 显示进度条
	 */
	public void show_progress(String title) {

		// Cancels any dialog that is still showing, so at most one progress dialog is held at a
		// time.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
		// Back presses and outside touches cannot close it, so it stays until close_progress runs.
		mProgressDialol.setCancelable(false);
		mProgressDialol.setCanceledOnTouchOutside(false);
	}

	/**
	 * 关闭进度条
	 */
	public void close_progress() {
		// Safe to call when no dialog is shown; handlers call it on every reply.
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		
	}
	
	@JavascriptInterface
	public void show_dialog(final String title,final String msg,final String btnText) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GeneralDialogView.showOneBtnAlertDialog(context,
						TextUtils.isEmpty(title)? "提示":title, 
						TextUtils.isEmpty(msg)? "确定":msg, 
						TextUtils.isEmpty(btnText)? "确定":btnText);
			}
		});
		
	}
	
	@JavascriptInterface
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the WeChat payment outcome that other components send with the actions declared
	 * above.
	 */
	private class OrderBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A success broadcast closes the screen with result code 10001 and an empty Intent.
			if(action.equals(WECHAT_ORDER_XIUBIPAY)){
				Intent data = new Intent();
				XiubiPayActivity.this.setResult(10001, data);
				finish();
			}
			
			// An error broadcast shows a cancel toast and resets the page, leaving the screen
			// open.
			if(action.equals(WECHAT_ORDER_XIUBIPAY_ERROR)){
				Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
				showerror();
			}
		}
		
	}
	
	/**
	 * These base-class hooks are empty; all setup happens in onCreate through initTitle and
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
