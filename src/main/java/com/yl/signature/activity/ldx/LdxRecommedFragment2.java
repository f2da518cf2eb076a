/*
 * Shows a screen of recommended themes: a banner gallery, a grid of tag shortcuts and a paged list
 * of themes filtered by one of three tabs. onCreateView sends three NetManager requests, for
 * banners, tags and page 1 of themes. Their replies land in handler_ad, handler_themetag and,
 * through a currentReply wrapper, handler_more. The theme list grows page by page in
 * list_themeLdx, which pull-to-refresh and tab switches clear before asking for page 1 again.
 * pageIndex, totalPages, queryThemeType and themeGeneration are shared between the request side
 * and handler_more, so each request sets pageIndex and queryThemeType before calling showData.
 */
package com.yl.signature.activity.ldx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.ShowBannerContinue;
import com.yl.signature.adapter.GunPictureAdapter;
import com.yl.signature.adapter.LdxRecommendAdapter;
import com.yl.signature.adapter.LdxRecommendLikeAdapter;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GalleryActPic;
import com.yl.signature.view.PageViewActPic;
import com.yl.signature.view.PullToRefreshLayout;
import com.yl.signature.view.XSListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener in three roles: View clicks for the tabs, the tag-refresh bar
 * and the row views; item clicks for the banner gallery; and pull-to-refresh callbacks from the
 * surrounding layout.
 */
