/*
 * Polls one game's state every 3 seconds and tells the handler only when it changes. The state is
 * ContentData.getAppStatus for the package, replaced by 4 while a download thread is registered
 * for the game id. Each change is sent as message 17 with the state in arg1. The loop runs until
 * isStart is cleared.
 */
package com.yl.gamechannelsdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.gamechannelsdk.define.ContentData;

public class GameDetailThread extends Thread{
	/**
	 * Volatile so that clearing it from another thread is seen by the loop. The loop exits at its
	 * next check, after at most one 3-second sleep.
	 */
	public volatile boolean isStart;
	private Context context;
	private String gameId;
	private Handler handler;
	private String gamePackage;
	/**
	 * Starts at -2, a value the status never takes, so the first pass always sends a message. If
	 * the state then stays 1, no further message follows until it changes.
	 */
	private int updatMSG = -2;
	public GameDetailThread(boolean isStart,Context context,String gameId,String gamePackage, Handler handler){
		this.isStart = isStart;
		this.context = context;
		this.gameId = gameId;
		this.handler = handler;
		this.gameId = gameId;
		this.gamePackage = gamePackage;
		
	}
	public void run() {
		while (isStart) {
			// The id and package are set only in the constructor. If either is null or empty, the
			// thread just sleeps and rechecks until isStart is cleared.
			if (gameId!= null&&context!= null&&(!"".equals(gameId))&&gamePackage!=null&&(!"".equals(gamePackage))) {
				
				try {
					int result = ContentData.getAppStatus(context, gamePackage);
					
					if (ContentData.blackThread.get(gameId)!=null) {
                      
						result = 4;
					}
					Log.e("xmf_btn","-----GameDetailThread------updatMSG_btn-------" + "result is :" + result + ";updatMSG is :" + updatMSG + ";----" );
					if (result != updatMSG) {
						updatMSG = result;
						Log.e("xmf_btn","-----GameDetailThread------" + updatMSG + "_btn-------" );
						Message msg = handler.obtainMessage();
						msg.what = 17;
						msg.arg1 = result;
						handler.sendMessage(msg);
					}
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
