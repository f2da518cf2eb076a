/*
 * Runs checkout for a lucky-bag purchase inside a WebView page that reaches this activity through
 * the "myweb" script bridge. The page calls doOrder, which records the order through NetManager;
 * handler_addOrderRecord then asks for an Alipay or WeChat Pay prepay order, chosen by the type
 * the page sent, and handler_alipay or handler_wechat launches that SDK. Alipay's outcome comes
 * back through mHandler from a worker thread, and WeChat's through a broadcast to
 * OrderBroadcastReceiver. The order fields stored by doOrder are read by the later handlers, and
 * every exit returns result 1001 with an isReLoad extra.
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
import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.SendMsgDialog;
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

public class HomeFestivalOrderActivity extends BaseActivity implements View.OnClickListener {
    private MyWebView mywebview;
    private Context context;
    private LinearLayout ll_app_back;
    private TextView tv_app_title;
    private UserInfo user = null;
    private Dialog mProgressDialol = null;
    private NetManager netManager = null;
    /**
     * Read from the launching intent in onCreate and sent as a query parameter of the page URL; it
     * may be null if the extra is absent.
     */
    private String luckyBagId = "";
    /**
     * Order number made by getOutTradeNo in doOrder; the same value goes to the order record and
     * to the Alipay or WeChat prepay request, which ties them together.
     */
    private String ordernum = "";
    private String queryName = "";
    private OrderBroadcastReceiver orderReceiver;// 接收支付结果的广播
    /**
     * Action sent on a successful WeChat payment; OrderBroadcastReceiver finishes the activity
     * when it arrives.
     */
    public static final String WECHAT_ORDER_FESTIVALPAY = "com.yl.axdh.activity.festivalay";
    /**
     * Action sent on a failed or cancelled WeChat payment; the receiver only shows a toast, and
     * the activity stays open.
     */
    public static final String WECHAT_ORDER_FESTIVALPAY_ERROR = "com.yl.axdh.activity.festivalpay.error";
    /**
     * Single request object reused for each WeChat payment; handler_wechat overwrites all its
     * fields before sending.
     */
    PayReq req;
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    Map<String, String> resultunifiedorder;
    /**
     * Accumulates the signing string and the signature as text each time genAppSign and
     * handler_wechat run.
     */
    StringBuffer sb;
    /**
     * Becomes true only after a confirmed payment, through the receiver or mHandler, so the caller
     * can tell from the result extra whether to refresh.
     */
    private boolean isReLoad = false;
    private DBService dbService;
    /**
     * These order fields are stored by doOrder and read later by handler_addOrderRecord when it
     * picks the payment channel and formats the price.
     */
    private String packageId = "";
    private String totalprice = "";
    private String packageName = "";
    private String type = "";
    private String order_type = "";
    private String order_count = "";
    private String isPackage = "";
    SendMsgDialog dialog_sendmsg = null;
    String verifyCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_festival_order);
        this.context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        // The user must be loaded before initWebView, because the page URL is built from
        // user.getUserId(); onResume reloads it.
        user = dbService.selectUserInfo();
        queryName = OSUtils.getPackageName(context);

        sb = new StringBuffer();
        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");



        // The receiver is registered on the activity context here and unregistered in onDestroy,
        // so WeChat results are heard only while this activity exists.
        IntentFilter intentFilter = new IntentFilter();// 实例化过滤器并设置要过滤的广播
        intentFilter.addAction(WECHAT_ORDER_FESTIVALPAY);
        intentFilter.addAction(WECHAT_ORDER_FESTIVALPAY_ERROR);
        orderReceiver = new HomeFestivalOrderActivity.OrderBroadcastReceiver();
        context.registerReceiver(orderReceiver, intentFilter);

        // Must be read before initWebView runs, because the page URL includes it.
        luckyBagId = getIntent().getStringExtra("luckyBagId");
        initWebView();
    }

    private void initWebView() {
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(this);
        tv_app_title = (TextView) findViewById(R.id.tv_app_title);
        mywebview = (MyWebView) findViewById(R.id.webview);
        // JavaScript must be on for the page to call the "myweb" bridge methods such as doOrder
        // and show_progress.
        WebSettings webSetting = mywebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        // A 25 percent starting scale, used together with wide viewport and overview mode so the
        // page first fits the screen width.
        mywebview.setInitialScale(25);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        mywebview.setVerticalScrollBarEnabled(false);
        mywebview.loadUrl("http://www.app.example/ishowMH/admin/luckyBagActivity/getLuckyBagConfirmPayPage.do?sysModel=android&userId=" + user.getUserId() + "&luckyBagId=" + luckyBagId);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "myweb". Those methods run on a WebView thread, which is why the UI ones post to
        // runOnUiThread.
        mywebview.addJavascriptInterface(this, "myweb");
        // Consuming every long press suppresses the WebView's default long-press behaviour, such
        // as text selection.
        mywebview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mywebview.loadOwnSite(url, "www.app.example");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error.html asset.
                mywebview.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * Called from page script to set the native title bar. It shows an error title instead when
     * the network is down or when the page reports "404.html", which is how the error page
     * identifies itself.
     */
    @JavascriptInterface
    public void set_title_bar_text(final String title) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!NetHelp.isNetWorkAvailable(HomeFestivalOrderActivity.this.context)) {
                    tv_app_title.setText("页面出错");
                } else if (title.equals("404.html")) {
                    tv_app_title.setText("页面出错");
                } else {
                    tv_app_title.setText(title);
                }
            }

        });
    }

    /**
     * Entry point from the page's pay button. The phone argument is not sent on; the number comes
     * from the stored user. The progress dialog shown here is closed by handler_addOrderRecord,
     * which reacts to the doAddOrder reply.
     */
    @JavascriptInterface
    public void doOrder(String packageId, String phone, String price, String packageName, String packageDesc, String type, String order_type, String order_count, String isPackage) {
        this.packageId = packageId;
        this.totalprice = price;
        this.type = type;
        this.order_type = order_type;
        this.order_count = order_count;
        this.isPackage = isPackage;
        this.packageName = packageName;
        ordernum = getOutTradeNo();
        show_progress("加载中...");
        netManager.doAddOrder(packageId, user.getPhoneNumber(), price, type, order_type, order_count, ordernum, isPackage, handler_addOrderRecord);
    }

    /**
     * Builds an order number from the current epoch milliseconds plus four characters. Each
     * character is "0" unless a first nextInt(9) exceeds 1, a 7-in-9 chance, in which case a
     * second nextInt(9) gives 0 to 8, so the digit 9 never appears. For example, digits 0, 4, 5
     * and 7 append "0457" to the millisecond value. Two calls in the same millisecond can produce
     * the same number.
     */
    public String getOutTradeNo() {
        Date date = new Date();
        long time = date.getTime();
        Random rad = new Random();
        String digit1, digit2, digit3, digit4, outTradeNo;

        digit1 = "0";
        if (rad.nextInt(9) > 1) {
            digit1 = String.valueOf(rad.nextInt(9));
        }
        digit2 = "0";
        if (rad.nextInt(9) > 1) {
            digit2 = String.valueOf(rad.nextInt(9));
        }
        digit3 = "0";
        if (rad.nextInt(9) > 1) {
            digit3 = String.valueOf(rad.nextInt(9));
        }
        digit4 = "0";
        if (rad.nextInt(9) > 1) {
            digit4 = String.valueOf(rad.nextInt(9));
        }
        outTradeNo = String.valueOf(time) + digit1 + digit2 + digit3 + digit4;
        return outTradeNo;
    }

    /**
     * Calls the page's bindConfirm() script function. Every failure path in the handlers calls
     * this so the page can reset its confirm button.
     */
    public void showerror() {
        mywebview.loadUrl("javascript:bindConfirm()");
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
     * Handles the two WeChat result actions registered in onCreate. On success it returns result
     * 1001 with isReLoad true and closes; on error it only shows a cancel toast.
     */
    private class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WECHAT_ORDER_FESTIVALPAY)) {
                Toast.makeText(context, "支付成功", 0).show();
                isReLoad = true;
                Intent intent1 = new Intent();
                intent1.putExtra("isReLoad", isReLoad);
                HomeFestivalOrderActivity.this.setResult(1001, intent1);
                HomeFestivalOrderActivity.this.finish();
            }
            if (action.equals(WECHAT_ORDER_FESTIVALPAY_ERROR)) {
                Toast.makeText(context, "支付取消", 0).show();
            }
        }
    }

    /**
     * The pattern always gives two decimals, so "5" becomes "5.00" and "12.5" becomes "12.50".
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Receives the reply to doGetAlipay. what 0 carries a Result in obj, and 1, 2 and 3 are
     * failures, with 2 shown as a timeout. Offline is checked first and takes priority over the
     * message content.
     */
    public Handler handler_alipay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            if (!NetHelp.isNetWorkAvailable(HomeFestivalOrderActivity.this.context)) {
                showerror();
                Toast.makeText(HomeFestivalOrderActivity.this.context, "请检查您的网络", 0).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        // 解析返回json
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showerror();
                            Toast.makeText(HomeFestivalOrderActivity.this.context, "获取支付宝预订单失败，请稍后重试!", 0).show();
                            return;
                        }
                        if (res.getCode().equals("200")) {
                            try {
                                // The "body" field of the Result data is the order string given to
                                // PayTask.pay.
                                final String body = new JSONObject(res.getData()).optString("body");
                                // PayTask.pay blocks until the user leaves the Alipay screen, so
                                // it runs on a new thread and posts its result string to mHandler
                                // as what 1.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(HomeFestivalOrderActivity.this);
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
                            Toast.makeText(HomeFestivalOrderActivity.this.context, res.getMessage(), 0).show();
                        }
                    }
                    break;
                    case 1: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "获取支付宝预订单失败，请稍后重试", 0).show();
                    }
                    break;
                    case 2: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "请求超时，请检查网络后重试", 0).show();
                    }
                    break;
                    case 3: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "获取支付宝预订单失败，请稍后重试", 0).show();
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Receives the reply to doGetWechat, with the same what codes as handler_alipay. On success it
     * builds and signs a PayReq and hands it to the WeChat app; the outcome comes back as a
     * broadcast to OrderBroadcastReceiver, not here.
     */
    public Handler handler_wechat = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            if (!NetHelp.isNetWorkAvailable(HomeFestivalOrderActivity.this.context)) {
                showerror();
                Toast.makeText(HomeFestivalOrderActivity.this.context, "请检查您的网络", 0).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        // 解析返回json
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showerror();
                            Toast.makeText(HomeFestivalOrderActivity.this.context, "获取微信预订单失败，请稍后重试!", 0).show();
                            return;
                        }
                        if (res.getCode().equals("200")) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(res.getData());
                                String appid = (String) jsonObject.opt("appid");
                                String mch_id = (String) jsonObject.opt("mch_id");
                                String nonce_str = (String) jsonObject.opt("nonce_str");
                                String prepayid = (String) jsonObject.opt("prepayid");
                                // The signing key is taken from the server reply's "partnerKey"
                                // field and used only by genAppSign.
                                String api_key = (String) jsonObject.opt("partnerKey");
                                req.appId = appid;
                                req.partnerId = mch_id;
                                req.prepayId = prepayid;
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = nonce_str;
                                // Seconds since the epoch, from genTimeStamp.
                                req.timeStamp = String.valueOf(genTimeStamp());

                                // The pairs are added in alphabetical key order, and genAppSign
                                // joins them in list order, so the signed string is
                                // "appid=...&noncestr=...&package=...&partnerid=...&prepayid=...&timestamp=...&key=...".
                                // Reordering these lines changes the signature.
                                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                signParams.add(new BasicNameValuePair("appid", req.appId));
                                signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                signParams.add(new BasicNameValuePair("package", req.packageValue));
                                signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                                req.sign = genAppSign(api_key, signParams);
                                sb.append("sign\n" + req.sign + "\n\n");
                                // Registers again with the appid from the reply before sending, so
                                // the request goes out under that appid rather than the one
                                // registered in onCreate.
                                msgApi.registerApp(appid);
                                msgApi.sendReq(req);
                            } catch (JSONException e) {
                                showerror();
                                e.printStackTrace();
                            }
                        } else {
                            showerror();
                            Toast.makeText(HomeFestivalOrderActivity.this.context, res.getMessage(), 0).show();
                        }
                    }
                    break;
                    case 1: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "获取微信预订单失败，请稍后重试！", 0).show();
                    }
                    break;
                    case 2: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "请求超时，请检查网络后重试！", 0).show();
                    }
                    break;
                    case 3: {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "获取微信预订单失败，请稍后重试！", 0).show();
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Runs on the main thread and takes the result string posted by the Alipay worker thread. Only
     * status "9000" sets isReLoad and finishes with result 1001; every other status leaves the
     * activity open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", 0).show();
                        isReLoad = true;
                        Intent intent1 = new Intent();
                        intent1.putExtra("isReLoad", isReLoad);
                        HomeFestivalOrderActivity.this.setResult(1001, intent1);
                        HomeFestivalOrderActivity.this.finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", 0).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(context, "操作已经取消", 0).show();
                            } else {
                                Toast.makeText(context, "支付失败", 0).show();
                            }

                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, 0).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Receives the reply to doAddOrder, which was started by doOrder. The order is paid only after
     * the server accepts this record with code "200"; the stored type then picks the channel, "0"
     * for Alipay and "1" for WeChat. Any other type starts nothing and leaves no progress dialog
     * open.
     */
    public Handler handler_addOrderRecord = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            switch (msg.what) {
                case 0: {
                    // 解析返回josn
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, "订购失败，请稍后重试!", 0).show();
                        return;
                    }
                    if (res.getCode().equals("200")) {
                        if (type.equals("0")) {//支付宝
                            // Double.valueOf throws on a price that is not numeric, and nothing
                            // here catches it.
                            double good_price = Double.valueOf(totalprice);
                            String flowprice = fnum.format(good_price);//保留两位小数
                            show_progress("加载中...");
                            netManager.doGetAlipay(packageName, flowprice, ordernum, queryName, handler_alipay);
                        } else if (type.equals("1")) {//微信
                            // Sets a global static constant to "5" before the WeChat request.
                            // Because it is shared, it replaces any value another page stored
                            // there.
                            Constants.Constant.WECHAT_ORDER_PAGE = "5";
                            show_progress("加载中...");
                            String goodprice;
                            // WeChat receives the amount in the smallest currency unit as a whole
                            // number: "12.5" becomes 1250.0, which the cast truncates to 1250,
                            // sent as "1250".
                            double money = Double.parseDouble((totalprice)) * 100;
                            goodprice = String.valueOf((int) money);
                            netManager.doGetWechat(packageName, goodprice, ordernum, queryName, handler_wechat);
                        }
                    } else {
                        showerror();
                        Toast.makeText(HomeFestivalOrderActivity.this.context, res.getMessage(), 0).show();
                    }
                }
                break;
                case 1: {
                    showerror();
                    Toast.makeText(HomeFestivalOrderActivity.this.context, "订购失败，请稍后重试！", 0).show();
                }
                break;
                case 2: {
                    showerror();
                    Toast.makeText(HomeFestivalOrderActivity.this.context, "订购超时，请检查网络后重试！", 0).show();
                }
                break;
                case 3: {
                    showerror();
                    Toast.makeText(HomeFestivalOrderActivity.this.context, "订购失败，请稍后重试！", 0).show();
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Joins each pair as name=value& in list order, appends key= and the key, and returns the
     * uppercase MD5 hex of the string's bytes in the platform default charset. For example, pairs
     * a=1 and b=2 with key K hash "a=1&b=2&key=K".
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
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }


    /**
     * Whole seconds since the epoch, which is the unit the signed timestamp field uses.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Uses reflection because WebSettingsClassic is not public API. It calls
     * setPageCacheCapacity(5) when that class and method exist, and only prints the stack trace of
     * any lookup or call failure.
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
        // Web history is used up first, so the back button pages backward inside the WebView
        // before it leaves the activity.
        if (mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            Intent intent1 = new Intent();
            intent1.putExtra("isReLoad", isReLoad);
            this.setResult(1001, intent1);
            this.finish();
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and only when the WebView has no history left. In
        // every other case the event goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || mywebview.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent1 = new Intent();
        intent1.putExtra("isReLoad", isReLoad);
        this.setResult(1001, intent1);
        this.finish();
        // Returning false reports the key as not consumed, although finish has already been
        // requested.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_back: {
                Intent intent1 = new Intent();
                intent1.putExtra("isReLoad", isReLoad);
                this.setResult(1001, intent1);
                this.finish();
            }
            break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // An empty or null message falls back to a default text.
        Toast.makeText(context, TextUtils.isEmpty(msg) ? "加载完成" : msg, 0).show();
    }

    /**
     * Cancels and drops any dialog already showing before it opens a new one, so the field always
     * holds the latest dialog. Callers from page script and from the handlers share this one
     * field.
     */
    @JavascriptInterface
    public void show_progress(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialol != null) {
                    if (mProgressDialol.isShowing()) {
                        mProgressDialol.cancel();
                    }
                    mProgressDialol = null;
                }
                mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
            }
        });
    }

    /**
     * Safe to call when nothing is showing, because a null field is skipped. Each handler calls it
     * first, whatever the reply.
     */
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
    public void show_dialog(final String title, final String msg, final String btnText) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown once the activity is finishing, and any exception from
                // showing it is only logged.
                boolean issfinish = isFinishing();
                try {
                    if (!issfinish)
                        GeneralDialogView.showOneBtnAlertDialog(HomeFestivalOrderActivity.this, TextUtils.isEmpty(title) ? "提示" : title, TextUtils.isEmpty(msg) ? "确定" : msg, TextUtils.isEmpty(btnText) ? "确定" : btnText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the latest dialog from the four-argument show_dialog, so its button listener can
     * dismiss it.
     */
    Dialog dialog = null;

    @JavascriptInterface
    public void show_dialog(final String title, final String msg, final String btnText, final String type) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title, TextUtils.isEmpty(msg) ? "确定" : msg, TextUtils.isEmpty(btnText) ? "确定" : btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the "orderRecord" type closes the activity with result 1001. For
                        // any other type this listener does nothing, and the dialog closes only if
                        // GeneralDialogView closes it itself. A null type throws here.
                        if (type.equals("orderRecord")) {
                            dialog.dismiss();
                            Intent intent1 = new Intent();
                            intent1.putExtra("isReLoad", isReLoad);
                            HomeFestivalOrderActivity.this.setResult(1001, intent1);
                            HomeFestivalOrderActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored user on each return to the foreground, so a later doOrder sends the
        // current phone number.
        user = dbService.selectUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that was registered on the same context in onCreate.
        if (orderReceiver != null) {
            context.unregisterReceiver(orderReceiver);
        }
    }
}
