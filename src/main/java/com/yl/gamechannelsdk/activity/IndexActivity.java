/*
 * Shows a game index screen with one featured game, a row of installed catalogue games, and rows
 * of hot and recommended games, plus one button that downloads, pauses, installs or launches the
 * featured game. onCreate sizes the grid columns from the screen width and builds empty lists and
 * adapters. A background thread then fetches the index JSON, parses it into beans, and posts each
 * list addition to mHandler, so the shared lists change only on the main thread. Messages on
 * mHandler (111, NAMEHOT, NAMEREM, NAMEHAVA, 12, UPDATE_BTN) resize the grids, refresh the
 * adapters and set the button. myThread fetches logos and signals picHandler to redraw a list. The
 * button's visible text doubles as its state, read back in onClick.
 */
package com.yl.gamechannelsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.HotlstAdapter;
import com.yl.gamechannelsdk.adapter.IndexAdapterOpen;
import com.yl.gamechannelsdk.adapter.RemlstAdapter;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.bean.HotGame;
import com.yl.gamechannelsdk.bean.IndexHotGameThread;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.dialog.CommonOntButDialog;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.signature.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The featured game is held in hotGame; the three grids are backed by mapapp, hotgames and
 * remgames, which the adapters keep by reference and which are mutated in place.
 */
public class IndexActivity extends BaseActivity {
	private final String TAG = "IndexActivity";
	private ImageView index_bg1;
	private LinearLayout iv_back;
	private TextView index_tv_type;
	private TextView index_tv_down;
	private TextView hotgame_detail;
	private TextView index_tv_price;
	private TextView btnConfirm ;
	private TextView index_down;

	private GridView index_hotlst;// 热门游戏
	private GridView index_remlst;// 推荐游戏
	private GridView index_havelst;// 已安装游戏
	private IndexAdapterOpen indexAdapterOpen;
	private HotlstAdapter index_hotlstAdapter;
	private RemlstAdapter index_remlstAdapter;

	/**
	 * Each entry is a one-entry map from package name to bean, kept in the same order as mapapp,
	 * so chech can index it by grid position.
	 */
	private List<Map<String, GameBean>> gamenow;// 本地已经安装的好用游戏
	/**
	 * Keyed by trimmed package name and filled from packageList on the main thread; getIntoGame
	 * matches installed packages against these keys. It is static, so each onCreate replaces it
	 * for every reader.
	 */
	public static Map<String, GameBean> gameall;// 网络上的所有可用游戏
	private List<GameBean> mapapp;// 已安装信息
	private List<GameBean> hotgames = null;// 热门游戏
	private List<GameBean> remgames = null;// 推荐游戏
	private LinearLayout layouthave = null;// 已安装游戏布局
	private LinearLayout layouthot = null;// 热门游戏布局
	private LinearLayout layoutrem = null;// 推荐游戏布局 

	/**
	 * These codes serve as mHandler message codes, as the myThread type, and as updateList
	 * selectors, so the three uses must stay in step.
	 */
	private final int NAMEHAVA = 1001;// 已安装游戏的消息标志
	private final int NAMEHOT = 1002;// 热门游戏的消息标志
	private final int NAMEREM = 1003;// 推荐游戏的消息标志

	private int screenWidth;
	private int screenHeight;
	private FrameLayout index_rem_showmore;
	private FrameLayout index_hot_showmore;

	private LinearLayout index_have_LinearLayout;
	/**
	 * Column counts last applied to each grid; a grid is resized only when its list size differs
	 * from this value.
	 */
	private int numHave = 0;
	private int numHot = 0;
	private int numRem = 0;
	private boolean flag = false;
	public static final int UPDATE_BTN = 0x110;
	/**
	 * Null until the index response is parsed on the fetch thread, then read on the main thread by
	 * the click and button handlers.
	 */
	private HotGame hotGame = null;
	private Drawable oneDrawable = null;// 单独一个图片

	private TextView index_havelst_text;// 已安装文本框
	private TextView index_hotlst_text;// 热门文本框
	private TextView index_remlst_text;// 新品文本框

	private IndexHotGameThread indexHotGameThread;
	/**
	 * The first onResume, right after onCreate, finds false and only sets it true, because message
	 * 111 builds the installed row then; every later resume rescans installed packages.
	 */
	private boolean firstRun = false;// 首次运行标志
	private ContentData.QueryBitmap_Sd qsd = null;
	SharedPreferences sp = null;
	String phonenum = "";
	
	private	SpannableString msp=null;
	
