/*
 * A support-library fragment that shows a paged, pull-to-refresh list of themes under a header
 * holding an ad carousel, a grid of tags and three tabs (half background, full background, video).
 * onCreateView builds or reuses the root view, then initData sends three requests: banner, tags
 * and the first theme page. Their replies land on handler_ad, handler_themetag and, through
 * tabReplyHandler, handler_more, which parse the JSON into list_adinfo, list_themetag and
 * list_themeLdx and refresh the views. The paging fields pageIndex and totalPages, plus
 * queryThemeType, are shared by the tab clicks, the XListView callbacks and handler_more. Each tab
 * switch increments listGeneration so that list replies requested for the previous tab are
 * dropped. Clicks on carousel items, tags and list cells open other activities.
 */
package com.yl.signature.activity.ldx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.OrderPageActivity;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.LuckyDrawActivity;
import com.yl.signature.activity.account.MonthlyPaymentActivity;
import com.yl.signature.activity.account.XiubiPayActivity;
import com.yl.signature.adapter.GunPictureAdapter;
import com.yl.signature.adapter.LdxRecommendAdapter;
import com.yl.signature.adapter.LdxRecommendLikeAdapter;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GalleryActPic;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.PageViewActPic;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so that one instance handles view clicks, carousel item
 * clicks and the XListView pull-to-refresh and load-more callbacks.
 */
