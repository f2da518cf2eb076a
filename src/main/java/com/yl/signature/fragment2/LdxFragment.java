/*
 * Builds a tab screen with a banner carousel and three grids of themes, each filled from its own
 * NetManager request whose answer comes back as a Message to a matching Handler. onViewCreated
 * binds the views through initView and then starts one banner request and three theme requests.
 * Each theme handler parses "themeList" into ThemeLdx objects, refills its list and sets a new
 * ThemeLdxAdapter tagged with that section's current hot/new flag. A grid click records the
 * section and item id before opening the detail screen for a result, so onActivityResult can
 * update that item's look count. onResume registers a broadcast receiver and recounts messages for
 * the badge, and onStop unregisters it.
 */
package com.yl.signature.fragment2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ScrollView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.LdxDetailActivity;
import com.yl.signature.activity.MyLdxiuActivity;
import com.yl.signature.activity.OrderPageActivity;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.LuckyDrawActivity;
import com.yl.signature.activity.account.MonthlyPaymentActivity;
import com.yl.signature.activity.account.XiubiPayActivity;
import com.yl.signature.activity.ldx.LdxBackgroundVideoMore;
import com.yl.signature.activity.ldx.LdxDesignerMoreActivity;
import com.yl.signature.activity.ldx.LdxRecommendLikeTagActivity;
import com.yl.signature.activity.ldx.LdxTop10Activity;
import com.yl.signature.activity.message.MessageActivity;
import com.yl.signature.adapter.GunPictureAdapter;
import com.yl.signature.adapter.ThemeLdxAdapter;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GalleryActPic;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.PageViewActPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * The hosting activity, set in onCreateView; every Toast, Intent and receiver registration
	 * here goes through it.
	 */
	private Context context = null;
	private View ldxFragmentView;
	private static HomeFragmentActivity mHomeActivity;
	private NetManager netManager = null;
	private DBService dbService = null;
	/**
	 * Taken from the in-memory cache first, with the database as fallback; its user id feeds the
	 * message query and banner extras, and the object itself is passed to the detail screen.
	 */
	private UserInfo userinfo = null;
	private GalleryActPic gallery; 
	private PageViewActPic gallery_point;
	private GunPictureAdapter adapter = null;
	private MyGridView gv_video,gv_background,gv_ui;
	
	private ThemeLdxAdapter adapter_video,adapter_background,adapter_ui,adapter_diy;
	
	/**
	 * Starts empty in onCreateView and is only appended to by handler_ad; onItemClick reads it by
	 * gallery position.
	 */
	private List<AdInfo> list_adinfo = null;
	/**
	 * Each list backs its grid's adapter: the handlers clear and refill it, and onActivityResult
	 * edits its items in place.
	 */
	private List<ThemeLdx> list_video,list_background,list_diy,list_ui;
	
	//分页要用到的变量
	private int pageIndex = 1 ;
	/**
	 * pageIndex is never changed in this class, so every theme request asks for page 1 with this
	 * page size.
	 */
	private String pageSize = "10" ;

	/**
	 * Each flag is set by onClick before the matching request goes out and is read again when the
	 * response arrives, to pick the adapter mode; "new" matches the "0" sort argument sent at
	 * startup.
	 */
	private String video_flag = "new";
	private String background_flag = "new";
	private String ui_flag = "new";
	
	private ScrollView scrollview;
	
	private RelativeLayout rl_account_title_msg,rl_video,rl_background,rl_ui;
	private Button btnMessageSign,btn_video_hot,btn_video_new,btn_video_more,
					btn_background_hot,btn_background_new,btn_background_more,btn_ui_hot,btn_ui_new,btn_ui_more;
	private FrameLayout framelayout;
	
	private LinearLayout ll_top10,ll_myldx;
	
	private List<MessageBean> listMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The lists are created here, before onViewCreated sends any request, so the handlers
		// never find them null.
		context = getActivity();
		mHomeActivity = HomeFragmentActivity.getInstance();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		userinfo = Constants.CacheConstants.USER;
		if (userinfo == null) {
			userinfo = dbService.selectUserInfo();
		}
		list_adinfo =new ArrayList<AdInfo>();
		list_video = new ArrayList<ThemeLdx>();
		list_background = new ArrayList<ThemeLdx>();
		list_diy = new ArrayList<ThemeLdx>();
		list_ui = new ArrayList<ThemeLdx>();
		// Inflating with a null parent means the layout root's own layout_* attributes are not
		// applied.
		ldxFragmentView = inflater.inflate(R.layout.activity_fragment_ldx,null);
		return ldxFragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because every handler writes to views it looks up.
		initView();
		// With no network only a toast is shown and nothing is requested, so the sections keep
		// their layout defaults.
		if (!NetHelp.isNetWorkAvailable(context))
		{
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else
		{
			// One progress dialog covers all four requests; each handler calls closeProgress, so
			// the first response to arrive closes it.
			GeneralDialogView.showProgress(context, "加载中...");
			netManager.doBannerBackgroundUrl("2", handler_ad);
			// The first argument selects the section: "0" for the video grid, "1" for background
			// and "3" for the ui grid. The second is "0" here and "1" for the hot tabs in onClick.
			netManager.doLdxInfo("0", "0", "", pageIndex, pageSize, handler_video);
			netManager.doLdxInfo("1", "0", "", pageIndex, pageSize, handler_background);
			netManager.doLdxInfo("3", "0", "", pageIndex, pageSize, handler_ui);
		}
	}
	
	//初始化界面
	private void initView(){
		
		framelayout = (FrameLayout) ldxFragmentView.findViewById(R.id.framelayout);
		//广告轮播图
		gallery= (GalleryActPic) ldxFragmentView.findViewById(R.id.gallery);
        gallery_point= (PageViewActPic) ldxFragmentView.findViewById(R.id.gallery_point);
        // Banner taps are handled by this fragment's onItemClick, which reads list_adinfo at the
        // tapped position.
        gallery.setOnItemClickListener(this);
        
        //ldx top10
        ll_top10 = (LinearLayout) ldxFragmentView.findViewById(R.id.ll_top10);
        // Both layouts go through the view-id switch in onClick.
        ll_top10.setOnClickListener(this);
        //我的ldx
        ll_myldx = (LinearLayout) ldxFragmentView.findViewById(R.id.ll_myldx);
        ll_myldx.setOnClickListener(this);
        
        //逻辑显示相关
        rl_video = (RelativeLayout) ldxFragmentView.findViewById(R.id.rl_video);
        rl_background = (RelativeLayout) ldxFragmentView.findViewById(R.id.rl_background);
        rl_ui = (RelativeLayout) ldxFragmentView.findViewById(R.id.rl_ui);
        
        
        btn_video_hot = (Button) ldxFragmentView.findViewById(R.id.btn_video_hot);
        btn_video_hot.setOnClickListener(this);
		btn_video_new = (Button) ldxFragmentView.findViewById(R.id.btn_video_new);
		btn_video_new.setOnClickListener(this);
		btn_video_more = (Button) ldxFragmentView.findViewById(R.id.btn_video_more);
		btn_video_more.setOnClickListener(this);
		
		btn_background_hot = (Button) ldxFragmentView.findViewById(R.id.btn_background_hot);
		btn_background_hot.setOnClickListener(this);
		btn_background_new = (Button) ldxFragmentView.findViewById(R.id.btn_background_new);
		btn_background_new.setOnClickListener(this);
		btn_background_more = (Button) ldxFragmentView.findViewById(R.id.btn_background_more);
		btn_background_more.setOnClickListener(this);
		
		btn_ui_hot = (Button) ldxFragmentView.findViewById(R.id.btn_ui_hot);
		btn_ui_hot.setOnClickListener(this);
		btn_ui_new = (Button) ldxFragmentView.findViewById(R.id.btn_ui_new);
		btn_ui_new.setOnClickListener(this);
		btn_ui_more = (Button) ldxFragmentView.findViewById(R.id.btn_ui_more);
		btn_ui_more.setOnClickListener(this);
		
		gv_video = (MyGridView) ldxFragmentView.findViewById(R.id.gv_video);
		// ColorDrawable(0) is fully transparent, so grid cells show no selector highlight when
		// pressed.
		gv_video.setSelector(new ColorDrawable(0));
		gv_background = (MyGridView) ldxFragmentView.findViewById(R.id.gv_background);
		gv_background.setSelector(new ColorDrawable(0));
		gv_ui = (MyGridView) ldxFragmentView.findViewById(R.id.gv_ui);
		gv_ui.setSelector(new ColorDrawable(0));
        
		btnMessageSign = (Button) ldxFragmentView.findViewById(R.id.message_sign);
		 //用户登陆后的消息显示
        rl_account_title_msg = (RelativeLayout) ldxFragmentView.findViewById(R.id.rl_account_title_msg);
        // The message header has its own listener instead of going through onClick.
        rl_account_title_msg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(context, MessageActivity.class);
				startActivity(intent);
			}
		});
        
        scrollview = (ScrollView) ldxFragmentView.findViewById(R.id.scrollview);
		// Starts the scroll view at its top.
		scrollview.smoothScrollTo(0,0);
		
		
		// Each grid listener stores jumpflag and jumpTempId before starting the detail screen.
		// Request code 10002 is the only code onActivityResult acts on.
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				// These literals must match the strings compared in onActivityResult exactly, or
				// the returned look count is not applied.
				jumpflag = "动感彩铃";
				// The position indexes list_video, the same list the current adapter was built
				// from, so position and item match.
				jumpTempId =list_video.get(position).getId();
				Intent intent = new Intent(context,LdxDetailActivity.class);
				intent.putExtra("themeId", list_video.get(position).getId());
				intent.putExtra("user", userinfo);
				intent.putExtra("flag", "ldx");
				startActivityForResult(intent, 10002);
				
			}
		});
		
		
		gv_background.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				jumpflag = "背景图片";
				jumpTempId =list_background.get(position).getId();
				Intent intent = new Intent(context,LdxDetailActivity.class);
				intent.putExtra("themeId", list_background.get(position).getId());
				intent.putExtra("user", userinfo);
				intent.putExtra("flag", "ldx");
				startActivityForResult(intent, 10002);
			}
		});
		
		
		gv_ui.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				jumpflag = "设计师专场";
				jumpTempId =list_ui.get(position).getId();
				Intent intent = new Intent(context,LdxDetailActivity.class);
				intent.putExtra("themeId", list_ui.get(position).getId());
				intent.putExtra("user", userinfo);
				intent.putExtra("flag", "ldx");
				startActivityForResult(intent, 10002);
				
			}
		});
		
	}

	
	/**
	 * Hot/new buttons restyle their tab pair, store the flag and request page 1 again with sort
	 * "1" or "0". More buttons open list screens, and the video and background ones pass the
	 * section code as "type".
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch(v.getId()){
		case R.id.ll_myldx://我的ldx
			intent = new Intent(context,MyLdxiuActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_top10://ldx top10
			intent = new Intent(context,LdxTop10Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_ui_new://设计师专场最新
			// The button images change at once, before the response arrives; the grid keeps its
			// old items until the handler replaces them.
			this.showLine_uiNew();
			ui_flag = "new";
			netManager.doLdxInfo("3", "0", "", pageIndex, pageSize, handler_ui);
			break;
		case R.id.btn_ui_hot://设计师专场热门
			this.showLine_uiHot();
			ui_flag = "hot";
			netManager.doLdxInfo("3", "1", "", pageIndex, pageSize, handler_ui);
			break;
			
		case R.id.btn_ui_more://设计师专场更多
			intent = new Intent(context,LdxDesignerMoreActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_video_new://动感彩铃最新
			this.showLine_videoNew();
			video_flag = "new";
			netManager.doLdxInfo("0", "0", "", pageIndex, pageSize, handler_video);
			break;
		case R.id.btn_video_hot://动感彩铃热门
			this.showLine_videoHot();
			video_flag = "hot";
			netManager.doLdxInfo("0", "1", "", pageIndex, pageSize, handler_video);
			break;
			
		case R.id.btn_video_more://动感彩铃更多
			intent = new Intent(context,LdxBackgroundVideoMore.class);
			// "0" is the same code used for this section's doLdxInfo requests.
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
			
		case R.id.btn_background_new://背景图片最新
			this.showLine_backgroundNew();
			background_flag = "new";
			netManager.doLdxInfo("1", "0", "", pageIndex, pageSize, handler_background);
			break;
		case R.id.btn_background_hot://背景图片热门
			this.showLine_backgroundHot();
			background_flag = "hot";
			netManager.doLdxInfo("1", "1", "", pageIndex, pageSize, handler_background);
			break;
			
		case R.id.btn_background_more://背景图片更多
			intent = new Intent(context,LdxBackgroundVideoMore.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}
	
	
	/**
	 * msg.what 0 carries a Result in obj. Codes 1, 2 and 3 only show a toast, and other codes are
	 * ignored.
	 */
	public Handler handler_video = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// The network is checked again when the message is delivered, so even a successful
			// response is dropped if the device is offline at that moment.
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else
			{
				switch (msg.what)
				{
					case 0:
						Result res = (Result) msg.obj;
						if (res != null)
						{
							// Any code other than "200" shows the server's own message text.
							if (res.getCode().equals("200"))
							{
								String data = res.getData();
								JSONArray jarr;
								try
								{
									jarr = new JSONObject(data).getJSONArray("themeList");
									// An empty array hides both the section header and the grid. A
									// non-empty one makes both visible again, so a section hidden
									// earlier comes back.
									if(jarr.length()>0){
										rl_video.setVisibility(View.VISIBLE);
										gv_video.setVisibility(View.VISIBLE);
										// Clearing before the loop keeps only this response. For
										// example, 10 "new" items followed by a hot response of 4
										// leaves 4 items.
										list_video.clear();
										for (int i = 0; i < jarr.length(); i++)
										{
											JSONObject jsonObject =jarr.getJSONObject(i);
											ThemeLdx themeLdx =getThemeLdx(jsonObject);
											list_video.add(themeLdx);
										}
										
										if(list_video.size()>0){
											// A new adapter is built for each response rather than
											// notifying the old one; the flag only ever holds
											// "hot" or "new" in this class.
											if(video_flag.equals("hot")){
												adapter_video = new ThemeLdxAdapter(context, "hot",list_video);
												gv_video.setAdapter(adapter_video);
											}else if(video_flag.equals("new")){
												adapter_video = new ThemeLdxAdapter(context, "new",list_video);
												gv_video.setAdapter(adapter_video);
											}
												
										}
										
									} else {
										rl_video.setVisibility(View.GONE);
										gv_video.setVisibility(View.GONE);
									}
									
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							} else
							{
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else
						{
							Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "获取动感彩铃失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
	};
	
	
	/**
	 * Same flow as handler_video, but it fills list_background, the background views and the
	 * background failure texts.
	 */
	public Handler handler_background = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else
			{
				switch (msg.what)
				{
					case 0:
						Result res = (Result) msg.obj;
						if (res != null)
						{
							// Only "200" leads to parsing; other codes show the server message.
							if (res.getCode().equals("200"))
							{
								String data = res.getData();
								JSONArray jarr;
								try
								{
									jarr = new JSONObject(data).getJSONArray("themeList");
									// Zero themes hides the background section; any themes re-show
									// it.
									if(jarr.length()>0){
										rl_background.setVisibility(View.VISIBLE);
										gv_background.setVisibility(View.VISIBLE);
										
										list_background.clear();
										for (int i = 0; i < jarr.length(); i++)
										{
											JSONObject jsonObject =jarr.getJSONObject(i);
											ThemeLdx themeLdx =getThemeLdx(jsonObject);
											list_background.add(themeLdx);
										}
										
										if(list_background.size()>0){
											// The adapter mode comes from background_flag as it
											// stands when the response arrives.
											if(background_flag.equals("hot")){
												adapter_background = new ThemeLdxAdapter(context, "hot",list_background);
												gv_background.setAdapter(adapter_background);
											}else if(background_flag.equals("new")){
												adapter_background = new ThemeLdxAdapter(context, "new",list_background);
												gv_background.setAdapter(adapter_background);
											}
												
										}
										
									} else {
										rl_background.setVisibility(View.GONE);
										gv_background.setVisibility(View.GONE);
									}
									
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							} else
							{
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else
						{
							Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "获取背景图片失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "获取背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
	};
	
	
	/**
	 * Same flow as handler_video, applied to list_ui, the ui grid and its header.
	 */
	public Handler handler_ui = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else
			{
				switch (msg.what)
				{
					case 0:
						Result res = (Result) msg.obj;
						if (res != null)
						{
							if (res.getCode().equals("200"))
							{
								String data = res.getData();
								JSONArray jarr;
								try
								{
									jarr = new JSONObject(data).getJSONArray("themeList");
									// An empty "themeList" hides the ui header and grid.
									if(jarr.length()>0){
										rl_ui.setVisibility(View.VISIBLE);
										gv_ui.setVisibility(View.VISIBLE);
										list_ui.clear();
										for (int i = 0; i < jarr.length(); i++)
										{
											JSONObject jsonObject =jarr.getJSONObject(i);
											ThemeLdx themeLdx =getThemeLdx(jsonObject);
											list_ui.add(themeLdx);
										}
										
										if(list_ui.size()>0){
											// The adapter mode follows ui_flag, which onClick sets
											// just before each request.
											if(ui_flag.equals("hot")){
												adapter_ui = new ThemeLdxAdapter(context, "hot",list_ui);
												gv_ui.setAdapter(adapter_ui);
											}else if(ui_flag.equals("new")){
												adapter_ui = new ThemeLdxAdapter(context, "new",list_ui);
												gv_ui.setAdapter(adapter_ui);
											}
												
										}
										
									} else {
										rl_ui.setVisibility(View.GONE);
										gv_ui.setVisibility(View.GONE);
									}
									
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							} else
							{
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else
						{
							Toast.makeText(context, "获取设计师市场失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context, "获取设计师市场失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "获取设计师市场失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "获取设计师市场失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
	};
	
	
	
	/**
	 * Maps one theme object field by field. optString gives "" and optInt gives 0 for a missing
	 * key, so an incomplete entry still yields a ThemeLdx instead of throwing. Some keys use
	 * server spellings such as "discount_flag" and "hit_Shelve_time_str".
	 */
	public ThemeLdx getThemeLdx(JSONObject jsonObject){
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
		return themeLdx;
	}
	
	
	
	/**
	 * Unlike the theme handlers, this one skips the network check and reacts only to msg.what 0; a
	 * null Result or any other code does nothing.
	 */
	public Handler handler_ad = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			switch (msg.what)
			{
				case 0:
					Result res = (Result) msg.obj;
					if (res != null)
					{
						if (res.getCode().equals("200"))
						{
							try
							{
								JSONObject jobj = new JSONObject(res.getData());
								// getString throws if "isNum" is missing, and the catch below
								// handles that. "1" shows the banner frame, "0" hides it, and any
								// other value leaves it as it was.
								String isNum = jobj.getString("isNum");
								if(isNum.equals("1")){
									framelayout.setVisibility(View.VISIBLE);
									JSONArray jarr = jobj.getJSONArray("list");
									// Items are appended without clearing list_adinfo first, so a
									// second response adds to the items already there.
									for (int i = 0; i < jarr.length(); i++)
									{
										JSONObject jsonObject =jarr.getJSONObject(i);
										AdInfo obj = new AdInfo();
										obj.setBgServerPath(jsonObject.optString("pic_url"));
										obj.setUrlPath(jsonObject.optString("link_url"));
										obj.setAdId(jsonObject.optString("id"));
										obj.setType(jsonObject.optString("type"));
										obj.setName(jsonObject.optString("name"));
										 
										obj.setSecondlabel(jsonObject.optString("secondlabel"));
										obj.setSecondlabelName(jsonObject.optString("secondlabelName"));
										obj.setSecondlabelThemeType(jsonObject.optString("secondlabelType"));
										list_adinfo.add(obj);
									}
									
									// The gallery adapter is built on list_adinfo itself, so
									// gallery positions line up with onItemClick's lookup.
									adapter = new GunPictureAdapter(context,list_adinfo);
									gallery.setAdapter(adapter);  
									gallery.setSelection(0);
									// The dot indicator is sized to the current number of banner
									// items, for example 3 dots for 3 ads.
									gallery_point.bindScrollLayout(gallery, list_adinfo.size()); 
									
								}else if(isNum.equals("0")){
									framelayout.setVisibility(View.GONE);
								}
								
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						} else
						{
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Dispatches on the banner's link value. The listed keywords open fixed screens, an empty
	 * value does nothing, and any other value is passed as "bannerUrl" to ShowBannerActivity along
	 * with the ad's id, name, type and the user id.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The position comes from the gallery, whose adapter was built from this same list.
		AdInfo obj = list_adinfo.get(position);
		if(obj!=null){
			if(!obj.getUrlPath().equals("")){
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
						// Only this keyword uses the banner's three secondlabel fields.
						doSecondlabel(obj.getSecondlabel(),obj.getSecondlabelName(),obj.getSecondlabelThemeType());
					}else if(obj.getUrlPath().equals("choujiang")){
						doChoujiang();
					}else{
						Intent intent = new Intent(context,ShowBannerActivity.class);
						intent.putExtra("adId", obj.getAdId());
						intent.putExtra("adName", obj.getName());
						intent.putExtra("type", obj.getType());
						intent.putExtra("userid", userinfo.getUserId());
						intent.putExtra("bannerUrl", obj.getUrlPath());
						startActivity(intent);
					}
			}
			
		}
		
		
		
	}
	
	public void doLaiDianXiu(){
		
	}
	
	public void doLefttime(){
		// Opened for the "time" banner keyword.
		Intent intent = new Intent(context,OrderPageActivity.class);
		startActivity(intent);
	}
	public void doXiubi(){
		
		// Opened for the "showb" banner keyword.
		Intent intent = new Intent(context,XiubiPayActivity.class);
		startActivity(intent);
	}
	public void doBaoyue(){
		// Opened for the "baoyueyouhui" banner keyword.
		Intent intent = new Intent(context,MonthlyPaymentActivity.class);
		startActivity(intent);
	}
	public void doWo(){
		
		// Reopens HomeFragmentActivity with its "flag" extra set to "Account", started through the
		// activity context instead of the fragment.
		Intent intent = new Intent(context,HomeFragmentActivity.class);
		intent.putExtra("flag", "Account");
		context.startActivity(intent);
	}
	public void doMRRW(){
		// Opened for the "meirirenwu" banner keyword.
		Intent intent = new Intent(context,DailytaskActivity.class);
		startActivity(intent);
	}
	public void doChoujiang(){
		// Opened for the "choujiang" banner keyword.
		Intent intent = new Intent(context,LuckyDrawActivity.class);
		startActivity(intent);
	}
	public void doSecondlabel(String secondlabelId,String secondlabelName,String themeType){
		// Forwards the banner's secondlabel id, name and theme type under the extra keys
		// "labelId", "labelName" and "themeType".
		Intent intent = new Intent(context,LdxRecommendLikeTagActivity.class);
		intent.putExtra("labelId", secondlabelId);
		intent.putExtra("themeType", themeType);
		intent.putExtra("labelName", secondlabelName);
		startActivity(intent);
	}
	
	
	//切换动感彩铃热门新
	public void showLine_videoHot(){
		// Puts the hot tab in its selected image and the new tab in its normal one, and resets the
		// more button; showLine_videoNew does the reverse.
		btn_video_hot.setBackgroundResource(R.drawable.ldx_video_hot_select);
		btn_video_new.setBackgroundResource(R.drawable.ldx_video_new_normal);
		btn_video_more.setBackgroundResource(R.drawable.ldx_video_more_icon);
	}
	public void showLine_videoNew(){
		btn_video_new.setBackgroundResource(R.drawable.ldx_video_new_select);
		btn_video_hot.setBackgroundResource(R.drawable.ldx_video_hot_normal);
		btn_video_more.setBackgroundResource(R.drawable.ldx_video_more_icon);
	}
	
	//切换背景图片热门新
	public void showLine_backgroundHot(){
		// Same tab switch as the video pair, using the background drawables.
		btn_background_hot.setBackgroundResource(R.drawable.ldx_bg_hot_select);
		btn_background_new.setBackgroundResource(R.drawable.ldx_bg_new_normal);
		btn_background_more.setBackgroundResource(R.drawable.ldx_bg_more_icon);
	}
	public void showLine_backgroundNew(){
		btn_background_new.setBackgroundResource(R.drawable.ldx_bg_new_select);
		btn_background_hot.setBackgroundResource(R.drawable.ldx_bg_hot_normal);
		btn_background_more.setBackgroundResource(R.drawable.ldx_bg_more_icon);
		
	}
	
	//设计师专场热门新
	public void showLine_uiHot(){
		// Same tab switch, using the ui section drawables.
		btn_ui_hot.setBackgroundResource(R.drawable.ldx_sjs_hot_select);
		btn_ui_new.setBackgroundResource(R.drawable.ldx_sjs_new_normal);
		btn_ui_more.setBackgroundResource(R.drawable.ldx_sjs_more_icon);
	}
	public void showLine_uiNew(){
		btn_ui_new.setBackgroundResource(R.drawable.ldx_sjs_new_select);
		btn_ui_hot.setBackgroundResource(R.drawable.ldx_sjs_hot_normal);
		btn_ui_more.setBackgroundResource(R.drawable.ldx_sjs_more_icon);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * "" until a grid item is clicked; onActivityResult returns early in that case. jumpTempId
	 * holds the id of the clicked theme.
	 */
	private String jumpflag = "";//每次跳转到详情界面的flag
	private String jumpTempId = "";//每次跳转到详情界面的id
	//从详情界面返回后刷新对应条目的浏览次数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request 10002 with a non-null result Intent. The detail screen's lookNum
		// plus one is written to every item in the recorded section whose id matches, and then
		// that section's adapter is refreshed. For example, a returned 41 is stored as 42, and a
		// missing extra gives 0, stored as 1.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==10002){
			if(data!=null){ 
				int lookNum = 0;
				lookNum = data.getIntExtra("lookNum", 0);
				lookNum++;
				
				// Without a recorded section there is no list to update.
				if(jumpflag.equals(""))return;
				
				if(jumpflag.equals("动感彩铃")){//1
					for (int i = 0; i <  list_video.size(); i++)
					{
						if (jumpTempId.equals(list_video.get(i).getId()))
						{
							list_video.get(i).setLookNum(lookNum);
							list_video.set(i, list_video.get(i));
						}
					}
					// Items are changed in place, so the existing adapter only needs
					// notifyDataSetChanged.
					adapter_video.notifyDataSetChanged();
				}else if(jumpflag.equals("背景图片")){//2
					for (int i = 0; i <  list_background.size(); i++)
					{
						if (jumpTempId.equals(list_background.get(i).getId()))
						{
							list_background.get(i).setLookNum(lookNum);
							list_background.set(i, list_background.get(i));
						}
					}
					adapter_background.notifyDataSetChanged();
				}else if(jumpflag.equals("自制市场")){//3
					for (int i = 0; i <  list_diy.size(); i++)
					{
						if (jumpTempId.equals(list_diy.get(i).getId()))
						{
							list_diy.get(i).setLookNum(lookNum);
							list_diy.set(i, list_diy.get(i));
						}
					}
					adapter_diy.notifyDataSetChanged();
				}else if(jumpflag.equals("设计师专场")){//4
					for (int i = 0; i <  list_ui.size(); i++)
					{
						if (jumpTempId.equals(list_ui.get(i).getId()))
						{
							list_ui.get(i).setLookNum(lookNum);
							list_ui.set(i, list_ui.get(i));
						}
					}
					adapter_ui.notifyDataSetChanged();
				}
				
			}
		}
		
	}

	
	@Override
	public void onStop()
	{
		// unregisterReceiver throws if the receiver was never registered or is already gone, so
		// the call is wrapped and failures are only printed.
		try{
			context.unregisterReceiver(mMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Nulling the field lets registerMessageReceiver build and register a new receiver on the
		// next onResume.
		mMessageReceiver = null;
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// Registering before recounting means any update broadcast after this point refreshes the
		// badge again.
		this.registerMessageReceiver();
		initDataMessage();
	    super.onResume();
	}
	
	//注册信息有没有更新的广播通知
	public void registerMessageReceiver()
	{
		// The null check prevents a second registration while a receiver is still active.
		if (mMessageReceiver != null) return;
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority matters only for ordered broadcasts of this action.
		filter.setPriority(1000);
		filter.addAction("com.yl.message.receiver.action");
		context.registerReceiver(mMessageReceiver, filter);
	}
	
	/**
	 * 获取消息列表并刷新红点
	 */
	private void initDataMessage()
	{
		// Clears the earlier list before it is replaced by the new query result.
		if (listMessage != null)
		{
			listMessage.clear();
		}
		// 获取消息列表的数据并刷新消息界面
		 int msg_count = 0;
		 // Loads all stored messages for the current user and counts those whose isRead value is
		 // "1".
		 listMessage = dbService.selectAllMessage(userinfo.getUserId());
		 if(listMessage!=null&&listMessage.size()>0){
				for (MessageBean b:listMessage){
					if(b.getIsRead().equals("1")){
						msg_count++;
					}
				}
				// The badge is hidden for 0, shows the exact count for 1 to 99 (for example "7"),
				// and shows "+99" above 99 (for example for 150).
				if(msg_count==0){
					btnMessageSign.setVisibility(View.GONE);
				}else if(msg_count>99){
					btnMessageSign.setVisibility(View.VISIBLE);
					btnMessageSign.setText("+99");
				}else{
					btnMessageSign.setVisibility(View.VISIBLE);
					btnMessageSign.setText(msg_count+"");
				}
				
			 }else{
				 // No messages or a null result also hides the badge.
				 btnMessageSign.setVisibility(View.GONE);
			 }
	}
	
	/**
	 * Non-null only between registerMessageReceiver and onStop.
	 */
	private MessageReceiver mMessageReceiver;
	/**
	 * An inner, non-static class so onReceive can call this fragment's initDataMessage; it checks
	 * the action again before refreshing the badge.
	 */
	public class MessageReceiver extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 消息有更新时刷新红点
			if ("com.yl.message.receiver.action".equals(intent.getAction()))
			{
				initDataMessage();
			}
		}
	}
}
