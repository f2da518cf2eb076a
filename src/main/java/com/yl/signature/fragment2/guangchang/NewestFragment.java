package com.yl.signature.fragment2.guangchang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.VXiuDetailActivity;
import com.yl.signature.activity.friend.TopicDetailActivity2;
import com.yl.signature.adapter.TopicListAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.Topic;
import com.yl.signature.fragment2.ForResultNestedCompatFragment;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场的“最新”：按页列出话题，点一项进入话题详情（type "0" 的进入 V秀详情）。
 */
public class NewestFragment extends ForResultNestedCompatFragment implements XListView.IXListViewListener {

	private Context context;
	private View newest;
	private NetManager netManager = null;
	private SharePreferenceUtil sharePreference;

	private XListView listview;
	private LinearLayout ll_empty;
	private TopicListAdapter adapter = null;

	private int pageIndex = 1;
	private String pageSize = "10";
	private int totalPages = 0;
	private List<Topic> list = new ArrayList<Topic>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		newest = inflater.inflate(R.layout.activity_fragment_square2, container, false);
		context = getActivity();
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);

		listview = (XListView) newest.findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setSelector(new ColorDrawable(0));
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		ll_empty = (LinearLayout) newest.findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// XListView 有头部，位置要减一
				if (position < 1 || position > list.size()) {
					return;
				}
				Topic bean = list.get(position - 1);
				Intent intent;
				if ("0".equals(bean.getType())) {
					intent = new Intent(context, VXiuDetailActivity.class);
					intent.putExtra("topicId", bean.getTopicId());
				} else {
					intent = new Intent(context, TopicDetailActivity2.class);
					intent.putExtra("topicId", bean.getTopicId());
					intent.putExtra("topicTitle", bean.getTitle());
				}
				startActivity(intent);
			}
		});
		list.clear();
		pageIndex = 1;
		netManager.doAllTopicInfo(pageIndex, pageSize, handler_topic);
		return newest;
	}

	private Handler handler_topic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				rollBackPage();
				return;
			}
			if (msg.what != 0) {
				Toast.makeText(context, "获取话题信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
				rollBackPage();
				return;
			}
			Result result = (Result) msg.obj;
			if (result == null || !"200".equals(result.getCode())) {
				Toast.makeText(context, "获取话题信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
				rollBackPage();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result.getData());
				totalPages = jsonObject.getInt("totalPages");
				JSONArray jarr = jsonObject.getJSONArray("topicList");
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jobj = jarr.getJSONObject(i);
					Topic bean = new Topic();
					bean.setTopicId(jobj.optString("topicId"));
					bean.setTitle(jobj.optString("title"));
					bean.setTopicSmallImgUrl(jobj.optString("topicSmallImgUrl"));
					bean.setContent(jobj.optString("content"));
					bean.setType(jobj.optString("type"));
					list.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (list.size() > 0) {
				listview.setVisibility(View.VISIBLE);
				ll_empty.setVisibility(View.GONE);
				if (adapter == null) {
					adapter = new TopicListAdapter(context);
					adapter.freshDataList(list);
					listview.setAdapter(adapter);
				} else {
					adapter.freshDataList(list);
					adapter.notifyDataSetChanged();
				}
			} else {
				listview.setVisibility(View.GONE);
				ll_empty.setVisibility(View.VISIBLE);
			}
			listview.stopRefresh();
			listview.stopLoadMore();
			if (pageIndex >= totalPages) {
				listview.showFootNull();
			}
		}
	};

	@Override
	public void onRefresh() {
		list.clear();
		pageIndex = 1;
		netManager.doAllTopicInfo(pageIndex, pageSize, handler_topic);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if (pageIndex < totalPages) {
			pageIndex++;
			netManager.doAllTopicInfo(pageIndex, pageSize, handler_topic);
			onLoad();
		} else {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}

	/** Steps pageIndex back after a later page was not loaded, so the next pull requests it again. */
	private void rollBackPage() {
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	private void onLoad() {
		String time = sharePreference.getString("newest_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(time);
		sharePreference.putString("newest_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	@Override
	public void onDestroyView() {
		adapter = null;
		super.onDestroyView();
	}
}
