/*
 * Shows the user's read messages (requested with status "1") as a paged list of groups, each group
 * holding the messages filed under one time key of the server response. Loading runs on a worker
 * thread that parses a page, posts a merge of it into mPicSignList on mHandler, then sends message
 * 111 so the adapter is refreshed. Every load carries the updateNums timestamp, and results whose
 * timestamp no longer matches are dropped. Scrolling to the bottom loads the next page, the header
 * button clears all read messages through Volley, and operndialog confirms a single delete whose
 * result mHandler_Del applies to the list.
 */
package com.yl.signature.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.MessageIndex_OldAdapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.MessageIndexBean;
import com.yl.signature.entity.MessageListBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.MyVolleyTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message_Old_Activity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private ListView music_home_listView;
	private LinearLayout mProBaRelativeLayout;
	private LinearLayout xinfengshow;
	private TextView mProBarTextView;
	private MessageIndex_OldAdapter musicAdapter;
	private MyDownFile myDownFile;
	/**
	 * Whenever MyDownFile reports through updateUI, the whole list is redrawn with updateList;
	 * those downloads are started for each message's typePic while a page is parsed.
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			updateList();
		}
	};

	private static final String TAG = "Message_Old_Activity";
	/**
	 * The groups shown by the adapter. The reference can be replaced by the sorted list from
	 * ContentData.sort1Asc, which is why updateList passes it to the adapter again on every call.
	 */
	private List<MessageIndexBean> mPicSignList = null;
	boolean flag = false;

	private TextView msg_title, msg_btn;

	/**
	 * pageNo is the next page to request and starts at 1. totalPages and totalCount stay -1 until
	 * the first response, and -1 in totalPages means the page limit is not known yet.
	 */
	private int pageNo, pageSize, totalCount, totalPages, listPos;
	private String phoneNum, userId;
	private SharedPreferences share;

	/**
	 * Filled by onScroll: lastItem is one past the last visible row and count is the total row
	 * count, so the two are equal when the last row is on screen.
	 */
	private int lastItem, count;
	/**
	 * Blocks a second bottom-of-list load: it is cleared when a scroll load starts and set again
	 * when that load's message 111 arrives.
	 */
	private boolean updateFlag;
	private View moreView;
	/**
	 * Token of the newest load request, taken from System.currentTimeMillis(); it is -1 before any
	 * load.
	 */
	private long updateNums = -1;
	private ProgressDialog pd;
	/**
	 * Runs on the main thread and drops any message whose "utime" differs from updateNums, so a
	 * page requested before a reload or a newer scroll load cannot change the screen. Example: a
	 * scroll load sent with token 1000 answers after onResume has set updateNums to 2000; 1000 !=
	 * 2000, so the message is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			long times = msg.getData().getLong("utime");
			if (times == updateNums) {
				switch (msg.what) {
				case 111:
					if (Message_Old_Activity.this != null
							&& !Message_Old_Activity.this.isFinishing()) {
						try {
							// Set before the result checks, so a timed-out or failed page still
							// lets the user scroll for more.
							updateFlag = true;
							mProBaRelativeLayout.setVisibility(View.GONE);
							// The worker puts HttpConnect.TIMEOUT, "erro" or the raw response into
							// msg.obj. Only the last case refreshes the list, which by then
							// already holds the merged page because the merge runnable was posted
							// to this handler first.
							if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
								Toast.makeText(Message_Old_Activity.this,
										"查询超时...", Toast.LENGTH_SHORT).show();
							} else if ("erro".equals(msg.obj.toString())) {
								Toast.makeText(Message_Old_Activity.this,
										"查询失败，请稍后再试...", Toast.LENGTH_SHORT)
										.show();
							} else {
								updateList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 333:
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					if (Message_Old_Activity.this != null
							&& !Message_Old_Activity.this.isFinishing()) {
						try {
							if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
								Toast.makeText(Message_Old_Activity.this,
										"请求超时...", Toast.LENGTH_SHORT).show();
							} else if ("erro".equals(msg.obj.toString())) {
								Toast.makeText(Message_Old_Activity.this,
										"请求失败，请稍后再试...", Toast.LENGTH_SHORT)
										.show();
							} else {
								String result = (String) msg.obj;
								if (!StringUtil.isEmpty(result)) {
									JSONObject js = new JSONObject(result);
									String code = js.getString("code");
									if ("200".equals(code)) {
										for (int i = 0; i < mPicSignList.size(); i++) {
											for (int j = 0; j < mPicSignList
													.get(i).getMsgListBean()
													.size(); j++) {
												if ((msg.arg1 + "")
														.equals(mPicSignList
																.get(i)
																.getMsgListBean()
																.get(j).getId())) {
													mPicSignList.get(i)
															.getMsgListBean()
															.remove(j);
													break;
												}
											}
										}
										updateList();
									} else {
										Toast.makeText(
												Message_Old_Activity.this,
												js.getString("message"),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (Exception e) {
							Toast.makeText(Message_Old_Activity.this, "删除失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Handles the result of delectMsg. Unlike mHandler, it checks no utime token.
	 */
	private Handler mHandler_Del = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (Message_Old_Activity.this != null
						&& !Message_Old_Activity.this.isFinishing()) {
					try {
						if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
							Toast.makeText(Message_Old_Activity.this,
									"请求超时...", Toast.LENGTH_SHORT).show();
						} else if ("erro".equals(msg.obj.toString())) {
							Toast.makeText(Message_Old_Activity.this,
									"请求失败，请稍后再试...", Toast.LENGTH_SHORT).show();
						} else {
							String result = (String) msg.obj;
							if (!StringUtil.isEmpty(result)) {
								JSONObject js = new JSONObject(result);
								String code = js.getString("code");
								// On code "200", the message whose id equals arg1 written as a
								// decimal string is removed, and its group is removed too if that
								// leaves it empty. The inner break stops after the first match in
								// each group. Example: delectMsg("57") sends arg1 57, which
								// matches an entry whose getId() is "57".
								if ("200".equals(code)) {
									for (int i = 0; i < mPicSignList.size(); i++) {
										for (int j = 0; j < mPicSignList
												.get(i).getMsgListBean().size(); j++) {
											if ((msg.arg1 + "")
													.equals(mPicSignList
															.get(i)
															.getMsgListBean()
															.get(j).getId())) {
												mPicSignList.get(i)
														.getMsgListBean()
														.remove(j);
												if (mPicSignList.get(i)
														.getMsgListBean().size() == 0) {
													mPicSignList.remove(i);
												}
												break;
											}
										}
									}
									updateList();
								} else {
									Toast.makeText(Message_Old_Activity.this,
											js.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (Exception e) {
						Toast.makeText(Message_Old_Activity.this, "删除失败",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		// The identity sent with every request comes from shared preferences; a missing value
		// becomes an empty string and is sent as such.
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		userId = share.getString("sharedpersenid", "");
		listPos = 0;
		pageNo = 1;
		totalPages = -1;
		totalCount = -1;
		updateFlag = true;

		ContentData.imageMusicCache.clear();
		myDownFile = new MyDownFile(myDownFileCallback);
		// initView must run first because initViewData and initEvent use the views it looks up.
		initView();
		initViewData();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1.
		initData();
	}

	@Override
	public void initData() {
		Log.e("xmf", "Message_Old_Activity---onResume");
		// Clearing and redrawing first empties the screen. QuerySignMutipleByType then hides the
		// empty placeholder that updateList may have shown.
		if (mPicSignList != null) {
			mPicSignList.clear();
		}
		updateList();
		pageNo = 1;
		// Re-enables bottom loads that an earlier "all loaded" result switched off.
		flagScroll = true;
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		mProBarTextView.setText("加载数据中......");
		updateNums = System.currentTimeMillis();
		QuerySignMutipleByType(updateNums);
	}

	@Override
	public void initView() {
		mProBaRelativeLayout = (LinearLayout) this
				.findViewById(R.id.rl_layout_progressbarb);
		xinfengshow = (LinearLayout) findViewById(R.id.xinfengshow);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);
		((TextView) findViewById(R.id.xinfengshow_text)).setText("没有已读消息");
		msg_title = (TextView) findViewById(R.id.msg_title);
		msg_btn = (TextView) findViewById(R.id.msg_btn);
		music_home_listView = (ListView) findViewById(R.id.music_home_listView);
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentData.baiduBack(Message_Old_Activity.this, getIntent());
				finish();
			}
		});
	}

	@Override
	public void initViewData() {
		msg_title.setText("全部已读");
		msg_btn.setText("清空");
		// The adapter is built on this list; later calls to updateList hand it the current
		// reference.
		mPicSignList = new ArrayList<MessageIndexBean>();
		mPicSignList.clear();
		musicAdapter = new MessageIndex_OldAdapter(this, mPicSignList);
		music_home_listView.setAdapter(musicAdapter);
		music_home_listView.setDivider(null);
		music_home_listView.setOnScrollListener(this);
	}

	private void pdShow(String msg) {
		try {
			// The dialog is created once, cannot be cancelled by the user, and is reused by later
			// clear requests; delectMsg replaces it with a new one.
			if (pd == null) {
				pd = new ProgressDialog(context);
				pd.setCancelable(false);
			}
			pd.setMessage(msg);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pdClose() {
		try {
			if (pd != null) {
				pd.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initEvent() {
		msg_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With nothing listed, no request is sent.
				if (ContentData.isListNull(mPicSignList)) {
					Toast.makeText(context, "您暂时没有已读消息！", Toast.LENGTH_SHORT)
							.show();
				} else {
					pdShow("处理中,请稍后... ...");
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", share.getString("sharedpersenid", ""));
					JsonObjectRequest jr = new JsonObjectRequest(
							Request.Method.GET,
							MyVolleyTools
									.initParmas(
											"http://www.api-host.example/iShow/api/v4/information/delKeyInfo.do",
											map),
							(JSONObject) null, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject js) {
									pdClose();
									// Volley delivers this on the main thread. A null body does
									// nothing beyond closing the dialog.
									if (js != null) {
										try {
											String code = js.getString("code");
											if ("200".equals(code)) {
												// After a successful clear, the paging state goes
												// back to its start values, so later loads begin
												// again at page 1 with unknown totals.
												if (mPicSignList != null) {
													mPicSignList.clear();
												}
												updateList();
												listPos = 0;
												pageNo = 1;
												count = 0;
												totalPages = -1;
												totalCount = -1;
												updateFlag = true;
											} else {
												Toast.makeText(context, "清空失败！",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(context, "清空失败！",
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									pdClose();
									Toast.makeText(context, "清空失败！",
											Toast.LENGTH_SHORT).show();
								}
							});
					requestQueue.add(jr);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Starts loading page pageNo tagged with utime unless the known page count is already passed.
	 * The network call and JSON parsing run on a new thread and hand their results back through
	 * mHandler.
	 */
	private void QuerySignMutipleByType(final long utime) {
		xinfengshow.setVisibility(View.GONE);
		// Example: with totalPages 3 and pageNo raised to 4 by scrolling, no request is sent and
		// flagScroll turns off further bottom loads.
		if (totalPages != -1 && pageNo > totalPages) {
			mProBaRelativeLayout.setVisibility(View.GONE);
			flagScroll = false;
			Toast.makeText(this, "数据加载完!", Toast.LENGTH_SHORT).show();
		} else {
			// The full-screen progress layout is shown here only while the totals are unknown,
			// that is, for the first load.
			if (totalPages == -1) {
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
			}
			new Thread(new Runnable() {
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					map.put("phoneNum", phoneNum);
					map.put("pageNo", pageNo + "");
					map.put("status", "1");
					String result = null;
					try {
						result = HttpConnect
								.postHttpString(
										"http://www.api-host.example/iShow/api/v4/information/getInformationList",
										map);
						if (!HttpConnect.TIMEOUT.equals(result)) {
							try {
								JSONObject js = new JSONObject(result);
								// Expected shape: "key" is an array of objects, each mapping a
								// time label to an array of messages, plus "totalPage" and
								// "total". Each label becomes one MessageIndexBean in the page.
								JSONArray jsonArray = js.getJSONArray("key");
								totalPages = js.getInt("totalPage");
								totalCount = js.getInt("total");
								final List<MessageIndexBean> pageList = new ArrayList<MessageIndexBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									Iterator<String> iter = json.keys();
									while (iter.hasNext()) {
										Object key = iter.next();
										MessageIndexBean mBean = new MessageIndexBean();
										String k = (String) key;
										mBean.setTimes(k);
										JSONArray ja = (JSONArray) json.get(k);
										// Labels with an empty array are skipped, so this path
										// never adds a group without messages.
										if (ja != null && ja.length() > 0) {
											Gson gson = new Gson();
											// 使用Gson的fromJson方法反序列化listType类型的集合
											Type listType = new TypeToken<LinkedList<MessageListBean>>() {
											}.getType();
											List<MessageListBean> listdata = gson
													.fromJson(ja.toString(),
															listType);
											mBean.setMsgListBean(listdata);
											// A download is started for every message's typePic as
											// soon as the page is parsed; the values 1111 and
											// false are passed as they stand.
											for (MessageListBean biean : listdata) {
												myDownFile.downFile(
														biean.getTypePic(),
														1111, false);
											}
											pageList.add(mBean);
										}
									}
								}
								// The merge is posted to mHandler so mPicSignList changes on the
								// main thread. Because it is posted before message 111, it runs
								// before that message refreshes the adapter. The token is checked
								// again here so a stale page is not added.
								mHandler.post(new Runnable() {
									public void run() {
										if (utime != updateNums) {
											return;
										}
										// Page 1 replaces the list; later pages are appended, and
										// the whole list is re-sorted by ContentData.sort1Asc.
										if (1 == pageNo) {
											mPicSignList.clear();
										}
										mPicSignList.addAll(pageList);
										if (mPicSignList != null
												&& mPicSignList.size() > 0) {
											mPicSignList = ContentData
													.sort1Asc(mPicSignList);
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								result = "erro";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = "erro";
					}
					// Message 111 is always sent, with the token in its Bundle, whether the load
					// worked or not.
					Message msg = new Message();
					msg.what = 111;
					msg.obj = result;
					Bundle bu = new Bundle();
					bu.putLong("utime", utime);
					msg.setData(bu);
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Clears the list and reloads with a new token, keeping pageNo as it is. Exceptions are only
	 * printed.
	 */
	public void updateAllData() {
		try {
			if (mPicSignList != null) {
				mPicSignList.clear();
			}
			mProBaRelativeLayout.setVisibility(View.VISIBLE);
			mProBarTextView.setText("刷新数据中......");
			updateNums = System.currentTimeMillis();
			QuerySignMutipleByType(updateNums);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation before delectMsg; the dialog can only be closed with one of its
	 * buttons.
	 */
	public void operndialog(final String id) {
		new AlertDialog.Builder(this).setTitle("消息提示")
				.setMessage("确定删除").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						delectMsg(id);
					}
				}).setCancelable(false).show();
	}

	/**
	 * inforIds must parse as an int, because the id goes back to mHandler_Del in arg1. The post
	 * runs on a new thread, and any exception from it becomes "erro".
	 */
	public void delectMsg(final String inforIds) {
		pd = new ProgressDialog(this);
		pd.setMessage("消息删除中,请稍后...");
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("phoneNum", phoneNum);
				map.put("infoIds", inforIds);
				String result = null;
				try {
					result = HttpConnect
							.postHttpString(
									"http://www.api-host.example/iShow/api/v4/information/delInformation",
									map);
				} catch (Exception e) {
					e.printStackTrace();
					result = "erro";
				}
				mHandler_Del.obtainMessage(333, Integer.parseInt(inforIds), 1,
						result).sendToTarget();
			}
		}).start();
	}

	/**
	 * With a null or empty list, the adapter is still refreshed, and the "no read messages"
	 * placeholder appears only when the progress layout is not showing, so it stays hidden during
	 * a first load. With rows, the list jumps back to listPos, the first row seen when scrolling
	 * last stopped.
	 */
	public void updateList() {
		try {
			if (mPicSignList == null || mPicSignList.size() <= 0) {
				musicAdapter.setData(mPicSignList);
				musicAdapter.notifyDataSetChanged();
				if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
					xinfengshow.setVisibility(View.VISIBLE);
				}
			} else {
				musicAdapter.setData(mPicSignList);
				musicAdapter.notifyDataSetChanged();
				music_home_listView.setSelection(listPos);
				xinfengshow.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void goneLog() {
		mProBaRelativeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 10 to 14 visible out of 15 give lastItem 15 and count 15, which marks the
		// bottom.
		lastItem = firstVisibleItem + visibleItemCount;
		count = totalItemCount;
	}

	private boolean flagScroll = true;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// listPos is kept only from an idle state; any other scroll state resets it to 0.
		listPos = 0;
		if (scrollState == SCROLL_STATE_IDLE) {
			listPos = view.getFirstVisiblePosition();
		}
		// A new page is requested only when the last row is visible, the list has stopped, the end
		// has not been reached (flagScroll) and no earlier scroll load is pending (updateFlag).
		if (lastItem == count && flagScroll) {
			if (scrollState == SCROLL_STATE_IDLE) {
				Log.i("xmf", "拉到最底部");
				if (updateFlag) {
					if (moreView != null) {
						moreView.setVisibility(View.VISIBLE);
					}
					updateFlag = false;
					pageNo = pageNo + 1;
					updateNums = System.currentTimeMillis();
					QuerySignMutipleByType(updateNums);
				}
			}
		}
	}

	/**
	 * Back runs the same ContentData.baiduBack path as the header back button, then finishes and
	 * consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContentData.baiduBack(this, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
