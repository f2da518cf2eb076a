/*
 * Shows the user's monthly packages in a WebView page and lets the page's script call back into
 * this activity through the "myweb" bridge. Through the bridge the page can open purchase, renewal
 * and other-package screens, confirm unsubscribes, show progress or alert dialogs and set the
 * title. Unsubscribe requests go through NetManager with handler_returnOrder or handler_cancelpay,
 * which close the shared progress spinner and reload the page on code "200". For the nationwide
 * telecom packages, a confirmed choice sets chargeId, orderId and ty_price, then a message to
 * handler inits the payment SDK with mPayParams and calls quitPay. The SDK result returns through
 * mPayCallback into handler, where a message whose arg1 is 3 sends the server cancel for
 * packageId_national.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.ty.ctr.ex.BaseResponse;
import com.ty.ctr.ex.PayParams;
import com.ty.ctr.ex.PayResultInterface;
import com.tystore.onlinepay.TyPay;
import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.LdxOrderConfig;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 包月首页
 */
public class MonthlyPaymentHomeActivity extends BaseActivity implements View.OnClickListener {

    // 返回键
    private LinearLayout ll_app_back;
    /**
     * Help button in the title bar; onClick opens MonthlyPaymentHelpActivity from it.
     */
    private LinearLayout ll_help;
    /**
     * Title text, set from the page through set_title_bar_text rather than from a fixed string.
     */
    private TextView tv_app_title;


    /**
     * Holds this activity, assigned in onCreate; every toast, dialog and intent here uses it, so
     * it must be set before any of them run.
     */
    private Context context;
    private DBService dbService;
    private MyWebView mywebview;
    /**
     * Loaded once from the local database in onCreate; its id and phone number go into the page
     * URL and into every unsubscribe request.
     */
    private UserInfo user;
    /**
     * At most one page-driven progress dialog is tracked here; show_progress replaces it and
     * close_progress clears it back to null.
     */
    private Dialog mProgressDialol = null;
    private NetManager netManager;
    /**
     * Kept in a field so the dialog's own button listeners, created before the assignment
     * finishes, can dismiss it when clicked.
     */
    private Dialog dialog_return;

