/*
 * Shows a paged grid of the user's video themes fetched from the server, with pull-to-refresh,
 * load-more and a long-press delete mode. The constructor loads the stored user, inflates the
 * layout and sends the first request, and each reply comes back on handler_video, which parses the
 * JSON, appends to the shared list and creates or notifies the adapter. The adapter reports a
 * delete tap to handler as message 10001. Confirming that dialog sends a delete call whose reply
 * lands on handler_delete, which removes the local file and the list entry. The three handlers and
 * the pull listener all share pageIndex, totalPages, list and isShowDelete.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxDetailVideoActivity;
import com.yl.signature.adapter.ThemeMyLdxAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.PullToRefreshLayout;
import com.yl.signature.view.PullableGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLdxVideoActivity  implements PullToRefreshLayout.OnRefreshListener{
	
	private Context context;
	private View view1;
	private NetManager  netManager=null;		
	private DBService dbService=null;
	private UserInfo userInfo=null;
	private PullableGridView gridView;
	private List<ThemeLdx> list;
	private ThemeMyLdxAdapter adapter=null;
	/**
	 * One-based page counter: both refresh paths reset it to 1, and only onLoadMore raises it,
	 * while it is below totalPages, which each parsed reply overwrites.
	 */
	private int pageIndex=1;
	private int totalPages=0;
	/**
	 * pageSize, picType and queryType are passed unchanged into every list request.
	 */
	private String pageSize="10";
	private String picType="";
	private String queryType="1";
	/**
	 * True while the adapter shows delete marks; a long press toggles it, and an item click, the
	 * dialog's cancel listener and a successful delete clear it.
	 */
	private boolean isShowDelete=false;
	private LinearLayout ll_empty;
	private LinearLayout ll_hasPackage;
	private LinearLayout ll_showProgress;
	private TextView tv_hasPackage;
	private CRMyGifView iv_gif_progress;
	private PullToRefreshLayout mPullToRefreshLayout;
	
	/**
	 * Order matters: userInfo must be loaded before initData reads its user id, and initView must
	 * run first because initData touches the inflated views.
	 */
	public MyLdxVideoActivity(Context context){	
		this.context=context;
		netManager=new NetManager();		
		dbService=new DBService(context);
		userInfo=dbService.selectUserInfo();
		list=new ArrayList<ThemeLdx>();
		initView();
		initData();		
	}	
		
    public void initView(){			
    	// Inflated with no parent, so the caller must attach the result of getView() to its own
    	// hierarchy.
    	view1=LayoutInflater.from(context).inflate(R.layout.activity_myldx_video, null);   			    	
		tv_hasPackage=(TextView) view1.findViewById(R.id.tv_hasPackage);
        ll_empty=(LinearLayout) view1.findViewById(R.id.ll_empty);
        ll_hasPackage=(LinearLayout) view1.findViewById(R.id.ll_hasPackage);
        ll_showProgress=(LinearLayout) view1.findViewById(R.id.ll_showProgress); 
		iv_gif_progress = (CRMyGifView) view1.findViewById(R.id.iv_gif_progress);
		mPullToRefreshLayout=(PullToRefreshLayout) view1.findViewById(R.id.refresh_view);
		mPullToRefreshLayout.initViewData();
		mPullToRefreshLayout.setOnRefreshListener(this);
		gridView=(PullableGridView) view1.findViewById(R.id.gridview);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A transparent selector means pressing an item shows no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// A plain click always leaves delete mode before opening the detail screen.
				if(isShowDelete){
					isShowDelete=false;
				}
				adapter.setIsShowDelete(isShowDelete);				
				Intent intent=new Intent(context, LdxDetailVideoActivity.class);
				// The position indexes list directly, which works because the adapter was built on
				// this same list instance.
				intent.putExtra("themeId", list.get(position).getId());
				intent.putExtra("flag", "myldx");
				((Activity) context).startActivityForResult(intent, 10003);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {				
				// A long press on any item flips the mode for the whole grid; returning true
				// consumes the event so no item click follows it.
				if(isShowDelete){
					isShowDelete=false;
				}else{
					isShowDelete=true;
				}
				adapter.setIsShowDelete(isShowDelete);
				return true;
			}
		});
	}
	
	public View getView()
	{
		return view1;
		
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		list.clear();
		pageIndex=1;
		initData();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// For example, with totalPages 3: pageIndex 2 becomes 3 and page 3 is requested, while
		// pageIndex 3 shows the no-more toast and ends loading with state 2.
		if(pageIndex<totalPages){
			// 加载操作
			pageIndex++;
			showData();
		}else{
			Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
			// 千万别忘了告诉控件加载完毕了哦！
			mPullToRefreshLayout.loadmoreFinish(2);
		}
	}
		
	public void initData() {	
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		mPullToRefreshLayout.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_video);
    }
	
	public void showData(){
		// Unlike initData, this only sends the request, so the grid stays visible during
		// load-more.
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_video);
	}
    
    public void showData_refresh(){
    	// Same sequence as onRefresh followed by initData, kept public for callers outside the
    	// pull gesture.
    	list.clear();
    	pageIndex=1;
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		mPullToRefreshLayout.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, pageIndex, pageSize, handler_video);
	}
    
    /**
     * Every reply ends the pull layout's loading with 0 after a page is appended, 2 when the page
     * is empty, or 1 on any failure.
     */
    public Handler handler_video = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The loading GIF is paused only once, since later replies find it already paused.
			// The progress layout is hidden on every reply.
			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
			}
			ll_showProgress.setVisibility(View.GONE);
			
			GeneralDialogView.closeProgress();

			// When offline, the reply is dropped whatever it carried, and the list stays
			// unchanged.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
				return;
			} else { 
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res != null) {
					if (res.getCode().equals("200")) {
						String data = res.getData();
						try {
							JSONObject jobj = new JSONObject(data);
							// A missing totalPages reads as 0, so onLoadMore then always reports
							// no more data.
							totalPages = jobj.optInt("totalPages");
							String hasPackage = jobj.optString("hasPackage");
							String leftDay = jobj.optString("leftDay");
							jobj.optString("isUsedTheme");
							jobj.optString("usedThemeName");
							// getJSONArray throws when themeList is absent, which lands in the
							// catch block and ends loading with state 1.
							JSONArray jarr=jobj.getJSONArray("themeList");
							if(jarr.length()>0){
								mPullToRefreshLayout.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);
									ThemeLdx themeLdx=new ThemeLdx();
									themeLdx.setId(jsonObject.optString("themeId"));
									themeLdx.setThemeName(jsonObject.optString("themeName"));
									themeLdx.setDescription(jsonObject.optString("themeDesc"));
									// A missing themeType defaults to 0.
									themeLdx.setType(jsonObject.optInt("themeType"));
									themeLdx.setUseBeforePic(jsonObject.optString("beforePic"));
									themeLdx.setIsUse(jsonObject.optString("isUse"));
									themeLdx.setAddress(jsonObject.optString("themeUrl"));
									themeLdx.setIsUserCallPic(jsonObject.optString("isUserCallPic"));
									list.add(themeLdx);
								}
								if(hasPackage.equals("1")){//更新包月信息
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("剩余包月："+leftDay+"天");
								}else{
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("");
								}
								// The list keeps every page until a refresh clears it, so the
								// adapter is told of the whole list after each page.
								if (list.size()>0) {
									if (adapter == null) {
										adapter = new ThemeMyLdxAdapter(context,"video",list,handler);						
										gridView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}	
								mPullToRefreshLayout.loadmoreFinish(0);
							}else{
								// The empty view appears only when nothing is loaded yet; an empty
								// later page keeps the items already shown.
								if (list.isEmpty()) {
									mPullToRefreshLayout.setVisibility(View.GONE);
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("");
									ll_empty.setVisibility(View.VISIBLE);
								}
								mPullToRefreshLayout.loadmoreFinish(2);
							}
						} catch (JSONException e) {				
							e.printStackTrace();
							mPullToRefreshLayout.loadmoreFinish(1);
						}
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
						mPullToRefreshLayout.loadmoreFinish(1);
					}
				} else {
					Toast.makeText(context, "获取动感彩铃失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					mPullToRefreshLayout.loadmoreFinish(1);
				}
				break;
			case 1:
				Toast.makeText(context, "获取动感彩铃失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			case 2:
				Toast.makeText(context, "获取动感彩铃失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			case 3:
				Toast.makeText(context, "获取动感彩铃失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
				break;
			default:
				break;
			}
			}
		}
	};
    
	/**
	 * Filled from the latest 10001 message and read when the delete reply arrives, so each new
	 * delete request overwrites the previous one's values.
	 */
	private Dialog dialog_delete=null;
	private int position=0;
	private String isUse="";
	private String themeId="";
	private String themeUrl="";
	
	/**
	 * Receives messages from the adapter, which was given this handler when it was built; arg1 is
	 * the list position and the bundle carries isUse, themeId and themeUrl.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				position=msg.arg1;
				Bundle bundle = msg.getData();
				isUse=bundle.getString("isUse");
				themeId=bundle.getString("themeId");
				themeUrl=bundle.getString("themeUrl");
				dialog_delete = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "确定要删除吗?", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(userInfo!=null){
							// The first listener sends the delete request; the dialog stays open
							// until handler_delete dismisses it.
							netManager.doDeleteMyLdx(userInfo.getUserId(), themeId, handler_delete);
						}else{
							Toast.makeText(context, "当前用户信息为空，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second listener only leaves delete mode and closes the dialog,
						// without any request.
						if(isShowDelete){
							isShowDelete=false;
						}											
						adapter.setIsShowDelete(isShowDelete);	
						dialog_delete.dismiss();
					}
				}, "取消", "确定");
				break;
				default:
					break;
			}
		}
	};
	
	public Handler handler_delete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The dialog is dismissed before any other check, so it closes on every reply,
			// including the offline case.
			dialog_delete.dismiss();
			
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			} else { 
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res != null) {
					if (res.getCode().equals("200")) {
						Toast.makeText(context, "刪除成功",Toast.LENGTH_SHORT).show();
						if(themeUrl!=null&&!themeUrl.equals("")){
							// The extension is the last four characters of the URL; for example, a
							// URL ending in "clip.mp4" with themeId 42 targets
							// COLOR_RING_FOLDER/42.mp4.
							String SDFileExtension=themeUrl.substring(themeUrl.length()-4, themeUrl.length());
							String SDPath = Constants.FolderConstants.COLOR_RING_FOLDER+"/"+themeId+SDFileExtension;							
							File file=new File(SDPath);
							// The local copy is removed only when external storage is mounted; the
							// server delete has already succeeded either way.
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
								if(file.exists()){
									file.delete();
								}						
							}else{
								Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
							}
						}
						// When isUse is "0", the user's ring-path row in the local database is
						// reset to type "1" with blank fields.
						if(isUse.equals("0")){
							//删除使用来电秀，更新DB默认数据
							dbService.updataRingPathByUserId(userInfo.getUserId(), "1", "", "", "", "", "", "");
						}
						// Removing from the shared list shifts the indices of later items, which
						// the adapter sees because it holds this same list.
						list.remove(position);
					    if(isShowDelete){
							isShowDelete=false;
						}
						adapter.setIsShowDelete(isShowDelete);
						// Once the last item is removed, the empty view replaces the grid, as
						// after an empty first page.
						if(list.size()==0){
							mPullToRefreshLayout.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
							ll_hasPackage.setVisibility(View.GONE);
							tv_hasPackage.setText("");
						}
					} else {
						Toast.makeText(context, res.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "删除失败",Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "删除来电秀失败",Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "删除来电秀错误",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			}
		}
	};
    
}
