/*
 * Shows a paged, pull-to-refresh list of users from the server, filtered by an online filter
 * chosen in a popup, and opens a user's detail page when a row is tapped. onCreateView and
 * showData send doOuyu requests, and handler_ouyu appends each returned page to the shared list
 * and adapter. onRefresh, onLoadMore and the three filter rows move pageNo and clear the list
 * before asking again. Rows and the search entry work only once the locally stored user has a
 * nickname, head image, birthday and gender. If that profile is incomplete, a dialog fetches the
 * user's own info and opens the settings screen.
 */
package com.yl.signature.fragment2.guangchang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.OuyuSearchActivity;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.adapter.FansAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.json.ResolveUserInfoResult;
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

public class OuyuFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener{
	private View ouyu;
	private Context context;
	private NetManager netManager;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	
	private XListView listview;
	private FansAdapter adapter;
	private LinearLayout ll_empty;
	private LinearLayout ll_showProgress;
	private CRMyGifView iv_gif_progress;
	
	private TextView tv_app_title;
	private LinearLayout ll_app_back;
	private LinearLayout ll_online;
	private TextView tv_online_sex;
	private ImageView iv_online_icon;
	private LinearLayout ll_ouyu_search;
	private Button btn_choose;
	
	private UserInfo user = null;
	private Dialog dialog = null;
	
	/**
	 * Holds every row loaded so far across pages; it is cleared before any request for page 1 so
	 * that the new results replace the old ones.
	 */
	private List<UserInfo> list = null;
	/**
	 * One-based page to request next; handler_ouyu moves it back by one if a later page fails to
	 * load.
	 */
	private int pageNo = 1;
	/**
	 * Taken from the last successful response; it stays 0 until then, so onLoadMore only shows the
	 * end footer.
	 */
	private int totalPages = 0;
	/**
	 * Sent unchanged as the third argument of every doOuyu request.
	 */
	private String pageNum = "10";
	private String ouyutime = "";
	/**
	 * Filter sent with each request: "" for all, "0" or "1" as set by the popup rows.
	 */
	private String sex = "";
	
	private PopupWindow popupWindow = null;
	private View popView = null;
	private RelativeLayout rl_all;
	private LinearLayout ll_online_all,ll_online_male,ll_online_female;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ouyu = inflater.inflate(R.layout.activity_ouyu, null);
		context = getActivity();
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		// The user's profile is read from the local database; onResume reads it again and
		// handler_getuserinfo can replace it.
		user = dbService.selectUserInfo();
		list = new ArrayList<UserInfo>();
		pageNo = 1;
		
		initView();
		// Same first-page state as showData: the loading animation is shown and the list and empty
		// view are hidden until handler_ouyu answers.
		ll_showProgress.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		ll_empty.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		netManager.doOuyu(user.getUserId(), pageNo, pageNum, sex, handler_ouyu);
		
