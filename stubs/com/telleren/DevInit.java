// Stand-in for the offer-wall SDK: no offer wall here, so no download earns points.
package com.telleren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DevInit {
	public static void download(Context context, String appName, AdType type, final OnAddPointsListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.addPointsFailed("offer wall unavailable");
			}
		});
	}
}
