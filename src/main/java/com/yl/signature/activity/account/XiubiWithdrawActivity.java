/*
 * Hosts a withdrawal web page in a WebView and exposes this activity to the page's JavaScript as
 * "myweb", so the page drives the flow. The page calls showWithdrawCashDialog to open a code
 * dialog. Confirming it stores the code in verifyCode and calls the page's validCode function. The
 * page then calls doWithdrawalShowb, which sends the request with that stored code and routes the
 * reply to handler_withdrawal. A "200" reply and every back path without web history close the
 * activity with result 10002. Bridge calls arrive on a WebView thread, so most of them post their
 * view work through runOnUiThread.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.yl.signature.activity.MyWebView;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.SendMsgDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/********************
 * 秀币提现页面（使用webview）
 *
 */

public class XiubiWithdrawActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds this activity, used as the Context for dialogs, toasts and network checks.
     */
    private Context context;

    private LinearLayout ll_title_left_back;
    private TextView tv_title_center;

    private DBService dbService;
    /**
     * Loaded from the local database in onCreate; its user id and phone number feed the page URL,
     * the validCode call and the withdrawal request, so a stored user must exist before this
     * screen opens.
     */
    private UserInfo user = null;
    private Dialog mProgressDialol = null;
    /**
     * Balance string taken from the launching intent's "leftshowb" extra and passed to the page as
     * a query parameter.
     */
    private String leftshowb = "";

    private MyWebView mywebview;

    private NetManager netManager = null;
    /**
     * Filled only when the code dialog is confirmed and read later by doWithdrawalShowb, so the
     * page must call that method after the confirm step or an empty code is sent.
     */
    String verifyCode = "";
    SendMsgDialog dialog_sendmsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiubi_withdraw);
        context = this;

        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        // Read before initWebView runs because the page URL needs the user id.
        user = dbService.selectUserInfo();
        leftshowb = this.getIntent().getStringExtra("leftshowb");

        initTitle();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle(){
        ll_title_left_back = (LinearLayout)findViewById(R.id.ll_title_left_back);
        ll_title_left_back.setOnClickListener(this);
        tv_title_center = (TextView)findViewById(R.id.tv_title_center);
    }

    private void initWebView(){
        mywebview = (MyWebView)findViewById(R.id.webview);

        WebSettings webSetting = mywebview.getSettings();
        webSetting.setJavaScriptEnabled(true); // 设置是否支持JS

        webSetting.setAllowFileAccess(true);// 设置是否支持访问本地文件
        webSetting.setBuiltInZoomControls(false);// 设置是否支持缩放
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setUseWideViewPort(true);
        // The value is a percentage, so the page starts at a quarter scale before overview mode
        // fits it to the screen.
        mywebview.setInitialScale(25);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");

        // The page gets the user id and the passed-in balance as query parameters.
        mywebview.loadUrl("http://www.showb-host.example/ishowMH/page/client/axhm3/showbWithdraw.jsp?userId="
                + user.getUserId() + "&leftshowb=" + leftshowb);

        // After this, every @JavascriptInterface method below can be called from the page as
        // myweb.<name>.
        mywebview.addJavascriptInterface(this, "myweb");
        mywebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; // 返回true,屏蔽长按事件
            }
        });

        // Runs before any client is set; the cache setting only applies where the reflected class
        // exists.
        setPageCacheCapacity(webSetting);
        mywebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page follows is handed to loadOwnSite with the site host;
                // returning true stops the WebView from loading the URL itself.
                mywebview.loadOwnSite(url, "www.showb-host.example");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load is replaced by a bundled asset page.
                mywebview.loadUrl("file:///android_asset/error.html");
            }
        });

        mywebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The page title also becomes the activity title, with the 404 title shown as an
                // error label instead.
                if (title.equals("404.html")) {// 404错误时，title 被设置为 404.html
                    tv_title_center.setText("页面出错");
                } else {
                    tv_title_center.setText(title);
                }
            }

        });

    }

    /************************************
     * 提供给js调用的接口
     *
     ************************************/

    /**
     * 设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void set_title_bar_text(final String title) {
        // Posted to the UI thread because bridge calls do not run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (title.equals("404.html")) {// 404错误时，title 被设置为 404.html
                    tv_title_center.setText("页面出错");
                } else {
                    tv_title_center.setText(title);
                }
            }
        });
    }

    // 点击提现按钮
    @JavascriptInterface
    public void showWithdrawCashDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


        // The first listener is the confirm button and the second the cancel button; both dismiss
        // the dialog.
        dialog_sendmsg = new SendMsgDialog(context, user,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The code is read before dismiss so it survives in verifyCode for the
                        // later withdrawal call.
                        verifyCode = dialog_sendmsg.getCode();
                        validCode();

                        dialog_sendmsg.dismiss();

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sendmsg.dismiss();
            }
        }, R.style.CustomProgressDialog);

        dialog_sendmsg.show();

            }
        });
    }

    /**
     * Passes the phone number unquoted and the code in single quotes to the page's validCode
     * function; for example, number 555 and code 1234 give javascript:validCode(555,'1234').
     */
    public void validCode(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mywebview.loadUrl("javascript:validCode(" + user.getPhoneNumber() +",'"+ verifyCode + "')");
            }
        });
    }

    /**
     * Shows the progress dialog first; handler_withdrawal closes it whatever the reply.
     */
    @JavascriptInterface
    public void doWithdrawalShowb(String alipay_account, String price, String tx_showb, String real_name) {
        show_progress("提交中...");
        netManager.doWithdrawalShowb(user.getUserId(), verifyCode, alipay_account, price, tx_showb, real_name, handler_withdrawal);
    }

    /**
     * The no-argument Handler binds to the thread that creates it, here the main thread during
     * activity construction, so handleMessage can touch views and toasts.
     */
    public Handler handler_withdrawal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            close_progress();
            // Availability is checked when the reply arrives; when offline, the network toast
            // replaces whatever the message carried.
            if (NetHelp.isNetWorkAvailable(context)) {
                switch (msg.what) {
                    case 0: {
                        // Only what 0 carries a Result in obj; a null result is treated as a
                        // failure.
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "提现申请出现问题，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only code "200" counts as success and closes the page; any other
                            // code shows the server's message.
                            if (res.getCode().equals("200")) {
                                Toast.makeText(context, "提现申请已提交，请等待审核", Toast.LENGTH_SHORT).show();
                                goShowbAccount();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                    case 1: {
                        Toast.makeText(context, "提现申请出现问题，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    // what 2 shows the timeout message; what 1 and 3 show the same generic failure
                    // text.
                    case 2: {
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 3: {
                        Toast.makeText(context, "提现申请出现问题，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 返回秀币账户
     */
    @JavascriptInterface
    public void goShowbAccount() {
        // Every exit in this class sets 10002, so the caller gets the same code after a successful
        // request or a plain back.
        setResult(10002);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes only when none is left.
        if (mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            setResult(10002);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_back:
                // With no network, the title back button closes at once instead of stepping
                // through web history.
                if(!NetHelp.isNetWorkAvailable(context)){
                    setResult(10002);
                    finish();
                    return;
                }

                if (mywebview.canGoBack()) {
                    mywebview.goBack();
                } else {
                    setResult(10002);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {

    }

    /**
     * 通过反射设置页面缓存容量（仅在存在 WebSettingsClassic 时生效）
     */
    protected void setPageCacheCapacity(WebSettings webSettings) {
        // Looks up WebSettingsClassic by name and calls its setPageCacheCapacity with 5. Where the
        // class or method is absent, or the settings object is not of that class, the exception is
        // caught and printed and the settings stay as they were.
        try {
            Class<?> clazz = Class.forName("android.webkit.WebSettingsClassic");
            Method method = clazz.getMethod("setPageCacheCapacity",
                    new Class[] { int.class });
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
     * 显示进度条dialog
     */
    @JavascriptInterface
    public void show_progress(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still tracked is cancelled first, so mProgressDialol never points at
                // more than one open dialog.
                if (mProgressDialol != null) {
                    if (mProgressDialol.isShowing()) {
                        mProgressDialol.cancel();
                    }
                    mProgressDialol = null;
                }

                mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,title);
            }
        });
    }

    /**
     * 关闭弹出框
     */
    @JavascriptInterface
    public void close_progress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog is tracked, so repeated calls are harmless.
                if(mProgressDialol!=null){
                    if (mProgressDialol.isShowing()) {
                        mProgressDialol.cancel();
                    }
                    mProgressDialol = null;
                }

            }
        });
    }

    /**
     * 显示提示框
     *
     * @param title
     * @param msg
     * @param btnText
     */
    @JavascriptInterface
    public void show_dialog(final String title, final String msg, final String btnText){
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Empty arguments fall back to defaults; an empty msg becomes the same default
                // text as the button.
                GeneralDialogView.showOneBtnAlertDialog(context,
                        TextUtils.isEmpty(title) ? "提示" : title,
                        TextUtils.isEmpty(msg) ? "确定" : msg,
                        TextUtils.isEmpty(btnText) ? "确定" : btnText);
            }
        });
    }

    /**
     * Toast提示
     *
     * @param msg
     */
    @JavascriptInterface
    public void showToast(final String msg) {
        // Unlike the other bridge methods, this one calls Toast directly from the calling thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
