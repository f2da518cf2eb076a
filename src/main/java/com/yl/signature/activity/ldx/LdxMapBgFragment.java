/*
 * Shows a paged list of picture-set themes loaded from the network, `pageNum` items per page.
 * `onCreateView` sets up services and views, then `initData` requests page `pageNo`; the reply
 * arrives on `handler_more`, which appends `MapBgTheme` beans to the shared `list` behind the
 * adapter. Pull-to-refresh resets to page 1, and load-more advances `pageNo` before asking, with
 * `rollBackPage` undoing that on failure. The adapter posts download, order and detail actions to
 * `handler`, download replies land on `handler_addload`, and results from the launched screens
 * reload the list from page 1.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.adapter.MapBgThemeAdapter;
import com.yl.signature.bean.MapBgTheme;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.ForResultNestedCompatFragment;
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
 * Registered as the list's listener in `initView`, so the list view calls `onRefresh` on pull-down
 * and `onLoadMore` on pull-up.
 */
public class LdxMapBgFragment extends ForResultNestedCompatFragment implements XListView.IXListViewListener {

    private Context context;
    private DBService dbService;
    private NetManager netManager = null;
    private SharePreferenceUtil sharePreference;

    private XListView xlistView;
    private CRMyGifView iv_gif_progress;
    private LinearLayout ll_empty,ll_showProgress;
    private RelativeLayout rl_top;
    private Button btn_top;

    private UserInfo userInfo = null;
    private View mapBgFragment = null;

    private MapBgThemeAdapter adapter = null;
    /**
     * Every loaded page is accumulated here; the adapter is handed this same list, so clearing or
     * appending it changes what is shown after `notifyDataSetChanged`.
     */
    private List<MapBgTheme> list = null;
    private String mapbgtime="";
    
    /**
     * The 1-based page to request next; `totalPages` stays 0 until a successful reply sets it, so
     * `onLoadMore` cannot advance past page 1 before then.
     */
    private int pageNo = 1;
    private int totalPages = 0;
    
    /**
     * Sent unchanged as request parameters; the defaults for `queryType`, `topLabelId` and
     * `queryThemeType` are overwritten in `onCreate` from the arguments.
     */
    private String pageNum = "3";
    private String queryType = "5";
    private String topLabelId = "";
    private String queryThemeType = "1";

