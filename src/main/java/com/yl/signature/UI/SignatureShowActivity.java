package com.yl.signature.UI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.yl.signature.R;
import com.yl.signature.adapter.SignstrueShowAdapter;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.utils.MyMessageShow;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one picture-sign category (extras "id", "name"), a page of 15 at a time as the
 * grid is pulled; a picture opens its detail page.
 */
public class SignatureShowActivity extends HeaderActivity implements AsyncTaskListener,
		AdapterView.OnItemClickListener, PullGridView.OnRefreshListener {

	static final String LIST_URL = "http://www.picshare.example/s/interfaceV4/getList";
	private static final int TASK_LIST = 338;
	private static final int MSG_MORE = 1;
	private static final int MSG_LOADED = 257;
	private static final int MSG_FAILED = 259;

	protected String id;
	protected PullGridView photoGrid;
	protected List<SignatureShowBean> beans = new ArrayList<SignatureShowBean>();
	private SignstrueShowAdapter adapter;
	private LinearLayout ll_progressBar;
	private int pageNo = 0;
	private int totalPage = 0;
	private List<MapBean> dataList;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MORE:
				pageNo++;
				if (totalPage != 0 && pageNo > totalPage) {
					photoGrid.setState(PullGridView.STATE_NO_MORE);
					break;
				}
				ll_progressBar.setVisibility(View.VISIBLE);
				Object[] objects = { SignatureShowActivity.this, pageUrl(pageNo, 15), null,
						SignatureShowActivity.this, TASK_LIST, 0 };
				new AsyncTaskExecutor().execute(objects);
				break;
			case MSG_LOADED:
				ll_progressBar.setVisibility(View.GONE);
				if (pageNo == 1) {
					beans.clear();
				}
				for (MapBean m : dataList) {
					beans.add(new SignatureShowBean(m.get("ID"), m.get("URL"), toInt(m.get("HOTPOINT")),
							toInt(m.get("HOUSECOUNT")), m.get("SIGNCONTENT"), toInt(m.get("COMMENTSCOUNT"))));
				}
				if (adapter == null) {
					adapter = new SignstrueShowAdapter(SignatureShowActivity.this, photoGrid, beans);
					photoGrid.setAdapter(adapter);
				} else {
					adapter.setList(beans);
					adapter.notifyDataSetChanged();
				}
				photoGrid.onRefreshComplete();
				break;
			case MSG_FAILED:
				ll_progressBar.setVisibility(View.GONE);
				pageNo--;
				photoGrid.onRefreshComplete();
				MyMessageShow.MyDialogOneButton(SignatureShowActivity.this, "信息提示", "网络不给力啊，请稍后再试！", true);
				break;
			}
		}
	};

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The address of one page of this screen's pictures. */
	protected String pageUrl(int page, int rows) {
		return String.format("%s?searchType=getPicRankByTypeId&page=%d&rows=%d", LIST_URL, page, rows)
				+ "&criteriaMap%5Btype%5D=" + id;
	}

	public SignatureShowActivity() {
		super(R.layout.signatureshow_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		id = getIntent().getStringExtra("id");
		photoGrid = (PullGridView) findViewById(R.id.subjectGrid);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
	}

	@Override
	protected void initData() {
		handler.sendEmptyMessage(MSG_MORE);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText(getIntent().getStringExtra("name"));
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		photoGrid.setonRefreshListener(this);
		photoGrid.setOnItemClickListener(this);
	}

	/** Opens the picture's detail page. */
	protected void openDetail(int position) {
		GlobalDefiner.ImageDetailRecomBeanList = beans;
		openDetail(position, ImageDetailActivity.class);
	}

	/** Opens the picture at position on the detail page target. */
	protected void openDetail(int position, Class<?> target) {
		SignatureShowBean b = beans.get(position);
		Intent intent = new Intent(this, target);
		intent.putExtra("id", b.getId());
		intent.putExtra("url", b.getImageUrl());
		intent.putExtra("description", b.getDescription());
		intent.putExtra("currentIndex", position);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if (position < beans.size()) {
			openDetail(position);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		handler.sendEmptyMessage(MSG_MORE);
	}

	@Override
	public void onMore() {
		handler.sendEmptyMessage(MSG_MORE);
	}

	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		String result = (String) data;
		if (type != TASK_LIST || result == null || "".equals(result)) {
			handler.sendEmptyMessage(MSG_FAILED);
			return;
		}
		List<MapBean> list = JsonParse.parseToListMap("dataList", result);
		dataList = list == null ? new ArrayList<MapBean>() : list;
		String totalPages = JsonParse.parseToGetValue("totalPages", result);
		totalPage = toInt(totalPages);
		handler.sendEmptyMessage(MSG_LOADED);
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		handler.sendEmptyMessage(MSG_FAILED);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		handler.sendEmptyMessage(MSG_FAILED);
	}
}
