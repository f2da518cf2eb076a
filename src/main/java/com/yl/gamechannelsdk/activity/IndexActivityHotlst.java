/*
 * Builds and fills the hottest-games row. On creation it sizes the cells from the screen width,
 * sets up an adapter over an empty list and starts one background thread. That thread posts the
 * index request and parses hotGameList. Each parsed game is added to the list through mHandler on
 * the main thread, and each icon is fetched by its own myThread, which reports to picHandler. Both
 * handlers end in updateList, which either pushes the list into the adapter or shows the empty
 * text.
 */
package com.yl.gamechannelsdk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.HotlstAdapter;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.signature.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页--最热游戏
 */
public class IndexActivityHotlst extends BaseActivity {

	private final String TAG = "IndexActivity";

	public static final int UPDATE_BTN = 272;

	// 首页
	private FrameLayout index_hot_showmore;
	private GridView index_hotlst;// 最热游戏
	private List<GameBean> hotgames = null;// 最热游戏
	private LinearLayout layouthot = null;// 最热游戏进度条
	private final int NAMEHOT = 1002;// 最热游戏
	private int numHot = 0;

	// 适配器
	private HotlstAdapter index_hotlstAdapter;

	// 判断其上是否有缓存的图片
	private boolean flag = false;

	private TextView index_hotlst_text;

	SharedPreferences sp = null;
	String phonenum = "";

