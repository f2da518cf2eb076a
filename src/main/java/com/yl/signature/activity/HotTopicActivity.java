/*
 * Fetches topic pages through NetManager and shows them in a pull-to-refresh XListView, opening a
 * detail screen for a tapped topic. onCreate asks for page 1, onRefresh resets pageIndex to 1, and
 * onLoadMore advances it while it is below totalPages; each of these requests goes through
 * showData. Replies arrive at handler_topic, which parses totalPages and the topic array,
 * refreshes the adapter, and steps pageIndex back by one when a later page fails, so the next
 * load-more asks for that page again. onLoad stops the list's indicators and stores the current
 * time in preferences as the next "last refreshed" label.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.friend.TopicDetailActivity2;
import com.yl.signature.adapter.TopicListAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.Topic;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows topics page by page. Each reply to handler_topic appends its items to list (a first-page
 * reply replaces them), and the
 * adapter is handed the whole accumulated list.
 */
public class HotTopicActivity extends BaseActivity implements XListView.IXListViewListener {

	private Context context = null;
	
	private NetManager netManager = null;
	private TopicListAdapter adapter = null;
	private SharePreferenceUtil sharePreference = null;
	
	private XListView lv_topic = null;
	private LinearLayout ll_empty = null;
	private LinearLayout btn_cancel = null;

	/**
	 * Sent to the server as a string; pageIndex counts from 1.
	 */
	private String pageSize = "10";
	private int pageIndex = 1;
	/**
	 * Set only by a successful reply, so while it is still 0, onLoadMore shows the end footer
	 * instead of sending a request.
	 */
	private int totalPages = 0;
	
	private String title = "";
	/**
	 * Holds the time that the previous onLoad saved, not the current time.
	 */
	private String topictime = "";
	
	/**
	 * Grows with every page and is emptied when a first-page reply arrives.
	 */
	private List<Topic> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hottopic);
		context = this;
		netManager = new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		list = new ArrayList<Topic>();
		initView();
		// handler_topic closes this dialog on every message it receives, whether the request
		// succeeded or failed.
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doAllTopicInfo(pageIndex, pageSize, handler_topic);
	}

	@Override
	public void initView() {
		lv_topic = (XListView) findViewById(R.id.lv_topic);
		lv_topic.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_topic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_topic.setXListViewListener(this);
		lv_topic.setPullLoadEnable(true);
		ll_empty = (LinearLayout)findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		btn_cancel = (LinearLayout) findViewById(R.id.ll_app_back);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// the list has a header view, so positions are shifted by one
				Topic bean = list.get(position-1);
				// Type "0" opens VXiuDetailActivity with only the id; any other value, including
				// the empty string optString gives for a missing key, opens TopicDetailActivity2
				// with the id and the title.
				if(bean.getType().equals("0")){
					Intent intent = new Intent(context, VXiuDetailActivity.class);
					intent.putExtra("topicId", bean.getTopicId());
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,TopicDetailActivity2.class);
					intent.putExtra("topicId", bean.getTopicId());
					intent.putExtra("topicTitle", bean.getTitle());
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	public void initData() {
	}

	/**
	 * Requests whatever page pageIndex holds, so callers set pageIndex before calling.
	 */
	public void showData(String title){
		netManager.doAllTopicInfo(pageIndex, pageSize, handler_topic);
	}
	
	/**
	 * what 0 carries a Result in obj; 1, 2 and 3 each only show a failure toast; other values are
	 * ignored. In every case except a parsed 200 reply, ok stays false.
	 */
	public Handler handler_topic = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			boolean ok = false;
			// The network check runs first, so when the device is offline even a successful reply
			// is dropped and counts as a failure.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if(result == null){
						Toast.makeText(context, "获取话题信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					if(result.getCode().equals("200")){
						String data = result.getData();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(data);
							// A missing totalPages or topicList throws before ok is set, so the
							// page is treated as failed and nothing is cleared.
							totalPages = jsonObject.getInt("totalPages");
							JSONArray jarr = jsonObject.getJSONArray("topicList");
							// Clearing waits until the reply has parsed, so a failed refresh
							// leaves the old rows on screen.
							if(pageIndex==1){
								list.clear();
							}
							ok = true;
							// An empty topicList hides the list and shows ll_empty, whichever page
							// was requested.
							if(jarr.length()>0){
								lv_topic.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									Topic bean = new Topic();
									JSONObject jobj = jarr.getJSONObject(i);
									bean.setTopicId(jobj.optString("topicId"));
									bean.setTitle(jobj.optString("title"));
									bean.setTopicSmallImgUrl(jobj.optString("topicSmallImgUrl"));
									bean.setContent(jobj.optString("content"));
									bean.setType(jobj.optString("type"));
									list.add(bean);
								}
								// The adapter is created on the first non-empty reply; after that,
								// the same instance is reused and notified.
								if(adapter == null){
									adapter = new TopicListAdapter(context);
									adapter.freshDataList(list);
									lv_topic.setAdapter(adapter);
								}else{
									adapter.freshDataList(list);
									adapter.notifyDataSetChanged();
								}
								// With only one page there is nothing to load, so the end footer
								// is shown at once.
								if(totalPages==1){
									lv_topic.stopRefresh();
									lv_topic.stopLoadMore();
									lv_topic.showFootNull();
								}else{
									lv_topic.stopRefresh();
									lv_topic.stopLoadMore();
								}
							}else{
								lv_topic.setVisibility(View.GONE);
								ll_empty.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取话题信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取话题信息失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取话题信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			// Example: onLoadMore moves pageIndex from 1 to 2 and the reply fails, so it goes back
			// to 1 and the next load-more asks for page 2 again. Page 1 is never stepped back.
			if(!ok && pageIndex>1){
				pageIndex--;
			}
		}
	};

	@Override
	public void onRefresh() {
		// The list keeps its rows until the first-page reply arrives.
		pageIndex=1;
		title="";
		showData(title);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: with totalPages 3, calls at pageIndex 1 and 2 request pages 2 and 3; at
		// pageIndex 3 only the footer is shown.
		if (pageIndex<totalPages) {
			pageIndex++;
			showData(title);
			onLoad();
		} else {
			lv_topic.stopRefresh();
			lv_topic.stopLoadMore();
			lv_topic.showFootNull();
		}
	}
	
	/**
	 * Runs right after a request is sent, not when its reply arrives. It shows the time saved by
	 * the previous call, or "刚刚" the first time, then saves the current time for the next call.
	 */
	private void onLoad() {
		topictime=sharePreference.getString("topic_time", "刚刚");
		lv_topic.stopRefresh();
		lv_topic.stopLoadMore();
		lv_topic.setRefreshTime(""+topictime);
		SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");   
        String time = sdf.format(new Date());
        sharePreference.putString("topic_time", time);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {
	}
}
