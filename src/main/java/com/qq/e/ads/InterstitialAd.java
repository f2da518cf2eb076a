/*
 * Loads and shows an HTML interstitial ad, either in its own activity or in a popup over the
 * current activity. The constructor checks that two activities and a service are declared, and
 * only then builds the controller. loadAd renders the controller's HTML in a new web view and
 * registers a callback that stores the landing URL and notifies the listener. show passes that URL
 * to InterstitialAdActivity, while showAsPopupWindown puts the same web view in a centered popup
 * and calls its script. The controller, web view, listener and showing flag are static, so every
 * instance shares them, and showAsPopupWindown relies on a prior loadAd for its web view.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qq.e.comm.DownloadService;

public class InterstitialAd {

    private Context context;
    private PopupWindow popupWindow;
    /**
     * Exposed through getAdWebView; each loadAd call replaces it with a fresh view.
     */
    private static com.qq.e.comm.d adWebView;
    private static m_2 adController;
    /**
     * Being static, this flag allows one showing across all instances. The show methods set it;
     * onBack, closePopupWindow, the close callback or a failed show clear it.
     */
    private static boolean isShowing = false;
    private static InterstitialAdListener adListener;
    private String landingUrl;
    /**
     * -1 equals SCREEN_ORIENTATION_UNSPECIFIED. showAsPopupWindown saves the activity's requested
     * orientation here, and closing restores it.
     */
    int requestedOrientation = -1;

    public InterstitialAd(Context context, String adId, String posId) {
        this.context = context;
        try {
            // Failures in this block are only logged, so construction still goes on to the
            // component checks below.
            if (com.qq.e.b.b.b) {
                com.qq.e.a.a_2.a();
                com.qq.e.a.a_2.a(context, adId);
                com.qq.e.a.a_2.a();
                com.qq.e.a.a_2.a("adinit", "inters");
            }
        } catch (Throwable e) {
            Log.e("gdt_mob_log", "UNKNOWN Exception", e);
        }
        // The controller is built only when InterstitialAdActivity, GdtBrowserActivity and
        // DownloadService all resolve. Each missing one leads to its own numeric call instead, and
        // the static adController keeps its earlier value, possibly null.
        try {
            Intent intent = new Intent();
            intent.setClass(context, InterstitialAdActivity.class);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                com.qq.e.comm.a_2.a(307);
            } else {
                intent.setClass(context, GdtBrowserActivity.class);
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    com.qq.e.comm.a_2.a(306);
                } else {
                    intent.setClass(context, DownloadService.class);
                    if (context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY) == null)
                        com.qq.e.comm.a_2.a(305);
                    else
                    {
                        AdSize adSize = new AdSize(300, 250, "inte");
                        adController = new m_2(context, adSize,posId);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("gdt_mob_log", "UNKNOWN Exception", e);
        }
    }

    protected static m_2 getAdController() {
        return adController;
    }

    public static WebView getAdWebView() {
        return adWebView;
    }

    public static void onBack() {
        isShowing = false;
        if (adListener != null) {
            adListener.onBack();
        }
    }

    public void closePopupWindow() {
        isShowing = false;
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(requestedOrientation);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    public void loadAd() {
        // The controller's returned string becomes the page loaded below as HTML, and the new web
        // view is bound to the same controller.
        String adHtml = adController.a(new AdRequest());
        adWebView = new com.qq.e.comm.d(adController);
        final InterstitialAd ad = this;
        // The handler is registered before the page load starts. It keeps the apurl query
        // parameter as the landing URL, then tells the static listener the ad arrived.
        adController.l().put("/receiveAdImg", new com.qq.e.comm.l() {
            @Override
            public final void a(final Uri uri, com.qq.e.comm.f info, WebView adWebView) {
                ad.landingUrl = uri.getQueryParameter("apurl");
                if (adListener != null) {
                    adListener.onAdReceive();
                }
            }
        });
        adWebView.loadDataWithBaseURL("http://e.qq.com/", adHtml, "text/html", "utf-8", null);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * The flag is set before startActivity and reset if it throws, so a failed launch does not
     * block later calls.
     */
    public synchronized void show() {
        if (!isShowing) {
            try {
                isShowing = true;
                Intent intent = new Intent();
                intent.setClass(context, InterstitialAdActivity.class);
                intent.putExtra("apurl", landingUrl);
                context.startActivity(intent);
            } catch (Throwable e) {
                isShowing = false;
                Log.e("gdt_mob_log", "UNKNOWN Exception", e);
            }
        }
    }

    public synchronized void showAsPopupWindown() {
        if (!isShowing) {
            try {
                isShowing = true;
                // The web view is detached from any earlier parent first, because a view can be
                // added to only one parent.
                popupWindow = new PopupWindow(context.getApplicationContext());
                popupWindow.setHeight(m_2.b);
                popupWindow.setWidth(m_2.a);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                WebView webView = getAdWebView();
                if (webView.getParent() != null)
                    ((ViewGroup) webView.getParent()).removeView(webView);
                popupWindow.setContentView(webView);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(false);
                final Activity activity = (Activity) context;
                // When the activity has no requested orientation, it is locked to the current one
                // while the popup is up.
                requestedOrientation = activity.getRequestedOrientation();
                if (requestedOrientation == -1) {
                    WindowManager windowManager = ((Activity) context).getWindowManager();
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    Configuration configuration = ((Activity) context).getResources().getConfiguration();
                    int orientation = configuration.orientation;
                    // For example, portrait at ROTATION_180 takes the else branch and gives
                    // REVERSE_PORTRAIT; landscape at ROTATION_270 gives REVERSE_LANDSCAPE.
                    if (orientation == 1) {
                        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                    } else if (orientation == 2) {
                        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // A null landing URL reaches the script as the text "null" through String.valueOf.
                webView.loadUrl("javascript:GDTInterstitialAd.expandAd('" + escapeJsString(String.valueOf(landingUrl)) + "');");
                final InterstitialAd ad = this;
                // The close callback undoes what this method set up: it clears the flag, restores
                // the saved orientation and drops the popup.
                adController.l().put("/closeInterstitialAd", new com.qq.e.comm.l() {
                    @Override
                    public final void a(Uri uri, com.qq.e.comm.f info, WebView view) {
                        isShowing = false;
                        activity.setRequestedOrientation(ad.requestedOrientation);
                        ad.popupWindow.dismiss();
                        ad.popupWindow = null;
                    }
                });
            } catch (Throwable e) {
                isShowing = false;
                Log.e("gdt_mob_log", "UNKNOWN Exception", e);
            }
        }
    }

}
