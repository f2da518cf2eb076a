/*
 * Shows a paged list of themes for one second-level label and lets the user open a theme's detail
 * screen. showData asks NetManager for page pageIndex, and the reply arrives on
 * handler_secondLabel. The handler parses the page, appends it to list_themeLdx and shows it
 * through the single adapter that themeType picks. Pull-to-refresh, the reload button and
 * load-more change pageIndex before calling showData again. The handler lowers pageIndex again
 * when a later page fails, so pageIndex, totalPages and list_themeLdx are state that all of these
 * paths share.
 */
package com.yl.signature.activity.ldx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.signature.R;
import com.yl.signature.adapter.LdxFullBgThreeAdapter;
import com.yl.signature.adapter.LdxHalfBackgroundAdapter;
import com.yl.signature.adapter.LdxVideoAdapter;
import com.yl.signature.app.APP;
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
 * Function: 类别二级标签
 */
public class LdxThemeListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * The activity itself, used for toasts, intents, network checks and as the adapters' context.
     */
    private Context context;
    private LinearLayout ll_app_back;
    private TextView tv_title;
    private RelativeLayout rl_theme;
    private LinearLayout ll_empty;
    private LinearLayout ll_network;
    private TextView tv_reload;
    private XListView xlistview;
    private SharePreferenceUtil sharePreference;
    private NetManager netManager = null;
    private DBService dbService = null;
    private UserInfo userInfo = null;

    /**
     * Set from the launching Intent's extras in onCreate; labelName picks the title and themeType
     * picks which adapter renders the rows.
     */
    private String labelId = "";
    /**
     * Sent unchanged with every page request; nothing in this activity changes it.
     */
    private String queryType = "1";
    private String themeType = "";// 主题使用类型(1:全面屏,2:半屏,3:视频)
    private String labelName = "";

    /**
     * One-based number of the page last requested; onLoadMore raises it, refresh and reload reset
     * it to 1, and the handler lowers it when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Kept as a String because the request method takes it in that form; each page asks for 12
     * themes.
     */
    private String pageSize = "12";
    /**
     * Taken from the latest parsed response and 0 before any arrives, so onLoadMore cannot advance
     * until a first page has loaded.
     */
    private int totalPages = 0;
    /**
     * Holds every page loaded so far in display order; onClick uses its positions to find the
     * tapped theme.
     */
    private List<ThemeLdx> list_themeLdx;
    /**
     * Last-refresh text read back from preferences and shown in the list header.
     */
    private String ldxlikenewtime = "";

    /**
     * Built lazily on the first non-empty page; only the one matching themeType is ever created.
     */
    private LdxHalfBackgroundAdapter half_adapter = null;
    private LdxVideoAdapter video_adapter = null;
    private LdxFullBgThreeAdapter fullthree_adapter = null;

    /**
     * Extras are read before initView because initView needs labelName for the title. onLoad runs
     * right after the asynchronous request starts, so it does not wait for data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldx_theme_list);
        APP.getInstance().addActivity(this);
        context = this;
        netManager = new NetManager();
        dbService = new DBService(context);
        sharePreference = new SharePreferenceUtil(context);
        userInfo = dbService.selectUserInfo();
        list_themeLdx = new ArrayList<ThemeLdx>();
        labelId = getIntent().getStringExtra("labelId");
        labelName = getIntent().getStringExtra("labelName");
        themeType = getIntent().getStringExtra("themeType");
        initView();
        showData();
        onLoad();
    }

    private void initView() {
        rl_theme = (RelativeLayout) findViewById(R.id.rl_theme);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // An empty labelName falls back to the generic title "主题".
        if (!labelName.equals("")) {
            tv_title.setText("" + labelName);
        } else {
            tv_title.setText("主题");
        }

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_network = (LinearLayout) findViewById(R.id.ll_network);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Turns off the over-scroll glow; the transparent selector hides the row press highlight.
        xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);// 设置滑动有无阴影
        xlistview.setSelector(R.color.transparent);
        xlistview.setXListViewListener(this);
        // Keeps the load-more footer on so onLoadMore can be triggered.
        xlistview.setPullLoadEnable(true);
    }

    /**
     * With no network it only shows the offline panel and sends no request, so no handler message
     * follows.
     */
    private void showData() {
        if (!NetHelp.isNetWorkAvailable(context)) {
            showNoNework();
        } else {
            netManager.doLdxCommingShowByPageSecondLabel(labelId, queryType, pageIndex, pageSize, themeType,
                    handler_secondLabel);
        }
    }

    /**
     * Example: with totalPages 3 and pageIndex 1, page 2 is requested; at pageIndex 3 nothing is
     * requested and the footer shows that no more data exists.
     */
    @Override
    public void onLoadMore() {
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

    /**
     * Shows the time stored by the previous call, or "刚刚" on first use, then stores the current
     * time for the next one. The header label therefore always lags one load behind.
     */
    private void onLoad() {
        ldxlikenewtime = sharePreference.getString("ldxlikenew_time", "刚刚");
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime("" + ldxlikenewtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString("ldxlikenew_time", time);
    }

    /**
     * The list is cleared and the adapters are told before the request is sent, so stale rows
     * vanish at once instead of staying until page 1 returns.
     */
    @Override
    public void onRefresh() {
        list_themeLdx.clear();
        if (fullthree_adapter != null) fullthree_adapter.notifyDataSetChanged();
        if (half_adapter != null) half_adapter.notifyDataSetChanged();
        if (video_adapter != null) video_adapter.notifyDataSetChanged();
        pageIndex = 1;
        showData();
        onLoad();
    }

    /**
     * Handles the back button, the reload button and the item views whose click listener is this
     * activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_back:
                finish();
                break;
            case R.id.iv_left_full:
            case R.id.iv_center_full:
            case R.id.iv_right_full:
                // The clicked view's tag is cast to Integer and used as an index into
                // list_themeLdx, so it must be a valid position in that list.
                int position_fullbg = (Integer) view.getTag();
                Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
                break;
            case R.id.iv_left_half:
            case R.id.iv_right_half:
                // Same tag-as-index lookup as the full-screen case, opening the half-screen detail
                // screen.
                int position = (Integer) view.getTag();
                Intent intent2 = new Intent(context, LdxDetailHalfBgActivity.class);
                intent2.putExtra("themeId", list_themeLdx.get(position).getId());
                intent2.putExtra("flag", "ldx");
                context.startActivity(intent2);
                break;
            case R.id.rl_left_video:
            case R.id.rl_right_video:
                // Same lookup again, opening the video detail screen.
                int position_video = (Integer) view.getTag();
                Intent intent3 = new Intent(context, LdxDetailVideoActivity.class);
                intent3.putExtra("themeId", list_themeLdx.get(position_video).getId());
                intent3.putExtra("flag", "ldx");
                context.startActivity(intent3);
                break;
            // Restarts from page 1 like onRefresh, but does not notify the adapters before the
            // request.
            case R.id.tv_reload:
                list_themeLdx.clear();
                pageIndex = 1;
                showData();
                onLoad();
                break;
        }
    }

    /**
     * The three show methods make exactly one of the list, empty and offline panels visible.
     */
    private void showNoNework() {
        rl_theme.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        ll_network.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        rl_theme.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
        ll_network.setVisibility(View.GONE);
    }

    private void showThemeData() {
        rl_theme.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);
        ll_network.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * messages run on the UI thread and may touch views. Network is checked again first; if it has
     * dropped, the offline panel is shown whatever the message says.
     */
    public Handler handler_secondLabel = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Becomes true only when a "200" reply parses without a JSONException; otherwise the
            // page number is lowered at the end.
            boolean loaded = false;
            if (!NetHelp.isNetWorkAvailable(context)) {
                showNoNework();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        // A null result is treated like lost connectivity.
                        if (res == null) {
                            showNoNework();
                        } else {
                            if (res.getCode().equals("200")) {
                                String data = res.getData();
                                try {
                                    JSONObject jobj = new JSONObject(data);
                                    // optInt gives 0 when "totalPages" is missing.
                                    totalPages = jobj.optInt("totalPages");
                                    // getJSONArray throws when "themeList" is absent; the catch
                                    // below then leaves loaded false.
                                    JSONArray jarr = jobj.getJSONArray("themeList");
                                    if (jarr.length() > 0) {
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
                                            // Each page is appended, not replaced, so later pages
                                            // extend the rows already shown.
                                            list_themeLdx.add(themeLdx);
                                        }
                                        if (list_themeLdx.size() > 0) {
                                            showThemeData();
                                            // Only "1", "2" and "3" attach an adapter; any other
                                            // themeType shows the list panel with no rows.
                                            if (themeType.equals("1")) {
                                                // On the first page the adapter is created, given
                                                // the list and attached; on later pages the same
                                                // list is handed over again and the adapter is
                                                // notified.
                                                if (fullthree_adapter == null) {
                                                    fullthree_adapter = new LdxFullBgThreeAdapter(context,
                                                            LdxThemeListActivity.this);
                                                    fullthree_adapter.freshDataList(list_themeLdx);
                                                    xlistview.setAdapter(fullthree_adapter);
                                                } else {
                                                    fullthree_adapter.freshDataList(list_themeLdx);
                                                    fullthree_adapter.notifyDataSetChanged();
                                                }
                                            } else if (themeType.equals("2")) {
                                                if (half_adapter == null) {
                                                    half_adapter = new LdxHalfBackgroundAdapter(context,
                                                            LdxThemeListActivity.this);
                                                    half_adapter.freshDataList(list_themeLdx);
                                                    xlistview.setAdapter(half_adapter);
                                                } else {
                                                    half_adapter.freshDataList(list_themeLdx);
                                                    half_adapter.notifyDataSetChanged();
                                                }
                                            } else if (themeType.equals("3")) {
                                                if (video_adapter == null) {
                                                    video_adapter = new LdxVideoAdapter(context,
                                                            LdxThemeListActivity.this);
                                                    video_adapter.freshDataList(list_themeLdx);
                                                    xlistview.setAdapter(video_adapter);
                                                } else {
                                                    video_adapter.freshDataList(list_themeLdx);
                                                    video_adapter.notifyDataSetChanged();
                                                }
                                            }
                                            // When there is only one page, the footer shows at
                                            // once that there is no more; otherwise it stays ready
                                            // for load-more.
                                            if (totalPages == 1) {
                                                xlistview.stopRefresh();
                                                xlistview.stopLoadMore();
                                                xlistview.showFootNull();
                                            } else {
                                                xlistview.stopRefresh();
                                                xlistview.stopLoadMore();
                                            }
                                        } else {
                                            showEmpty();
                                        }
                                    } else {
                                        // An empty page after earlier pages keeps those rows and
                                        // marks the end; an empty first page shows the empty
                                        // panel.
                                        if (list_themeLdx != null && list_themeLdx.size() > 0) {
                                            showThemeData();
                                            xlistview.stopRefresh();
                                            xlistview.stopLoadMore();
                                            xlistview.showFootNull();
                                        } else {
                                            showEmpty();
                                        }
                                    }
                                    // An empty themeList still counts as loaded, so pageIndex is
                                    // not lowered for it.
                                    loaded = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-200 code shows the server's message, and loaded stays
                                // false.
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        // Codes 1 and 3 show the same retry-later text; code 2 also asks the user
                        // to check the network.
                        Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "获取最新数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取最新数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Example: if page 3 fails, pageIndex drops to 2, so the next load-more asks for page
            // 3 again. Page 1 is never lowered.
            if (!loaded && pageIndex > 1) {
                pageIndex--;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu Mobstat's onResume and onPause are called as a pair so the page's visit time is
        // recorded.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so APP no longer holds this finished activity.
        APP.getInstance().removeActivity(this);
    }

}