	private int firstWidthSun = 0;// 长
	private int secondWithSun = 0;// 宽
	private int delNum = 0;// 平衡差值
	private int screenWidth;
	private int screenHeight;
	private Animation animationScale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity_holst);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Cell widths depend only on screen width: a 1080 px screen gives 1080 / 2.6 = 415 for
		// firstWidthSun and 1080 / 4.6 = 234 for secondWithSun.
		firstWidthSun = (int) (screenWidth / 2.6);
		secondWithSun = (int) (screenWidth / 4.6);
		// The icon cache is static in ContentData. Clearing it here drops icons cached by any
		// earlier screen, so they are fetched again.
		ContentData.imageInexCache.clear();
		// Ten density-independent pixels rounded to whole pixels: density 3.0 gives (int)(30 +
		// 0.5) = 30.
		delNum = (int) (10 * dm.density + 0.5f);
		Log.e("xmf", "----dm.density:" + dm.density + ";firstWidthSun :"
				+ firstWidthSun + ";secondWithSun :" + secondWithSun
				+ ";delNum:" + delNum);
		// Replaced further down by the value stored in the phonegame preferences.
		phonenum = getIntent().getStringExtra("phonenum");
		ContentData.createMyfile();
		initView();
		initDataFirst();
		// Must run before initViewData, because the adapter is built over this same list object
		// and the query thread adds to it later; if this ran afterwards the adapter would get
		// null.
		initMySetData();
		initViewData();
		initEvent();

		sp = getSharedPreferences("phonegame", MODE_PRIVATE);
		phonenum = sp.getString("phonenum", "");
		// Started last, once the views and the adapter exist, because results reach them through
		// mHandler.
		QueryIndexData();
	}

	@Override
	public void initView() {
		index_hot_showmore = (FrameLayout) findViewById(R.id.index_hot_showmore);

		index_hotlst = (GridView) findViewById(R.id.index_hotlst);
		layouthot = (LinearLayout) findViewById(R.id.index_pro2);
		index_hotlst_text=(TextView)findViewById(R.id.index_hotlst_text);
		indexWidth = 150;
	}

	@Override
	public void initDataFirst() {
		// The empty text stays hidden until a finished query leaves the list empty.
		index_hotlst_text.setVisibility(View.GONE);
	}

	private void initMySetData() {
		hotgames = new ArrayList<GameBean>(1);
		hotgames.clear();
	}

	@Override
	public void initViewData() {
		// Each cell is given secondWithSun minus delNum, for example 234 - 30 = 204 px, while the
		// grid reserves the full secondWithSun for each column.
		index_hotlstAdapter = new HotlstAdapter(IndexActivityHotlst.this,
				hotgames, dbService, secondWithSun - delNum);
		index_hotlst.setAdapter(index_hotlstAdapter);
	}

	@Override
	public void initEvent() {
		index_hot_showmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(IndexActivityHotlst.this,
						TypeGameActivity.class);
				// This screen passes type "0"; the recommended-games screen passes "1".
				it.putExtra("type", "0");
				startActivity(it);
			}
		});

	}

	/**
	 * Opens another installed app by package name, and does nothing when the package manager
	 * returns no launch intent for it.
	 */
	public void startAnotherApp(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 查询首页的数据
	 */
	private void QueryIndexData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A short pause before the request; an interrupt is ignored and the request
					// still goes out.
					Thread.sleep(100);
				} catch (Exception e) {

				}
				String result = "";
				// The request is posted with an empty parameter map.
				Map<String, String> pa = new HashMap<String, String>();
				try {
					Log.e(TAG, "查询首页的数据  url = https://www.gamehub.example/igame/api/game/index.do");
					result = HttpConnect.postHttpString("https://www.gamehub.example/igame/api/game/index.do",
							pa);
					Log.e(TAG, "查询首页的数据 结果 :" + result);
					// HttpConnect reports a timeout as "timeouterr". Then nothing is parsed and the
					// timeout is passed on to the handler.
					if (!"timeouterr".equals(result)) {
						JSONObject jo = new JSONObject(result);
						// hotGame and its gameType must be present. If either is missing the outer
						// catch runs and sends an error message.
						JSONObject johotGame = jo.getJSONObject("hotGame");
						JSONObject gameType = johotGame
								.getJSONObject("gameType");
						try {
							// Missing, empty or filled, the list always ends in one NAMEHOT
							// message, so the empty text can show.
							JSONArray ja = jo.getJSONArray("hotGameList");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jobj = (JSONObject) ja.get(i);
									// This lookup is outside the per-entry try, so a game without
									// gameType ends the loop. The catch below then still sends one
									// NAMEHOT message, and the entries already queued are kept.
									JSONObject joGameType = jobj
											.getJSONObject("gameType");
									GameBean mBean;
									try {
										// The hot score is the sum of hotPoint and bogusHotPoint,
										// so "120" and "30" give "150". A missing key or a
										// non-numeric value throws, and the catch below drops only
										// this entry.
										mBean = new GameBean(
												jobj.getString("id"),// 0id
												jobj.getString("gameLogo"),// 1logourl
												jobj.getString("gameName"),// 2groupname
												joGameType.getString("displayRef"),// 3
																					// type
																					// 类型
												(Integer.parseInt(jobj
														.getString("hotPoint")) + Integer
														.parseInt(jobj
																.getString("bogusHotPoint")))
														+ "",// 4hotscore
												jobj.getString("price"),// 5price
												jobj.getString("gameUrl"),// 6apkurl
												jobj.getString("gamePackage")
														.trim()// 7packageName
										);

										// Added on the main thread, in order, after the earlier
										// entries.
										final GameBean added = mBean;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												hotgames.add(added);
											}
										});

										// One download thread per game. Each one triggers another
										// updateList through picHandler, so the grid refreshes as
										// icons arrive.
										new myThread(mBean.getId(), mBean
												.getLogourl(), NAMEHOT).start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// This message is queued on the same main-thread queue after every
								// add runnable, so the handler sees the complete list.
								Message msg = new Message();
								msg.what = NAMEHOT;
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = NAMEHOT;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = NAMEHOT;
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = NAMEHOT;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A marker that the handler turns into a failure toast.
					result = "erro";
					Message msg = new Message();
					msg.what = NAMEHOT;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
				// Sent on every path; the handler does nothing for what 111.
				Message msg = new Message();
				msg.what = 111;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

		}).start();
	}

	private int indexWidth;

	/**
	 * Runs on the main thread. For NAMEHOT it hides the progress bar, then either toasts a timeout
	 * or a failure and stops, or resizes the grid and refreshes the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				break;
			case NAMEHOT:
				// Drops results that arrive after the activity has begun finishing.
				if (IndexActivityHotlst.this == null
						|| IndexActivityHotlst.this.isFinishing()) {
					return;
				}
				try {
					layouthot.setVisibility(View.GONE);
					// The timeout and failure cases return before updateList, so the empty text is
					// not shown for them.
					if (msg.obj != null
							&& "timeouterr".equals(msg.obj.toString())) {
						Toast.makeText(IndexActivityHotlst.this, "查询超时...",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (msg.obj != null
							&& "erro".equals(msg.obj.toString())) {
						Toast.makeText(IndexActivityHotlst.this, "查询失败，请稍后再试...",
								Toast.LENGTH_SHORT).show();
						return;
					} else if (hotgames != null && hotgames.size() > 0) {
						// The grid is resized only when the count has changed. For example, 5
						// games at 234 px make a grid 1170 px wide with 5 columns, laid out as a
						// single row.
						if (numHot != hotgames.size()) {
							numHot = hotgames.size();
							LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
									secondWithSun * numHot,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							index_hotlst.setLayoutParams(lay);
							index_hotlst.setNumColumns(numHot);
							Log.e("xmf", "---index_hotlst :numHot==" + numHot
									+ ";numHot*secondWithSun:"
									+ (secondWithSun * numHot));
						}
					}
					updateList(NAMEHOT);
				} catch (Exception e) {
					e.printStackTrace();
				}

			default:
				break;
			}
		}
	};

	/**
	 * 更新界面数据
	 */
	private void updateList(int type) {
		switch (type) {
		case NAMEHOT:
			try {
				
				if (hotgames != null && hotgames.size() > 0) {
					index_hotlstAdapter.setData(hotgames);
					index_hotlstAdapter.notifyDataSetChanged();
					index_hotlst_text.setVisibility(View.GONE);
				}else{
					index_hotlst_text.setVisibility(View.VISIBLE);
				}
							
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下载游戏图标的线程，完成后通知刷新列表
	 */
	class myThread extends Thread {
		private String imageUrl;
		private String id;
		private int type;

		public myThread(String id, String imageUrl, int type) {
			this.id = id;
			this.imageUrl = imageUrl;
			this.type = type;
		}

		@Override
		public void run() {
			Log.e("xmf", "下载图片中。。。。。");
			// When external storage is mounted, the icon is handed to ContentData.myPicDown and
			// nothing is cached here; otherwise it is kept in the in-memory cache.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ContentData.myPicDown(imageUrl, false);// 下载图片到本地
			} else {

				boolean flag = false;

				try {
					if (imageUrl != null) {

						// The download is skipped when this URL is already in the cache.
						if (ContentData.imageInexCache != null
								&& ContentData.imageInexCache.size() > 0
								&& imageUrl != null && !"".equals(imageUrl)
								&& ContentData.imageInexCache
										.containsKey(imageUrl)) {
							flag = true;
						}

						if (!flag) {
							// 从网上下载图片到内存中
							LoadImage ld = new LoadImage();
							Bitmap bitmap = ld.new_loadImageFromUrl(imageUrl);
							// Every downloaded icon is scaled to 100 x 100 before caching,
							// whatever its source size.
							bitmap = Bitmap.createScaledBitmap(bitmap, 100,
									100, true);

							ld.resBit();
							// Checked again because another icon thread may have stored this URL
							// during the download; the first bitmap stored is kept.
							if (!ContentData.imageInexCache
									.containsKey(imageUrl)) {
								Log.e("xmf",
										"ContentData.imageInexCache.size is:"
												+ ContentData.imageInexCache
														.size() + "下载结束图片url:"
												+ imageUrl + "------bitmap is"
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

			// Sent whether or not the download succeeded, so every icon thread causes one list
			// refresh.
			Message msg = new Message();
			msg.what = type;
			picHandler.sendMessage(msg);
		}
	}

	/**
	 * Turns each icon message into an updateList call on the main thread, using the list type the
	 * thread carried.
	 */
	private Handler picHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				updateList(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
