/*
 * Builds the "new" tab of a labelled theme list: it inflates a pull-to-refresh XListView, requests
 * pages of themes from NetManager for the label, and appends each parsed page to list_themeLdx,
 * which is shown by one adapter chosen by themeType. The constructor sends the first page request,
 * onRefresh restarts at page 1, and onLoadMore moves pageIndex forward until it reaches the
 * totalPages value from the last reply. Each reply passes through a wrapper Handler tagged with a
 * generation number, so replies from an earlier page-1 batch are dropped before they reach
 * handler_secondLabel. The adapters call back into onClick with item positions stored as view
 * tags.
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

public class LdxLikeTagNewView implements View.OnClickListener,XListView.IXListViewListener{

	//上下文对象
	private Context context;
	private View view_new;
	
	private RelativeLayout rl_top;
	private LinearLayout ll_empty;
	private Button btn_top;
	
	private XListView xlistView;
	
	// 网络管理对象
	private NetManager netManager = null;
	// 数据库管理对象
	private DBService dbService = null;
	private SharePreferenceUtil sharePreference;
	
	// 登陆者信息
	private UserInfo userInfo = null;
	
	private String labelId="";//标签Id
	/**
	 * Set by calling an overridable method during field initialization, so an override must not
	 * read its own subclass's fields, which are not yet assigned at that point.
	 */
	private String queryType=queryType();
	protected String queryType(){return "1";}
	private String themeType="";//主题类型
	/**
	 * The 1-based page last requested; the reply handler moves it back by one when a later page
	 * fails.
	 */
	private int pageIndex = 1;
	private String pageSize = "12";
	/**
	 * Set from each parsed reply and 0 until the first one arrives, so a load-more before then
	 * goes straight to the no-more footer.
	 */
	private int totalPages = 0;
	private int themeGeneration = 0;  //每次请求第1页时递增，旧批次的迟到回复将被忽略

	private String ldxlikenewtime="";
	
	/**
	 * Holds themes from every loaded page in the order received; its indices are the positions
	 * onClick reads from view tags, and it is cleared only by onRefresh.
	 */
	private List<ThemeLdx> list_themeLdx;
	/**
	 * Each adapter is created when the first non-empty page arrives, and only the one matching
	 * themeType is ever created.
	 */
	private LdxHalfBackgroundAdapter half_adapter=null;
	private LdxVideoAdapter video_adapter=null;
	private LdxFullBgThreeAdapter fullthree_adapter=null;

	public LdxLikeTagNewView(Context context,String labelId,String themeType){
		
		this.context=context;
		this.labelId=labelId;
		this.themeType=themeType;
		netManager=new NetManager();
		dbService=new DBService(context);
		sharePreference=new SharePreferenceUtil(context);
		// If the in-memory cache has no user, the user is read from the local database.
		userInfo=Constants.CacheConstants.USER; // 全局常量池获取用户对象实例
		if(userInfo == null){
			userInfo = dbService.selectUserInfo();
		}
		list_themeLdx=new ArrayList<ThemeLdx>();
		// The layout is inflated before the first request, so the reply handler finds its views
		// ready.
		initView();
		this.showData();
	}
	
	private void initView(){

		view_new=LayoutInflater.from(context).inflate(
				R.layout.activity_ldx_liketaglist_new, null);

		rl_top=(RelativeLayout) view_new.findViewById(R.id.rl_top);
		ll_empty=(LinearLayout) view_new.findViewById(R.id.ll_empty);
		btn_top=(Button) view_new.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(this);
		
		xlistView=(XListView) view_new.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xlistView.setSelector(R.color.transparent);
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);
		
	}

	/**
	 * This class is not a View itself; the hosting activity places this inflated layout in its
	 * pager.
	 */
	public View getView() {
		return view_new;
	}
	
	@Override
	public void onLoadMore() {
		// Example: with totalPages 3 and pageIndex 3, the else branch stops the spinners and shows
		// the end footer without sending a request.
		if (pageIndex < totalPages) {
			pageIndex++;
			this.showData();
			// The spinners are stopped right after the request is sent, not when the reply comes
			// back.
			onLoad();
		} else {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.showFootNull();
		}
	}
	
	private void onLoad() {
		// The label shows the time saved by the previous load, or 刚刚 the first time, and then the
		// current time is stored for the next load.
		ldxlikenewtime=sharePreference.getString("ldxlikenew_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(ldxlikenewtime+"");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("ldxlikenew_time", time);
	}
	
	@Override
	public void onRefresh() {
		// Clearing the list and notifying the adapters first removes old rows while page 1 loads.
		// Because pageIndex becomes 1, showData starts a new generation, so replies still pending
		// for the old list are ignored.
		list_themeLdx.clear();
		if (fullthree_adapter != null) fullthree_adapter.notifyDataSetChanged();
		if (half_adapter != null) half_adapter.notifyDataSetChanged();
		if (video_adapter != null) video_adapter.notifyDataSetChanged();
		pageIndex = 1;
		this.showData();
		onLoad();
	}
	
	public void showData(){
		// pageIndex must already be set here, because currentReply reads it to decide whether to
		// start a new generation.
		netManager.doLdxCommingShowByPageSecondLabel(
				labelId, queryType, pageIndex, pageSize, currentReply());
	}

	/** Hands on to handler_secondLabel only the replies of the latest list: a page-1 request starts a new one. */
	private Handler currentReply() {
		if (pageIndex == 1) {
			themeGeneration++;
		}
		// Each wrapper captures the generation in force when its request was sent. Example: page 2
		// is sent under generation 1, then a refresh moves the counter to 2, so the page-2 reply
		// is dropped and never appends to the new list.
		final int generation = themeGeneration;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (generation == themeGeneration) {
					// The shared handler is called directly, so it runs on the same looper thread
					// as this wrapper.
					handler_secondLabel.handleMessage(msg);
				}
			}
		};
	}
	
	public Handler handler_secondLabel = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed on every reply, whatever its outcome.
			GeneralDialogView.closeProgress();
			// Set only when the data parses; it decides whether a failed later page is rolled
			// back.
			boolean loaded = false;
			// Network availability is checked when the reply arrives; with no network, the message
			// content is ignored.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res==null) {
						Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					if(res.getCode().equals("200")){//获取最新数据成功
						String data=res.getData();
						try {
							JSONObject jobj=new JSONObject(data);
							// optInt gives 0 when totalPages is missing.
							totalPages=jobj.optInt("totalPages");
							// getJSONArray throws if themeList is absent, which jumps to the catch
							// block with loaded still false.
							JSONArray jarr=jobj.getJSONArray("themeList");
							if (jarr.length()>0) {
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);
									ThemeLdx themeLdx=new ThemeLdx();
									themeLdx.setId(jsonObject.optString("id"));//主题id
									themeLdx.setThemeName(jsonObject.optString("themeName"));//主题名称
									themeLdx.setAddress(jsonObject.optString("address"));
									themeLdx.setPrice(jsonObject.optString("price"));
									themeLdx.setBuyTimes(jsonObject.optInt("buyTimes"));//购买次数
									themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));//订单状态
									themeLdx.setIsDownload(jsonObject.optString("isDownload"));//是否下载
									themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));//是否是当前主题
									themeLdx.setDescription(jsonObject.optString("description"));//主题描述
									themeLdx.setType(jsonObject.optInt("type"));//主题类型，1为整版背景主题，2为半版背景，3为影音，4为画像
									themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));//是否促销主题  1：是 0：否
									themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));//主题优惠 1：是 0：否
									themeLdx.setLookNum(jsonObject.optInt("lookNum"));//主题一共被浏览的次数
									themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));//主题使用说明下的背景图地址
									themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));//主题上架时间 
									themeLdx.setNickName(jsonObject.optString("nickName"));//上传主题的用户名 
									themeLdx.setSysModel(jsonObject.optString("sysModel"));//0:所有, 1:iphone, 2:android
									list_themeLdx.add(themeLdx);
								}
								
								rl_top.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);//隐藏空页面
								
								// Any themeType other than 1, 2 or 3 leaves the list without an
								// adapter, so parsed items are kept but not shown.
								if (themeType.equals("1")) {//整版背景主题
									
									// The first non-empty page attaches the adapter; later pages
									// refresh the same adapter in place.
									if (fullthree_adapter==null) {
										fullthree_adapter=new LdxFullBgThreeAdapter(context, LdxLikeTagNewView.this);
										fullthree_adapter.freshDataList(list_themeLdx);
										xlistView.setAdapter(fullthree_adapter);
									}else {
										fullthree_adapter.freshDataList(list_themeLdx);
										fullthree_adapter.notifyDataSetChanged();
									}
									
								}else if (themeType.equals("2")) {//半版背景主题
									
									if (half_adapter==null) {
										half_adapter=new LdxHalfBackgroundAdapter(context, LdxLikeTagNewView.this);
										half_adapter.freshDataList(list_themeLdx);
										xlistView.setAdapter(half_adapter);
									}else {
										half_adapter.freshDataList(list_themeLdx);
										half_adapter.notifyDataSetChanged();
									}
									
								} else if(themeType.equals("3")){//视频主题
									
									if (video_adapter==null) {
										video_adapter=new LdxVideoAdapter(context, LdxLikeTagNewView.this);
										video_adapter.freshDataList(list_themeLdx);
										xlistView.setAdapter(video_adapter);
									}else {
										video_adapter.freshDataList(list_themeLdx);
										video_adapter.notifyDataSetChanged();
									}
									
								}
								
								// Only a one-page result shows the end footer here. With more
								// pages, the footer appears when onLoadMore finds that pageIndex
								// has reached totalPages.
								if (totalPages==1) {
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
									xlistView.showFootNull();
								}else {
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
								}
								
							}else {
								// An empty later page keeps the rows already loaded and only marks
								// the end; an empty first page shows the empty layout instead.
								if(null != list_themeLdx && list_themeLdx.size()>0){
									rl_top.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);//隐藏空页面
									
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
									xlistView.showFootNull();
								}else {
									rl_top.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);//显示空页面
								}
							}
							// This is reached for an empty array too, so a parsed empty page
							// counts as loaded.
							loaded = true;
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}else {
						// For any code other than 200, the server's own message is shown.
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show(); 
					break;
				case 2://没有网络，链接异常
					Toast.makeText(context, "获取最新数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}	
			// Example: load-more moved pageIndex from 2 to 3 and the reply failed, so it returns
			// to 2 and the next load-more asks for page 3 again. Page 1 is never rolled back.
			if (!loaded && pageIndex > 1) {
				pageIndex--;
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		Intent intent=null;
		int position ;
		int position_fullbg;
		int position_video;
		switch (view.getId()) {
		case R.id.btn_top:
			xlistView.smoothScrollToPosition(0);
			break;

		case R.id.iv_left_full://点击整版背景左图
		case R.id.iv_center_full://点击整版背景中间图
		case R.id.iv_right_full://点击整版背景右图

			// The adapters must tag each clicked view with its Integer index into list_themeLdx.
			position_fullbg=(Integer) view.getTag();
			intent=new Intent(context,LdxDetailFullBgActivity.class);
			intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
			intent.putExtra("flag", "ldx");
			context.startActivity(intent);
			break;
		
		case R.id.iv_left_half://点击半版背景左图
		case R.id.iv_right_half://点击半版背景右图
			
			position = (Integer) view.getTag();
			intent=new Intent(context,LdxDetailHalfBgActivity.class);
			intent.putExtra("themeId", list_themeLdx.get(position).getId());
			intent.putExtra("flag", "ldx");
			context.startActivity(intent);
		
			break;
		case R.id.rl_left_video:
		case R.id.rl_right_video:
			
			position_video=(Integer) view.getTag();
			intent=new Intent(context,LdxDetailVideoActivity.class);
			intent.putExtra("themeId", list_themeLdx.get(position_video).getId());
			intent.putExtra("flag", "ldx");
			context.startActivity(intent);
			
			break;
		}
	}

}
