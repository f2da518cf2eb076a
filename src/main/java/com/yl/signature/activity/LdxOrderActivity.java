/*
 * Drives the checkout for a call-show theme or a monthly package, with the order form shown as a
 * web page in MyWebView. The page calls this activity through the "myweb" script bridge. Each call
 * starts a chain of NetManager requests whose replies come back on the Handler fields below,
 * ending in SMS, Alipay, WeChat, TyPay or coin-balance payment. Order data (ordernum, price, type,
 * packageName, isMonthlyPay, and so on) sits in fields that a bridge call sets and later handlers
 * read, so the fields from one request must not be overwritten before its replies arrive. Every
 * exit sets result code 10004 with an isFinishOrReload flag for the caller.
 */
package com.yl.signature.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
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
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.SendMsgDialog;
import com.yl.signature.net.LdxOrderConfig;
import com.yl.signature.net.PayResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.DesEncrypt;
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

public class LdxOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcast actions this activity listens for, registered in onCreate. The plain actions end
     * the checkout as paid and the ".error" actions only show a cancel toast.
     */
    public static final String WECHAT_ORDER_LDXPAY = "com.yl.axdh.activity.ldxpay";
    public static final String WECHAT_ORDER_LDXPAY_ERROR = "com.yl.axdh.activity.ldxpay.error";
    public static final String WECHAT_ORDER_MONTHLYPAYMENT = "com.yl.axdh.activity.ldxmonthpay";
    public static final String WECHAT_ORDER_MONTHLYPAYMENT_ERROR = "com.yl.axdh.activity.ldxmonthpay.error";
    /**
     * Two decimals with at least one integer digit: 5 gives "5.00" and 0.5 gives "0.50". Used for
     * the amount sent to the Alipay pre-order request.
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.00");

    private Context context;
    private ThemeLdx themeLdx;//来电秀主题
    private MyWebView mywebview;
    private LinearLayout ll_title_left_back;
    private TextView tv_title_center;
    private DBService dbService;
    private Dialog mDialog;
    private Dialog mProgressDialol = null;
    private Dialog generalDialogView = null;
    private UserInfo user = null;
    private NetManager netManager = null;
    private String ordernum = "";
    /**
     * Created at field init with this activity as context. onCreate registers it once, and
     * handler_wechat registers it again with the appid from the server before sending the request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private DesEncrypt des = null;
    /**
     * Sent back as the "isFinishOrReload" extra. It is true after a completed purchase and false
     * when the user leaves without one.
     */
    private boolean isFinishOrReload = false;//是否执行回调函数
    private String type1 = "";
    String queryName = "";
    /**
     * Action of the PendingIntent given to SmsManager, and the only action ReceiverListner is
     * registered for, so both must stay equal.
     */
    private String SMS_SEND_ACTION = "SMS_SEND_ACTION";

    /**
     * Saved by doSendSms and read later by ReceiverListner when the send result arrives, because
     * the broadcast carries none of them.
     */
    private String themeId = "";
    private String themePrice = "";
    private String smsPhone = "";
    private String smsContent = "";

    /**
     * Handles the reply to doAddTelOrderRecord, sent after an order SMS was reported sent. what 0
     * carries a Result, 2 is a timeout and 1 or 3 are failures. Code "200" closes the activity as
     * a successful purchase.
     */
    public Handler handler_addTelOrderRecord = new Handler() {
        public void handleMessage(Message msg) {
            // Every reply, success or failure, first removes the progress dialog.
            close_progress();
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        showerror();
                        Toast.makeText(context, "添加订购记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = res.getCode();
                    if (code.equals("200")) {
                        showerror();
                        Toast.makeText(context, "点播成功", Toast.LENGTH_LONG).show();
                        isFinishOrReload = true;//是否执行回调函数
                        Intent intent = new Intent();
                        intent.putExtra("isFinishOrReload", isFinishOrReload);
                        setResult(10004, intent);
                        finish();
                    } else {
                        showerror();
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    showerror();
                    Toast.makeText(context, "添加订购记录失败，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    showerror();
                    Toast.makeText(context, "添加订购记录超时，请检查网络后重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    showerror();
                    Toast.makeText(context, "添加订购记录失败，请稍后重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            // Runs after each branch except the early return on a null Result.
            super.handleMessage(msg);
        }
    };

    /**
     * Sets up the shared objects, the two receivers, the TyPay parameters and the page.
     * initWebView comes last because it reads themeLdx, type1 and user, which are set above it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldxiu_order);
        context = this;
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        user = dbService.selectUserInfo();
        queryName = OSUtils.getPackageName(context);
        // sb and req must exist before any WeChat reply reaches handler_wechat, which fills req
        // and appends to sb.
        sb = new StringBuffer();
        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WECHAT_ORDER_LDXPAY);
        intentFilter.addAction(WECHAT_ORDER_LDXPAY_ERROR);
        intentFilter.addAction(WECHAT_ORDER_MONTHLYPAYMENT);
        intentFilter.addAction(WECHAT_ORDER_MONTHLYPAYMENT_ERROR);
        orderReceiver = new OrderBroadcastReceiver();
        // The receivers are registered on this activity's context and unregistered in onDestroy,
        // so they live exactly as long as the activity.
        context.registerReceiver(orderReceiver, intentFilter);

        IntentFilter ifilter_sendsms = new IntentFilter();
        receiverlistner = new ReceiverListner();
        ifilter_sendsms.addAction(SMS_SEND_ACTION);
        context.registerReceiver(receiverlistner, ifilter_sendsms);

        // May be null. initWebView then loads the local error page instead of the order page.
        themeLdx = (ThemeLdx) getIntent().getSerializableExtra("themeLdx");
        type1 = getIntent().getStringExtra("type1");
        des = new DesEncrypt();
        // TyPay reports its outcome through mPayCallback, which feeds handler. The app id and
        // secret are set again in nationalTelecomMonthly right before each pay.
        mTyPay = TyPay.getInstance();
        mPayParams = new PayParams();
        mPayParams.setApName(LdxOrderConfig.apName);
        mPayParams.setAppid(LdxOrderConfig.appid);
        mPayParams.setAppName(LdxOrderConfig.appName);
        mPayParams.setChannelId(LdxOrderConfig.channelId);
        mPayParams.setCsPhone(LdxOrderConfig.csPhoneNum);
        mPayParams.setPayInterface(mPayCallback);
        initTitle();
        initWebView();
    }

    /**
     * Only the back area gets a click listener. The title text is later set by the page through
     * set_title_bar_text.
     */
    private void initTitle() {
        ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        ll_title_left_back.setOnClickListener(this);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
    }

    /**
     * 设置标题
     *
     * @param title 标题文字（js）
     */
    @JavascriptInterface
    public void set_title_bar_text(final String title) {
        // Bridge methods are called off the UI thread, so the view update is posted to it. A page
        // whose title is "404.html" gets the fixed error title instead.
        LdxOrderActivity.this.runOnUiThread(new Runnable() {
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

    /**
     * Configures the view for the order page and picks the URL from the theme. The query carries
     * userId, themeId, the price, themeName, type1 and a fixed "android" marker.
     */
    private void initWebView() {
        mywebview = (MyWebView) findViewById(R.id.webview);
        WebSettings webSetting = mywebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);//关闭内置缩放控件
        webSetting.setSupportZoom(false);//不支持缩放
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        // Starts at 25% zoom. Together with the wide viewport and overview mode, this fits the
        // page to the screen while user zoom stays off.
        mywebview.setInitialScale(25);// 初始缩放25%
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true); // 图片等效果显示
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Called before any page is loaded. See setPageCacheCapacity for what happens when the
        // settings class lacks the method.
        setPageCacheCapacity(webSetting);// 设置页面缓存
        if (themeLdx != null) {
            // discountFlag "0" sends the list price; any other value sends getThemeDiscount() as
            // themePrice. getDiscountFlag() must not return null here.
            if (themeLdx.getDiscountFlag().equals("0")) {
                mywebview.loadUrl("http://www.callshow.example/ishowMH/admin/commingShowController/getConfirmPayPage.do?userId=" + user.getUserId() + "&themeId=" + themeLdx.getId() + "&themePrice=" + themeLdx.getPrice() + "&themeName=" + themeLdx.getThemeName() + "&type=" + type1 + "&typeName=android");
            } else {
                mywebview.loadUrl("http://www.callshow.example/ishowMH/admin/commingShowController/getConfirmPayPage.do?userId=" + user.getUserId() + "&themeId=" + themeLdx.getId() + "&themePrice=" + themeLdx.getThemeDiscount() + "&themeName=" + themeLdx.getThemeName() + "&type=" + type1 + "&typeName=android");
            }
        } else {
            mywebview.loadUrl("file:///android_asset/error.html");
        }
        // Exposes every @JavascriptInterface method of this activity to page script as the object
        // "myweb".
        mywebview.addJavascriptInterface(this, "myweb");
        // Consuming long clicks stops the view's default long-press handling, such as text
        // selection.
        mywebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mywebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "tel:" are swallowed: true is returned and nothing loads. Every
                // other link goes through MyWebView.loadOwnSite with the site's host name, never
                // through the default loader.
                if (!url.contains("tel:")) {
                    mywebview.loadOwnSite(url, "www.callshow.example");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error swaps in the bundled error page. onKeyDown checks for this exact
                // URL to skip back past it.
                mywebview.loadUrl("file:///android_asset/error.html");
            }
        });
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
     * 发送订购短信
     *
     * @param smsPhone  发送目的地址
     * @param smsContent 发送内容
     */
    @JavascriptInterface
    public void doSendSms(String smsPhone, String smsContent, String themeId, String themePrice) {
        // The four values are kept for ReceiverListner, which records the order only after the
        // send result comes back.
        this.themeId = themeId;
        this.themePrice = themePrice;
        this.smsPhone = smsPhone;
        this.smsContent = smsContent;
        SmsManager sms = SmsManager.getDefault();
        try {
            Intent SendIt = new Intent(SMS_SEND_ACTION);
            // The PendingIntent broadcasts SMS_SEND_ACTION when the radio finishes sending.
            // ReceiverListner then reads the outcome from getResultCode().
            PendingIntent SendPendIt = PendingIntent.getBroadcast(getApplicationContext(), 0, SendIt, Intent.FLAG_ACTIVITY_NEW_TASK);
            sms.sendTextMessage(smsPhone, null, smsContent, SendPendIt, null);
        } catch (Exception e) {
            // A failure to hand the message to SmsManager shows the exception text and gives
            // control back to the page.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            showerror();
        }
    }

    /**
     * Script call for closing the checkout without a purchase. The caller receives 10004 with
     * isFinishOrReload false.
     */
    @JavascriptInterface
    public void doCloseOrder() {
        isFinishOrReload = false;//是否执行回调函数
        Intent intent = new Intent();
        intent.putExtra("isFinishOrReload", isFinishOrReload);
        setResult(10004, intent);
        finish();
    }

    private String phoneNum = "";
    private String packageType = "";

    /**
     * 包月订购
     *
     * @param flag 为"1"时走全国包月支付，否则直接订购
     */
    @JavascriptInterface
    public void TelecomMonthly(String phoneNum, String flag, String packageType) {
        // phoneNum and packageType are kept because the TyPay result arrives later on handler,
        // which needs both for the server call. Only flag "1" goes through TyPay; any other flag
        // calls the server directly. That direct call passes a fixed label where the TyPay path
        // passes the IMSI. flag must not be null.
        this.phoneNum = phoneNum;
        this.packageType = packageType;
        if (flag.equals("1")) {
            nationalTelecomMonthly(phoneNum, packageType);
        } else {
            netManager.doLdxOrderComShowPackage(phoneNum, packageType, "用户自订购", handler_telecom_monthly);
        }
    }

    private String orderId = "";
    private String chargeId;
    private String chargeName = "";
    PayParams mPayParams; // 配置参数类
    TyPay mTyPay;
    private int ty_price;

    /**
     * 全国包月
     * <p/>
     * 支付参数
     */
    public void nationalTelecomMonthly(String phoneNum, String packageType) {
        // orderId is the current time in milliseconds as a string. packageType "1", "3" and "2"
        // select the 5, 8 and 10 yuan plans, with ty_price in fen (500, 800, 1000). Any other
        // value leaves chargeId, ty_price and chargeName from the previous call; chargeId starts
        // as null.
        orderId = System.currentTimeMillis() + "";
        if (packageType.equals("1")) {
            chargeId = LdxOrderConfig.chargeId_by5;
            ty_price = 500;
            chargeName = "5元包月套餐";
        } else if (packageType.equals("3")) {
            chargeId = LdxOrderConfig.chargeId_by8;
            ty_price = 800;
            chargeName = "8元包月套餐";
        } else if (packageType.equals("2")) {
            chargeId = LdxOrderConfig.chargeId_by10;
            ty_price = 1000;
            chargeName = "10元包月套餐";
        }
        mPayParams.setAppid(LdxOrderConfig.appid);
        mPayParams.setApsecert(LdxOrderConfig.apSecret);
        String s = "";
        // Message what 1 makes handler run TyPay init and pay. The code -1 and the empty string
        // carry no meaning for that case.
        sendHander(handler, -1, s, 1);
    }

    /**
     * 发送消息
     */
    private void sendHander(Handler h, int code, String sData, int flag) {
        // Builds a message with what set to flag, obj to sData and arg1 to code. When sData is
        // null, obj and arg1 keep their defaults (null and 0), so the code is dropped.
        Message toMain = new Message();
        if (sData != null) {
            toMain.obj = sData;
            toMain.arg1 = code;
        }
        toMain.what = flag;
        h.sendMessage(toMain);
    }

    /**
     * Steps of the TyPay flow. what 1 starts a payment, what 2 cancels one with the stored
     * chargeId and orderId, and what 0 is the pay result from mPayCallback. In that result, arg1 0
     * orders the package on the server with the device IMSI; any other value shows the TyPay
     * message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        if (msg.arg1 == 0) {
                            String imsi = CommonUtil.getImsi(context);
                            netManager.doLdxOrderComShowPackage(phoneNum, packageType, imsi, handler_telecom_monthly);
                        } else {
                            showerror();
                            Toast.makeText(LdxOrderActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        // init is called before each pay or quitPay so that the latest mPayParams,
                        // including the secret set in nationalTelecomMonthly, are used.
                        mTyPay.init(context, mPayParams);
                        mTyPay.pay(chargeId, orderId, chargeName, ty_price, 2, "aixiu");
                        break;
                    case 2:
                        mTyPay.init(context, mPayParams);
                        mTyPay.quitPay(chargeId, orderId);
                        break;
                }
            }
        }
    };

    /**
     * Orders the flash-message package for the given phone under the stored user's id. The reply
     * goes to handler_flashdignal.
     */
    @JavascriptInterface
    public void TelecomMonthlyForFlashLetter(String phone) {
        netManager.doLdxOrderFlashSignalPackage(user.getUserId(), phone, handler_flashdignal);
    }

    /**
     * Reply to doLdxOrderComShowPackage from either monthly path. Code "200" ends through
     * show_toast, which also closes the activity as a success. A null Result in case 0 does
     * nothing at all.
     */
    public Handler handler_telecom_monthly = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res != null) {
                        String code = res.getCode();
                        if (code.equals("200")) {
                            show_toast("包月订购成功");
                        } else {
                            showerror();
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    showerror();
                    Toast.makeText(context, "包月失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    showerror();
                    Toast.makeText(context, "包月超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    showerror();
                    Toast.makeText(context, "包月失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * Same reply handling as handler_telecom_monthly, but for the flash-message package order.
     */
    public Handler handler_flashdignal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res != null) {
                        String code = res.getCode();
                        if (code.equals("200")) {
                            show_toast("闪信包月套餐订购成功");
                        } else {
                            showerror();
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    showerror();
                    Toast.makeText(context, "包月失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    showerror();
                    Toast.makeText(context, "包月超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    showerror();
                    Toast.makeText(context, "包月失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * TyPay result callback. It logs the response and forwards the numeric result and message to
     * handler as what 0, where result 0 counts as paid.
     */
    private PayResultInterface mPayCallback = new PayResultInterface() {
        @Override
        public void execute(BaseResponse response) {
            Log.e("main",
                    response.getPayType() + " " + response.getResult() + " "
                            + response.getMsg() + " "
                            + response.getOrdersn());

            sendHander(handler, response.getResult(),
                    response.getMsg(), 0);
        }
    };
    /**
     * State for the single-purchase flow set by the nine-argument doOrder and read by doOrder1 and
     * handler_addOrderRecord. type picks the payment: "0" Alipay, "1" WeChat, "2" coin balance.
     */
    private String packageId = "";
    private String price = "";
    private String packageName = "";
    private String type = "";
    private String order_type = "";
    private String order_count = "";
    private String isPackage = "";
    /**
     * Nine-argument bridge entry for buying a theme or package. It is told apart from the
     * six-argument monthly doOrder by argument count. An empty packageName falls back to the theme
     * name, which requires themeLdx to be non-null. packageDesc and phone are not used here.
     */
    @JavascriptInterface
    public void doOrder(String packageId, String phone, String price, String packageName, String packageDesc, String type, String order_type, String order_count, String isPackage) {
        this.packageId = packageId;
        this.price = price;
        this.type = type;
        this.order_type = order_type;
        this.order_count = order_count;
        this.isPackage = isPackage;
        if (packageName.equals("")) {
            this.packageName = themeLdx.getThemeName();
        } else {
            this.packageName = packageName;
        }
        doOrder1();
    }

    /**
     * 支付按钮
     */
    public void doOrder1() {
        // Creates a fresh order number, then asks the server to record the order. For Alipay and
        // WeChat the price is divided by 10 first, so "50" becomes "5.0". Coin payment sends the
        // price unchanged. A price that does not parse leaves price_str empty, and the request is
        // still sent.
        ordernum = getOutTradeNo();
        show_progress("加载中...");
        if (type.equals("0") || type.equals("1")) {
            String price_str = "";
            try {
                double price1 = Double.valueOf(price) / 10;
                price_str = String.valueOf(price1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            netManager.doAddOrder(packageId, user.getPhoneNumber(), price_str, type, order_type, order_count, ordernum, isPackage, handler_addOrderRecord);
        } else {
            netManager.doAddOrder(packageId, user.getPhoneNumber(), price, type, order_type, order_count, ordernum, isPackage, handler_addOrderRecord);
        }
    }

    /**
     * Order number made of the current time in milliseconds followed by four characters. Each
     * character is "0" unless a first nextInt(9) is above 1, which happens 7 times in 9; then a
     * second nextInt(9) picks 0 to 8. A time of 1000 with digits 3, 0, 8, 5 gives "10003085". The
     * digit 9 never appears.
     */
    public String getOutTradeNo() {
        Date date = new Date();
        long time = date.getTime();
        Random random = new Random();

        String digit1 = "0";
        if (random.nextInt(9) > 1) {
            digit1 = String.valueOf(random.nextInt(9));
        }
        String digit2 = "0";
        if (random.nextInt(9) > 1) {
            digit2 = String.valueOf(random.nextInt(9));
        }
        String digit3 = "0";
        if (random.nextInt(9) > 1) {
            digit3 = String.valueOf(random.nextInt(9));
        }

        String digit4 = "0";
        if (random.nextInt(9) > 1) {
            digit4 = String.valueOf(random.nextInt(9));
        }
        return String.valueOf(time) + digit1 + digit2 + digit3 + digit4;
    }

    /**
     * Runs the page's bindConfirm script function, handing control back to the page. Nearly every
     * failure path and onResume call it.
     */
    public void showerror() {
        mywebview.loadUrl("javascript:bindConfirm()");
    }

    /**
     * req is reused for each WeChat request. sb only gathers the signing text and signature as a
     * log string.
     */
    PayReq req;
    Map<String, String> resultunifiedorder;
    StringBuffer sb;

    /**
     * Joins the pairs as name=value& in list order, appends key=api_key, and returns the uppercase
     * MD5 hex of the result. Example: appid=A&noncestr=N&...&timestamp=T&key=K. Reordering the
     * list changes the signature.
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
        String appSign = MD5.getMessageDigest(sb.toString().getBytes())
                .toUpperCase();
        return appSign;
    }

    /**
     * Unix time in whole seconds, the form used for the WeChat request timestamp. For example,
     * 1234567890123 ms becomes 1234567890.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Listens for the four WeChat order actions. Both success actions close the activity with
     * isFinishOrReload true, and both error actions only show a cancel toast, leaving the page
     * open.
     */
    private class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WECHAT_ORDER_LDXPAY)) {
                Toast.makeText(context, "支付成功,请到我的来电秀查看", Toast.LENGTH_SHORT).show();
                isFinishOrReload = true;//是否执行回调函数
                Intent intent1 = new Intent();
                intent1.putExtra("isFinishOrReload", isFinishOrReload);
                LdxOrderActivity.this.setResult(10004, intent1);
                finish();
            }
            if (action.equals(WECHAT_ORDER_LDXPAY_ERROR)) {
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
            }
            if (action.equals(WECHAT_ORDER_MONTHLYPAYMENT)) {
                Toast.makeText(context, "支付成功,请到我的来电秀查看", Toast.LENGTH_SHORT).show();
                isFinishOrReload = true;//是否执行回调函数
                Intent intent1 = new Intent();
                intent1.putExtra("isFinishOrReload", isFinishOrReload);
                LdxOrderActivity.this.setResult(10004, intent1);
                finish();
            }

            if (action.equals(WECHAT_ORDER_MONTHLYPAYMENT_ERROR)) {
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reply to the Alipay pre-order request. With no network it only gives control back to the
     * page. Otherwise code "200" takes the signed order string from the "body" field of the data
     * and hands it to the Alipay SDK.
     */
    public Handler handler_alipay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                showerror();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showerror();
                            Toast.makeText(context, "获取支付宝预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String code = res.getCode();
                        if (code.equals("200")) {
                            try {
                                JSONObject j_res = new JSONObject(res.getData());
                                final String body = j_res.optString("body");
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread. The raw result comes back to mHandler as what 1.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(LdxOrderActivity.this);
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
                                // A malformed data string is only logged. The page is not re-armed
                                // here.
                                e.printStackTrace();
                            }
                        } else {
                            showerror();
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        showerror();
                        Toast.makeText(context, "获取支付宝预订单失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        showerror();
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3:
                        showerror();
                        Toast.makeText(context, "获取支付宝预订单失败，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        }
    };


    /**
     * 验证短信验证码
     */
    public Handler handler_doVolidateCode = new Handler() {
        // Reply to the verification-code check in the coin-payment flow. Code "200" places the
        // order with the saved ordernum and verifyCode, and the result goes to handler_goOrder.
        @Override
        public void handleMessage(Message msg) {
            if (!NetHelp.isNetWorkAvailable(context)) {
                showerror();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showerror();
                            Toast.makeText(context, "验证码出现错误，请稍后重试!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String code = res.getCode();
                        if (code.equals("200")) {
                            // No progress dialog is open at this point in this flow, so this one
                            // stays up until handler_goOrder closes it.
                            show_progress("支付中...");
                            netManager.GoOrder(ordernum, verifyCode, handler_goOrder);
                        } else {
                            showerror();
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        showerror();
                        Toast.makeText(context, "验证码出现错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        showerror();
                        Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        showerror();
                        Toast.makeText(context, "验证码出现错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Success dialog from handler_goOrder. It cannot be cancelled, so the activity closes only
     * through its button.
     */
    Dialog dialog_orderxiubi = null;
    /**
     * Reply to the final coin order. Code "200" updates the stored balance and shows the success
     * dialog. Failures in cases 1 to 3 show a dismissible dialog in mDialog.
     */
    public Handler handler_goOrder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            close_progress();
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        showerror();
                        Toast.makeText(context, "订购失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = res.getCode();
                    String leftShowb = "";
                    if (code.equals("200")) {
                        try {
                            // leftShowb stays empty unless orderType is "3". Any value other than
                            // the marker text is written to the in-memory user and to the
                            // database.
                            JSONObject jobj = new JSONObject(res.getData());
                            String orderType = jobj.getString("orderType");
                            if (orderType.equals("3")) {
                                leftShowb = jobj.getString("leftShowb");
                            }
                            if (!leftShowb.equals("非秀币支付")) {
                                user.setLeftshowb(leftShowb);
                                dbService.updataUserXiubiById(user.getUserId(), leftShowb);
                            }
                            dialog_orderxiubi = GeneralDialogView.showOneBtnAlertDialog(context, "信息提示", "订购成功,请到我的来电秀查看", "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isFinishOrReload = true;//是否执行回调函数
                                    Intent intent = new Intent();
                                    intent.putExtra("isFinishOrReload", isFinishOrReload);
                                    setResult(10004, intent);
                                    finish();
                                }
                            });
                            dialog_orderxiubi.setCancelable(false);
                            dialog_orderxiubi.setCanceledOnTouchOutside(false);
                        } catch (JSONException e) {
                            showerror();
                            e.printStackTrace();
                        }
                    } else {
                        showerror();
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    mDialog = GeneralDialogView.showOneBtnAlertDialogForUpdate(context, "信息提示", "订购失败，请稍后重试", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                    break;
                case 2:
                    mDialog = GeneralDialogView.showOneBtnAlertDialogForUpdate(context, "信息提示", "订购失败，请稍后重试", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                    break;
                case 3:
                    mDialog = GeneralDialogView.showOneBtnAlertDialogForUpdate(context, "信息提示", "订购失败，请稍后重试", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives the Alipay SDK result from the pay thread. Only status "9000" closes the activity
     * as paid, and "8000" and "6001" get their own messages. Every other status shows a generic
     * failure and keeps the page open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // Return value unused. Only resultStatus decides the outcome below.
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (isMonthlyPay) {
                            Toast.makeText(context, "支付成功,请到我的来电秀查看", Toast.LENGTH_SHORT).show();
                            isFinishOrReload = true;//是否执行回调函数
                            Intent intent = new Intent();
                            intent.putExtra("isFinishOrReload", isFinishOrReload);
                            setResult(10004, intent);
                            finish();

                        } else {
                            Toast.makeText(context, "支付成功,请到我的来电秀查看", Toast.LENGTH_SHORT).show();
                            isFinishOrReload = true;//是否执行回调函数
                            Intent intent = new Intent();
                            intent.putExtra("isFinishOrReload", isFinishOrReload);
                            setResult(10004, intent);
                            finish();
                        }
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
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
                    // Shows the text of a check result sent as what 2.
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Both receivers are created in onCreate. onDestroy unregisters them.
     */
    private ReceiverListner receiverlistner;
    private OrderBroadcastReceiver orderReceiver;
    /**
     * Set by the monthly doOrder and read by handler_ldxmonthlypay. "0" means Alipay and "1" means
     * WeChat.
     */
    private String payType = "";
    private String totalprice = "";

    /**
     * Reply to doAddOrder from doOrder1. Once the server has recorded the order, it starts the
     * payment chosen by type.
     */
    public Handler handler_addOrderRecord = new Handler() {
        public void handleMessage(Message msg) {
            close_progress();
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        showerror();
                        Toast.makeText(context, "订购失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = res.getCode();
                    if (code.equals("200")) {
                        // Alipay amount: for a monthly order totalprice is formatted as is,
                        // otherwise price divided by 10. For example, price "50" gives "5.00".
                        if (type.equals("0")) {
                            String flowprice;
                            if (isMonthlyPay) {
                                double good_price = Double.valueOf(totalprice);
                                flowprice = fnum.format(good_price);
                            } else {
                                double good_price = Double.valueOf(price) / 10;
                                flowprice = fnum.format(good_price);
                            }
                            show_progress("加载中...");
                            netManager.doGetAlipay(packageName, flowprice, ordernum, queryName, handler_alipay);//支付宝接口。
                        } else if (type.equals("1")) {
                            // Shared static marker read outside this class. "3" tags a single
                            // purchase and "4" tags a monthly one.
                            Constants.Constant.WECHAT_ORDER_PAGE = "3";
                            show_progress("加载中...");
                            // WeChat amount: the integer part of price times 10. For example, "50"
                            // gives "500" and "12.9" gives "120".
                            double priceDouble = Double.valueOf(price);
                            int price1 = (int) priceDouble;
                            String goodprice = String.valueOf(price1 * 10);
                            netManager.doGetWechat(packageName, goodprice, ordernum, queryName, handler_wechat);//微信接口

                        } else if (type.equals("2")) {
                            // A missing or empty stored balance counts as 0. Payment goes ahead
                            // only when the balance is at least the price, e.g. 30 against 20. The
                            // dialog then asks for the verification code.
                            double leftshowb = 0;
                            if (user != null && user.getLeftshowb() != null && !user.getLeftshowb().equals("")) {
                                leftshowb = Double.valueOf(user.getLeftshowb());
                            }
                            double payprice = Double.valueOf(price);
                            if (leftshowb >= payprice) {
                                dialog_sendmsg = new SendMsgDialog(context, user, new okbtnListener(), new cancelbtnListener(), R.style.CustomProgressDialog);
                                dialog_sendmsg.show();
                            } else {
                                showerror();
                                Toast.makeText(context, "秀币不足，无法支付", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        showerror();
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    showerror();
                    Toast.makeText(context, "订购失败，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    showerror();
                    Toast.makeText(context, "订购超时，请检查网络后重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    showerror();
                    Toast.makeText(context, "订购失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 短信发送结果接收器
     */
    public class ReceiverListner extends BroadcastReceiver {
        /**
         * Gets the SMS send result as the broadcast result code. Only RESULT_OK records the order
         * on the server, using the values saved by doSendSms. Any other code, or an exception,
         * asks the user to resend.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        showerror();
                        netManager.doAddTelOrderRecord(user.getUserId(), user.getPhoneNumber(), themeId, themePrice, "", handler_addTelOrderRecord);
                        break;
                    default:
                        Toast.makeText(context, "发送失败，请重新发送！", Toast.LENGTH_LONG).show();
                        showerror();
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, "发送出现异常，请重新发送！", Toast.LENGTH_LONG).show();
                showerror();
            }
            // Called after every send result, successful or not, with the saved number and text.
            CommonUtil.getSmsInfo(context, smsPhone, smsContent);
        }
    }

    /**
     * Reply to the WeChat pre-order request. The data must hold appid, mch_id, nonce_str, prepayid
     * and partnerKey. These fill req, which is then signed and sent to the WeChat app. The outcome
     * comes back as one of the OrderBroadcastReceiver actions.
     */
    public Handler handler_wechat = new Handler() { // 微信
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                showerror();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showerror();
                            Toast.makeText(context, "获取微信预订单失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String code = res.getCode();
                        if (code.equals("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(res.getData());
                                String appid = (String) jsonObject.opt("appid");
                                String mch_id = (String) jsonObject.opt("mch_id");
                                String nonce_str = (String) jsonObject.opt("nonce_str");
                                String prepayid = (String) jsonObject.opt("prepayid");
                                String api_key = (String) jsonObject.opt("partnerKey");
                                req.appId = appid;
                                req.partnerId = mch_id;
                                req.prepayId = prepayid;
                                // Fixed package value for app payment. It is also one of the
                                // signed fields below, so the two must match.
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = nonce_str;
                                req.timeStamp = String.valueOf(genTimeStamp());
                                // The six fields are listed in ascending key order, and genAppSign
                                // signs them in list order.
                                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                signParams.add(new BasicNameValuePair("appid", req.appId));
                                signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                signParams.add(new BasicNameValuePair("package", req.packageValue));
                                signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                                req.sign = genAppSign(api_key, signParams);
                                sb.append("sign\n" + req.sign + "\n\n");
                                // Registers with the appid from this reply before sending, which
                                // may differ from the id registered in onCreate.
                                msgApi.registerApp(appid);
                                msgApi.sendReq(req);
                            } catch (JSONException e) {
                                showerror();
                                e.printStackTrace();
                            }
                        } else {
                            showerror();
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
                }
            }
        }
    };
    /**
     * The verification-code dialog from the coin-payment flow. verifyCode keeps the entered code
     * for handler_doVolidateCode, which passes it to GoOrder.
     */
    SendMsgDialog dialog_sendmsg = null;
    String verifyCode = "";

    /**
     * Reads the code before dismissing the dialog, then checks it against the user's phone number.
     * The result goes to handler_doVolidateCode.
     */
    private class okbtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            verifyCode = dialog_sendmsg.getCode();
            netManager.doVolidateCode(user.getPhoneNumber(), verifyCode, handler_doVolidateCode);
            dialog_sendmsg.dismiss();
        }
    }

    /**
     * Closing the code dialog abandons the coin payment and gives control back to the page.
     */
    private class cancelbtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog_sendmsg.dismiss();
            showerror();
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Title back button. With no network it leaves at once; otherwise it steps back in page
     * history and leaves only when there is none. Each exit sends isFinishOrReload false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_back:// 回退
                if (!NetHelp.isNetWorkAvailable(context)) {
                    isFinishOrReload = false;//是否执行回调函数
                    Intent intent = new Intent();
                    intent.putExtra("isFinishOrReload", isFinishOrReload);
                    setResult(10004, intent);
                    finish();
                } else {
                    if (mywebview.canGoBack()) {
                        mywebview.goBack();
                    } else {
                        isFinishOrReload = false;//是否执行回调函数
                        Intent intent = new Intent();
                        intent.putExtra("isFinishOrReload", isFinishOrReload);
                        setResult(10004, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Only the back key is handled here. On the error page it steps back two entries when
     * possible, skipping the page whose load failed and the error page itself. Returning false
     * after handling is this class's existing contract.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!NetHelp.isNetWorkAvailable(context)) {
            isFinishOrReload = false;//是否执行回调函数
            Intent intent = new Intent();
            intent.putExtra("isFinishOrReload", isFinishOrReload);
            setResult(10004, intent);
            finish();
        } else {
            boolean onError = "file:///android_asset/error.html".equals(mywebview.getUrl());
            if (onError ? mywebview.canGoBackOrForward(-2) : mywebview.canGoBack()) {
                mywebview.goBackOrForward(onError ? -2 : -1);
            } else {
                isFinishOrReload = false;//是否执行回调函数
                Intent intent = new Intent();
                intent.putExtra("isFinishOrReload", isFinishOrReload);
                setResult(10004, intent);
                finish();
            }
        }
        return false;
    }

    /**
     * 利用反射设置WEBVIEW缓存
     */
    protected void setPageCacheCapacity(WebSettings webSettings) {
        // Calls setPageCacheCapacity(5) through reflection on android.webkit.WebSettingsClassic, a
        // class some platform versions lack. In that case the exception is caught and only logged.
        // The reload runs only when the call succeeds.
        try {
            Class<?> c = Class.forName("android.webkit.WebSettingsClassic");
            Method tt = c.getMethod("setPageCacheCapacity", int.class);
            tt.invoke(webSettings, 5);
            mywebview.reload();// 重新加载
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
     * At most one progress dialog is referenced: an older one is cancelled before the new,
     * non-cancellable one is shown. close_progress must run on every reply path, or the dialog
     * stays up.
     */
    public void show_progress(String title) {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,title);
        mProgressDialol.setCancelable(false);
        mProgressDialol.setCanceledOnTouchOutside(false);
    }

    public void close_progress() {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the page each time the activity returns to the foreground, for example after the
        // WeChat or Alipay screens close.
        showerror();
    }

    /**
     * 弹出提示框
     *
     * @param title     标题
     */
    @JavascriptInterface
    public void show_dialog(final String title, final String msg, final String btnText) {
        ((Activity) context).runOnUiThread(new Runnable() {

            // Runs on the UI thread because bridge calls arrive on another thread. An empty title,
            // message or button text falls back to a default string.
            @Override
            public void run() {
                generalDialogView = GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title, TextUtils.isEmpty(msg) ? "确定" : msg,
                        TextUtils.isEmpty(btnText) ? "确定" : btnText, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                generalDialogView.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Chooses which amount the Alipay branches use. Only the monthly doOrder sets it, and once
     * true it stays true for the life of the activity.
     */
    private boolean isMonthlyPay = false;

    /**
     * 包月支付
     */
    @JavascriptInterface
    public void doOrder(String packageId, String payType, String totalprice, String num, String packageName, String packageDetail) {
        // Six-argument bridge entry for a monthly package. It records the order on the server
        // first; handler_ldxmonthlypay then starts the payment chosen by payType. num and
        // packageDetail are not stored, and num is only forwarded to the server.
        this.packageName = packageName;
        this.payType = payType;
        this.totalprice = totalprice;
        ordernum = getOutTradeNo();
        isMonthlyPay = true;
        show_progress("生成预订单...");
        netManager.doLdxMonthlyPay(user.getUserId(), packageId, payType, totalprice, num, ordernum, handler_ldxmonthlypay);
    }

    //月度支付
    public Handler handler_ldxmonthlypay = new Handler() {
        // Reply to doLdxMonthlyPay. Unlike the single-purchase handlers, failures here only show a
        // toast and do not call showerror.
        @Override
        public void handleMessage(Message msg) {
            close_progress();
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "添加订单记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = res.getCode();
                    if (code.equals("200")) {
                        if (payType.equals("0")) {
                            String flowprice;
                            // isMonthlyPay was set true in the monthly doOrder, so this path
                            // formats totalprice. For example, "8" gives "8.00".
                            if (isMonthlyPay) {
                                double good_price = Double.valueOf(totalprice);
                                flowprice = fnum.format(good_price);
                            } else {
                                double good_price = Double.valueOf(price) / 10;
                                flowprice = fnum.format(good_price);
                            }
                            show_progress("加载中...");
                            netManager.doGetAlipay(packageName, flowprice, ordernum, queryName, handler_alipay);//支付宝接口。
                        } else if (payType.equals("1")) {//微信支付
                            Constants.Constant.WECHAT_ORDER_PAGE = "4";
                            show_progress("加载中...");
                            // WeChat amount in fen. The yuan total is multiplied by 100 and
                            // truncated, so "8.5" gives "850".
                            String goodprice = String.valueOf((int) (Double.parseDouble(totalprice) * 100));
                            netManager.doGetWechat(packageName, goodprice, ordernum, queryName, handler_wechat);//微信接口
                        }
                    } else {
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(context, "添加订单记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "添加订单记录超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "添加订单记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Despite the name, it also closes the activity as a successful purchase. Both monthly
     * handlers use it, and page script can call it too.
     */
    @JavascriptInterface
    public void show_toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        isFinishOrReload = true;//是否执行回调函数
        Intent intent = new Intent();
        intent.putExtra("isFinishOrReload", isFinishOrReload);
        setResult(10004, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (generalDialogView != null) {
            generalDialogView.dismiss();
            generalDialogView = null;
        }
        // Both receivers were registered on this same context in onCreate, so they are released
        // here.
        context.unregisterReceiver(receiverlistner);
        if (orderReceiver != null) {
            context.unregisterReceiver(orderReceiver);
        }
    }
}
