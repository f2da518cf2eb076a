/*
 * Shows a monthly package page in a WebView and lets that page's JavaScript start and finish
 * payments for the package through three routes: a carrier phone-bill charge (TyPay SDK or a
 * server call), Alipay, and WeChat Pay. Page calls arrive on bridge methods, which hand work to
 * the main thread through runOnUiThread or one of several Handlers, each receiving the result of
 * one step. For Alipay and WeChat, doOrder first records the order on the server. Its handler then
 * asks the server for a prepay order and passes it to the payment SDK. Every successful route sets
 * an activity result chosen by the "flag" extra and finishes; WeChat success arrives as a
 * broadcast.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.ty.ctr.ex.BaseResponse;
import com.ty.ctr.ex.PayParams;
import com.ty.ctr.ex.PayResultInterface;
import com.tystore.onlinepay.TyPay;
import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.LdxOrderConfig;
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

public class MonthlyPaymentActivity extends BaseActivity implements View.OnClickListener {
	/********************************************************************/
	// 流量包月回调
	public static final String WECHAT_ORDER_MONTHLYPAYMENT = "com.yl.axdh.activity.ldxmonthpay";
	public static final String WECHAT_ORDER_MONTHLYPAYMENT_ERROR = "com.yl.axdh.activity.ldxmonthpay.error";
	/********************************************************************/
	private static DecimalFormat fnum = new DecimalFormat("##0.00");
	private Context context = null;
	private LinearLayout ll_app_back;
	private TextView tv_app_title;
	private MyWebView mywebview;
	private UserInfo user = null;
	private Dialog mProgressDialol = null;
	private NetManager netManager = null;
	/**
	 * ordernum, packageName, payType and totalprice are written by doOrder and read later by
	 * handler_ldxmonthlypay when it requests the Alipay or WeChat prepay order.
	 */
	private String ordernum = "";
	private String packageName = "";
	private String payType = "";
	private String totalprice = "";
	private String queryName = "";
	/**
	 * Built during field initialisation with this activity as context, before onCreate runs.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Collects the WeChat signing input and the resulting sign, appended for each request.
	 */
	StringBuffer sb;
	/**
	 * A single request object reused for every WeChat payment; handler_wechat overwrites all of
	 * its fields each time.
	 */
	PayReq req;
	private String packageId = "";

	/**
	 * True only on the paths where payment succeeded; it is put into the result intent as
	 * "isFinishOrReload".
	 */
	private boolean isFinishOrReload = false;
	/**
	 * Picks the result code: "monthlyOtherTaocan" gives 10001, "monthlyHomeTaocan" gives 10002,
	 * and any other value sets no result before finish.
	 */
	private String flag = "";
	private OrderBroadcastReceiver orderReceiver;
	private DBService dbService;
	/********************************************************************/
	Map<String, String> resultunifiedorder;
	TyPay mTyPay;
	/**
	 * Filled once in onCreate; nationalTelecomMonthly adds the app id and secret before each TyPay
	 * charge.
	 */
	PayParams mPayParams;
	private String orderId = "";
	private String chargeId;
	/**
	 * In hundredths of the plan price: 500 for the 5-yuan plan, 800 for 8, 1000 for 10.
	 */
	private int ty_price;
	private String chargeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthlypayment);

		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		// Used both in the page URL and in the server phone-bill call doLdxMonthlyTelPay.
		packageId = getIntent().getStringExtra("packageId");
		flag = getIntent().getStringExtra("flag");
		queryName = OSUtils.getPackageName(context);
		sb = new StringBuffer();
		req = new PayReq();
		// Registers a fixed id here; handler_wechat registers again with the app id returned by
		// the server just before sending each request.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		/*******************************************************************/
		mTyPay = TyPay.getInstance();
		mPayParams = new PayParams();
		mPayParams.setApName(LdxOrderConfig.apName);
		mPayParams.setAppid(LdxOrderConfig.appid);
		mPayParams.setAppName(LdxOrderConfig.appName);
		mPayParams.setChannelId(LdxOrderConfig.channelId);
		mPayParams.setCsPhone(LdxOrderConfig.csPhoneNum);
		// TyPay reports every charge result to mPayCallback, which forwards it to handler with
		// what 0.
		mPayParams.setPayInterface(mPayCallback);
		/*******************************************************************/

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WECHAT_ORDER_MONTHLYPAYMENT);
		intentFilter.addAction(WECHAT_ORDER_MONTHLYPAYMENT_ERROR);
		orderReceiver = new OrderBroadcastReceiver();
		// Registered on the activity context and unregistered in onDestroy.
		context.registerReceiver(orderReceiver, intentFilter);

		// Must run after user and packageId are set, because the page URL is built from them.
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
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// Starts at 25 percent, together with the wide viewport and overview mode set above.
		mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		mywebview.setVerticalScrollBarEnabled(false);
		mywebview
				.loadUrl("http://www.app-server.example/ishowMH/admin/ldxUserMonthlyNew/getPackageDetail.do?sysModel=android&userId="
						+ user.getUserId() + "&packageId=" + packageId);
		// Exposes this activity to page script as "myweb"; only methods marked
		// @JavascriptInterface are callable from the page.
		mywebview.addJavascriptInterface(this, "myweb");
		// Returning true consumes long presses, so the WebView's default long-press handling does
		// not run.
		mywebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is handed to MyWebView.loadOwnSite with the site host; returning true
				// stops the WebView from loading the URL itself.
				mywebview.loadOwnSite(url, "www.app-server.example");
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with the error page bundled in the app assets.
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	@JavascriptInterface
	public void set_title_bar_text(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!NetHelp.isNetWorkAvailable(context)) {
					tv_app_title.setText("页面出错");
				} else {
					if (title.equals("404.html")) {
						tv_app_title.setText("页面出错");
					} else {
						tv_app_title.setText(title);
					}
				}
			}
		});
	}

	@JavascriptInterface
	public void payForYunYingShang(final String packageId, String hfId) {
		boolean isQuanguo = false;
		String[] hfIds = hfId.split(",");
		for (int i = 0; i < hfIds.length; i++) {
			if (hfIds[i].equals("quanguodianxin_5")) {
				isQuanguo = true;
				nationalTelecomMonthly(user.getPhoneNumber(), "5");
			}
			if (hfIds[i].equals("quanguodianxin_8")) {
				isQuanguo = true;
				nationalTelecomMonthly(user.getPhoneNumber(), "8");
			}
			if (hfIds[i].equals("quanguodianxin_10")) {
				isQuanguo = true;
				nationalTelecomMonthly(user.getPhoneNumber(), "10");
			}
		}
		if (!isQuanguo) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GeneralDialogView.showProgress(context, "话费支付中...");
					netManager.doLdxMonthlyTelPay(user.getUserId(), user.getPhoneNumber(), packageId, handler_huafei);
				}
			});
		}
	}

	/**
	 * Sets chargeId, price and name for plan "5", "8" or "10" and uses the current millisecond
	 * time as orderId. It then posts what 1 to handler, which runs the TyPay charge on the main
	 * thread. Any other packageType leaves the charge fields from the previous call.
	 */
	public void nationalTelecomMonthly(String phoneNum, String packageType) {
		orderId = System.currentTimeMillis() + "";
		if (packageType.equals("5")) {
			chargeId = LdxOrderConfig.chargeId_by5;
			ty_price = 500;
			chargeName = "5元包月套餐";
		} else if (packageType.equals("8")) {
			chargeId = LdxOrderConfig.chargeId_by8;
			ty_price = 800;
			chargeName = "8元包月套餐";
		} else if (packageType.equals("10")) {
			chargeId = LdxOrderConfig.chargeId_by10;
			ty_price = 1000;
			chargeName = "10元包月套餐";
		}
		mPayParams.setAppid(LdxOrderConfig.appid);
		mPayParams.setApsecert(LdxOrderConfig.apSecret);
		// Sends what 1, arg1 -1 and obj "", so handler's case 1 reads chargeId, orderId,
		// chargeName and ty_price set just above.
		sendHander(handler, -1, "", 1);
	}

	/**
	 * 手机支付回调
	 */
	private PayResultInterface mPayCallback = new PayResultInterface() {
		/**
		 * 支付结果回调，getResult()==0 代表支付成功
		 */
		@Override
		public void execute(BaseResponse arg0) {

			Log.e("main", arg0.getPayType() + " " + arg0.getResult() + " " + arg0.getMsg() + " " + arg0.getOrdersn());
			// Passes the result code in arg1 and the message as obj with what 0; sendHander sets
			// arg1 only when the message text is non-null.
			sendHander(handler, arg0.getResult(), arg0.getMsg(), 0);
		}
	};
	/**
	 * Drives the TyPay flow: what 1 starts a charge, what 0 receives its result, and what 2 calls
	 * quitPay for the same chargeId and orderId.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (Thread.currentThread().isInterrupted())
				return;
			switch (msg.what) {
			case 0:
				// The TyPay charge succeeded, so the order is confirmed on the server, and
				// handler_huafei handles the reply.
				if (msg.arg1 == 0) {
					CommonUtil.getImsi(context);
					netManager.doLdxMonthlyTelPay(user.getUserId(), user.getPhoneNumber(), packageId, handler_huafei);
					// 支付成功
				} else {
					// Calls the page's bindConfirm function before showing the SDK's error
					// message.
					showerror();
					String error_msg = (String) msg.obj;
					// 支付失败
					Toast.makeText(MonthlyPaymentActivity.this, error_msg, Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// 支付动作
				mTyPay.init(context, mPayParams);
				mTyPay.pay(chargeId, orderId, chargeName, ty_price, 2, "aixiu");
				break;
			case 2:
				// 关闭页面
				mTyPay.init(context, mPayParams);
				mTyPay.quitPay(chargeId, orderId);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles server replies to doLdxMonthlyTelPay. The progress dialog is closed before any case,
	 * so it never stays open after a reply.
	 */
	private Handler handler_huafei = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "话费支付失败，请稍后重试", 0).show();
					break;
				}
				String code = res.getCode();
				// A reply with no code is treated like a failed request.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "话费支付失败，请稍后重试", 0).show();
					break;
				}
				// 200 成功
				if (code.equals("200")) {
					Toast.makeText(context, res.getMessage(), 0).show();
					isFinishOrReload = true;
					if (flag.equals("monthlyOtherTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10001, intent);
					} else if (flag.equals("monthlyHomeTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10002, intent);
					}
					finish();
				} else {
					Toast.makeText(context, res.getMessage(), 0).show();
				}
				break;
			case 1: // 失败
				Toast.makeText(context, "话费支付失败，请稍后重试", 0).show();
				break;
			case 2: // 请求超时
				Toast.makeText(context, "话费支付超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3: // 抛出异常
				Toast.makeText(context, "话费支付失败，请稍后重试", 0).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the reply to doLdxMonthlyPay (the order record). On code 200, payType "0" requests
	 * an Alipay prepay order and "1" a WeChat one; any other payType does nothing further.
	 */
	public Handler handler_ldxmonthlypay = new Handler() {

		public void handleMessage(Message msg) {
			close_progress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "添加订单记录失败，请稍后重试", 0).show();
					return;
				}
				if (res.getCode().equals("200")) {
					// 成功
					if (payType.equals("0")) {
						// 支付宝
						double good_price = Double.valueOf(totalprice);
						String flowprice = fnum.format(good_price);
						show_progress("加载中...");
						netManager.doGetAlipay(packageName, flowprice, ordernum, queryName, handler_alipay);
					} else if (payType.equals("1")) {
						// 微信
						Constants.Constant.WECHAT_ORDER_PAGE = "4";
						show_progress("加载中...");
						// WeChat takes an integer amount in hundredths: "12.5" gives 12.5 * 100 =
						// 1250, and the cast drops any fraction.
						String goodprice = String.valueOf((int) (Double.parseDouble(totalprice) * 100));
						netManager.doGetWechat(packageName, goodprice, ordernum, queryName, handler_wechat);
					}

				} else {
					Toast.makeText(context, res.getMessage(), 0).show();
				}
				break;
			case 1: // 失败
				Toast.makeText(context, "添加订单记录失败，请稍后重试", 0).show();
				break;
			case 2: // 请求超时
				Toast.makeText(context, "添加订单记录超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3: // 抛出异常
				Toast.makeText(context, "添加订单记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the Alipay prepay reply. Without network it calls showerror and returns before
	 * reading the message.
	 */
	public Handler handler_alipay = new Handler() {
		public void handleMessage(android.os.Message msg) {
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				showerror();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					showerror();
					Toast.makeText(context, "获取支付宝预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					// 成功
					try {
						// The reply data is JSON whose "body" is the order string passed to
						// PayTask.pay.
						JSONObject jsonObject = new JSONObject(res.getData());
						final String body = jsonObject.optString("body");
						// PayTask.pay blocks until the user finishes in Alipay, so it runs on a
						// new thread; its result string is posted to mHandler as what 1.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(MonthlyPaymentActivity.this);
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
						e.printStackTrace();
					}
				} else {
					showerror();
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1: // 失败
				showerror();
				Toast.makeText(context, "获取支付宝预订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 2: // 请求超时
				showerror();
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3: // 抛出异常
				showerror();
				Toast.makeText(context, "获取支付宝预订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}// end of switch
		}
	};
	/**
	 * Handles the WeChat prepay reply, builds and signs a PayReq from the server data, and sends
	 * it to WeChat. The payment outcome comes back later as one of the two broadcasts.
	 */
	public Handler handler_wechat = new Handler() {

		public void handleMessage(Message msg) {
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", 0).show();
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "获取微信预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					// 成功
					try 
					  {
						JSONObject jsonObject = new JSONObject(res.getData());
						String appid = (String) jsonObject.opt("appid");
						String mch_id = (String) jsonObject.opt("mch_id");
						String nonce_str = (String) jsonObject.opt("nonce_str");
						String prepayid = (String) jsonObject.opt("prepayid");
						String api_key = (String) jsonObject.opt("partnerKey");
						req.appId = appid;
						req.partnerId = mch_id;
						req.prepayId = prepayid;
						req.packageValue = "Sign=WXPay";
						req.nonceStr = nonce_str;
						// WeChat expects a timestamp in whole seconds.
						req.timeStamp = String.valueOf(genTimeStamp());

						// genAppSign joins the pairs in list order, so this order, ascending by
						// key name, is exactly the string that is signed.
						List<NameValuePair> signParams = new LinkedList<NameValuePair>();
						signParams.add(new BasicNameValuePair("appid", req.appId));
						signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
						signParams.add(new BasicNameValuePair("package", req.packageValue));
						signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
						signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
						signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

						req.sign = genAppSign(api_key, signParams);
						sb.append("sign\n" + req.sign + "\n\n");
						// Registers with the app id from this reply so sendReq uses the same id
						// that was signed.
						msgApi.registerApp(appid);
						msgApi.sendReq(req);
					
					} 
					  catch (JSONException e) {
						e.printStackTrace();
					}
						
					  
				} else {
					Toast.makeText(context, res.getMessage(), 0).show();
				}
				break;
			case 1: // 失败
				Toast.makeText(context, "获取微信预订单失败，请稍后重试！", 0).show();
				break;
			case 2: // 请求超时
				Toast.makeText(context, "请求超时，请检查网络后重试！", 0).show();
				break;
			case 3: // 抛出异常
				Toast.makeText(context, "获取微信预订单失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			}// end of switch
		}
	};
	/**
	 * Receives the Alipay result from the pay thread on the main thread and acts on its
	 * resultStatus.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					isFinishOrReload = true;
					if (flag.equals("monthlyOtherTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10001, intent);
					} else if (flag.equals("monthlyHomeTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10002, intent);
					}
					// Success path: the result chosen by flag is set with isFinishOrReload true
					// before finishing.
					finish();

				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败，“6001”为用户取消
						if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(context, "操作已经取消", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			case 2: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Builds a message with what = flag. The code goes into arg1 and the text into obj only when
	 * sData is non-null, so a null text leaves arg1 at 0.
	 */
	static void sendHander(Handler h, int code, String sData, int flag) {
		Message toMain = new Message();
		if (sData != null) {
			toMain.obj = sData;
			toMain.arg1 = code;
		}
		toMain.what = flag;
		h.sendMessage(toMain);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 显示失败页面
	 */
	public void showerror() {
		// Runs the page's bindConfirm script function; the failure paths of the TyPay, Alipay and
		// WeChat handlers call this to update the page.
		mywebview.loadUrl("javascript:bindConfirm()");
	}

	/**
	 * 生成订单
	 */
	@JavascriptInterface
	public void doOrder(String packageId, String payType, String totalprice, String num, String packageName,
			String packageDetail) {

		this.packageName = packageName;
		this.payType = payType;
		this.totalprice = totalprice;
		ordernum = getOutTradeNo();
		show_progress("生成预订单...");
		netManager.doLdxMonthlyPay(user.getUserId(), packageId, payType, totalprice, num, ordernum,
				handler_ldxmonthlypay);
	}

	/**
	 * Builds "name=value&" for each pair, then appends "key=" and the key, e.g.
	 * "appid=a&noncestr=n&key=k", and returns the uppercase MD5 hex of that string.
	 */
	private String genAppSign(String api_key, List<NameValuePair> params) {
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
		// getBytes uses the platform default charset.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}

	/**
	 * Milliseconds divided by 1000 with truncation, e.g. 1500 ms gives 1.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Returns the current millisecond time followed by four digits, e.g. time 1000 gives "1000"
	 * plus "0352".
	 */
	public String getOutTradeNo() {
		Date date = new Date();
		long time = date.getTime();
		Random random = new Random();
		String digit0 = "0";
		// Each digit stays "0" unless a first draw from 0 to 8 exceeds 1 (7 chances in 9); then a
		// second draw from 0 to 8 supplies it, so 9 never appears.
		if (random.nextInt(9) > 1)
			digit0 = String.valueOf(random.nextInt(9));
		String digit1 = "0";
		if (random.nextInt(9) > 1)
			digit1 = String.valueOf(random.nextInt(9));
		String digit2 = "0";
		if (random.nextInt(9) > 1)
			digit2 = String.valueOf(random.nextInt(9));
		String digit3 = "0";
		if (random.nextInt(9) > 1)
			digit3 = String.valueOf(random.nextInt(9));
		return String.valueOf(time) + digit0 + digit1 + digit2 + digit3;
	}

	/**
	 * Looks up setPageCacheCapacity on the WebSettingsClassic class by reflection and calls it
	 * with 5 on the given settings; any reflection failure is printed and ignored.
	 */
	protected void setPageCacheCapacity(WebSettings webSettings) {
		try {
			Class<?> webSettingsClass = Class.forName("android.webkit.WebSettingsClassic");
			Method setCacheMethod;
			setCacheMethod = webSettingsClass.getMethod("setPageCacheCapacity", int.class);
			setCacheMethod.invoke(webSettings, 5);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean consumed = false;
		if (!NetHelp.isNetWorkAvailable(context)) {
			isFinishOrReload = false;
			if (flag.equals("monthlyOtherTaocan")) {
				Intent intent = new Intent();
				intent.putExtra("isFinishOrReload", isFinishOrReload);
				setResult(10001, intent);
			} else if (flag.equals("monthlyHomeTaocan")) {
				Intent intent = new Intent();
				intent.putExtra("isFinishOrReload", isFinishOrReload);
				setResult(10002, intent);
			}
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && mywebview.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
				mywebview.goBack(); // goBack()表示返回WebView的上一页面
				consumed = true;
			} else {
				isFinishOrReload = false;
				if (flag.equals("monthlyOtherTaocan")) {
					Intent intent = new Intent();
					intent.putExtra("isFinishOrReload", isFinishOrReload);
					setResult(10001, intent);
				} else if (flag.equals("monthlyHomeTaocan")) {
					Intent intent = new Intent();
					intent.putExtra("isFinishOrReload", isFinishOrReload);
					setResult(10002, intent);
				}
				finish();
			}
		}
		return consumed;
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			if (!NetHelp.isNetWorkAvailable(context)) {
				isFinishOrReload = false;
				if (flag.equals("monthlyOtherTaocan")) {
					Intent intent = new Intent();
					intent.putExtra("isFinishOrReload", isFinishOrReload);
					setResult(10001, intent);
				} else if (flag.equals("monthlyHomeTaocan")) {
					Intent intent = new Intent();
					intent.putExtra("isFinishOrReload", isFinishOrReload);
					setResult(10002, intent);
				}
				finish();
			} else {
				if (mywebview.canGoBack()) {
					mywebview.goBack();// 返回前一个页面
				} else {
					isFinishOrReload = false;
					if (flag.equals("monthlyOtherTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10001, intent);
					} else if (flag.equals("monthlyHomeTaocan")) {
						Intent intent = new Intent();
						intent.putExtra("isFinishOrReload", isFinishOrReload);
						setResult(10002, intent);
					}
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@JavascriptInterface
	public void show_progress(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing())
						mProgressDialol.cancel();
					mProgressDialol = null;
				}
				mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
			}
		});
	}

	@JavascriptInterface
	public void close_progress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialol != null) {
					if (mProgressDialol.isShowing())
						mProgressDialol.cancel();
					mProgressDialol = null;
				}
			}
		});
	}

	@JavascriptInterface
	public void show_dialog(final String title, final String msg, final String btnText) {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title,
						TextUtils.isEmpty(msg) ? "确定" : msg, TextUtils.isEmpty(btnText) ? "确定" : btnText);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page on every resume, including the first start and each return from the
		// Alipay or WeChat app.
		mywebview.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (orderReceiver != null) {
			context.unregisterReceiver(orderReceiver);
		}
	}

	/**
	 * Handles WeChat payment results. The success action shows a toast, sets the flag-chosen
	 * result with isFinishOrReload true and finishes; the error action only shows a cancellation
	 * toast.
	 */
	private class OrderBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WECHAT_ORDER_MONTHLYPAYMENT)) {
				Toast.makeText(context, "支付成功", 0).show();
				isFinishOrReload = true;
				if (flag.equals("monthlyOtherTaocan")) {
					Intent intent1 = new Intent();
					intent1.putExtra("isFinishOrReload", isFinishOrReload);
					MonthlyPaymentActivity.this.setResult(10001, intent1);
				} else if (flag.equals("monthlyHomeTaocan")) {
					Intent intent2 = new Intent();
					intent2.putExtra("isFinishOrReload", isFinishOrReload);
					MonthlyPaymentActivity.this.setResult(10002, intent2);
				}
				finish();
			}
			if (action.equals(WECHAT_ORDER_MONTHLYPAYMENT_ERROR)) {
				Toast.makeText(context, "支付取消", 0).show();
			}
		}
	}
}
