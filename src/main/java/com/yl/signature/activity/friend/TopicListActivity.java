/*
 * Shows a searchable, paged list of topics fetched from the server, and hands the picked topic's
 * id and title back to the caller with result code 10001. Typing in the search box,
 * pull-to-refresh and load-more each set pageIndex and title and then call showData. showData
 * passes only the newest reply on to handler_topic. handler_topic parses the JSON page, appends
 * its topics to the shared list, refreshes the adapter and switches between the list and the empty
 * view. A failed reply after page 1 steps pageIndex back one page.
 */
package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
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
 * 话题活动界面
 */
public class TopicListActivity extends BaseActivity implements XListView.IXListViewListener{

	private Context context;
	private NetManager netManager = null;
	private EditText et_topic;
	private TopicListAdapter adapter = null;
	private XListView lv_topic;
	private SharePreferenceUtil sharePreference;

	/**
	 * Sent as a string, while pageIndex is 1-based and only grows in onLoadMore.
	 */
	private String pageSize="10";
	private int pageIndex=1;
	/**
	 * Stays 0 until a reply parses, so onLoadMore before then only shows the no-more footer.
	 */
	private int totalPages=0;//总页数
	private Button btn_cancel;

	/**
	 * Collects topics across pages and is the list handed to the adapter; click positions index
	 * into it.
	 */
	private List<Topic> list;
	private LinearLayout ll_empty;
	/**
	 * The current search keyword: empty at start and after pull-to-refresh.
	 */
	private String title="";
	private String topictime="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_topic);
		context=this;
		netManager=new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		list=new ArrayList<Topic>();
		initView();
		GeneralDialogView.showProgress(context, "加载中...");
		showData(title);
	}
	/**
	 * 网络数据获取
	 */
	public Handler handler_topic = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    GeneralDialogView.closeProgress();
		    // Becomes true only when a code-200 reply parses without a JSONException.
		    boolean loaded = false;
		    // The network is checked when the reply arrives, so a reply received while offline is
		    // dropped.
		    if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络",Toast.LENGTH_SHORT).show();
			} else {
				
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result==null) {
						Toast.makeText(context, "获取话题信息失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}else {
						if (result.getCode().equals("200")) {
							String data=result.getData();
							try {
								JSONObject jsonObject=new JSONObject(data);
								// A missing totalPages or topicList throws and skips to the catch,
								// leaving loaded false; per-topic fields use optString, so a
								// missing one becomes an empty string.
								totalPages=jsonObject.getInt("totalPages");
								JSONArray jarr=jsonObject.getJSONArray("topicList");
								// An empty array hides the list and shows ll_empty on any page,
								// and loaded still becomes true.
								if (jarr.length()>0) {
									lv_topic.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									for (int i = 0; i < jarr.length(); i++) {
										Topic bean=new Topic();
										JSONObject jobj=(JSONObject)jarr.getJSONObject(i);
										bean.setTopicId(jobj.optString("topicId"));
										bean.setTitle(jobj.optString("title"));
										bean.setTopicSmallImgUrl(jobj.optString("topicSmallImgUrl"));
										bean.setContent(jobj.optString("content"));
										list.add(bean);
									}
									// The adapter is created on the first non-empty page; later
									// pages hand it the same list again and notify.
									if (adapter == null) {
										adapter = new TopicListAdapter(context);
										adapter.freshDataList(list);
										lv_topic.setAdapter(adapter);
										
									} else {
										adapter.freshDataList(list);
										adapter.notifyDataSetChanged();
									}
									// With a single page the footer shows there is no more;
									// otherwise only the pull states stop.
									if (totalPages==1) {
										lv_topic.stopRefresh();
										lv_topic.stopLoadMore();;
										lv_topic.showFootNull();
									}else {
										lv_topic.stopRefresh();
										lv_topic.stopLoadMore();
									}
								}else {
									lv_topic.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
								}
								loaded = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}
				break;
				case 1:
					Toast.makeText(context, "获取话题信息失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				break;
				case 2:
					Toast.makeText(context, "获取话题信息失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				break;
				case 3:
					Toast.makeText(context, "获取话题信息失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				break;
				default:
				break;
				}
			
			}
			// Example: load-more raised pageIndex from 2 to 3 and the reply failed, so it drops
			// back to 2 and the next load-more asks for page 3 again.
			if (!loaded && pageIndex > 1) {
				pageIndex--;
			}
		}
	};
	@Override
	public void initView() {
		et_topic=(EditText)findViewById(R.id.et_topic);
		lv_topic=(XListView)findViewById(R.id.lv_topic);
		lv_topic.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_topic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_topic.setXListViewListener(this);
		lv_topic.setPullLoadEnable(true);
		ll_empty=(LinearLayout)findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		et_topic.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Each keystroke clears the list, returns to page 1 and searches the trimmed text.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageIndex=1;
				title=et_topic.getText().toString().trim();
				showData(title);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.d("wj", ""+position);
				// The position is lowered by one before indexing list, so position 1 picks the
				// first topic.
				Topic topic=list.get(position-1);
				Intent intent=new Intent();
				intent.putExtra("topicId", topic.getTopicId());
				intent.putExtra("topicTitle", topic.getTitle());
				setResult(10001, intent);
				finish();
			}
		});
	}
	/**
	 * 展示网络数据
	 */
	public void showData(String title){
		// Example: typing two letters issues seq 1 and then 2; a reply to seq 1 that arrives after
		// that no longer matches requestSeq and is dropped.
		final int seq = ++requestSeq;
		netManager.doTopicListInfo(pageIndex,pageSize,title, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only the reply to the latest request is passed on.
				if (seq == requestSeq) {
					handler_topic.handleMessage(msg);
				}
			}
		});
	}
	private int requestSeq = 0;
	@Override
	public void initViewData() {
	
	}
	@Override
	public void initData() {
		
		
	}
	@Override
	public void initEvent() {
		
		
	}
	@Override
	public void onRefresh() {
		// Clears the search keyword, though the text left in et_topic is not changed.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		title="";
		showData(title);
		// Stops the pull indicators at once, before the reply arrives.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// Example: with totalPages 3, pageIndex goes 1→2→3; at 3 no request is sent.
		if (pageIndex<totalPages) {
			pageIndex++;
			showData(title);
			onLoad();
		}else {
			lv_topic.stopRefresh();
			lv_topic.stopLoadMore();
			lv_topic.showFootNull();
		}
	}
	private void onLoad() {
		// Shows the stored time of the previous refresh, or "刚刚" if none was stored, and then
		// saves the current time for the next refresh.
		topictime = sharePreference.getString("topic_time", "刚刚");
		lv_topic.stopRefresh();
		lv_topic.stopLoadMore();
		lv_topic.setRefreshTime(topictime + "");
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("topic_time", time);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
