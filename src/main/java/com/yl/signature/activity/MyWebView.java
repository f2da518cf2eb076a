package com.yl.signature.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
	
	/**
	 * Time of the last ACTION_DOWN in ms. It starts at 0, so the first press is always passed to
	 * the WebView.
	 */
	long last_time =0;
	
	public MyWebView(Context context) {
		super(context);
	}
	
	public MyWebView(Context context, AttributeSet set) {
		super(context, set);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// 300ms 内的再次按下直接消费，其余情况交给 WebView 处理
			long current_time = System.currentTimeMillis();
			long d_time = current_time - last_time;
			System.out.println(d_time);
			if(d_time < 300)
			{
				last_time = current_time;
				ret = true;
				break;
			}
			last_time = current_time;
		// A press 300 ms or more after the previous one falls through here to the WebView.
		default:
			ret = super.onTouchEvent(event);
			break;
		}
		return ret;
	}
	
	/**
	 * Loads a link of the page's own site (host) in this view; a link to any other site goes to the
	 * system, outside this view and the JS interface that the screen adds to it.
	 */
	public void loadOwnSite(String url, String host) {
		if (host.equals(Uri.parse(url).getHost())) {
			loadUrl(url);
		} else {
			try {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
