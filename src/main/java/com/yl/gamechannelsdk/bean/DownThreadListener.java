/*
 * Polls running downloads every 1.5 seconds and updates each game row's status, current and
 * length, then posts message 2 to the handler so the screen can redraw. Progress comes from the
 * ContentData.threadSee maps written by BlackThread. Status comes from ContentData.getAppStatus,
 * then the download registry, then the installed package list, and each later source overrides the
 * earlier one. Any exception ends the polling.
 */
package com.yl.gamechannelsdk.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.yl.gamechannelsdk.define.ContentData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownThreadListener extends Thread{
	private List<GameDownTable> games;
	private Handler handler;
	private Context context;
	/**
	 * Public so another thread can clear it. The loop then exits after the pass it is in.
	 */
	public boolean isStart;
	public DownThreadListener(Handler handler,Context context,List<GameDownTable> games,boolean isStart){
		this.handler = handler;
		this.context = context;
		this.games = games;
		this.isStart = isStart;
	}
	public void run() {
		while (isStart) {
			if (games!=null&&handler!=null&&context!=null) {
				try {
					Thread.sleep(1500);
					// A copy, taken under the list's lock, so a row the screen deletes meanwhile
					// shifts no position under this loop.
					List<GameDownTable> gl;
					synchronized (games) {
						// The copy is shallow, so the setters below change the same GameDownTable
						// objects the screen holds.
						gl = new ArrayList<GameDownTable>(games);
					}
					for (int i = 0; i < gl.size(); i++) {
						Map<String,String> mm = ContentData.threadSee.get(gl.get(i).getGameId());
						// Games with no progress map keep their status and numbers unchanged.
						if (mm!=null) {
							int current = Integer.parseInt(mm.get("current"));
							int length = Integer.parseInt(mm.get("length"));
							
							int result = ContentData.getAppStatus(context, gl.get(i).getGame_package());
							
							// Results other than 0 to 3 leave the previous status in place.
							if (result == 0) {
								gl.get(i).setStatus("0");
							}
							else if (result == 1) {
								gl.get(i).setStatus("1");
							}
							else if (result == 2) {
								gl.get(i).setStatus("2");
							}else if (result == 3) {
								gl.get(i).setStatus("3");
							}
							// A registered download thread overrides the app status with "4".
							if (ContentData.blackThread.get(gl.get(i).getGameId())!=null) {
								gl.get(i).setStatus("4");
							}
							
                            // This check runs last, so an installed package with a non-null
                            // versionName ends as "2" even while a download is registered.
                            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
                            for(int m=0,count = packs.size();m<count;m++)
                            {
                                PackageInfo p = packs.get(m);
                                if (p.versionName == null) {
                                    continue;
                                }
                                if ((gl.get(i).getGame_package()).equals(p.packageName)) {
                                	gl.get(i).setStatus("2");
                                	break;
                                }
                            }
							gl.get(i).setCurrent(current+"");
							gl.get(i).setLength(length+"");
							
							
						}
						
					}
					// Message 2 is sent after every pass, whether or not anything changed.
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// A bad progress string or a null package name lands here and stops the
					// polling for good.
					isStart = false;
				}
					
			}
		}
		
	}
	
	

}
