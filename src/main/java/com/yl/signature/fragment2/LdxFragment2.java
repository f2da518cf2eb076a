/*
 * Builds a tabbed pager of theme categories from a label list fetched over the network.
 * onViewCreated checks connectivity and calls NetManager.doLdxLableByPage, whose reply arrives in
 * handler_themetag. On a "200" result the labelList JSON is parsed into ThemeTag objects in lists,
 * and createView attaches a MyPagerAdapter to the ViewPager and CategoryTabStrip. The adapter
 * reads lists to title the tabs and to pick one child fragment class per tab from each tag's
 * moduleType. Failure paths show the empty view, whose text repeats the request, and activity
 * results with code 1001 are passed to the map and designer tabs when they exist.
 */
package com.yl.signature.fragment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxActivitiesFragment;
import com.yl.signature.activity.ldx.LdxDesignerFragment;
import com.yl.signature.activity.ldx.LdxLockScreenFragment;
import com.yl.signature.activity.ldx.LdxMainScreenFragment;
import com.yl.signature.activity.ldx.LdxMapBgFragment;
import com.yl.signature.activity.ldx.LdxNewHotFragment;
import com.yl.signature.activity.ldx.LdxRecommedFragment2;
import com.yl.signature.activity.ldx.LdxThreeBgFragment;
import com.yl.signature.activity.ldx.LdxTwoBgFragment;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.fragment.test.CategoryTabStrip;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdxFragment2 extends ForResultNestedCompatFragment
{
    private Context context;
    private MyPagerAdapter adapter;
    private CategoryTabStrip tabs;
    private ViewPager pager;
    private View ldxFragment;
    private LinearLayout ll_all;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private NetManager netManager = null;
    /**
     * Shared by handler_themetag, which refills it, and MyPagerAdapter, which reads it by index.
     * It is created in onCreateView, before any request is sent.
     */
    private List<ThemeTag> lists = null;
    /**
     * First argument of every label request; nothing here changes it from "0".
     */
    private String type = "0";
    /**
     * This and mapFragment are set only when getItem creates those tabs and stay null otherwise.
     * onActivityResultNestedCompat checks both before forwarding.
     */
    private LdxDesignerFragment mLdxDesignerFragment;
    private LdxMapBgFragment mapFragment = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        netManager = NetManager.getInstance();
        lists = new ArrayList<ThemeTag>();
        ldxFragment = inflater.inflate(R.layout.activity_fragment_ldx2, container, false);
        return ldxFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) ldxFragment.findViewById(R.id.view_pager);
        tabs = (CategoryTabStrip) ldxFragment.findViewById(R.id.category_strip);
        ll_all = (LinearLayout)ldxFragment.findViewById(R.id.ll_all);
        ll_empty = (LinearLayout) ldxFragment.findViewById(R.id.ll_empty);
        tv_empty = (TextView) ldxFragment.findViewById(R.id.tv_empty);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text sends the request again with the same arguments as
                // the first one, and the reply goes to the same handler.
                netManager.doLdxLableByPage(type, "1", "100", "0", handler_themetag);
            }
        });

        // Without a network no request is sent and the empty view is shown at once.
        if(!NetHelp.isNetWorkAvailable(context)) {
            showEmpty();
        } else {
            netManager.doLdxLableByPage(type, "1", "100", "0", handler_themetag);
        }
    }

    /**
     * Hides the content area and shows the empty area; the success path in the handler sets both
     * the other way round.
     */
    private void showEmpty() {
        ll_all.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Message what 0 carries a Result in obj, and 1, 2 and 3 all show the empty view. The empty
     * view is also shown when the network is gone at delivery time, the Result is null, the code
     * is not "200" or the JSON fails to parse. Other what values do nothing.
     */
    public Handler handler_themetag = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(!NetHelp.isNetWorkAvailable(context)) {
                showEmpty();
            } else {
                switch (msg.what)
                {
                    case 0:

                        Result res = (Result)msg.obj;
                        if(res==null) {
                            showEmpty();
                            break;
                        }

                        String code = res.getCode();
                        if (code.equals("200"))// 成功
                        {
                            String data = res.getData();
                            try {
                                // The content area is shown before parsing, so a JSONException
                                // below must switch back to the empty view, which the catch does.
                                ll_all.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                JSONObject jobj = new JSONObject(data);
                                JSONArray jarr = jobj.getJSONArray("labelList");

                                if (!jarr.equals(""))
                                {
                                    // lists is cleared first so a repeated request does not append
                                    // duplicate tags. optString turns missing fields into "".
                                    // Example: {"id":"5","name":"x"} gives a ThemeTag with id "5",
                                    // name "x" and empty strings elsewhere.
                                    lists.clear();
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject json = jarr.getJSONObject(i);
                                        ThemeTag info = new ThemeTag();
                                        info.setTagId(json.optString("id"));
                                        info.setTagName(json.optString("name"));
                                        info.setModuleType(json.optString("moduleType"));
                                        info.setPhoneType(json.optString("phoneType"));
                                        info.setPreImg(json.optString("preImg"));
                                        info.setThemeType(json.optString("themeType"));
                                        info.setType(json.optString("type"));
                                        info.setHdbannerImg(json.optString("hdbannerImg"));
                                        info.setHdbjImg(json.optString("hdbjImg"));
                                        info.setHdthemeRank(json.optString("hdrank"));

                                        lists.add(info);
                                    }
                                    // A reply that arrives while the fragment is not attached
                                    // still updates lists but builds no pager.
                                    if (isAdded()) {
                                        createView(lists);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showEmpty();
                                break;
                            }
                        }  else {
                            showEmpty();
                        }
                        break;
                    case 1:
                        showEmpty();
                        break;
                    case 2:
                        showEmpty();
                        break;
                    case 3:
                        showEmpty();
                        break;
                }
            }
        }
    };

    private void createView(List<ThemeTag> listT) {
        // A fresh adapter is built on each success and copies the tab titles from lists in its
        // constructor. tabs.setViewPager runs after setAdapter so the strip sees the new adapter.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1001 is forwarded, with requestCode and intent passed through
        // unchanged.
        if (resultCode == 1001) {
            // either tab may not have been created yet
            if (mapFragment != null) {
                mapFragment.onActivityResult(requestCode, resultCode, intent);
            }
            if (mLdxDesignerFragment != null) {
                mLdxDesignerFragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * One title per tag, in list order: the tag's preImg when it is non-empty, otherwise its
         * name. Example: tags (preImg "", name "A") and (preImg "p.png", name "B") give the titles
         * ["A", "p.png"].
         */
        private final List<String> catalogs;
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs = new ArrayList<String>();
            if (lists.size() > 0) {
                for (int i=0; i < lists.size(); i++) {
                    if (!lists.get(i).getPreImg().equals("")) {
                        catalogs.add(lists.get(i).getPreImg());
                    } else {
                        catalogs.add(lists.get(i).getTagName());
                    }
                }
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position);
        }
        @Override
        public int getCount() {
            // The page count is fixed when the adapter is built, so later changes to lists only
            // show up after createView makes a new adapter.
            return catalogs.size();
        }
        /**
         * Scans lists until i equals position, then maps that tag's moduleType ("1" to "10") to a
         * fragment class. Example: position 2 with moduleType "4" returns
         * LdxThreeBgFragment.newInstance("4", tag id, themeType). FragmentPagerAdapter calls this
         * only when it has no fragment for a position yet.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    if (position == i) {
                        String topLabelId = lists.get(i).getTagId();
                        String moduleType = lists.get(i).getModuleType();
                        String themeType = lists.get(i).getThemeType();
                        if (moduleType.equals("1")) {
                            fragment = LdxMainScreenFragment.newInstance(moduleType,topLabelId,themeType);
                            return fragment;
                        } else
                        if (moduleType.equals("2")) {
                            fragment = LdxLockScreenFragment.newInstance(moduleType,topLabelId,themeType);
                            return fragment;
                        } else
                        if (moduleType.equals("3")) {
                            fragment = LdxTwoBgFragment.newInstance(moduleType,topLabelId,themeType);
                            return fragment;
                        }  else
                        if (moduleType.equals("4")) {
                            fragment = LdxThreeBgFragment.newInstance(moduleType,topLabelId,themeType);
                            return fragment;
                        } else
                        if (moduleType.equals("5")) {
                            // The map tab always gets "1" as its third argument instead of the
                            // tag's themeType. The instance is kept in mapFragment so activity
                            // results can reach it.
                            mapFragment = LdxMapBgFragment.newInstance(moduleType,topLabelId,"1");
                            return mapFragment;
                        } else
                        if (moduleType.equals("6")) {// 个人推荐
                            // Types "6", "7" and "8" pass only their own type string. "7" and "8"
                            // share LdxNewHotFragment and differ only in that argument.
                            fragment = LdxRecommedFragment2.newInstance("6");
                            return fragment;
                        } else
                        if (moduleType.equals("7")) {// 最新
                            fragment =LdxNewHotFragment.newInstance("7");
                            return fragment;
                        } else
                        if (moduleType.equals("8")) {// 最热
                            fragment =LdxNewHotFragment.newInstance("8");
                            return fragment;
                        }  else
                        if (moduleType.equals("9")) {// 达人
                            // Built without any tag data and kept in mLdxDesignerFragment for
                            // result forwarding.
                            mLdxDesignerFragment = LdxDesignerFragment.newInstance();
                            return mLdxDesignerFragment;
                        } else if (moduleType.equals("10")) {// 活动推荐
                            // Activity tabs also get the tag's banner image, background image and
                            // rank fields, beyond what the other types receive.
                            String hdBannerImg = lists.get(i).getHdbannerImg();
                            String hdBackgroundImg = lists.get(i).getHdbjImg();
                            String hdRank = lists.get(i).getHdthemeRank();
                            fragment = LdxActivitiesFragment.newInstance(moduleType, topLabelId,themeType,hdBannerImg,hdBackgroundImg,hdRank);
                            return fragment;
                        }
                    }
                }
            }
            // Reached when lists is empty, the position has no tag, or the moduleType matches none
            // of "1" to "10".
            return null;
        }
    }

}
