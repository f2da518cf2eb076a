/*
 * Shows a paged grid of picture items for one category: it loads pages from a server and opens a
 * detail screen for a tapped item. Page requests go through queryRecommendList to an
 * AsyncTaskExecutor. Its callbacks parse the JSON reply into dataList and totalPage, then post a
 * message to mHandler. handleMessage turns the rows into ReconmmendBean entries, appends them to
 * reconmmendBeanList and updates the adapter on the handler's thread. pageNo, totalPage and the
 * bean list are shared between the callbacks and the handler, and a failed page is undone by
 * decrementing pageNo so the next scroll retries it.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.ExprssionReAdapter;
import com.yl.signature.entity.ReconmmendBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.ResResultList;

import java.util.ArrayList;
import java.util.List;

public class ExpressionSignImagesActivity extends Activity implements AsyncTaskListener,
		AdapterView.OnItemClickListener, PullGridView.OnRefreshListener {
	private final String TAG = "ExpressionSignImagesActivity";
	private LinearLayout head, footer, loading, ll_progressBar;
	private Button loadingButton;
	private PullGridView photoGrid;// 存储从网络端得到的该相关主题下的相册封面

	private String type = "";
	private String name, price;
	/**
	 * Starts at 0 and counts the pages requested so far; MSG_ON_MORE increments it before building
	 * the request URL.
	 */
	private int pageNo = 0;// 当前页数
	private int pageSize = 15;// 每页记录数
	/**
	 * A value of 0 means no reply has reported a page count yet, so the end-of-list check in
	 * handleMessage is skipped until one does.
	 */
	private int totalPage = 0;// 总页数
	String id = null;

	/**
	 * Holds the rows of the latest reply only, keyed by fields such as ID, URL, HOTPOINT and
	 * HOUSECOUNT; each successful reply replaces it.
	 */
	List<MapBean> dataList = null;// 存储由网络端获取的集合数据
	int dataListSize = 0;// 列表大小
	private List<ReconmmendBean> reconmmendBeanList = new ArrayList<ReconmmendBean>();// 存储由网络端解析的封装有所有recommend的bean集合

	/**
	 * The bean count last handed to the adapter; onItemClick uses it to ignore positions past the
	 * loaded items.
	 */
	private int reconmmendBeanListSize = 0;// 列表大小
	ExprssionReAdapter recommendAdapter = null;

	public final int MSG_ON_MORE = 1;// 消息
	public final int MSG_ON_REFRESH = 2;// 消息

	private String animeId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.recommend_act);
		LogUtil.LogCat(TAG, " *** onCreate() ");
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			price = intent.getStringExtra("price");
			type = intent.getStringExtra("type");
			id = intent.getStringExtra("id");
			animeId = intent.getStringExtra("animeId");
		}
		initView();
		initViewData();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		LogUtil.LogCat(TAG, " *** onResume() ");
		// On first start this runs before the first page arrives, so the adapter wraps a
		// still-empty list; after a pause it is rebuilt over the beans already loaded, which are
		// kept across the pause.
		if (null == recommendAdapter) {
			LogUtil.LogCat(TAG, " *** onResume()  null == recommendAdapte ");
			recommendAdapter = new ExprssionReAdapter(this, photoGrid, reconmmendBeanList);
			photoGrid.setAdapter(recommendAdapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		LogUtil.LogCat(TAG, " *** onPause() ");
		if (null != recommendAdapter) {
			LogUtil.LogCat(TAG, " *** onPause()  null != recommendAdapte ");
			// Frees the adapter's bitmaps while the screen is hidden; clearing the grid's adapter
			// keeps it from drawing recycled images until onResume sets a new one.
			recommendAdapter.recycleBitmap();
			recommendAdapter = null;
			photoGrid.setAdapter(recommendAdapter);
		}
	}

	public void initData() {
		// This raises pageNo from 0 to 1 and requests the first page.
		mHandler.sendEmptyMessage(MSG_ON_MORE);
	}

	public void initView() {
		photoGrid = (PullGridView) findViewById(R.id.subjectGrid);
		loading = (LinearLayout) findViewById(R.id.loading);
		loadingButton = (Button) findViewById(R.id.loadingButton);
		head = (LinearLayout) findViewById(R.id.head);
		footer = (LinearLayout) findViewById(R.id.footer);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
	}

	public void initViewData() {

		// Places the grid's own footer view inside the footer layout at full width and wrapped
		// height.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
		footer.addView(photoGrid.getFooterView(), p);
		loading.setVisibility(View.GONE);
	}

	public void initEvent() {

		photoGrid.setonRefreshListener(this);
		photoGrid.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.LogCat(TAG, "onItemClick  arg2 = " + arg2);
		// Positions at or past the loaded count, such as footer rows, open nothing.
		if (arg2 < reconmmendBeanListSize) {
			ReconmmendBean mBean = reconmmendBeanList.get(arg2);
			Intent intent = new Intent(this, GifDetailActivity.class);
			intent.putExtra("typeId", id);
			intent.putExtra("id", mBean.getId());
			intent.putExtra("url", mBean.getImageUrl());
			intent.putExtra("currentIndex", arg2);
			intent.putExtra("type", type);
			intent.putExtra("animeId", animeId);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			// The whole list is published through this static field, while the intent carries only
			// the tapped item's id and url together with currentIndex.
			GlobalDefiner.ImageDetailRecomBeanList2 = reconmmendBeanList;
			startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  type = " + type);
		switch (type) {
		case AsyncTaskType.QUERY_RECOMMEND_LIST:
			// Only QUERY_RECOMMEND_LIST replies are handled; a null or empty reply goes down the
			// same FAILUER path as a failed request.
			String result = (String) data;
			LogUtil.LogCat(TAG, "onAsyncTaskSuccess  " + result);
			if (result != null && !result.equals("")) {
				ResResultList resultList = new ResResultList();
				resultList.setResultMaps(JsonParse.parseToListMap("dataList", result));
				if (resultList != null) {
					dataList = resultList.getResultMaps();
					if (result != null && dataList != null) {
						dataListSize = dataList.size();
					} else {
						LogUtil.LogCat(TAG, "result == null && dataList == nul");
					}
				} else {
					LogUtil.LogCat(TAG, "resultList == null");

				}
				// A missing or blank value leaves the previous totalPage; a non-numeric value
				// makes parseInt throw NumberFormatException.
				String totalPages = JsonParse.parseToGetValue("totalPages", result);
				if (null != totalPages && !totalPages.equals("")) {
					totalPage = Integer.parseInt(totalPages);
				}
				LogUtil.LogCat(TAG, "resultList == totalPage =" + totalPage);

				// arg1 carries the request id.
				Message msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0);
				mHandler.sendMessage(msg);
			} else {
				LogUtil.LogCat(TAG, "result == null");
				Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);

				mHandler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Aborts and failures both post to mHandler with the request type in arg1, where they share
	 * one branch.
	 */
	public void onAsyncTaskConnectionAborted(int type, int result) {
		LogUtil.LogCat(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		mHandler.sendMessage(msg);
	}

	public void onAsyncTaskFailure(int type, String errorMessage) {
		LogUtil.LogCat(TAG, "onAsyncTaskFailure   type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onRefresh() {

		LogUtil.LogCat("SHAN", "____ onRefresh  ");
		mHandler.sendEmptyMessage(MSG_ON_REFRESH);

	}

	@Override
	public void onMore() {

		LogUtil.LogCat("SHAN", "____ onMore ");
		mHandler.sendEmptyMessage(MSG_ON_MORE);

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Pull-to-refresh is accepted but does nothing; only loading more pages changes the
			// data.
			case MSG_ON_REFRESH:
				break;
			case MSG_ON_MORE:
				pageNo++;
				// Example: with totalPage 3, a fourth onMore raises pageNo to 4 and marks the grid
				// as having no more items instead of sending a request.
				if (0 != totalPage && pageNo > totalPage) {
					if (null != photoGrid) {
						photoGrid.setState(PullGridView.STATE_NO_MORE);
					}
				} else {
					String url = String.format("%s", "http://www.signature-server.example/s/interfaceV4/getList");
					// page is 1-based and rows is pageSize, so page 2 asks for items 16 to 30.
					url += String.format("?searchType=getPicRankByTypeId2&page=%d&rows=%d", pageNo, pageSize);
					// The brackets in criteriaMap[type] are percent-encoded; id is the category id
					// from the starting intent.
					url += "&criteriaMap%5Btype%5D=" + id;
					LogUtil.LogCat(TAG, "queryRecommendList totalPage = " + totalPage + " url = " + url);
					queryRecommendList(ExpressionSignImagesActivity.this, url);
				}

				break;
			case AsyncTaskType.SUCCESS:
				switch (msg.arg1) {
				case AsyncTaskType.QUERY_RECOMMEND_LIST:
					if (dataListSize > 0) {
						for (int i = 0; i < dataListSize; i++) {
							int focusNum = 0;
							int savedNum = 0;
							String hotPoint = dataList.get(i).get("HOTPOINT");
							String houseCount = dataList.get(i).get("HOUSECOUNT");
							// A missing or blank count becomes 0.
							if (null != hotPoint && !hotPoint.equals("")) {
								focusNum = Integer.parseInt(hotPoint);
							}
							if (null != houseCount && !houseCount.equals("")) {
								savedNum = Integer.parseInt(houseCount);
							}
							ReconmmendBean mBean = new ReconmmendBean(dataList.get(i).get("ID"), dataList.get(i).get(
									"URL"), focusNum, savedNum);
							reconmmendBeanList.add(mBean);
						}
						// The first page gets a fresh adapter. Later pages hand the grown list to
						// the existing adapter and scroll to the first new item; for example, page
						// 3 selects position 15 * 2 = 30.
						if (pageNo == 1) {
							recommendAdapter = new ExprssionReAdapter(ExpressionSignImagesActivity.this, photoGrid,
									reconmmendBeanList);
							reconmmendBeanListSize = reconmmendBeanList.size();
							photoGrid.setAdapter(recommendAdapter);
						} else {
							if (null != recommendAdapter) {
								recommendAdapter.setList(reconmmendBeanList);
								reconmmendBeanListSize = reconmmendBeanList.size();
								recommendAdapter.notifyDataSetInvalidated();
							}
							photoGrid.onRefreshComplete();
							photoGrid.setSelection(pageSize * (pageNo - 1));
						}
					}
					// The progress bar is hidden even when the reply had no rows.
					ll_progressBar.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}

				break;
			case AsyncTaskType.ABORT:
			case AsyncTaskType.FAILUER:
				ll_progressBar.setVisibility(View.INVISIBLE);
				// A failure on the first page asks the dialog to close the screen, since nothing
				// has been shown yet.
				boolean isfinishactivity = false;
				if (pageNo == 1) {
					isfinishactivity = true;
				}
				DialogManager.openTipsDialog(ExpressionSignImagesActivity.this, mHandler,
						getString(R.string.dialog_tips), isfinishactivity);
				// Undoes the increment from MSG_ON_MORE so the next onMore requests the same page
				// again.
				pageNo--;
				photoGrid.onRefreshComplete();
				break;
			case GlobalDefiner.MSG_DIALOG_OK:
			case GlobalDefiner.MSG_DIALOG_CANCEL:
			case GlobalDefiner.MSG_DIALOG_DISMISS:
				// dialog button pressed
				if (msg.arg1 == 1) {
					// An arg1 of 1 closes the screen with the slide-out animation; any other arg1
					// leaves it open.
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 请求推荐列表
	 */
	public void queryRecommendList(Context context, String url) {
		// A new executor is made for each request; the array passes this activity and
		// QUERY_RECOMMEND_LIST, the type that onAsyncTaskSuccess switches on.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		// The order of these elements is what AsyncTaskExecutor reads.
		Object[] objects = new Object[] { context, url,

		null, this, AsyncTaskType.QUERY_RECOMMEND_LIST,

		0 };
		mAsyncTask.execute(objects);
	}
}