		return ouyu;
	}
	
	public void initView(){
		ll_empty = (LinearLayout) ouyu.findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		ll_showProgress = (LinearLayout) ouyu.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) ouyu.findViewById(R.id.iv_gif_progress);
		
		tv_online_sex = (TextView) ouyu.findViewById(R.id.tv_online_sex);
		iv_online_icon = (ImageView) ouyu.findViewById(R.id.iv_online_icon);
		ll_online = (LinearLayout) ouyu.findViewById(R.id.ll_online);
		ll_online.setOnClickListener(this);
		ll_ouyu_search = (LinearLayout) ouyu.findViewById(R.id.ll_ouyu_search);
		ll_ouyu_search.setOnClickListener(this);
		btn_choose = (Button) ouyu.findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(this);
		
		listview = (XListView) ouyu.findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setSelector(R.color.transparent);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		// Tapping a row needs a complete own profile (nickname, head image, birthday, gender all
		// non-empty); otherwise a dialog offers to fill it in.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(user!=null && !"".equals(user.getNickName()) && !"".equals(user.getHeadImg())
						&& !"".equals(user.getBirthday()) && !"".equals(user.getGender())){
					GeneralDialogView.showProgress(context,"加载中...");
					// The row position is reduced by one to index list, so row 1 maps to
					// list.get(0); this assumes one row sits above the first item.
					netManager.doToUserDetail(user.getUserId(), list.get(position-1).getUserId(), handler_userinfo_detail);
				}else{
					dialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "请先完善个人资料，才能查看信息", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							GeneralDialogView.showProgress(context,"加载中...");
							// The own profile is fetched again from the server, and
							// handler_getuserinfo opens the settings screen with it.
							netManager.doUserInfoByAccount(user.getUserId(), handler_getuserinfo);
							
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					}, "取消", "完善");
				}
			}
		});
	}
	
	/**
	 * Sends the request for the current pageNo and filter; only page 1 shows the full-screen
	 * loading animation, while later pages rely on the list footer.
	 */
	public void showData(){
		if(pageNo == 1){
			ll_showProgress.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			iv_gif_progress.setPaused(false);
		}
		netManager.doOuyu(user.getUserId(), pageNo, pageNum, sex, handler_ouyu);
	}
	
	private Handler handler_ouyu=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Set only when the server returns code "200"; any other outcome leaves it false, so
			// the page step below can be undone.
			boolean pageLoaded = false;
			// Runs before any branch so the loading animation is hidden whether the request worked
			// or failed.
			closeGIF();
			// A network check made when the reply arrives takes priority: with no connection only
			// a toast is shown, whatever msg.what holds.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result result_list = (Result) msg.obj;
					if (result_list != null ) {
						if (result_list.getCode().equals("200")) {
							pageLoaded = true;
							String data = result_list.getData();
							try {
								JSONObject jsonObject = new JSONObject(data);
								totalPages = jsonObject.getInt("totalPages");//获取总页数
								JSONArray jarr = jsonObject.getJSONArray("TsUserList");
								if (jarr.length() > 0) {
									listview.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									
									// Each JSON entry becomes a new UserInfo that is appended to
									// list, so page 2 adds rows after those of page 1; optString
									// yields an empty string for a missing key.
									for (int i = 0; i < jarr.length(); i++) {
										UserInfo user = new UserInfo();
										JSONObject jobj = jarr.getJSONObject(i);
										user.setUserId(jobj.optString("id"));//用户id
										user.setAge(jobj.optString("age"));//年龄
										user.setConstellation(jobj.optString("constellation"));//星座
										user.setDescription(jobj.optString("description"));//描述
										user.setHeadImg(jobj.optString("headimge"));//头像
										user.setNickName(jobj.optString("nickname"));//昵称
										user.setGender(jobj.optString("sex"));//性别
										user.setUserLabel(jobj.optString("userlabel"));//标签
										
										user.setVoiceSign(jobj.optString("voiceDesc"));//音频描述
										user.setVoicePrice(jobj.optString("voicePrice"));//音频价格
										
										list.add(user);
									}
									// The adapter is built once per view; onDestroyView sets it to
									// null so that a new view gets a new adapter attached to its
									// new list view.
									if (adapter == null) {
										adapter = new FansAdapter(context);
										adapter.freshDataList(list);
										listview.setAdapter(adapter);
									} else {
										adapter.freshDataList(list);
										adapter.notifyDataSetChanged();
									}
									// With a single page the end footer is shown at once;
									// otherwise the footer stays available for onLoadMore.
									if (totalPages==1) {
										listview.stopRefresh();
										listview.stopLoadMore();
										listview.showFootNull();
									} else{
										listview.stopRefresh();
										listview.stopLoadMore();
									} 
								} else {
									// An empty page after earlier pages means the end was reached,
									// so rows stay visible with the end footer; with no rows at
									// all the empty view is shown.
									if (list!=null && list.size()>0) {
										listview.setVisibility(View.VISIBLE);
										ll_empty.setVisibility(View.GONE);
										listview.stopRefresh();
										listview.stopLoadMore();
										listview.showFootNull();
									} else {
										listview.setVisibility(View.GONE);
										ll_empty.setVisibility(View.VISIBLE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "获取偶遇列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "获取偶遇列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取偶遇列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取偶遇列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:break;
				}
			}
			// Undoes the step made by onLoadMore when the page failed, so the next pull asks for
			// the same page again: from pageNo 3, a failed load returns it to 2, and the retry
			// asks for 3 once more.
			if (!pageLoaded && pageNo > 1) {
				pageNo--;
			}
		}
	};
	
	@Override
	public void onRefresh() {
		// Clearing before the request keeps handler_ouyu from appending page 1 to rows that are
		// already shown.
		list.clear();
		pageNo = 1;
		showData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: with totalPages 3 and pageNo 3 nothing is requested and only the end footer is
		// shown.
		if (pageNo < totalPages) {
			pageNo += 1;
			showData();
			// onLoad runs right after the request is sent, not when the reply arrives.
			onLoad();
		} else {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}
	
	/**
	 * Stops the refresh and load-more indicators and shows the time saved by the previous call
	 * (the default value if none was saved), then saves the current time for the next call.
	 */
	private void onLoad() {
		ouyutime = sharePreference.getString("ouyu_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(""+ouyutime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("ouyu_time", time);
	}
	
	/**
	 * Acts only while the animation is running, so calling it again after it is paused changes
	 * nothing.
	 */
	private void closeGIF() {
		if (!iv_gif_progress.isPaused()) {
			iv_gif_progress.setPaused(true);
			ll_showProgress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_online:
			// The same view toggles the popup: a second tap closes it instead of opening another
			// one.
			if (popupWindow != null && popupWindow.isShowing()) {
				closePopupWindow();
			} else {
				showPopupWindow(ll_online);
			}
			break;
		case R.id.ll_ouyu_search:
			// The search screen has the same profile requirement as tapping a row, but here a
			// missing field only shows a toast.
			if(user!=null && !"".equals(user.getNickName()) && !"".equals(user.getHeadImg())
					&& !"".equals(user.getBirthday()) && !"".equals(user.getGender())){
				Intent intent = new Intent(context, OuyuSearchActivity.class);
				intent.putExtra("userId", user.getUserId());
				startActivity(intent);
			}else{
				Toast.makeText(context, "请先完善个人资料，才能查看信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_choose:
			if (popupWindow != null && popupWindow.isShowing()) {
				closePopupWindow();
			} else {
				showPopupWindow(btn_choose);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The user is reloaded on every resume so that changes made in the settings screen apply
		// to the profile checks.
		user = dbService.selectUserInfo();
	}
	
	@Override
	public void onDestroyView() {
		adapter = null;
		super.onDestroyView();
	}

	/**
	 * Builds a new popup on each call and anchors it below the given view; it is focusable and
	 * closes on an outside touch.
	 */
	public void showPopupWindow(View view) {
		popView = LayoutInflater.from(context).inflate(R.layout.activity_ouyu_choose, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(view);
		
		// Tapping the popup's background closes it without changing the filter.
		rl_all = (RelativeLayout) popView.findViewById(R.id.rl_all);
		ll_online_all = (LinearLayout) popView.findViewById(R.id.ll_online_all);
		ll_online_male = (LinearLayout) popView.findViewById(R.id.ll_online_male);
		ll_online_female = (LinearLayout) popView.findViewById(R.id.ll_online_female);
		
		rl_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupWindow();
			}
		});
		
		ll_online_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupWindow();
				iv_online_icon.setBackgroundResource(R.drawable.gc_ouyu_zx_icon);
				tv_online_sex.setText("在线(全部)");
				tv_online_sex.setTextColor(Color.parseColor("#000000"));
				// Each filter row follows the same pattern: close the popup, update the header's
				// icon and text, set sex, reset to page 1, clear the rows, then request again.
				sex = "";
				pageNo = 1;
				list.clear();
				showData();
			}
		});
		
		ll_online_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupWindow();
				iv_online_icon.setBackgroundResource(R.drawable.gc_ouyu_nan_icon);
				tv_online_sex.setText("在线(男)");
				tv_online_sex.setTextColor(Color.parseColor("#769dff"));
				sex = "0";
				pageNo = 1;
				list.clear();
				showData();
			}
		});
		
		ll_online_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupWindow();
				iv_online_icon.setBackgroundResource(R.drawable.gc_ouyu_nv_icon);
				tv_online_sex.setText("在线(女)");
				tv_online_sex.setTextColor(Color.parseColor("#ff9090"));
				sex = "1";
				pageNo = 1;
				list.clear();
				showData();
			}
		});
	}
	
	/**
	 * Nulls both references after dismissing, so the isShowing checks in onClick open a new popup
	 * on the next tap.
	 */
	private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
        	popupWindow.dismiss();
        	popupWindow = null;
            popView = null;
        }
    }
	
	/**
	 * Handles the reply to doToUserDetail from a row tap: it closes the progress dialog, parses
	 * the user and opens the detail screen.
	 */
	public Handler handler_userinfo_detail=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res != null) {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							if (data == null || data.equals("")) {
								Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
							} else {
								UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
								Intent intent = new Intent(context, UserInfoDetailActivity.class);		
								intent.putExtra("userinfo", object);
								// The parsed friend level chooses the flag extra: "0" gives
								// "friend_tel", "1" gives "friend_putong", and any other value
								// gives "friendInfo".
								if (object.getFriendLevel().equals("0")) {
									intent.putExtra("flag", "friend_tel");
								} else if (object.getFriendLevel().equals("1")) {
									intent.putExtra("flag", "friend_putong");
								} else {
									intent.putExtra("flag", "friendInfo");
								}
								startActivity(intent);
							}
						} else {
							// On a non-200 code the server's own message is shown rather than a
							// fixed text.
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:break;
				}
			}
		}
	};
	
	/**
	 * Handles the reply to doUserInfoByAccount from the profile dialog; it replaces the user field
	 * with the parsed profile before opening the settings screen.
	 */
	public Handler handler_getuserinfo=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res != null) {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							if (data == null || data.equals("")) {
								Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
							} else {
								user = ResolveUserInfoResult.resolveGetUserInfoResult(data);
								Intent intent = new Intent(context, UserInfoSettingActivity.class);
								intent.putExtra("userinfo", user);
								// The sound record and price are passed as separate extras next to
								// the full user object.
								intent.putExtra("soundRecord", user.getSoundRecord());
								intent.putExtra("soundPrice", user.getSoundPrice());
								startActivity(intent);
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取用户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:break;
				}
			}
		}
	};
}
