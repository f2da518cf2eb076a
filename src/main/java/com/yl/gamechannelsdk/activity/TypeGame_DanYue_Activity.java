/*
 * Shows a paged list of games from a remote query service, loading the first page at creation and
 * further pages when the user scrolls down to the list footer. Worker threads post the request,
 * parse the JSON into GameBean objects and set each one's status from the installed packages,
 * ContentData.getAppStatus and ContentData.blackThread. They pass the finished list to the
 * main-thread handler in a message, and the handler puts it into games, feeds the adapter and
 * clears the loading flags. Scroll callbacks track the last visible row and move currentPage
 * forward, and tapping a row opens GameDetailActivity.
 */
package com.yl.gamechannelsdk.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.adapter.TypeGameAdapter;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.signature.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeGame_DanYue_Activity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Carried in arg1 of a 257 message so the handler can tell the first page from a load-more
     * result.
     */
    private static int FIRST_LOAD = 1;
    private static int ADD_LOAD = 2;
    /**
     * Sent by the worker threads when HttpConnect returns the text "timeouterr"; the handler shows
     * a network toast.
     */
    public static final int INTENT_ERROR = 0x000003;
    /**
     * Handled by calling updateList; the handler is also passed to TypeGameAdapter.
     */
    public static final int CHANGE_LIST = 0x000004;
    /**
     * The rows shown by the adapter; the handler replaces the whole list each time a page arrives
     * rather than appending to it.
     */
    private List<GameBean> games;
    private String queryType;
    private TypeGameAdapter typeGameAdapter;
    private ListView type_lst_hot;
    private LinearLayout type_pro3;
    private LinearLayout line_pb;
    private View moreView;
    private boolean isStopLoad = false;
    private boolean isLoadingMore = false;
    /**
     * Index of the last visible row, footer included, as set in onScroll and compared with
     * dataListSize.
     */
    private int lastItem;
    /**
     * Number of game rows loaded so far; since the footer sits at index dataListSize, a lastItem
     * of at least this value means the footer is on screen.
     */
    private int dataListSize = 0;
    /**
     * Total page count taken from the response's totalPage and written by the worker threads.
     */
    private int pageAll = 0;
    /**
     * Page number sent as currentPage; onScrollStateChanged increments it before downLoadMore
     * reads it.
     */
    private int currentPage = 1;
    private int showCount = 10;
    /**
     * First visible position captured when scrolling stops, restored after a load-more so the view
     * does not jump.
     */
    private int listPos;
    /**
     * While this is "0", its only value in this class, the gametype parameter is left out of both
     * requests.
     */
    private String gameType = "0";
    private TextView mProBarTextView = null;


    /**
     * Created during activity construction on the main thread, so messages from the worker threads
     * are handled there and may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // request failed or returned nothing
                    case 259:
                        // Clearing the flag lets a later idle scroll at the bottom start another
                        // request.
                        isLoadingMore = false;
                        ContentData.game_type_showMsgs = true;
                        type_pro3.setVisibility(View.GONE);
                        // The handler is passed to the tips dialog along with the text.
                        DialogManager.openTipsDialog(TypeGame_DanYue_Activity.this, handler, getString(R.string.dialog_tips));
                        break;
                    // page data loaded
                    case 257:
                        // 工作线程填好的新列表在这里交给列表，随后通知适配器
                        games = (List<GameBean>) msg.obj;
                        if (msg.arg1 == FIRST_LOAD) {
                            type_pro3.setVisibility(View.GONE);
                            line_pb.setVisibility(View.GONE);
                            dataListSize = games.size();
                            typeGameAdapter.setData(games);
                            // The first page fills a list that was empty, so layout is requested
                            // before the adapter is notified.
                            type_lst_hot.requestLayout();
                            typeGameAdapter.notifyDataSetChanged();
                            ContentData.game_type_showMsgs = true;
                        } else if (msg.arg1 == ADD_LOAD) {
                            isLoadingMore = false;
                            line_pb.setVisibility(View.GONE);
                            dataListSize = games.size();
                            typeGameAdapter.setData(games);
                            // Registers the scroll listener again before restoring the position,
                            // so the bottom check keeps running on the longer list.
                            type_lst_hot.setOnScrollListener(TypeGame_DanYue_Activity.this);
                            typeGameAdapter.notifyDataSetChanged();
                            // For example, if scrolling stopped with row 7 at the top, listPos is
                            // 7 and the list returns to it after the larger data set is bound.
                            type_lst_hot.setSelection(listPos);
                        }
                        break;
                    case INTENT_ERROR:
                        isLoadingMore = false;
                        ContentData.game_type_showMsgs = true;
                        type_pro3.setVisibility(View.GONE);
                        Toast.makeText(TypeGame_DanYue_Activity.this, "网络连接不稳定！", Toast.LENGTH_LONG).show();
                        break;
                    case CHANGE_LIST:
                        updateList();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gives the adapter the current games list, or builds a new one around it when none exists
     * yet, and refreshes it.
     */
    public void updateList() {
        try {
            if (typeGameAdapter == null) {
                typeGameAdapter = new TypeGameAdapter(context,
                        games, dbService, handler);
            } else {
                typeGameAdapter.setData(games);
            }
            typeGameAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typegame_activity_danyue);
        // initViewData clears this list again, so it only needs to be non-null here.
        games = new ArrayList<GameBean>(1);
        queryType = "0";
        // The order matters: initView finds the list and text views that initViewData uses, and
        // initData sets listPos to 0 before downLoadFirst selects it.
        initView();
        initData();
        initEvent();
        initViewData();
        downLoadFirst();
    }

    @Override
    public void initData() {
        listPos = 0;
    }

    @Override
    public void initView() {
        // The footer is inflated without a parent and holds line_pb, the spinner shown during
        // load-more.
        moreView = getLayoutInflater().inflate(
                R.layout.progressbar1, null);
        type_lst_hot = (ListView) findViewById(R.id.type_lst);
        type_pro3 = (LinearLayout) findViewById(R.id.sun_progress_ly);
        line_pb = (LinearLayout) (moreView.findViewById(R.id.line_pb));
        line_pb.setVisibility(View.GONE);
        mProBarTextView = (TextView) findViewById(R.id.tv_pb);
        type_lst_hot.setEnabled(true);
        // Added before initViewData sets the adapter, which older platform versions require for
        // footer views.
        type_lst_hot.addFooterView(moreView);
        type_lst_hot
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            if (games != null && games.size() > 0) {
                                // No header views are added, so the click position maps straight
                                // to the index in games.
                                GameBean game = games.get(position);
                                Intent it = new Intent(
                                        context,
                                        GameDetailActivity.class);
                                it.putExtra("package", game.getGamePackage());
                                // Extras read by GameDetailActivity: the package name, the id and
                                // a currentIndex of -1.
                                it.putExtra("currentIndex", -1);
                                it.putExtra("id", game.getId());
                                startActivity(it);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initViewData() {
        if (games == null) {
            games = new ArrayList<GameBean>();
        } else {
            games.clear();
        }
        type_lst_hot.setDivider(null);
        type_lst_hot.setOnScrollListener(TypeGame_DanYue_Activity.this);
        // The adapter gets the handler as well, so it can send messages such as CHANGE_LIST back
        // to this activity.
        typeGameAdapter = new TypeGameAdapter(TypeGame_DanYue_Activity.this,
                games, dbService, handler);
        type_lst_hot.setAdapter(typeGameAdapter);
        mProBarTextView.setText("当月热门加载中...");
    }

    public void downLoadFirst() {
        // A first load always starts again at page 1 with 10 rows per page.
        currentPage = 1;
        showCount = 10;
        type_lst_hot.setSelection(listPos);
        new Thread() {
            public void run() {
                String result = "";
                Map<String, String> pa = new HashMap<String, String>();
                try {
                    long startTime = System.currentTimeMillis();
                    pa.put("currentPage", currentPage + "");
                    pa.put("showCount", showCount + "");
                    pa.put("querytype", queryType);
                    if (!"0".equals(gameType)) {
                        pa.put("gametype",gameType);
                    }
                    Log.e("xmf", "downLoadFirst_Remen ---url is --http://www.gamehub.example/igame/api/game/queryGameByType.do?currentPage="+currentPage+"&showCount="+showCount+"&querytype="+queryType);
                    result = HttpConnect.postHttpString("http://www.gamehub.example/igame/api/game/queryGameByType.do", pa);
                    // Elapsed milliseconds are printed as seconds with two decimals, for example
                    // 1534 ms gives "1.53".
                    Log.e("xmf", "downLoadFirst_Remen  time is " + String.format("%.2f", Double.valueOf((System.currentTimeMillis() - startTime)/1000.0))+"秒; ----result is --"+result);
                    // An empty result is sent as 259 and "timeouterr" as INTENT_ERROR; any other
                    // text must be JSON with totalPage and dataList, or the catch below sends 259.
                    if ("".equals(result)) {
                        Message msg = handler.obtainMessage();
                        msg.what = 259;
                        handler.sendMessage(msg);
                    } else if ("timeouterr".equals(result)) {
                        Message msg = handler.obtainMessage();
                        msg.what = INTENT_ERROR;
                        handler.sendMessage(msg);
                    } else {
                        List<GameBean> list = new ArrayList<GameBean>();
                        JSONObject jsonObj = new JSONObject(result);
                        pageAll = jsonObj.getInt("totalPage");
                        JSONArray array = jsonObj.getJSONArray("dataList");
                        if (array != null && array.length() > 0) {
                            JSONObject obj;

                            // The installed packages are read once per response and searched for
                            // each game.
                            PackageManager pckMan = getPackageManager();
                            List<PackageInfo> packs = pckMan
                                    .getInstalledPackages(0);
                            int count = packs.size();
                            for (int i = 0; i < array.length(); i++) {
                                obj = (JSONObject) array.get(i);
                                int id = obj.getInt("id");
                                String gameSize = obj.getString("gameSize");
                                String logoUrl = obj.getString("gameLogo");
                                String gamePackage = obj.getString("gamePackage");
                                String name = obj.getString("gameName");
                                // The row shows hotPoint plus bogusHotPoint as text, for example
                                // 120 and 30 give "150".
                                int hotPoint = obj.getInt("hotPoint");
                                int bogusHotPoint = obj.getInt("bogusHotPoint");
                                JSONObject objtype = obj
                                        .getJSONObject("gameType");
                                String typeName = objtype.getString("displayRef");
                                String path = obj.getString("gameUrl");
                                int price = obj.getInt("price");
                                GameBean game = new GameBean(id + "", logoUrl,
                                        name, typeName, (hotPoint + bogusHotPoint + ""),
                                        price + "", path, gamePackage);
                                game.setGameSize(gameSize);
                                int appStatus = -1;
                                // A game whose package name matches an installed package that has
                                // a non-null versionName gets status "2", and
                                // ContentData.getAppStatus is skipped for it.
                                for (int m = 0; m < count; m++) {
                                    PackageInfo p = packs.get(m);
                                    if (p.versionName != null) {
                                        String pName = p.packageName;
                                        if (game.getGamePackage().equals(pName)) {
                                            game.setStatus("2");
                                            appStatus = 2;
                                            break;
                                        }
                                    }
                                }
                                if (2 != appStatus) {
                                    // Values 0 to 3 are copied as the same strings; any other
                                    // value leaves the status GameBean already holds.
                                    appStatus = ContentData.getAppStatus(TypeGame_DanYue_Activity.this, game.getGamePackage());
                                    if (appStatus==0) {
                                        game.setStatus("0");
                                    } else if (appStatus==1) {
                                        game.setStatus("1");
                                    } else if (appStatus==2) {
                                        game.setStatus("2");
                                    } else if (appStatus==3) {
                                        game.setStatus("3");
                                    }
                                }
                                // An entry in ContentData.blackThread for the game's id overrides
                                // every status set above with "4".
                                if(ContentData.blackThread.get(game.getId())!=null){
                                    game.setStatus("4");
                                }
                                list.add(game);
                            }
                        }
                        // A response whose dataList is empty is reported the same way as an empty
                        // result.
                        if (list.size() > 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 257;
                            msg.arg1 = FIRST_LOAD;
                            msg.obj = list;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 259;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 259;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    public void downLoadMore() {
        new Thread() {
            public void run() {
                // Copies the loaded rows first, so the message carries the old rows followed by
                // the new page and the handler can replace games whole.
                List<GameBean> list = new ArrayList<GameBean>(games);
                String result = "";
                Map<String, String> pa = new HashMap<String, String>();
                try {
                    // currentPage was already incremented by onScrollStateChanged, so this
                    // requests the next page.
                    pa.put("currentPage", currentPage + "");
                    pa.put("showCount", showCount + "");
                    pa.put("querytype", queryType);
                    if (!"0".equals(gameType)) {
                        pa.put("gametype",gameType);
                    }
                    result = HttpConnect.postHttpString("http://www.gamehub.example/igame/api/game/queryGameByType.do", pa);
                    if ("".equals(result)) {
                        Message msg = handler.obtainMessage();
                        msg.what = 259;
                        handler.sendMessage(msg);
                    } else if ("timeouterr".equals(result)) {
                        Message msg = handler.obtainMessage();
                        msg.what = INTENT_ERROR;
                        handler.sendMessage(msg);
                    } else {
                        JSONObject jsonObj = new JSONObject(result);
                        pageAll = jsonObj.getInt("totalPage");
                        JSONArray array = jsonObj.getJSONArray("dataList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            int id = obj.getInt("id");
                            String gameSize = obj.getString("gameSize");
                            String logoUrl = obj.getString("gameLogo");
                            String name = obj.getString("gameName");
                            int hotPoint = obj.getInt("hotPoint");
                            String gamePackage = obj.getString("gamePackage");
                            int bogusHotPoint = obj.getInt("bogusHotPoint");
                            JSONObject objtype = obj.getJSONObject("gameType");
                            String typeName = objtype.getString("displayRef");
                            String path = obj.getString("gameUrl");
                            int price = obj.getInt("price");
                            GameBean game = new GameBean(id + "", logoUrl,
                                    name, typeName, (hotPoint + bogusHotPoint + ""),
                                    price + "", path,gamePackage);
                            game.setGameSize(gameSize);
                            // Here getAppStatus runs for every game first, and the
                            // installed-package check comes after it.
                            int appStatus = ContentData.getAppStatus(TypeGame_DanYue_Activity.this, game.getGamePackage());
                            if (appStatus==0) {
                                game.setStatus("0");
                            } else if (appStatus==1) {
                                game.setStatus("1");
                            } else if (appStatus==2) {
                                game.setStatus("2");
                            } else if (appStatus==3) {
                                game.setStatus("3");
                            }
                            // A blackThread entry gives status "4", and the installed check below
                            // skips the "2" for such a game, so "4" wins here too.
                            if(ContentData.blackThread.get(game.getId())!=null){
                                game.setStatus("4");
                            }
                            // In this method the installed packages are read again for each game
                            // in the page.
                            PackageManager pckMan = getPackageManager();
                            List<PackageInfo> packs = pckMan
                                    .getInstalledPackages(0);
                            int count = packs.size();
                            for (int m = 0; m < count; m++) {
                                PackageInfo p = packs.get(m);
                                if (p.versionName != null) {
                                    String pName = p.packageName;
                                    if (game.getGamePackage().equals(pName)) {
                                        if (ContentData.blackThread.get(game.getId()) == null) {
                                            game.setStatus("2");
                                        }
                                        break;
                                    }
                                }
                            }
                            list.add(game);
                        }
                        // The list includes the rows already loaded, so a message is sent only
                        // when the old and new rows together are non-empty.
                        if (list.size() > 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 257;
                            msg.arg1 = ADD_LOAD;
                            msg.obj = list;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 259;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, a first row of 5 with 6 visible gives lastItem 10, which is the footer once
        // 10 rows are loaded.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reset on every state change, so listPos keeps a real position only when scrolling comes
        // to rest.
        listPos = 0;
        if (scrollState == SCROLL_STATE_IDLE) {
            listPos = view.getFirstVisiblePosition();
        }
        // Loads more only when the footer is visible, the list has stopped and no load-more
        // request is still running.
        if (lastItem >= dataListSize && scrollState == SCROLL_STATE_IDLE && !isLoadingMore) {
            Log.i("jyy", "拉到最底部");
            if (currentPage == pageAll && currentPage == 1) {
                line_pb.setVisibility(View.GONE);
            }
            // For example, with pageAll 3 and currentPage 1, currentPage becomes 2 and page 2 is
            // requested; once currentPage reaches 3 the footer is hidden.
            if (currentPage < pageAll) {
                line_pb.setVisibility(View.VISIBLE);
                currentPage++;
                isStopLoad = false;
                // Stays true until the handler receives the page, an empty result or a timeout,
                // which blocks a second request from another scroll.
                isLoadingMore = true;
                downLoadMore();
            } else {
                isStopLoad = true;
                // Hides the whole footer, not only the spinner, once the last page has been
                // loaded.
                moreView.setVisibility(View.GONE);
            }
        }
    }
}
