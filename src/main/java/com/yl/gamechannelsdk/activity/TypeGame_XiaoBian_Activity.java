/*
 * Shows a paged list of games fetched from a server, loading more pages as the user scrolls to the
 * bottom. onCreate builds the views and adapter, then downLoadFirst starts a worker thread. That
 * thread posts the request, parses the JSON into GameBean objects, sets each one's status from the
 * installed packages, ContentData.getAppStatus and ContentData.blackThread, and posts the list to
 * handler. On the main thread, handler hands the list to the adapter, or shows a toast or tips
 * dialog on failure. onScroll and onScrollStateChanged share lastItem, dataListSize, currentPage,
 * pageAll and isLoadingMore with the loaders to decide when downLoadMore fetches the next page.
 */
package com.yl.gamechannelsdk.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.TypeGameAdapter;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.signature.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 小编单越
public class TypeGame_XiaoBian_Activity extends BaseActivity implements OnScrollListener {
	// 这些静态变量都是Handler引用的，用于标识消息类型。
	public static final int INTENT_ERROR = 3;
	/**
	 * Its case calls updateList; the handler also switches on the literal codes 257 and 259, so a
	 * new message code must not reuse 3, 4, 257 or 259.
	 */
	public static final int CHANGE_LIST = 4;
	/**
	 * FIRST_LOAD and ADD_LOAD travel in msg.arg1 of the 257 message and tell the handler whether
	 * to hide the full-screen progress or restore the saved scroll position.
	 */
	private static int FIRST_LOAD = 1;
	private static int ADD_LOAD = 2;
	/**
	 * Index of the last visible row, footer included, kept current by onScroll and compared with
	 * dataListSize to detect the bottom.
	 */
	private int lastItem;
	private boolean isStopLoad = false;
	/**
	 * True from a page request until the handler gets 257, INTENT_ERROR or 259, so a second
	 * downLoadMore is not started meanwhile.
	 */
	private boolean isLoadingMore = false;
	/**
	 * The footer row sits at this index; with 10 games the rows are 0 to 9 and the footer is 10,
	 * so lastItem reaching 10 means the bottom is visible.
	 */
	private int dataListSize = 0;
	/**
	 * Taken from totalPage in each response; while it is still 0, currentPage 1 < 0 fails and no
	 * further page is requested.
	 */
	private int pageAll = 0;
	/**
	 * One-based page number, raised in onScrollStateChanged before downLoadMore reads it on its
	 * own thread.
	 */
	private int currentPage = 1;
	private int showCount = 10;
	private View moreView;
	private List<GameBean> games;
	private ListView type_lst_hot;
	private TypeGameAdapter typeGameAdapter;
	/**
	 * First visible row saved when scrolling stops and reapplied after an appended page, so the
	 * list does not jump back to the top.
	 */
	private int listPos;
	private LinearLayout type_pro3;
	/**
	 * While this is "0" the gametype parameter is left out of the request.
	 */
	private String gameType = "0";
	/**
	 * Sent as querytype; onCreate sets it to "1" before any download starts.
	 */
	private String queryType;

	private LinearLayout line_pb;// 滑动加载条layout
	private TextView mProBarTextView = null;

