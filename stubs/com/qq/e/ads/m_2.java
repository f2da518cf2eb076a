// Stand-in for the ads SDK's ad controller: no ad network here, so every request gets an empty page and no ad arrives.
package com.qq.e.ads;

import android.content.Context;

import com.qq.e.comm.l;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
	/** Popup width and height in pixels, from the last controller's ad size. */
	public static int a = 300;
	public static int b = 250;

	private final Context context;
	private final Map<String, l> handlers = new HashMap<String, l>();

	public m_2(Context context, AdSize size, String posId) {
		this.context = context;
		a = size.width;
		b = size.height;
	}

	public Context getContext() {
		return context;
	}

	/** The HTML of the ad page for request. */
	public String a(AdRequest request) {
		return "<html><body></body></html>";
	}

	/** Handlers of the calls the ad page makes, by path. */
	public Map<String, l> l() {
		return handlers;
	}
}
