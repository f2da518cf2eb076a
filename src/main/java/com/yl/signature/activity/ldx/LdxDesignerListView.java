/*
 * Shows a paged, pull-to-refresh list of designers in a fragment and opens a designer's detail
 * screen when a row is tapped. showData sends a page request through NetManager with the current
 * pageNo. handler_designer parses the reply, appends the designers to list and pushes the whole
 * list into the adapter. onRefresh clears list and resets to page 1 before requesting, while
 * onLoadMore moves pageNo forward only while it is below the totalPages from the last reply. A
 * page that fails to load rolls pageNo back, so the same page is asked for again.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.DesignerMoreAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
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
 * 设计师更多
 */
public class LdxDesignerListView extends Fragment implements XListView.IXListViewListener{

	private List<UserInfo> list;
	private DesignerMoreAdapter adapter;
	private XListView listview;
	private View fragmentView;
	private Context context;
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private LinearLayout ll_empty;
	
	/**
	 * Page to request next. It starts at 1, is raised only by onLoadMore and is lowered again by
	 * handler_designer when that page fails to load.
	 */
	private int pageNo = 1;
	/**
	 * Taken from the last successful reply. While it is still 0 before any reply, onLoadMore never
	 * moves to another page.
	 */
	private int totalPages = 0;
	/**
	 * Sent unchanged as the second argument of every doDesignerMore request.
	 */
	private String pageNum = "10";
	private String designertime = "";
	private SharePreferenceUtil sharePreference;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		netManager = new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		dbService = new DBService(context);
		// The cached user is preferred and the database copy is the fallback. Its user id is sent
		// with every page request.
		userInfo = Constants.CacheConstants.USER;
		if(userInfo==null){
			userInfo = dbService.selectUserInfo();
		}
		list = new ArrayList<UserInfo>();
		fragmentView = inflater.inflate(R.layout.activity_ldx_designer_more, container, false);
		return fragmentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listview = (XListView) fragmentView.findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setSelector(R.color.transparent);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);  
		ll_empty = (LinearLayout) fragmentView.findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,DesignerDetailActivity.class);
				// The list index is the row position minus one, so the row at position 1 opens
				// list element 0.
				intent.putExtra("designerUserId", list.get(position-1).getUserId());
				startActivity(intent);
			}
		});
		showData("showProgress");
	}
	
	public void showData(String showProgress){
		// Only the exact text "showProgress" shows the dialog. Load-more passes an empty string,
		// so paging runs without a dialog.
		if(showProgress.equals("showProgress")){
			GeneralDialogView.showProgress(context, "加载中...");
		}
		netManager.doDesignerMore(pageNo, pageNum, userInfo.getUserId(), handler_designer);
	}

	private Handler handler_designer = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			boolean loaded = false;
			// Network availability is checked first. With no connection the reply is ignored
			// whatever msg.what is, and loaded stays false.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result result = (Result)msg.obj;
					if(result==null){
						Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						if(result.getCode().equals("200")){
							String jsonString = result.getData();
							try {
								JSONObject jsonObject = new JSONObject(jsonString); 
								
								totalPages = jsonObject.getInt("totalPages");
								
								JSONArray jarr = jsonObject.getJSONArray("list");
								if(jarr.length()>0){
									listview.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									for (int i = 0; i < jarr.length(); i++) {
										UserInfo user = new UserInfo();
										JSONObject jobj = jarr.getJSONObject(i);
										
										user.setUserId(jobj.optString("id"));
										user.setAge(jobj.optString("age"));
										user.setConstellation(jobj.optString("constellation"));
										user.setDescription(jobj.optString("description"));
										user.setHeadImg(jobj.optString("headimge"));
										user.setNickName(jobj.optString("nickname"));
										user.setGender(jobj.optString("sex"));
										user.setUserLabel(jobj.optString("userlabel"));
										user.setVoiceSign(jobj.optString("voiceDesc"));
										user.setVoicePrice(jobj.optString("voicePrice"));
										user.setWorknum(jobj.optString("worksNumber"));
										user.setLooknum(jobj.optString("lookNumbers"));
										// Rows are appended rather than replaced. onRefresh clears
										// list before asking for page 1, so a refresh does not
										// repeat rows.
										list.add(user);
									}
									// The adapter is created on the first non-empty page and
									// reused after that, and it is given the full accumulated list
									// each time.
									if(adapter==null){
										adapter = new DesignerMoreAdapter(context);
										adapter.freshDataList(list);
										listview.setAdapter(adapter);
									}else{
										adapter.freshDataList(list);
										adapter.notifyDataSetChanged();
									}
									// A single-page result marks the footer as ended at once,
									// because onLoadMore would have no further page to fetch.
									if(totalPages==1){
										listview.stopRefresh();
										listview.stopLoadMore();
										listview.showFootNull();
									}else{
										listview.stopRefresh();
										listview.stopLoadMore();
									}
								}else{
									listview.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
								}
								loaded = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Undoes the increment from onLoadMore. If page 3 fails, pageNo goes back to 2, so the
			// next load-more asks for page 3 again. Page 1 is never lowered.
			if(!loaded && pageNo>1){
				pageNo--;
			}
		}
	};

	@Override
	public void onRefresh() {
		list.clear();
		pageNo = 1;
		showData("showProgress");
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// With totalPages 3 and pageNo 3, the else branch runs and the footer shows the end
		// instead of requesting page 4.
		if(pageNo<totalPages){
			pageNo++;
			showData("");
			onLoad();
		}else{
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}
	
	/**
	 * Stops both list indicators and shows the time saved by the previous call, or the default
	 * text on first use. It then stores the current time, so the label always shows the load
	 * before this one.
	 */
	private void onLoad() {
		designertime = sharePreference.getString("designer_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();      
		listview.setRefreshTime(designertime+"");     
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        String time = sdf.format(new Date());    
		sharePreference.putString("designer_time", time);
	}
	
}
