/*
 * Polls one game's install state in the background. Every three seconds it asks ContentData for
 * the package's status, and replaces it with 4 when the game id is in ContentData.blackThread. It
 * posts a message with what 272 and the status in arg1 to the handler, but only when the value
 * differs from the last one posted. The caller starts it with isStop set to true and ends it with
 * setStop(false).
 */
package com.yl.gamechannelsdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.gamechannelsdk.define.ContentData;

public class IndexHotGameThread extends Thread {
	private String gameId;
	private String gamePackage;
	private Handler handler;
	public volatile boolean isStop;
	private Context context;
	/**
	 * Last status posted; starting at -2 means the first poll posts unless the status itself is
	 * -2.
	 */
	private int updatMSG = -2;

	public IndexHotGameThread(String gameId, String gamePackage, boolean isStop,Handler handler, Context context) {
		this.gameId = gameId;
		this.gamePackage = gamePackage;
		this.isStop = isStop;
		this.handler = handler;
		this.context = context;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGamePackage() {
		return gamePackage;
	}

	public void setGamePackage(String gamePackage) {
		this.gamePackage = gamePackage;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// The loop keeps going while the flag is true, so a thread built with false exits at once.
		while (isStop) {
			if (gameId != null && !"".equals(gameId)
					&& gamePackage != null && !"".equals(gamePackage)) {
				try {
					int result = ContentData.getAppStatus(context, gamePackage);
					if (ContentData.blackThread.get(gameId) != null) {
						result = 4;
					}
					Log.e("xmf_btn","-----IndexHotGameThread------updatMSG_btn-------result is :"+result+"" + ";updatMSG is :"+updatMSG+";----");
					if (result != updatMSG) {
						updatMSG = result;
						Log.e("xmf_btn","-----IndexHotGameThread------"+ updatMSG+ "_btn-------");
						Message msg = handler.obtainMessage();
						msg.what = 272;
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
