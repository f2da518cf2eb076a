/*
 * Shows one label's themes as a paged list with pull-to-refresh, built from an inflated layout
 * that a host gets through getView. The constructor inflates the views and requests page 1.
 * onRefresh and onLoadMore move pageIndex and call showData, and the server's reply arrives later
 * in handler_secondLabel. That handler parses the JSON page into list_themeLdx, picks one of three
 * adapters by themeType, and steps pageIndex back when a request fails. Each adapter gets this
 * object as its click listener, so onClick reads a tapped view's tag as an index into the same
 * list_themeLdx and opens the matching detail screen.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxHalfView implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 网络操作对象
     */
    private NetManager netManager = null;
    /**
     * 数据库操作
     */
    private DBService dbService = null;
    // 用户
    private UserInfo userInfo = null;
    /**
     * 标签id
     */
    private String labelId = "";
    /**
     * 标签查询类型
     */
    private String queryType = "2";
    // 主题类型，决定使用哪个列表适配器
    private String themeType = "";
    /**
     * Page number of the request in flight or last loaded. It starts at 1, onLoadMore raises it,
     * onRefresh resets it and restorePage lowers it after a failure. The handler compares it with
     * 1 to decide whether to clear the list.
     */
    private int pageIndex = 1;// 页码
    /**
     * Sent unchanged as the page-size argument of every request.
     */
    private String pageSize = "12";// 每页多少条
    /**
     * Taken from the "totalPages" field of each successful reply. It stays 0 until the first
     * reply, so an onLoadMore before then goes straight to the no-more-data footer.
     */
    private int totalPages = 0;// 总页码
    private View view_hot = null;
    /**
     * 上拉下拉刷新控件
     */
    private XListView xlistView = null;
    /**
     * Shown whenever the list holds themes and hidden together with the list when nothing was
     * found, so the back-to-top button only appears over content.
     */
    private RelativeLayout rl_top = null;// 点击返回顶部button的外层布局
    private Button btn_top = null;// 返回顶部按钮
    private LinearLayout ll_empty = null;
    /**
     * Grows page by page. The adapters receive this same list and onClick indexes into it, so its
     * order must match the rows being displayed.
     */
    private List<ThemeLdx> list_themeLdx = null;
    private SharePreferenceUtil sharePreference = null;
    /**
     * Holds the refresh time read back from preferences for the list header.
     */
    private String ldxlikenewtime = "";
    /**
     * Created lazily on the first non-empty reply. Only the adapter that matches themeType is ever
     * built.
     */
    private LdxHalfBackgroundAdapter half_adapter = null;
    private LdxVideoAdapter video_adapter = null;
    private LdxFullBgThreeAdapter fullthree_adapter = null;

    /**
     * initView runs before showData so that every view the reply handler touches already exists
     * when a reply comes back.
     */
    public LdxHalfView(Context context, String labelId, String themeType) {
        this.context = context;
        this.labelId = labelId;
        this.themeType = themeType;
        netManager = new NetManager();
        dbService = new DBService(context);
        sharePreference = new SharePreferenceUtil(context);
        userInfo = dbService.selectUserInfo();
        list_themeLdx = new ArrayList<ThemeLdx>();
        initView();
        showData();
    }

    /**
     * Inflates the layout without a parent; the host attaches getView() to its own hierarchy.
     * Registers this object for the back-to-top button and for the list's refresh and load-more
     * callbacks.
     */
    private void initView(){
        view_hot = LayoutInflater.from(context).inflate(
                R.layout.activity_ldx_liketaglist_hot, null);
        ll_empty = (LinearLayout) view_hot.findViewById(R.id.ll_empty);
        rl_top = (RelativeLayout) view_hot.findViewById(R.id.rl_top);
        btn_top = (Button) view_hot.findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);
        xlistView = (XListView) view_hot.findViewById(R.id.xlistview);
        xlistView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        xlistView.setSelector(R.color.transparent);// 将ListView选择器设置为透明
        xlistView.setXListViewListener(LdxHalfView.this);
        xlistView.setPullLoadEnable(true);
    }

    /**
     * Returns the same inflated root on every call.
     */
    public View getView(){
        return view_hot;
    }

    /**
     * Example: with totalPages 3 and pageIndex 2, the index becomes 3 and page 3 is requested. At
     * pageIndex 3 nothing is requested and the footer marks the end. onLoad runs right after the
     * request is sent, not when the reply arrives, so the loading indicator stops at once.
     */
    @Override
    public void onLoadMore() {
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
     * The header shows the time saved by the previous refresh or load, or "刚刚" the first time. The
     * current time is then saved as yyyy-MM-dd HH:mm:ss, so the header always shows the previous
     * call's time, not this one's.
     */
    private void onLoad() {
        ldxlikenewtime = sharePreference.getString("ldxlikenew_time", "刚刚");
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        xlistView.setRefreshTime(ldxlikenewtime + "");
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString("ldxlikenew_time", time);
    }

    @Override
    public void onRefresh() {
        // The page is reset so that the page 1 reply replaces the old items instead of being
        // appended to them. The list is cleared only when that reply arrives.
        pageIndex = 1;
        showData();
        // The indicator stops and the timestamp is updated immediately, not when the reply comes
        // back.
        onLoad();
    }

    /**
     * 加载数据
     */
    public void showData() {
        // Sends the label, the fixed queryType, pageIndex, the page size and themeType; the result
        // is posted to handler_secondLabel later. pageIndex must already hold the wanted page,
        // because the handler reads it to decide whether to clear or append.
        netManager.doLdxCommingShowByPageSecondLabel(labelId, queryType,
                pageIndex, pageSize, themeType, handler_secondLabel);
    }

    /**
     * Undoes onLoadMore's increment when that page failed, so the next load-more asks for the same
     * page again. Page 1 is never lowered. Example: pageIndex 3 fails and drops to 2, and the next
     * onLoadMore requests 3 again.
     */
    private void restorePage() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, which
     * must be the UI thread because the code below changes views. msg.what 0 carries a Result in
     * obj; 1, 2 and 3 are failure cases that differ only in their toast.
     */
    public Handler handler_secondLabel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed for every message, success or failure.
            GeneralDialogView.closeProgress();
            // Connectivity is checked again when the reply is handled. If it is gone, the reply is
            // dropped even if it carries data, and the page is rolled back.
            if(!NetHelp.isNetWorkAvailable(context)){
                restorePage();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }else{
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            restorePage();
                            Toast.makeText(context, "获取最热数据失败，请稍后重试", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        // Only code "200" is parsed; any other code shows the server's message and
                        // restores the page.
                        if (res.getCode().equals("200")) {
                            try {
                                String data = res.getData();
                                JSONObject jobj = new JSONObject(data);
                                // optInt gives 0 when "totalPages" is missing. getJSONArray throws
                                // if "themeList" is missing, which jumps to the catch below.
                                totalPages = jobj.optInt("totalPages");
                                JSONArray jarr = jobj.getJSONArray("themeList");
                                // Page 1 replaces the whole list; later pages are appended after
                                // the items already held.
                                if (pageIndex == 1) {
                                    list_themeLdx.clear();
                                }
                                if (jarr.length() > 0) {
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject jsonObject = jarr.getJSONObject(i);
                                        ThemeLdx themeLdx = new ThemeLdx();
                                        themeLdx.setId(jsonObject.optString("id"));
                                        themeLdx.setThemeName(jsonObject
                                                .optString("themeName"));
                                        themeLdx.setAddress(jsonObject
                                                .optString("address"));
                                        themeLdx.setPrice(jsonObject.optString("price"));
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
                                        // Each field is read with opt methods, so a missing key
                                        // becomes "" or 0 rather than an exception.
                                        themeLdx.setType(jsonObject.optInt("type"));

                                        themeLdx.setDiscountFlag(jsonObject
                                                .optString("discount_flag"));
                                        themeLdx.setThemeDiscount(jsonObject
                                                .optString("theme_discount"));
                                        themeLdx.setLookNum(jsonObject
                                                .optInt("lookNum"));
                                        themeLdx.setUseBeforePic(jsonObject
                                                .optString("useBeforePic"));
                                        themeLdx.setHitShelveTime(jsonObject
                                                .optString("hit_Shelve_time_str"));
                                        themeLdx.setNickName(jsonObject.optString("nickName"));
                                        themeLdx.setSysModel(jsonObject.optString("sysModel"));
                                        list_themeLdx.add(themeLdx);
                                    }
                                    rl_top.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    // The first non-empty reply creates the adapter for this
                                    // themeType and attaches it. Later replies hand it the same
                                    // list and call notifyDataSetChanged. Any themeType other than
                                    // "1", "2" or "3" still fills the list but attaches no
                                    // adapter.
                                    if (themeType.equals("1")) {
                                        if (fullthree_adapter == null) {
                                            fullthree_adapter = new LdxFullBgThreeAdapter(context,LdxHalfView.this);
                                            fullthree_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(fullthree_adapter);
                                        } else {
                                            fullthree_adapter.freshDataList(list_themeLdx);
                                            fullthree_adapter.notifyDataSetChanged();
                                        }
                                    } else if (themeType.equals("2")) {
                                        if (half_adapter == null) {
                                            half_adapter = new LdxHalfBackgroundAdapter(context,LdxHalfView.this);
                                            half_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(half_adapter);
                                        } else {
                                            half_adapter.freshDataList(list_themeLdx);
                                            half_adapter.notifyDataSetChanged();
                                        }
                                    } else if (themeType.equals("3")) {
                                        if (video_adapter == null) {
                                            video_adapter = new LdxVideoAdapter(context,LdxHalfView.this);
                                            video_adapter.freshDataList(list_themeLdx);
                                            xlistView.setAdapter(video_adapter);
                                        } else {
                                            video_adapter.freshDataList(list_themeLdx);
                                            video_adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // A single page means there is nothing more to load, so the
                                    // footer marks the end at once. On later pages the end is only
                                    // marked by the next onLoadMore, when pageIndex is no longer
                                    // below totalPages.
                                    if (totalPages == 1) {
                                        xlistView.stopRefresh();
                                        xlistView.stopLoadMore();
                                        xlistView.showFootNull();
                                    } else {
                                        xlistView.stopRefresh();
                                        xlistView.stopLoadMore();
                                    }
                                } else {
                                    // An empty page after earlier pages keeps the old rows and
                                    // marks the end. An empty first load hides the list area and
                                    // shows the empty layout.
                                    if (list_themeLdx != null && list_themeLdx.size() > 0) {
                                        rl_top.setVisibility(View.VISIBLE);
                                        ll_empty.setVisibility(View.GONE);
                                        xlistView.stopRefresh();
                                        xlistView.stopLoadMore();
                                        xlistView.showFootNull();
                                    } else {
                                        rl_top.setVisibility(View.GONE);
                                        ll_empty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error is only logged; the views stay as they were and
                                // pageIndex is not rolled back.
                                e.printStackTrace();
                            }
                        } else {
                            restorePage();
                            Toast.makeText(context, res.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Each failure case steps pageIndex back so the same page can be asked for
                        // again.
                        restorePage();
                        Toast.makeText(context, "获取最热数据失败，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2:
                        restorePage();
                        Toast.makeText(context, "获取最热数据失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        restorePage();
                        Toast.makeText(context, "获取最热数据失败，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top:
                // Scrolls the list back to its first row.
                xlistView.smoothScrollToPosition(0);
                break;

            case R.id.iv_left_full: { // 全屏秀左边的图片
                // The tag must be an Integer holding a position in list_themeLdx; any other tag
                // type makes the cast throw. The detail screen gets the theme id and the flag
                // "ldx".
                int position_fullbg = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailFullBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;
            // Same as the left and right full-screen images: opens the full-background detail
            // screen for the tagged theme.
            case R.id.iv_center_full: {
                int position_fullbg = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailFullBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;
            case R.id.iv_right_full: { // 全屏秀右边的图片
                int position_fullbg = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailFullBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_fullbg).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;

            // Half-screen images open the half-background detail screen, using the same tag rule
            // and extras as the full-screen case.
            case R.id.iv_left_half: { // 半屏秀左边的图片
                int position = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailHalfBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;

            case R.id.iv_right_half: { // 半屏秀右边的图片
                int position = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailHalfBgActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;

            // Video rows open the video detail screen for the theme at the tagged position.
            case R.id.rl_left_video: { // 视频左边的图片
                int position_video = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailVideoActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_video).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;

            case R.id.rl_right_video: { // 视频右边的图片
                int position_video = (Integer) view.getTag();
                Intent intent = new Intent(context,
                        LdxDetailVideoActivity.class);
                intent.putExtra("themeId", list_themeLdx.get(position_video).getId());
                intent.putExtra("flag", "ldx");
                context.startActivity(intent);
            }
            break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
