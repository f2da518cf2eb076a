/*
 * Shows a pull-to-refresh grid of themes for one tag and one theme type, loaded a page at a time.
 * newInstance stores tagId and type as arguments, and onCreate reads them back. onCreateView
 * resets the list to page 1, wires the listeners in initView and asks showData for the first page.
 * showData sends the request through NetManager.doLdxInfo, and the reply arrives in handler_more.
 * The handler parses the JSON page, appends the items to the shared lists, passes them to the
 * adapter and steps pageNo back when a later page fails to load.
 */
package com.yl.signature.activity.ldx;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.LdxDetailActivity;
import com.yl.signature.adapter.ThemeLdxAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxBVMoreFragment extends Fragment{
	private View ldxBVMoreFragmentView;
	private Context context;
    private DBService dbService;
	
    private LinearLayout ll_showProgress;
	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_empty;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView gridView;
	
	private NetManager netManager = null;
	private UserInfo userInfo = null;
	private List<ThemeLdx> lists;
	private ThemeLdxAdapter adapter_themeLdx;
	/**
	 * Holds either one of the fixed tab names "最新", "最热" or "折扣", or a real tag id; showData turns
	 * the fixed names into sort codes.
	 */
	private String tagId = "";
	private String type = "";
	
	/**
	 * pageNo is 1-based. totalPages comes from the last successful reply and stays 0 until then,
	 * so pull-up requests nothing before the first page has loaded.
	 */
	private int pageNo = 1;
	private int totalPages = 0;
	private String pageSize = "10";
	
	/**
	 * Arguments go into a Bundle so they survive when the framework re-creates the fragment;
	 * onCreate reads them back.
	 */
	public static LdxBVMoreFragment newInstance(String tagId, String type) {  
		LdxBVMoreFragment f = new LdxBVMoreFragment();  
		Bundle b = new Bundle();  
		b.putString("tagId", tagId);
		b.putString("type", type);
	    f.setArguments(b);  
	  
	    return f;  
	} 
	
	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public LdxBVMoreFragment(){
		
	}
	
    @Override    
    public void onCreate(Bundle savedInstanceState) {       
        super.onCreate(savedInstanceState);  
        // getArguments() is null when the fragment was built without newInstance, so this line
        // would then throw.
        tagId = getArguments().getString("tagId");  
        type = getArguments().getString("type");
    }    
     
    @Override    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	context = getActivity();
    	//初始化数据库
    	dbService = DBService.getInstance(context);
    	//初始化网络接口管理
		netManager = NetManager.getInstance();
    	// Uses the cached user first and falls back to the database; the user is later passed to
    	// the detail screen.
    	userInfo = Constants.CacheConstants.USER;
    	if (userInfo == null) {
    		userInfo = dbService.selectUserInfo();
    	}
    	// Every new view starts from an empty list at page 1, but adapter_themeLdx outlives the
    	// view, so the handler hands this new list to the old adapter.
    	lists = new ArrayList<ThemeLdx>();
    	pageNo = 1;
    	// The view is inflated only once per fragment instance and reused when the view hierarchy
    	// is rebuilt.
    	if (ldxBVMoreFragmentView == null) {
    		ldxBVMoreFragmentView = inflater.inflate(R.layout.activity_fragment_ldx_more, null);
    	}
    	
    	initView();
    	showData();
    	
        // A reused view may still be attached to its old parent; it is detached here because a
        // view that already has a parent cannot be added again.
        ViewGroup p = (ViewGroup) ldxBVMoreFragmentView.getParent();  
        if (p != null) {
        	p.removeView(ldxBVMoreFragmentView);  
        }
        return ldxBVMoreFragmentView;  
    } 
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
    
    public void initView() {
    	ll_showProgress = (LinearLayout) ldxBVMoreFragmentView.findViewById(R.id.ll_showProgress);
    	iv_gif_progress = (CRMyGifView) ldxBVMoreFragmentView.findViewById(R.id.iv_gif_progress);
		ll_empty = (LinearLayout) ldxBVMoreFragmentView.findViewById(R.id.ll_empty);
    	mPullRefreshGridView = (PullToRefreshGridView) ldxBVMoreFragmentView.findViewById(R.id.gridview);
		gridView = mPullRefreshGridView.getRefreshableView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// The list is cleared only when the network is up, so an offline pull keeps the
				// old items and showData only shows a toast.
				if (NetHelp.isNetWorkAvailable(context)) {
					lists.clear();
					pageNo = 1;	// 重新访问第一页数据
					if (adapter_themeLdx != null) {
						adapter_themeLdx.notifyDataSetChanged();
					}
				}
				showData();
				// The refresh indicator is closed at once, not when the reply arrives.
				mPullRefreshGridView.onRefreshComplete();  
			}

			@Override  
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// For example, with pageNo 2 and totalPages 3 this requests page 3; at page 3
				// nothing is requested.
				if (pageNo < totalPages) {
					if (NetHelp.isNetWorkAvailable(context)) {
						pageNo++;
					}
					showData();
				}
				mPullRefreshGridView.onRefreshComplete();  
			}
		});
		//item点击事件
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is used directly as an index into lists.
				if (lists != null && lists.size() != 0) {
    				Intent intent = new Intent(context, LdxDetailActivity.class);
    				intent.putExtra("themeId", lists.get(position).getId());
    				intent.putExtra("user", userInfo);
    				//动感彩铃flag
					intent.putExtra("flag", "ldx");
					startActivity(intent);
				} else {
					if (!NetHelp.isNetWorkAvailable(context)) {
						Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
    }
    /**
     * When offline this only shows a toast. Otherwise it shows the loading animation, hides the
     * grid and the empty view, and requests page pageNo.
     */
    public void showData() {
    	if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else {
			ll_showProgress.setVisibility(View.VISIBLE);
			mPullRefreshGridView.setVisibility(View.GONE);
			ll_empty.setVisibility(View.GONE);
	        iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			//接口doLdxInfo, 参数含义：
			//type, theme_type 0:动感彩铃   1、来电背景
			//sort_field 默认传 0 最新  1 最热 3 标签分类  4 折扣
			//tagId 标签id   sort_field 为 3 该参数必传
			if (tagId.equals("最新")) { //因为列表上面写死了标签名称，所以这边通过字段判断而没直接使用id
				netManager.doLdxInfo(type, "0", "", pageNo, pageSize, handler_more);
			} else if (tagId.equals("最热")) {
				netManager.doLdxInfo(type, "1", "", pageNo, pageSize, handler_more);
			} else if (tagId.equals("折扣")) {
				netManager.doLdxInfo(type, "4", "", pageNo, pageSize, handler_more);
			} else {
				netManager.doLdxInfo(type, "3", tagId, pageNo, pageSize, handler_more);
			}
		}
    }
	
    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. msg.what 0 carries a Result in obj; 1, 2 and 3 are failures.
     */
    public Handler handler_more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The animation is paused and the progress layout hidden only while the animation is
			// still playing.
			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
				ll_showProgress.setVisibility(View.GONE);
			}
			// Set to true only when a reply with code "200" is parsed without a JSONException, and
			// this includes an empty page.
			boolean loaded = false;
			mPullRefreshGridView.setVisibility(View.VISIBLE);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					// 获取返回数据
					Result res = (Result) msg.obj;
					if (res == null) {
						// 获取动感彩铃列表失败[01]
						Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobj = new JSONObject(data);
								// optInt gives 0 when "totalPages" is absent, and that stops any
								// further pull-up loading.
								totalPages = jobj.optInt("totalPages");
								JSONArray jarr = jobj.getJSONArray("themeList");
								// Items are appended, so pages build up in lists until a pull-down
								// clears it.
								if (jarr.length() > 0) {
									mPullRefreshGridView.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jsonObject = jarr.getJSONObject(i);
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
									// The adapter is created once and attached to the grid; after
									// that it only gets the list again and is told to redraw.
									if (adapter_themeLdx == null) {
										adapter_themeLdx = new ThemeLdxAdapter(context);
										adapter_themeLdx.freshDataList("new", lists);
										mPullRefreshGridView.setAdapter(adapter_themeLdx);
									} else {
										adapter_themeLdx.freshDataList("new", lists);
										adapter_themeLdx.notifyDataSetChanged();
									}
								} else {
									mPullRefreshGridView.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
								}
								loaded = true;
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					// 获取动感彩铃列表失败[01]
					Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 获取动感彩铃列表失败,请求超时[02]
					Toast.makeText(context, "获取动感彩铃失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// 获取动感彩铃列表失败,其它异常[03]
					Toast.makeText(context, "获取动感彩铃失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Rolls back the increment made by pull-up, so the next pull-up retries the same page.
			// For example, pageNo goes 2→3, the request fails, and pageNo goes back to 2. Page 1
			// is never decremented.
			if (!loaded && pageNo > 1) {
				pageNo--;
			}
		};
	};
}
