/*
 * Shows a paged list of themes for one activity category: the arguments given to newInstance fix
 * the query, and onCreateView loads page one through NetManager, whose reply arrives as a Message
 * on handler_more. handler_more turns each themeList JSON item into a ThemeLdx, appends it to
 * list_themeLdx and hands the whole list to LdxRecommendAdapter. Pull-to-refresh clears the list
 * and restarts at page 1. Load-more raises pageIndex only while it is below totalPages, and a
 * failed page load steps pageIndex back. onClick reads a tile's Integer tag as an index into
 * list_themeLdx to open a detail screen.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.adapter.LdxRecommendAdapter;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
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

/** 活动主题列表Fragment **/

public class LdxActivitiesFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private NetManager netManager = null;
	private UserInfo userInfo = null;
	private DBService dbService;
	private Context context;
	private View activitiesFragment = null;
	/**
	 * These three strings are sent unchanged as query filters on every page request;
	 * queryThemeType is also passed to the adapter.
	 */
	private String queryType = "";//类型
	private String topLabelId = "";//标签
	private String queryThemeType="";//主题类型
	private String hdBannerImg = "";//头部图片
	private String hdBackgroundImg = "";//背景图片
	private String hdRank = "";
	/**
	 * 1-based number of the page last requested; onLoadMore raises it before the request and
	 * rollBackPage lowers it if the load fails.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as a string, so each request asks for nine themes.
	 */
	private String pageSize = "9";
	/**
	 * Stays 0 until the first successful reply, so a load-more before then only shows the end
	 * footer.
	 */
	private int totalPages = 0;//页数
	private SharePreferenceUtil sharePreference;//本地存储
	/**
	 * Holds the previous refresh time read from preferences, which is shown in the list header.
	 */
	private String ldxthreebgtime="";//记录下拉刷新时间
	/**
	 * Accumulates themes across pages; onCreateView replaces it with a new empty list each time it
	 * runs.
	 */
	private List<ThemeLdx> list_themeLdx;

	private CRMyGifView iv_gif_progress;    //动态加载的View
	private LinearLayout ll_showProgress;    // 进度条布局
	private LinearLayout ll_empty;    //没有数据的布局文件
	private FrameLayout fl_main;
	private ImageView iv_banner,iv_background;
	private XListView xlistView;
	private LdxRecommendAdapter adapter = null;
	private Button btn_top;
	private RelativeLayout rl_top;
	/**
	 * The values go into a Bundle rather than fields so that onCreate can read them back when the
	 * system recreates the fragment.
	 */
	public static LdxActivitiesFragment newInstance(String queryType,
			String topLabelId, String queryThemeType, String hdBannerImg,
			String hdBackgroundImg,String hdRank) {
		LdxActivitiesFragment fragment = new LdxActivitiesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("queryType", queryType);
		bundle.putString("topLabelId", topLabelId);
		bundle.putString("queryThemeType", queryThemeType);
		bundle.putString("hdBannerImg", hdBannerImg);
		bundle.putString("hdBackgroundImg", hdBackgroundImg);
		bundle.putString("hdRank", hdRank);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys must match those written in newInstance; getArguments() has values only for
		// instances built there.
		queryType = getArguments().getString("queryType");
		topLabelId = getArguments().getString("topLabelId");
		queryThemeType = getArguments().getString("queryThemeType");
		hdBannerImg = getArguments().getString("hdBannerImg");
		hdBackgroundImg = getArguments().getString("hdBackgroundImg");
		hdRank = getArguments().getString("hdRank");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		sharePreference = new SharePreferenceUtil(context);
		userInfo = dbService.selectUserInfo();
		list_themeLdx = new ArrayList<ThemeLdx>();
		// The inflated view is kept across view recreation, so initView, its listeners and the
		// list header are set up only once per fragment instance.
		if (activitiesFragment == null) {
			activitiesFragment = inflater.inflate(
					R.layout.activity_fragment_ldx_activities, container, false);
			initView();
		}
		// Each new view restarts at page 1 and reloads from the network.
		pageIndex=1;
		initData();
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) activitiesFragment.getParent();
		if (parent != null) {
			parent.removeView(activitiesFragment);
		}
		return activitiesFragment;
	}

	public void initView() {
		ll_showProgress = (LinearLayout) activitiesFragment
				.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) activitiesFragment
				.findViewById(R.id.iv_gif_progress);
		ll_empty = (LinearLayout) activitiesFragment
				.findViewById(R.id.ll_empty);
		fl_main = (FrameLayout) activitiesFragment.findViewById(R.id.fl_main);
		rl_top = (RelativeLayout) activitiesFragment.findViewById(R.id.rl_top);
		btn_top = (Button) activitiesFragment.findViewById(R.id.btn_top);
		btn_top.setOnClickListener(this);
		iv_background = (ImageView) activitiesFragment
				.findViewById(R.id.iv_background);
		// RGB_565 stores 2 bytes per pixel instead of 4; the same default drawable is shown while
		// loading and on error.
		Picasso.with(context)
				.load(hdBackgroundImg)
				.config(Bitmap.Config.RGB_565)
				.noFade()
				.fit()
				.error(R.drawable.photo_moren_long_icon)
				.placeholder(R.drawable.photo_moren_long_icon)
				.into(iv_background);
		xlistView = (XListView) activitiesFragment.findViewById(R.id.xlistview);
		xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xlistView.setSelector(R.color.transparent);
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);//加载更多功能
		// The banner is a list header, so it scrolls away together with the themes.
		View headView = LayoutInflater.from(context).inflate(
				R.layout.activity_fragment_ldx_activities_top, null);
		xlistView.addHeaderView(headView);
		iv_banner = (ImageView) headView.findViewById(R.id.iv_banner);
		Picasso.with(context)
				.load(hdBannerImg)
				.config(Bitmap.Config.RGB_565)
				.noFade()
				.fit()
				.error(R.drawable.photo_list_moren_icon)
				.placeholder(R.drawable.photo_list_moren_icon)
				.into(iv_banner);
	}
	private void initData() {
		// Without a network nothing is requested and the progress layout stays hidden.
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}
		ll_showProgress.setVisibility(View.VISIBLE);
		fl_main.setVisibility(View.GONE);
		ll_empty.setVisibility(View.GONE);
		iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);// 设置gif图片源
		iv_gif_progress.setPaused(false);
		// The reply comes back asynchronously as a Message on handler_more.
		netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex,
				pageSize, queryThemeType, queryType, topLabelId, handler_more);
	}

	@Override
	public void onLoadMore() {
		// Example: with totalPages 3 and pageIndex 2, page 3 is requested; at pageIndex 3 the
		// footer shows that no more pages exist.
		if (pageIndex < totalPages) {
			pageIndex++;
			showData();
			// This runs right after the request is sent, not after the reply, so the load-more
			// spinner stops before the page arrives.
			onLoad();
		} else {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.showFootNull();
		}
	}
	private void onLoad() {
		// The header shows the time stored by the previous call, or 刚刚 on first use; the current
		// time is saved afterwards for the next pull.
		ldxthreebgtime = sharePreference.getString("ldxthreebg_time", "刚刚");
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime("" + ldxthreebgtime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("ldxthreebg_time", time);
	}
	@Override
	public void onRefresh() {
		// Clearing first makes the new page 1 replace the list instead of being appended to it in
		// handler_more.
		list_themeLdx.clear();
		pageIndex = 1;
		initData();
		onLoad();
	}
	public void showData() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			// Undoes the increment made in onLoadMore, so the same page is asked for again next
			// time.
			rollBackPage();
			return;
		} else {
			netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex,
					pageSize, queryThemeType, queryType, topLabelId,
					handler_more);
		}
	}

	/** Steps pageIndex back after a later page was not loaded, so the next pull requests it again. */
	private void rollBackPage() {
		// The floor at 1 keeps a failed first-page load from leaving pageIndex at 0.
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs the
	 * fragment.
	 */
	public Handler handler_more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The GIF is left playing only by initData, so this hides the progress layout on the
			// first reply and is skipped for later pages.
			if (!iv_gif_progress.isPaused()) {    //isPaused:判断当前GIF是否暂停播放
				iv_gif_progress.setPaused(true);   //setPaused:设置是否暂停播放  true为暂停
				ll_showProgress.setVisibility(View.GONE);
			}
			GeneralDialogView.closeProgress();   //关闭加载进度框
			// A reply that arrives after the network dropped is discarded and the page is stepped
			// back.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				rollBackPage();
				return;
			}
			switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取数据失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						rollBackPage();
						return;
					}
					if (res.getCode().equals("200")) {
						String data = res.getData();
						try {
							JSONObject jobj = new JSONObject(data);
							// optInt gives 0 when totalPages is missing, while getJSONArray throws
							// if themeList is missing, which sends control to the catch below.
							totalPages = jobj.optInt("totalPages");
							JSONArray jarr = jobj.getJSONArray("themeList");
							if (jarr.length() > 0) {
								fl_main.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jsonObject = jarr.getJSONObject(i);
									ThemeLdx themeLdx = new ThemeLdx();
									themeLdx.setId(jsonObject.optString("id"));
									themeLdx.setThemeName(jsonObject
											.optString("themeName"));
									themeLdx.setAddress(jsonObject
											.optString("address"));
									themeLdx.setPrice(jsonObject.optString("price"));
									themeLdx.setBuyTimes(jsonObject.optInt("buyTimes"));
									themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
									themeLdx.setIsDownload(jsonObject
											.optString("isDownload"));
									themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
									themeLdx.setDescription(jsonObject.optString("description"));
									themeLdx.setType(jsonObject
											.optInt("type"));
									themeLdx.setDiscountFlag(jsonObject
											.optString("discount_flag"));
									themeLdx.setThemeDiscount(jsonObject
											.optString("theme_discount"));
									themeLdx.setLookNum(jsonObject.optInt("lookNum"));
									themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));
									themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));
									themeLdx.setNickName(jsonObject.optString("nickName"));
									themeLdx.setSysModel(jsonObject.optString("sysModel"));
									// Items are appended, so after pages 1 and 2 of nine themes
									// each the list holds 18 themes.
									list_themeLdx.add(themeLdx);
								}
								// The adapter is built once; after that it is handed the full
								// accumulated list and told to redraw.
								if (adapter == null) {

									adapter = new LdxRecommendAdapter(context, LdxActivitiesFragment.this);
									adapter.freshDataList(list_themeLdx, queryThemeType);
									xlistView.setAdapter(adapter);
								} else {
									adapter.freshDataList(list_themeLdx,queryThemeType);
									adapter.notifyDataSetChanged();
								}
								// With only one page in total there is nothing more to load, so
								// the end footer is shown at once.
								if(totalPages==1){
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
									xlistView.showFootNull();
								}else{
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
								}
							} else {
								// An empty page with nothing loaded yet shows the empty layout;
								// after earlier pages it only marks the end of the list.
								if(list_themeLdx==null||list_themeLdx.size()<=0){
									fl_main.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
								}else{
									fl_main.setVisibility(View.VISIBLE);
									ll_empty.setVisibility(View.GONE);
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
									xlistView.showFootNull();
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							rollBackPage();
						}

					} else {
						// Codes other than 200 show the server's own message text.
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
						rollBackPage();
					}
					break;
				// Codes 1 to 3 show a toast and step the page back. The list and footer are not changed.
				case 1:
					Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					rollBackPage();
					break;
				case 2:
					Toast.makeText(context, "获取数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					rollBackPage();
					break;
				case 3:
					Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					rollBackPage();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top:
				xlistView.smoothScrollToPosition(0);
				break;
			case R.id.iv_left_full:
			case R.id.iv_center_full:
			case R.id.iv_right_full:
				// The tapped view's tag must be an Integer position into list_themeLdx.
				int position_fullbg = (Integer) v.getTag();
				// Covers a tap arriving while the list is empty, for example just after onRefresh
				// cleared it.
				if (list_themeLdx == null || list_themeLdx.size() == 0) {
					showException();
					return;
				}
				// Full, half and video tiles each open their own detail activity, and each passes
				// themeId plus the flag ldx.
				Intent intent = new Intent(context,
						LdxDetailFullBgActivity.class);
				intent.putExtra("themeId", list_themeLdx.get(position_fullbg)
						.getId());
				intent.putExtra("flag", "ldx");
				startActivity(intent);
				break;
			case R.id.iv_left_half:
			case R.id.iv_right_half:
				int position = (Integer) v.getTag();
				if (list_themeLdx == null || list_themeLdx.size() == 0) {
					showException();
					return;
				}
				Intent i = new Intent(context, LdxDetailHalfBgActivity.class);
				i.putExtra("themeId", list_themeLdx.get(position)
						.getId());
				i.putExtra("flag", "ldx");
				startActivity(i);
				break;
			case R.id.rl_left_video:
			case R.id.rl_right_video:
				int position_video = (Integer) v.getTag();
				if (list_themeLdx == null || list_themeLdx.size() == 0) {
					showException();
					return;
				}
				Intent intent_video = new Intent(context,
						LdxDetailVideoActivity.class);
				intent_video.putExtra("themeId", list_themeLdx.get(position_video)
						.getId());
				intent_video.putExtra("flag", "ldx");
				startActivity(intent_video);
				break;
			default:
				break;
		}

	}

	/**
	 * Shows exactly one toast, telling a missing network apart from any other data problem.
	 */
	public void showException() {
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
		return;
	}
}
