/*
 * Builds a paged, pull-to-refresh list of themes for one label and one theme type, and hands its
 * root view to the caller through getView. The constructor inflates the layout and immediately
 * requests page 1. showData sends the request through NetManager, and the reply comes to
 * handler_secondLabel. The handler parses the JSON, appends the themes to list_themeLdx and feeds
 * the adapter that matches themeType, creating it on the first data. onLoadMore moves to the next
 * page while pages remain, and the handler steps pageIndex back when that page fails. The adapters
 * receive this instance, and onClick turns their tagged item positions into detail screens.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.LdxFullBgThreeAdapter;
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

/**
 * 彩铃秀全屏显示 
 */
public class LdxFullView implements View.OnClickListener,XListView.IXListViewListener{ 
	
	// 上下文
	private Context context;
	
	/**
	 * Root of the inflated layout, created in initView and returned by getView.
	 */
	private View view_new;
	
	// 点击按钮 返回顶部
	private RelativeLayout rl_top; 
	private LinearLayout ll_empty; // 暂无数据的时候 显示
	private Button btn_top;
	
	// XListView
	private XListView xlistView;// 自定义listView
	
	private NetManager netManager=null;
	
	private DBService dbService=null;
	
	private UserInfo userInfo=null;
	
	private String labelId="";
	
	/**
	 * Fixed at "1" and sent with every page request.
	 */
	private String queryType="1";  // 二级标签查询类型
	private String themeType=""; // 主题类型 1是全屏大图，2是半屏小图，3是视频
	/**
	 * 1-based page number. onLoadMore increments it, onRefresh resets it to 1, and the handler
	 * decrements it when a later page fails.
	 */
	private int pageIndex=1; //第几页
	private String pageSize="12";
	/**
	 * Stays 0 until the first successful response, so load-more before then only shows the empty
	 * footer.
	 */
	private int totalPages=0; // 总页数
	
	// 显示最新时 最后一次刷新的时间戳
	private String ldxlikenewtime = "";
	private SharePreferenceUtil sharePreference;
	
	/**
	 * Holds every page loaded so far and is passed to the adapters through freshDataList. onClick
	 * indexes it by item tag.
	 */
	private List<ThemeLdx> list_themeLdx;
	
	// 半屏展示 适配器
	private LdxHalfBackgroundAdapter half_adapter=null;
	// 视频展示 适配器 
	private LdxVideoAdapter video_adapter=null;
	private LdxFullBgThreeAdapter fullthree_adapter=null;
	
	/**
	 * The services and the empty list must exist before showData runs, because the first request
	 * is sent at the end of the constructor.
	 */
	public LdxFullView(Context context,String labelId,String themeType){
		this.context=context;
		this.labelId=labelId; 
		this.themeType=themeType; 
		netManager=new NetManager();
    	dbService=new DBService(context); 
    	sharePreference=new SharePreferenceUtil(context);
    	userInfo=dbService.selectUserInfo();
    	list_themeLdx=new ArrayList<ThemeLdx>();
    	
    	initView();
    	showData();
	}
	
