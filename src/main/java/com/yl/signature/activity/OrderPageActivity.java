/*
 * Shows a package-ordering page in a WebView and lets its scripts, through the "myweb" bridge,
 * change the title bar, show dialogs and toasts, and start an order. An order runs through chained
 * asynchronous handlers: doOrder stores the order fields and posts an order record,
 * handler_addOrderRecord then requests an Alipay or WeChat prepay order, and handler_alipay or
 * handler_wechat passes it to that payment SDK. Alipay results return through mHandler and WeChat
 * results as broadcasts caught by OrderBroadcastReceiver. Success sets result code 10002 and
 * finishes, while failures run the page's bindConfirm script through showerror. The order fields,
 * ordernum and the single progress dialog are state shared between these steps.
 */
package com.yl.signature.activity;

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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yl.signature.R;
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

public class OrderPageActivity extends BaseActivity{
	private Context context;
	private DBService dbService;
	
	private MyWebView webview;
	
	private UserInfo user;
	
	/**
	 * The order fields below are filled by doOrder from the page and read later by the reply
	 * handlers, so they must keep describing the current order until its payment request is sent.
	 */
	private String packageId="";//套餐ID
	private String phone="";//手机号
	private String price="";//价格
	private String packageName="";//支付商品名称
	private String type="";//0 支付宝，1微信
	private String order_type="";//充值类型
	private String order_count="";//充值简介

	/**
	 * Formats a price with two decimals for the Alipay request, e.g. "12.5" becomes "12.50" and
	 * "3" becomes "3.00".
	 */
	private static DecimalFormat fnum = new DecimalFormat("##0.00");//java小数保留两位
	
	/**
	 * Collects the signing string and the signature text built during each WeChat request; it
	 * grows with every payment attempt.
	 */
	StringBuffer sb;

	private NetManager netManager = null;
	PayReq req;
	
	/**
	 * Created with this activity as context when the instance is constructed; onCreate registers
	 * an app id on it, and handler_wechat registers the server-supplied one again before each
	 * sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String,String> resultunifiedorder;
	
	
	String queryName ="";//包名
	
	/**
	 * Both actions are registered in onCreate; OrderBroadcastReceiver finishes the page on the
	 * first and keeps it open on the second.
	 */
	public static final String WECHAT_ORDER_LEFTTIMEPAY = "com.yl.axdh.activity.lefttimepay";//微信订单
	public static final String WECHAT_ORDER_LEFTTIMEPAY_ERROR = "com.yl.axdh.activity.lefttimepay.error";//微信订单微信取消
	
	
	private OrderBroadcastReceiver orderReceiver;
	
	/**
	 * Set once per doOrder1 call and reused for the order record and the payment request, so both
	 * refer to the same trade number.
	 */
	private String ordernum = "";
	/**
	 * The single progress dialog tracked by show_progress and close_progress; every reply handler
	 * closes it first.
	 */
	private Dialog mProgressDialol = null;

	private LinearLayout mIbTitleLeftBack;
	private TextView mTvTitleText;
	
	private RelativeLayout rl_pay_record;
	
	/**
	 * Last dialog from the four-argument show_dialog, kept so that dialog's click listener can
	 * dismiss it.
	 */
	Dialog dialog = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		context = this;
		dbService = DBService.getInstance(context);
		// Read once here; the page URLs built below use this user's phone number and user id.
		user = dbService.selectUserInfo();
		netManager = NetManager.getInstance();
		queryName = OSUtils.getPackageName(context);
		
		sb = new StringBuffer();
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
		
		IntentFilter intentFilter = new IntentFilter();
		/*微信支付成功-通知时间充值*/
		intentFilter.addAction(WECHAT_ORDER_LEFTTIMEPAY);
		/*微信支付失败-保持时间充值界面不动*/
		intentFilter.addAction(WECHAT_ORDER_LEFTTIMEPAY_ERROR);
		orderReceiver = new OrderBroadcastReceiver();
		// Registered on the activity context and unregistered in onDestroy, so the receiver lives
		// only as long as this page.
		context.registerReceiver(orderReceiver, intentFilter);
		
		
		initTitle();
		
