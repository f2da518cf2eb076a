/*
 * A support-library Fragment that shows one category of themes, selected by queryType, topLabelId
 * and queryThemeType, as a paged list in a pull-to-refresh XListView. newInstance stores the three
 * query values as arguments, onCreate reads them back, and onCreateView sets up services and views
 * and requests page 1. Every request goes through NetManager.doLdxCommingShowByPage, and each
 * answer arrives on handler_more, which parses the JSON page, appends its themes to list_themeLdx
 * and hands the whole list to one of three adapters. pageIndex and totalPages are shared by
 * onLoadMore, showData, onRefresh and the handler: the index is raised before a request and
 * lowered again when that page fails.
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
import com.yl.signature.adapter.LdxFullBgTwoAdapter;
import com.yl.signature.adapter.LdxHalfBackgroundAdapter;
import com.yl.signature.adapter.LdxVideoAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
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

public class LdxTwoBgFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener {
	private Context context;
	private DBService dbService;
	private NetManager netManager = null;
	private UserInfo userInfo = null;
	/**
	 * Inflated once and reused whenever onCreateView runs again for this instance.
	 */
	private View twoBgFragment = null;
	private String queryType = "";
	private String topLabelId = "";
	/**
	 * Only "1", "2" and "3" select an adapter in handler_more; any other value leaves the list
	 * without one.
	 */
	private String queryThemeType = "";
	/**
	 * Collects every loaded page in order; click positions index into it.
	 */
	private List<ThemeLdx> list_themeLdx;
	/**
	 * One-based number of the page last requested.
	 */
	private int pageIndex = 1;
	private String pageSize = "10";
	/**
	 * Copied from the last parsed response; it stays 0 until then, so onLoadMore before any data
	 * goes to its end-of-list branch.
	 */
	private int totalPages = 0;
	private LinearLayout ll_showProgress;
	private LinearLayout ll_empty;
	private CRMyGifView iv_gif_progress;
	private XListView xlistView;
	private RelativeLayout rl_top;
	private Button btn_top;
	/**
	 * At most one of these three adapters is ever built, lazily, on the first non-empty page for
	 * the current queryThemeType.
	 */
	private LdxHalfBackgroundAdapter half_adapter = null;
	private LdxVideoAdapter video_adapter = null;
	private LdxFullBgTwoAdapter fulltwo_adapter = null;
	//记录下拉刷新的时间
	private SharePreferenceUtil sharePreference;
	/**
	 * Time of the previous refresh, shown as the XListView refresh label.
	 */
	private String ldxthreebgtime="";
	/**
	 * Arguments are restored by the framework when the fragment is recreated, so the query values
	 * survive.
	 */
	public static LdxTwoBgFragment newInstance(String queryType,String topLabelId,String queryThemeType) {
    	LdxTwoBgFragment fragment = new LdxTwoBgFragment();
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
		// Throws NullPointerException if the fragment was created without newInstance, since
		// getArguments is then null.
		queryType = getArguments().getString("queryType");
		topLabelId = getArguments().getString("topLabelId");
		queryThemeType = getArguments().getString("queryThemeType");
	}
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   	context = getActivity();
	   	dbService = DBService.getInstance(context);
	   	netManager = NetManager.getInstance();
	   	sharePreference = new SharePreferenceUtil(context);
	   	userInfo = dbService.selectUserInfo();
	   	// A new list here drops the pages of any earlier view, while adapter fields keep their old
	   	// instances.
	   	list_themeLdx = new ArrayList<ThemeLdx>();
	   	if(twoBgFragment == null){
	   		twoBgFragment = inflater.inflate(R.layout.activity_fragment_ldx_twobg, container,false);  
	   	}
        initView();
		pageIndex = 1;
	    initData();
	    onLoad();
	    // The cached view may still be attached to an old container; adding a view that already
	    // has a parent throws IllegalStateException.
	    ViewGroup parent = (ViewGroup) twoBgFragment.getParent();
	    if (parent != null) {
	        parent.removeView(twoBgFragment);
	    }                 
	    return twoBgFragment;
    }
	/**
	 * 初始化view
	 */
	public void initView() {
		ll_showProgress = (LinearLayout) twoBgFragment.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) twoBgFragment.findViewById(R.id.iv_gif_progress);
		ll_empty = (LinearLayout) twoBgFragment.findViewById(R.id.ll_empty);
		rl_top = (RelativeLayout) twoBgFragment.findViewById(R.id.rl_top);
		btn_top = (Button) twoBgFragment.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(this);
		xlistView = (XListView) twoBgFragment.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭滑动到顶部底部的效果
		xlistView.setSelector(R.color.transparent);
		xlistView.setXListViewListener(this);
		// Enables the footer pull that triggers onLoadMore.
		xlistView.setPullLoadEnable(true);
	}
	/**
	 * 获取商店的素材
	 */
	private void initData() {
		 // When offline no request is made, so handler_more is not called and the progress view
		 // stays hidden.
		 if (!NetHelp.isNetWorkAvailable(context)) {
			    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		 }else {
			   ll_showProgress.setVisibility(View.VISIBLE);
			   rl_top.setVisibility(View.GONE);
			   ll_empty.setVisibility(View.GONE);
			   iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			   // Started here and paused by handler_more on the next response.
			   iv_gif_progress.setPaused(false);
			   // Asynchronous; the result comes back as a Message on handler_more.
			   netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex, pageSize,queryThemeType,queryType,topLabelId, handler_more);
		  }
	}
	@Override
	public void onLoadMore() {
		// With totalPages 3, pages 2 and 3 are requested; at pageIndex 3 the footer shows that
		// nothing more can be loaded.
		if (pageIndex < totalPages) {
			pageIndex++;
			showData();
			// Stops the loading indicator at once instead of waiting for the response.
			onLoad();
		}else {
			//显示尾布局
			xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.showFootNull();
		}
		
	}
	/**
	 * Shows the time saved by the previous call (or "刚刚" the first time), then saves the current
	 * time formatted like "2020-01-01 12:00:00", so the label always trails by one refresh.
	 */
	private void onLoad() {
		ldxthreebgtime = sharePreference.getString("ldxthreebg_time", "刚刚");
	    xlistView.stopRefresh();
	    xlistView.stopLoadMore();
	    xlistView.setRefreshTime(""+ldxthreebgtime);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("ldxthreebg_time", time);
	}
	@Override
	public void onRefresh() {
		// Empties the shown list before page 1 is requested again.
		list_themeLdx.clear();
		if (fulltwo_adapter != null) fulltwo_adapter.notifyDataSetChanged();
		if (half_adapter != null) half_adapter.notifyDataSetChanged();
		if (video_adapter != null) video_adapter.notifyDataSetChanged();
		pageIndex = 1;
		initData();
	    onLoad();
	}
	/**
	  * 获取更多数据
	  */
	public void showData() {
		if (!NetHelp.isNetWorkAvailable(context)) {
		    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		    // Undoes the increment from onLoadMore, so the next pull asks for the same page.
		    if (pageIndex > 1) pageIndex--;
		 }else {
		  netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex, pageSize,queryThemeType,queryType,topLabelId, handler_more);
		  }
	  }
	/**
	 * 异常提示
	 */
	public void showException() {
		 // Chooses the message by current connectivity.
		 if (!NetHelp.isNetWorkAvailable(context)) {
		    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		 }else {
		    Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
		  }
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_left_half:
		case R.id.iv_right_half:
			// The tag must hold an Integer, or the cast throws; it is used as an index into
			// list_themeLdx.
			int position = (Integer) v.getTag();
			// The list can be empty, for example just after onRefresh cleared it.
			if(list_themeLdx == null || list_themeLdx.size() == 0){
				showException();
			}else{
				intent = new Intent(context, LdxDetailHalfBgActivity.class);
				// Each detail screen gets the theme id and the flag "ldx".
				intent.putExtra("themeId", list_themeLdx.get(position).getId());
				intent.putExtra("flag", "ldx");
				startActivity(intent);
			}
			break;
		case R.id.iv_left_twofull:
		case R.id.iv_right_twofull:
			int position_twofull = (Integer) v.getTag();
			if(list_themeLdx == null || list_themeLdx.size() == 0){
				showException();
			}else{
				intent = new Intent(context, LdxDetailFullBgActivity.class);
				intent.putExtra("themeId", list_themeLdx.get(position_twofull).getId());
				intent.putExtra("flag", "ldx");
				startActivity(intent);
			}
			break;
		case R.id.rl_left_video:
		case R.id.rl_right_video:
			int position_video = (Integer) v.getTag();
			if(list_themeLdx == null || list_themeLdx.size() == 0){
				showException();
			}else{
				intent = new Intent(context, LdxDetailVideoActivity.class);
				intent.putExtra("themeId", list_themeLdx.get(position_video).getId());
				intent.putExtra("flag", "ldx");
				startActivity(intent);
			}
			break;
		// The top button is shown only when the list has items.
		case R.id.btn_top:
			xlistView.smoothScrollToPosition(0);
			break;
		default:
			break;
		}
	}
	/**
	  * 处理数据请求的结果
	  */
	 public Handler handler_more = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 // The animation is paused and the progress view hidden once per initData, which starts
			 // it again. Later responses find it already paused.
			 if(!iv_gif_progress.isPaused()){
				 iv_gif_progress.setPaused(true);
				 ll_showProgress.setVisibility(View.GONE);
			 }
			 // Closes any progress dialog opened through GeneralDialogView.
			 GeneralDialogView.closeProgress();
			 // Set only when a "200" response parses without a JSONException; otherwise a page
			 // above 1 is rolled back below.
			 boolean loaded = false;
			 // Connectivity is checked again here; when offline the response is ignored and counts
			 // as a failure.
			 if (!NetHelp.isNetWorkAvailable(context)) {
			    	Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			 } else {
			  switch (msg.what) {
			   // what 0 carries a Result; 1, 2 and 3 only show failure messages.
			   case 0:
				    // 返回数据
				    Result res = (Result) msg.obj;
				    if (res == null) {
				    	Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
				    } else {
				        if (res.getCode().equals("200")) {
				          // 处理返回的数据
				          String data = res.getData();
				          JSONObject jobj;
				          try {
				           jobj = new JSONObject(data);
				           // optInt gives 0 when the key is missing.
				           totalPages = jobj.optInt("totalPages");
				           // A missing "themeList" throws JSONException, which leaves loaded
				           // false.
				           JSONArray jarr = jobj.getJSONArray("themeList");
				           if(jarr.length()>0){
				        	 ThemeLdx themeLdx;
			      			 rl_top.setVisibility(View.VISIBLE);
			      			 ll_empty.setVisibility(View.GONE); 
				        	 // Each JSON object becomes one ThemeLdx; missing string keys become
				        	 // "" and missing numbers 0 through the opt getters.
				        	 for (int i = 0; i < jarr.length(); i++) {
				        		  JSONObject jsonObject = jarr.getJSONObject(i);
				        		  themeLdx = new ThemeLdx();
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
				        		  list_themeLdx.add(themeLdx); 
				        	 }
				        	 // The whole accumulated list is passed, not just the new page.
				        	 if(queryThemeType.equals("1")){
				        		 if(fulltwo_adapter == null){
					       				  fulltwo_adapter = new LdxFullBgTwoAdapter(context,LdxTwoBgFragment.this);
					       				  fulltwo_adapter.freshDataList(list_themeLdx);
					       				  xlistView.setAdapter(fulltwo_adapter);
				       			 }else{
				       				 	fulltwo_adapter.freshDataList(list_themeLdx);
				       				 	fulltwo_adapter.notifyDataSetChanged();
				       			 }
				        	 }else if(queryThemeType.equals("2")){
				        		 if(half_adapter == null){
					       				  half_adapter = new LdxHalfBackgroundAdapter(context,LdxTwoBgFragment.this);
					       				  half_adapter.freshDataList(list_themeLdx);
					       				  xlistView.setAdapter(half_adapter);
				       			 }else{
				       				 	half_adapter.freshDataList(list_themeLdx);
				       				 	half_adapter.notifyDataSetChanged();
				       			 }
				        	 }else if(queryThemeType.equals("3")){
			        			if(video_adapter == null){
					       				  video_adapter = new LdxVideoAdapter(context,LdxTwoBgFragment.this);
					       				  video_adapter.freshDataList(list_themeLdx);
					       				  xlistView.setAdapter(video_adapter);
				       			}else{
				       				 	video_adapter.freshDataList(list_themeLdx);
				       				 	video_adapter.notifyDataSetChanged();
				       			}
				        	 }
				        	 // A single-page result shows the footer at once, since onLoadMore
				        	 // would have nothing to fetch.
				        	 if(totalPages == 1){
				        		    xlistView.stopRefresh();
							 		xlistView.stopLoadMore();
							 		xlistView.showFootNull();
				        	 }else{
				        		   xlistView.stopRefresh();
								   xlistView.stopLoadMore(); 
				        	 }
			        	 }else {
			        		   if(list_themeLdx != null && list_themeLdx.size()>0){
			        			   rl_top.setVisibility(View.VISIBLE);
				    			   ll_empty.setVisibility(View.GONE); 
				    			   xlistView.stopRefresh();
							 	   xlistView.stopLoadMore();
							 	   xlistView.showFootNull();
			        		   }else{
			        			   rl_top.setVisibility(View.GONE);
				    			   ll_empty.setVisibility(View.VISIBLE); 
			        		   }
					   }
					   // An empty but well-formed page also counts as loaded, so pageIndex is not
					   // rolled back.
					   loaded = true;
				          } catch (JSONException e) {
				          e.printStackTrace();
				          }
				        } else {
				        	// A code other than "200" shows the server's own message.
				        	Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				        }
				    }
				    break;
				   case 1:
					   Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					   break;
				   case 2:
					   Toast.makeText(context, "获取数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						   break;
				   case 3:
					   Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					   break;
				   default:
					   break;
			   }
		  }
		  // Example: onLoadMore raised pageIndex from 2 to 3 and the reply is what 1, so it
		  // returns to 2 and the next pull asks for page 3 again; page 1 is never lowered.
		  if (!loaded && pageIndex > 1) {
			  pageIndex--;
		  }
	  }
 };
}