	/**
	 * Reached through the CHANGE_LIST message; passes the current games list to the adapter,
	 * creating an adapter only when none exists, then redraws the rows.
	 */
	public void updateList() {
		try {
			if (typeGameAdapter == null) {
				typeGameAdapter = new TypeGameAdapter(context, games,
						dbService, handler);
			} else {
				typeGameAdapter.setData(games);
			}
			typeGameAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Handler，默认是运行在主线程
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case CHANGE_LIST:
					updateList();
					break;
				case 257:
					// 工作线程填好的新列表在这里交给列表，随后通知适配器
					games = (List<GameBean>) msg.obj;
					// Clearing the flag lets the next scroll to the bottom fetch another page.
					isLoadingMore = false;
					// A first page hides both the page-level spinner and the footer bar.
					if (msg.arg1 == FIRST_LOAD) {
						type_pro3.setVisibility(View.GONE);
						line_pb.setVisibility(View.GONE);
						// 获得list总数
						dataListSize = games.size();
						typeGameAdapter.setData(games);
						type_lst_hot.requestLayout();
						typeGameAdapter.notifyDataSetChanged();
						// Set after a first page and on both error paths, but not after an
						// appended page.
						ContentData.game_type_showMsgs = true;
					}

					else if (msg.arg1 == ADD_LOAD) {
						line_pb.setVisibility(View.GONE);
						dataListSize = games.size();
						typeGameAdapter.setData(games);
						type_lst_hot.setOnScrollListener(TypeGame_XiaoBian_Activity.this);
						typeGameAdapter.notifyDataSetChanged();
						// Returns to the row saved in listPos when scrolling went idle, instead of
						// the top.
						type_lst_hot.setSelection(listPos);
					}
					break;
				// Sent when HttpConnect returns "timeouterr"; the spinner is hidden and a toast is
				// shown.
				case INTENT_ERROR:
					isLoadingMore = false;
					ContentData.game_type_showMsgs = true;
					type_pro3.setVisibility(View.GONE);
					Toast.makeText(TypeGame_XiaoBian_Activity.this, "网络连接不稳定！",
							Toast.LENGTH_LONG).show();
					break;
				// Sent for an empty response or for any exception in the network or parsing steps;
				// shows the tips dialog.
				case 259:
					isLoadingMore = false;
					ContentData.game_type_showMsgs = true;
					type_pro3.setVisibility(View.GONE);
					DialogManager.openTipsDialog(
							TypeGame_XiaoBian_Activity.this, handler,
							getString(R.string.dialog_tips));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typegame_activity_danyue);
		games = new ArrayList<GameBean>(1);
		queryType = "1";
		initView();
		initData();
		initEvent();
		initViewData();
		downLoadFirst();
	}

	@Override
	public void initData() {
		listPos = 0;
	}

	@Override
	public void initView() {
		// The footer is added here, before initViewData calls setAdapter, an order that older
		// Android versions require for addFooterView.
		moreView = getLayoutInflater().inflate(R.layout.progressbar1, null);
		type_lst_hot = (ListView) findViewById(R.id.type_lst);
		type_pro3 = (LinearLayout) findViewById(R.id.sun_progress_ly);
		line_pb = (LinearLayout) moreView.findViewById(R.id.line_pb);
		line_pb.setVisibility(View.GONE);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);

