/*
 * Starts a new AsyncTaskExecutor for url with no extra object and index 0, so this path always
 * reports index 0 to the listener.
 */
package com.yl.signature.shan;

import android.content.Context;

public class AsyncTaskManager {
	
	public static void requestAccessInternet(Context context, 
			AsyncTaskListener asyncTaskLisenter, int Type, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object [] objects = {context, url, null, asyncTaskLisenter, Type, 0};
		mAsyncTask.execute(objects);
	}
}
