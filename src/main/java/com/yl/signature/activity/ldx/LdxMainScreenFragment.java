/*
 * Shows a paged, pull-to-refresh list of theme items fetched from the server, filtered by three
 * query strings passed in as fragment arguments. onCreateView and onRefresh reset to page 1 and
 * call initData, while onLoadMore advances pageIndex and calls showData. Both send the same paged
 * request with handler_more as the callback. The handler parses the JSON reply, appends ThemeLdx
 * items to the shared lists, binds them to the adapter and toggles the progress, empty and top
 * views. It also rolls pageIndex back when a later page fails. The fragment itself is handed to
 * the adapter, and onClick opens a detail screen for the item at a view's Integer position tag.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.adapter.LdxMainScreenAdpter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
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
 *<b>功能描述：</b> 主屏fragment
 *<br>
 */
public class LdxMainScreenFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
	private Context context;
	
	private XListView xlistView;
	private RelativeLayout rl_top;
	private Button btn_top;
	private LinearLayout ll_showProgress;
	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_empty;
	
	private LdxMainScreenAdpter adapter_themeLdx;
	
	private List<ThemeLdx> lists;
	
	private NetManager netManager = null;
	private DBService dbService;
	private UserInfo userInfo = null;
	private SharePreferenceUtil sharePreference;
	
	/**
	 * Root view cached across onCreateView calls so the layout is inflated only once per fragment
	 * instance.
	 */
	private View mainScreenFragment = null;
	
	private String queryType ="";
	private String topLabelId = "";
	private String queryThemeType = "";
	
	/**
	 * One-based page number of the last page requested; totalPages stays 0 until the first
	 * successful reply, so a load-more before then just shows the end footer.
	 */
	private int pageIndex = 1;
	private String pageSize = "10";
	private int totalPages = 0;
						
    private String ldxmainscreentime = "";  // 上次刷新的时间
	
	
	/**
	 * The bundle keys written here must match those read back in onCreate.
	 */
	public static LdxMainScreenFragment newInstance(String queryType, String topLabelId, String queryThemeType) {
		LdxMainScreenFragment fragment = new LdxMainScreenFragment();
		Bundle bundle = new Bundle();
		bundle.putString("queryType", queryType);
		bundle.putString("topLabelId", topLabelId);
		bundle.putString("queryThemeType", queryThemeType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queryType = getArguments().getString("queryType");
		topLabelId = getArguments().getString("topLabelId");
		queryThemeType = getArguments().getString("queryThemeType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		userInfo = dbService.selectUserInfo();
		
		// A fresh list on every view creation; the adapter is pointed at it again by setDataList
		// only on the next successful non-empty reply.
		lists = new ArrayList<ThemeLdx>();
		
		if (mainScreenFragment == null) {
			mainScreenFragment = inflater.inflate(
					R.layout.activity_fragment_ldx_mainscreen, container, false);
		}
		initView();
		// onLoad runs right after the request is sent, not when the reply arrives, so the pull
		// animations stop immediately.
		pageIndex = 1;
		initData();
		onLoad();
		
		//缓存的mainScreenFragment需要判断是否已经被加过parent， 如果有parent需要从parent删除，防止发生这个mainScreenFragment已经有parent的错误。  
	    ViewGroup p = (ViewGroup) mainScreenFragment.getParent();  
        if (p != null) {  
                p.removeView(mainScreenFragment);  
        }  
		return mainScreenFragment;
	}
	
	public void initView(){
		ll_showProgress = (LinearLayout)mainScreenFragment.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView)mainScreenFragment.findViewById(R.id.iv_gif_progress);
		ll_empty = (LinearLayout)mainScreenFragment.findViewById(R.id.ll_empty);
		
		xlistView = (XListView)mainScreenFragment.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//去掉列表项的点击背景  
		xlistView.setSelector(R.color.transparent); 
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);
		
		rl_top =  (RelativeLayout)mainScreenFragment.findViewById(R.id.rl_top);
		btn_top = (Button)mainScreenFragment.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xlistView.smoothScrollToPosition(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_mainscreen:
		case R.id.iv_right_mainscreen:
			// The clicked view must carry an Integer tag holding its index into lists, otherwise
			// the cast fails.
			int position = (Integer)v.getTag();
			if(lists == null || lists.size()==0){
				showException();
				return;
			}
			Intent intent = new Intent(context, LdxDetailFullBgActivity.class);  
			intent.putExtra("themeId", lists.get(position).getId());
			intent.putExtra("flag","ldx");
		    startActivity(intent);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Example: with totalPages 3, pageIndex 2 becomes 3 and page 3 is requested; at pageIndex
		// 3 the footer shows there is nothing more.
		if(pageIndex < totalPages){
			pageIndex++;
			showData();
			onLoad();
		}else{
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.showFootNull();
		}
	}

	private void onLoad() {
		// Shows the previously stored time ("刚刚" on first use), then stores now, so each refresh
		// displays the time of the one before it.
		ldxmainscreentime = sharePreference.getString("ldxmainscreen_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(""+ldxmainscreentime);  // 上次刷新的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String time = sdf.format(new Date());
		sharePreference.putString("ldxmainscreen_time", time);
	}

	@Override
	public void onRefresh() {
		// Cleared before page 1 is requested so the new results replace the old ones instead of
		// being appended to them.
		lists.clear();
		if(adapter_themeLdx != null){
			adapter_themeLdx.notifyDataSetChanged();
		}
		pageIndex = 1;
		initData();
		onLoad();
	}
	
	/**
	 * <b>功能函数名：</b>initData
	 * <b>功能描述：</b>初始化界面数据
	 */
	public void initData(){
		// Offline, only a toast is shown; the progress view stays hidden and no request is made.
		if(!NetHelp.isNetWorkAvailable(context)){
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}
		ll_showProgress.setVisibility(View.VISIBLE);
		rl_top.setVisibility(View.GONE);
		ll_empty.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		iv_gif_progress.setPaused(false);
		netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize,queryThemeType,queryType,topLabelId, handler_more);
	}
	
	/**
	 * <b>功能函数名：</b>showData
	 * <b>功能描述：</b>上拉加载时展现分页数据
	 */
	public void showData() {  
		if(!NetHelp.isNetWorkAvailable(context)){
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			// Undoes the increment made in onLoadMore so the next pull asks for the same page
			// again.
			if(pageIndex > 1){
				pageIndex--;
			}
			return;
		}
		netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize,queryThemeType,queryType,topLabelId, handler_more);
	}
	
	public void showException() {
		if(!NetHelp.isNetWorkAvailable(context)){
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Receives the paged reply: what 0 carries a Result in obj, while 1, 2 and 3 are failure codes
	 * that only show a toast.
	 */
	public Handler handler_more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The gif only plays after initData, so load-more replies leave the progress view
			// unchanged.
			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
				ll_showProgress.setVisibility(View.GONE);
			}
			boolean loaded = false;
			// Connectivity is checked again when the reply arrives; if offline, even a successful
			// reply is dropped and counts as not loaded.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
					case 0:// 返回数据成功 
						Result res = (Result) msg.obj;
						if (res == null) {
							Toast.makeText(context, "获取主屏失败，请稍后重试", Toast.LENGTH_SHORT).show();
						} else {
							// Only code "200" is parsed; any other code shows the server's message
							// and counts as not loaded.
							if (res.getCode().equals("200")) {
								String data = res.getData();
								try {
									JSONObject jobj = new JSONObject(data);
									// optInt yields 0 when the field is missing, which makes later
									// load-more calls show the end footer.
									totalPages = jobj.optInt("totalPages");
									JSONArray jarr = jobj.getJSONArray("themeList");
									// An empty array on a later page keeps the rows already shown;
									// the empty view appears only when nothing has been loaded at
									// all.
									if (jarr.length() > 0) {
										rl_top.setVisibility(View.VISIBLE);
										ll_empty.setVisibility(View.GONE);
										for (int index = 0; index < jarr.length(); index++) {
											JSONObject jsonObject = jarr.getJSONObject(index);
											ThemeLdx themeLdx = new ThemeLdx();
											themeLdx.setId(jsonObject.optString("id"));
											themeLdx.setThemeName(jsonObject.optString("themeName"));
											themeLdx.setAddress(jsonObject.optString("address"));
											themeLdx.setPrice(jsonObject.optString("price"));
											themeLdx.setBuyTimes(jsonObject.optInt("buyTimes"));
											themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
											themeLdx.setIsDownload(jsonObject.optString("isDownload"));
											themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
											themeLdx.setDescription(jsonObject.optString("description"));
											themeLdx.setType(jsonObject.optInt("type"));

											themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));
											themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));

											themeLdx.setLookNum(jsonObject.optInt("lookNum"));
											themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));
											themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));
											
											themeLdx.setNickName(jsonObject.optString("nickName"));
											themeLdx.setSysModel(jsonObject.optString("sysModel"));
											lists.add(themeLdx);
										}

										// The adapter is created and attached on the first
										// non-empty reply; later replies reuse it with the current
										// list.
										if (adapter_themeLdx == null) {
											adapter_themeLdx = new LdxMainScreenAdpter(context,LdxMainScreenFragment.this);
											adapter_themeLdx.setDataList(lists);
											xlistView.setAdapter(adapter_themeLdx);
										} else {
											adapter_themeLdx.setDataList(lists);
											adapter_themeLdx.notifyDataSetChanged();
										}
									} else {
										if (lists == null || lists.size() == 0) {
											rl_top.setVisibility(View.GONE);
											ll_empty.setVisibility(View.VISIBLE);
										}
									}
									// Set even when the array is empty, so only JSON errors,
									// failure codes and offline replies leave loaded false.
									loaded = true;
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case 1:
						Toast.makeText(context, "获取主屏失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "获取主屏失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "获取主屏失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
				}
			}
			// Example: onLoadMore raised pageIndex from 2 to 3 and the reply failed, so it drops
			// back to 2 and the next pull retries page 3; page 1 is never decremented.
			if (!loaded && pageIndex > 1) {
				pageIndex--;
			}
		};
	};
}