		type_lst_hot.setEnabled(true);
		type_lst_hot.addFooterView(moreView);
		// Tapping the footer gives position games.size(); games.get then throws, the catch
		// swallows it and nothing opens.
		type_lst_hot.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					if (games != null && games.size() > 0) {
						GameBean game = games.get(position);
						Intent it = new Intent(
								context,
								GameDetailActivity.class);
						it.putExtra("package", game.getGamePackage());
						it.putExtra("currentIndex", -1);
						it.putExtra("id", game.getId());
						startActivity(it);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initViewData() {
		if (games == null) {
			games = new ArrayList<GameBean>();
		} else {
			games.clear();
		}
		type_lst_hot.setDivider(null);
		type_lst_hot.setOnScrollListener(this);
		// The adapter starts with the same games list; later loads post new list objects that
		// setData hands over.
		typeGameAdapter = new TypeGameAdapter(this, games, dbService, handler);
		type_lst_hot.setAdapter(typeGameAdapter);
		mProBarTextView.setText("小编推荐加载中...");
	}

	// 第一次从网络下载游戏数据
	public void downLoadFirst() {
		// 初始化页数
		currentPage = 1;
		showCount = 10;
		// listPos was set to 0 by initData, so this starts at the top.
		type_lst_hot.setSelection(listPos);
		// 启动线程下载第一页数据
		new Thread() {
			@Override
			public void run() {
				Map<String, String> pa = new HashMap<String, String>();
				try {
					long startTime = System.currentTimeMillis();
					pa.put("currentPage", new StringBuilder(String
							.valueOf(currentPage)).toString());
					pa.put("showCount", new StringBuilder(String
							.valueOf(showCount)).toString());
					pa.put("querytype", queryType);
					if (!"0".equals(gameType)) {
						pa.put("gametype", gameType);
					}
					// Logs the parameters as a query string, though the request itself sends the
					// pa map through postHttpString.
					Log.e("xmf",
							"downLoadFirst_XiaoBian url is --http://www.igame-server.example/igame/api/game/queryGameByType.do"
									+ "?currentPage=" + currentPage
									+ "&showCount=" + showCount + "&querytype="
									+ queryType);
					String result = HttpConnect.postHttpString(
							"http://www.igame-server.example/igame/api/game/queryGameByType.do", pa);
					// Elapsed time in seconds to two decimals, e.g. 1234 ms is logged as "1.23".
					Log.e("xmf", "downLoadFirst_XiaoBian   time is "
							+ String.format("%.2f",
									((System.currentTimeMillis() - startTime) / 1000.0)) + "秒;  ----result is --" + result);
					// An empty string leads to message 259 and "timeouterr" to INTENT_ERROR; any
					// other result is parsed as JSON with totalPage and dataList.
					if ("".equals(result)) {
						Message msg = handler.obtainMessage();
						msg.what = 259;
						handler.sendMessage(msg);
					} else if ("timeouterr".equals(result)) {
						Message msg = handler.obtainMessage();
						msg.what = INTENT_ERROR;
						handler.sendMessage(msg);
					} else {
						List<GameBean> list = new ArrayList<GameBean>();
						JSONObject jsonObj = new JSONObject(result);
						// Written on this worker thread and read on the main thread in
						// onScrollStateChanged.
						pageAll = jsonObj.getInt("totalPage");
						JSONArray array = jsonObj.getJSONArray("dataList");
						if (array != null && array.length() > 0) {
							// The installed packages are fetched once per response and each game
							// is then matched against them.
							PackageManager pckMan = getPackageManager();
							List<PackageInfo> packs = pckMan
									.getInstalledPackages(0);
							int count = packs.size();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = (JSONObject) array.get(i);
								int id = obj.getInt("id");
								String gameSize = obj.getString("gameSize");
								String logoUrl = obj.getString("gameLogo");
								String gamePackage = obj
										.getString("gamePackage");
								String name = obj.getString("gameName");
								int hotPoint = obj.getInt("hotPoint");
								int bogusHotPoint = obj.getInt("bogusHotPoint");
								JSONObject objtype = obj
										.getJSONObject("gameType");
								String typeName = objtype
										.getString("displayRef");
								String path = obj.getString("gameUrl");
								int price = obj.getInt("price");
								// Id and price become strings, and the shown heat is hotPoint plus
								// bogusHotPoint, e.g. 120 and 30 give "150".
								GameBean game = new GameBean(
										new StringBuilder(String.valueOf(id))
												.toString(),
										logoUrl,
										name,
										typeName,
										new StringBuilder(
												String.valueOf(hotPoint
														+ bogusHotPoint))
												.toString(),
										new StringBuilder(String
												.valueOf(price)).toString(),
										path, gamePackage);
								game.setGameSize(gameSize);
								int appStatus = -1;
								// An installed package with a non-null versionName gives status
								// "2" and skips ContentData.getAppStatus.
								for (int m = 0; m < count; m++) {
									PackageInfo p = packs.get(m);
									if (p.versionName != null
											&& game.getGamePackage().equals(
													p.packageName)) {
										game.setStatus("2");
										appStatus = 2;
										break;
									}
								}
								// Only the values 0 to 3 are mapped; any other result leaves the
								// status as the constructor set it.
								if (2 != appStatus) {
									appStatus = ContentData.getAppStatus(
											TypeGame_XiaoBian_Activity.this,
											game.getGamePackage());
									if (appStatus == 0) {
										game.setStatus("0");
									} else if (appStatus == 1) {
										game.setStatus("1");
									} else if (appStatus == 2) {
										game.setStatus("2");
									} else if (appStatus == 3) {
										game.setStatus("3");
									}
								}
								// Checked last, so an entry for this id in blackThread overrides
								// any earlier status with "4".
								if (ContentData.blackThread.get(game.getId()) != null) {
									game.setStatus("4");
								}
								list.add(game);
							}
						}
						// list is never null here, so an empty dataList still sends an empty list
						// and sets dataListSize to 0.
						if (list != null) {
							Message msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = FIRST_LOAD;
							msg.obj = list;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception ex) {
					// A missing JSON key or a wrong type also ends here and shows the tips dialog.
					ex.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 259;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Fetches page currentPage, which the caller has already raised, and appends its games to a
	 * copy of the current list, so the message carries the full combined list.
	 */
	public void downLoadMore() {
		new Thread() {
			@Override
			public void run() {
				List<GameBean> list = new ArrayList<GameBean>(games);
				Map<String, String> pa = new HashMap<String, String>();
				try {
					pa.put("currentPage", new StringBuilder(String
							.valueOf(currentPage)).toString());
					pa.put("showCount", new StringBuilder(String
							.valueOf(showCount)).toString());
					pa.put("querytype", queryType);
					if (!"0".equals(gameType)) {
						pa.put("gametype", gameType);
					}
					String result = HttpConnect.postHttpString(
							"http://www.igame-server.example/igame/api/game/queryGameByType.do", pa);
					if ("".equals(result)) {
						Message msg = handler.obtainMessage();
						msg.what = 259;
						handler.sendMessage(msg);
					} else if ("timeouterr".equals(result)) {
						Message msg = handler.obtainMessage();
						msg.what = INTENT_ERROR;
						handler.sendMessage(msg);
					} else {
						JSONObject jsonObj = new JSONObject(result);
						pageAll = jsonObj.getInt("totalPage");
						JSONArray array = jsonObj.getJSONArray("dataList");
						// Unlike the first load, there is no length check; a missing dataList
						// throws and is reported as 259.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.get(i);
							int id = obj.getInt("id");
							String gameSize = obj.getString("gameSize");
							String logoUrl = obj.getString("gameLogo");
							String name = obj.getString("gameName");
							int hotPoint = obj.getInt("hotPoint");
							String gamePackage = obj.getString("gamePackage");
							int bogusHotPoint = obj.getInt("bogusHotPoint");
							JSONObject objtype = obj.getJSONObject("gameType");
							String typeName = objtype.getString("displayRef");
							String path = obj.getString("gameUrl");
							int price = obj.getInt("price");
							GameBean game = new GameBean(new StringBuilder(
									String.valueOf(id)).toString(), logoUrl,
									name, typeName, new StringBuilder(
											String.valueOf(hotPoint
													+ bogusHotPoint)).toString(),
									new StringBuilder(String.valueOf(price))
											.toString(), path, gamePackage);
							game.setGameSize(gameSize);
							// The status is checked in a different order here: getAppStatus first,
							// then blackThread sets "4", and the installed-package scan sets "2"
							// only when the id is not in blackThread, so "4" stays.
							int appStatus = ContentData.getAppStatus(
									TypeGame_XiaoBian_Activity.this,
									game.getGamePackage());
							if (appStatus == 0) {
								game.setStatus("0");
							} else if (appStatus == 1) {
								game.setStatus("1");
							} else if (appStatus == 2) {
								game.setStatus("2");
							} else if (appStatus == 3) {
								game.setStatus("3");
							}
							if (ContentData.blackThread.get(game.getId()) != null) {
								game.setStatus("4");
							}
							// The installed packages are fetched again for each game inside the
							// loop.
							PackageManager pckMan = getPackageManager();
							List<PackageInfo> packs = pckMan
									.getInstalledPackages(0);
							int count = packs.size();
							for (int m = 0; m < count; m++) {
								PackageInfo p = packs.get(m);
								if (p.versionName != null
										&& game.getGamePackage().equals(
												p.packageName)) {
									if (ContentData.blackThread.get(game.getId()) == null) {
										game.setStatus("2");
									}
									break;
								}
							}
							list.add(game);
						}
						if (list.size() > 0) {
							Message msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = ADD_LOAD;
							msg.obj = list;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 259;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 with 6 rows visible gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reset on every state change and set to the first visible row only when scrolling goes
		// idle.
		listPos = 0;
		if (scrollState == SCROLL_STATE_IDLE) {
			listPos = view.getFirstVisiblePosition();
		}
		// Fires only when idle with no load running and the footer in view; with 10 games,
		// lastItem 10 ≥ dataListSize 10.
		if (!isLoadingMore && lastItem >= dataListSize && scrollState == SCROLL_STATE_IDLE) {// 滑动到底时，当用户滑动到listView的最后一个时，系统会回调这个参数
			Log.i("jyy", "拉到最底部");
			// With a single page there is nothing more to load, so the footer bar stays hidden.
			if (currentPage == pageAll && currentPage == 1) {
				line_pb.setVisibility(View.GONE);
			}
			// The page is raised before the thread starts so it requests the next one, e.g.
			// currentPage 1 and pageAll 3 request page 2.
			if (currentPage < pageAll) {
				line_pb.setVisibility(View.VISIBLE);
				currentPage = (currentPage + 1);
				isStopLoad = false;
				isLoadingMore = true;
				downLoadMore();
			} else {
				// Once the last page is reached the whole footer view is hidden.
				isStopLoad = true;
				moreView.setVisibility(View.GONE);
			}

		}
	}

}
