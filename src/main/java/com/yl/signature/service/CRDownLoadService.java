/*
 * Loads the full colour-ring list and restarts itself once the list is stored. doGetAllColorRing
 * sends the request through NetManager, and handler_color_ring keeps the parsed CRTempBean list in
 * listCRTempBean. It then calls startService on this same class, and handler also does so when it
 * gets END. Since onStart has an empty body, these restarts run nothing further here.
 */
package com.yl.signature.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yl.signature.bean.CRTempBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveColorRing;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.List;

public class CRDownLoadService extends Service{

	private DownFile1 downFile;
	private SharePreferenceUtil sharePreference;
	
	private List<CRTempBean> listCRTempBean=null;
	
	private NetManager netManager=null;
	
	/**
	 * These message codes are shared with the download callbacks. handler reacts only to END (2).
	 */
	public final int START=0; //开始
	public final int DOWNLOADING=1; //下载中
	public final int END=2; //下载完成
	public final int ERROR=3;
	
	private boolean b_wificache_video=true;
	private UserInfo user=null;
	private DBService dbService;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		netManager=NetManager.getInstance();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	}
	
	/**
	 * startService on a service that is already running delivers another onStart call rather than
	 * creating a new instance.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case END:
				    getApplicationContext().startService(new Intent(getApplicationContext(), CRDownLoadService.class));
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Nothing happens here until the reply arrives; it is handled on handler_color_ring.
	 */
	public void doGetAllColorRing() {
		netManager.doGetAllColorRing(handler_color_ring);
	}
	
	
	public Handler handler_color_ring = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Result result=(Result)msg.obj;
					if(result!=null){
						 String code=result.getCode();
						 // The list is stored only when the code is "200", the data string is
						 // non-empty and parsing returns a list. Any other outcome is ignored
						 // without a message.
						 if(code.equals("200")){
							 String jsonStr = result.getData();
							 if(!TextUtils.isEmpty(jsonStr)){
							   List<CRTempBean> list=ResolveColorRing.resolveCRResult(jsonStr);
							   if(list!=null){
								   
								   //存放到全局list中
								   listCRTempBean=list;
								   //重新启动本服务
								   getApplicationContext().startService(new Intent(getApplicationContext(), CRDownLoadService.class));
								   
								   // Logs the number of entries parsed.
								   Log.i("sssssddd", list.size()+"");
							   }
							   
							 }
						 }
					}
					break;
			}
		};
	};
	

	private BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// 如果网络发生变化
				if (arg1.getAction().equals(
						ConnectivityManager.CONNECTIVITY_ACTION)) {
					
					if(!NetWorkUtil.getCurrentNetworkType(getApplicationContext()).equals("WiFi")){
						if(NetWorkUtil.getCurrentNetworkType(getApplicationContext()).equals("未知")){
						}
					}
				}
			}

	};
	
}
