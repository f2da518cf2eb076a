/*
 * Shows a paged list of themes in a pull-to-refresh XListView, requesting pages through NetManager
 * with the three filter strings given to newInstance. onCreateView and onRefresh reset to page 1
 * and call initData, while onLoadMore advances pageIndex and calls showData. Both paths send the
 * request with handler_more as the callback. handler_more parses each reply, appends themes to
 * list_themeLdx, binds or refreshes the adapter, and switches between the empty view and the top
 * button. Every failed load calls rollBackPage so pageIndex matches the last page actually loaded,
 * and tapping an item opens LdxDetailFullBgActivity for the theme at that position.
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
import com.yl.signature.adapter.LdxFullBgThreeAdapter;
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

/**
 * 来电秀三全图
 */

public class LdxThreeBgFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private Context context;
    private DBService dbService;
    private NetManager netManager = null;
    private UserInfo userInfo = null;
    //显示进度条
    private LinearLayout ll_showProgress;
    private CRMyGifView iv_gif_progress;
    //空数据
    private LinearLayout ll_empty;
    private RelativeLayout rl_top;
    private Button btn_top;//回到顶部按钮

    /**
     * Root view inflated once and kept across onCreateView calls; the same view is returned each
     * time after being detached from any previous parent.
     */
    private View threeBgFragment = null;
    /**
     * Filter values copied from the arguments in onCreate and sent unchanged with every page
     * request.
     */
    private String queryType = "";
    private String topLabelId = "";

    private XListView xlistView;
    private String queryThemeType = "";
    //分页
    private int pageIndex = 1;
    /**
     * Sent as the page size of each request, as a string because doLdxCommingShowByPage takes it
     * that way.
     */
    private String pageSize = "9";
    /**
     * Page count from the latest successful reply; while it is 0, before any reply, onLoadMore
     * stops at once without a request.
     */
    private int totalPages = 0;
    /**
     * Last refresh time read from preferences in onLoad and shown as the header's refresh label.
     */
    private String ldxthreebgtime = "";
    //缓存
    private SharePreferenceUtil sharePreference;

    /**
     * All themes loaded so far, in page order; replies append to it and only onRefresh or a new
     * onCreateView empties it. Item clicks index into it by position.
     */
    private List<ThemeLdx> list_themeLdx;
    /**
     * Created on the first non-empty reply when queryThemeType is "1", then reused and given the
     * grown list on later replies.
     */
    private LdxFullBgThreeAdapter fullthree_adapter = null;//全景图adapter

    /**
     * Stores the three filters as fragment arguments, which the framework keeps when it recreates
     * the fragment; onCreate reads them back by the same keys.
     */
    public static LdxThreeBgFragment newInstance(String queryType, String topLabelId, String queryThemeType) {
        LdxThreeBgFragment ldxthreeBgFragment = new LdxThreeBgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        bundle.putString("topLabelId", topLabelId);
        bundle.putString("queryThemeType", queryThemeType);
        ldxthreeBgFragment.setArguments(bundle);
        return ldxthreeBgFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in newInstance.
        queryType = getArguments().getString("queryType");
        topLabelId = getArguments().getString("topLabelId");
        queryThemeType = getArguments().getString("queryThemeType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        sharePreference = new SharePreferenceUtil(context);
        // Read on each view creation; its user id goes into every page request.
        userInfo = dbService.selectUserInfo();
        // A fresh list on each view creation, so items from an earlier view are not appended to.
        list_themeLdx = new ArrayList<ThemeLdx>();
        if (threeBgFragment == null) {
            threeBgFragment = inflater.inflate(R.layout.activity_fragment_ldx_threebg, container, false);
        }
        initView();
        // Reset before initData so the first request of a new view is always page 1.
        pageIndex = 1;
        initData();

        // Stops any header or footer animation and stamps the refresh time while the request is
        // still in flight.
        onLoad();
        // The reused root view may still be attached to a container from an earlier creation;
        // returning it attached would make the framework throw when it adds the view again.
        ViewGroup parent = (ViewGroup) threeBgFragment.getParent();
        if (parent != null) {
            parent.removeView(threeBgFragment);
        }
        return threeBgFragment;
    }

    public void initView() {
       /* 进度条*/
        ll_showProgress = (LinearLayout) threeBgFragment.findViewById(R.id.ll_showProgress);
        iv_gif_progress = (CRMyGifView) threeBgFragment.findViewById(R.id.iv_gif_progress);
        ll_empty = (LinearLayout) threeBgFragment.findViewById(R.id.ll_empty);
        rl_top = (RelativeLayout) threeBgFragment.findViewById(R.id.rl_top);
        btn_top = (Button) threeBgFragment.findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);

        xlistView = (XListView) threeBgFragment.findViewById(R.id.xlistview);
        xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        xlistView.setSelector(R.color.transparent);
        // Routes pull-down to onRefresh and pull-up to onLoadMore.
        xlistView.setXListViewListener(this);
        xlistView.setPullLoadEnable(true);

    }

    private void initData() {
        // Without a network only a toast is shown; no request is sent and the progress view stays
        // as it was.
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        } else {
            ll_showProgress.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            // The loading animation starts here; handler_more pauses it and hides ll_showProgress
            // when the reply arrives.
            iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
            iv_gif_progress.setPaused(false);
            netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize, queryThemeType, queryType, topLabelId, handler_more);
        }

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: with totalPages 3, pulls from pages 1 and 2 move to pages 2 and 3; at page 3
        // the else branch only shows the end footer.
        if (pageIndex < totalPages) {
            pageIndex++;
            showData();
            // Stops the footer spinner right away; the new rows appear later, when handler_more
            // handles the reply.
            onLoad();
        } else {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.showFootNull();
        }

    }

    private void onLoad() {
        // The label shows the time saved by the previous call, or "刚刚" the first time, and then
        // the current time is saved for the next call, so the header always shows when the
        // previous load happened.
        ldxthreebgtime = sharePreference.getString("ldxthreebg_time", "刚刚");
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        xlistView.setRefreshTime("" + ldxthreebgtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString("ldxthreebg_time", time);
    }

    /**
     * 刷新获取数据
     */
    @Override
    public void onRefresh() {
        // Replies append to this list, so it is cleared and the adapter notified before page 1 is
        // requested again; otherwise rows would appear twice.
        list_themeLdx.clear();
        if (fullthree_adapter != null) {
            fullthree_adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        initData();
        onLoad();

    }

    //加载下一页数据
    public void showData() {
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            // onLoadMore has already advanced pageIndex, so it is stepped back to let the next
            // pull ask for the same page.
            rollBackPage();
        } else {
            netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize, queryThemeType, queryType, topLabelId, handler_more);
        }

    }

    /** Steps pageIndex back after a later page was not loaded, so the next pull requests it again. */
    private void rollBackPage() {
        // Page 1 is never rolled back, so a failed first load leaves pageIndex at 1. Example: a
        // failed page 2 sets it back to 1, and the next onLoadMore asks for page 2 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top:
                // Scrolls the list back to its first row.
                xlistView.smoothScrollToPosition(0);
                break;
            case R.id.iv_left_full:
            case R.id.iv_center_full:
            case R.id.iv_right_full:
                // The view's tag is read as the position of the theme in list_themeLdx.
                int position_fullbg = (Integer) view.getTag();
                // With no loaded themes there is nothing to open; the toast tells whether the
                // network or the data is at fault.
                if (list_themeLdx == null || list_themeLdx.size() == 0) {
                    if (!NetHelp.isNetWorkAvailable(context)) {
                        Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                intent.putExtra("flag", "ldx");
                startActivity(intent);
                break;
        }

    }

    /**
     * Handles every page reply on the looper of the thread that creates the fragment, whether it
     * came from initData or showData.
     */
    public Handler handler_more = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /** 停止动画 **/
            if (!iv_gif_progress.isPaused()) {
                iv_gif_progress.setPaused(true);
                ll_showProgress.setVisibility(View.GONE);
            }
            GeneralDialogView.closeProgress();
            // If the network is gone when the reply arrives, the reply is dropped even when it
            // succeeded, and the page is rolled back.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                rollBackPage();
                return;
            }
            // what 0 carries a Result; 1, 2 and 3 are failures that differ only in the toast text,
            // and each one rolls the page back.
            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        rollBackPage();
                        return;
                    }
                    if (res.getCode().equals("200")) {
                        String data = res.getData();
                        try {
                            JSONObject jobj = new JSONObject(data);
                            // A missing totalPages reads as 0, which makes onLoadMore treat the
                            // list as complete.
                            totalPages = jobj.optInt("totalPages");
                            JSONArray jarr = jobj.getJSONArray("themeList");
                            // Three outcomes: a non-empty page is appended; an empty page with
                            // nothing loaded shows the empty view; an empty page after earlier
                            // pages marks the end of the list.
                            if (jarr.length() > 0) {
                                rl_top.setVisibility(View.VISIBLE);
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
                                    themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));//优惠标识
                                    themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));//优惠折扣，
                                    themeLdx.setLookNum(jsonObject.optInt("lookNum"));
                                    themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));
                                    themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));
                                    themeLdx.setNickName(jsonObject.optString("nickName"));
                                    themeLdx.setSysModel(jsonObject.optString("sysModel"));
                                    list_themeLdx.add(themeLdx);                                            //存数据，适配器使用
                                }

                                //全景图
                                if (queryThemeType.equals("1")) {
                                    if (fullthree_adapter == null) {
                                        fullthree_adapter = new LdxFullBgThreeAdapter(context, LdxThreeBgFragment.this);
                                        fullthree_adapter.freshDataList(list_themeLdx);
                                        xlistView.setAdapter(fullthree_adapter);
                                    } else {
                                        fullthree_adapter.freshDataList(list_themeLdx);
                                        fullthree_adapter.notifyDataSetChanged();
                                    }
                                }
                                // With a single page the footer shows its end state at once;
                                // otherwise it stays ready for onLoadMore.
                                if (totalPages == 1) {
                                    xlistView.stopRefresh();
                                    xlistView.stopLoadMore();
                                    xlistView.showFootNull();
                                } else {
                                    xlistView.stopRefresh();
                                    xlistView.stopLoadMore();
                                }
                            } else if (list_themeLdx == null || list_themeLdx.size() <= 0) {
                                rl_top.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                rl_top.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                xlistView.stopRefresh();
                                xlistView.stopLoadMore();
                                xlistView.showFootNull();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply rolls the page back so the same page can be
                            // requested again.
                            rollBackPage();
                        }

                    } else {
                        // For any code other than "200" the server's own message is shown.
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        rollBackPage();
                    }
                    break;
                case 1:
                    Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    rollBackPage();
                    break;
                case 2:
                    Toast.makeText(context, "获取数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    rollBackPage();
                    break;
                case 3:
                    Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    rollBackPage();
                    break;
            }
        }
    };
}
