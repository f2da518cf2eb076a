/*
 * Shows a two-pane category browser: a left list of first-level tags and a right grid of
 * second-level tags, both fetched from the server. initData asks NetManager for the first level,
 * and the reply goes to handler_onelevel. That handler fills list_themetag1 and pre-fills
 * list_themetag2 from the first group's embedded children. Tapping a left row sets selectIndex and
 * calls initSecondData, whose reply goes to handler_secondlevel; that handler replaces
 * list_themetag2 and refreshes adapter2. Tapping a grid cell opens one of two list screens, chosen
 * by the tag's themeType.
 */
package com.yl.signature.activity.ldx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.LdxGroupingListAdapter1;
import com.yl.signature.adapter.LdxGroupingListAdapter2;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组列表：左侧一级分组，右侧二级分组
 */
public class LdxGroupingListActivity extends BaseActivity {

    /**
     * The activity itself, used for toasts, the progress dialog, network checks and starting the
     * next screens.
     */
    private Context context;
    private NetManager nm;
    private DBService dbService;
    /**
     * Read from the local database once in onCreate.
     */
    private UserInfo userinfo = null;
    /**
     * ll_main and ll_empty are toggled as a pair: content when the first level loads with at least
     * one group, otherwise the empty panel with the tv_empty retry.
     */
    private LinearLayout ll_main;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * The right pane has three exclusive states: grid content, no-network panel (retry via
     * tv_right_empty), and no-data panel.
     */
    private LinearLayout ll_right_main;
    private LinearLayout ll_right_empty;
    private LinearLayout ll_right_empty_data;
    private TextView tv_right_empty;
    private ListView lv_left;
    private GridView gridView_right;
    /**
     * First-level tags in server order; an index here matches both the lv_left position and
     * selectIndex.
     */
    private List<ThemeTag> list_themetag1 = null;
    /**
     * Second-level tags of the currently selected group; adapter2 receives this same list through
     * setList_themetag2, so clearing or filling it changes what the grid draws on the next notify.
     */
    private List<ThemeTag> list_themetag2 = null;
    private LdxGroupingListAdapter1 adapter1 = null;
    private LdxGroupingListAdapter2 adapter2 = null;