@SuppressLint("ResourceAsColor")
public class LdxRecommedFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
    
    private Context context;    
	private DBService dbService;   
	private MyGridView mygridview;
	private XListView xlistView;
	private Button btn_top;
    private NetManager netManager = null;
    private UserInfo userInfo = null;
    private View reCommendFragment = null;
    private LinearLayout ll_change;    
    private List<AdInfo> list_adinfo = null;
    private GalleryActPic gallery;  
    private PageViewActPic gallery_point;
    private GunPictureAdapter adapter_pic = null;
    private TextView tv_half_background;
    private View view_half_background_line;
    private TextView tv_full_background;
    private View view_full_background_line;
    private TextView tv_video;
    private View view_video_line;
    
    private List<ThemeTag> list_themetag = null;
    private LdxRecommendLikeAdapter like_adapter = null;     
    private String queryThemeType = "2"; //默认半背景：类型：1-全背景，2-半背景，3-视频   
    /**
     * Replaced in onCreate by the value stored by newInstance, and sent unchanged with every theme
     * list request.
     */
    private String queryType = "0";

    private int pageIndex = 1;     //当前页数，默认是1  
    private String pageSize = "10";//每页显示的条数
    private int totalPages = 0;    //总页数
    /**
     * Incremented on every tab switch; each list request captures the value current when it was
     * sent, and its reply is handled only if the two still match.
     */
    private int listGeneration = 0;
    /**
     * Holds the previous refresh time read back in onLoad.
     */
    private  String ldxRecommendtime = ""; 
    private SharePreferenceUtil sharePreference;
    
    /**
     * Header inflated once in initView and added to xlistView, so the carousel, tag grid and tabs
     * scroll with the list.
     */
    View headView = null;
    private RelativeLayout rl_top;
    private FrameLayout framelayout;
    private LinearLayout ll_showProgress;
    private CRMyGifView iv_gif_progress;    
    
    private LdxRecommendAdapter adapter = null;
    private List<ThemeLdx> list_themeLdx;
    
    /**
     * Stores queryType in the arguments bundle; onCreate reads it back with no null check, so the
     * fragment should be built through this method.
     */
    public static LdxRecommedFragment newInstance(String queryType) {
        
    	LdxRecommedFragment fragment  = new LdxRecommedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryType = getArguments().getString("queryType"); 
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();  
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		// The cached user is preferred and the database is only a fallback; showData later reads
		// the user id from this object for every list request.
		userInfo = Constants.CacheConstants.USER;
		if (userInfo == null) {
			userInfo = dbService.selectUserInfo();
		}
		// New empty lists on every view creation; the handlers append into whichever lists are
		// current when their replies arrive.
		list_adinfo = new ArrayList<AdInfo>();
		list_themetag = new ArrayList<ThemeTag>();
		list_themeLdx = new ArrayList<ThemeLdx>();
		
        // The root view is inflated and wired only once, so a later onCreateView reuses it without
        // adding the header or listeners a second time.
        if(reCommendFragment == null){
        	reCommendFragment = inflater.inflate(R.layout.activity_fragment_ldx_recommed, container, false);
        	 initView();        	
        }
        // Every view creation restarts paging and reloads banner, tags and the first page, even
        // when the root view is reused.
        pageIndex = 1;
        initData();
        // A reused root view can still be attached to its old container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup)reCommendFragment.getParent();
        if(parent != null){
        	parent.removeView(reCommendFragment);
        }
        return reCommendFragment;
    }

    // 初始化
	private void initView() {	
		ll_showProgress = (LinearLayout) reCommendFragment.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) reCommendFragment.findViewById(R.id.iv_gif_progress);
		rl_top = (RelativeLayout) reCommendFragment.findViewById(R.id.rl_top);
		btn_top = (Button) reCommendFragment.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(this);
		xlistView = (XListView) reCommendFragment.findViewById(R.id.xlistview);	
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Transparent selector so list rows show no highlight when pressed.
		xlistView.setSelector(R.color.transparent);	// 去除指定颜色		
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);	
		// Inflated with a null parent because it is attached later through addHeaderView.
		headView = LayoutInflater.from(context).inflate(R.layout.activity_fragment_ldx_recommed_top, null);		
		framelayout = (FrameLayout) headView.findViewById(R.id.framelayout);
		gallery = (GalleryActPic) headView.findViewById(R.id.gallery);
		gallery_point = (PageViewActPic) headView.findViewById(R.id.gallery_point);	
	    gallery.setOnItemClickListener(this);
	    
	    mygridview = (MyGridView) headView.findViewById(R.id.mygridview);
	    // A ColorDrawable with color 0 is fully transparent, which hides the grid's press
	    // highlight.
	    mygridview.setSelector(new ColorDrawable(0));		
	    
	    // The clicked position indexes list_themetag, which handler_themetag rebuilds on every tag
	    // reply, so the grid adapter and the list must stay in step.
	    mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {	
				Intent intent = new Intent(context, LdxRecommendLikeTagActivity.class);
				intent.putExtra("labelId", list_themetag.get(position).getTagId());
				intent.putExtra("themeType", list_themetag.get(position).getThemeType());
				intent.putExtra("labelName", list_themetag.get(position).getTagName());
				startActivity(intent);			
			}        	
        });
		
	    ll_change = (LinearLayout) headView.findViewById(R.id.ll_change);
	    ll_change.setOnClickListener(this);  
	    tv_half_background = (TextView) headView.findViewById(R.id.tv_half_background);
	    tv_half_background.setOnClickListener(this);  
	    view_half_background_line = (View) headView.findViewById(R.id.view_half_background_line);	
	    tv_full_background  = (TextView) headView.findViewById(R.id.tv_full_background);
	    tv_full_background.setOnClickListener(this);  
	    view_full_background_line = (View) headView.findViewById(R.id.view_full_background_line);  
	    tv_video  = (TextView) headView.findViewById(R.id.tv_video);
	    tv_video.setOnClickListener(this);  
	    view_video_line = (View) headView.findViewById(R.id.view_video_line);  
	    
	    // Added here, before handler_more ever calls setAdapter on the list.
	    xlistView.addHeaderView(headView);
	}    

    /**
     * With no network it only shows a toast and sends nothing, so the list stays empty until a
     * refresh or tab click; otherwise it shows the loading animation and hides the back-to-top
     * bar, which handler_more restores.
     */
    private void initData() {	
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else {
			ll_showProgress.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.GONE);
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			//轮播
			netManager.doBannerBackgroundUrl("2",handler_ad);
	        //换一批标签
	        netManager.doLdxLableByPage("2","1","10","1",handler_themetag);
	        //主题列表
	        showData();
		}		 
	}  
    
    /**
     * Loads the next page only while pages remain. Example: totalPages 3 and pageIndex 1 gives
     * requests for pages 2 and 3; at 3 the end footer is shown. onLoad runs right after the
     * request is sent, not when its reply arrives.
     */
    @Override
	public void onLoadMore() {
		if (pageIndex < totalPages) {
			pageIndex++;			
			showData();
			onLoad();
		} else {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.showFootNull();
		}
	}

	/**
	 * Shows the time saved by the previous refresh, defaulting to "刚刚" on the first run, and then
	 * saves the current time for next time. Example: refreshes at 10:00 and 10:05 show "刚刚" and
	 * then the 10:00 stamp.
	 */
	private void onLoad() {
		ldxRecommendtime = sharePreference.getString("ldxrecommend_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(new StringBuilder(String.valueOf(ldxRecommendtime)).toString());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
		sharePreference.putString("ldxrecommend_time", time);
	}

	/**
	 * Clears the list and restarts at page 1 before requesting, so the reply replaces the old
	 * items instead of being appended to them.
	 */
	@Override
	public void onRefresh() {		
		list_themeLdx.clear();
		pageIndex = 1; 
		showData();
		onLoad();
	}	
    
    /**
     * Sends the current page, size, tab type and queryType; the reply handler is bound to the
     * current listGeneration.
     */
    public void showData(){
		netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex,pageSize,queryThemeType,queryType,"",tabReplyHandler(listGeneration));
    }

    // Passes a list reply on to handler_more only while the tab it was requested for is still shown.
    private Handler tabReplyHandler(final int generation) {
		// A new Handler is made for each request and captures its generation. Example: switching
		// from half to full background moves listGeneration from 0 to 1, so a late half-background
		// reply tagged 0 is ignored.
		return new Handler() {
			public void handleMessage(Message msg) {
				if (generation == listGeneration) {
					// Calls handleMessage directly rather than posting again, so the parsing runs
					// within this same dispatch of the message.
					handler_more.handleMessage(msg);
				}
			}
		};
    }
	
    // 事件点击处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_top:
			xlistView.smoothScrollToPosition(0); // 滚动到第一行
			break;
		case R.id.tv_half_background:
            showHalfBackground();
            // The generation is bumped and the paging state reset before showData, so the new
            // request carries the new generation and replies still pending for the old tab are
            // discarded.
            listGeneration++;
            totalPages = 0;
            list_themeLdx.clear();    
			pageIndex = 1;
			queryThemeType = "2";              //选中半背景
			// Only when offline is the emptied list shown at once; online, handler_more repaints
			// the adapter when the new tab's reply arrives.
			if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
				adapter.freshDataList(list_themeLdx,queryThemeType);
				adapter.notifyDataSetChanged();
			}
			showData();
			break;
		case R.id.tv_full_background:
            showFullBackground();
            listGeneration++;
            totalPages = 0;
            list_themeLdx.clear(); 		
			pageIndex = 1;
			queryThemeType = "1";              //选中全背景
			if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
				adapter.freshDataList(list_themeLdx,queryThemeType);
				adapter.notifyDataSetChanged();
			}
			showData();
			break;
		case R.id.tv_video:
            showVideo();
            listGeneration++;
            totalPages = 0;
            list_themeLdx.clear(); 		
			pageIndex = 1;
			queryThemeType = "3";              //选中视频
			if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
				adapter.freshDataList(list_themeLdx,queryThemeType);
				adapter.notifyDataSetChanged();
			}
			showData();
			break;
		case R.id.ll_change:
			// Requests a new batch of tags with the same arguments as initData; handler_themetag
			// clears list_themetag and replaces the grid contents.
			netManager.doLdxLableByPage("2","1","10","1",handler_themetag);
			break;
		case R.id.iv_left_full:
		case R.id.iv_center_full:
		case R.id.iv_right_full:
			// Each list cell view must carry an Integer tag holding its position in list_themeLdx,
			// or the cast or the list lookup throws.
			int position_fullbg = (Integer) view.getTag();
			Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
			intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
			intent.putExtra("flag", "ldx");
			startActivity(intent);

			break;
		case R.id.iv_left_half:
		case R.id.iv_right_half:
			// Half-background cells open the half-background detail screen with the same extras as
			// the other cell types.
			int position = (Integer) view.getTag();
			Intent intent2 = new Intent(context, LdxDetailHalfBgActivity.class);
			intent2.putExtra("themeId", list_themeLdx.get(position).getId());
			intent2.putExtra("flag", "ldx");
			startActivity(intent2);
			break;
		case R.id.rl_left_video:
		case R.id.rl_right_video:
			int position_video = (Integer) view.getTag();
			Intent intent3 = new Intent(context, LdxDetailVideoActivity.class);
			intent3.putExtra("themeId", list_themeLdx.get(position_video).getId());
			intent3.putExtra("flag", "ldx");
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
    

    /**
     * 显示半背景
     */
    public void showHalfBackground(){
        // The selected tab gets black text and a visible underline, and the other two turn grey;
        // INVISIBLE rather than GONE keeps the underlines' space so the tab row does not shift.
        tv_half_background.setTextColor(Color.parseColor("#000000"));
        view_half_background_line.setVisibility(View.VISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE); 
       
    }
    
    /**
     * 显示全背景
     */
    public void showFullBackground(){
    	// Same pattern as showHalfBackground, with the full-background tab selected.
    	tv_full_background.setTextColor(Color.parseColor("#000000"));
    	view_full_background_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE); 

    }
    
    /**
     * 显示视频
     */
    public void showVideo(){
    	// Same pattern, with the video tab selected.
    	tv_video.setTextColor(Color.parseColor("#000000"));
    	view_video_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE); 

    }    
    
	/**
	 * Handles carousel taps; the position indexes list_adinfo, which handler_ad fills in the same
	 * order as the gallery adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {		
		AdInfo obj = list_adinfo.get(position);		
        
		// Known link keywords go to in-app screens; any other non-empty link opens
		// ShowBannerActivity with the link as its URL. Links are read with optString, which yields
		// an empty string for a missing key, so such an item does nothing.
		if (obj != null && !obj.getUrlPath().equals("")) {
			if(obj.getUrlPath().equals("laidianshow")){     
				doLaiDianXiu();				
			}else if(obj.getUrlPath().equals("time")){
				doLefttime();
			}else if(obj.getUrlPath().equals("showb")){
				doXiubi();
			}else if(obj.getUrlPath().equals("baoyueyouhui")){
				doBaoyue();
			}else if(obj.getUrlPath().equals("wo")){
				doWo();
			}else if(obj.getUrlPath().equals("meirirenwu")){
				doMRRW();
			}else if(obj.getUrlPath().equals("secondlabel")){
				doSecondlabel(obj.getSecondlabel(),obj.getSecondlabelName(),obj.getSecondlabelThemeType());
			}else if(obj.getUrlPath().equals("choujiang")){
				doChoujiang();
			}else{
				Intent intent = new Intent(context, ShowBannerActivity.class);
				intent.putExtra("adId", obj.getAdId());
				intent.putExtra("adName", obj.getName());
				intent.putExtra("type", obj.getType());
				intent.putExtra("userid", userInfo.getUserId());
				intent.putExtra("bannerUrl", obj.getUrlPath());
				startActivity(intent);
			}
		}		
	}	
	
	public void doLaiDianXiu(){        
        // Opens the home activity with a flag extra that names the section it should show; doWo
        // follows the same pattern with "Account".
        Intent intent = new Intent(context,HomeFragmentActivity.class);
        intent.putExtra("flag", "OuyuFragment_AD");
        context.startActivity(intent);				
   }	
	
   public void doLefttime(){
       Intent intent = new Intent(context,OrderPageActivity.class);
       startActivity(intent);
   }	
   
   public void doXiubi(){
       Intent intent = new Intent(context, XiubiPayActivity.class);
       startActivity(intent);
   }	
   
   public void doBaoyue(){
       Intent intent = new Intent(context, MonthlyPaymentActivity.class);
       startActivity(intent);
   }	
   
   public void doWo(){
       Intent intent = new Intent(context, HomeFragmentActivity.class);
       intent.putExtra("flag", "Account");
       context.startActivity(intent);
   }	
   
   public void doMRRW(){
       Intent intent = new Intent(context, DailytaskActivity.class);
       startActivity(intent);
   }	
   
   public void doChoujiang(){
       Intent intent = new Intent(context, LuckyDrawActivity.class);
       startActivity(intent);
   }

   //二级标签
   public void doSecondlabel(String secondlabelId,String secondlabelName,String themeType){
   	Intent intent = new Intent(context, LdxRecommendLikeTagActivity.class);
		intent.putExtra("labelId",secondlabelId);
		intent.putExtra("themeType",themeType);
		intent.putExtra("labelName",secondlabelName);
		startActivity(intent); 
   }
	
	/**
	 * Banner reply handler: it closes any progress dialog, and drops the reply with a toast when
	 * the network is gone at the moment the reply arrives; only what 0 is processed.
	 */
	public Handler handler_ad = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			GeneralDialogView.closeProgress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context,"请检查您的网络",Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
					case 0:
						Result res = (Result) msg.obj;
						if (res != null) {
							if (res.getCode().equals("200")) {								
								try {
                                    JSONObject jobj = new JSONObject(res.getData());
									// getString throws if isNum is missing, which is caught below;
									// "1" shows and fills the carousel, "0" hides it, and any
									// other value leaves the carousel as it was.
									String isNum=jobj.getString("isNum");
									//广告条显示
									if(isNum.equals("1")){										
										framelayout.setVisibility(View.VISIBLE);
									    JSONArray jarr=jobj.getJSONArray("list");
										// Items are appended without clearing, so list_adinfo only
										// starts empty because onCreateView recreates it.
										for(int i=0;i<jarr.length();i++){
												JSONObject jsonObject =jarr.getJSONObject(i);
												AdInfo obj = new AdInfo();
												obj.setBgServerPath(jsonObject.optString("pic_url"));
												obj.setUrlPath(jsonObject.optString("link_url"));
												obj.setAdId(jsonObject.optString("id"));
												obj.setType(jsonObject.optString("type"));
												obj.setName(jsonObject.optString("name"));
												obj.setSecondlabel(jsonObject.optString("secondlabel"));//二级标签
												obj.setSecondlabelName(jsonObject.optString("secondlabelName"));//二级标签Name
												obj.setSecondlabelThemeType(jsonObject.optString("secondlabelType"));//二级标签主题类型
												list_adinfo.add(obj);
										}
										// A new adapter is built on each reply, the gallery goes
										// back to its first item, and the page indicator is bound
										// with the item count.
										adapter_pic = new GunPictureAdapter(context,list_adinfo);
										gallery.setAdapter(adapter_pic);
										gallery.setSelection(0);
										gallery_point.bindScrollLayout(gallery, list_adinfo.size());									
									}else if(isNum.equals("0")){
										framelayout.setVisibility(View.GONE); 
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								} 							
							} else {
								Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT).show();
							}
						}
						break;
					default:
						break;
				}
			}
		}
	};
	
	/**
	 * Tag reply handler, used by both initData and the change-batch button.
	 */
	public Handler handler_themetag = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			GeneralDialogView.closeProgress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context,"请检查您的网络",Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res != null) {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							// Cleared only after a 200 reply, so an error keeps the previous tags
							// on screen.
							list_themetag.clear();
							try {
                                JSONObject jobj = new JSONObject(data);
							    JSONArray jarr=jobj.getJSONArray("labelList");						
							    if(!jarr.equals("")){
							    	for(int i=0;i<jarr.length();i++){
										JSONObject  jobject=jarr.getJSONObject(i);	
										ThemeTag bean = new ThemeTag();
										bean.setTagId(jobject.optString("id"));
										bean.setTagName(jobject.optString("name"));
										bean.setModuleType(jobject.optString("moduleType"));
										bean.setPhoneType(jobject.optString("phoneType"));
										bean.setPreImg(jobject.optString("preImg"));
										bean.setThemeType(jobject.optString("themeType"));
										bean.setType(jobject.optString("type"));
										list_themetag.add(bean);
										
							    	}
							    	// The grid is shown only when at least one tag was parsed, and
							    	// each reply gets a fresh adapter.
							    	if(list_themetag.size()>0){
										mygridview.setVisibility(View.VISIBLE);  
										like_adapter = new LdxRecommendLikeAdapter(context);
										like_adapter.freshDataList(list_themetag);
										mygridview.setAdapter(like_adapter);
										
									}else{
										mygridview.setVisibility(View.GONE);
									}
							    	
							    }else{
									mygridview.setVisibility(View.GONE);
							    }								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						} else {
							Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "获取标签失败，请稍后重试",Toast.LENGTH_SHORT).show();
					}
					break;
				// what values 1 to 3 only show toasts and leave the grid as it was.
				case 1:
					Toast.makeText(context, "获取标签失败，请稍后重试",Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",Toast.LENGTH_SHORT).show();
					break;
				case 3:   
					Toast.makeText(context, "获取主题标签，请稍后重试",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			
		}
	};	
	
	/**
	 * Theme list reply handler, reached only through tabReplyHandler after the generation check.
	 */
	public Handler handler_more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			// The isPaused check makes the loading animation stop and the loader hide only once,
			// on the first reply of any kind.
			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
				ll_showProgress.setVisibility(View.GONE);	
				}
			GeneralDialogView.closeProgress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context,"请检查您的网络",Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
					case 0:
						Result res = (Result) msg.obj;
						if (res != null) {
							if (res.getCode().equals("200")) {
								String data = res.getData();
								try {
                                    JSONObject jobj = new JSONObject(data);
									// totalPages is refreshed from every reply and becomes 0 if
									// the key is missing; onLoadMore compares against it.
									totalPages = jobj.optInt("totalPages"); 
									JSONArray jarr=jobj.getJSONArray("themeList");
									// A non-empty page is appended to list_themeLdx, so pages
									// accumulate until a refresh or tab switch clears the list.
									if(jarr.length()>0){
										rl_top.setVisibility(View.VISIBLE);
										for(int i=0;i<jarr.length();i++){
												JSONObject jsonObject =jarr.getJSONObject(i);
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
												themeLdx.setNickName(jsonObject.optString("nickName"));//发布人
												themeLdx.setSysModel(jsonObject.optString("sysModel"));//系统名称
												list_themeLdx.add(themeLdx);
										}
										 // The adapter is created on the first non-empty page and
										 // set on the list; after that the same adapter is
										 // refilled and notified.
										 if (adapter == null) {
												adapter = new LdxRecommendAdapter(context, LdxRecommedFragment.this);
												adapter.freshDataList(list_themeLdx,queryThemeType);
												xlistView.setAdapter(adapter);
										 } else {
												adapter.freshDataList(list_themeLdx,queryThemeType);
												adapter.notifyDataSetChanged();
										}
										 // With a single page the end footer is shown at once;
										 // otherwise onLoadMore decides at the next pull whether
										 // more pages remain.
										 if (totalPages == 1) {
											 	xlistView.stopRefresh();
												xlistView.stopLoadMore();
												xlistView.showFootNull();
										 }else{
											 	xlistView.stopRefresh();
												xlistView.stopLoadMore();
										 }
										
									}else{
										// An empty page still refreshes the adapter, so after a
										// tab switch the cleared list is shown. Example: a tab
										// with no themes gives an empty list, a hidden back-to-top
										// bar and the end footer.
										if (adapter != null) {
											adapter.freshDataList(list_themeLdx,queryThemeType);
											adapter.notifyDataSetChanged();
										}
										if(list_themeLdx==null || list_themeLdx.size()==0){
											rl_top.setVisibility(View.GONE);
										}
										 	xlistView.stopRefresh();
										    xlistView.stopLoadMore();
											xlistView.showFootNull();
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								
							} else {
								 Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT).show();
							}
						} else {
							 Toast.makeText(context, "获取推荐数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
					    Toast.makeText(context, "获取推荐数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "获取推荐数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
						break;
					case 3:
						 Toast.makeText(context, "获取推荐数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
			
		}
		
	};
	

}
