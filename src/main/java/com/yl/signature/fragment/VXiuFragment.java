/*
 * Hosts a web page in a MyWebView and lets the page's JavaScript call back into the fragment.
 * onCreateView reads the current UserInfo from DBService. onViewCreated shows a progress dialog,
 * configures the web view and loads the page with the user's id in the query string, and onResume
 * reloads it when the shared NEED_REFRASH flag is set. Methods marked @JavascriptInterface are
 * exposed to the page as "myweb" and post their UI work to the activity's main thread. Pause, view
 * destruction and detach each ask the page to stop playback, and detach then destroys the web
 * view.
 */
package com.yl.signature.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yl.signature.R;
import com.yl.signature.activity.MyWebView;
import com.yl.signature.activity.VXiuDetailActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

public class VXiuFragment extends Fragment implements View.OnTouchListener
{

    private Context context;
    private View parentView = null;
    private DBService dbService;
    /**
     * Holds the single progress dialog currently tracked, or null; show_progress replaces it and
     * close_progress cancels and clears it.
     */
    private Dialog mProgressDialol = null;
    private UserInfo user;
    private MyWebView wvWangyou;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        context = getActivity();
        parentView = inflater.inflate(R.layout.activity_fragment_vxiu, container, false);
        dbService = DBService.getInstance(context);
        // user is read once here; every page URL built later uses user.getUserId(), so it must not
        // be null.
        user = dbService.selectUserInfo();
        return parentView;
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView w)
    {
        // setInitialScale(25) starts the page at 25 percent zoom, while the wide-viewport and
        // overview settings let it fit the screen. JavaScript is enabled so the page can use the
        // "myweb" bridge.
        WebSettings setting = w.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        w.setInitialScale(25);
        w.setWebViewClient(new WebViewClient()); // 用来处理网站的重定向
        // Registers this fragment under the name "myweb", so page scripts can call goVxiuDetail,
        // show_progress, close_progress and show_dialog.
        w.addJavascriptInterface(this, "myweb"); // 在js中调用本地java方法
        // Returning true consumes the long press, so the default long-press handling such as the
        // copy UI does not appear.
        w.setOnLongClickListener(new View.OnLongClickListener()//禁止长按弹出拷贝界面
                                 {

                                     @Override
                                     public boolean onLongClick(View v)
                                     {
                                         return true;
                                     }
                                 }

        );
        // Settings go to the parameter w, but the clients go to the field wvWangyou. onViewCreated
        // assigns the field before calling this method, so both refer to the same view.
        wvWangyou.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every navigation is handed to MyWebView.loadOwnSite along with the site's host
                // name. Returning true stops the WebView from loading the URL itself.
                wvWangyou.loadOwnSite(url, "www.voicewall.example");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the progress dialog is dismissed and a bundled asset error page
                // replaces the content.
                close_progress();
                wvWangyou.loadUrl("file:///android_asset/error.html");
            }
        });

        wvWangyou.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves every touch event to normal handling.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        wvWangyou = (MyWebView)parentView.findViewById(R.id.vxiu_webview);
        // This dialog is closed by close_progress, which runs on a load error or when the page
        // calls it through "myweb".
        show_progress("正在拼命加载中，请稍等...");
        initWebView(wvWangyou);

        wvWangyou.loadUrl("http://www.voicewall.example/ishowMH/page/client/axhm3/voiceWall.jsp?userid="+user.getUserId());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The page is reloaded once and the flag cleared, so later resumes skip the reload until
        // the flag is set again.
        if (Constants.Constant.NEED_REFRASH)
        {
            wvWangyou.loadUrl("http://www.voicewall.example/ishowMH/page/client/axhm3/voiceWall.jsp?userid="+user.getUserId());
            Constants.Constant.NEED_REFRASH = false;
        }
    }

    /**
     * 跳转到详情页
     *
     * @param topicId 微秀的topicId
     */
    @JavascriptInterface
    public void goVxiuDetail(String topicId)
    {
        // Calls from JavaScript arrive on a WebView background thread. The activity can start from
        // here, but stopAllPlay calls loadUrl, so it is posted to the UI thread.
        Intent intent = new Intent(context, VXiuDetailActivity.class);
        intent.putExtra("topicId", topicId);
        startActivity(intent);
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                stopAllPlay();
            }
        });
    }

    /**
     * 显示等待对话框
     */
    @SuppressWarnings("static-access")
    @JavascriptInterface
    public void show_progress(final String title)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Any earlier dialog is cancelled and dropped before a new one is created, so at
                // most one is tracked at a time.
                if (mProgressDialol != null)
                {
                    if (mProgressDialol.isShowing())
                    {
                        mProgressDialol.cancel();
                    }
                    mProgressDialol = null;
                }
                mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
            }
        });
    }

    /**
     * 关闭等待对话框
     */
    @SuppressWarnings("static-access")
    @JavascriptInterface
    public void close_progress()
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (mProgressDialol != null)
                {
                    if (mProgressDialol.isShowing())
                    {
                        mProgressDialol.cancel();
                    }
                    mProgressDialol = null;
                }
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.i("VX", "onPause()");
        // Playback on the page is stopped whenever the fragment leaves the foreground, not only
        // when it is destroyed.
        stopAllPlay();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.i("VX", "onDestroyView()");
        stopAllPlay();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.i("VX", "onDetach()");
        stopAllPlay();
        // The web view is destroyed after the final stopAllPlay call, so nothing may use wvWangyou
        // after detach.
        wvWangyou.destroy();
    }

    public void stopAllPlay()
    {
        // Runs the page's own stopAllPlay JavaScript function through a javascript: URL.
        wvWangyou.loadUrl("javascript:stopAllPlay()");
    }

    @JavascriptInterface
    public void show_dialog(final String title, final String msg, final String btnText)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // An empty title falls back to "提示", and an empty message or button text falls
                // back to "确定".
                GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title, TextUtils.isEmpty(msg) ? "确定" : msg, TextUtils.isEmpty(btnText) ? "确定" : btnText);
            }
        });
    }
}