    /**
     * Starts at 0 to match the first group, whose children arrive embedded in the first-level
     * response, so the initial highlight and grid agree without a second request.
     */
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldx_grouping_list);
        context = this;
        nm = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
        // Both lists are created before initAll so the handlers and listeners can add to or read
        // them without null checks.
        list_themetag1 = new ArrayList<ThemeTag>();
        list_themetag2 = new ArrayList<ThemeTag>();
        initAll();
        initTitle("返回");
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setOnClickListener(this);
        ll_right_main = (LinearLayout) findViewById(R.id.ll_right_main);
        ll_right_empty = (LinearLayout) findViewById(R.id.ll_right_empty);
        ll_right_empty_data = (LinearLayout) findViewById(R.id.ll_right_empty_data);
        tv_right_empty = (TextView) findViewById(R.id.tv_right_empty);
        tv_right_empty.setOnClickListener(this);
        lv_left = (ListView) findViewById(R.id.lv_left);
        // A color of 0 is fully transparent, which suppresses the default press highlight; the
        // selected row is shown instead through adapter1's index.
        lv_left.setSelector(new ColorDrawable(0));
        gridView_right = (GridView) findViewById(R.id.gridView_right);
        gridView_right.setSelector(new ColorDrawable(0));
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: record the index, redraw the highlight, scroll the row to the
                // top, then request children using the tag id at that same index.
                selectIndex = position;
                adapter1.setIndex(position);
                adapter1.notifyDataSetChanged();
                lv_left.smoothScrollToPositionFromTop(position, 0);
                initSecondData(list_themetag1.get(selectIndex).getTagId());
            }
        });
        gridView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the get below against an empty grid list.
                if (list_themetag2 != null && list_themetag2.size() > 0) {
                    // A themeType of "12" opens LdxFullHalfListActivity, any other value opens
                    // LdxThemeListActivity. Both receive the same three extras taken from the
                    // tapped tag.
                    if (list_themetag2.get(position).getThemeType().equals("12")) {
                        Intent intent = new Intent(context, LdxFullHalfListActivity.class);
                        intent.putExtra("labelId", list_themetag2.get(position).getTagId());
                        intent.putExtra("themeType", list_themetag2.get(position).getThemeType());
                        intent.putExtra("labelName", list_themetag2.get(position).getTagName());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LdxThemeListActivity.class);
                        intent.putExtra("labelId", list_themetag2.get(position).getTagId());
                        intent.putExtra("themeType", list_themetag2.get(position).getThemeType());
                        intent.putExtra("labelName", list_themetag2.get(position).getTagName());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // Without a connection no request is made and the whole page switches to its empty state.
        if (!NetHelp.isNetWorkAvailable(context)) {
            showEmpty();
        } else {
            // The dialog opened here is closed at the start of handler_onelevel.handleMessage,
            // whatever the reply.
            GeneralDialogView.showProgress(context, "加载中...");
            nm.doLdxGroupOneLevel(handler_onelevel);
        }
    }

    /**
     * Loads the children of one first-level tag; unlike initData it shows no progress dialog, and
     * its reply is handled by handler_secondlevel.
     */
    public void initSecondData(String labelId) {
        if (!NetHelp.isNetWorkAvailable(context)) {
            showSecondNoNetWork();
        } else {
            nm.doLdxGroupSecondLevel(labelId, handler_secondlevel);
        }
    }

    /**
     * Hides the whole two-pane layout; tapping tv_empty calls initData again.
     */
    private void showEmpty() {
        ll_main.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }

    /**
     * The no-network state for the right pane only; the left list stays usable and tv_right_empty
     * retries the selected group.
     */
    private void showSecondNoNetWork() {
        ll_right_main.setVisibility(View.GONE);
        ll_right_empty.setVisibility(View.VISIBLE);
        ll_right_empty_data.setVisibility(View.GONE);
    }

    /**
     * Shown when the server answers successfully but the selected group has no children.
     */
    private void showSecondNoData() {
        ll_right_main.setVisibility(View.GONE);
        ll_right_empty.setVisibility(View.GONE);
        ll_right_empty_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {

    }

    /**
     * 处理一级标签的查询结果
     */
    public Handler handler_onelevel = new Handler() {
        // Created as a field initializer during activity construction, so it binds to that
        // thread's looper and its UI updates run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();
            // Connectivity is re-checked on arrival; a lost connection overrides whatever the
            // message carries.
            if (!NetHelp.isNetWorkAvailable(context)) {
                showEmpty();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                // Only code 0 carries a Result in msg.obj; codes 1 and 3 show a generic failure,
                // and any other code is ignored.
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showEmpty();
                            Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // A "200" code means getData holds a JSON array string; any other code
                            // shows the server's own message and the empty page.
                            if (res.getCode().equals("200")) {
                                String data = res.getData();
                                try {
                                    JSONArray jsonArray = new JSONArray(data);
                                    if (jsonArray.length() == 0) {
                                        showEmpty();
                                    } else {
                                        ll_main.setVisibility(View.VISIBLE);
                                        ll_empty.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jobject = jsonArray.getJSONObject(i);
                                            ThemeTag bean = new ThemeTag();
                                            // optString returns an empty string for a missing key,
                                            // so each field ends up non-null even when the server
                                            // omits it.
                                            bean.setTagId(jobject.optString("id"));
                                            bean.setTagName(jobject.optString("name"));
                                            bean.setPhoneType(jobject.optString("phoneType"));
                                            bean.setPreImg(jobject.optString("preImg"));
                                            bean.setThemeType(jobject.optString("themeType"));
                                            bean.setType(jobject.optString("type"));
                                            bean.setParentId(jobject.optString("parentId"));
                                            // 第一个一级分组自带二级分组列表
                                            if (i == 0) {
                                                // optJSONArray gives null when the key is absent or
                                                // not an array, hence the null check before reading
                                                // children.
                                                JSONArray jarry = jobject.optJSONArray("secondLabelList");
                                                if (jarry != null && jarry.length() > 0) {
                                                    for (int j = 0; j < jarry.length(); j++) {
                                                        JSONObject jobj = jarry.getJSONObject(j);
                                                        ThemeTag obj = new ThemeTag();
                                                        obj.setTagId(jobj.optString("id"));
                                                        obj.setTagName(jobj.optString("name"));
                                                        obj.setPhoneType(jobj.optString("phoneType"));
                                                        obj.setPreImg(jobj.optString("preImg"));
                                                        obj.setThemeType(jobj.optString("themeType"));
                                                        obj.setType(jobj.optString("type"));
                                                        obj.setParentId(jobj.optString("parentId"));
                                                        list_themetag2.add(obj);
                                                    }
                                                }
                                            }
                                            // Each bean is appended after its children are read,
                                            // so list_themetag1 index i equals JSON index i; for
                                            // example, the third object becomes
                                            // list_themetag1.get(2) and is requested when row 2 is
                                            // tapped.
                                            list_themetag1.add(bean);
                                        }
                                        // The adapter receives selectIndex, 0 on first load, so
                                        // the first row is highlighted to match the embedded
                                        // children shown in the grid.
                                        adapter1 = new LdxGroupingListAdapter1(context, list_themetag1, selectIndex);
                                        lv_left.setAdapter(adapter1);
                                        // If the first group has no embedded children, the grid
                                        // gets no adapter here; adapter2 stays null until
                                        // handler_secondlevel creates it for the first non-empty
                                        // reply.
                                        if (list_themetag2 != null && list_themetag2.size() > 0) {
                                            adapter2 = new LdxGroupingListAdapter2(context, selectIndex);
                                            adapter2.setList_themetag2(list_themetag2);
                                            gridView_right.setAdapter(adapter2);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Both lists are cleared because the loop may have added some
                                    // entries before the exception.
                                    list_themetag1.clear();
                                    list_themetag2.clear();
                                    showEmpty();
                                    Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                                showEmpty();
                            }
                        }
                        break;
                    case 1:
                        showEmpty();
                        Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:// 请求超时
                        showEmpty();
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        showEmpty();
                        Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 处理二级标签的查询结果
     */
    public Handler handler_secondlevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Mirrors handler_onelevel, but affects only the right pane and never closes a
            // progress dialog.
            super.handleMessage(msg);
            if (!NetHelp.isNetWorkAvailable(context)) {
                showSecondNoNetWork();
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            showSecondNoNetWork();
                            Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {
                                String data = res.getData();
                                // Cleared before parsing, so the shared list never mixes the
                                // previous group's children with the new ones.
                                list_themetag2.clear();
                                try {
                                    JSONArray jsonArray = new JSONArray(data);
                                    if (jsonArray.equals("")) {
                                        showSecondNoData();
                                    } else {
                                        ll_right_main.setVisibility(View.VISIBLE);
                                        ll_right_empty.setVisibility(View.GONE);
                                        ll_right_empty_data.setVisibility(View.GONE);
                                        // Each object becomes one grid cell; a reply of two
                                        // objects yields two beans in list order.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jobject = jsonArray.getJSONObject(i);
                                            ThemeTag bean = new ThemeTag();
                                            bean.setTagId(jobject.optString("id"));
                                            bean.setTagName(jobject.optString("name"));
                                            bean.setPhoneType(jobject.optString("phoneType"));
                                            bean.setPreImg(jobject.optString("preImg"));
                                            bean.setThemeType(jobject.optString("themeType"));
                                            bean.setType(jobject.optString("type"));
                                            bean.setParentId(jobject.optString("parentId"));
                                            list_themetag2.add(bean);
                                        }
                                        // An empty array such as "[]" skips the loop, leaving size
                                        // 0, and ends here in showSecondNoData.
                                        if (list_themetag2.size() > 0) {
                                            // Created lazily for the case where the first group
                                            // had no embedded children at first load.
                                            if (adapter2 == null) {
                                                adapter2 = new LdxGroupingListAdapter2(context, selectIndex);
                                                gridView_right.setAdapter(adapter2);
                                            }
                                            // The list is handed over again before notifying, so a
                                            // newly created adapter has data for its first draw.
                                            adapter2.setList_themetag2(list_themetag2);
                                            adapter2.notifyDataSetChanged();
                                        } else {
                                            showSecondNoData();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // The list was already cleared above, so notifying makes the
                                    // grid drop the previous group's cells.
                                    if (adapter2 != null) {
                                        adapter2.notifyDataSetChanged();
                                    }
                                    showSecondNoNetWork();
                                    Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                                // A non-"200" code shows the no-network panel, so tv_right_empty
                                // offers a retry for the same group.
                                showSecondNoNetWork();
                            }
                        }
                        break;
                    case 1:
                        showSecondNoNetWork();
                        Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:// 请求超时
                        showSecondNoNetWork();
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        showSecondNoNetWork();
                        Toast.makeText(context, "获取分组失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty:
                // Retries the whole first-level load from the empty page.
                initData();
                break;
            case R.id.tv_right_empty:
                // Retries the right pane with the id of the group still selected on the left.
                initSecondData(list_themetag1.get(selectIndex).getTagId());
                break;
            default:
                break;
        }
    }

}
