/*
 * Every 1.5 seconds, refreshes the status string of each GameBean in the shared list from
 * ContentData and forces "4" for games in ContentData.blackThread. After each pass it posts what 4
 * to the handler, and it runs until isStop becomes true.
 */
package com.yl.gamechannelsdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yl.gamechannelsdk.define.ContentData;

import java.util.List;

/**
 * 游戏列表的下载，安装，启动状态更新
 */
public class TypeShowThreadListener extends Thread {

	private List<GameBean> games;
	public volatile boolean isStop;
	private Context context;
	private Handler handler;

	public TypeShowThreadListener(List<GameBean> games, boolean isStop, Context context,
			Handler handler) {
		super();
		this.games = games;
		this.isStop = isStop;
		this.context = context;
		this.handler = handler;

	}

	@Override
	public void run() {
		while (!isStop) {
			try {
				if(games!=null && handler!=null && context!=null){
					Thread.sleep(1500);
					for (int i = 0; i < games.size(); i++) {
						GameBean game = games.get(i);
						int result = ContentData.getAppStatus(context, game.getGamePackage());
						// Only codes 0 to 3 are copied; any other code leaves the previous status
						// in place, so a game at "2" stays "2".
						if(result == 0){
							game.setStatus("0");
						}else if(result == 1){
							game.setStatus("1");
						}else if(result == 2){
							game.setStatus("2");
						}else if(result == 3){
							game.setStatus("3");
						}
						if(ContentData.blackThread.get(game.getId()) != null){
							game.setStatus("4");
						}
					}
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
