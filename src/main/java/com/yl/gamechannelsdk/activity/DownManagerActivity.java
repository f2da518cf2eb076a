/*
 * Lists the download records read from DBService. Each record's status is derived from the
 * installed-app state and from running entries in ContentData.blackThread, and each logo is
 * fetched in the background with the list refreshed afterwards. A DownThreadListener thread shares
 * the games list and handler and posts messages whose arg1 indexes games; the handler edits or
 * removes that entry. Leaving the screen by back or destroy clears the thread's isStart flag. From
 * the second onResume on, installed packages are matched against IndexActivity.gameall to refresh
 * ContentData.content_mapAllApp.
 */
package com.yl.gamechannelsdk.activity;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.DownManagerAdapter;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.DownThreadListener;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.signature.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownManagerActivity extends BaseActivity {
	private static String TAG = "DownManagerActivity";
	/**
	 * Shared by every Pic_DownLoad task. It becomes true when the logo URL is already a key of
	 * imageGameCache.
	 */
	private boolean flag = false;// 判断游戏图片是否在缓存中
	private List<GameDownTable> games = null;
	private ListView lst = null;
	private LinearLayout iv_back;
	private DownManagerAdapter downManagerAdapter;
	/**
	 * These values are message codes for the handler below; arg1 of each message is an index into
	 * games.
	 */
	public final static int CHNAGE_LIST = 2;
	public final static int CHANGE_GONE = 3;
	public final static int CHANGE_STOP = 4;
	public final static int CHANGE_INSTART = 5;
	public final static int CHANGE_START = 6;
	public final static int CHANGE_DELETE = 7;
	public final static int CHANGE_TRUE = 16;
	public final static int DELETE_ITEM = 22;
	public int DOWN_SUCCESS = 1;
	private DownThreadListener threadListener;
	private TextView showlst;
	private List<String> isDownLst = null;
	/**
	 * For CHANGE_GONE, CHANGE_STOP and CHANGE_TRUE only the entry changes, so the row shows the
	 * change at the next updateList.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Ignored once the activity is finishing, so the adapter is not refreshed after the
			// user has left.
			case CHNAGE_LIST:
				if (DownManagerActivity.this == null
						|| DownManagerActivity.this.isFinishing())
					return;
				updateList();
				break;
			case CHANGE_GONE:
				int count = msg.arg1;
				games.get(count).setStatus("3");

				break;
			case CHANGE_STOP:
				int count1 = msg.arg1;
				games.get(count1).setStatus("4");
				break;

			// The name is read for the toast before the removal, because afterwards the same index
			// points to the next record.
			case CHANGE_DELETE:
				int count2 = msg.arg1;
				Toast.makeText(
						DownManagerActivity.this,
						"删除"
								+ games.get(count2)
										.getGame_name() + "下载任务成功！",
						Toast.LENGTH_LONG).show();
				games.remove(count2);
				break;

			case CHANGE_TRUE:
				int count3 = msg.arg1;
				GameDownTable g = games.get(count3);
				if (g != null) {
					g.setCanDown(true);
				}
				break;
			case DELETE_ITEM:
				int countaa = msg.arg1;
				// Under the list's lock, as DownThreadListener copies the list under it.
				synchronized (games) {
					games.remove(countaa);
				}
				downManagerAdapter.setData(games);
				downManagerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData runs first because initView tests games for emptiness and initViewData hands
		// games to the adapter. The two lists created last are used only by getIntoGame, which
		// first runs on a later onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_activity);
		initData();
		initView();
		initViewData();
		initEvent();
		gamenow = new ArrayList<Map<String, GameBean>>();
		mapapp = new ArrayList<GameBean>();
	
	}


	/**
	 * Stays false until the first onResume, so the first resume skips the package scan and every
	 * later resume runs it.
	 */
	private boolean isFirst = false;
	@Override
	protected void onDestroy() {
		if (threadListener != null) {
			Log.i(TAG, "暂停线程监听!");
			threadListener.isStart = false;
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			getIntoGame();//游戏更新
		}else{
			isFirst = true;
		}
		
		// The null check inside keeps one listener thread per activity instance, even across
		// repeated resumes.
		startThreadListener();
	}


	private List<Map<String, GameBean>> gamenow;
	private List<GameBean> mapapp;
	/**
	 * Keeps installed packages whose versionName is non-null and which are keys of
	 * IndexActivity.gameall. Each match goes into mapapp and into a one-entry map in gamenow. An
	 * exception is printed and leaves the partial results in place.
	 */
	private void getIntoGame() {
		List<PackageInfo> packs = null;
		try {
			packs = getPackageManager().getInstalledPackages(0);
			int count = packs.size();
			if (mapapp != null) {
				mapapp.clear();
			}
			if (mapapp != null) {
				gamenow.clear();
			}
		
			for(int i = 0;i<count;i++){
				PackageInfo p = packs.get(i);
				if(p.versionName != null){
					String  name = p.packageName;
					if (IndexActivity.gameall.get(name) != null) {
						mapapp.add(IndexActivity.gameall.get(name));
						Map<String,GameBean> mm = new HashMap<String, GameBean>();
						mm.put(p.packageName, IndexActivity.gameall.get(name));
						gamenow.add(mm);
					}
				
				}
			}
			
			// A scan with no match leaves the previous contents of content_mapAllApp unchanged.
			if (mapapp != null && mapapp.size() > 0) {
				ContentData.content_mapAllApp.clear();
				ContentData.content_mapAllApp.addAll(mapapp);
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startThreadListener() {
		if (threadListener == null) {
			threadListener = new DownThreadListener(handler, context, games,
					true);
			threadListener.start();
		}
	}

	private void initThread() {
	}

	/**
	 * Each key is recorded in a fresh isDownLst and its thread is asked to stop before the map is
	 * emptied.
	 */
	public void stopOtherThread() {
		isDownLst = new ArrayList<String>();
		for (Object obj : ContentData.blackThread
				.entrySet()) {
			Map.Entry en = (Map.Entry) obj;
			BlackThread bt = (BlackThread) en.getValue();
			isDownLst.add(en.getKey().toString());
			bt.doStop();

			ContentData.blackThread
					.remove(en.getKey().toString());
		}
		
		ContentData.blackThread.clear();

	}
	
	
	/**
	 * The placeholder text shows when games is null or empty; otherwise the list shows.
	 */
	@Override
	public void initView() {
		showlst = (TextView) findViewById(R.id.showlst);
		super.initView();
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		lst = (ListView) findViewById(R.id.lst);

		if (games == null || games.size() == 0) {
			showlst.setVisibility(View.VISIBLE);
			lst.setVisibility(View.GONE);
		} else {
			showlst.setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The button is disabled first, so further taps are ignored while finish takes effect.
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_back.setEnabled(false);
				
				if (threadListener != null) {
					Log.i(TAG, "暂停线程监听!");
					threadListener.isStart = false;
				}
				finish();
			}
		});

	}

	@Override
	public void initViewData() {
		super.initViewData();

		lst.setDivider(null);
		downManagerAdapter = new DownManagerAdapter(this, games, dbService,
				handler);
		lst.setAdapter(downManagerAdapter);
	}

	/**
	 * Statuses are corrected before the adapter is built, so the first draw already shows them.
	 */
	@Override
	public void initData() {
		super.initData();
		games = dbService.queryAll();
		BackGameCompare(games);

	}
	
	public void updateList() {
		downManagerAdapter.setData(games);
		downManagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * An app status of 1, 2 or 3 is copied as the matching string, while 0 or any other value
	 * keeps the stored one. A running thread under the game id then overrides it with "4", so
	 * status 2 plus a thread ends as "4".
	 */
	public void BackGameCompare(List<GameDownTable> games){
	    for(int i =0;i<games.size();i++){
	    	GameDownTable g = games.get(i);
	    	int result = ContentData.getAppStatus(this,
					g.getGame_package());
	    	if (result != 0) {
					if (result == 1) {
						g.setStatus("1");
					} else if(result == 2){
						g.setStatus("2");
					} else if (result == 3) {

						g.setStatus("3");

					}
	    	}
	    	if(ContentData.blackThread.get(g.getGameId()) != null){
	    		g.setStatus("4");
	    	}
	    	
	    	// One image task starts per record, and each refreshes the list when it ends.
	    	new Pic_DownLoad(g.getGameId(),g.getGame_logo()).execute();
	    	
	    }
	}

	private boolean isInstall(String game_package) {
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);

			if (p.versionName == null) {
				continue;
			}
			String appPackage = p.packageName;
			if (appPackage.equals(game_package)) {
				break;
			}
		}
		return true;

	}
	
	
	
	
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
	}
	
	
	/**
	 * The constructor supplies the id and URL, so execute is called with no parameters.
	 */
	class Pic_DownLoad extends AsyncTask<String, Integer, Bitmap>{
		private String id;
		private String imageUrl;
		
		public Pic_DownLoad(String id, String imageUrl){
			this.id = id;
			this.imageUrl = imageUrl;
			
		} 

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.e(TAG, "下载图片中。。。。。");
			// With external storage mounted the download goes through ContentData.myPicDown.
			// Without it, the bitmap is kept only in the in-memory cache.
			if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {//内存有内存卡
				ContentData.myPicDown(imageUrl, false);
			}else{//内存卡不存在
				flag = false;
				try {
					if (imageUrl != null) {
						if (ContentData.imageGameCache != null
								&& ContentData.imageGameCache.size() > 0) {
							if (imageUrl != null
									&& !"".equals(imageUrl)) {

								if (ContentData.imageGameCache
										.containsKey(imageUrl)) {
									flag = true;
								}
							}
						}
						// The bitmap is fetched only on a cache miss, scaled to 100x85, and stored
						// under a SoftReference so the cache cannot hold it against memory
						// pressure.
						if (!flag) {
							LoadImage ld = new LoadImage();
							Bitmap bitmap = ld.new_loadImageFromUrl(
									imageUrl);

							Bitmap scaled = Bitmap.createScaledBitmap(
									bitmap, 100, 85, true);
							ld.resBit();
							SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
									scaled);
							ContentData.imageGameCache.put(
									imageUrl, softReference);

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Always null; onPostExecute only uses completion to refresh the list.
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			updateList();
		
		}
	}
	
	

}
