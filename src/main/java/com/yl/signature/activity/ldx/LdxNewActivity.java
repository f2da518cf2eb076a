/*
 * Shows the newest "ldx" themes of one kind at a time (half-screen background, full-screen
 * background or video), loaded from the server a page at a time into a pull-to-refresh XListView
 * through an adapter for that kind. onCreate gets the database, network and preference helpers and
 * the stored user, then calls initAll from the base class. initData, onRefresh, onLoadMore and the
 * three tab clicks set pageIndex and queryThemeType and then send a request whose reply Handler
 * comes from currentReply. That Handler passes the reply on to handler_more only while no newer
 * page-1 request has started. handler_more parses the JSON into list_themeLdx, the one list the
 * current adapter shows, and steps pageIndex back when a later page failed to load; item clicks
 * return to onClick with the list position in the view's tag.
 */
package com.yl.signature.activity.ldx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.yl.signature.base.BaseActivity;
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
 * Implements IXListViewListener so that pulling the list down calls onRefresh and pulling it up
 * calls onLoadMore.
 */
public class LdxNewActivity extends BaseActivity implements XListView.IXListViewListener{
    /**上下文*/
    private Context context = null;
    /**
     * Holds the "ldxnew_time" entry, the time of the last pull, which onLoad shows in the list
     * header.
     */
    private SharePreferenceUtil sharePreference;
    /**
     * Made visible only when a reply brings at least one theme; hidden while initData loads and
     * when the list ends up empty.
     */
    private RelativeLayout rl_top;
    /**数据为空*/
    private LinearLayout ll_empty;
    /**
     * Loading overlay shown by initData; the gif's paused state tells handler_more whether the
     * overlay is still up.
     */
    private LinearLayout ll_showProgress;
    private CRMyGifView iv_gif_progress;
    /**网络*/
    private NetManager netManager = null;
    /**本地数据库*/
    private DBService dbService = null;
    /**用户信息*/
    private UserInfo userInfo = null;
    /**回到顶部按钮及分类标签*/
    private Button btn_top;
    /**
     * Tab labels; the selected tab has black text and a visible underline, the other two are grey
     * with hidden underlines.
     */
    private TextView tv_half_background,tv_full_background,tv_video;
    private View view_half_background_line,view_full_background_line,view_video_line;
    /**下拉刷新*/
    private XListView xlistView;
    /**主题类型：1：全屏  2：半屏  3：视频*/
    private String queryThemeType = "2";
    /**查询类型*/
    private String queryType = "7";
    /**数据*/
    private int pageIndex = 1;
    /**
     * Sent to the server as a string, so each page asks for 12 themes.
     */
    private String pageSize = "12";
    /**
     * Page count from the last successful reply's "totalPages"; 0 until then and after a tab
     * switch, so onLoadMore will not advance before a reply arrives.
     */
    private int totalPages = 0;
    /**
     * Every page is appended to this list and it is cleared on refresh or tab switch; click
     * handlers index into it by the position stored in each view's tag.
     */
    private List<ThemeLdx> list_themeLdx;
    private String ldxNewtime = "";
    /**数据适配器*/
    private LdxHalfBackgroundAdapter half_adapter = null;
    /**
     * Only the adapter matching queryThemeType is attached to the list; setting it to null makes
     * the next successful reply build a new one and call setAdapter.
     */
    private LdxVideoAdapter video_adapter = null;
    private LdxFullBgThreeAdapter fullthree_adapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_ldx_new);
        context=this;
        dbService=DBService.getInstance(context);
        netManager=NetManager.getInstance();
        sharePreference=new SharePreferenceUtil(context);
        // Both initData and showData call getUserId on this, so a stored user must exist before
        // any request is sent.
        userInfo=dbService.selectUserInfo();
        list_themeLdx=new ArrayList<ThemeLdx>();
        initTitle("最新");
        // Starting at page 1 also makes currentReply open a new reply generation for the first
        // request.
        pageIndex=1;
        initAll();
    }
  

    @Override
    @SuppressLint("NewApi")
    public void initView()
    {
        //进度条
        ll_showProgress=(LinearLayout)findViewById(R.id.ll_showProgress);
        iv_gif_progress = (CRMyGifView)findViewById(R.id.iv_gif_progress);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        /**数据为空*/
        ll_empty=(LinearLayout)findViewById(R.id.ll_empty);
        /**回到顶部*/
        btn_top=(Button)findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);
        //数据
        xlistView = (XListView) findViewById(R.id.xlistview);
        xlistView.setOverScrollMode(View.OVER_SCROLL_NEVER);//重要
        xlistView.setSelector(R.color.transparent);
        // Pull gestures on the list call back into onRefresh and onLoadMore.
        xlistView.setXListViewListener(this);
        xlistView.setPullLoadEnable(true);
        tv_half_background=(TextView)findViewById(R.id.tv_half_background);
        tv_half_background.setOnClickListener(this);
        view_half_background_line=(View)findViewById(R.id.view_half_background_line);
        tv_full_background=(TextView)findViewById(R.id.tv_full_background);
        tv_full_background.setOnClickListener(this);
        view_full_background_line=(View)findViewById(R.id.view_full_background_line);
        tv_video=(TextView)findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        view_video_line=(View)findViewById(R.id.view_video_line);
    }

    @Override
    public void onLoadMore() {
        // With totalPages 3 and pageIndex 2, the index becomes 3 and page 3 is requested; at
        // pageIndex 3 the else branch only stops the animations and shows the no-more footer.
        if (pageIndex < totalPages) {
            pageIndex=pageIndex+1;
            showData();
            // Runs as soon as the request is sent, not when the reply comes, so the pull animation
            // stops and the time is recorded at once.
            onLoad();
        } else {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.showFootNull();
        }
    }

    private void onLoad() {
        // Reads the previous pull time, or "刚刚" if none is stored, and shows it; then it stores
        // the current time, so the header always shows when the pull before this one happened.
        ldxNewtime = sharePreference.getString("ldxnew_time", "刚刚");
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        xlistView.setRefreshTime(""+ldxNewtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString("ldxnew_time", time);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The list is emptied and every adapter told at once, so no stale rows stay on screen
        // while page 1 loads again.
        list_themeLdx.clear();
        if(fullthree_adapter!=null) fullthree_adapter.notifyDataSetChanged();
        if(half_adapter!=null) half_adapter.notifyDataSetChanged();
        if(video_adapter!=null) video_adapter.notifyDataSetChanged();
        // Must be set before initData so that currentReply starts a new generation, which drops
        // replies to any older page still in flight.
        pageIndex=1;
        initData();
        onLoad();
    }

    @Override
    public void initViewData()
    {
    }

    @Override
    public void initData()
    {
        // With no network only the toast appears and no request is sent; pageIndex is left as the
        // caller set it.
        if(!NetHelp.isNetWorkAvailable(context)){
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }else {
            // Shows the overlay and hides both content and empty views; the gif is unpaused so
            // that handler_more knows to hide the overlay on the next reply.
            ll_showProgress.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
            iv_gif_progress.setPaused(false);
            // currentReply is called here, after pageIndex has been set, because it reads
            // pageIndex to decide whether to start a new generation.
            netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex,pageSize,queryThemeType,queryType,"",currentReply());
        }
    }

    /**
     * Sends the same request as initData but without the loading overlay; used for load-more and
     * tab switches.
     */
    public void showData(){
        if(!NetHelp.isNetWorkAvailable(context)){
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            // Undoes the increment from onLoadMore so the next pull asks for the same page again;
            // page 1 is never lowered.
            if(pageIndex>1) pageIndex--;
        }else{
            netManager.doLdxCommingShowByPage(userInfo.getUserId(),pageIndex,pageSize,queryThemeType,queryType,"",currentReply());
        }
    }
    @Override
    public void initEvent()
    {
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId()) {
            /**回到顶部*/
            case R.id.btn_top:
                xlistView.smoothScrollToPosition(0);
                break;
            /**半屏背景*/
            case R.id.tv_half_background:
                if(!NetHelp.isNetWorkAvailable(context)){
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }else{
                    // The steps before showData reset paging and drop the adapter, so the reply
                    // rebuilds the list from page 1 with a new adapter.
                    showHalfBackground();
                    totalPages=0;
                    list_themeLdx.clear();
                    half_adapter=null;
                    pageIndex=1;
                    // Must be set before showData: handler_more chooses the adapter by
                    // queryThemeType when the reply arrives, and pageIndex 1 gives this tab its
                    // own generation so a late reply for the old tab is dropped.
                    queryThemeType="2";
                    if(!NetHelp.isNetWorkAvailable(context) && half_adapter!=null){
                        half_adapter.freshDataList(list_themeLdx);
                        half_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            /**全屏背景*/
            case R.id.tv_full_background:
                if(!NetHelp.isNetWorkAvailable(context)){
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }else{
                    showFullBackground();
                    totalPages=0;
                    list_themeLdx.clear();
                    fullthree_adapter=null;
                    pageIndex=1;
                    // Type "1" makes handler_more build the three-per-row full-screen adapter.
                    queryThemeType="1";
                    if(!NetHelp.isNetWorkAvailable(context) && fullthree_adapter!=null){
                        fullthree_adapter.freshDataList(list_themeLdx);
                        fullthree_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            /**视频*/
            case R.id.tv_video:
                if(!NetHelp.isNetWorkAvailable(context)){
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }else{
                    showVideo();
                    totalPages=0;
                    list_themeLdx.clear();
                    video_adapter=null;
                    pageIndex=1;
                    // Type "3" makes handler_more build the video adapter.
                    queryThemeType="3";
                    if(!NetHelp.isNetWorkAvailable(context) && video_adapter!=null){
                        video_adapter.freshDataList(list_themeLdx);
                        video_adapter.notifyDataSetChanged();
                    }
                    showData();
                }
                break;
            /**左侧全屏背景*/
            case R.id.iv_left_full:
                /**中间全屏背景*/
            case R.id.iv_center_full:
                /**右侧全屏背景*/
            case R.id.iv_right_full:
                // The tag is cast to Integer and used as an index into list_themeLdx, so a clicked
                // view must carry its list position as its tag.
                int position_fullbg=(Integer) view.getTag();
                // An empty list shows an error toast instead of opening the detail screen.
                if(list_themeLdx!=null&&list_themeLdx.size()!=0){
                    Intent intent = new Intent(context,LdxDetailFullBgActivity.class);//点击进入详情
                    intent.putExtra("themeId",list_themeLdx.get(position_fullbg).getId());
                    // Every detail screen opened from here gets the theme id and the flag "ldx".
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }else{
                    showException();
                }
                break;
            /**左侧半屏背景*/
            case R.id.iv_left_half:
                /**右侧半屏背景*/
            case R.id.iv_right_half:
                int position=(Integer) view.getTag();
                if(list_themeLdx!=null&&list_themeLdx.size()!=0){
                    Intent intent = new Intent(context,LdxDetailHalfBgActivity.class);//点击进入详情
                    intent.putExtra("themeId",list_themeLdx.get(position).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }else{
                    showException();
                }
                break;
            /**左侧视频*/
            case R.id.rl_left_video:
                /**右侧视频*/
            case R.id.rl_right_video:
                int position_video=(Integer) view.getTag();
                if(list_themeLdx!=null&&list_themeLdx.size()!=0){
                    Intent intent = new Intent(context,LdxDetailVideoActivity.class);//点击进入视频详情
                    intent.putExtra("themeId",list_themeLdx.get(position_video).getId());
                    intent.putExtra("flag", "ldx");
                    startActivity(intent);
                }else{
                    showException();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 数据异常显示
     */
    public void showException(){
        // The message depends on whether the network is up when the click happens.
        if(!NetHelp.isNetWorkAvailable(context)){
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 显示半屏背景View
     */
    public void showHalfBackground(){
        // Selects the half-screen tab; showFullBackground and showVideo do the same for their own
        // tab.
        tv_half_background.setTextColor(Color.parseColor("#000000"));
        view_half_background_line.setVisibility(View.VISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示全屏背景View
     */
    public void showFullBackground(){
        tv_full_background.setTextColor(Color.parseColor("#000000"));
        view_full_background_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_video.setTextColor(Color.parseColor("#818181"));
        view_video_line.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示视频View
     */
    public void showVideo(){
        tv_video.setTextColor(Color.parseColor("#000000"));
        view_video_line.setVisibility(View.VISIBLE);
        tv_half_background.setTextColor(Color.parseColor("#818181"));
        view_half_background_line.setVisibility(View.INVISIBLE);
        tv_full_background.setTextColor(Color.parseColor("#818181"));
        view_full_background_line.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    private int themeGeneration = 0;  //每次请求第1页时递增，旧批次的迟到回复将被忽略

    /** Hands on to handler_more only the replies of the latest list: a page-1 request starts a new one. */
    private Handler currentReply() {
        // Example: page 1 sent as generation 1, load-more for page 2 also captures 1, then a
        // refresh bumps it to 2; when the page-2 reply arrives, 1 is not 2, so it is dropped and
        // handler_more neither appends it nor rolls pageIndex back.
        if (pageIndex == 1) {
            themeGeneration++;
        }
        final int generation = themeGeneration;
        // The no-argument Handler binds to the Looper of the calling thread, here the thread
        // running the UI callbacks that send requests.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (generation == themeGeneration) {
                    // Calls handleMessage directly instead of posting, so handler_more runs at
                    // once on this Handler's thread.
                    handler_more.handleMessage(msg);
                }
            }
        };
    }

    /**
     * 网络连接
     */
    public Handler handler_more=new Handler(){
        // Handles every reply that currentReply lets through: updates the overlay, parses a
        // successful page into the list and adapter, shows a toast for failures, and restores
        // pageIndex when a later page fails.
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            // Hides the loading overlay on the first reply after initData, which starts the gif
            // again. Because the gif is paused here, later replies skip this block.
            if(!iv_gif_progress.isPaused()){
                iv_gif_progress.setPaused(true);
                ll_showProgress.setVisibility(View.GONE);
            }
            // Set only after a code-200 reply parses, whether or not it has themes; when it stays
            // false and pageIndex is above 1, pageIndex is rolled back at the end.
            boolean loaded = false;
            // The network is checked again when the reply arrives; if it is down, even a good
            // reply is ignored and counts as a failure.
            if(!NetHelp.isNetWorkAvailable(context)){
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }else {
                switch (msg.what)
                {
                    case 0:
                        // what 0 carries a Result in obj; 1, 2 and 3 are failures that only show a
                        // toast.
                        Result res = (Result) msg.obj;
                        if(res == null){
                            Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (res.getCode().equals("200")) {
                            String data = res.getData();
                            JSONObject jobj = null;
                            try {
                                // Expects an object with an int "totalPages" (optInt gives 0 if it
                                // is missing) and a "themeList" array; a missing array throws
                                // JSONException, which leaves loaded false.
                                jobj = new JSONObject(data);
                                totalPages=jobj.optInt("totalPages");
                                JSONArray jarr = jobj.getJSONArray("themeList");
                                if(jarr.length()>0){
                                    rl_top.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject jsonObject = jarr.getJSONObject(i);
                                        ThemeLdx themeLdx=new ThemeLdx();
                                        // optString gives "" and optInt gives 0 for any missing
                                        // field, so a partial item is still added.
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
                                        // Appended, not replaced, so the list grows by one page
                                        // per load-more.
                                        list_themeLdx.add(themeLdx);
                                    }
                                    // Uses the tab selected now; the generation check keeps
                                    // replies from an earlier tab away from this step.
                                    if(queryThemeType.equals("1")){
                                        if (fullthree_adapter == null) {
                                            fullthree_adapter = new LdxFullBgThreeAdapter(context,LdxNewActivity.this);
                                            // A new adapter gets the shared list and is attached;
                                            // an existing one gets the list again and is notified.
                                            fullthree_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(fullthree_adapter);
                                        } else {
                                            fullthree_adapter.freshDataList(list_themeLdx);
                                            fullthree_adapter.notifyDataSetChanged();
                                        }
                                    }else if(queryThemeType.equals("2")){
                                        if (half_adapter == null) {
                                            half_adapter = new LdxHalfBackgroundAdapter(context,LdxNewActivity.this);
                                            half_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(half_adapter);
                                        } else {
                                            half_adapter.freshDataList(list_themeLdx);
                                            half_adapter.notifyDataSetChanged();
                                        }
                                    }else if(queryThemeType.equals("3")){
                                        if (video_adapter == null) {
                                            video_adapter = new LdxVideoAdapter(context,LdxNewActivity.this);
                                            video_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(video_adapter);
                                        } else {
                                            video_adapter.freshDataList(list_themeLdx);
                                            video_adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // With a single page there is nothing more to load, so the
                                    // no-more footer is shown now; with more pages onLoadMore
                                    // shows it once the last page is reached.
                                    if(totalPages==1){
                                        xlistView.stopRefresh();
                                        xlistView.stopLoadMore();
                                        xlistView.showFootNull();
                                    }else{
                                        xlistView.stopRefresh();
                                        xlistView.stopLoadMore();
                                    }
                                }else{
                                    // The empty view appears only when the whole list is empty,
                                    // such as an empty page 1; an empty later page keeps the rows
                                    // already shown.
                                    if(fullthree_adapter!=null) fullthree_adapter.notifyDataSetChanged();
                                    if(half_adapter!=null) half_adapter.notifyDataSetChanged();
                                    if(video_adapter!=null) video_adapter.notifyDataSetChanged();
                                    if (list_themeLdx != null&&list_themeLdx.size()==0) {
                                        rl_top.setVisibility(View.GONE);
                                        ll_empty.setVisibility(View.VISIBLE);
                                    }
                                    xlistView.stopRefresh();
                                    xlistView.stopLoadMore();
                                    xlistView.showFootNull();
                                }
                                // Reached after an empty page too, so pageIndex is not rolled back
                                // for it.
                                loaded = true;
                            } catch (JSONException e) {
                                // A parse error only logs, leaving loaded false.
                                e.printStackTrace();
                            }
                        } else {
                            // Any code other than "200" shows the server's own message.
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2://网络异常
                        Toast.makeText(context, "获取数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
            // Example: onLoadMore raised pageIndex to 3 and that reply failed, so it drops back to
            // 2 and the next pull asks for page 3 again; page 1 is never lowered.
            if(!loaded && pageIndex>1){
                pageIndex--;
            }

        }
    };
}
