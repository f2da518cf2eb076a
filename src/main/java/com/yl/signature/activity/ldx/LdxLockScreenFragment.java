/*
 * Shows a paged list of theme records fetched from the server in a pull-to-refresh list, and opens
 * a detail screen when an item's image is tapped. onCreateView and onRefresh request page 1
 * through initData, and onLoadMore requests the next page through showData. Every server reply
 * arrives in handler_more, which parses the JSON theme list, appends it to the shared lists field
 * and hands that list to the adapter. pageIndex is shared by all of these: it is incremented
 * before a request and rolled back when the reply brings nothing usable.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.adapter.LdxLockScreenAdpter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxLockScreenFragment extends Fragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private Context context;
	private SharePreferenceUtil sharePreference;
	private NetManager netManager = null;
	private DBService dbService;
	private UserInfo userInfo = null;
	private View lockScreenFragment = null;
	private XListView xlistView;

	private String queryType = "";// 查询类型
	private String topLabelId = "";// 专题id
	private String queryThemeType = "";// 主题类型

	/**
	 * Page number of the most recent request, starting at 1; handler_more decrements it again when
	 * a later page fails, so the next load-more asks for the same page.
	 */
	private int pageIndex = 1;
	private String pageSize = "10";// 每页显示条数
	/**
	 * Taken from each successful reply; while it is still 0, onLoadMore treats the list as
	 * finished because 1 < 0 is false.
	 */
	private int totalPages = 0;// 分页总页数

	private RelativeLayout rl_top;
	private Button btn_top;

	private LdxLockScreenAdpter adapter_themeLdx;
	/**
	 * Filled only by handler_more and given to the adapter by reference, so clearing it in
	 * onRefresh also empties what the adapter shows.
	 */
	private List<ThemeLdx> lists;
	private String ldxlockscreentime = "";

	private LinearLayout ll_showProgress;
	// 帧动画
	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_empty;

	/**
	 * The three strings travel in the argument bundle so onCreate can read them back when the
	 * framework recreates the fragment.
	 */
	public static LdxLockScreenFragment newInstance(String queryType,
			String topLabelId, String queryThemeType) {
		LdxLockScreenFragment fragment = new LdxLockScreenFragment();
		Bundle bundle = new Bundle();
		bundle.putString("queryType", queryType);
		bundle.putString("topLabelId", topLabelId);
		bundle.putString("queryThemeType", queryThemeType);
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null unless arguments were set, so the fragment must be built
		// through newInstance.
		queryType = getArguments().getString("queryType");
		topLabelId = getArguments().getString("topLabelId");
		queryThemeType = getArguments().getString("queryThemeType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		userInfo = dbService.selectUserInfo();
		// A new list is made on every onCreateView; the adapter only receives it at the next
		// successful reply.
		lists = new ArrayList<ThemeLdx>();

		// The inflated view is kept across onCreateView calls, so a recreated view reuses the same
		// widgets.
		if (lockScreenFragment == null) {
			lockScreenFragment = inflater.inflate(
					R.layout.activity_fragment_ldx_lockscreen, container, false);
		}
		initView();
		pageIndex = 1;
		initData();
		// Called right after the request is sent, so the pull indicators stop before the reply
		// arrives.
		onLoad();
		// A cached view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) lockScreenFragment.getParent();
		if (parent != null) {
			parent.removeView(lockScreenFragment);
		}
		return lockScreenFragment;
	}

	public void initView() {
		ll_showProgress = (LinearLayout) lockScreenFragment
				.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) lockScreenFragment
				.findViewById(R.id.iv_gif_progress);
		ll_empty = (LinearLayout) lockScreenFragment.findViewById(R.id.ll_empty);

		xlistView = (XListView) lockScreenFragment.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
		xlistView.setSelector(R.color.transparent);
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);

		/* 置顶按钮 */
		rl_top = (RelativeLayout) lockScreenFragment.findViewById(R.id.rl_top);
		btn_top = (Button) lockScreenFragment.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xlistView.smoothScrollToPosition(0);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left_lockscreen:
		case R.id.iv_right_lockscreen: {
			// The tag must hold an Integer index into lists, set on the tapped image view.
			int position = (Integer) view.getTag();
			if (lists == null || lists.size() == 0) {
				showException();
			} else {
				Intent intent = new Intent(context,
						LdxDetailFullBgActivity.class);
				intent.putExtra("themeId", lists.get(position).getId());
				intent.putExtra("flag", "ldx");
				startActivity(intent);
			}
		}
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// With totalPages 3, pages 2 and 3 are requested; at pageIndex 3 the footer switches to
		// its no-more state instead.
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
	 * The label shows the time stored by the previous call, or "刚刚" on the first run, and then the
	 * current time is saved for the next refresh.
	 */
	private void onLoad() {
		ldxlockscreentime = sharePreference.getString("ldxlockscreen_time",
				"刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime("" + ldxlockscreentime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("ldxlockscreen_time", time);
	}

	@Override
	public void onRefresh() {
		// Clearing the list and notifying the adapter empties the list on screen before page 1 is
		// requested again.
		lists.clear();
		if (adapter_themeLdx != null) {
			adapter_themeLdx.notifyDataSetChanged();
		}
		pageIndex = 1;
		initData();
		onLoad();
	}

	/**
	 * Used for page 1; it shows the loading animation and hides the top button and empty view,
	 * which handler_more sets again from the reply.
	 */
	public void initData() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else {
			ll_showProgress.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.GONE);
			ll_empty.setVisibility(View.GONE);
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			iv_gif_progress.setPaused(false);
			netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex,
					pageSize, queryThemeType, queryType, topLabelId,
					handler_more);
		}
	}

	// 查询主题列表
	public void showData() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			// onLoadMore has already incremented the page, so it is undone when no request is
			// sent.
			if (pageIndex > 1) {
				pageIndex--;
			}
		} else {
			netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex,
					pageSize, queryThemeType, queryType, topLabelId,
					handler_more);
		}
	}

	public void showException() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The default constructor binds the handler to the thread creating the fragment, so its UI
	 * changes run on that thread.
	 */
	public Handler handler_more = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Stops the loading animation on every reply, whether it succeeded or failed.
			if (!iv_gif_progress.isPaused()) {
				iv_gif_progress.setPaused(true);
				ll_showProgress.setVisibility(View.GONE);
			}
			// Becomes true only when a code "200" reply parses; any other outcome rolls back
			// pageIndex below.
			boolean loaded = false;
			// The network is checked again here, so a reply that arrives after the connection
			// drops is thrown away with a toast.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				// what 0 carries a Result in obj; what 1 to 3 are failures that only show a toast.
				case 0: {
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取锁屏失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						break;
					}
					if (res.getCode().equals("200")) {
						String data = res.getData();
						try {
							JSONObject jobj = new JSONObject(data);
							totalPages = jobj.optInt("totalPages");
							JSONArray jarr = jobj.getJSONArray("themeList");
							// An empty themeList still counts as loaded; the empty placeholder
							// appears only when no earlier page filled the list.
							if (jarr.length() > 0) {
								rl_top.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr
											.getJSONObject(i);
									ThemeLdx themeLdx = new ThemeLdx();
									themeLdx.setId(jsonObject.optString("id"));
									themeLdx.setThemeName(jsonObject
											.optString("themeName"));
									themeLdx.setAddress(jsonObject
											.optString("address"));
									themeLdx.setPrice(jsonObject
											.optString("price"));
									themeLdx.setBuyTimes(jsonObject
											.optInt("buyTimes"));
									themeLdx.setOrderStatus(jsonObject
											.optString("orderStatus"));
									themeLdx.setIsDownload(jsonObject
											.optString("isDownload"));
									themeLdx.setIsCurrentTheme(jsonObject
											.optString("isCurrentTheme"));
									themeLdx.setDescription(jsonObject
											.optString("description"));
									themeLdx.setType(jsonObject.optInt("type"));
									themeLdx.setDiscountFlag(jsonObject
											.optString("discount_flag"));// 是不是折扣商品
									themeLdx.setThemeDiscount(jsonObject
											.optString("theme_discount"));// 折扣值
									themeLdx.setLookNum(jsonObject
											.optInt("lookNum"));
									themeLdx.setUseBeforePic(jsonObject
											.optString("useBeforePic"));
									themeLdx.setHitShelveTime(jsonObject
											.optString("hit_Shelve_time_str"));// 上架时间
									themeLdx.setNickName(jsonObject
											.optString("nickName"));// 用户昵称
									themeLdx.setSysModel(jsonObject
											.optString("sysModel"));
									// Items are appended, so pages build up in order until
									// onRefresh clears the list.
									lists.add(themeLdx);
								}
								// The adapter is created on the first non-empty page, with this
								// fragment passed to it; later pages only refresh it.
								if (adapter_themeLdx == null) {
									adapter_themeLdx = new LdxLockScreenAdpter(
											context,
											LdxLockScreenFragment.this);
									adapter_themeLdx.setDataList(lists);
									xlistView.setAdapter(adapter_themeLdx);
								} else {
									adapter_themeLdx.setDataList(lists);
									adapter_themeLdx.notifyDataSetChanged();
								}
							} else {
								if (lists == null || lists.size() == 0) {
									rl_top.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
								}
							}
							loaded = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
					break;
				case 1:
					Toast.makeText(context, "获取锁屏失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取锁屏失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取锁屏失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// For example, when page 2 fails, pageIndex returns to 1 and the next load-more
			// requests page 2 again; page 1 is never decremented.
			if (!loaded && pageIndex > 1) {
				pageIndex--;
			}
		}
	};
}
