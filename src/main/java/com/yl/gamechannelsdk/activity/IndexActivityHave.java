/*
 * Shows a one-row grid of installed apps that also appear in a game list fetched from a server.
 * onCreate sizes the cells, resets the collections, binds the adapter to them and starts
 * QueryIndexData. That background thread fills the static gameall map keyed by package and posts
 * message 111. The handler then runs getIntoGame, which matches installed packages against
 * gameall, refills mapapp and gamenow in place and starts one logo thread per match. Each logo
 * thread posts to picHandler, which refreshes the adapter. onResume repeats the scan on every
 * resume after the first.
 */
package com.yl.gamechannelsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.IndexAdapterOpen;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.signature.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivityHave extends BaseActivity {

	private final String TAG = "IndexActivity";

	private LinearLayout layouthave = null;
	private final int NAMEHAVA = 1001;

	private GridView index_havelst;
	private IndexAdapterOpen indexAdapterOpen;

	/**
	 * Shown only while at least one matching game is installed.
	 */
	private LinearLayout index_have_LinearLayout;// 已安装的线性整体
	private TextView index_havelst_text;// 已经安装的字样

	private int indexWidth;

	private List<GameBean> mapapp;
	private List<Map<String, GameBean>> gamenow;// 一个元素里面记录了包名和服务端下行过的信息
	/**
	 * Replaced with a new map by each onCreate and written from the query thread.
	 */
	public static Map<String, GameBean> gameall;// 服务端下发的游戏信息，以包名为键

	public static final int UPDATE_BTN = 272;

	private int screenWidth, screenHeight;

	/**
	 * Number of grid columns from the last layout; a relayout happens only when a scan yields a
	 * different count.
	 */
	private int numHave = 0;
	SharedPreferences sp = null;
	String phonenum = "";

	private SpannableString msp = null;

	private int firstWidthSun = 0;
	private int secondWithSun = 0;

	private int delNum = 0;

	private boolean firstRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity_have);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Cell width: for a 1080 px wide screen this is (int)(1080/2.6) = 415 px.
		firstWidthSun = (int) (screenWidth / 2.6);
		secondWithSun = (int) (screenWidth / 4.6);

		ContentData.imageInexCache.clear();
		// 10 dp in pixels, rounded: at density 3.0 this is (int)30.5 = 30, so the adapter receives
		// cells 415 - 30 = 385 px wide.
		delNum = (int) (10 * dm.density + 0.5f);
		Log.e("xmf", "----dm.density:" + dm.density + ";firstWidthSun :"
				+ firstWidthSun + ";secondWithSun :" + secondWithSun
				+ ";delNum:" + delNum);
		phonenum = getIntent().getStringExtra("phonenum");
		// The first onResume, which follows onCreate, only sets this true and skips the scan,
		// because gameall is still empty until the query returns.
		firstRun = false;
		initView();
		initDataFirst();
		initMySetData();
		initViewData();
		initEvent();

		sp = getSharedPreferences("phonegame", Context.MODE_PRIVATE);
		// Replaces the intent extra read above with the value stored in the "phonegame"
		// preferences, or an empty string if none is stored.
		phonenum = sp.getString("phonenum", "");

		QueryIndexData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstRun) {
			getIntoGame();
			if (mapapp != null && mapapp.size() > 0) {
				if (numHave != mapapp.size()) {
					numHave = mapapp.size();
					// Grid width is one cell per game, so all columns fit on one row: for 3 games
					// and 415 px cells that is 1245 px.
					LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
							numHave * firstWidthSun,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					index_havelst.setLayoutParams(lay);
					index_havelst.setNumColumns(numHave);
					Log.e("xmf", "---index_havelst :numHave==" + numHave
							+ ";numHave*firstWidthSun:" + numHave
							* firstWidthSun);
					index_have_LinearLayout.setVisibility(View.VISIBLE);
					updateList(NAMEHAVA);
				}
			} else {
				// Resetting to 0 ensures that the next non-empty scan always triggers a relayout.
				numHave = 0;
				index_have_LinearLayout.setVisibility(View.GONE);
			}
		} else {
			firstRun = true;
		}
	}

	public void initView() {
		index_havelst = (GridView) findViewById(R.id.index_havelst);
		layouthave = (LinearLayout) findViewById(R.id.index_pro1);
		index_have_LinearLayout = (LinearLayout) findViewById(R.id.index_have_LinearLayout);

		index_havelst_text = (TextView) findViewById(R.id.index_havelst_text);

		indexWidth = 150;
	}

	public void initDataFirst() {
		index_havelst_text.setVisibility(View.GONE);

	}

	private void initMySetData() {
		// Synchronized because the query thread writes it while the UI thread reads it.
		IndexActivityHave.gameall = Collections
				.synchronizedMap(new HashMap<String, GameBean>(1));
		gameall.clear();
		gamenow = new ArrayList<Map<String, GameBean>>(1);
		gamenow.clear();
		mapapp = new ArrayList<GameBean>(1);
		mapapp.clear();
	}

	@Override
	public void initViewData() {

		// The adapter holds these same list instances, and getIntoGame clears and refills them in
		// place rather than replacing them.
		indexAdapterOpen = new IndexAdapterOpen(IndexActivityHave.this, mapapp,
				gamenow, firstWidthSun - delNum);
		index_havelst.setAdapter(indexAdapterOpen);

	}

	// 打开另外一个application
	public void startAnotherApp(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		// The launch intent is null for a package with no launcher entry; in that case nothing is
		// started.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Each gamenow entry holds exactly one package, so only the first key is launched. A position
	 * outside gamenow throws.
	 */
	public void chech(int position) {
		Map<String, GameBean> gameByPackage = gamenow.get(position);
		Iterator<Map.Entry<String, GameBean>> it = gameByPackage.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, GameBean> en = it.next();
			startAnotherApp(en.getKey().toString());
			break;
		}
	}

	/** 查询首页要展示的内容 */
	private void QueryIndexData() {
		// 1、发请求给服务器
		// 2、获取服务器返回，并判定数据格式
		// 3、解析数据，按包名存入 gameall
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				String result = "";
				// The request is posted with an empty parameter map.
				Map<String, String> pa = new HashMap<String, String>();
				try {
					String url = "http://api.gamechannel.example/igame/api/game/index.do";
					Log.e(TAG, "查询首页的数据  url = " + url);
					result = HttpConnect.postHttpString(url, pa);
					Log.e(TAG, "查询首页的数据 结果 :" + result);
					// HttpConnect reports a timeout as this literal string; in that case parsing
					// is skipped and the string is passed on to the handler.
					if (!"timeouterr".equals(result)) {
						JSONObject jo = new JSONObject(result);

						JSONObject johotGame = jo.getJSONObject("hotGame");
						// A missing "hotGame" or "gameType" throws here, before packageList is
						// read, so result becomes "erro" and nothing is stored.
						johotGame.getJSONObject("gameType");

						try {
							JSONArray ja = jo.getJSONArray("packageList");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									// Per-item try: a malformed entry is skipped while the rest
									// are still stored.
									try {
										JSONObject jobj = (JSONObject) ja
												.get(i);
										// The package name is trimmed because it is the key
										// compared with installed package names.
										GameBean mBean = new GameBean(jobj
												.getString("id"), jobj
												.getString("gameLogo"), jobj
												.getString("gameName"), "", "",
												"", "", jobj.getString(
														"gamePackage").trim());
										// A duplicate package overwrites the earlier entry.
										gameall.put(mBean.getGamePackage(),
												mBean);

									} catch (Exception ee) {
										ee.printStackTrace();
									}
									Log.e("main_xmf", "gameall is size :"
											+ gameall.size());

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					result = "erro";
					e.printStackTrace();

				}
				// Message 111 is sent on every outcome, carrying the raw result, "timeouterr" or
				// "erro".
				Message msg = new Message();
				msg.what = 111;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private void getIntoGame() {
		Log.e("xmf", "获得已经安装游戏----" + gameall.toString());
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		int count = packs.size();
		mapapp.clear();
		gamenow.clear();
		for (int i = 0; i < count; i++) {
			PackageInfo p = packs.get(i);
			// Packages whose versionName is null are never listed.
			if (p.versionName != null) {
				// 如果该包名存于服务端下发的游戏中,则将该APP显示出来。
				String name = p.packageName;
				if (gameall.get(name) != null) {
					mapapp.add(gameall.get(name));
					Map<String, GameBean> mm = new HashMap<String, GameBean>();
					mm.put(p.packageName, gameall.get(name));
					// gamenow gets one single-key map per entry at the same index as mapapp, so
					// chech(position) launches the package shown in that grid cell.
					gamenow.add(mm);

					// One logo thread is started per match on every scan, including scans from
					// onResume.
					new myThread(gameall.get(name).getId(), gameall.get(name)
							.getLogourl(), NAMEHAVA).start();
				}
			}
		}

		// An empty scan leaves ContentData.content_mapAllApp holding its previous contents.
		if (mapapp != null && mapapp.size() > 0) {
			ContentData.content_mapAllApp.clear();
			ContentData.content_mapAllApp.addAll(mapapp);
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 111:
				if (isFinishing()) {
					return;
				}
				try {
					if (IndexActivityHave.this != null
							&& !IndexActivityHave.this.isFinishing()) {
						// The loading layout is hidden whatever the result.
						layouthave.setVisibility(View.GONE);
						if (msg.obj != null
								&& "timeouterr".equals(msg.obj.toString())) {
							Toast.makeText(IndexActivityHave.this, "查询超时...",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (msg.obj != null
								&& "erro".equals(msg.obj.toString())) {
							Toast.makeText(IndexActivityHave.this,
									"查询失败，请稍后再试...", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// Only a successful result reaches the scan; the two error strings
							// each show a toast and return.
							getIntoGame();
							Log.e("main_xmf","mapapp is size :"+mapapp.size());
							if (mapapp != null && mapapp.size() > 0) {
								if (numHave != mapapp.size()) {
									numHave = mapapp.size();
									LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
											numHave * firstWidthSun,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									index_havelst.setLayoutParams(lay);
									index_havelst.setNumColumns(numHave);
									Log.e("xmf", "---index_havelst :numHave=="
											+ numHave + ";numHave*firstWidthSun:"
											+ numHave * firstWidthSun);

									index_have_LinearLayout
											.setVisibility(View.VISIBLE);
									updateList(NAMEHAVA);
								}
							} else {
								index_have_LinearLayout
										.setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Applies the same error-string checks as case 111, then only refreshes the adapter
			// without rescanning.
			case NAMEHAVA:
				if (isFinishing()) {
					return;
				}
				try {
					if (IndexActivityHave.this != null
							&& !IndexActivityHave.this.isFinishing()) {
						layouthave.setVisibility(View.GONE);
						if (msg.obj != null
								&& "timeouterr".equals(msg.obj.toString())) {
							Toast.makeText(IndexActivityHave.this, "查询超时...",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (msg.obj != null
								&& "erro".equals(msg.obj.toString())) {
							Toast.makeText(IndexActivityHave.this,
									"查询失败，请稍后再试...", Toast.LENGTH_SHORT).show();
							return;
						} else {
							updateList(NAMEHAVA);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		};
	};

	private void updateList(int type) {
		switch (type) {
		case NAMEHAVA:
			try {
				// With no matches, the text label is shown instead of refreshing the adapter.
				if (mapapp != null && mapapp.size() > 0) {
					indexAdapterOpen.setData(mapapp);
					indexAdapterOpen.notifyDataSetChanged();
					index_havelst_text.setVisibility(View.GONE);
				} else {
					index_havelst_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Loads one logo, then posts its type to picHandler so that the grid redraws.
	 */
	class myThread extends Thread {

		private String id;
		private String imageUrl;
		private int type;

		public myThread(String id, String imageUrl, int type) {
			this.id = id;
			this.imageUrl = imageUrl;
			this.type = type;
		}

		@Override
		public void run() {
			Log.e("xmf", "下载图片中。。。。。");
			String status = Environment.getExternalStorageState();
			// 判断是否有SD卡
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				ContentData.myPicDown(imageUrl, false);
			} else {
				boolean flag = false;
				try {
					if (imageUrl != null) {

						// 缓存中已有该图片则不再下载
						if(ContentData.imageInexCache!=null&&ContentData.imageInexCache.size()>0){						
							//返回了图片的地址
							if(imageUrl!=null&&!"".equals(imageUrl)){
								if (ContentData.imageInexCache
										.containsKey(imageUrl)) {
									flag=true;
								}							
							}
						}

						if(!flag){
							LoadImage ld = new LoadImage();
							// Logos are scaled to 100x100. If the loader returns null,
							// createScaledBitmap throws, the catch below handles it, and nothing
							// is cached.
							Bitmap bitmap = Bitmap.createScaledBitmap(
									ld.new_loadImageFromUrl(imageUrl), 100,
									100, true);
							ld.resBit();
							// Checked again because several threads may load the same URL at once.
							if (!ContentData.imageInexCache
									.containsKey(imageUrl)) {
								Log.e("xmf", "ContentData.imageInexCache.size is:"
										+ ContentData.imageInexCache.size()
										+ "下载结束图片url:" + imageUrl + "------bitmap is"
										+ bitmap);
								ContentData.imageInexCache.put(imageUrl,
										bitmap);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Posted on every outcome, so the grid refreshes even when the download fails.
			Message msg = new Message();
			msg.what = type;
			picHandler.sendMessage(msg);
		}
	}

	private boolean flag = false;
	/**
	 * Created on the UI thread, so updateList runs on the main thread for each finished logo
	 * thread.
	 */
	private Handler picHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				updateList(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