	private int indexWidth;
	/**
	 * 已安装游戏每一列的宽度
	 */
	private int firstWidthSun=0;
	/**
	 * For the same 1080 px screen, 1080 / 4.6 = 234.78, truncated to 234 px per hot or recommended
	 * column.
	 */
	private int secondWithSun=0;
	/**
	 * 10 dp converted to pixels and subtracted from each column width to give the adapter item
	 * width.
	 */
	private int delNum=0;
	/**
	 * 温馨提示 是否显示标记
	 */
	private boolean tishiFlag=false;
	/**
	 * Same service object as the inherited dbService; downApkThread reads and writes download rows
	 * through it.
	 */
	private DBService dbservice;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_activity1);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕分辨率
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Integer division is avoided here: screenWidth is promoted to double before the cast
		// truncates.
		firstWidthSun=(int)((screenWidth/2.6));
		tishiFlag=false;
		secondWithSun=(int)((screenWidth/4.6));
		// Empties the shared in-memory logo cache, so this instance downloads its logos afresh.
		ContentData.imageInexCache.clear();
		// Worked example: with density 3.0, 10 * 3.0 + 0.5 = 30.5 is cast to 30 px, so installed
		// items get 415 - 30 = 385 px on a 1080 px screen.
		delNum =(int) (10 * dm.density + 0.5f);
		Log.e("xmf", "----dm.density:"+dm.density+";firstWidthSun :"+firstWidthSun+";secondWithSun :"+secondWithSun+";delNum:"+delNum);
		share = this.getSharedPreferences(
				"superaixiubase", Context.MODE_PRIVATE);
	   // The stored phone number defaults to an empty string; it is sent with the index query and
	   // with the download report.
	   phonenum = share.getString(
				"sharedphonenum", "");
		
		ContentData.createMyfile();
		dbservice=dbService;
		// Order matters: views must be found before initDataFirst sets their state, and the lists
		// must exist before initViewData hands them to the adapters.
		initView();
		initDataFirst();
		initMySetData();
		initViewData();
		initEvent();

		firstRun = false;
		// Copies the phone number into a second preferences file under the key "phonenum".
		sp = this.getSharedPreferences("phonegame", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString("phonenum", phonenum);
		et.commit();
		// Waits 100 ms and calls QueryIndexData, which starts its own worker thread, so this
		// thread ends right away; any exception here is discarded.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(100);
					QueryIndexData();

				} catch (Exception e) {

				}

			}
		}).start();

	}
	@Override
	protected void onPause() {
		// Clears isStop and drops the reference, so the next onResume creates and starts a fresh
		// IndexHotGameThread.
		if (indexHotGameThread != null) {
			indexHotGameThread.isStop = false;
			indexHotGameThread = null;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The new thread is given mHandler. If the featured game is already parsed it gets the
		// game's id and package now; otherwise QueryIndexData passes them once parsing finishes.
		if (indexHotGameThread == null) {
			indexHotGameThread = new IndexHotGameThread(null, null, true,
					mHandler, this);
			if (hotGame != null) {
				indexHotGameThread.setGameId(hotGame.getHotgameid());
				indexHotGameThread.setGamePackage(hotGame.getGamePackege());
			}
			indexHotGameThread.start();
		}
		
		if (firstRun) {
			// 刷新已安装游戏和空间布局的高度

			getIntoGame();

			// Picks up games installed or removed while another screen was in front.
			if (mapapp != null && mapapp.size() > 0) {

				// The grid is made numHave * firstWidthSun wide with one column per game, so each
				// game sits in its own column in one row. Layout and adapter refresh happen only
				// when the count differs from the last applied one.
				if (numHave != mapapp.size()) {
					numHave = mapapp.size();
					LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
							numHave * firstWidthSun, LinearLayout.LayoutParams.WRAP_CONTENT);
					index_havelst.setLayoutParams(lay);
					index_havelst.setNumColumns(numHave);
					Log.e("xmf", "---index_havelst :numHave=="+numHave+";numHave*firstWidthSun:"+numHave*firstWidthSun);
					index_have_LinearLayout.setVisibility(View.VISIBLE);
					updateList(NAMEHAVA);
				}

			} else {
				// Resetting the count ensures the next non-empty scan re-applies the layout.
				numHave = 0;
				index_have_LinearLayout.setVisibility(View.GONE);
			}
		} else {
			firstRun = true;
		}
	}

	@Override
	public void initView() {

	
		index_rem_showmore = (FrameLayout) findViewById(R.id.index_rem_showmore);
		index_hot_showmore = (FrameLayout) findViewById(R.id.index_hot_showmore);

		index_bg1 = (ImageView) findViewById(R.id.index_bg1);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);

		index_tv_type = (TextView) findViewById(R.id.index_tv_type);
		hotgame_detail = (TextView) findViewById(R.id.hotgame_detail);
		index_tv_down = (TextView) findViewById(R.id.index_tv_down);
		index_tv_price = (TextView) findViewById(R.id.index_tv_price);
		btnConfirm = (TextView) findViewById(R.id.btnConfirm);
		index_down = (TextView) findViewById(R.id.index_down);

		index_hotlst = (GridView) findViewById(R.id.index_hotlst);
		index_remlst = (GridView) findViewById(R.id.index_remlst);
		index_havelst = (GridView) findViewById(R.id.index_havelst);
		
		layouthave = (LinearLayout) findViewById(R.id.index_pro1);
		layouthot = (LinearLayout) findViewById(R.id.index_pro2);
		layoutrem = (LinearLayout) findViewById(R.id.index_pro3);
		index_have_LinearLayout = (LinearLayout) findViewById(R.id.index_have_LinearLayout);

		index_havelst_text = (TextView) findViewById(R.id.index_havelst_text);
		index_hotlst_text = (TextView) findViewById(R.id.index_hotlst_text);
		index_remlst_text = (TextView) findViewById(R.id.index_remlst_text);
		
		indexWidth=150;
	}

	@Override
	public void initDataFirst() {
		
		

		// The empty-list labels stay hidden until updateList decides whether a list is empty.
		index_havelst_text.setVisibility(View.GONE);
		index_hotlst_text.setVisibility(View.GONE);
		index_remlst_text.setVisibility(View.GONE);
		
		msp=new SpannableString("游戏简介：加载中");
		hotgame_detail.setText(msp);

	}

	private void initMySetData() {
		 // Creates fresh collections each onCreate; the adapters built next keep these exact
		 // instances.
		 gameall = new HashMap<String, GameBean>(1);
		gameall.clear();

		gamenow = new ArrayList<Map<String, GameBean>>(1);
		gamenow.clear();
		mapapp = new ArrayList<GameBean>(1);
		mapapp.clear();

		hotgames = new ArrayList<GameBean>(1);
		hotgames.clear();
		remgames = new ArrayList<GameBean>(1);
		remgames.clear();
	}

	@Override
	public void initViewData() {

		// Adapters get the column width minus delNum as item width, and hold the lists that later
		// posts fill in place.
		indexAdapterOpen = new IndexAdapterOpen(this, mapapp, gamenow,firstWidthSun-delNum);
		index_havelst.setAdapter(indexAdapterOpen);

		index_hotlstAdapter = new HotlstAdapter(this, hotgames,
				dbService,secondWithSun-delNum);
		index_hotlst.setAdapter(index_hotlstAdapter);

		index_remlstAdapter = new RemlstAdapter(this, remgames,
				dbService,secondWithSun-delNum);
		index_remlst.setAdapter(index_remlstAdapter);

	}

	@Override
	public void initEvent() {

		btnConfirm.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		index_bg1.setOnClickListener(this);
		index_down.setOnClickListener(this);

		// 热门游戏查看所有游戏
		index_hot_showmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(IndexActivity.this,
						TypeGameActivity.class);
				// TypeGameActivity receives "0" for the hot list and "1" for the recommended list.
				it.putExtra("type", "0");
				startActivity(it);

			}
		});
		
		index_rem_showmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(IndexActivity.this,
						TypeGameActivity.class);
				it.putExtra("type", "1");
				startActivity(it);

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			// Back: clears isStop, empties the logo cache, passes the launching intent to the
			// shared back helper and finishes.
			if (indexHotGameThread != null) {
				indexHotGameThread.isStop = false;
			}
			ContentData.imageInexCache.clear();
			com.yl.signature.utils.ContentData.baiduBack(this, getIntent());
			IndexActivity.this.finish();
			
			break;

		case R.id.index_down:
			Intent it = new Intent(IndexActivity.this,
					DownManagerActivity.class);
			startActivity(it);
			break;
		case R.id.index_bg1:
			if (hotGame != null) {
				// 首页的游戏的详情的

				 ContentData.contentGames.clear();
				

				Intent it3 = new Intent(context,
						GameDetailActivity.class);
				it3.putExtra("currentIndex", -1);
				it3.putExtra("id", hotGame.getHotgameid());
				it3.putExtra("package", hotGame.getGamePackege());

				startActivity(it3);
			
			
			} else {
				Toast.makeText(context, "数据加载中", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.btnConfirm:
			// The action is chosen by comparing the button text to the exact labels set in the
			// UPDATE_BTN handler, including the inner space, so any label change must be made in
			// both places.
			if ("启 动".equals(btnConfirm.getText().toString())) {

				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(hotGame.getGamePackege());
				if (intent != null) {
					context.startActivity(intent);
				}

			} else if ("安 装".equals(btnConfirm.getText().toString())) {

				// Installs the file named in this game's download row.
				GameDownTable gg = dbService.getByGameId(hotGame
						.getHotgameid());
				ContentData.InstallApk(gg.getFileName(), this);

			} else if ("续 传".equals(btnConfirm.getText().toString())) {

				// Resume: shows the pause label, restarts downApkThread and disables the button
				// until an UPDATE_BTN message re-enables it.
				btnConfirm.setText("暂 停");
				new downApkThread().start();
				btnConfirm.setEnabled(false);
				btnConfirm.setBackgroundResource(R.drawable.indexstop);
			} else if ("暂 停".equals(btnConfirm.getText().toString())) {

				btnConfirm.setText("续 传");

				// Pause: stops the BlackThread that downApkThread registered under this game id,
				// if one is still registered.
				if (ContentData.blackThread.get(hotGame.getHotgameid()) != null) {
					BlackThread downThread = ContentData.blackThread
							.get(hotGame.getHotgameid());
					downThread.doStop();
				}

				btnConfirm.setEnabled(false);
				btnConfirm.setBackgroundResource(R.drawable.indexgoon);

			} else if ("下 载".equals(btnConfirm.getText().toString()) && hotGame != null) {
				// Download also reports the game id and phone number to the server on its own
				// thread; the response is ignored, and the local download starts at once.
				final Map<String, String> mapp = new HashMap<String, String>();
				mapp.put("id", hotGame.getHotgameid());
				mapp.put("userphone", phonenum==null?"":phonenum);
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpConnect
								.postHttpString("http://www.gamehost.example/igame/api/game/downGameById.do", mapp);
					}
				}).start();
				// 做下载的
				btnConfirm.setText("暂 停");
				new downApkThread().start();
				btnConfirm.setEnabled(false);
				btnConfirm.setBackgroundResource(R.drawable.indexstop);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 启动手机中的另一个应用
	 * 
	 * @param packageName
	 */
	public void startAnotherApp(String packageName) {

		Intent intent = getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			startActivity(intent);
		}
	}

	public void chech(int position) {

		// Launches the package that is the key of the single entry at this grid position; an empty
		// map does nothing.
		Map<String, GameBean> gameByPackage = gamenow.get(position);
		Iterator<Map.Entry<String, GameBean>> iterator = gameByPackage.entrySet().iterator();
		if (iterator.hasNext()) {
			Map.Entry<String, GameBean> en = iterator.next();
			startAnotherApp(en.getKey().toString());
		}

	}

	// 查询首页的数据
	private void QueryIndexData() {
		// One worker thread posts the query with an empty form body. Each list section is parsed
		// in its own try, so a bad section does not stop the others. Message 111 is always sent at
		// the end, carrying the raw result, or "erro" if an outer exception occurred.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String result;
				try {
					try {
						Thread.sleep(100);
					} catch (Exception ex) {
					}

					Map<String, String> pa = new HashMap<String, String>();

					Log.e(TAG, "查询首页的数据  url = http://www.gamehost.example/igame/api/game/index.do?phone="+phonenum );
					result = HttpConnect.postHttpString("http://www.gamehost.example/igame/api/game/index.do?phone="+phonenum, pa);
					Log.e(TAG, "查询首页的数据 结果 :" + result);
					// On a timeout, parsing is skipped and the final 111 carries "timeouterr",
					// which hides the hot and recommended spinners and shows a toast.
					if (!"timeouterr".equals(result)) {
						JSONObject jo = new JSONObject(result);
						
						try{
							// If isFirst is missing, getString throws and is caught here:
							// tishiFlag keeps its previous value and message 0 is not sent.
							String isFirst =jo.getString("isFirst");
							if("1".equals(isFirst)){
								tishiFlag=true;
							}else{
								tishiFlag=false;
							}
							Message msg0 = new Message();
							msg0.what = 0;
							mHandler.sendMessage(msg0);
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						// 热门游戏的
						JSONObject johotGame = jo.getJSONObject("hotGame");

						JSONObject joGameType = johotGame
								.getJSONObject("gameType");

						// The download count is hotPoint plus bogusHotPoint as integers, turned
						// back into text; "120" and "30" give "150". A missing or non-numeric
						// field throws to the outer catch, which skips every list and sends 111
						// with "erro".
						hotGame = new HotGame(
								johotGame.getString("id"),
								// 热门游戏的图片的 url
								johotGame.getString("flagShipUrl"),
								johotGame.getString("gameName"),
								joGameType.getString("displayRef"),
								johotGame.getString("gameSize"),
								(Integer.parseInt(johotGame.getString("hotPoint"))
										+ Integer.parseInt(johotGame
												.getString("bogusHotPoint")) + ""),
								johotGame.getString("price"),
								// 描述 简介
								johotGame.getString("gameProfile"),
								// 游戏的包名
								johotGame.getString("gamePackage"),
								// 游戏的下载路径
								johotGame.getString("gameUrl"),
								// 游戏的logo的 url 地址
								johotGame.getString("gameLogo"));
						// Loads the banner image on another thread, which sends message 12 when
						// done.
						showOnePic(hotGame.getHotgameurl());
						// The status thread may have started in onResume before this data arrived,
						// so it receives the id and package here.
						if (hotGame != null && indexHotGameThread != null) {
							indexHotGameThread.setGameId(hotGame.getHotgameid());
							indexHotGameThread.setGamePackage(hotGame
									.getGamePackege());
						}
						// 已安装游戏
						JSONArray ja = null;
						try {
							ja = jo.getJSONArray("packageList");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jobj;
									try {
										jobj = (JSONObject) ja.get(i);
										// Installed-game beans carry only id, logo, name and
										// package. The package is trimmed so it matches
										// PackageInfo.packageName when used as a gameall key.
										GameBean mBean = new GameBean(
												jobj.getString("id"),// 游戏id
												jobj.getString("gameLogo"),// 游戏logo
												jobj.getString("gameName"),// 游戏名称
												"",// 游戏类型
												"",// 游戏大小
												"",// 游戏热度
												"",// 游戏价格
												jobj.getString("gamePackage")
														.trim());// 游戏的包名
										final GameBean allBean = mBean;
										// Posting keeps gameall changes on the main thread.
										// Because the 111 below is queued after these posts,
										// getIntoGame sees every entry when it runs.
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												gameall.put(allBean.getGamePackage(),
														allBean);
											}
										});
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									Log.e("main_xmf", "gameall is size :"
											+ gameall.size());
								}
								// This 111 builds the installed row as soon as packageList is in;
								// the final 111 runs the same path again, and the unchanged count
								// skips the relayout.
								Message msg = new Message();
								msg.what = 111;
								mHandler.sendMessage(msg);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Message msg = new Message();
							msg.what = 111;
							mHandler.sendMessage(msg);
						}
						// 热门游戏

						try {
							// Each hot bean is posted into hotgames, and its logo download starts
							// with type NAMEHOT. The NAMEHOT after the loop is queued behind every
							// add, so its handler sees the full list. A missing gameType throws
							// outside the inner try and ends the loop.
							ja = jo.getJSONArray("hotGameList");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jobj = (JSONObject) ja.get(i);
									JSONObject joGameType1 = jobj
											.getJSONObject("gameType");
									try {
										GameBean mBean = new GameBean(jobj
												.getString("id"),// 游戏id
												jobj.getString("gameLogo"),// 游戏logo
												jobj.getString("gameName"),// 游戏名称
												joGameType1
														.getString("displayRef"),// 游戏类型
												(Integer.parseInt(jobj
														.getString("hotPoint"))
														+ Integer.parseInt(jobj
																.getString("bogusHotPoint")) + ""),// 游戏热度
												jobj.getString("price"),// 游戏价格
												jobj.getString("gameUrl"),// 游戏下载地址
												jobj.getString("gamePackage")
														.trim());// 游戏的包名

										final GameBean hotBean = mBean;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												hotgames.add(hotBean);
											}
										});
										// 热门游戏的logo的下载 并缓存到 imageInexCache
										new myThread(mBean.getId(), mBean
												.getLogourl(), NAMEHOT)
												.start();
									} catch (Exception ex) {
										// A failed item still sends NAMEHOT, so the handler may
										// run several times; the list refresh is repeated each
										// time, and the layout is reapplied only when the size
										// changes.
										Message msg = new Message();
										msg.what = NAMEHOT;
										mHandler.sendMessage(msg);
										ex.printStackTrace();
									}
								}

								Message msg = new Message();
								msg.what = NAMEHOT;
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = NAMEHOT;
								mHandler.sendMessage(msg);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Message msg = new Message();
							msg.what = NAMEHOT;
							mHandler.sendMessage(msg);
						}

						// 推荐游戏

						try {
							// Same flow as the hot list, filling remgames and using NAMEREM for
							// both the list signal and the logo downloads.
							ja = jo.getJSONArray("recommendList");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {

								
									JSONObject jobj = (JSONObject) ja.get(i);
									JSONObject joGameType1 = jobj
											.getJSONObject("gameType");

									try {
										GameBean mBean = new GameBean(jobj
												.getString("id"),// 游戏id
												jobj.getString("gameLogo"),// 游戏logo
												jobj.getString("gameName"),// 游戏名称
												joGameType1
														.getString("displayRef"),// 游戏类型
												(Integer.parseInt(jobj
														.getString("hotPoint"))
														+ Integer.parseInt(jobj
																.getString("bogusHotPoint")) + ""),// 游戏热度
												jobj.getString("price"),// 游戏价格
												jobj.getString("gameUrl"),// 游戏下载地址
												jobj.getString("gamePackage")
														.trim());// 游戏的包名

										final GameBean remBean = mBean;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												remgames.add(remBean);
											}
										});
										// 推荐游戏的logo的下载 并缓存到
										// imageInexCache
										new myThread(mBean.getId(), mBean
												.getLogourl(), NAMEREM).start();
									} catch (Exception ex) {
										Message msg = new Message();
										msg.what = NAMEREM;
										mHandler.sendMessage(msg);
										ex.printStackTrace();
									}
								}

								Message msg = new Message();
								msg.what = NAMEREM;
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = NAMEREM;
								mHandler.sendMessage(msg);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Message msg = new Message();
							msg.what = NAMEREM;
							mHandler.sendMessage(msg);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					result = "erro";

				}
				// On success the raw JSON is carried, which matches neither "timeouterr" nor
				// "erro", so the handler takes the normal path.
				Message msg = new Message();
				msg.what = 111;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	private void setHot() {
		// Does nothing until hotGame is parsed.
		if (hotGame != null) {
			index_tv_type.setText(hotGame.getHotgametype());
			index_tv_down.setText("已下载: " + hotGame.getHotgamedown() + "次");

			// A blank price, or one that parses to zero such as "0.00", shows the free label; "6"
			// is shown as is. A non-numeric price throws, and the caller's catch absorbs it.
			if (hotGame.getHotgameprice() != null
					&& !"".equals(hotGame.getHotgameprice())) {
				if (0f == Float.parseFloat(hotGame.getHotgameprice())) {
					index_tv_price.setText("免费下载");
				} else {
					index_tv_price.setText(hotGame.getHotgameprice());
				}
			} else {
				index_tv_price.setText("免费下载");
			}
			
			msp=new SpannableString("游戏简介:" + hotGame.getHotgameprofile().trim());
			hotgame_detail.setText(msp);
		}
	}

	/*
	 * 获取已经安装的游戏列表
	 */
	private void getIntoGame() {
		// Scans every installed package (flags 0) and keeps those with a version name whose
		// package is a gameall key. It rebuilds mapapp and gamenow in the same order and starts a
		// logo download for each match.
		Log.e("xmf", "获得已经安装游戏----" + gameall.toString());
		List<PackageInfo> packs = this.getPackageManager()
				.getInstalledPackages(0);
		int count = packs.size();
		mapapp.clear();
		gamenow.clear();
		for (int i = 0; i < count; i++) {
			PackageInfo p = packs.get(i);
			if (p.versionName != null) {
				String name = p.packageName;
				if (gameall.get(name) != null) {
					mapapp.add(gameall.get(name));
					Map<String, GameBean> mm = new HashMap<String, GameBean>();
					mm.put(p.packageName, gameall.get(name));
					gamenow.add(mm);
					new myThread(gameall.get(name).getId(), gameall.get(name)
							.getLogourl(), NAMEHAVA).start();

				}
			}

		}
		// The shared copy is replaced only when at least one game matched, so an empty scan leaves
		// its previous contents.
		if (mapapp != null && mapapp.size() > 0) {
			ContentData.content_mapAllApp.clear();
			ContentData.content_mapAllApp.addAll(mapapp);
		}

	}

	/**
	 * Created in a field initializer, so it binds to the main thread's looper; every UI change
	 * from the worker threads arrives here. Any exception in a case is caught and logged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
			switch (msg.what) {

			// Only tests whether the activity is finishing; no UI is changed for code 0.
			case 0:
				if(IndexActivity.this!=null){
					if(IndexActivity.this.isFinishing()==false){//acativity是否死亡
					}else{
						break;
					}
				}
				
				break;
			case 12:
				// oneDrawable was set by showOnePic; if loading failed, no message arrives and the
				// banner stays as it was.
				if (oneDrawable != null) {
					index_bg1.setBackgroundDrawable(oneDrawable);
				}
				break;

			case 111:

				if(IndexActivity.this!=null){
					if(IndexActivity.this.isFinishing()==false){//acativity是否死亡
						try {
							// The installed spinner is hidden on every outcome; on timeout or
							// error the hot and recommended spinners are hidden as well.
							layouthave.setVisibility(View.GONE);
							if (msg.obj != null
									&& "timeouterr".equals(msg.obj.toString())) {
								layouthot.setVisibility(View.GONE);
								layoutrem.setVisibility(View.GONE);
								Toast.makeText(IndexActivity.this, "查询超时...", Toast.LENGTH_SHORT)
										.show();
							} else if (msg.obj != null
									&& "erro".equals(msg.obj.toString())) {
								layouthot.setVisibility(View.GONE);
								layoutrem.setVisibility(View.GONE);
								Toast.makeText(IndexActivity.this, "查询失败，请稍后再试...",
										Toast.LENGTH_SHORT).show();
							} else {
								
								// 设置已热门数据
								setHot();
								// 安装的游戏
								getIntoGame();
								
								Log.e("main_xmf", "mapapp is size :"
										+ mapapp.size());
								if (mapapp != null && mapapp.size() > 0) {
									
									if (numHave != mapapp.size()) {
										numHave = mapapp.size();
										LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
												numHave * firstWidthSun,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										index_havelst.setLayoutParams(lay);
										index_havelst.setNumColumns(numHave);
										Log.e("xmf", "---index_havelst :numHave=="+numHave+";numHave*firstWidthSun:"+numHave*firstWidthSun);
										index_have_LinearLayout
												.setVisibility(View.VISIBLE);
										updateList(NAMEHAVA);
									}

								} else {

									index_have_LinearLayout
											.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				break;
			case UPDATE_BTN: {
				// arg1: 0下载 1安装 2启动 3续传 4暂停；已安装的游戏直接显示启动
				int btnState = msg.arg1;
				if (hotGame != null) {
					List<PackageInfo> packs = getPackageManager()
							.getInstalledPackages(0);
					int count = packs.size();
					for (int i = 0; i < count; i++) {
						PackageInfo p = packs.get(i);
						if (p.versionName != null
								&& hotGame.getGamePackege().equals(p.packageName)) {
							btnState = 2;
							break;
						}
					}
				}
				// Each label must match the strings onClick compares, and every state re-enables
				// the button that the download clicks disabled.
				if(IndexActivity.this!=null && IndexActivity.this.isFinishing()==false){
					switch (btnState) {
					case 0:
						btnConfirm.setText("下 载");
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.indexgoon);
						break;
					case 1:
						btnConfirm.setText("安 装");
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.indexinstall);
						break;
					case 2:
						btnConfirm.setText("启 动");
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.indexstart);
						break;
					case 3:
						btnConfirm.setText("续 传");
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.indexgoon);
						break;
					case 4:
						btnConfirm.setText("暂 停");
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.indexstop);
						break;
					default:
						break;
					}
				}
				break;
			}
			case NAMEHAVA:
				if(IndexActivity.this!=null){
					if(IndexActivity.this.isFinishing()==false){//acativity是否死亡
						try {
							// Same outcome handling as 111, but limited to the installed section.
							layouthave.setVisibility(View.GONE);
							if (msg.obj != null
									&& "timeouterr".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询超时...", Toast.LENGTH_SHORT)
										.show();
							} else if (msg.obj != null
									&& "erro".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询失败，请稍后再试...",
										Toast.LENGTH_SHORT).show();
							} else {
								updateList(NAMEHAVA);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				break;
			case NAMEHOT:
				if(IndexActivity.this!=null){
					if(IndexActivity.this.isFinishing()==false){//acativity是否死亡
						try {
							// Example: 6 hot games at 234 px make the grid 1404 px wide, with 6
							// columns in one row.
							layouthot.setVisibility(View.GONE);
							if (msg.obj != null
									&& "timeouterr".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询超时...", Toast.LENGTH_SHORT)
										.show();
							} else if (msg.obj != null
									&& "erro".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询失败，请稍后再试...",
										Toast.LENGTH_SHORT).show();
							} else {
								
								if (hotgames != null && hotgames.size() > 0) {
									if (numHot != hotgames.size()) {
										numHot = hotgames.size();
										LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
												numHot * secondWithSun,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										index_hotlst.setLayoutParams(lay);
										index_hotlst.setNumColumns(numHot);
										Log.e("xmf", "---index_hotlst :numHot=="+numHot+";numHot*secondWithSun:"+numHot*secondWithSun);
									}
								}
								
								updateList(NAMEHOT);
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				break;
			case NAMEREM:
				if(IndexActivity.this!=null){
					if(IndexActivity.this.isFinishing()==false){//acativity是否死亡
						try {
							// Same as NAMEHOT, applied to the recommended grid and its count.
							layoutrem.setVisibility(View.GONE);
							if (msg.obj != null
									&& "timeouterr".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询超时...", Toast.LENGTH_SHORT)
										.show();
							} else if (msg.obj != null
									&& "erro".equals(msg.obj.toString())) {
								Toast.makeText(IndexActivity.this, "查询失败，请稍后再试...",
										Toast.LENGTH_SHORT).show();
							} else {
								if (remgames != null && remgames.size() > 0) {
									if (numRem != remgames.size()) {
										numRem = remgames.size();
										LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
												numRem * secondWithSun,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										index_remlst.setLayoutParams(lay);
										index_remlst.setNumColumns(numRem);
										Log.e("xmf", "---index_remlst :numRem=="+numRem+";numRem*secondWithSun:"+numRem*secondWithSun);
									}
								}
								updateList(NAMEREM);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				break;
			default:
				break;
			}
			}catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};
	/**
	 * Receives myThread's type as the message code and redraws that list so newly cached logos
	 * appear; any other code falls through to the default case.
	 */
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				updateList(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// 刷新列表中的数据
	private void updateList(int type) {
		// Passes the same list instance back to the adapter and notifies it; an empty or null list
		// shows the section's empty label instead.
		switch (type) {

		case NAMEHAVA:
			try {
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

		case NAMEHOT:
			try {
				if (hotgames != null && hotgames.size() > 0) {
					index_hotlstAdapter.setData(hotgames);
					index_hotlstAdapter.notifyDataSetChanged();
					index_hotlst_text.setVisibility(View.GONE);
				} else {
					index_hotlst_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case NAMEREM:
			try {
				if (remgames != null && remgames.size() > 0) {
					index_remlstAdapter.setData(remgames);
					index_remlstAdapter.notifyDataSetChanged();
					index_remlst_text.setVisibility(View.GONE);
				} else {
					index_remlst_text.setVisibility(View.VISIBLE);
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
	 * With external storage mounted, the drawable is built from the file path that
	 * ContentData.myPicDown returns; otherwise the bitmap is fetched straight from the URL.
	 * Message 12 follows only when no exception occurs.
	 */
	private void showOnePic(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					Log.e("xmf","单个图片地址："+url);
					// 获得本地以缓存的图片
					if (Environment.getExternalStorageState().equals(
				               Environment.MEDIA_MOUNTED)) {//有SD卡时候
						oneDrawable = Drawable.createFromPath(
								ContentData.myPicDown(url, false));
					}else{
						
						 oneDrawable = new BitmapDrawable(LoadImage.loadImageFromUrl(url));
					}
					Message message = new Message();
					message.what = 12;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// 返回键：清空图片缓存并退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the cache, runs the back helper and finishes, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				ContentData.imageInexCache.clear();
				com.yl.signature.utils.ContentData.baiduBack(this, getIntent());
				IndexActivity.this.finish();
				
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private CommonOntButDialog ontButDialog = null;
	private SharedPreferences share;
	private void tiShi_Life() {
		
		
     
		// Builds the notice dialog with the dialog style and a size argument, and sets its title,
		// message and button text.
		ontButDialog = new CommonOntButDialog(IndexActivity.this,
				R.style.dialog,Math.round(444f));
		ontButDialog
				.setMsg("温馨提示",
						"感谢访问游乐圈，系统赠送您1000秀豆，您可前往秀豆商城礼品中心兑取爱冲印券1张。",
						"确定");
	}
	/**
	 * Cancels and forgets the dialog; a second call finds it null and does nothing.
	 */
	public void common_dialogOk(){
		if (ontButDialog != null) {
			ontButDialog.cancel();
			ontButDialog = null;
		}
	}

	/**
	 * With storage mounted, it delegates to myPicDown_Update and signals picHandler only when the
	 * returned string is non-empty and not "0". Otherwise it fills the in-memory cache and always
	 * signals afterwards, even after a failure.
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
			Log.e("xmf","下载图片中。。。。。");
			// 获得本地以缓存的图片
			if (Environment.getExternalStorageState().equals(
		               Environment.MEDIA_MOUNTED)) {//有SD卡时候
				
				String msgs =ContentData.myPicDown_Update(imageUrl, false);
				if(msgs!=null&&!"".equals(msgs)&&!"0".equals(msgs)){
					Message msg = new Message();
					msg.what = type;
					picHandler.sendMessage(msg);

				}
			}else{

				boolean flag = false;
				try {
				// The cache check skips the download when this URL is already a key, for example
				// the same logo listed in both the hot and installed rows.
				if (imageUrl != null) {
					// 如果有缓存该 图片
					if (ContentData.imageInexCache != null
							&& ContentData.imageInexCache.size() > 0
							&& imageUrl != null && !imageUrl.equals("")
							&& ContentData.imageInexCache
									.containsKey(imageUrl)) {
						flag = true;
					}
					if (!flag) {
						LoadImage ld = new LoadImage();
						
						Bitmap bitmap = ld.new_loadImageFromUrl(imageUrl);
						// Scales every logo to 100 x 100 px before caching. A null bitmap throws
						// here, the catch absorbs it, and the list is still signalled.
						bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
						ld.resBit();
						ld=null;
						// Checked again after the download because another thread may have cached
						// the same URL in the meantime; the first bitmap stored is kept.
						if (!ContentData.imageInexCache.containsKey(imageUrl)) {
							Log.e("xmf","ContentData.imageInexCache.size is:"+ContentData.imageInexCache.size()+"下载结束图片url:"+imageUrl+"------bitmap is"+bitmap);
							ContentData.imageInexCache.put(imageUrl, bitmap);
						}

					}	
				}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				Message msg = new Message();
				msg.what = type;
				picHandler.sendMessage(msg);
			}
			

		}
	}

	/**
	 * Creates the download row on first use, reads the remote file length, stores it, and starts a
	 * BlackThread unless the file is already complete.
	 */
	class downApkThread extends Thread {
		@Override
		public void run() {
			try {
				GameDownTable gametable = dbservice
						.getByGameId(hotGame.getHotgameid());
				if (gametable == null) {// 说明是第一次点击下载，即要把数据库记下来
					// A new row starts with length "0" and current "0", and a file name of the
					// game id plus ".apk".
					gametable = new GameDownTable(hotGame.getHotgameid(),
							hotGame.getHotgamename(),
							"0",// 这里将数据库的文件长度设置为0
							"0", hotGame.getHotgameid() + ".apk", hotGame
									.getGameLogo(),hotGame.getGamePackege(),hotGame.getApkUrl());
					dbservice.insert(gametable);
				}

				Log.i("IndexActivity", "第一次下载,获取文件长度");
				URL u = new URL(hotGame.getApkUrl());
				// getContentLength returns -1 when the server gives no length, which falls under
				// the 5000 check below the same as a failed request.
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setReadTimeout(5 * 1000);
				int length = conn.getContentLength();// 获取文件长度
				conn.disconnect();
				// Lengths under 5000 bytes are treated as a network failure and only logged.
				if (length < 5000) {
					Log.i("IndexActivity", "您的网络断开！");
				} else {
					String ff = gametable.getGameId() + ".apk";
					gametable.setLength(length + "");
					gametable.setGame_path(gametable.getGame_path());
					gametable.setFileName(ff);
					dbservice.update(gametable);

					// 如果不成功的话 继续
					int current = Integer.parseInt(gametable.getCurrent());
					// The download counts as complete when current equals length above 5000: a
					// 10485760-byte file with current 10485760 starts nothing, while current
					// 2000000 starts a BlackThread.
					if (length == current && current > 5000) {

					} else {
						BlackThread t1 = new BlackThread(gametable,
								hotGame.getApkUrl(), context, dbservice);
						// Registered under the game id so that the pause click can find this
						// thread and stop it.
						ContentData.blackThread.put(hotGame.getHotgameid(), t1);
						t1.start();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
