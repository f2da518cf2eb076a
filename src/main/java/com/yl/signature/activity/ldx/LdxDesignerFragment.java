/*
 * Shows a paged, pull-to-refresh list of designers under a swipeable banner header. onCreateView
 * inflates the root once, initView wires the list and header, and initData sends the banner
 * request and the first designer-page request together. handler_ad fills list_adinfo and the
 * gallery, and handler_designer appends parsed designers to list and pushes it into the adapter;
 * both share the loading indicator. onRefresh and onLoadMore move pageNo and call showData. The
 * adapter reports row taps to handlerItem, which opens the detail screen, and
 * onActivityResultNestedCompat copies the returned follow state back into list.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.ShowBannerContinue;
import com.yl.signature.adapter.DesignerListAdapter;
import com.yl.signature.adapter.GunPictureAdapter;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.ForResultNestedCompatFragment;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GalleryActPic;
import com.yl.signature.view.PageViewActPic;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxDesignerFragment extends ForResultNestedCompatFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**	 * 网络请求管理类	 */
	private NetManager netManager = null;
	/**
	 * Local database access, used here only to read the signed-in user.
	 */
	private DBService dbService;
	/**
	 * Current user, reloaded in onResume; its user id goes with every designer request, and its
	 * profile fields decide whether a designer's details may be opened.
	 */
	private UserInfo userInfo = null;
	/**
	 * 设计师列表
	 */
	private DesignerListAdapter adapter;
	private Context context;
	/**
	 * Root view kept across onCreateView calls, so the list and its header are built only once per
	 * fragment instance.
	 */
	private View designerFragment = null;
	private XListView xlistView;
	/**
	 * Designers gathered over all loaded pages; each successful page is appended, and only
	 * onRefresh clears it.
	 */
	private List<UserInfo> list = null;
	/**
	 * Rebuilt for each parsed designer, so every UserInfo holds its own theme list.
	 */
	private List<ThemeLdx> themelist;
	
	/**
	 * 当前页
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last successful response; onLoadMore compares pageNo with it, so it
	 * stays 0 until the first page arrives.
	 */
	private int totalPages = 0;
	/**
	 * 每页显示的个数
	 */
	private String pageNum = "10";
	/**
	 * Last refresh time text read back from preferences in onLoad.
	 */
	private String designertime = "";
	private SharePreferenceUtil sharePreference;
	private LinearLayout ll_empty;
	/** 加载进度的loading控件 */
	private LinearLayout ll_showProgress;
	private CRMyGifView iv_gif_progress;
	/**
	 * 广告
	 */
	private FrameLayout framelayout;
	private GalleryActPic gallery;
	private PageViewActPic gallery_point;
	/**
	 * Banner entries in gallery order; onItemClick uses the clicked position directly as an index
	 * into this list.
	 */
	private ArrayList<AdInfo> list_adinfo;
	private GunPictureAdapter adapter_pic;

	public static LdxDesignerFragment newInstance() {
		LdxDesignerFragment fragment = new LdxDesignerFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation: pageNo goes back to 1 and list becomes a new empty list,
		// which the next designer response hands to any adapter kept from before.
		context = getActivity();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		userInfo = dbService.selectUserInfo();
		list_adinfo = new ArrayList<AdInfo>();
		list = new ArrayList<UserInfo>();
		pageNo = 1;
		  // Inflating and initView run only the first time, so the header is not added to the list
		  // twice.
		  if (designerFragment == null) {
			  designerFragment = inflater.inflate(R.layout.activity_fragment_ldx_designer,container, false);
			  initView();
	      }
	      // A view can have only one parent, so the cached root is detached from its old
	      // container; otherwise adding it again would throw IllegalStateException.
	      ViewGroup parent = (ViewGroup)designerFragment.getParent();
	      if (parent != null) {
	    	  parent.removeView(designerFragment);
	      }
	      initData();
	      return designerFragment;
	}

	
	private void initView() {
		ll_showProgress = (LinearLayout) designerFragment.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) designerFragment.findViewById(R.id.iv_gif_progress);
		xlistView = (XListView) designerFragment.findViewById(R.id.xlistview);
		// Over-scroll glow is turned off and the pressed-row selector is made transparent.
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去除划到底部的阴影
		xlistView.setSelector(R.color.transparent);// 设置点击listview时，背景色为透明
		xlistView.setXListViewListener(this);
		// Pull-up loading is enabled, so XListView calls onRefresh and onLoadMore on this
		// fragment.
		xlistView.setPullLoadEnable(true);
		ll_empty = (LinearLayout) designerFragment.findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		// 向listview添加一个头部
		View headView = LayoutInflater.from(context).inflate(R.layout.banner_top, null);
		xlistView.addHeaderView(headView);

		framelayout = (FrameLayout) headView.findViewById(R.id.framelayout);
		gallery = (GalleryActPic) headView.findViewById(R.id.gallery);
		gallery_point = (PageViewActPic) headView.findViewById(R.id.gallery_point);
		// Only gallery taps reach this fragment's onItemClick; designer row taps arrive through
		// handlerItem.
		gallery.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded so that profile changes made on other screens count in handlerItem's
		// completeness check.
		userInfo = dbService.selectUserInfo();
		if(adapter != null){
			adapter.freshDataList(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		// With no network only a toast is shown; no request is sent and the loader stays hidden.
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}else {
	
			ll_showProgress.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
			ll_empty.setVisibility(View.GONE);
			//gif 加载进度
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
					
					// Both requests run at once, and whichever handler answers first hides the
					// loader.
					netManager.doBannerBackgroundUrl("11", handler_ad);
					netManager.doDesignerMore(pageNo, pageNum, userInfo.getUserId(), handler_designer);
			
		}
	}

	
	/**
	 * Handles designer-page replies: what 0 carries a Result in obj, and what 1, 2 and 3 are
	 * failures that undo the page step made by onLoadMore.
	 */
	private Handler handler_designer = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				//加载loding 消失
				if(!iv_gif_progress.isPaused()){
					iv_gif_progress.setPaused(true);
					ll_showProgress.setVisibility(View.GONE);
				}
				
				// If the network has dropped by the time the reply arrives, the reply is dropped
				// and only a toast is shown.
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					switch (msg.what) {
					case 0:
						Result result = (Result) msg.obj;
						if (result == null) {
							Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// A "200" code means data is JSON with totalPages and a list of designers.
						if (result.getCode().equals("200")) {
							String data = result.getData();
							try {
								JSONObject jsonObject = new JSONObject(data);
								totalPages = jsonObject.getInt("totalPages");
								
								JSONArray jarr = jsonObject.getJSONArray("list");
								// An empty page only shows the empty view; the list's visibility
								// is left as it was.
								if (jarr.length() > 0) {
									xlistView.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									for (int idx = 0; idx < jarr.length(); idx++) {
										UserInfo user = new UserInfo();
										JSONObject jobj = jarr.getJSONObject(idx);
										// optString gives "" for missing keys, but
										// getJSONArray("themeList") throws when that key is
										// missing, which ends parsing of the rest of the page and
										// skips the adapter update below.
										user.setUserId(jobj.optString("id"));
										user.setAge(jobj.optString("age"));
										user.setConstellation(jobj.optString("constellation"));
										user.setDescription(jobj.optString("description"));
										user.setHeadImg(jobj.optString("headimge"));
										user.setNickName(jobj.optString("nickname"));
										user.setGender(jobj.optString("sex"));
										user.setUserLabel(jobj.optString("userlabel"));
										user.setVoiceSign(jobj.optString("voiceDesc"));
										user.setVoicePrice(jobj.optString("voicePrice"));
										user.setWorknum(jobj.optString("worksNumber"));
										user.setLooknum(jobj.optString("lookNumbers"));// 浏览量
										user.setFocusRelation(jobj.optBoolean("focusRelation"));// 关注
										user.setIsBlack(jobj.optString("isBlack"));
										JSONArray jarr_p = jobj.getJSONArray("themeList");
										themelist = new ArrayList<ThemeLdx>();
										for(int j = 0; j < jarr_p.length(); j++){
											ThemeLdx theme = new ThemeLdx();
											JSONObject jobj_p = jarr_p.getJSONObject(j);

											theme.setUseBeforePic(jobj_p.optString("useBeforePic"));// 推荐作品图片
											theme.setId(jobj_p.optString("id"));
											theme.setPicType(jobj_p.optString("picType"));
											
											themelist.add(theme);
										}
										user.setThemelist(themelist);
										
										list.add(user);
									}
									
									// The first successful page creates the adapter and binds it
									// to handlerItem; later pages only refresh it with the whole
									// accumulated list.
									if (adapter == null) {
										adapter = new DesignerListAdapter(context, handlerItem);
										adapter.freshDataList(list);
										xlistView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									} else {
										adapter.freshDataList(list);
										adapter.notifyDataSetChanged();
									}
									// With a single page the footer shows its end state at once;
									// otherwise the footer stays ready for onLoadMore.
									if(totalPages == 1){
										xlistView.stopRefresh();
										xlistView.stopLoadMore();// 结束加载更多
										xlistView.showFootNull();
									}else{
										xlistView.stopRefresh();
										xlistView.stopLoadMore();// 结束加载更多
									}
								} else {
									ll_empty.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1://返回失败
						// Undoes the increment from onLoadMore: with pageNo 3 a failure sets it to
						// 2, so the next pull asks for page 3 again; page 1 never drops below 1.
						if (pageNo > 1) pageNo--;
						Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 2://请求超时
						if (pageNo > 1) pageNo--;
						Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3://返回异常
						if (pageNo > 1) pageNo--;
						Toast.makeText(context, "获取设计师信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
				}
		};
	};
	

	@Override
	public void onRefresh() {
		list.clear();
		pageNo = 1;
		showData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// For example, with totalPages 3 and pageNo 3 no request is sent and the footer shows that
		// nothing more is left.
		if (pageNo < totalPages) {
			pageNo++;
			showData();
			onLoad();
		} else {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();// 结束加载更多
			xlistView.showFootNull();
		}

	}
	
	private void onLoad() {
		// The stored time is shown before being overwritten, so the header shows the previous
		// refresh time, or the default text on the first run.
		designertime = sharePreference.getString("designer_time", "刚刚");
		
		xlistView.stopRefresh();
		xlistView.stopLoadMore();// 结束加载更多
		// 设置最后的刷新时间
		xlistView.setRefreshTime("" + designertime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());

		sharePreference.putString("designer_time", time);
	}

	/**
	 * 显示数据
	 */
	public void showData() {
		// Only page 1 hides the list behind the full loader; later pages rely on the list footer.
		// Unpausing the gif lets the handlers' isPaused check hide it again.
		if(pageNo == 1){
		ll_showProgress.setVisibility(View.VISIBLE);
		xlistView.setVisibility(View.GONE);
		ll_empty.setVisibility(View.GONE);
		//gif 加载进度
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		iv_gif_progress.setPaused(false);
		}
		netManager.doDesignerMore(pageNo, pageNum, userInfo.getUserId(), handler_designer);
	
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/** 列表项点击后跳转设计师详情用的Handler */
	public Handler handlerItem = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 获取设计师id
				String designerUserId = msg.getData().getString("designerUserId");
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())
							&& !TextUtils.isEmpty(userInfo.getHeadImg())
							&& !TextUtils.isEmpty(userInfo.getBirthday())
							&& !TextUtils.isEmpty(userInfo.getGender())) {
						Intent intent = new Intent(context,
								LdxDesignerDetailActivity.class);
						intent.putExtra("designerUserId", designerUserId);
						// The detail screen is opened for a result, which
						// onActivityResultNestedCompat then handles.
						startActivityForResult(intent, 1001);
					} else {
						Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};

	
	@Override
	public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent intent) {
		// This matches on resultCode 1001, not on requestCode. Every list entry with the returned
		// id gets the new isFocus value: "0" sets focusRelation to true, and any other value, null
		// included, sets it to false.
		if ((resultCode == 1001) && (intent != null)) {
			String designer_userId = intent.getStringExtra("designer_userId");
			String designer_isFocus = intent.getStringExtra("designer_isFocus");

			if ((!TextUtils.isEmpty(designer_userId)) && (list.size() > 0)) {
				for (int i = 0; i < list.size(); i++) {
					if (designer_userId.equals(list.get(i).getUserId())) {
						((UserInfo) list.get(i)).setIsFocus(designer_isFocus);
						if ("0".equals(((UserInfo) list.get(i)).getIsFocus()))
							((UserInfo) list.get(i)).setFocusRelation(true);
						else {
							((UserInfo) list.get(i)).setFocusRelation(false);
						}
					}
				}
				adapter.freshDataList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Handles banner replies: with isNum "1" the header is shown and the gallery rebuilt; with "0"
	 * the header is left as it is.
	 */
	public Handler handler_ad = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//进度条消失
			if(!iv_gif_progress.isPaused()){
				iv_gif_progress.setPaused(true);
				ll_showProgress.setVisibility(View.GONE);
			}
			
			switch (msg.what) {
			case 0:

				Result res = (Result) msg.obj;
				if (res != null) {
					if (res.getCode().equals("200")) {
						try {
							JSONObject jobj = new JSONObject(res.getData());
							String isNum = jobj.getString("isNum");
							if (isNum.equals("1")) {
								framelayout.setVisibility(View.VISIBLE);
								
								JSONArray jarr = jobj.getJSONArray("list");
								// Cleared before refilling, so a repeated reply does not duplicate
								// entries; the adapter is then recreated and the dot indicator is
								// bound to the new count.
								list_adinfo.clear();
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);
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
								adapter_pic = new GunPictureAdapter(context, list_adinfo);
								gallery.setAdapter(adapter_pic);
								gallery.setSelection(0);
								gallery_point.bindScrollLayout(gallery, list_adinfo.size());
							}else if(isNum.equals("0")){
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// On a non-200 code the server's message is shown; a null Result is
						// ignored.
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};
	

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
			if(list_adinfo != null && list_adinfo.size() > 0){
				AdInfo obj = list_adinfo.get(position);
				if(obj != null && !obj.getUrlPath().equals("")){
					if(obj.getUrlPath().contains("http://")){
						// 跳转页面
						Intent intent = new Intent(context, ShowBannerActivity.class);
						intent.putExtra("adId", obj.getAdId());// id
						intent.putExtra("adName", obj.getName());// 类型(名字)
						intent.putExtra("type", obj.getType());// 类型

						intent.putExtra("userid", userInfo.getUserId());// 用户id
						intent.putExtra("bannerUrl", obj.getUrlPath());
						startActivity(intent);
					} else {
						ShowBannerContinue aContinue = new ShowBannerContinue();
						aContinue.goBannerContinue(context, obj.getUrlPath(), obj.getSecondlabel(), obj.getSecondlabelName(), obj.getSecondlabelThemeType());
					}
				}
			}else{
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
	}
}