    /**
     * Receives the result of doLdxMonthlyReturnOrder; msg.what selects the case as the inline
     * comments give (0 result object, 1 empty, 2 timeout, 3 error).
     */
    private Handler handler_returnOrder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed first so the "退订中..." spinner started before the request ends on every
            // outcome, including unknown what values.
            GeneralDialogView.closeProgress();
            switch (msg.what) {
                case 0://返回来的有值
                    Result res = (Result) msg.obj;
                    // A missing result or an empty code both fall back to the generic failure
                    // toast instead of reading the message.
                    if (res == null) {
                        Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String code = res.getCode();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only "200" reloads the page so it shows the changed subscription; any other
                    // code just shows the server's message.
                    if (code.equals("200")) {
                        mywebview.reload();
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1://返回来的没值
                    Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2://返回来的超时
                    Toast.makeText(context, "退订超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3://返回来的错误
                    Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirm dialog of tuiDingBaoYue, held so its button listeners can dismiss it.
     */
    public Dialog dialog = null;
    /**
     * Same handling as handler_returnOrder, but for doLdxMonthlyCancelPay; it serves both
     * tuiDingBaoYue and the cancel that handler sends after the SDK result.
     */
    private Handler handler_cancelpay = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();
            switch (msg.what) {
                case 0://返回来的有值
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String code = res.getCode();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (code.equals("200")) {
                        mywebview.reload();
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1://返回来的没值
                    Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2://返回来的超时
                    Toast.makeText(context, "退订超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3://返回来的错误
                    Toast.makeText(context, "退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirm dialog of returnNationalTelecomMonthly, held so its button listeners can dismiss it.
     */
    private Dialog dialog_national = null;

    /**
     * Written by returnNationalTelecomMonthly before its dialog shows and read later by handler
     * when it sends the cancel request; it stays empty until then.
     */
    private String packageId_national = "";
    /**
     * Chosen from LdxOrderConfig by package type and passed with orderId to quitPay in handler's
     * case 2.
     */
    private String chargeId;


    //支付相关的参数
    TyPay mTyPay;
    PayParams mPayParams;
    /**
     * Set per package type in returnNationalTelecomMonthly; for example "quanguodianxin_8" sets
     * 800.
     */
    private int ty_price;//支付金额(单位：分)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: context, netManager and user must exist before initWebView, because
        // the page URL is built from user.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthlypayment_home);
        context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        user = dbService.selectUserInfo();

        initWebView();

        // mPayParams is built once here; mPayCallback is already non-null because field
        // initializers run before onCreate.
        mTyPay = TyPay.getInstance();
        mPayParams = new PayParams();
        mPayParams.setApName(LdxOrderConfig.apName);
        mPayParams.setAppid(LdxOrderConfig.appid);
        mPayParams.setAppName(LdxOrderConfig.appName);
        mPayParams.setChannelId(LdxOrderConfig.channelId);
        mPayParams.setCsPhone(LdxOrderConfig.csPhoneNum);
        mPayParams.setPayInterface(mPayCallback);
    }

    /**
     * Left empty; all setup happens in onCreate and initWebView.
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

    /**
     * Binds the title bar views and configures the WebView, then loads the package page and wires
     * the bridge and clients.
     */
    private void initWebView() {
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(this);

        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_help.setOnClickListener(this);

        tv_app_title = (TextView) findViewById(R.id.tv_app_title);

        mywebview = (MyWebView) findViewById(R.id.webview);
        WebSettings webSetting = mywebview.getSettings();
        // JavaScript is needed both for the page itself and for its calls into the myweb bridge
        // methods below.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        // 设置WebView是否使用预览模式加载界面。
        webSetting.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode fits the page to the screen width; the initial
        // scale is 25 percent.
        webSetting.setUseWideViewPort(true);
        mywebview.setInitialScale(25);
        // 支持通过JS打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSetting.setDefaultTextEncodingName("UTF-8");
        mywebview.setVerticalScrollBarEnabled(false);

        // The page URL carries sysModel, userId and userPhone as query parameters, so the server
        // returns this user's packages.
        mywebview
                .loadUrl("http://www.host.example/ishowMH/admin/ldxUserMonthlyNew/queryMonthlyPackageByUser.do?sysModel=android&userId="
                        + user.getUserId() + "&userPhone=" + user.getPhoneNumber());

        // 给webview添加交互接口，增加js接口，js调用本地方法
        mywebview.addJavascriptInterface(this, "myweb");
        // Returning true consumes long presses, so no text-selection or context menu appears on
        // the page.
        mywebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Returning true from shouldOverrideUrlLoading stops the WebView from following in-page
        // navigations, and nothing else handles them, so the page changes only through loadUrl,
        // reload and goBack.
        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On a load error the bundled asset error page replaces the failed page.
                mywebview.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * Bridge calls arrive off the UI thread, so the title update is posted with runOnUiThread;
     * offline or a "404.html" title both show the error title.
     */
    @JavascriptInterface
    public void set_title_bar_text(final String title) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!NetHelp.isNetWorkAvailable(context)) {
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
     * Opens the other-package screen with packageId and isOrder; request code 10002, and
     * onActivityResult decides on reload.
     */
    @JavascriptInterface
    public void otherTaoCanToYunYingShang(String packageId, String isOrder) {
        Intent intent = new Intent(context, MonthlyPaymentOtherTaocanActivity.class);
        intent.putExtra("packageId", packageId);
        intent.putExtra("isOrder", isOrder);
        startActivityForResult(intent, 10002);
    }

    /**
     * Opens the renewal screen with no extras; its result is handled in onActivityResult.
     */
    @JavascriptInterface
    public void doXufeiBaoyue() {
        Intent intent = new Intent(context, MonthlyPaymentXufeiTaocanActivity.class);
        startActivityForResult(intent, 10002);
    }

    /**
     * Opens the purchase screen with packageId and the flag "monthlyHomeTaocan" so that screen can
     * tell where it was opened from.
     */
    @JavascriptInterface
    public void buyNowYunYingShang(String packageId) {
        Intent intent = new Intent(context, MonthlyPaymentActivity.class);
        intent.putExtra("packageId", packageId);
        intent.putExtra("flag", "monthlyHomeTaocan");
        startActivityForResult(intent, 10002);
    }

    /**
     * Opens LoveAnimeActivity, passing hfId under the extra name "billing_no".
     */
    @JavascriptInterface
    public void buyNowLoveAnime(String packageId, String hfId) {
        Intent intent = new Intent(context, LoveAnimeActivity.class);
        intent.putExtra("packageId", packageId);
        intent.putExtra("billing_no", hfId);
        startActivityForResult(intent, 10000);
    }

    /**
     * Branches on the result code set by the child screen: 10002 reloads only when the child put
     * isFinishOrReload true, 10000 always reloads, any other code leaves the page as is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10002) {
            if (data.getBooleanExtra("isFinishOrReload", false)) {
                mywebview.reload();
            }
        } else if (resultCode == 10000) {
            mywebview.reload();
        }
    }

    /**
     * Asks for confirmation on the UI thread; the first listener dismisses, shows progress and
     * sends the return-order request for packageId to handler_returnOrder, the second only
     * dismisses.
     */
    @JavascriptInterface
    public void isReturnOrder(String packageName, final String packageId) {
        runOnUiThread(new Runnable() {
            public void run() {
        dialog_return = GeneralDialogView.showAlertDialogTwoListener(context,
                "温馨提示", "是否退订该套餐？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_return.dismiss();
                        GeneralDialogView.showProgress(context, "退订中...");
                        netManager.doLdxMonthlyReturnOrder(user.getUserId(), user.getPhoneNumber(), packageId, handler_returnOrder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_return.dismiss();
                    }
                }, "取消", "确定");
            }
        });
    }

    /**
     * Same confirm flow as isReturnOrder, but the confirmed action sends doLdxMonthlyCancelPay
     * with handler_cancelpay.
     */
    @JavascriptInterface
    public void tuiDingBaoYue(final String packageId) {
        runOnUiThread(new Runnable() {
            public void run() {
        dialog = GeneralDialogView.showAlertDialogTwoListener(context,
                "温馨提示", "是否退订该套餐？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        GeneralDialogView.showProgress(context, "退订中...");
                        netManager.doLdxMonthlyCancelPay(user.getUserId(), user.getPhoneNumber(), packageId, handler_cancelpay);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "取消", "确定");
            }
        });
    }

    /**
     * packageId is stored before the dialog shows so that handler can send the server cancel after
     * the SDK answers.
     */
    @JavascriptInterface
    public void returnNationalTelecomMonthly(String packageId, final String type) {
        packageId_national = packageId;
        runOnUiThread(new Runnable() {
            public void run() {
        dialog_national = GeneralDialogView.showAlertDialogTwoListener(context,
                "温馨提示", "是否退订该套餐？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_national.dismiss();
                        // type picks chargeId and ty_price; for example "quanguodianxin_10" gives
                        // chargeId_by10 and 1000, and orderId is the current millisecond count as
                        // a decimal string.
                        if (type.equals("quanguodianxin_5")) {
                            orderId = System.currentTimeMillis() + "";//订单号
                            //加APPID和密钥
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            chargeId = LdxOrderConfig.chargeId_by5;
                            mPayParams.setApsecert(LdxOrderConfig.apSecret);
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            ty_price = 500;//金额(单位：分)
                            // Sends code RESULT_OK (-1), an empty string and flag 2 to handler
                            // through sendHander.
                            sendHander(handler, Activity.RESULT_OK, "", 2);
                        } else if (type.equals("quanguodianxin_8")) {
                            orderId = System.currentTimeMillis() + "";//订单号
                            //加APPID和密钥
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            chargeId = LdxOrderConfig.chargeId_by8;
                            mPayParams.setApsecert(LdxOrderConfig.apSecret);
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            ty_price = 800;//金额(单位：分)
                            sendHander(handler, Activity.RESULT_OK, "", 2);
                        } else if (type.equals("quanguodianxin_10")) {
                            orderId = System.currentTimeMillis() + "";//订单号
                            //加APPID和密钥
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            chargeId = LdxOrderConfig.chargeId_by10;
                            mPayParams.setApsecert(LdxOrderConfig.apSecret);
                            mPayParams.setAppid(LdxOrderConfig.appid);
                            ty_price = 1000;//金额(单位：分)
                            sendHander(handler, Activity.RESULT_OK, "", 2);
                        } else {
                            // Any type other than the three listed only shows a toast; no SDK call
                            // or server cancel happens.
                            Toast.makeText(context, "无法找到该套餐", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_national.dismiss();
                    }
                }, "取消", "确定");
            }
        });
    }

    /**
     * Set just before each quit call from the current time, so every confirmed quit gets a fresh
     * order number.
     */
    private String orderId = "";
    /**
     * Logs the SDK response, then forwards its result code and message to handler with flag 0.
     */
    private PayResultInterface mPayCallback = new PayResultInterface() {
        @Override
        public void execute(BaseResponse response) {
            Log.e("main", response.getPayType() + " " + response.getResult() + " " + response.getMsg() + " " + response.getOrdersn());
            sendHander(handler, response.getResult(), response.getMsg(), 0);
        }
    };

    /**
     * Created on the main thread with the no-argument constructor, so its messages run on the UI
     * thread, where showing dialogs and toasts works.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // arg1 of 3 starts the server cancel for packageId_national; any other
                        // arg1 only shows the text in msg.obj as a long toast.
                        if (msg.arg1 == 3) {
                            GeneralDialogView.showProgress(context, "退订中...");
                            netManager.doLdxMonthlyCancelPay(user.getUserId(), user.getPhoneNumber(),
                                    packageId_national, handler_cancelpay);
                        } else {
                            Toast.makeText(MonthlyPaymentHomeActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show(); //可用于显示失败原因和成功提示
                        }
                        break;
                    case 2:
                        // init runs before every quitPay, so the SDK gets the appid and apsecret
                        // that returnNationalTelecomMonthly has just set on mPayParams.
                        mTyPay.init(context,mPayParams);
                        mTyPay.quitPay(chargeId,orderId);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Looks up the class by name through reflection and calls its setPageCacheCapacity with the
     * WebSettings instance.
     */
    protected void setPageCacheCapacity(WebSettings webSettings) {

        Class<?> webSettingsClass;
        try {
            // 如果打印出No such class，则说明不再支持该API
            webSettingsClass = Class.forName("android.webkit.WebSettingsClassic");
            Method method = webSettingsClass.getMethod("setPageCacheCapacity",
                    int.class);
            // Page cache capacity 5 is passed as the single int argument.
            method.invoke(webSettings, 5);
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
     * Walks back through the WebView history first and closes the screen only when no earlier page
     * exists.
     */
    @Override
    public void onBackPressed() {
        if (mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            finish();
        }
    }

    /**
     * For the back key, offline closes at once; online goes back in WebView history when possible
     * and returns true, otherwise closes and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!NetHelp.isNetWorkAvailable(context)) {
            finish();
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && mywebview.canGoBack()) {
                mywebview.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            finish();
        }
        return false;
    }

    /**
     * The title-bar back button follows the same rules as the back key: offline closes, otherwise
     * WebView history comes first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_app_back:
                if (!NetHelp.isNetWorkAvailable(context)) {
                    finish();
                } else if (mywebview.canGoBack()) {
                    mywebview.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                break;
            case R.id.ll_help:
                Intent intent = new Intent(context, MonthlyPaymentHelpActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Any open progress dialog is cancelled and dropped before a new one is shown, so the page
     * never stacks two.
     */
    @JavascriptInterface
    public void show_progress(final String title) {
        runOnUiThread(new Runnable() {
            public void run() {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(
                context, title);
            }
        });
    }

    /**
     * Cancels the dialog only if it is showing, and resets the field either way so the next
     * show_progress starts fresh.
     */
    @JavascriptInterface
    public void close_progress() {
        runOnUiThread(new Runnable() {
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

    /**
     * Empty arguments fall back to defaults: an empty title becomes "提示", and an empty message or
     * button text each become "确定".
     */
    @JavascriptInterface
    public void show_dialog(final String title, final String msg, final String btnText) {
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViewData() {

    }

    /**
     * Passes its arguments unchanged to the static MonthlyPaymentActivity.sendHander.
     */
    private void sendHander(Handler h, int code, String sData, int flag) {
        MonthlyPaymentActivity.sendHander(h, code, sData, flag);
    }
}
