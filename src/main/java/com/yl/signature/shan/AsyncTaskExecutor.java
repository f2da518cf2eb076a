/*
 * Runs one HTTP request off the UI thread and reports the outcome to an AsyncTaskListener.
 * doInBackground unpacks six positional parameters into fields, and doTask picks the fetch method
 * by mType and stores the result in mData and mHttpStatus. onPostExecute, on the UI thread, reads
 * those fields to choose the callback. A SocketTimeoutException sets STATUS_CONNECT_TIME_OUT and
 * any other exception sets STATUS_CONNECT_FAILURE, and both reach the listener as
 * onAsyncTaskConnectionAborted with type and index.
 */
package com.yl.signature.shan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.IntentUtils;

import java.net.SocketTimeoutException;

public class AsyncTaskExecutor extends AsyncTask<Object, Object, Object>{
	
	public static final int CONNECT_TIMER = 256;
	public static final int STATUS_OK = 0;
	
	public static final int STATUS_CONNECT_FAILURE = 1;
	
	public static final int STATUS_CONNECT_TIME_OUT = 2;
	
	public static final int STATUS_FAILURE = 3;
    
	private final String TAG = "AsyncTaskExecutor";
	
	private Context mContext = null;
	private int mType;
	private int mIndex;
	
	private AsyncTaskListener mAsyncTaskListener = null;
	
	private int mHttpStatus = 0;
	private String mStrURL = null;
	@SuppressWarnings("unused")
	private Object mObject = null;
	
	@SuppressWarnings("unused")
	private String mStrResult = null;
	@SuppressWarnings("unused")
	private Bitmap mBmp = null;

	private Object mData = null;
	
	/**
	 * Success passes mData to the listener as Object; its runtime type depends on which fetch
	 * doTask used for mType.
	 */
	@Override
	protected void onPostExecute(Object result) {
		
		switch (mHttpStatus) {
		case STATUS_OK:
			mAsyncTaskListener.onAsyncTaskSuccess(mType, mIndex, mData);
			break;
		case STATUS_CONNECT_FAILURE:	
		case STATUS_CONNECT_TIME_OUT:
			mAsyncTaskListener.onAsyncTaskConnectionAborted(mType, mIndex);
			break;
		case STATUS_FAILURE:
			mAsyncTaskListener.onAsyncTaskFailure(mType, null);
			break;
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(Object... params) {
		
		// Order: context, URL string, extra object, listener, Integer type, Integer index. A wrong
		// type or a null Integer throws here, outside the try, so no status is set.
		mContext = (Context)params[0];
		mStrURL = (String)params[1];
		mObject = params[2];
		mAsyncTaskListener = (AsyncTaskListener)params[3];
		mType = (Integer)params[4];
		mIndex = (Integer)params[5];
		
		try {
			doTask();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHttpStatus = STATUS_CONNECT_TIME_OUT;
		} catch (Exception e) {
			e.printStackTrace();
			mHttpStatus = STATUS_CONNECT_FAILURE;
		} 
		
		return null;
	}
	private void doTask() throws Exception
	{
		// GET_ONE_PIC_SIGN and GET_ONE_IMAGE fetch a bitmap. INSERT_CONTENT and
		// COLLECTION_IMAGE_ID fetch a string. Every other type, listed or not, goes through
		// IntentUtils.getHttpResult. STATUS_OK is set only after the fetch returns, so a throwing
		// fetch leaves the status to the catch blocks.
		switch (mType) {
		case AsyncTaskType.GET_UC_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_PIC_SIGN_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_ONE_PIC_SIGN:
			mData = HttpConnect.getHttpBitmap(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_TEXT_SIGN_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_TEXT_SIGN_BY_ID:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_ONE_IMAGE:
			mData = HttpConnect.getHttpBitmap(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_FRIENDS_BY_PHONE:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_FRIENDS_DYNAMIC:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.INSERT_CONTENT:
			mData = HttpConnect.getHttpString(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_SUBJECT_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_RECOMMEND_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.COLLECTION_IMAGE_ID:
			mData = HttpConnect.getHttpString(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_USER_TASK_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_SAVED_PIC_SIGN_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.GET_HiSTORY_PIC_SIGN_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		case AsyncTaskType.QUERY_GIFT_LIST:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		default:
			mData = IntentUtils.getHttpResult(mStrURL);
			mHttpStatus = STATUS_OK;
			break;
		}
	}
}
