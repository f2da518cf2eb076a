/*
 * Downloads one game file over HTTP on its own thread and writes it into a random-access file
 * under ContentData.downSDPath, starting at the offset stored in the game's row. While running,
 * the thread registers itself in ContentData.blackThread under the game id and publishes progress
 * maps in ContentData.threadSee, which polling threads read. Another thread ends the download by
 * calling doStop, which closes the stream, or doDelete, which also marks the file for removal. The
 * finally block always closes resources and removes this thread's registry entry. It then either
 * deletes the row and file or saves the reached offset with dbservice.update.
 */
package com.yl.gamechannelsdk.bean;

import android.content.Context;
import android.util.Log;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BlackThread extends Thread {
	private static final String TAG = "BlackThread";
	private InputStream is;
	private RandomAccessFile file;
	private Context context;
	/**
	 * Offsets and sizes are ints parsed from the row's strings, so files of 2^31 bytes or more
	 * cannot be represented.
	 */
	private int start;
	private int end;
	private int current;
	private int haveCurrent;
	private String path;
	private String fileName;
	private String gameName;
	/**
	 * Written by doDelete on the caller's thread and read in run's finally block to choose between
	 * deleting and saving progress.
	 */
	private boolean isdelete = false;
	public  int DOWN_SUCCESS = 1;
	private GameDownTable game;
	private DBService dbservice;

	public BlackThread(GameDownTable game, String path, Context context,
			DBService dbservice) {
		this.game = game;
		// Integer.parseInt throws on a null or non-numeric string, so the constructor fails unless
		// the row holds plain integers.
		this.start = Integer.parseInt(game.getCurrent());
		this.end = Integer.parseInt(game.getLength());
		this.fileName = game.getFileName();
		this.context = context;
		this.gameName = game.getFileName();
		this.path = path;
		this.dbservice = dbservice;
	}

	/**
	 * Runs on the caller's thread and closes the stream that run is reading, so the read loop
	 * stops at its next read. The finally block in run then saves progress, or deletes everything
	 * if isdelete was set.
	 */
	public void doStop() {
		try {
			if (is != null) {
				Log.i(TAG, "游戏名:"+game.getGame_name()+"下载暂停!");
				is.close();
			}
		} catch (IOException e) {
			is = null;
		}
	}

	public void run() {

		HttpURLConnection conn = null;
		String fileDoc = ContentData.downSDPath;
		Log.i(TAG, "游戏名:"+game.getGame_name()+"开始下载");
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The entry is added only if none exists. If another thread already owns this game id,
			// the check inside the loop stops this one after its first chunk.
			if (ContentData.blackThread.get(game.getGameId()) == null) {
				ContentData.blackThread.put(game.getGameId(), this);
			}
			Log.i(TAG, "ContentData.blackThread:"+ContentData.blackThread.size());
			if (start != 0) {
				current  = start;
				Log.i(TAG, "开始断点续传!");
			}else{
				current =0;
			}
			if (!StringUtil.isEmpty(path)) {
				Log.i(TAG, "游戏从"+current+"开始下载,总长度:"+end);
				// The "rwd" mode writes file content straight through to storage. setLength
				// reserves the full size up front, and seek puts the write position at the resume
				// offset.
				file = new RandomAccessFile(fileDoc + "/" + fileName, "rwd");
				file.setLength(end);
				file.seek(current);
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setConnectTimeout(50000);
				conn.setRequestProperty("Charset", "UTF-8");
				// For a resume from byte 1000 of a 5000-byte file, the header reads
				// "bytes=1000-5000".
				conn.setRequestProperty("Range", "bytes=" + current + "-"
						+ end);

				is = conn.getInputStream();
				// If a resume was asked for but the server did not answer 206, the body starts at
				// byte 0. Writing it at the old offset would corrupt the file, so the download
				// restarts from 0.
				if (current != 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					current = 0;
					file.seek(0);
				}
				if (is != null) {
					int result = 0;
					byte[] bts = new byte[5*1024];
					// stop when the stream ends or doStop() dropped the stream
					while ((result = is.read(bts)) != -1 && is != null) {
						file.write(bts, 0, result);
						current += result;
						// Each game has one map holding "current" and "length" as decimal strings.
						// It is rewritten after every chunk.
						if (ContentData.threadSee.get(game.getGameId()) == null) {
							Map<String,String> mm = new HashMap<String,String>();
							mm.put("current", current+"");
							mm.put("length", end+"");
							ContentData.threadSee.put(game.getGameId(), mm);
						}else{
							Map<String,String> mm = ContentData.threadSee.get(game.getGameId());
							mm.put("current", current+"");
							mm.put("length", end+"");
							ContentData.threadSee.put(game.getGameId(), mm);
						}
						// If the registry no longer maps this game id to this thread, the download
						// stops itself.
						if (ContentData.blackThread.get(game.getGameId()) != this) {
							doStop();
						}
						Log.i(TAG, "ContentData.blackThread:"+ContentData.blackThread.size());
						Log.i(TAG, "游戏名:"+game.getGame_name()+"下载了:" + current + "一共:" + end);
					}
					Log.i(TAG, "游戏名:"+game.getGame_name()+"下载结束!");
				}else{
					Log.i(TAG, "游戏名:"+game.getGame_name()+"inputstream为空!");
				}
				
				GameDownTable g = new GameDownTable(game.getGameId(), game.getGame_name(), end+"", current+"",
						game.getFileName(),game.getGame_logo(),game.getGame_package(),game.getGame_path());
				    dbservice.update(g);
			}			
		} catch (Exception e) {
			// A network failure keeps current at the last written byte count, so the finally block
			// saves a point that can be resumed.
			e.printStackTrace();
			Log.i(TAG, "网络连接不稳定，关闭游戏"+game.getGame_name()+"的下载，已经下载了:" + current+";一共"+end);
			
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (file != null) {
					file.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception exT) {
				exT.printStackTrace();
			}
			// This thread's own entry is removed whether the download finished, failed or was stopped.
			if (ContentData.blackThread.get(game.getGameId()) == this) {
				ContentData.blackThread.remove(game.getGameId());
			}
			Log.i(TAG, "ContentData.blackThread:"+ContentData.blackThread.size());
			// The delete branch removes both the row and the partial file. Otherwise the saved
			// current lets the next BlackThread built from the row resume from it.
			if (isdelete) {
				dbservice.deleteDownTableById(game);
				File f = new File(ContentData.downSDPath+"/"+game.getFileName());
				if (f.exists()) {
					f.delete();
				}
			} else {
				GameDownTable g = new GameDownTable(game.getGameId(), game.getGame_name(), end+"", current+"",
						game.getFileName(),game.getGame_logo(),game.getGame_package(),game.getGame_path());
				    dbservice.update(g);
			}
		}

	}

	public void doDelete() {
		// The flag is set before stopping so the finally block in run sees it.
		isdelete = true;
		doStop();
	}
}