    /**
     * `onCreate` reads these three keys back from `getArguments()`, so the fragment needs to be
     * built through this factory for that to work.
     */
    public static LdxMapBgFragment newInstance(String queryType, String topLabelId,String queryThemeType) {
    	LdxMapBgFragment fragment = new LdxMapBgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        bundle.putString("topLabelId", topLabelId);
        bundle.putString("queryThemeType", queryThemeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 分页获取套图列表的Handler
     */
    public Handler handler_more = new Handler() {
		// Every reply first stops the spinner and closes any dialog; `what` 0 carries a `Result`,
		// while 1, 2 and 3 are failure codes.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			iv_gif_progress.setPaused(true);
			ll_showProgress.setVisibility(View.GONE);
			GeneralDialogView.closeProgress();
			// Connectivity is checked when the reply arrives, so a reply handled while offline is
			// dropped and the page number rolled back.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				rollBackPage();
				return;
			}
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "获取套图失败，请稍后重试", Toast.LENGTH_SHORT).show();
					rollBackPage();
					return;
				}
				if (res.getCode().equals("200")) { // 判断请求是否成功
					try {
						String data = res.getData();
						JSONObject jobj = new JSONObject(data);
						
						// `optInt` yields 0 when the key is missing.
						totalPages = jobj.optInt("totalPages");

						JSONArray jarr = jobj.getJSONArray("saraPictureList");

						// Items are appended, so after page 2 of 3 the list holds page 1's entries
						// followed by page 2's.
						if (jarr.length() > 0) {
							rl_top.setVisibility(View.VISIBLE);
							ll_empty.setVisibility(View.GONE);
							for (int i = 0; i < jarr.length(); i++) {
								JSONObject object = jarr.getJSONObject(i);
								MapBgTheme bean = new MapBgTheme();
								bean.setId(object.optString("id"));
								bean.setName(object.optString("name"));
								bean.setRealprice(object.optString("realprice"));
								bean.setPrice(object.optString("price"));
								bean.setDiscount(object.optString("discount"));
								bean.setIsdiscount(object.optString("isdiscount"));
								bean.setBuynum(object.optString("buynum"));
								bean.setDelflag(object.optString("delflag"));
								bean.setFirstPictureId(object.optString("firstPicture"));
								bean.setFirstUrl(object.optString("firstUrl"));
								bean.setSecondPictureId(object.optString("secondPicture"));
								bean.setSecondUrl(object.optString("secondUrl"));
								bean.setThirdPictureId(object.optString("thirdPicture"));
								bean.setThirdUrl(object.optString("thirdUrl"));
								bean.setFourthPictureId(object.optString("fourthPicture"));
								bean.setFourthUrl(object.optString("fourthUrl"));
								bean.setCreateDate(object.optString("createDateStr"));
								bean.setSysModel(object.optString("sysModel"));
								bean.setIsOrder(object.optString("isOrder"));//判断是否订购
								bean.setIsDownload(object.optString("isDownload"));//判断是否下载
								list.add(bean);
							}
							// The adapter is built on the first non-empty page; later pages only
							// hand it the list again and notify.
							if (adapter==null){
		            			adapter = new MapBgThemeAdapter(context,handler);
		            			adapter.setDataList(list);
		            			xlistView.setAdapter(adapter);
		            		}else{
		            			adapter.setDataList(list);
		            			adapter.notifyDataSetChanged();
		            		}
							// The no-more footer is shown here only for single-page results; with
							// more pages, `onLoadMore` shows it once `pageNo` reaches
							// `totalPages`.
							if (totalPages==1){
								xlistView.stopRefresh();
								xlistView.stopLoadMore();
		            			xlistView.showFootNull();	
		                    }else{
		                    	xlistView.stopRefresh();
		    					xlistView.stopLoadMore();
		                    }
						} else {
							// An empty page shows the empty view only when nothing was loaded
							// before, so an empty later page leaves existing rows visible.
							if (list == null || list.size() == 0) {
								rl_top.setVisibility(View.GONE);
								ll_empty.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						rollBackPage();
					}
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					rollBackPage();
				}
				break;
			case 1:
				Toast.makeText(context, "获取套图失败，请稍后重试", Toast.LENGTH_SHORT).show();
				rollBackPage();
				break;
			case 2:
				Toast.makeText(context, "获取套图失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				rollBackPage();
				break;
			case 3:
				Toast.makeText(context, "获取套图失败，请稍后重试", Toast.LENGTH_SHORT).show();
				rollBackPage();
				break;
			}
		};
	};

