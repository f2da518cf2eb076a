/*
 * Shows a pull-to-refresh grid of the current user's own full-screen background themes and lets
 * the user open or delete them. The constructor reads the user from DBService, inflates the layout
 * and requests page one through NetManager.doMyLdxInfo; each reply goes to handler_background,
 * which parses the JSON and appends themes to the shared list behind the adapter. Long-pressing
 * toggles delete mode. Message 10001 on handler, which is passed to the adapter, opens a confirm
 * dialog. Confirming calls doDeleteMyLdx, and handler_delete then removes the cached file, updates
 * local records and drops the item from the list. The item fields that handler captures are read
 * later by handler_delete, so the delete flow depends on that order of messages.
 */
package com.yl.signature.activity.account;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxDetailFullBgActivity;
import com.yl.signature.adapter.ThemeMyLdxFullbgAdapter;
import com.yl.signature.bean.LdxFreeCall;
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

/**
 * Not an Activity subclass: it only builds a view for getView and answers refresh callbacks, so
 * the Context it is given must be an Activity for item clicks to work.
 */
public class MyLdxFullBackgroundActivity implements PullToRefreshLayout.OnRefreshListener{
	private Context context;
	private View view3;
	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_showProgress;
	private LinearLayout ll_empty;//获取来电秀列表为空时，提示
	private LinearLayout ll_hasPackage;//是否有包月信息，若有就显示
	private RelativeLayout rl_top;
	private TextView tv_hasPackage;//是否有包月信息
	
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private PullableGridView gridView;
	private ThemeMyLdxFullbgAdapter adapter = null;
	private List<ThemeLdx> list;
	private PullToRefreshLayout mPullToRefreshLayout;
	
	/**
	 * Pages are 1-based. totalPages comes from each server reply, and onLoadMore moves to the next
	 * page only while pageIndex is below it; with totalPages 3, a fourth pull shows "no more
	 * data".
	 */
	private int pageIndex = 1;
	private int totalPages = 0;
	private String pageSize = "9";
	private String picType = "1";
	private String queryType = "2";
	
	//判断是否显示删除按钮图标
	private boolean isShowDelete = false;
	
	/**
	 * userInfo must be loaded before initData, because the first request uses
	 * userInfo.getUserId(). initView must run before initData, which changes views it finds.
	 */
	public MyLdxFullBackgroundActivity(Context context) {
		this.context = context;
		netManager = new NetManager();
		dbService = new DBService(this.context);
		userInfo = dbService.selectUserInfo();
		list = new ArrayList<ThemeLdx>();
		initView();
		initData();
	}

	public void initView() {
		view3 = LayoutInflater.from(context).inflate(
				R.layout.activity_myldx_fullbg, null);

		tv_hasPackage = (TextView) view3.findViewById(R.id.tv_hasPackage);
		ll_empty = (LinearLayout) view3.findViewById(R.id.ll_empty);
		ll_hasPackage = (LinearLayout) view3.findViewById(R.id.ll_hasPackage);
		rl_top = (RelativeLayout) view3.findViewById(R.id.rl_top);
		
		ll_showProgress = (LinearLayout) view3
				.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) view3
				.findViewById(R.id.iv_gif_progress);

