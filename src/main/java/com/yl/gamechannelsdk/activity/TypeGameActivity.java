/*
 * Shows a paged list of games for one query type in one of two ListViews, the hot list (showMsgs
 * 1) and the recommended list (showMsgs 2), switched by two tab views. Each load runs on a new
 * thread that posts the paging parameters, turns the JSON dataList into GameBean objects, sets
 * each bean's status from ContentData, a blacklist map and the installed packages, and hands the
 * list to handler. handler runs on the main thread, stores the list in games or games_rem, and
 * refreshes the matching adapter. onResume starts a first-page load whenever none is in flight,
 * and scrolling to the footer row fetches the next page while currentPage is below pageAll.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.TypeGameAdapter;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.TypeShowThreadListener;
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

public class TypeGameActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * CHANGE_LIST and INTENT_ERROR are message codes that handler switches on.
	 */
	public static final int CHANGE_LIST = 4;
	public static final int INTENT_ERROR = 3;
	/**
	 * FIRST_LOAD and ADD_LOAD travel in arg1 of a 257 message and choose between showing a first
	 * page and refreshing after an appended page.
	 */
	private static int FIRST_LOAD = 1, ADD_LOAD = 2;
	private LinearLayout iv_back;
	private ListView type_lst_hot, type_lst_rem;
	private TextView type_index_down, type_monthhot, type_rem;
	private LinearLayout type_pro3;
	private boolean isStopLoad = false;
	/**
	 * Size of the list last shown. The footer row sits at this adapter position, so a lastItem
	 * equal to or above it means the footer is on screen.
	 */
	private int dataListSize = 0;
	private final String TAG = "TypeGameActivity";
	private TypeGameAdapter typeGameAdapter, typeGameAdapter_Rem;
	private LinearLayout line_pb;
	/**
	 * pageAll comes from the server's totalPage. currentPage is the 1-based page sent with the
	 * next request and showCount is the page size. lastItem is the last visible adapter position,
	 * footer included.
	 */
	private int pageAll = 0, currentPage = 1, showCount = 10, lastItem;
	private List<GameBean> games, games_rem;
	private View moreView;
	/**
	 * gameType is sent only when it is not "0". queryType comes from the "type" extra, and "0"
	 * picks the hot tab.
	 */
	private String gameType = "0", queryType;
	private TextView mProBarTextView = null;
	/**
	 * Stays true until the first page is shown. While it is true, setButtonEnabled(false) changes
	 * nothing.
	 */
	private boolean firstFlags = true;
	private TypeShowThreadListener typeShowThreadListener;
	/**
	 * showMsgs is the active list, 1 or 2. Errors set it to 0, and lastShowMsgs restores it before
	 * its next use. listPos is the first visible row, saved when scrolling stops.
	 */
	private int showMsgs = 1, lastShowMsgs = 1, listPos;
	/**
	 * False while a downLoadFirst thread runs, so onResume does not start a second first load.
	 */
	private boolean conentOk = true;

	/**
	 * Created with no explicit Looper during activity construction, so messages sent from worker
	 * threads are handled on the main thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case CHANGE_LIST:
					updateList();
					break;
				case INTENT_ERROR:
					// Clearing showMsgs also lets either tab's click guard pass, and both tabs are
					// re-enabled so the user can retry.
					showMsgs = 0;
					setButtonEnabled(true);
					type_pro3.setVisibility(View.GONE);
					line_pb.setVisibility(View.GONE);
					Toast.makeText(TypeGameActivity.this, "网络连接不稳定！", Toast.LENGTH_LONG).show();
					break;
				case 259:
					showMsgs = 0;
					setButtonEnabled(true);
					type_pro3.setVisibility(View.GONE);
					line_pb.setVisibility(View.GONE);
					DialogManager.openTipsDialog(TypeGameActivity.this, handler, getString(R.string.dialog_tips));
					break;
				case 257:
					// 工作线程填好的新列表在这里交给列表，随后通知适配器
					if (msg.arg2 == 1) {
						games = (List<GameBean>) msg.obj;
					} else if (msg.arg2 == 2) {
						games_rem = (List<GameBean>) msg.obj;
					}
					// arg2 names the target list, and the list is stored above even when that tab
					// is no longer active.
					if (msg.arg1 == FIRST_LOAD) {
						type_pro3.setVisibility(View.GONE);
						line_pb.setVisibility(View.GONE);
						// A reply is shown only when arg2 matches the active tab. A late reply for
						// the other tab updates its data without switching the view.
						if (msg.arg2 == 1 && msg.arg2 == showMsgs) {
							dataListSize = games.size();
							setListViewVisible(true);
							if (firstFlags)
								firstFlags = false;
							typeGameAdapter.setData(games);
							type_lst_hot.requestLayout();
							typeGameAdapter.notifyDataSetChanged();

							// Only the tab not on screen stays clickable.
							type_monthhot.setEnabled(false);
							type_rem.setEnabled(true);

						} else if (msg.arg2 == 2 && msg.arg2 == showMsgs) {
							dataListSize = games_rem.size();
							setListViewVisible(false);
							if (firstFlags)
								firstFlags = false;
							typeGameAdapter_Rem.setData(games_rem);
							type_lst_rem.requestLayout();
							typeGameAdapter_Rem.notifyDataSetChanged();

							type_monthhot.setEnabled(true);
							type_rem.setEnabled(false);
						}

					} else if (msg.arg1 == ADD_LOAD) {
						line_pb.setVisibility(View.GONE);
						// Keeps footer detection in step with the list that was just extended.
						dataListSize = msg.arg2 == 2 ? games_rem.size() : games.size();
						if (msg.arg2 == 1) {
							typeGameAdapter.setData(games);
							type_lst_hot.setOnScrollListener(TypeGameActivity.this);
							typeGameAdapter.notifyDataSetChanged();
							// Restores the row saved when scrolling stopped, so the longer list
							// does not jump back to the top.
							type_lst_hot.setSelection(listPos);
						} else if (msg.arg2 == 2) {
							typeGameAdapter_Rem.setData(games_rem);
							type_lst_rem.setOnScrollListener(TypeGameActivity.this);
							typeGameAdapter_Rem.notifyDataSetChanged();
							type_lst_rem.setSelection(listPos);
						}

					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Refreshes the adapter of the active tab from the current list, building the adapter if it is
	 * null. A cleared showMsgs is first restored from lastShowMsgs.
	 */
	public void updateList() {
		try {
			if (showMsgs == 0)
				showMsgs = lastShowMsgs;
			if (1 == showMsgs) {
				if (typeGameAdapter == null) {
					typeGameAdapter = new TypeGameAdapter(context, games, dbService, handler);
				} else {
					typeGameAdapter.setData(games);
				}
				typeGameAdapter.notifyDataSetChanged();
			} else if (2 == showMsgs) {
				if (typeGameAdapter_Rem == null) {
					typeGameAdapter_Rem = new TypeGameAdapter(context, games_rem, dbService, handler);
				} else {
					typeGameAdapter_Rem.setData(games_rem);
				}
				typeGameAdapter_Rem.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initView must run before initViewData, which uses the views, and queryType must be read
	 * before initViewData picks the starting tab. No request is sent here. The first load comes
	 * from onResume, which follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typegame_activity);
		firstFlags = true;
		queryType = getIntent().getStringExtra("type");

		games = new ArrayList<GameBean>(1);
		initView();
		initData();
		initEvent();
		initViewData();
	}

	@Override
	public void initData() {
		listPos = 0;
	}

	@Override
	public void initView() {
		type_index_down = (TextView) findViewById(R.id.type_index_down);

		// moreView is the footer row, and line_pb inside it shows a page load. While line_pb is
		// visible, onScrollStateChanged starts no further page load.
		moreView = getLayoutInflater().inflate(R.layout.progressbar1, null);
		type_lst_hot = (ListView) findViewById(R.id.type_lst_hot);
		type_lst_rem = (ListView) findViewById(R.id.type_lst_rem);
		type_monthhot = (TextView) findViewById(R.id.type_monthhot);
		type_rem = (TextView) findViewById(R.id.type_rem);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		type_pro3 = (LinearLayout) findViewById(R.id.type_pro3);
		line_pb = (LinearLayout) moreView.findViewById(R.id.line_pb);
		line_pb.setVisibility(View.GONE);

		mProBarTextView = (TextView) findViewById(R.id.tv_pb);

		type_lst_rem.setEnabled(true);
		// Footers are added here, before initViewData calls setAdapter, because older Android
		// versions require that order.
		type_lst_rem.addFooterView(moreView);
		type_lst_hot.setEnabled(true);
		type_lst_hot.addFooterView(moreView);

		type_index_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the stop flag of the thread listener, if there is one, before opening the
				// download manager.
				if (typeShowThreadListener != null) {
					Log.i(TAG, "停止线程监听");
					typeShowThreadListener.isStop = true;
				}
				Intent it = new Intent(TypeGameActivity.this, DownManagerActivity.class);
				startActivity(it);
			}
		});
		type_lst_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position indexes games directly. A tap on the footer gives position
					// games.size(), so get throws and the catch swallows the exception.
					if (games != null && games.size() > 0) {
						GameBean game = games.get(position);
						Intent it = new Intent(context, GameDetailActivity.class);
						it.putExtra("package", game.getGamePackage());
						// The detail screen receives the package, the id and a currentIndex of -1.
						it.putExtra("currentIndex", -1);
						it.putExtra("id", game.getId());
						startActivity(it);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		type_lst_rem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (games_rem != null && games_rem.size() > 0) {
						GameBean game = games_rem.get(position);
						Intent it = new Intent(context, GameDetailActivity.class);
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

	/**
	 * Both lists are cleared in place or created, so the adapters built here hold the same list
	 * objects. The tab and loading text follow queryType.
	 */
	@Override
	public void initViewData() {
		if (games == null) {
			games = new ArrayList<GameBean>();
		} else {
			games.clear();
		}
		if (games_rem == null) {
			games_rem = new ArrayList<GameBean>();
		} else {
			games_rem.clear();
		}
		type_lst_hot.setDivider(null);
		type_lst_hot.setOnScrollListener(this);

		typeGameAdapter = new TypeGameAdapter(this, games, dbService, handler);

		type_lst_hot.setAdapter(typeGameAdapter);

		type_lst_rem.setDivider(null);
		type_lst_rem.setOnScrollListener(this);

		typeGameAdapter_Rem = new TypeGameAdapter(this, games_rem, dbService, handler);

		type_lst_rem.setAdapter(typeGameAdapter_Rem);

		if ("0".equals(queryType)) {
			mProBarTextView.setText("当月热门加载中...");
			setButtonEnabled(false);
			type_monthhot.setBackgroundResource(R.drawable.done);
			type_rem.setBackgroundResource(R.drawable.twoa);
			showMsgs = 1;
			lastShowMsgs = 1;
			setListViewVisible(true);
		} else {
			mProBarTextView.setText("小编推荐加载中...");
			setButtonEnabled(false);
			showMsgs = 2;
			lastShowMsgs = 2;
			type_monthhot.setBackgroundResource(R.drawable.onea);
			type_rem.setBackgroundResource(R.drawable.dtwo);
			setListViewVisible(false);
		}
		// Both tabs stay disabled until the first page reaches handler.
		type_monthhot.setEnabled(false);
		type_rem.setEnabled(false);
		type_monthhot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the tab already shown does nothing. downLoadFirst sets currentPage back
				// to 1 before the request, so page 1 is fetched.
				if (1 != showMsgs) {
					mProBarTextView.setText("当月热门加载中...");
					type_pro3.setVisibility(View.VISIBLE);
					setButtonEnabled(false);
					type_monthhot.setBackgroundResource(R.drawable.done);
					type_rem.setBackgroundResource(R.drawable.twoa);
					currentPage = 0;
					queryType = "0";
					showMsgs = 1;
					lastShowMsgs = 1;
					// The request is only started here. The list is swapped at once, and its data
					// arrives later through handler.
					downLoadFirst(showMsgs);
					setListViewVisible(true);
				}
			}
		});

		// Same steps as the hot tab, but switches to the recommended list with querytype "1".
		type_rem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (2 != showMsgs) {
					mProBarTextView.setText("小编推荐加载中...");
					setButtonEnabled(false);
					type_pro3.setVisibility(View.VISIBLE);
					type_rem.setBackgroundResource(R.drawable.dtwo);
					type_monthhot.setBackgroundResource(R.drawable.onea);
					queryType = "1";
					showMsgs = 2;
					lastShowMsgs = 2;
					downLoadFirst(showMsgs);
					setListViewVisible(false);
				}
			}
		});
	}

	/**
	 * Exactly one list is visible: true shows the hot list, false the recommended list.
	 */
	private void setListViewVisible(boolean hotAda) {
		if (hotAda) {
			type_lst_hot.setVisibility(View.VISIBLE);
			type_lst_rem.setVisibility(View.GONE);
		} else {
			type_lst_hot.setVisibility(View.GONE);
			type_lst_rem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true enables both tabs. false disables both and shows the loading panel only once firstFlags
	 * is cleared, and also restores a cleared showMsgs.
	 */
	private void setButtonEnabled(boolean is) {
		if (is) {
			type_monthhot.setEnabled(true);
			type_rem.setEnabled(true);
		} else if (!firstFlags) {
			type_pro3.setVisibility(View.VISIBLE);
			if (showMsgs == 0)
				showMsgs = lastShowMsgs;
			type_monthhot.setEnabled(false);
			type_rem.setEnabled(false);
		}

	}

	/**
	 * Reloads page 1 of the active tab on every resume, for example on return from the detail
	 * screen, so each game's status is worked out again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (conentOk) {
			if (showMsgs == 0)
				showMsgs = lastShowMsgs;
			type_pro3.setVisibility(View.VISIBLE);
			if (1 == showMsgs) {
				mProBarTextView.setText("当月热门加载中...");
			} else if (2 == showMsgs) {
				mProBarTextView.setText("小编推荐加载中...");
			}
			downLoadFirst(showMsgs);
		}

	};

	@Override
	protected void onDestroy() {
		if (typeShowThreadListener != null) {
			Log.i(TAG, "停止线程监听");
			typeShowThreadListener.isStop = true;
		}
		super.onDestroy();
	}

	/**
	 * Resets paging to page 1 with 10 items on the calling thread, then fetches on a new thread.
	 * Each exit path of the thread sets conentOk back to true.
	 */
	public void downLoadFirst(final int msgs) {
		conentOk = false;
		currentPage = 1;
		showCount = 10;
		// Only the hot list's position is restored here.
		type_lst_hot.setSelection(listPos);
		new Thread() {
			public void run() {
				List<GameBean> list = new ArrayList<GameBean>();

				Map<String, String> params = new HashMap<String, String>();
				try {
					// The fields are read when the thread runs, so a later change before the read
					// would be sent instead.
					params.put("currentPage", currentPage + "");
					params.put("showCount", showCount + "");
					params.put("querytype", queryType);
					if (!"0".equals(gameType)) {
						params.put("gametype", gameType);
					}
					// An empty result and the marker "timeouterr" are handled as separate failures
					// below, before any parsing.
					String result = HttpConnect.postHttpString("http://www.igame-server.example/igame/api/game/queryGameByType.do", params);
					Message msg;
					if ("".equals(result)) {
						msg = handler.obtainMessage();
						msg.what = 259;
						handler.sendMessage(msg);
						conentOk = true;
						return;
					} else if ("timeouterr".equals(result)) {
						msg = handler.obtainMessage();
						msg.what = INTENT_ERROR;
						handler.sendMessage(msg);
						conentOk = true;
						return;
					}
					JSONObject jsonObj = new JSONObject(result);
					// Stored for the paging check in onScrollStateChanged.
					pageAll = jsonObj.getInt("totalPage");
					JSONArray array = jsonObj.getJSONArray("dataList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						int id = obj.getInt("id");
						String gameSize = obj.getString("gameSize");
						String logoUrl = obj.getString("gameLogo");
						String gamePackage = obj.getString("gamePackage");
						String name = obj.getString("gameName");
						int hotPoint = obj.getInt("hotPoint");
						// The displayed hot value is the sum of both fields, for example 120 + 30
						// gives "150".
						int bogusHotPoint = obj.getInt("bogusHotPoint");
						JSONObject objtype = obj.getJSONObject("gameType");
						// The value is not kept, but getInt still throws if the type id is missing
						// or not a number, sending the whole page to the catch.
						objtype.getInt("id");
						String typeName = objtype.getString("displayRef");
						String path = obj.getString("gameUrl");
						int price = obj.getInt("price");
						GameBean game = new GameBean(id + "", logoUrl, name, typeName, (hotPoint + bogusHotPoint) + "", price + "", path, gamePackage);
						game.setGameSize(gameSize);
						// Status codes 0 to 3 become the same digit as a string. Any other code
						// leaves the bean's status unchanged here.
						int status = ContentData.getAppStatus(TypeGameActivity.this, game.getGamePackage());
						if (status == 0) {
							game.setStatus("0");
						} else if (status == 1) {
							game.setStatus("1");
						} else if (status == 2) {
							game.setStatus("2");
						} else if (status == 3) {
							game.setStatus("3");
						}
						// An entry under the game's id in ContentData.blackThread overrides the
						// status with "4".
						if (ContentData.blackThread.get(game.getId()) != null)
							game.setStatus("4");

						// This check comes last, so a game whose package is installed with a
						// non-null versionName ends with status "2", even over "4".
						PackageManager pckMan = getPackageManager();
						List<PackageInfo> packs = pckMan.getInstalledPackages(0);
						int count = packs.size();
						for (int m = 0; m < count; m++) {
							PackageInfo info = packs.get(m);
							if (info.versionName != null) {
								if (game.getGamePackage().equals(info.packageName)) {
									game.setStatus("2");
									break;
								}
							}
						}
						list.add(game);

					}

					// Together with the check below, each first load posts one 257 message for tab
					// 1 or 2. An empty page is still posted so handler hides the progress views
					// and unlocks the tabs.
					if (1 == msgs) {
						if (list.size() > 0) {
							msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = FIRST_LOAD;
							msg.arg2 = msgs;
							msg.obj = list;
							handler.sendMessage(msg);
						}
					} else if (2 == msgs) {
						if (list.size() > 0) {
							msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = FIRST_LOAD;
							msg.arg2 = msgs;
							msg.obj = list;
							handler.sendMessage(msg);
						}
					}
					if (list.size() == 0) {
						msg = handler.obtainMessage();
						msg.what = 257;
						msg.arg1 = FIRST_LOAD;
						msg.arg2 = msgs;
						msg.obj = list;
						handler.sendMessage(msg);
					}
					conentOk = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 259;
					handler.sendMessage(msg);
					conentOk = true;
				}
			};
		}.start();

	}

	/**
	 * Starts from a copy of the active list and appends the new page, so handler replaces the
	 * whole list. The caller has already advanced currentPage. This method does not touch
	 * conentOk.
	 */
	public void downLoadMore(final int msgs) {
		new Thread() {
			public void run() {
				List<GameBean> list = new ArrayList<GameBean>(1 == msgs ? games : games_rem);
				Map<String, String> params = new HashMap<String, String>();
				try {
					params.put("currentPage", currentPage + "");
					params.put("showCount", showCount + "");
					params.put("querytype", queryType);
					if (!"0".equals(gameType)) {
						params.put("gametype", gameType);
					}
					String result = HttpConnect.postHttpString("http://www.igame-server.example/igame/api/game/queryGameByType.do", params);
					Message msg;
					if ("".equals(result)) {
						msg = handler.obtainMessage();
						msg.what = 259;
						handler.sendMessage(msg);
						return;
					} else if ("timeouterr".equals(result)) {
						msg = handler.obtainMessage();
						msg.what = INTENT_ERROR;
						handler.sendMessage(msg);
						return;
					}
					JSONObject jsonObj = new JSONObject(result);
					pageAll = jsonObj.getInt("totalPage");
					JSONArray array = jsonObj.getJSONArray("dataList");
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
						objtype.getInt("id");
						String typeName = objtype.getString("displayRef");
						String path = obj.getString("gameUrl");
						int price = obj.getInt("price");
						GameBean game = new GameBean(id + "", logoUrl, name, typeName, (hotPoint + bogusHotPoint) + "", price + "", path, gamePackage);
						game.setGameSize(gameSize);
						int status = ContentData.getAppStatus(TypeGameActivity.this, game.getGamePackage());
						if (status == 0) {
							game.setStatus("0");
						} else if (status == 1) {
							game.setStatus("1");
						} else if (status == 2) {
							game.setStatus("2");
						} else if (status == 3) {
							game.setStatus("3");
						}

						if (ContentData.blackThread.get(game.getId()) != null)
							game.setStatus("4");

						PackageManager pckMan = getPackageManager();
						List<PackageInfo> packs = pckMan.getInstalledPackages(0);
						int count = packs.size();
						for (int m = 0; m < count; m++) {
							PackageInfo info = packs.get(m);
							if (info.versionName != null) {
								if (game.getGamePackage().equals(info.packageName)) {
									game.setStatus("2");
									break;
								}
							}
						}
						list.add(game);

					}

					// The copy already holds the earlier pages, so a message is posted unless both
					// the old list and the new page are empty.
					if (1 == msgs) {
						if (list.size() > 0) {
							msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = ADD_LOAD;
							msg.arg2 = msgs;
							msg.obj = list;
							handler.sendMessage(msg);
						}

					} else if (2 == msgs) {
						if (list.size() > 0) {
							msg = handler.obtainMessage();
							msg.what = 257;
							msg.arg1 = ADD_LOAD;
							msg.arg2 = msgs;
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
			};
		}.start();

	}

	/**
	 * The back view disables itself on the first click, so a second tap cannot call finish again
	 * while the activity closes.
	 */
	@Override
	public void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_back.setEnabled(false);
				if (typeShowThreadListener != null) {
					typeShowThreadListener.isStop = false;
				}
				TypeGameActivity.this.finish();
			}
		});

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 5 with 6 visible rows gives lastItem 10, the footer of a
		// 10-item list.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// listPos is reset on every scroll state change and keeps a value only when scrolling
		// stops.
		listPos = 0;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			listPos = view.getFirstVisiblePosition();
		}

		// Loads the next page only when the footer is reached, scrolling has stopped and no page
		// load is showing.
		if (lastItem >= dataListSize && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && line_pb.getVisibility() != View.VISIBLE) {
			Log.i("jyy", "拉到最底部");
			// A result with a single page keeps the footer progress hidden.
			if (currentPage == pageAll && currentPage == 1) {
				line_pb.setVisibility(View.GONE);
			}
			// For example, with currentPage 1 and pageAll 3, page 2 is requested for the active
			// tab.
			if (currentPage < pageAll) {
				line_pb.setVisibility(View.VISIBLE);
				currentPage++;
				isStopLoad = false;
				if (showMsgs == 0)
					showMsgs = lastShowMsgs;
				downLoadMore(showMsgs);
			} else {
				isStopLoad = true;
				// Once the last page is loaded, the footer view is hidden.
				moreView.setVisibility(View.GONE);
			}
		}
	}
}
