/*
 * Receives AsyncTaskExecutor outcomes on the UI thread, tagged with request type.
 */
package com.yl.signature.shan;

public interface AsyncTaskListener {
	public void onAsyncTaskSuccess(int type, int index, Object result);
	public void onAsyncTaskConnectionAborted(int type, int index);
	public void onAsyncTaskFailure(int type, String message);
}