		gridView = (PullableGridView) view3.findViewById(R.id.gridview);
		// 禁止越界回弹
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 取消点击GridView Item的高亮显示
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullToRefreshLayout = ((PullToRefreshLayout) view3
				.findViewById(R.id.refresh_view));
		mPullToRefreshLayout.initViewData();
		mPullToRefreshLayout.setOnRefreshListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes list directly, which is the same list handed to the adapter through
			// setDataList. The detail screen's result comes back to the host Activity under
			// request code 10003.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isShowDelete){
					//第一次点击后，删除图标消失
					isShowDelete = false;
				}
				adapter.setIsShowDelete(isShowDelete);
				
				Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
				intent.putExtra("themeId", list.get(position).getId());
				intent.putExtra("flag", "myldx");
				 ((Activity) context). startActivityForResult(intent, 10003);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Each long press flips delete mode, and the adapter is told the new state.
				if(isShowDelete){
					isShowDelete = false;
				}else{
					isShowDelete = true;
				}
				adapter.setIsShowDelete(isShowDelete);
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	/**
	 * 加载布局
	 */
	public View getView() {
		return view3;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Clearing the list first matters because replies append to it; without the clear, a
		// refresh would duplicate page one.
		list.clear();
		pageIndex = 1;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// With pageIndex 2 and totalPages 2, the else branch runs and finishes with code 2, the
		// same code the reply handler uses when a page is empty.
		if(pageIndex<totalPages){
			pageIndex += 1;
			showData();
		}else {
			Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
			mPullToRefreshLayout.loadmoreFinish(2);
		}
	}

	/**
	 * Shows the loading overlay and hides the empty and top areas until handler_background hides
	 * the overlay again on the reply.
	 */
	public void initData() {
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		rl_top.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, this.pageIndex,this.pageSize, handler_background);
	}
	
	/**
	 * Used for load-more: no overlay, and results append to what the list already holds.
	 */
	public void showData() {
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, this.pageIndex,this.pageSize, handler_background);
	}
	
	/**
	 * Same reset as onRefresh, plus the loading overlay.
	 */
	public void showData_refresh() {
		list.clear();
		pageIndex = 1;
		ll_showProgress.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		rl_top.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doMyLdxInfo(userInfo.getUserId(), queryType, picType, this.pageIndex,this.pageSize, handler_background);
	}
	
	//获取来电秀
	@SuppressLint("HandlerLeak") 
	public Handler handler_background = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The animation is paused only while it still runs; the progress overlay is hidden
			// on every reply.
			if(!iv_gif_progress.isPaused()){
				iv_gif_progress.setPaused(true);
			}
			ll_showProgress.setVisibility(View.GONE);
			GeneralDialogView.closeProgress();
			// Connectivity is checked when the reply arrives, and when offline the message content
			// is ignored entirely.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				mPullToRefreshLayout.loadmoreFinish(1);
			} else {
				switch (msg.what) {
				case 0:// 成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取全屏背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
						mPullToRefreshLayout.loadmoreFinish(1);
						return;
					} 
					// Only server code "200" is parsed; any other code shows the server's message
					// and finishes with code 1.
					if (res.getCode().equals("200")) {
						String data = res.getData();
						JSONObject jobj;
						try {
							jobj = new JSONObject(data);
							totalPages = jobj.optInt("totalPages");
							String hasPackage = jobj.optString("hasPackage");
							String leftDay = jobj.optString("leftDay");
							jobj.optString("isUsedTheme");
							jobj.optString("usedThemeName");
							JSONArray jarr = jobj.getJSONArray("themeList");
							// Items are appended, so page 2's nine themes follow page 1's in the
							// grid.
							if(jarr.length()>0){
								rl_top.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);
									ThemeLdx themeLdx = new ThemeLdx();
									themeLdx.setId(jsonObject.optString("themeId"));
									themeLdx.setThemeName(jsonObject.optString("themeName"));
									themeLdx.setDescription(jsonObject.optString("themeDesc"));
									themeLdx.setType(jsonObject.optInt("themeType"));
									themeLdx.setUseBeforePic(jsonObject.optString("beforePic"));
									themeLdx.setIsUse(jsonObject.optString("isUse"));
									themeLdx.setAddress(jsonObject.optString("themeUrl"));
									themeLdx.setIsUserCallPic(jsonObject.optString("isUserCallPic"));
									list.add(themeLdx);
								}
								// With hasPackage "1" and leftDay "5" the text becomes 剩余包月：5天;
								// otherwise it is cleared.
								if(hasPackage.equals("1")){
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("剩余包月："+leftDay+"天");
								}else{
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("");
								}
								
								// The adapter is created on the first non-empty page and given
								// handler, through which message 10001 for the delete icon is
								// handled.
								if(adapter==null){
									adapter = new ThemeMyLdxFullbgAdapter(context,handler);
									adapter.setDataList(list);
									gridView.setAdapter(adapter);
								}else{
									adapter.setDataList(list);
									adapter.notifyDataSetChanged();
								}
								//给GridView设置适配器并显示
								mPullToRefreshLayout.loadmoreFinish(0);
							}else{
								// An empty page shows the empty placeholder only when nothing was
								// loaded before, so an empty later page keeps earlier items
								// visible.
								if(list==null||list.size()==0){
									rl_top.setVisibility(View.GONE);
									
									ll_hasPackage.setVisibility(View.GONE);
									tv_hasPackage.setText("");
									ll_empty.setVisibility(View.VISIBLE);
								}
								mPullToRefreshLayout.loadmoreFinish(2);
							}
						} catch (JSONException e) {
							// A malformed body or a missing themeList array lands here and
							// finishes the pull as a failure.
							e.printStackTrace();
							mPullToRefreshLayout.loadmoreFinish(1);
							return;
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						mPullToRefreshLayout.loadmoreFinish(1);
					}
					break;
				case 1:// 获取失败
					Toast.makeText(context, "获取全屏背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
					mPullToRefreshLayout.loadmoreFinish(1);
					break;
				case 2:
					Toast.makeText(context, "获取全屏背景图片失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					mPullToRefreshLayout.loadmoreFinish(1);
					break;
				case 3:
					Toast.makeText(context, "获取全屏背景图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
					mPullToRefreshLayout.loadmoreFinish(1);
					break;
				}
			}
		}
	};
	
	/**
	 * These fields hold the item chosen for deletion between the dialog and the server reply;
	 * handler_delete reads them after doDeleteMyLdx answers.
	 */
	private Dialog dialog_delete = null;
	private int position = 0;
	private String isUse="";
	private String isUserCallPic="";
	private String themeId="";
	private String themeUrl = "";
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The index goes in arg1, and the theme's flags, id and URL go in the Bundle.
			case 10001:
				//点击删除图标
				position = msg.arg1;
				Bundle bundle = msg.getData();
				isUse = bundle.getString("isUse");
				isUserCallPic = bundle.getString("isUserCallPic");
				themeId = bundle.getString("themeId");
				themeUrl = bundle.getString("themeUrl");
				// The first listener sends the delete request. The second leaves delete mode and
				// closes the dialog.
				dialog_delete = GeneralDialogView.showAlertDialogTwoListener(context, "提示","确定要删除吗?", 
						new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Without a user there is no id to send, so only a toast is shown.
						if(userInfo!=null){
							netManager.doDeleteMyLdx(userInfo.getUserId(), themeId,handler_delete);
						}else{
							Toast.makeText(context, "当前用户信息为空，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
				}, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(isShowDelete){
							//第一次点击后，删除图标消失
							isShowDelete = false;
						}
						adapter.setIsShowDelete(isShowDelete);
						dialog_delete.dismiss();
					}
				}, "取消","确定");
				break;
			default:
				break;
			}
		};
	};
	
	//删除自己的来电秀
	@SuppressLint("HandlerLeak")
	public Handler handler_delete = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed first, whatever the outcome, so it does not stay open over the
			// result toast.
			dialog_delete.dismiss();
			
			if(!NetHelp.isNetWorkAvailable(context)){
				//当前网络不可用
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					//成功
					Result res = (Result)msg.obj;
					if(res == null){
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					String code = res.getCode();
					if(code.equals("200")){//成功
						Toast.makeText(context, "刪除成功", Toast.LENGTH_SHORT).show();
						// The local copy is named after themeId plus the URL's last four
						// characters; for themeUrl ".../bg.jpg" and themeId "12" the path is
						// LDX_BGPHONE_FOLDER/12.jpg.
						String SDFileExtension = themeUrl.substring(themeUrl.length()-4,themeUrl.length());
		    			String SDPath = Constants.FolderConstants.LDX_BGPHONE_FOLDER +"/"
						+ themeId + SDFileExtension;
						File file=new File(SDPath);
						// When external storage is not mounted, only the file step is skipped and
						// the database and list updates below still run.
						if (Environment.getExternalStorageState()
									.equals(android.os.Environment.MEDIA_MOUNTED)) {
							if(file.exists()){
								file.delete();
							}
						} else {
							Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
						}
						// For a theme with isUse "0", the stored path row for type "2" and this
						// picType is blanked.
						if(isUse.equals("0")){//删除未使用的来电秀
							//直接修改数据库
							dbService.updataRingPathByUserId(userInfo.getUserId(), "2",picType,"", "", "","","");
						}
						// If the theme was the free-call picture, its LdxFreeCall record is reset
						// to empty paths with flag "0".
						if(isUserCallPic.equals("1")){
							LdxFreeCall bean = new LdxFreeCall();
							bean.setCurrentUserId(userInfo.getUserId());
							bean.setFreeCallThemeId(themeId);
							bean.setLocalPath("");
							bean.setServerPath("");
							bean.setIsUserCallPic("0");
							dbService.updataLdxFreeCall(userInfo.getUserId(), bean);
						}
						
						// Removes the item at the index captured from message 10001, so the list
						// must not have been reordered since that message.
						list.remove(position);
						//第一次点击后，删除图标消失
						if(isShowDelete){
							isShowDelete = false;
						}
						adapter.setIsShowDelete(isShowDelete);
						// Deleting the last item switches to the empty placeholder and hides the
						// package information.
						if(list.size()==0){
							rl_top.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
							ll_hasPackage.setVisibility(View.GONE);
							tv_hasPackage.setText("");
						}
					}else{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				// Failure codes 1 to 3 only show a toast; the list and local files are left
				// unchanged.
				case 1:
					//失败
					Toast.makeText(context, "删除来电秀失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "删除来电秀错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};
	
}
