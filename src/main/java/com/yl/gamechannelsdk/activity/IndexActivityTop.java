package com.yl.gamechannelsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.bean.HotGame;
import com.yl.gamechannelsdk.bean.IndexHotGameThread;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.signature.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IndexActivityTop extends BaseActivity {
    private TextView index_bg1, index_tv_type, hotgame_detail, index_tv_down, index_tv_price, btnConfirm;
    private DBService dbservice;
    private String phonenum;
    public static final int UPDATE_BTN = 272;
    private final String TAG = "IndexActivity";
    private HotGame hotGame = null;
    private Drawable oneDrawable = null;
    private SpannableString msp = null;// 游戏简介的缓存
    private IndexHotGameThread indexHotGameThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity_top);
        ContentData.createMyfile();
        SharedPreferences share = getSharedPreferences("phonegame",
                Context.MODE_PRIVATE);
        phonenum = share.getString("phonenum", "");
        dbservice = dbService;
        initView();
        initDataFirst();
        initViewData();
        initEvent();
        QueryIndexData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (indexHotGameThread == null) {
            indexHotGameThread = new IndexHotGameThread(null, null, true, mHandler, this);
            if (hotGame != null) {
                indexHotGameThread.setGameId(hotGame.getHotgameid());
                indexHotGameThread.setGamePackage(hotGame.getGamePackege());
            }
            indexHotGameThread.start();
        }
    }

    @Override
    public void initView() {
        index_bg1 = (TextView) findViewById(R.id.index_bg1);
        index_tv_type = (TextView) findViewById(R.id.index_tv_type);
        hotgame_detail = (TextView) findViewById(R.id.hotgame_detail);
        index_tv_down = (TextView) findViewById(R.id.index_tv_down);
        index_tv_price = (TextView) findViewById(R.id.index_tv_price);
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
    }

    @Override
    protected void onDestroy() {
        if (indexHotGameThread != null) {
            indexHotGameThread.isStop = false;
        }
        super.onDestroy();
    }

    @Override
    public void initDataFirst() {
        msp = new SpannableString("游戏简介：加载中");
        hotgame_detail.setText(msp);
    }

    @Override
    public void initEvent() {
        btnConfirm.setOnClickListener(this);
        index_bg1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击了下载按钮 到下载界面
            case R.id.index_down:
                Intent it = new Intent(this, DownManagerActivity.class);
                startActivity(it);
                break;
            case R.id.index_bg1:
                // 去游戏详情
                if (hotGame != null) {
                    ContentData.contentGames.clear();// 首先清空栏目缓存
                    Intent it_indexgame = new Intent(context,
                            GameDetailActivity.class);
                    it_indexgame.putExtra("currentIndex", -1);
                    it_indexgame.putExtra("id", hotGame.getHotgameid());
                    it_indexgame.putExtra("package", hotGame.getGamePackege());
                    startActivity(it_indexgame);
                } else {
                    Toast.makeText(context, "数据加载中", Toast.LENGTH_SHORT).show();
                }
                break;
            // 启动 和下载安装
            case R.id.btnConfirm:
                if ("启 动".equals(btnConfirm.getText().toString())) {
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(
                                    hotGame.getGamePackege());
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } else if ("安 装".equals(btnConfirm.getText().toString())) {
                    GameDownTable gg = dbService.getByGameId(hotGame.getHotgameid());
                    ContentData.InstallApk(gg.getFileName(), this);

                } else if ("续 传".equals(btnConfirm.getText().toString())) {
                    btnConfirm.setText("暂 停");
                    new downApkThread().start();
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.indexstop);
                } else if ("暂 停".equals(btnConfirm.getText().toString())) {
                    btnConfirm.setText("续 传");
                    if (ContentData.blackThread.get(hotGame.getHotgameid()) != null) {
                        ContentData.blackThread.get(hotGame.getHotgameid()).doStop();
                    }
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.indexgoon);
                } else if ("下 载".equals(btnConfirm.getText().toString()) && hotGame != null) {
                    // 下载接口
                    final Map<String, String> mapp = new HashMap<String, String>();
                    mapp.put("id", hotGame.getHotgameid());
                    mapp.put("userphone", phonenum == null ? "" : phonenum);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpConnect.postHttpString("http://www.gamechannel.example/igame/api/game/downGameById.do", mapp);
                        }
                    }).start();
                    btnConfirm.setText("暂 停");
                    new downApkThread().start();
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.indexstop);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动另一个app
     */
    public void startAnotherApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 查询首页的数据
     */
    private void QueryIndexData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }

                Map<String, String> pa = new HashMap<String, String>();
                String url = "http://www.gamechannel.example/igame/api/game/index.do";
                String result = "";
                try {
                    Log.e(TAG, "查询首页的数据  url = " + url);
                    result = HttpConnect.postHttpString(url, pa);

                    Log.e(TAG, "查询首页的数据 结果 :" + result);
                    if (!"timeouterr".equals(result)) {
                        JSONObject johotGame = new JSONObject(result)
                                .getJSONObject("hotGame");
                        JSONObject joGameType = johotGame.getJSONObject("gameType");
                        hotGame = new HotGame(johotGame.getString("id"), johotGame.getString("flagShipUrl"), johotGame.getString("gameName"),
                                joGameType.getString("displayRef"), johotGame.getString("gameSize"),
                                (Integer.parseInt(johotGame.getString("hotPoint")) + Integer.parseInt(johotGame.getString("bogusHotPoint"))) + "",
                                johotGame.getString("price"),
                                johotGame.getString("gameProfile"), johotGame.getString("gamePackage"),
                                johotGame.getString("gameUrl"), johotGame.getString("gameLogo")
                        );

                        showOnePic(hotGame.getHotgameurl());

                        if (hotGame != null && indexHotGameThread != null) {
                            indexHotGameThread.setGameId(hotGame.getHotgameid());
                            indexHotGameThread.setGamePackage(hotGame.getGamePackege());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "erro";
                }
                Message msg = new Message();
                msg.what = 111;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void setHot() {
        if (hotGame != null) {
            index_tv_type.setText(hotGame.getHotgametype());// 标签
            index_tv_down.setText("已下载: " + hotGame.getHotgamedown() + "次");// 下载次数

            // 价格
            if (hotGame.getHotgameprice() == null || "".equals(hotGame.getHotgameprice())) {
                index_tv_price.setText("免费下载");
            } else {
                if (0 == (Float.parseFloat(hotGame.getHotgameprice()))) {
                    index_tv_price.setText("免费下载");
                } else {
                    index_tv_price.setText(hotGame.getHotgameprice());
                }
            }
            msp = new SpannableString("游戏简介:"
                    + hotGame.getHotgameprofile().trim());
            hotgame_detail.setText(msp);
        }
    }

    /**
     * 显示热门游戏大图
     *
     * @param url 大图的地址
     */
    private void showOnePic(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e("xmf", "单个图片地址：" + url);
                    // 判断sd卡是否可用
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        oneDrawable = Drawable
                                .createFromPath(ContentData.myPicDown(url, false));
                    } else {// 不可用
                        oneDrawable = new BitmapDrawable(
                                LoadImage.loadImageFromUrl(url));
                    }
                    Message message = new Message();
                    message.what = 12;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // 查询首页的数据
                    if (IndexActivityTop.this == null || IndexActivityTop.this.isFinishing()) {
                        return;
                    }
                    try {
                        if (msg.obj != null
                                && "timeouterr".equals(msg.obj.toString())) {
                            Toast.makeText(IndexActivityTop.this, "查询超时...",
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.obj != null
                                && "erro".equals(msg.obj.toString())) {
                            Toast.makeText(IndexActivityTop.this, "查询失败，请稍后再试...",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            setHot();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 12:
                    if (oneDrawable != null) {
                        index_bg1.setBackgroundDrawable(oneDrawable);
                    }
                    break;
                case UPDATE_BTN:
                    int result = msg.arg1;
                    PackageManager pckMan = getPackageManager();
                    List<PackageInfo> packs = pckMan.getInstalledPackages(0);
                    int count = packs.size();
                    for (int i = 0; i < count; i++) {
                        PackageInfo p = packs.get(i);
                        if (p.versionName != null) {
                            String packagename = p.packageName;
                            if (hotGame.getGamePackege().equals(packagename)) {
                                result = 2;
                                break;
                            }
                        }
                    }
                    if (IndexActivityTop.this == null || IndexActivityTop.this.isFinishing()) {
                        return;
                    }
                    // 初始化按钮的状态
                    switch (result) {
                        case 0:
                            btnConfirm.setText("下 载");
                            btnConfirm.setEnabled(true);
                            btnConfirm.setBackgroundResource(R.drawable.indexgoon);
                            break;
                        case 1:
                            btnConfirm.setText("安 装");
                            btnConfirm.setEnabled(true);
                            btnConfirm.setBackgroundResource(R.drawable.indexinstall);
                            break;
                        case 2:
                            btnConfirm.setText("启 动");
                            btnConfirm.setEnabled(true);
                            btnConfirm.setBackgroundResource(R.drawable.indexstart);
                            break;
                        case 3:
                            btnConfirm.setText("续 传");
                            btnConfirm.setEnabled(true);
                            btnConfirm.setBackgroundResource(R.drawable.indexgoon);
                            break;
                        case 4:
                            btnConfirm.setText("暂 停");
                            btnConfirm.setEnabled(true);
                            btnConfirm.setBackgroundResource(R.drawable.indexstop);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    class downApkThread extends Thread {
        @Override
        public void run() {
            try {
                GameDownTable gametable = dbservice.getByGameId(hotGame
                        .getHotgameid());// 数据库更新表
                if (gametable == null) {
                    gametable = new GameDownTable(hotGame.getHotgameid(),
                            hotGame.getHotgamename(), "0", "0",
                            hotGame.getHotgameid() + ".apk", hotGame.getGameLogo(),
                            hotGame.getGamePackege(), hotGame.getApkUrl()
                    );
                    dbservice.insert(gametable);
                }
                String url = hotGame.getApkUrl();
                Log.i(TAG, "第一次下载,获取文件长度");
                URL u = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(5000);
                int length = conn.getContentLength();
                conn.disconnect();
                if (length < 5000) {
                    Log.i(TAG, "您的网络断开！");
                } else {
                    String ff = gametable.getGameId() + ".apk";
                    gametable.setLength(length + "");
                    gametable.setGame_path(gametable.getGame_path());
                    gametable.setFileName(ff);
                    dbservice.update(gametable);
                    int current = Integer.parseInt(gametable.getCurrent());
                    if (length != current || current <= 5000) {
                        BlackThread t = new BlackThread(gametable, hotGame.getApkUrl(), context, dbservice);
                        ContentData.blackThread.put(hotGame.getHotgameid(), t);
                        t.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ContentData.imageInexCache.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

}