	/** Steps pageNo back after a later page was not loaded, so the next pull requests it again. */
	private void rollBackPage() {
		// Page 1 is the floor: a failed page 3 sets `pageNo` to 2, while a failed first page keeps
		// it at 1.
		if (pageNo > 1) {
			pageNo--;
		}
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields feed every later request made by `initData` and `showData`.
        queryType = getArguments().getString("queryType");
        topLabelId = getArguments().getString("topLabelId");
        queryThemeType = getArguments().getString("queryThemeType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Runs on each view creation: `list` becomes a fresh empty list, while `pageNo`,
    	// `totalPages` and `adapter` keep their values from any earlier view.
    	context = getActivity();
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        sharePreference = new SharePreferenceUtil(context);
        userInfo = dbService.selectUserInfo();
        list = new ArrayList<MapBgTheme>();
        // The inflated view is cached and reused when the view is created again.
        if (mapBgFragment == null) {
        	mapBgFragment = inflater.inflate(R.layout.activity_fragment_ldx_mapbg, container, false);
        }
        initView();
        initData();
        // Runs right after the request is sent, stopping the list's indicators and stamping the
        // refresh time.
        onLoad();

        // A cached view may still be attached to its old container; Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup preant = (ViewGroup) mapBgFragment.getParent();
        if (preant != null) {
            preant.removeView(mapBgFragment);
        }
        return mapBgFragment;
    }

    private void initView() {
    	ll_showProgress = (LinearLayout) mapBgFragment.findViewById(R.id.ll_showProgress);
    	iv_gif_progress = (CRMyGifView) mapBgFragment.findViewById(R.id.iv_gif_progress);
        ll_showProgress.setVisibility(View.GONE);
        
        ll_empty = (LinearLayout) mapBgFragment.findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        
        xlistView = (XListView) mapBgFragment.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去除滚动条阴影
		xlistView.setSelector(R.color.transparent);  //透明化点击颜色
		xlistView.setXListViewListener(this);
		// Enables the pull-up gesture that drives `onLoadMore`.
		xlistView.setPullLoadEnable(true);
		
		rl_top = (RelativeLayout) mapBgFragment.findViewById(R.id.rl_top);
   	 	btn_top = (Button) mapBgFragment.findViewById(R.id.btn_top);
   	 	btn_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xlistView.smoothScrollToPosition(0);
			}
		});
    }

    /**
     * Shows the loading animation and hides both the content and the empty view while the request
     * is out; the reply restores them.
     */
    private void initData() {
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        } else {
        	// 显示进度条
            ll_showProgress.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
        	iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
            // Requests the current `pageNo`, so callers that reload set it to 1 first.
            netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageNo, pageNum, queryThemeType, queryType, topLabelId, handler_more);
        }
    }
    
    /**
     * Same request as `initData` but without the full-screen spinner; used by load-more.
     */
    private void showData() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}
		netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageNo, pageNum, queryThemeType, queryType, topLabelId, handler_more);
	}
    
    @Override
	public void onRefresh() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}else {
			// The shared list is cleared and the adapter notified first, so old rows disappear
			// before page 1 returns.
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageNo = 1;
			initData();
			onLoad();
		}
	}
    
	@Override
	public void onLoadMore() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// pageNo is advanced before the request is sent; a failed request steps it back so the
			// next pull asks for the same page again.
			if (pageNo < totalPages) {
				pageNo += 1;
				showData();
				onLoad();
			}else {
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.showFootNull();
			}
		}
	}
	
	/**
	 * The label shows the time stored by the previous call (a default text the first time), then
	 * the current time is stored. Refreshing at 10:00 and again at 10:05 therefore shows 10:00 on
	 * the second refresh.
	 */
	private void onLoad() {
		mapbgtime = sharePreference.getString("mapbg_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime("" + mapbgtime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("mapbg_time", time);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
		// A result code of 10001 whose `isLoad` extra is "true" clears the list and reloads from
		// page 1.
		if (resultCode == 10001 && data != null && data.getStringExtra("isLoad").equals("true")) {
			if (!NetHelp.isNetWorkAvailable(context)) {
	            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
	            return;
	        }
			if (list != null) {
				list.clear();
			}
    		pageNo = 1;
			initData();
		} 
		// 10005 is the request code used when the order screen is opened from `handler`; a true
		// `isFinishOrReload` extra reloads from page 1.
		if (requestCode==10005 && data != null){
			boolean isFinishOrReload = data
					.getBooleanExtra("isFinishOrReload", false);			
			if (isFinishOrReload) {
				if (!NetHelp.isNetWorkAvailable(context)) {
		            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		        }else{
		        	if (list != null) {
		    			list.clear();
		    		}
		    		pageNo = 1;
		        	initData();
		        }
			}
		}
	}

	/**
	 * These remember the theme of the last adapter action; `handler_addload` and `refreshData`
	 * find the row to update by `temp_mapbgthemeId`.
	 */
	private String temp_mapbgthemeId = "";
	private String temp_mapbgthemeName = "";
	private String temp_mapbgthemePrice ="";
	/**
	 * Receives item actions from the adapter, which gets this handler in its constructor: 1 adds a
	 * download, 2 opens ordering, 3 and 4 show notices, 5 opens the detail screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 添加下载
				Bundle bundle = msg.getData();
				temp_mapbgthemeId = bundle.getString("mapbgthemeId");
				// An empty id sends no request, so no progress dialog is left open.
				if (!temp_mapbgthemeId.equals("")) {
					GeneralDialogView.showProgress(context, "添加中...");
					netManager.doAddMapBgDownload(userInfo.getUserId(),
							temp_mapbgthemeId, handler_addload);
				}
			} else if (msg.what == 2) {// 订购
				Bundle bundle = msg.getData();
				temp_mapbgthemeId = bundle.getString("saraPictureId");
				temp_mapbgthemeName = bundle.getString("saraPictureName");
				temp_mapbgthemePrice = bundle.getString("saraPicturePrice");
				Intent orderHomeIntent = new Intent(context,LdxOrderHomeActivity.class);
				orderHomeIntent.putExtra("saraPictureId", temp_mapbgthemeId);
				orderHomeIntent.putExtra("saraPictureName", temp_mapbgthemeName);
				orderHomeIntent.putExtra("saraPicturePrice", temp_mapbgthemePrice);
				orderHomeIntent.putExtra("isSaraPicture", "1");
				// The outcome returns through `onActivityResultNestedCompat` with request code
				// 10005.
				startActivityForResult(orderHomeIntent, 10005);
			} else if (msg.what == 3) {// 提示下载完成
				Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 4) {// 提示检查网络
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			  else if (msg.what==5){

				Bundle bundle = msg.getData();
				String themeId = bundle.getString("themeId");
				String flag = bundle.getString("flag");
				MapBgTheme mapBgTheme = (MapBgTheme) bundle
						.getSerializable("mapBgTheme");
				// With a non-empty theme id the detail screen opens under request code 10001;
				// otherwise the toast depends on current connectivity.
				if (!themeId.equals("")&&!mapBgTheme.equals("")){
					Intent intent = new Intent(context,
							LdxDetailFullBgActivity.class);
					intent.putExtra("themeId", themeId);
					intent.putExtra("flag", flag);
					intent.putExtra("mapBgTheme", mapBgTheme);
					startActivityForResult(intent, 10001);
				}else {
					if (!NetHelp.isNetWorkAvailable(context)) {
			            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			        }else{
			        	Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
			        }
				}				
			}
		}
	};

	/**
	 * 添加下载的Handler集合
	 */
	public Handler handler_addload = new Handler() {
	    // Handles the reply to `doAddMapBgDownload`, closing the progress dialog opened in
	    // `handler` before anything else.
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        GeneralDialogView.closeProgress();
	        if (!NetHelp.isNetWorkAvailable(context)) {
	            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        switch (msg.what) {
	            case 0:
	                Result result = (Result) msg.obj;
	                if (result == null) {
	                    Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
	                    return;
	                }
	                if (result.getCode().equals("200")) { // 判断请求是否成功
	                	 // Each row whose id matches the remembered theme is marked downloaded, so
	                	 // the adapter redraws its state without a reload.
	                	 if (list!=null&&list.size()>0){
	                         for(int i=0;i<list.size();i++){
	                        	 if (temp_mapbgthemeId.equals(((MapBgTheme)list.get(i)).getId())){
	                        		 ((MapBgTheme)list.get(i)).setIsDownload("1");
	                        		 adapter.notifyDataSetChanged();
	                        	 }
	                         }
	                     }
	                } else {
	                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
	                }
	                break;
	            case 1:
	                Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
	                break;
	            case 2:
	                Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
	                break;
	            case 3:
	                Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
	                break;
	        }
	    }
	};
	
	/** 刷新订购信息**/
	public void refreshData(){
		// Marks the first row matching the last ordered theme as ordered; it does nothing when no
		// theme has been remembered yet.
		if (!temp_mapbgthemeId.equals("")){
			for(int i=0;i<list.size();i++){
				if (temp_mapbgthemeId.equals(((MapBgTheme)list.get(i)).getId())){
					((MapBgTheme)list.get(i)).setIsOrder("1");
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
