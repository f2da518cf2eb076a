/*
 * Shows a paged, pull-to-refresh list of themes fetched from the network, switchable by tab taps
 * between three categories: full background, half background and video. Each request goes through
 * NetManager.doLdxCommingShowByPage with the current page, the category code in queryThemeType and
 * the queryType passed in through newInstance. Replies arrive on a Handler made by currentReply,
 * which forwards to handler_more only the replies of the latest page-1 generation. handler_more
 * parses the JSON, appends ThemeLdx items to the shared list_themeLdx, creates or refreshes the
 * adapter for the active category, and rolls pageIndex back when a page fails.
 */
package com.yl.signature.activity.ldx;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.adapter.LdxFullBgThreeAdapter;
import com.yl.signature.adapter.LdxHalfBackgroundAdapter;
import com.yl.signature.adapter.LdxVideoAdapter;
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

/**
 * Serves as its own click listener for the tabs, the back-to-top button and the adapters' item
 * views, since the adapters are built with this fragment. It is also the XListView listener for
 * pull-down refresh and pull-up load-more.
 */
public class LdxNewHotFragment extends Fragment implements View.OnClickListener,
        XListView.IXListViewListener{
    private LinearLayout ll_showProgress;// 正在加载中界面
    private CRMyGifView iv_gif_progress;// 正在加载中界面

    /**
     * Holds the back-to-top button; made visible only when a reply brings at least one theme.
     */
    private RelativeLayout rl_top;// 悬浮按钮
    /**
     * Shown only when a reply has an empty themeList and nothing has been loaded at all.
     */
    private LinearLayout ll_empty;// 空白对象
    private Button btn_top;// 返回顶部按钮

    private XListView xlistview;

    private Context context;
    private DBService dbService;
    private SharePreferenceUtil sharePreference;
    private UserInfo userInfo = null;
    private NetManager netManager = null;

    private TextView tv_full_background;
    private View view_full_background_line;
    private TextView tv_half_background;
    private View view_half_background_line;
    private TextView tv_video;
    private View view_video_line;

    /**
     * Root view, inflated once and kept across onCreateView calls, so the references found by
     * initView stay valid when the view is created again.
     */
    private View newhotFragment = null;
    /**
     * Category code sent with each request and used by handler_more to pick the adapter: onClick
     * sets "1" for full background, "2" for half background and "3" for video. The default "2"
     * matches the half-background tab.
     */
    private String queryThemeType = "2";// 所有显示页面的类别标识
    /**
     * The default is replaced in onCreate by the value stored by newInstance.
     */
    private String queryType = "7";

    /**
     * 1-based page number. onLoadMore raises it before requesting, and it is lowered again when
     * that request fails.
     */
    private int pageIndex = 1;// 所有页面请求数据时当前的页码
    private String pageSize = "12";

    /**
     * Taken from every successful reply; while it is still 0 before the first reply, onLoadMore
     * only shows the end footer.
     */
    private int totalPages = 0;// 总页数，用于判断是否继续上拉加载更多

    private String ldxNewHottime = "";// 上次刷新时间

    private LdxHalfBackgroundAdapter half_adapter = null;
    private LdxVideoAdapter video_adapter = null;
    private LdxFullBgThreeAdapter fullthree_adapter = null;

    /**
     * Collects the items of every loaded page in order, so the index tagged on an item view points
     * into it. It is cleared by refresh and by each tab switch.
     */
    private List<ThemeLdx> list_themeLdx;

    /**
     * Stores queryType in the fragment arguments. onCreate reads it back with getArguments(), so
     * the fragment must be created here or given these arguments in some other way.
     */
    public static LdxNewHotFragment newInstance(String queryType) {
        LdxNewHotFragment fragment = new LdxNewHotFragment();

        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryType = getArguments().getString("queryType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        sharePreference = new SharePreferenceUtil(context);

        // The user read here supplies the user id for every request made by initData and showData.
        userInfo = dbService.selectUserInfo();

        // A new empty list each time the view is created, because the first page is requested
        // again just below.
        list_themeLdx = new ArrayList<ThemeLdx>();

        // 避免重复实例化
        if (newhotFragment == null) {
            newhotFragment = inflater.inflate(R.layout.activity_fragment_ldx_newhot,
                    container, false);
            initView();
        }
        // Restarts paging at the first page so that currentReply opens a new generation. onLoad
        // then ends any pull state and updates the refresh label.
        pageIndex = 1;
        initData();
        onLoad();

        // 从原父布局中移除，避免重复添加
        ViewGroup parent = (ViewGroup) newhotFragment.getParent();
        if (parent != null) {
            parent.removeView(newhotFragment);
        }

        return newhotFragment;
    }

    private void initView() {
        ll_showProgress = (LinearLayout) newhotFragment.findViewById(R.id.ll_showProgress);
        iv_gif_progress = (CRMyGifView) newhotFragment.findViewById(R.id.iv_gif_progress);

        rl_top = (RelativeLayout) newhotFragment.findViewById(R.id.rl_top);
        ll_empty = (LinearLayout) newhotFragment.findViewById(R.id.ll_empty);
        btn_top = (Button) newhotFragment.findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);

        xlistview = (XListView) newhotFragment.findViewById(R.id.xlistview);
        xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        xlistview.setSelector(R.color.transparent);// 设置ListView的item选中时颜色为透明色
        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);// 打开上拉加载功能

        tv_half_background = (TextView) newhotFragment.findViewById(R.id.tv_half_background);
        tv_half_background.setOnClickListener(this);
        view_half_background_line = newhotFragment.findViewById(R.id.view_half_background_line);

        tv_full_background = (TextView) newhotFragment.findViewById(R.id.tv_full_background);
        tv_full_background.setOnClickListener(this);
        view_full_background_line = newhotFragment.findViewById(R.id.view_full_background_line);

        tv_video = (TextView) newhotFragment.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        view_video_line = newhotFragment.findViewById(R.id.view_video_line);
    }

    // 上拉加载触发事件
    @Override
    public void onLoadMore() {
        // 上拉加载数据；先判断目前(下一页)是否超过了总页数
        if (pageIndex < totalPages) {
            pageIndex++;
            showData();
            onLoad();
        } else {
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            xlistview.showFootNull();
        }
    }

    /* 结束刷新/加载状态，并记录刷新时间 */
    private void onLoad() {
        // Shows the time stored by the previous call, or "刚刚" the first time, and then stores the
        // current time. The label therefore shows when the last refresh happened. The pull states
        // end at once here, without waiting for the reply.
        ldxNewHottime = sharePreference.getString("ldxnewhot_time", "刚刚");
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime("" + ldxNewHottime);
        // 标示刷新后更新数据的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new java.util.Date());
        sharePreference.putString("ldxnewhot_time", time);
    }


    // 下拉刷新触发事件
    @Override
    public void onRefresh() {
        // Clears the items and notifies every existing adapter first, so the old rows disappear
        // before the new first page arrives.
        list_themeLdx.clear();
        if (fullthree_adapter != null) fullthree_adapter.notifyDataSetChanged();
        if (half_adapter != null) half_adapter.notifyDataSetChanged();
        if (video_adapter != null) video_adapter.notifyDataSetChanged();
        // Page 1 makes currentReply start a new generation, so late replies to earlier pages are
        // dropped.
        pageIndex = 1;
        initData();
        onLoad();
    }

    /**
     * Shows the loading animation and hides the top and empty views before asking for the page in
     * pageIndex. handler_more hides the animation on the first reply. When offline, only a toast
     * is shown and no request is made.
     */
    public void initData() {
        // 判断是否有网络异常，根据之前先判断网络是否联通的
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        } else {
            ll_showProgress.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);

            iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
            iv_gif_progress.setPaused(false);

            netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex, pageSize, queryThemeType, queryType, "", currentReply());
        }
    }

    /**
     * Requests pageIndex without the loading overlay; used by load-more and by tab switches.
     */
    public void showData() {
        // 判断是否有网络异常，根据之前先判断网络是否联通的
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            // Undoes the increment made by onLoadMore when offline. Example: pageIndex 4 goes back
            // to 3, so the next pull-up asks for page 4 again.
            if (pageIndex > 1) pageIndex--;
        } else {
            // 针对改变背景时，显示数据加载
            netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex, pageSize, queryThemeType, queryType, "", currentReply());
        }
    }


    private int themeGeneration = 0;  //每次请求第1页时递增，旧批次的迟到回复将被忽略

    /** Hands on to handler_more only the replies of the latest list: a page-1 request starts a new one. */
    private Handler currentReply() {
        if (pageIndex == 1) {
            themeGeneration++;
        }
        // Each Handler captures a snapshot of the generation at request time and compares it with
        // the field when its reply arrives. Example: a tab switch moves the field from 4 to 5, so
        // a late reply to a request made at 4 is ignored. Load-more requests share the generation
        // of their list.
        final int generation = themeGeneration;
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A dropped reply never reaches handler_more, so it neither appends items nor
                // lowers pageIndex.
                if (generation == themeGeneration) {
                    handler_more.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Receives a reply directly from a currentReply Handler, which calls handleMessage itself
     * without posting a message. It runs on that Handler's thread, and all parsing and view
     * updates happen here.
     */
    public Handler handler_more = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the first reply after initData has to stop the animation; later replies find it
            // already paused.
            if (!iv_gif_progress.isPaused()) {
                iv_gif_progress.setPaused(true);
                ll_showProgress.setVisibility(View.GONE);
            }
            // Becomes true only when a "200" reply has been parsed without a JSONException. It
            // decides the page rollback at the end.
            boolean loaded = false;

            // Network state is checked again when the reply arrives; if offline, the reply is
            // dropped and counts as a failure.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                // Code 0 carries a Result in msg.obj. Codes 1 to 3 are failures and differ only in
                // their toast text.
                switch (msg.what) {
                    case 0:
                        // 发送主题列表的请求成功
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // The status code is compared as the string "200"; any other code
                            // shows the server's own message.
                            if (res.getCode().equals("200")) {
                                // 请求数据成功
                                String data = res.getData();
                                try {
                                    JSONObject jobj = new JSONObject(data);

                                    // optInt gives 0 when the field is absent, which stops any
                                    // further load-more.
                                    totalPages = jobj.optInt("totalPages");
                                    // getJSONArray throws when themeList is missing. The catch
                                    // below then leaves loaded false, so the page is rolled back.
                                    JSONArray jarr = jobj.getJSONArray("themeList");
                                    // 有返回数据
                                    if (jarr.length() > 0) {
                                        rl_top.setVisibility(View.VISIBLE);
                                        ll_empty.setVisibility(View.GONE);

                                        // Each entry becomes one ThemeLdx added after the items of
                                        // earlier pages. Missing fields become "" through
                                        // optString and 0 through optInt.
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

                                            list_themeLdx.add(themeLdx);
                                        }
                                        // After a tab switch the matching adapter is null, so the
                                        // first reply builds a new one and sets it on the list,
                                        // replacing the previous category's adapter. Later pages
                                        // only pass in the list again and notify.
                                        if (queryThemeType.equals("1")) {
                                            if (fullthree_adapter == null) {
                                                fullthree_adapter = new LdxFullBgThreeAdapter(context,LdxNewHotFragment.this);
                                                fullthree_adapter.freshDataList(list_themeLdx);
                                                xlistview.setAdapter(fullthree_adapter);
                                            } else {
                                                fullthree_adapter.freshDataList(list_themeLdx);
                                                fullthree_adapter.notifyDataSetChanged();
                                            }
                                        } else if (queryThemeType.equals("2")) {
                                            if (half_adapter == null) {
                                                half_adapter = new LdxHalfBackgroundAdapter(context,LdxNewHotFragment.this);
                                                half_adapter.freshDataList(list_themeLdx);
                                                xlistview.setAdapter(half_adapter);
                                            } else {
                                                half_adapter.freshDataList(list_themeLdx);
                                                half_adapter.notifyDataSetChanged();
                                            }
                                        } else if (queryThemeType.equals("3")) {
                                            if (video_adapter == null) {
                                                video_adapter = new LdxVideoAdapter(context, LdxNewHotFragment.this);
                                                video_adapter.freshDataList(list_themeLdx);
                                                xlistview.setAdapter(video_adapter);
                                            } else {
                                                video_adapter.freshDataList(list_themeLdx);
                                                video_adapter.notifyDataSetChanged();
                                            }
                                        }
                                        // A single page means there is nothing more to load, so
                                        // the end footer is shown at once.
                                        if (totalPages == 1) {
                                            xlistview.stopRefresh();
                                            xlistview.stopLoadMore();
                                            xlistview.showFootNull();
                                        } else {
                                            xlistview.stopRefresh();
                                            xlistview.stopLoadMore();
                                        }
                                    } else {
                                        // An empty page after earlier pages keeps the rows already
                                        // shown. The empty view appears only when no items were
                                        // loaded at all.
                                        if (fullthree_adapter != null) fullthree_adapter.notifyDataSetChanged();
                                        if (half_adapter != null) half_adapter.notifyDataSetChanged();
                                        if (video_adapter != null) video_adapter.notifyDataSetChanged();
                                        if (list_themeLdx == null || list_themeLdx.size() == 0) {
                                            // 没有数据提示文案展示
                                            rl_top.setVisibility(View.GONE);
                                            ll_empty.setVisibility(View.VISIBLE);
                                        }
                                        xlistview.stopRefresh();
                                        xlistview.stopLoadMore();
                                        xlistview.showFootNull();
                                    }
                                    // Also reached when the reply's list is empty, so an empty
                                    // page is not rolled back.
                                    loaded = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        // 数据异常
                        Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 请求接口失效，请检查网络后再试
                        Toast.makeText(context, "获取数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // 请求错误
                        Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Page 1 is never lowered. Example: a load-more to page 3 that fails sets pageIndex
            // back to 2, so the next pull-up asks for page 3 again.
            if (!loaded && pageIndex > 1) {
                pageIndex--;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回顶部
            case R.id.btn_top:
                xlistview.smoothScrollToPosition(0);
                break;
            // 半景
            case R.id.tv_half_background:
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Highlights the tab and then resets the paging state, the list and this
                    // category's adapter. Because pageIndex is 1, the request starts a new
                    // generation and any late reply from the previous tab is ignored.
                    showHalfBackground();
                    totalPages = 0;
                    list_themeLdx.clear();
                    half_adapter = null;

                    pageIndex = 1;
                    queryThemeType = "2";
                    if (!NetHelp.isNetWorkAvailable(context) && half_adapter != null) {
                        half_adapter.freshDataList(list_themeLdx);
                        half_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            // 全景
            case R.id.tv_full_background:
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Same reset as the half-background tab, switching to category "1" and the
                    // three-per-row full-background adapter.
                    showFullBackground();
                    totalPages = 0;
                    list_themeLdx.clear();
                    fullthree_adapter = null;

                    pageIndex = 1;
                    queryThemeType = "1";
                    if (!NetHelp.isNetWorkAvailable(context) && fullthree_adapter != null) {
                        fullthree_adapter.freshDataList(list_themeLdx);
                        fullthree_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            // 视频
            case R.id.tv_video:
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Same reset as the other tabs, switching to category "3" and the video
                    // adapter.
                    showVideo();
                    totalPages = 0;
                    list_themeLdx.clear();
                    video_adapter = null;

                    pageIndex = 1;
                    queryThemeType = "3";
                    if (!NetHelp.isNetWorkAvailable(context) && video_adapter != null) {
                        video_adapter.freshDataList(list_themeLdx);
                        video_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            case R.id.iv_left_full:
            case R.id.iv_center_full:
            case R.id.iv_right_full:
                // The tag of the tapped view must be an Integer index into list_themeLdx. The
                // theme id at that index is passed to the detail screen together with the flag
                // "ldx".
                int position_fullbg = (Integer) v.getTag();
                if (list_themeLdx == null || list_themeLdx.size() == 0) {
                    // With no items loaded, a toast is shown instead of opening a detail screen.
                    showException();
                } else {
                    Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }
                break;
            case R.id.iv_left_half:
            case R.id.iv_right_half:
                // Same index lookup as for full backgrounds, but it opens the half-background
                // detail screen.
                int position = (Integer) v.getTag();
                if (list_themeLdx == null || list_themeLdx.size() == 0) {
                    showException();
                } else {
                    Intent intent = new Intent(context, LdxDetailHalfBgActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(position).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }
                break;
            case R.id.rl_left_video:
            case R.id.rl_right_video:
                // Same index lookup, opening the video detail screen.
                int position_video = (Integer) v.getTag();
                if (list_themeLdx == null || list_themeLdx.size() == 0) {
                    showException();
                } else {
                    Intent intent = new Intent(context, LdxDetailVideoActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(position_video).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tells the user apart whether the failure came from a lost connection or from a data problem.
     */
    public void showException() {
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The chosen tab gets black text and a visible underline; the other two get grey text and an
     * underline set to INVISIBLE, which keeps its space so the tabs do not shift.
     */
    public void showHalfBackground() {
        tv_half_background.setTextColor(Color.parseColor("#000000"));
        view_half_background_line.setVisibility(View.VISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Same highlighting as showHalfBackground, with the full-background tab selected.
     */
    public void showFullBackground() {
        tv_full_background.setTextColor(Color.parseColor("#000000"));
        view_full_background_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Same highlighting as showHalfBackground, with the video tab selected.
     */
    public void showVideo() {
        tv_video.setTextColor(Color.parseColor("#000000"));
        view_video_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
    }
}
