/*
 * Turns download results into broadcasts with the action "com.yl.cr.down.action". END sends "type"
 * "2" and ERROR sends "3", both with currentCRBean under "cr_bean". Other codes broadcast nothing.
 */
package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.yl.signature.bean.CRTempBean;
import com.yl.signature.net.DownFile1;

public class CRDownService extends Service{

	private DownFile1 downFile;
	
	private CRTempBean currentCRBean=null;
	
	public final int START=0; //开始
	public final int DOWNLOADING=1; //下载中
	public final int END=2; //下载完成
	public final int ERROR=3;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
    public void onStart(Intent intent, int startId) {
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			// A new Intent is built for each message, so extras from one result never carry over
			// to the next.
			Intent intent_update=new Intent("com.yl.cr.down.action");
			
			switch (msg.what) {
				case END:
					intent_update.putExtra("type","2");
					intent_update.putExtra("cr_bean", currentCRBean);
					getApplicationContext().sendBroadcast(intent_update);
					break;
				case ERROR:
					intent_update.putExtra("type","3");
					intent_update.putExtra("cr_bean", currentCRBean);
					getApplicationContext().sendBroadcast(intent_update);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
}
