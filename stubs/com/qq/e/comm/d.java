// Stand-in for the ads SDK's web view that shows an ad page.
package com.qq.e.comm;

import android.webkit.WebView;

import com.qq.e.ads.m_2;

public class d extends WebView {
	public d(m_2 controller) {
		super(controller.getContext());
	}
}
