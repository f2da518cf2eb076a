/*
 * Shows the messages of one type, named by the starting intent, for the user whose phone number
 * and id are kept in shared preferences, and lets the user delete one message or every checked
 * one. Each resume clears the list and starts a background POST; the worker thread posts its
 * outcome to mHandler, which runs on the main thread and updates mPicSignList and the adapter
 * through updateList. Deletes follow the same path: a blocking progress dialog, a worker POST,
 * then a handler case that removes rows only when the reply's code is "200". A sequence number
 * drops list results from loads that a newer load has replaced.
 */
package com.yl.signature.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.MessageSortAdapter;
import com.yl.signature.entity.MessageBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onClick handles the selection-mode header and the delete button, which initEvent registers with
 * this activity as their listener.
 */
public class MessageSortActivity extends BaseActivity {

	private final String TAG = "MessageActivity";

	private TextView headerTextRight, headerTextLeft, messageCountText,delBtn;

	/**
	 * Index of the first visible row, put back with setSelection by updateList after each refresh.
	 */
	private int listPos;
	private ListView music_home_listView;
	private MessageSortAdapter musicAdapter;
	private ProgressDialog pd;

	private LinearLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;

	private LinearLayout delBtn_layout;
	private RelativeLayout lldelre;

	private TextView lala1;

	/**
	 * Rows shown by the adapter. updateList swaps in a new empty list when this one is empty, so
	 * code should read the field again rather than keep an old reference.
	 */
	public List<MessageBean> mPicSignList = null;

	/**
	 * Rebuilt on each successful bulk delete from the rows whose check flag is set.
	 */
	public List<MessageBean> delList = null;

	private String phoneNum;
	private String userId;

	private SharedPreferences share;