	private void initView(){ 
		// Inflated with no parent, so the caller must attach it through getView.
		view_new=LayoutInflater.from(context).inflate(R.layout.activity_ldx_liketaglist_new, null); 
		rl_top=(RelativeLayout)view_new.findViewById(R.id.rl_top);
		ll_empty=(LinearLayout)view_new.findViewById(R.id.ll_empty);

		btn_top=(Button)view_new.findViewById(R.id.btn_top);
	    btn_top.setOnClickListener(this);
	    
	    xlistView=(XListView)view_new.findViewById(R.id.xlistview); 
	    xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁用越界滚动效果
		xlistView.setSelector(R.color.transparent);
		xlistView.setXListViewListener(this);
	    //设置加载更多可用
	    xlistView.setPullLoadEnable(true); 
	}
	
	
	public View getView(){
		return view_new;
	}
	
	
    // 下拉到底部 加载更多
    @Override
    public void onLoadMore() {
    	// With totalPages 3 and pageIndex 3, no request is sent and the "no more" footer is shown.
    	if(pageIndex < totalPages ){
			pageIndex++ ; 
			showData();
		    // onLoad runs as soon as the request is sent, not when the reply arrives.
		    onLoad();
		} else{
		    xlistView.stopRefresh();
		    xlistView.stopLoadMore();
		    xlistView.showFootNull();
		}
    }
    /**
     * Shows the previously stored time (default "刚刚") as the refresh time and then stores the
     * current time, so the label always reflects the refresh before this one.
     */
    private void onLoad() {
		ldxlikenewtime=sharePreference.getString("ldxlikenew_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(""+ldxlikenewtime);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String time = sdf.format(new Date());
		sharePreference.putString("ldxlikenew_time", time);
	}
   
    // 下拉刷新
	@Override
	public void onRefresh() {
		// The shared list is emptied and pushed to any existing adapter before the refetch, so
		// page 1 does not get appended after the old rows.
		list_themeLdx.clear();
		if(fullthree_adapter!=null){ fullthree_adapter.freshDataList(list_themeLdx); fullthree_adapter.notifyDataSetChanged(); }
		if(half_adapter!=null){ half_adapter.freshDataList(list_themeLdx); half_adapter.notifyDataSetChanged(); }
		if(video_adapter!=null){ video_adapter.freshDataList(list_themeLdx); video_adapter.notifyDataSetChanged(); }
	    pageIndex=1;
		showData();
		onLoad();
	}
	
	public void showData(){ 
		// The reply arrives on handler_secondLabel, which is bound to the Looper of the thread
		// that constructed this object.
		netManager.doLdxCommingShowByPageSecondLabel(labelId, queryType, pageIndex, pageSize, themeType, handler_secondLabel);
	} 
    public Handler handler_secondLabel=new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg); 
			// The progress dialog is closed whatever the outcome.
			GeneralDialogView.closeProgress();
			// Set only after the JSON is parsed. It is checked at the end to decide whether to
			// roll back the page.
			boolean loaded = false;
			// Connectivity is checked when the reply arrives. While offline, the message is
			// ignored even if it carries data.
			if(!NetHelp.isNetWorkAvailable(context))
			{   
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{ 
			    // Only code 0 carries a Result. Codes 1 to 3 show failure toasts, and any other
			    // code does nothing except allow the rollback below.
			    switch (msg.what) {
					case 0: 
						Result res = (Result)msg.obj;
						if(null==res)
						{   
							Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
							break;
						}
						if(res.getCode().equals("200"))  //成功
						{  
								String data = res.getData();
								try {
									 JSONObject jobj=new JSONObject(data);
									 // optInt gives 0 when the field is missing.
									 totalPages=jobj.optInt("totalPages");
									 // A missing "themeList" throws JSONException, which is
									 // caught, so loaded stays false.
									 JSONArray jarr=jobj.getJSONArray("themeList");
									 if(jarr.length()>0){
										 for (int i = 0; i < jarr.length(); i++) { 
											JSONObject jsonObject = jarr.getJSONObject(i);
											ThemeLdx themeLdx=new ThemeLdx();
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
											// Rows are appended, so the list grows with each page.
											list_themeLdx.add(themeLdx);
										 }  
										 rl_top.setVisibility(View.VISIBLE);
										 ll_empty.setVisibility(View.GONE);
										 // The first batch creates the adapter and sets it on the
										 // list, and later batches only notify it. A themeType
										 // other than "1" to "3" parses the data but shows
										 // nothing.
										 if(themeType.equals("1")){
											 if(fullthree_adapter==null){
												 fullthree_adapter=new LdxFullBgThreeAdapter(context,LdxFullView.this);
												 fullthree_adapter.freshDataList(list_themeLdx);
												 xlistView.setAdapter(fullthree_adapter);
											 }else{
												 fullthree_adapter.freshDataList(list_themeLdx);
												 fullthree_adapter.notifyDataSetChanged();
											 }
											
										 }else if(themeType.equals("2")){
											 if(half_adapter==null){
												 half_adapter=new LdxHalfBackgroundAdapter(context,LdxFullView.this);
												 half_adapter.freshDataList(list_themeLdx);
												 xlistView.setAdapter(half_adapter);
											 }else{
												 half_adapter.freshDataList(list_themeLdx);
												 half_adapter.notifyDataSetChanged();
											 }
										 }else if(themeType.equals("3")){
											 if(video_adapter==null){
												 video_adapter=new LdxVideoAdapter(context, LdxFullView.this);
												 video_adapter.freshDataList(list_themeLdx);
												 xlistView.setAdapter(video_adapter); 
											 }else{
												 video_adapter.freshDataList(list_themeLdx);
												 video_adapter.notifyDataSetChanged();
											 }
										 }
										 
										 // With a single page, the "no more" footer is shown right
										 // away.
										 if(totalPages==1){ 
											xlistView.stopRefresh();
											xlistView.stopLoadMore();
											xlistView.showFootNull();
										 }else{
											 xlistView.stopRefresh();
										     xlistView.stopLoadMore();
										 }
									 }else{
										 // An empty page after earlier rows shows the footer. An
										 // empty first page shows the empty-state view instead.
										 if(null!=list_themeLdx&&list_themeLdx.size()>0){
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
									 // Empty pages also count as loaded, so they are not rolled
									 // back.
									 loaded = true;
										 
								} catch (JSONException e) {
									e.printStackTrace();
								}  
						}else{  
							Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT).show();
						}
						break; 
					case 1:
						Toast.makeText(context, "获取最新数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
						break; 
					case 2:
						Toast.makeText(context, "获取最新数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
						break; 
					case 3:
						Toast.makeText(context, "获取最新数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
						break; 
				}
			}
			// If load-more moved pageIndex from 2 to 3 and the request failed, it returns to 2 and
			// the next load-more asks for page 3 again.
			if(!loaded && pageIndex>1){
				pageIndex--;
			}
		}
	}; 
	
	
	@Override
	public void onClick(View av) {
		// Besides the back-to-top button, these ids are item views from the adapters, tagged with
		// positions in list_themeLdx.
		switch (av.getId()) {
		   case R.id.btn_top:
			xlistView.smoothScrollToPosition(0); // 返回第一个
			break;
		   case R.id.iv_left_full: // 全屏图片
		   case R.id.iv_center_full:
		   case R.id.iv_right_full:
				// The tag must be an Integer index into list_themeLdx. A missing tag, or an index
				// past the end of list_themeLdx, throws.
				int position_fullbg=(Integer) av.getTag();
				// Each detail screen receives the theme id and the flag "ldx".
				Intent intent=new Intent(context, LdxDetailFullBgActivity.class);
				intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
				intent.putExtra("flag", "ldx");
				context.startActivity(intent);
				break;
		   case R.id.iv_left_half: // 半屏图片
		   case R.id.iv_right_half:
				// Same tag rule as the full-screen items.
				int position=(Integer) av.getTag(); 
				Intent intent1=new Intent(context, LdxDetailHalfBgActivity.class);
				intent1.putExtra("themeId", list_themeLdx.get(position).getId());
				intent1.putExtra("flag", "ldx");
				context.startActivity(intent1);
				break;
		   case R.id.rl_left_video: // 视频左侧
		   case R.id.rl_right_video: // 视频右侧
				// Same tag rule as the full-screen items.
				int position_video=(Integer) av.getTag(); 
				Intent intent3=new Intent(context, LdxDetailVideoActivity.class);
				intent3.putExtra("themeId", list_themeLdx.get(position_video).getId());
				intent3.putExtra("flag", "ldx");
				context.startActivity(intent3);
				break;
		}
		
	}

}