		rl_pay_record = (RelativeLayout) findViewById(R.id.rl_pay_record);
		rl_pay_record.setVisibility(View.VISIBLE);
		// Loads the current user's order record page into the same WebView; set_title_bar_text
		// hides this button again when the page reports a different title.
		rl_pay_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				webview.loadUrl("http://www.order-service.example/ishowMH/page/client/axhm/timebOrderRecord.jsp?userId="+user.getUserId()+"&order_type=1");
			}
		});
		
		
		/*webview*/
		webview = (MyWebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is needed both by the page and by the "myweb" bridge added below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false); 
        webSettings.setSupportZoom(false); 
        webSettings.setDisplayZoomControls(false); 
		// Initial scale is 25 percent; zoom controls and zooming are off, so the user cannot
		// change it.
		webview.setInitialScale(25);//相对大小
		webview.setWebViewClient(new webViewClient());
		webview.loadUrl("http://www.order-service.example/ishowMH/admin/packageManage/getPackageInfoV3.do?phone="+user.getPhoneNumber());
		
		// Exposes this activity's @JavascriptInterface methods to page scripts as "myweb"; those
		// calls arrive off the UI thread, which is why the ones that change views post to
		// runOnUiThread.
		webview.addJavascriptInterface(this, "myweb");  
		// Returning true consumes the long press, so no selection or context menu appears.
		webview.setOnLongClickListener(new View.OnLongClickListener() {//禁用长按
			
			@Override
			public boolean onLongClick(View arg0) {
				
				return true;
			}
		});
		
		
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
	
	
	 /**
	 * 初始化标题
	 */
	private void initTitle() {
        mIbTitleLeftBack = (LinearLayout) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
        mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
        mTvTitleText.setText("套餐订购");
        
        mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Back in the title bar steps back in page history and restores the home title and
				// record button; with no history it closes the activity.
				if(webview.canGoBack()){
					webview.goBack();
					mTvTitleText.setText("套餐订购");
					rl_pay_record.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				
				
			}
		});
       
    }
	
	//js调用显示
	  @JavascriptInterface
	public void set_title_bar_text(final String title){
		  // Page scripts call this from a background thread, so the view changes are posted to the
		  // UI thread. The record button shows only when the title is exactly the home title; any
		  // other title hides it.
		  runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mTvTitleText.setText(title);
				if(title.equals("套餐订购")){
					rl_pay_record.setVisibility(View.VISIBLE);
				}else{
					rl_pay_record.setVisibility(View.GONE);
				}
				   
			}
		});
	  }
	
	
	 /**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		
	}

	 /**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		
	}

	 /**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		
	}
	
	 /**
	 * 显示对话框
	 */
	@JavascriptInterface
	  public void show_dialog(final String title,final String msg,final String btnText){
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// An empty title falls back to "提示"; an empty message and empty button text both
				// fall back to "确定".
				GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title)?"提示":title,TextUtils.isEmpty(msg)?"确定":msg , TextUtils.isEmpty(btnText)?"确定":btnText);
			}
		});
		  
	}
	  /**
		 * 根据标题初始化数据
		 */
		@Override
		public void initViewData() {


			
		}
		/**
		 * 显示带加载对话框
		 * @param message
		 */
		public void show_progress(String message) {

			// Any earlier dialog is cancelled and dropped first, so only one progress dialog is
			// tracked and close_progress closes the one on screen.
			if (mProgressDialol != null) {
				if (mProgressDialol.isShowing()) {
					mProgressDialol.cancel();
				}
				mProgressDialol = null;
			}
			mProgressDialol = GeneralDialogView.showCustomProgressDialog(
					context, message);
			// Neither the back key nor an outside touch dismisses it, so the user waits until a
			// handler calls close_progress.
			mProgressDialol.setCancelable(false);
			mProgressDialol.setCanceledOnTouchOutside(false);

		}
		/**
		 * 取消加载对话框
		 */
		public void close_progress() {

			// Does nothing when no dialog is tracked, so each handler can call it unconditionally.
			if (mProgressDialol != null) {

				if (mProgressDialol.isShowing()) {
					mProgressDialol.cancel();
				}
				mProgressDialol = null;

			}

		}
		  @JavascriptInterface
			public void show_dialog(final String title,final String msg,final String btnText,final String type){
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					// The field is assigned before the listener can run, so dialog.dismiss() in
					// the click refers to this dialog.
					dialog =	GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title)?"提示":title,TextUtils.isEmpty(msg)?"确定":msg , TextUtils.isEmpty(btnText)?"确定":btnText, 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										// Only the "orderRecord" type acts on the click: it goes
										// back in page history if possible, otherwise dismisses
										// and closes the activity; for any other type this
										// listener takes no action.
										if(type.equals("orderRecord")){
											if(webview.canGoBack()){
												webview.goBack();
												dialog.dismiss();
											}else{
												dialog.dismiss();
												finish();
											}
										}
									}
								});
					}
				});
				  
			}
	
	
	@JavascriptInterface
	public void doOrder(String packageId, String phone, String price,String packageName,String packageDesc,String type,String order_type,String order_count) {
		this.packageId = packageId;
		this.phone = phone;
		this.price = price;	
		this.packageName = packageName;
		this.type = type;
		this.order_type = order_type;
		this.order_count = order_count;
		
		doOrder1();
	}
	
	public void doOrder1() {
		// A fresh order number for each attempt; the progress dialog stays up until
		// handler_addOrderRecord receives the reply.
		ordernum = getOutTradeNo();
		show_progress("加载中...");
		// The reply arrives in handler_addOrderRecord, with what 0 carrying a Result and 1 to 3
		// signalling failure, 2 shown as a timeout.
		netManager.doAddOrder(packageId,phone,price,type,order_type,order_count,ordernum,"", handler_addOrderRecord);
	}
	/**
	 * Builds the order number from the current time in milliseconds followed by four random
	 * digits. For each digit a first draw from 0 to 8 decides: above 1 (7 in 9 chances) a second
	 * draw from 0 to 8 is used, otherwise "0". For example time 1234567890123 with digits 3, 0, 8,
	 * 5 gives "12345678901233085"; the suffix never holds a 9.
	 */
	public String getOutTradeNo() {
		Date date = new Date();
		long time = date.getTime();

		Random random = new Random();
		String ran1 = "0";
		if (random.nextInt(9) > 1) {
			ran1 = String.valueOf(random.nextInt(9));
		}
		String ran2 = "0";
		if (random.nextInt(9) > 1) {
			ran2 = String.valueOf(random.nextInt(9));
		}
		String ran3 = "0";
		if (random.nextInt(9) > 1) {
			ran3 = String.valueOf(random.nextInt(9));
		}
		String ran4 = "0";
		if (random.nextInt(9) > 1) {
			ran4 = String.valueOf(random.nextInt(9));
		}
		String num = String.valueOf(time) + ran1 + ran2 + ran3 + ran4;
		return num;
	}

	public Handler handler_addOrderRecord = new Handler() {
		public void handleMessage(android.os.Message msg) {
			close_progress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res != null) {
					if (res.getCode().equals("200")) {
						// type picks the payment route; both branches reopen the progress dialog
						// just closed above, because another request follows.
						if (type.equals("0")) {
							// Alipay takes the amount as a two-decimal string, e.g. price "12.5"
							// is sent as "12.50".
							double good_price = Double.valueOf(price);
							String flowprice = fnum.format(good_price);
							show_progress("加载中...");
							netManager.doGetAlipay(packageName, flowprice,
									ordernum, queryName, handler_alipay);
						} else if (type.equals("1")) {
							// Sets a shared static flag before the WeChat request is made.
							Constants.Constant.WECHAT_ORDER_PAGE = "1";
							show_progress("加载中...");
							// WeChat takes the amount in whole hundredths: "12.5" becomes 1250.0
							// and then "1250"; the int cast drops any remaining fraction.
							String goodprice = String.valueOf((int)(Double.parseDouble(price) * 100));
							netManager.doGetWechat(packageName, goodprice,
									ordernum, queryName, handler_wechat);

						}
					} else {
						// A refused record runs the page's bindConfirm and toasts the server's
						// message.
						showerror();
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					showerror();
					Toast.makeText(context, "订购失败，请稍后重试!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				showerror();
				Toast.makeText(context, "订购失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				showerror();
				Toast.makeText(context, "订购超时，请检查网络后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				showerror();
				Toast.makeText(context, "订购失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * alipay
	 */
	public Handler handler_alipay = new Handler() {
		public void handleMessage(android.os.Message msg) {
			close_progress();
			// The network check comes before the message is examined, so with no connection the
			// reply is discarded even if it succeeded.
			if (!NetHelp.isNetWorkAvailable(context)) {
				showerror();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res != null) {
						if (res.getCode().equals("200")) {
							try {
								JSONObject jsonObject = new JSONObject(res
										.getData());
								// Only the "body" field of the server data is used; it is passed
								// unchanged to PayTask.pay.
								final String body = jsonObject.optString("body");
								// PayTask.pay blocks while the payment screen runs, so it runs on
								// a new thread and posts its result string to mHandler with what
								// 1.
								Runnable payRunnable = new Runnable() {  
                            	  
						             @Override  
						             public void run() {  
						                 PayTask alipay = new PayTask(OrderPageActivity.this);  
						                 String result = alipay.pay(body);  
						          
						                 Message msg = new Message();  
						                 msg.what = 1;  
						                 msg.obj = result;  
						                 mHandler.sendMessage(msg);  
						             }  
						         };  
						           
						         Thread payThread = new Thread(payRunnable);  
						         payThread.start();  
								
							} catch (JSONException e) {
								// A malformed data string is only printed; no toast or showerror
								// follows, so the page stays as it was.
								e.printStackTrace();
							}

						} else {
							showerror();
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showerror();
						Toast.makeText(context, "获取支付宝预订单失败，请稍后重试!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					showerror();
					Toast.makeText(context, "获取支付宝预订单失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					showerror();
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					showerror();
					Toast.makeText(context, "获取支付宝预订单失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};
	};
	/**
	 * wechat
	 */
	public Handler handler_wechat = new Handler() {
		public void handleMessage(android.os.Message msg) {
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				showerror();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res != null) {
						if (res.getCode().equals("200")) {
							try {
								JSONObject jsonObject = new JSONObject(res
										.getData());
								// Values are read with opt and cast, so a missing key gives null
								// rather than an exception; partnerKey is the key used only for
								// signing.
								String appid = (String) jsonObject
										.opt("appid");
								String mch_id = (String) jsonObject.opt("mch_id");
								String nonce_str = (String) jsonObject
										.opt("nonce_str");
								String prepayid = (String) jsonObject
										.opt("prepayid");
								String api_key = (String) jsonObject
										.opt("partnerKey");

								req.appId = appid;
								req.partnerId = mch_id;
								req.prepayId = prepayid;
								req.packageValue = "Sign=WXPay";

								req.nonceStr = nonce_str;
								req.timeStamp = String.valueOf(genTimeStamp());

								// Pairs are added in ascending key order (appid, noncestr,
								// package, partnerid, prepayid, timestamp) because genAppSign
								// joins them in the given order without sorting.
								List<NameValuePair> signParams = new LinkedList<NameValuePair>();
								signParams.add(new BasicNameValuePair(
										"appid", req.appId));
								signParams.add(new BasicNameValuePair(
										"noncestr", req.nonceStr));
								signParams.add(new BasicNameValuePair(
										"package", req.packageValue));
								signParams.add(new BasicNameValuePair(
										"partnerid", req.partnerId));
								signParams.add(new BasicNameValuePair(
										"prepayid", req.prepayId));
								signParams.add(new BasicNameValuePair(
										"timestamp", req.timeStamp));

								req.sign = genAppSign(api_key, signParams);
								sb.append("sign\n" + req.sign + "\n\n");
								// Registers the app id returned by the server before sending,
								// replacing the one registered in onCreate; the outcome is then
								// expected as one of the two broadcasts handled by
								// OrderBroadcastReceiver.
								msgApi.registerApp(appid);
								msgApi.sendReq(req);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							showerror();
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showerror();
						Toast.makeText(context, "获取微信预订单失败，请稍后重试!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					showerror();
					Toast.makeText(context, "获取微信预订单失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					showerror();
					Toast.makeText(context, "请求超时，请检查网络后重试！",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					showerror();
					Toast.makeText(context, "获取微信预订单失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};
	};
	
	/**
	 * 支付回调
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// PayResult parses the raw string returned by PayTask; only resultStatus decides
				// the branch below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// 10002 is the same result code the WeChat success broadcast sets, so the
					// caller sees one code for either payment route.
					setResult(10002, intent);
					finish();
					
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context, "操作已经取消",
								Toast.LENGTH_SHORT).show();
						
					} else {
						// 其他值判断为支付失败
						Toast.makeText(context, "支付失败",Toast.LENGTH_SHORT).show();
						
					}
					// Every non-success status, pending included, runs showerror and keeps the
					// page open.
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

	
	public void showerror(){
		// Runs the page's bindConfirm script function; it is called after each failure, on WeChat
		// cancel and on every onResume, so it is invoked repeatedly.
		webview.loadUrl("javascript:bindConfirm()");
		
	}
	
	 
	 /**
	  * Joins the pairs as name=value& in list order, appends key= and the api key, and returns the
	  * uppercase MD5 hex. For pairs a=1 and b=2 with key K the hashed string is "a=1&b=2&key=K".
	  * The string is also appended to the sb field.
	  */
	 private String genAppSign(String api_key,List<NameValuePair> params) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
			sb.append(api_key);

			this.sb.append("sign str\n" + sb.toString() + "\n\n");
			String appSign = MD5.getMessageDigest(sb.toString().getBytes())
					.toUpperCase();

			return appSign;

		}
	 
	 private long genTimeStamp() {
			// Whole seconds, e.g. 1234567890123 milliseconds gives 1234567890.
			return System.currentTimeMillis() / 1000;
		}
	 
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Runs every time the activity returns to the foreground, including after the payment
	    	// app hands control back.
	    	showerror();
	    	
	    }
	 
	 @JavascriptInterface
		public void gobackhome() {
		finish();
	 }

	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean b=false;
		 // Other keys keep default handling; back returns true only when the WebView went back,
		 // otherwise the activity finishes and false is returned.
		 if (keyCode != KeyEvent.KEYCODE_BACK) {
			 return super.onKeyDown(keyCode, event);
		 }
		 // Without a network, back always finishes instead of walking page history.
		 if(NetHelp.isNetWorkAvailable(context)){
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
					// On the bundled error page the WebView jumps two entries to pass over the
					// error page; ordinary pages go back one.
					boolean onError = "file:///android_asset/error.html".equals(webview.getUrl());
					if(onError ? webview.canGoBackOrForward(-2) : webview.canGoBack()){
						if (webview.canGoBack()) {
							webview.goBackOrForward(onError ? -2 : -1);
						mTvTitleText.setText("套餐订购");
						rl_pay_record.setVisibility(View.VISIBLE);
						b=true;
						}else{
							finish();
						}
					}else{
						finish();
					}
					
				}else {
					finish();
				}
		 }else {
		finish();
	}

		return b;

	
	}
	/**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		// The WebView is hidden and destroyed before super.onDestroy; the receiver is unregistered
		// afterwards.
		webview.setVisibility(View.GONE);
		webview.destroy();
		super.onDestroy();
		if (orderReceiver != null) {
			context.unregisterReceiver(orderReceiver);
		}
		
	}
	/**
	 * 自定义广播
	 */
	private class OrderBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The two actions are checked independently: success sets result 10002 and finishes,
			// cancel toasts and runs showerror with the page left open.
			if (action.equals(WECHAT_ORDER_LEFTTIMEPAY)) {
				/*支付成功，通知时间充值界面*/
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent1 = new Intent();
				OrderPageActivity.this.setResult(10002, intent1);
				finish();
			}
			if (action.equals(WECHAT_ORDER_LEFTTIMEPAY_ERROR)) {
				/*支付取消，保持时间充值界面不动*/
				Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
				showerror();
			}

	}
	}
	 @JavascriptInterface
		public void showToast(String message) {
			// An empty message falls back to "加载完成".
			Toast.makeText(context, TextUtils.isEmpty(message)?"加载完成":message, Toast.LENGTH_SHORT).show();
		}
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mTvTitleText.setText("套餐订购");
			// Every navigation resets the title to the home title and is handed to
			// MyWebView.loadOwnSite with the site host; returning true stops the WebView from
			// loading the URL itself.
			webview.loadOwnSite(url, "www.order-service.example");
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with the bundled error page, whose URL onKeyDown checks to
			// decide how far to go back.
			webview.loadUrl("file:///android_asset/error.html");
		};

	}
}