	/**
	 * sys_name is shown in the header and sys_num is sent as the "type" parameter of the list
	 * query.
	 */
	private String sys_name, sys_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_sort_activity);

		// Missing preferences give empty strings, which are still sent as userId and phoneNum.
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		userId = share.getString("sharedpersenid", "");

		listPos = 0;
		// These must be read before initView, which puts sys_name into the header.
		sys_name = getIntent().getStringExtra("sys_name");
		sys_num = getIntent().getStringExtra("sys_num");

		ContentData.imageMusicCache.clear();
		// Order matters: initViewData needs the list view found by initView, and initEvent needs
		// lldelre and delBtn.
		initView();
		initViewData();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, including the first one after onCreate.
		initData();
	}

	@Override
	public void initData() {
		Log.e("trace", "MessageActivity---onResume");
		if (mPicSignList != null)
			mPicSignList.clear();
		// With the list empty, updateList shows a count of 0 and an empty list while the new load
		// runs.
		updateList();
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		mProBarTextView.setText("加载数据中......");
		QuerySignMutipleByType();

	}

	@Override
	public void initView() {
		lldelre = (RelativeLayout) findViewById(R.id.lldelre);
		headerTextRight = (TextView) findViewById(R.id.aa3);
		headerTextLeft = (TextView) findViewById(R.id.aa1);
		messageCountText = (TextView) findViewById(R.id.aa2);
		delBtn = (TextView) findViewById(R.id.delBtn);
		delBtn_layout = (LinearLayout) findViewById(R.id.delBtn_layout);

		mProBaRelativeLayout = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);

		music_home_listView = (ListView) findViewById(R.id.music_home_listView);
		music_home_listView.setDivider(null);

		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText(sys_name);
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ContentData.baiduBack(MessageSortActivity.this, getIntent());
				finish();
			}
		});

		lala1 = (TextView) findViewById(R.id.lala1);
	}

	@Override
	public void initViewData() {
		mPicSignList = new ArrayList<MessageBean>();
		// 先清空
		mPicSignList.clear();
		musicAdapter = new MessageSortAdapter(this, mPicSignList);
		music_home_listView.setAdapter(musicAdapter);
		// Scroll state is tracked only to remember listPos; onScroll does nothing.
		music_home_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// The position is kept only when scrolling comes to rest and is reset to 0
				// otherwise. updateList restores it with setSelection after each refresh.
				listPos = 0;
				if (arg1 == SCROLL_STATE_IDLE) {
					listPos = arg0.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
	}

	@Override
	public void initEvent() {
		lldelre.setOnClickListener(this);
		delBtn.setOnClickListener(this);
	}

	boolean flag = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles selection mode, but only when rows exist; the header colours and delete bar
		// follow allDelFlag, and the adapter is told to redraw its rows after each change.
		case R.id.lldelre:
			if (mPicSignList != null && mPicSignList.size() > 0) {
				if (!allDelFlag) {
					delBtn_layout.setVisibility(View.VISIBLE);
					lala1.setBackgroundResource(R.drawable.lala2);
					headerTextLeft.setTextColor(Color.parseColor("#1b92ed"));
					messageCountText.setTextColor(Color.parseColor("#1b92ed"));
					headerTextRight.setTextColor(Color.parseColor("#1b92ed"));
					allDelFlag = true;
					musicAdapter.notifyDataSetChanged();
				} else {
					delBtn_layout.setVisibility(View.GONE);
					lala1.setBackgroundResource(R.drawable.lala1);
					headerTextLeft.setTextColor(Color.parseColor("#ffffff"));
					messageCountText.setTextColor(Color.parseColor("#ffffff"));
					headerTextRight.setTextColor(Color.parseColor("#ffffff"));
					allDelFlag = false;
					musicAdapter.notifyDataSetChanged();
				}
			} else {
				lala1.setBackgroundResource(R.drawable.lala1);
				Toast.makeText(this, "您还没有任何消息哦！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.delBtn:
			// Acts only in selection mode, and scans for at least one checked row before asking
			// for confirmation.
			if (allDelFlag) {
				boolean flags = false;
				for (int i = 0; i < mPicSignList.size(); i++) {
					if (mPicSignList.get(i).getCheckFlag() == true) {
						flags = true;
						break;
					}
				}
				if (!flags) {
					new AlertDialog.Builder(this)
							.setTitle("消息提示")
							.setMessage("您没有选中任何消息!")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setCancelable(true).show();
				} else {
					new AlertDialog.Builder(this)
							.setTitle("消息提示")
							.setMessage("确定删除所选消息")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();
											delectALLMsg();
										}
									}).setCancelable(false).show();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * arg2 is a list position; the row's id is read when the user confirms and sent as a string,
	 * and the handler later removes the row by that id.
	 */
	public void operndialog(final int arg2) {
		new AlertDialog.Builder(this).setTitle("消息提示").setMessage("确定删除")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						delectMsg(arg2, mPicSignList.get(arg2).getId() + "");
					}
				}).setCancelable(false).show();
	}

	/**
	 * 按类型查询消息列表
	 */
	private void QuerySignMutipleByType() {
		// The sequence is taken on the main thread before the worker starts. For example, two
		// resumes give seq 1 and 2; if the first reply arrives after loadSeq became 2, case 111
		// ignores it.
		final int seq = ++loadSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				List<MessageBean> rows = null;
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("type", sys_num);
				map.put("phoneNum", phoneNum);
				try {
					result = HttpConnect
							.postHttpString(
									"http://api.example/app/api/v4/information/getInformationPage",
									map);
					// A timeout skips parsing and reaches the handler unchanged, so case 111 can
					// show the timeout toast.
					if (!HttpConnect.TIMEOUT.equals(result)) {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("dataList");
						// An empty dataList leaves rows null, so the raw reply string goes to the
						// handler and the list is refreshed without new rows.
						if (ja != null && ja.length() > 0) {
							Gson gson = new Gson();
							Type listType = new TypeToken<LinkedList<MessageBean>>() {
							}.getType();
							List<MessageBean> listdata = gson.fromJson(
									ja.toString(), listType);
							// Rows are handed to case 111, which adds them to the live list and
							// tells the adapter through updateList.
							rows = listdata;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request and a failed JSON parse both end up as "erro". No rows are
					// added then.
					result = "erro";
				}
				Message msg = new Message();
				msg.what = 111;
				msg.arg1 = seq;
				// obj is either the parsed List or a String (the reply, the timeout marker or
				// "erro"); case 111 tells them apart with instanceof.
				msg.obj = rows != null ? rows : result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 删除消息
	 * 
	 * @param nums
	 * @param inforIds
	 */
	public void delectMsg(final int nums, final String inforIds) {

		// The dialog cannot be cancelled and stays until case 333 dismisses it.
		pd = new ProgressDialog(MessageSortActivity.this);
		pd.setMessage("消息删除中,请稍后...");
		pd.setCancelable(false);
		pd.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("phoneNum", phoneNum);
				map.put("infoIds", inforIds);
				try {
					result = HttpConnect
							.postHttpString(
									"http://api.example/app/api/v4/information/delInformation",
									map);
				} catch (Exception e) {
					e.printStackTrace();
					result = "erro";
				}
				// The data carries the deleted id, so case 333 removes the row with that id. arg1
				// and arg2 are not read.
				Message delMsg = mHandler.obtainMessage(333, nums, 1, result);
				Bundle data = new Bundle();
				data.putString("infoIds", inforIds);
				delMsg.setData(data);
				delMsg.sendToTarget();
			}
		}).start();

	}

	/**
	 * 删除所选消息
	 */
	public void delectALLMsg() {

		pd = new ProgressDialog(MessageSortActivity.this);
		pd.setMessage("消息删除中,请稍后...");
		pd.setCancelable(false);
		pd.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				// Checked ids are joined with commas; ids 5 and 9 give "5,9," and the trailing
				// comma is cut at its last index to give "5,9".
				String inforIds = "";
				for (int i = 0; i < mPicSignList.size(); i++) {
					if (mPicSignList.get(i).getCheckFlag() == true) {
						inforIds += mPicSignList.get(i).getId() + ",";
					}
				}
				if (!StringUtil.isEmpty(inforIds)) {
					inforIds = inforIds.substring(0,
							inforIds.lastIndexOf(","));
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("phoneNum", phoneNum);
				map.put("infoIds", inforIds);
				try {
					result = HttpConnect
							.postHttpString(
									"http://api.example/app/api/v4/information/delInformation",
									map);
				} catch (Exception e) {
					e.printStackTrace();
					result = "erro";
				}
				// Only the raw reply is sent; case 222 reads the check flags again to decide which
				// rows to remove.
				mHandler.obtainMessage(222, result).sendToTarget();
			}
		}).start();

	}

	/**
	 * Selection-mode flag, set and cleared by clicks on lldelre and checked before a bulk delete.
	 */
	public boolean allDelFlag = false;

	/**
	 * Raised by each list query; case 111 compares it with the seq carried in arg1.
	 */
	private int loadSeq = 0;

	/**
	 * Created with the activity, so the no-argument Handler is bound to the main looper and
	 * handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				if (MessageSortActivity.this == null
						|| MessageSortActivity.this.isFinishing())
					return;
				// A result from an older load is dropped.
				if (msg.arg1 != loadSeq)
					return;
				try {
					// The progress panel is hidden for timeouts and errors as well as for data.
					mProBaRelativeLayout.setVisibility(View.GONE);
					if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "查询超时...",
								Toast.LENGTH_SHORT).show();
					} else if ("erro".equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "查询失败，请稍后再试...",
								Toast.LENGTH_SHORT).show();
					} else {
						// A String reply with no rows skips addAll but still refreshes the count
						// and list.
						if (msg.obj instanceof List) {
							mPicSignList.addAll((List<MessageBean>) msg.obj);
						}
						updateList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 222:
				// The dialog is dismissed before the finishing check, so it closes even when the
				// activity is going away.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (MessageSortActivity.this == null
						|| MessageSortActivity.this.isFinishing())
					return;
				try {
					if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "请求超时...",
								Toast.LENGTH_SHORT).show();
					} else if ("erro".equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "请求失败，请稍后再试...",
								Toast.LENGTH_SHORT).show();
					} else {
						String result = (String) msg.obj;
						if (!StringUtil.isEmpty(result)) {
							JSONObject jo = new JSONObject(result);
							String code = jo.getString("code");
							if ("200".equals(code)) {
								// Two passes: the checked rows are collected first, then each is
								// removed at the first position whose id matches, so removals do
								// not disturb the collecting scan.
								delList = new ArrayList<MessageBean>();
								for (int i = 0; i < mPicSignList.size(); i++) {
									if (mPicSignList.get(i).getCheckFlag() == true) {
										delList.add(mPicSignList.get(i));
									}
								}
								for (MessageBean itent : delList) {
									for (int i = 0; i < mPicSignList.size(); i++) {
										if (itent.getId() == mPicSignList
												.get(i).getId()) {
											mPicSignList.remove(i);
											break;
										}
									}
								}
								updateList();
							} else {
								// Any code other than "200" shows the server's "message" field and
								// leaves the list unchanged.
								Toast.makeText(MessageSortActivity.this,
										jo.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					// A reply that is not JSON or lacks "code" or "message" ends here with a
					// generic failure toast.
					Toast.makeText(MessageSortActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case 333:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (MessageSortActivity.this == null
						|| MessageSortActivity.this.isFinishing())
					return;
				try {
					if (HttpConnect.TIMEOUT.equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "请求超时...",
								Toast.LENGTH_SHORT).show();
					} else if ("erro".equals(msg.obj.toString())) {
						Toast.makeText(MessageSortActivity.this, "请求失败，请稍后再试...",
								Toast.LENGTH_SHORT).show();
					} else {
						String result = (String) msg.obj;
						if (!StringUtil.isEmpty(result)) {
							JSONObject jo = new JSONObject(result);
							String code = jo.getString("code");
							if ("200".equals(code)) {
								// The row is removed by the id passed in the data, wherever it
								// now sits.
								String delId = msg.getData().getString("infoIds");
								for (int i = 0; i < mPicSignList.size(); i++) {
									if ((mPicSignList.get(i).getId() + "").equals(delId)) {
										mPicSignList.remove(i);
										break;
									}
								}
								updateList();
							} else {
								Toast.makeText(MessageSortActivity.this,
										jo.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					Toast.makeText(MessageSortActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			}

		}
	};

	/**
	 * Like initData but with different progress text, and it does not call updateList first, so
	 * the count text stays until the reply arrives.
	 */
	public void updateAllData() {
		try {
			if (mPicSignList != null)
				mPicSignList.clear();
			mProBaRelativeLayout.setVisibility(View.VISIBLE);
			mProBarTextView.setText("刷新数据中......");
			QuerySignMutipleByType();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the row count, hands the list to the adapter and restores the remembered scroll
	 * position; any exception is only logged.
	 */
	public void updateList() {
		try {
			if (mPicSignList != null && mPicSignList.size() > 0) {
				messageCountText.setText(mPicSignList.size() + "");
				musicAdapter.setData(mPicSignList);
				musicAdapter.notifyDataSetChanged();
				music_home_listView.setSelection(listPos);
			} else {
				// An empty or null list is replaced by a new one, so the field is never null
				// afterwards.
				mPicSignList = new ArrayList<MessageBean>();
				// 先清空
				mPicSignList.clear();
				musicAdapter.setData(mPicSignList);
				musicAdapter.notifyDataSetChanged();
				messageCountText.setText("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the loading panel that initData and updateAllData show.
	 */
	public void goneLog() {
		mProBaRelativeLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the header back button: ContentData.baiduBack gets the starting
		// intent, the activity finishes, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContentData.baiduBack(MessageSortActivity.this, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
