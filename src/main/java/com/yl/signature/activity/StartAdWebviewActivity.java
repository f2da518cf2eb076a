/*
 * Shows the link of a tapped splash ad in a WebView and reports the click. onCreate reads the
 * "adId" and "loadUrl" extras, sets up the WebView, and sends the click count through NetManager
 * with handler_clickcount as the callback. Leaving by the title back button, the app back button
 * or the back key always sets result code 10001, which StartAdActivity takes as the signal to
 * continue its startup routing.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;

/**
 * 类描述：启动屏广告链接页
 */
public class StartAdWebviewActivity extends BaseActivity {
    private Context context;
    private NetManager netManager = null;
    private LinearLayout ll_login_title_back;
    private WebView webview_start;
    private String loadUrl = "";
    private String adId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_webview_layout);
        context = this;
        netManager = NetManager.getInstance();
        adId = getIntent().getStringExtra("adId");
        loadUrl = getIntent().getStringExtra("loadUrl");
        
        initTitle("广告页");
        initWebView();

        // The click count is sent once each time this page opens, whether or not the page loads.
        netManager.doBannerClickCount(adId, handler_clickcount);
    }
    private void initWebView() {
        ll_login_title_back = (LinearLayout) findViewById(R.id.ll_login_title_back);
        ll_login_title_back.setOnClickListener(this);

        // JavaScript is on, file access is off and zoom is enabled. Wide viewport with overview
        // mode fits wide pages to the screen, starting at a 25 percent scale.
        webview_start = (MyWebView)findViewById(R.id.webview_start);
        WebSettings webSetting = webview_start.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webview_start.setInitialScale(25);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");

        webview_start.loadUrl(loadUrl);
        // The "myweb" JavaScript bridge to this activity is added only on API level 17
        // (JELLY_BEAN_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview_start.addJavascriptInterface(this, "myweb");
        }
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        webview_start.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview_start.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the bundled asset error page replaces the failed page.
                webview_start.loadUrl("file:///android_asset/error.html");
            }
        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }


    /**
     * Only checks connectivity and shows a toast when offline; no message type gets any further
     * handling.
     */
    public Handler handler_clickcount = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!NetHelp.isNetWorkAvailable(context)){
                Toast.makeText(context,"请检查您的网络",Toast.LENGTH_SHORT).show();
            }else{
                super.handleMessage(msg);
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_login_title_back:
            case R.id.ll_app_back:
                // Result code 10001 is the value StartAdActivity checks before it calls goStart.
                setResult(10001);
                finish();
                break;
        }
    }
    @Override
    public void initViewData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same result as the back buttons. Returning false here
        // skips the superclass key handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
           setResult(10001);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