@SuppressLint("ResourceAsColor")
public class LdxRecommedFragment2 extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Full-screen gif loader, shown only while initData's first requests are pending.
     */
    private LinearLayout ll_showProgress;
    private CRMyGifView iv_gif_progress;

    private FrameLayout framelayout;
    private GalleryActPic gallery;
    private PageViewActPic gallery_point;

    private MyGridView mygridview;

    private LinearLayout ll_change;

    private TextView tv_half_background;
    private View view_half_background_line;
    private TextView tv_full_background;
    private View view_full_background_line;
    private TextView tv_video;
    private View view_video_line;

    private Context context;
    private DBService dbService;
    private NetManager netManager = null;
    private UserInfo userInfo = null;

    /**
     * Root view kept across onCreateView calls, so initView inflates and wires the layout only
     * once per fragment instance.
     */
    private View reCommendFragment = null;

    /**
     * Banner entries in server order; a gallery position indexes straight into this list in
     * onItemClick.
     */
    private List<AdInfo> list_adinfo = null;
    private GunPictureAdapter adapter_pic = null;

    /**
     * Tag grid entries. After a non-empty reply the list ends with an extra local entry named 更多,
     * which the grid click maps to the grouping list.
     */
    private List<ThemeTag> list_themetag = null;
    private LdxRecommendLikeAdapter like_adapter = null;

    /**
     * Theme kind sent with every list request. The tabs set 2, 1 and 3 for half background, full
     * background and video, and the default 2 is the value the half-background tab sets.
     */
    private String queryThemeType = "2";
    /**
     * Default that onCreate replaces with the string handed to newInstance.
     */
    private String queryType = "6";

    /**
     * 1-based page of the current list request. onLoadMore raises it before sending, and
     * handler_more lowers it again when that page fails.
     */
    private int pageIndex = 1;
    private String pageSize = "12";
    /**
     * Page count from the latest list reply. It is 0 until a reply arrives, when the reply lacks
     * the field, and after a tab switch.
     */
    private int totalPages = 0;

    private ListView listview;
    private ProgressBar progressBar;
    /**
     * Every row loaded so far across pages; the list adapter is refreshed with this same list.
     */
    private List<ThemeLdx> list_themeLdx;
    /**
     * Created on the first non-empty page and kept afterwards. It is given this fragment, whose
     * onClick handles the row view ids.
     */
    private LdxRecommendAdapter adapter = null;

    /**
     * Stores the given text under the queryType argument, so the filter survives in the fragment's
     * arguments when the framework re-creates it.
     */
    public static LdxRecommedFragment2 newInstance(String title) {
        LdxRecommedFragment2 ldxRecommedFragment = new LdxRecommedFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", title);
        ldxRecommedFragment.setArguments(bundle);
        return ldxRecommedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance or setArguments, and
        // this call would then throw, so arguments are a precondition.
        queryType = getArguments().getString("queryType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Services and lists are set up on every onCreateView before initData uses them. The lists
        // are new objects, so banners and themes are rebuilt from the new replies rather than
        // added to old data.
        context = getActivity();
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        userInfo = dbService.selectUserInfo();

        list_adinfo = new ArrayList<AdInfo>();
        list_themetag = new ArrayList<>();
        list_themeLdx = new ArrayList<>();

        // Inflate only on the first call; later calls reuse the cached tree with its listeners
        // already attached.
        if (reCommendFragment == null) {
            reCommendFragment = inflater.inflate(R.layout.activity_fragment_ldx_recommed2, container, false);
            initView();
        }

        // Each view creation reloads from page 1, which also starts a new reply generation in
        // currentReply.
        pageIndex = 1;
        initData();

        // A reused root may still be attached to the container of an earlier view creation. A view
        // can have only one parent, so it is detached before being returned for the fragment to
        // attach again.
        ViewGroup parent = (ViewGroup) reCommendFragment.getParent();
        if (parent != null) {
            parent.removeView(reCommendFragment);
        }

        return reCommendFragment;
    }

    private void initView() {
        ll_showProgress = (LinearLayout) reCommendFragment.findViewById(R.id.ll_showProgress);
        iv_gif_progress = (CRMyGifView) reCommendFragment.findViewById(R.id.iv_gif_progress);

        listview = (ListView) reCommendFragment.findViewById(R.id.listview);
        listview.setSelector(R.color.transparent);
        mPullToRefreshLayout = (PullToRefreshLayout) reCommendFragment.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);

        framelayout = (FrameLayout) reCommendFragment.findViewById(R.id.framelayout);
        gallery = (GalleryActPic) reCommendFragment.findViewById(R.id.gallery);
        gallery_point = (PageViewActPic) reCommendFragment.findViewById(R.id.gallery_point);
        // Banner taps go to this fragment's onItemClick.
        gallery.setOnItemClickListener(this);

        mygridview = (MyGridView) reCommendFragment.findViewById(R.id.mygridview);
        mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The name check runs first, so the local 更多 entry, and any server tag with that
                // name, opens the grouping list whatever its theme type.
                if (list_themetag != null && list_themetag.size() > 0) {
                    if (list_themetag.get(position).getTagName().equals(
                            "更多")) {

                        Intent intent = new Intent(context,
                                LdxGroupingListActivity.class);
                        startActivity(intent);

                    } else if (list_themetag.get(position).getThemeType()
                            .equals("12")) {

                        // Tags of theme type 12 open LdxFullHalfListActivity and all others open
                        // LdxThemeListActivity; both receive the tag's id, theme type and name as
                        // extras.
                        Intent intent = new Intent(context,
                                LdxFullHalfListActivity.class);
                        intent.putExtra("labelId", list_themetag.get(position)
                                .getTagId());
                        intent.putExtra("themeType", list_themetag.get(position)
                                .getThemeType());
                        intent.putExtra("labelName", list_themetag.get(position)
                                .getTagName());
                        startActivity(intent);

                    } else {

                        Intent intent = new Intent(context,
                                LdxThemeListActivity.class);
                        intent.putExtra("labelId", list_themetag.get(position)
                                .getTagId());
                        intent.putExtra("themeType", list_themetag.get(position)
                                .getThemeType());
                        intent.putExtra("labelName", list_themetag.get(position)
                                .getTagName());
                        startActivity(intent);
                    }
                } else {

                    // With no tags loaded there is no item to open; the toast text depends on
                    // whether the network is up.
                    showException();
                }
            }
        });

        // This bar re-requests the tag grid only; see the ll_change case in onClick.
        ll_change = (LinearLayout) reCommendFragment.findViewById(R.id.ll_change);
        ll_change.setOnClickListener(this);

        tv_half_background = (TextView) reCommendFragment.findViewById(R.id.tv_half_background);
        tv_half_background.setOnClickListener(this);
        view_half_background_line = reCommendFragment.findViewById(R.id.view_half_background_line);

        tv_full_background = (TextView) reCommendFragment.findViewById(R.id.tv_full_background);
        tv_full_background.setOnClickListener(this);
        view_full_background_line = reCommendFragment.findViewById(R.id.view_full_background_line);

        tv_video = (TextView) reCommendFragment.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        view_video_line = reCommendFragment.findViewById(R.id.view_video_line);

        // Spinner shown in place of the list while a tab switch waits for its first page.
        progressBar = (ProgressBar) reCommendFragment.findViewById(R.id.progressBar);
    }

    private void initData() {

        // Offline, nothing is requested, and the loading view is never shown.
        if (!NetHelp.isNetWorkAvailable(context)) {

            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();

        } else {

            // The gif loader stays up until the first handler_more reply pauses and hides it; the
            // banner and tag replies do not touch it.
            ll_showProgress.setVisibility(View.VISIBLE);
            iv_gif_progress
                    .setMovieResource(R.raw.loading_gif_icon);

            // Each reply handler touches only its own views and list, so these requests do not
            // depend on one another's results.
            netManager.doBannerBackgroundUrl("2", handler_ad);
            netManager.doLdxLableByPage("2", "1", "9", "1", handler_themetag);

            // The theme request goes through currentReply, never straight to handler_more, so
            // replies to earlier page-1 requests are dropped.
            netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize, queryThemeType, queryType, "", currentReply());
        }
    }

    // 获取banner数据
    public Handler handler_ad = new Handler() {
        // Handles banner replies. Only what 0 is handled, and other codes are ignored without a
        // message. The network is checked again on arrival, and when it is down the reply is
        // discarded with a toast. On code 200, isNum 1 fills the gallery and isNum 0 hides the
        // frame; any other isNum value leaves the frame as it was.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (!NetHelp.isNetWorkAvailable(context)) {

                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();

            } else {
                switch (msg.what) {

                    case 0:

                        Result res = (Result) msg.obj;
                        if (res != null) {
                            if (res.getCode().equals("200")) {

                                try {
                                    // A missing isNum throws before anything changes. A missing
                                    // list throws after the frame has already been made visible.
                                    JSONObject jobj = new JSONObject(
                                            res.getData());
                                    String isNum = jobj.getString("isNum");

                                    if (isNum.equals("1")) {

                                        framelayout.setVisibility(View.VISIBLE);
                                        JSONArray jarr = jobj
                                                .getJSONArray("list");
                                        for (int i = 0; i < jarr.length(); i++) {

                                            JSONObject jsonObject = jarr
                                                    .getJSONObject(i);
                                            // Each entry keeps the link, type, name and
                                            // second-label fields that onItemClick needs;
                                            // optString gives an empty string for absent keys.
                                            AdInfo obj = new AdInfo();
                                            obj.setBgServerPath(jsonObject
                                                    .optString("pic_url"));
                                            obj.setUrlPath(jsonObject
                                                    .optString("link_url"));
                                            obj.setAdId(jsonObject
                                                    .optString("id"));
                                            obj.setType(jsonObject
                                                    .optString("type"));
                                            obj.setName(jsonObject
                                                    .optString("name"));

                                            obj.setSecondlabel(jsonObject
                                                    .optString("secondlabel"));
                                            obj.setSecondlabelName(jsonObject
                                                    .optString("secondlabelName"));
                                            obj.setSecondlabelThemeType(jsonObject
                                                    .optString("secondlabelType"));

                                            // Entries are appended here; this list is replaced,
                                            // not cleared, in onCreateView.
                                            list_adinfo.add(obj);
                                        }

                                        adapter_pic = new GunPictureAdapter(
                                                context, list_adinfo);
                                        gallery.setAdapter(adapter_pic);
                                        gallery.setSelection(0);
                                        gallery_point.bindScrollLayout(gallery,
                                                list_adinfo.size());

                                    } else if (isNum.equals("0")) {

                                        framelayout.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // A non-200 code shows the server's own message and leaves the
                                // gallery as it was.
                                Toast.makeText(context, res.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;

                }
            }
        }

        ;
    };

    // 查看推荐标签
    public Handler handler_themetag = new Handler() {
        // Rebuilds the tag grid from a labelList reply. Unlike handler_ad, it reports a null
        // result and what codes 1 to 3 with their own toasts, and it drops the reply with a toast
        // when the network is down on arrival.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (!NetHelp.isNetWorkAvailable(context)) {

                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();

            } else {
                switch (msg.what) {

                    case 0:

                        Result res = (Result) msg.obj;
                        if (res == null) {

                            Toast.makeText(context, "获取标签失败，请稍后重试",
                                    Toast.LENGTH_SHORT).show();

                        } else {

                            if (res.getCode().equals("200")) {
                                String data = res.getData();

                                // Cleared before parsing so that a refresh from ll_change replaces
                                // the grid's entries instead of adding to them.
                                list_themetag.clear();

                                try {
                                    JSONObject object = new JSONObject(data);
                                    JSONArray jarr = object.getJSONArray("labelList");

                                    if (!jarr.equals("")) {
                                        for (int i = 0; i < jarr.length(); i++) {

                                            JSONObject jobject = jarr.getJSONObject(i);
                                            ThemeTag bean = new ThemeTag();
                                            bean.setTagId(jobject.optString("id"));
                                            bean.setTagName(jobject.optString("name"));
                                            bean.setModuleType(jobject.optString("moduleType"));
                                            bean.setPhoneType(jobject.optString("phoneType"));
                                            bean.setPreImg(jobject.optString("preImg"));
                                            bean.setThemeType(jobject.optString("themeType"));
                                            bean.setType(jobject.optString("type"));

                                            list_themetag.add(bean);
                                        }

                                        // The local 更多 entry is added only when the server sent at
                                        // least one tag. It is appended after the loop, so it sits
                                        // last, after the server tags.
                                        if (list_themetag.size() > 0) {

                                            mygridview.setVisibility(View.VISIBLE);

                                            // Every field except the name is empty, so the grid
                                            // click can pick this entry out only by its name.
                                            ThemeTag themeTag = new ThemeTag();
                                            themeTag.setTagId("");
                                            themeTag.setTagName("更多");
                                            themeTag.setModuleType("");
                                            themeTag.setPhoneType("");
                                            themeTag.setPreImg("");
                                            themeTag.setThemeType("");
                                            themeTag.setType("");

                                            list_themetag.add(themeTag);

                                            // A new adapter is made on each successful reply and
                                            // given the whole list, including the trailing entry.
                                            like_adapter = new LdxRecommendLikeAdapter(context);
                                            like_adapter.freshDataList(list_themetag);
                                            mygridview.setAdapter(like_adapter);

                                        } else {

                                            mygridview.setVisibility(View.GONE);
                                        }

                                    } else {

                                        mygridview.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                Toast.makeText(context, res.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;
                    // what 1 to 3 are failure codes from the request layer; they differ only in
                    // the message shown.
                    case 1:

                        Toast.makeText(context, "获取标签失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();

                        break;
                    case 2:

                        Toast.makeText(context, "请求超时，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();

                        break;
                    case 3:

                        Toast.makeText(context, "获取主题标签，请稍后重试",
                                Toast.LENGTH_SHORT).show();

                        break;
                }
            }
        }

        ;
    };

    private int themeGeneration = 0;  //每次请求第1页时递增，旧批次的迟到回复将被忽略

    /** Hands on to handler_more only the replies of the latest list: a page-1 request starts a new one. */
    private Handler currentReply() {
        // Only page-1 requests raise the generation; load-more requests share it. For example,
        // page 1 sent with generation 4 and then page 2, also 4, both reach handler_more. Once a
        // tab switch sends page 1 with generation 5, a late page-2 reply of generation 4 is
        // dropped.
        if (pageIndex == 1) {
            themeGeneration++;
        }
        final int generation = themeGeneration;
        // The wrapper is a new Handler on each call, tied to the looper of the calling thread. It
        // calls handler_more.handleMessage directly rather than posting, so the reply is processed
        // in the same dispatch.
        return new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // A dropped reply skips all of handler_more, including hiding the loading views,
                // loadmoreFinish and the pageIndex step-back.
                if (generation == themeGeneration) {
                    handler_more.handleMessage(msg);
                }
            }
        };
    }

    // 获取推荐数据
    public Handler handler_more = new Handler() {
        // Processes one page of the theme list. Every accepted reply first stops the gif loader.
        // Rows are appended on code 200. loadmoreFinish gets 0 after rows were added, 2 for an
        // empty page and 1 on each failure path.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            iv_gif_progress.setPaused(true);
            ll_showProgress.setVisibility(View.GONE);
            // Set only once a code-200 reply has parsed without error, empty page included.
            // Everything else counts as not loaded for the step-back at the end.
            boolean loaded = false;

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                mPullToRefreshLayout.loadmoreFinish(1);

                // Offline on arrival, the list is hidden outright, including rows loaded earlier.
                listview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            } else {
                switch (msg.what) {

                    case 0:

                        // For any what-0 reply, the list is shown again and the tab spinner hidden
                        // before the result is checked.
                        listview.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        Result res = (Result) msg.obj;
                        if (res == null) {

                            Toast.makeText(context, "获取推荐数据失败，请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                            mPullToRefreshLayout.loadmoreFinish(1);

                        } else {

                            if (res.getCode().equals("200")) {

                                String data = res.getData();
                                try {

                                    JSONObject jobj = new JSONObject(data);
                                    // optInt gives 0 when totalPages is missing, after which
                                    // onLoadMore reports no more data.
                                    totalPages = jobj.optInt("totalPages");
                                    // A missing themeList throws and is handled like malformed
                                    // data.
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

                                            // Rows are appended, so page 2 follows page 1 in the
                                            // same list; clearing happens in onRefresh and in the
                                            // tab cases.
                                            list_themeLdx.add(themeLdx);

                                        }

                                        // The adapter is built on the first non-empty page only.
                                        // Later pages hand it the same list and notify it, and
                                        // XSListView.setListViewHeightBasedOnChildren is re-run
                                        // after each change.
                                        if (adapter == null) {

                                            adapter = new LdxRecommendAdapter(context, LdxRecommedFragment2.this);
                                            adapter.freshDataList(list_themeLdx, queryThemeType);
                                            listview.setAdapter(adapter);
                                            XSListView.setListViewHeightBasedOnChildren(listview);

                                            mPullToRefreshLayout.loadmoreFinish(0);

                                        } else {

                                            adapter.freshDataList(list_themeLdx, queryThemeType);
                                            adapter.notifyDataSetChanged();
                                            XSListView.setListViewHeightBasedOnChildren(listview);

                                            mPullToRefreshLayout.loadmoreFinish(0);
                                        }

                                    } else {

                                        // With no adapter yet there is nothing to refresh, so an
                                        // empty first page leaves the list without an adapter.
                                        if (adapter != null) {
                                            adapter.freshDataList(list_themeLdx, queryThemeType);
                                            adapter.notifyDataSetChanged();
                                            XSListView.setListViewHeightBasedOnChildren(listview);
                                        }
                                        // An empty page finishes the pull layout with code 2,
                                        // whether or not rows are already loaded.
                                        mPullToRefreshLayout.loadmoreFinish(2);
                                    }
                                    // An empty page also counts as loaded, so it keeps its
                                    // pageIndex rather than being asked for again.
                                    loaded = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed data gives the generic data-error toast through
                                    // showException.
                                    showException();
                                    mPullToRefreshLayout.loadmoreFinish(1);
                                }

                            } else {

                                // A non-200 code shows the server's message and counts as a failed
                                // page.
                                Toast.makeText(context, res.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                                mPullToRefreshLayout.loadmoreFinish(1);
                            }
                        }

                        break;
                    case 1:

                        Toast.makeText(context, "获取推荐数据失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();

                        mPullToRefreshLayout.loadmoreFinish(1);

                        break;
                    case 2:

                        Toast.makeText(context, "获取推荐数据失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();

                        mPullToRefreshLayout.loadmoreFinish(1);

                        break;
                    case 3:

                        Toast.makeText(context, "获取推荐数据失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();

                        mPullToRefreshLayout.loadmoreFinish(1);

                        break;
                }
            }
            // Undoes onLoadMore's increment for a failed page. For example, pageIndex 2 is raised
            // to 3, a timeout reply (what 2) sets it back to 2, and the next pull asks for page 3
            // again. Page 1 is never lowered.
            if (!loaded && pageIndex > 1) {
                pageIndex--;
            }
        }

    };

    /**
     * Shared error toast: an offline message when the network is down, otherwise a generic data
     * error.
     */
    public void showException() {

        if (!NetHelp.isNetWorkAvailable(context)) {

            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the rows before the request and tells the adapter, so no old row stays on screen
     * over an empty list until the page-1 response arrives.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        list_themeLdx.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Back to page 1 before showData, because currentReply reads pageIndex to start a new
        // generation, and that drops any load-more reply still in flight.
        pageIndex = 1;
        showData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // pageIndex is raised before the request is sent. The response handler steps it back when
        // the page is not loaded.
        if (pageIndex < totalPages) {

            // Example: with totalPages 3, pageIndex 2 becomes 3 and page 3 is requested, while at
            // pageIndex 3 the else branch reports no more data. While totalPages is still 0, as
            // right after a tab switch, every load-more ends in that branch.
            pageIndex += 1;
            showData();

        } else {

            Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
            mPullToRefreshLayout.loadmoreFinish(2);
        }
    }

    /**
     * Requests the page and theme kind currently in the fields, so callers must set pageIndex and
     * queryThemeType first; currentReply reads pageIndex at the time of this call.
     */
    public void showData() {

        netManager.doLdxCommingShowByPage(userInfo.getUserId(), pageIndex, pageSize, queryThemeType, queryType, "", currentReply());
    }

    /**
     * Handles tab switches, the tag refresh bar and taps on row views; the row cases read an
     * Integer index from the tapped view's tag.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_half_background:

                showHalfBackground();

                // Each tab case runs the same steps in order: highlight the tab, swap the list for
                // the spinner, reset paging and rows, set the theme kind, then request page 1 of
                // it.
                listview.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // totalPages is reset so that a load-more during the wait reports no more data
                // instead of asking for page 2 of the new kind.
                totalPages = 0;
                list_themeLdx.clear();
                pageIndex = 1;
                queryThemeType = "2";
                // handler_more's offline branch never refreshes the adapter, so while offline it
                // is handed the cleared list here to drop the old tab's rows; online, the page-1
                // reply does that.
                if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
                    adapter.freshDataList(list_themeLdx, queryThemeType);
                    adapter.notifyDataSetChanged();
                }
                showData();

                break;
            case R.id.tv_full_background:

                showFullBackground();

                listview.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                totalPages = 0;
                list_themeLdx.clear();
                pageIndex = 1;
                // Same steps as the half-background case, with theme kind 1.
                queryThemeType = "1";
                if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
                    adapter.freshDataList(list_themeLdx, queryThemeType);
                    adapter.notifyDataSetChanged();
                }
                showData();

                break;
            case R.id.tv_video:

                showVideo();

                listview.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                totalPages = 0;
                list_themeLdx.clear();
                pageIndex = 1;
                // Same steps again, with theme kind 3.
                queryThemeType = "3";
                if (!NetHelp.isNetWorkAvailable(context) && adapter != null) {
                    adapter.freshDataList(list_themeLdx, queryThemeType);
                    adapter.notifyDataSetChanged();
                }
                showData();

                break;

            case R.id.ll_change:

                // Same tag request as initData; handler_themetag clears and rebuilds the grid from
                // the reply.
                netManager.doLdxLableByPage("2", "1", "9", "1", handler_themetag);

                break;

            case R.id.iv_left_full:
            case R.id.iv_center_full:
            case R.id.iv_right_full:
                // The row view's tag must hold its Integer index into list_themeLdx. Only
                // emptiness of the list is checked before the detail screen opens with flag ldx.
                int position_fullbg = (Integer) view.getTag();
                if (list_themeLdx != null && list_themeLdx.size() != 0) {

                    Intent intent = new Intent(context,
                            LdxDetailFullBgActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(
                            position_fullbg).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);

                } else {

                    showException();
                }

                break;

            case R.id.iv_left_half:
            case R.id.iv_right_half:
                // Half-background rows open LdxDetailHalfBgActivity in the same way.
                int position = (Integer) view.getTag();
                if (list_themeLdx != null && list_themeLdx.size() != 0) {

                    Intent intent = new Intent(context,
                            LdxDetailHalfBgActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(position)
                            .getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);

                } else {

                    showException();
                }

                break;

            case R.id.rl_left_video:
            case R.id.rl_right_video:
                // Video rows open LdxDetailVideoActivity in the same way.
                int position_video = (Integer) view.getTag();
                if (list_themeLdx != null && list_themeLdx.size() != 0) {

                    Intent intent = new Intent(context,
                            LdxDetailVideoActivity.class);
                    intent.putExtra("themeId", list_themeLdx.get(
                            position_video).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);

                } else {

                    showException();
                }

                break;
        }
    }

    /**
     * Marks the half-background tab as selected with black text and a visible underline. The other
     * two get grey text and INVISIBLE underlines, which keep their layout space.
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
     * Mirror of showHalfBackground, with the full-background tab selected.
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
     * Mirror of showHalfBackground, with the video tab selected.
     */
    public void showVideo() {

        tv_video.setTextColor(Color.parseColor("#000000"));
        view_video_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (list_adinfo != null && list_adinfo.size() > 0) {
            AdInfo obj = list_adinfo.get(position);

            if (obj != null && !obj.getUrlPath().equals("")) {
                if (obj.getUrlPath().contains("http://")) {

                    Intent intent = new Intent(context,
                            ShowBannerActivity.class);
                    intent.putExtra("adId", obj.getAdId());
                    intent.putExtra("adName", obj.getName());
                    intent.putExtra("type", obj.getType());
                    // userInfo is the record read from DBService in onCreateView.
                    intent.putExtra("userid", userInfo.getUserId());
                    intent.putExtra("bannerUrl", obj.getUrlPath());
                    startActivity(intent);

                } else {

                    ShowBannerContinue aContinue = new ShowBannerContinue();
                    aContinue.goBannerContinue(context,
                            obj.getUrlPath(), obj.getSecondlabel(),
                            obj.getSecondlabelName(),
                            obj.getSecondlabelThemeType());
                }
            }
        } else {

            showException();
        }

    }
}
