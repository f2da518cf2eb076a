// Stand-in for the ads SDK's handler of one call that the ad page makes.
package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

public interface l {
	void a(Uri uri, f info, WebView view);
}
