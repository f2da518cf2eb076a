package com.yl.signature.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.IsFirstSharePrefernce;
import com.yl.signature.utils.NetHelp;
import com.lanlevio.api.UCSService;

/**
 * 功能:监听是否连上了云之讯
 */
public class ConnectionService extends Service {
	
	private Context mContext;
	
	private IsFirstSharePrefernce preferences;
	
	private Thread pollThread;
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext=this;
		
		Log.i("connect_listener", "云之讯连接监听开始");
		// The polling waits on its own thread. The connection check runs on the main thread
		// through handler.
		pollThread = new Thread(new ThreadStart());
		pollThread.start();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.i("connect_listener", "云之讯连接监听结束");
		if (pollThread != null) {
			pollThread.interrupt();
		}
		handler.removeMessages(1);
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		
	}
	
	class ThreadStart implements Runnable{
		public void run() {
			while(true){
				try {
					// Posts code 1 every 30 seconds. The loop ends when the thread is interrupted
					// in onDestroy; other exceptions are caught and polling goes on.
					Thread.sleep(1000*30);
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private UserInfo user;
	 Handler handler=new Handler(){
		public void handleMessage(Message msg) { 
			switch (msg.what) {
				case 1: //云之讯连接监听
					Log.i("connect_listener", "云之讯连接状态  : "+UCSService.isConnected());
					// A reconnect happens only when the client is disconnected, the network is up,
					// a client account and password are stored, isFirst() is true and the logout status is not
					// "1".
					if (!UCSService.isConnected()) {
						preferences = new IsFirstSharePrefernce(getApplicationContext());
						
						user = DBService.getInstance(mContext).selectUserInfo();
						
						if(NetHelp.isNetWorkAvailable(getApplicationContext())){  
							if (user != null && !TextUtils.isEmpty(user.getClientAccount()) && !TextUtils.isEmpty(user.getClientPwd())) { 
								if(preferences.isFirst()){
									if(!user.getLoginOutStatus().equals("1")){//如果用户没有登出
										Log.i("connect_listener","云之讯连接状态  : "+UCSService.isConnected()+" ; 重新连接云之讯");
										UCSService.connect("YOUR_APP_ID","YOUR_APP_KEY",user.getClientAccount(), user.getClientPwd());
									}
								}
							}
						}
						
					}
					break;
			}
			
		};
	};
	
}
