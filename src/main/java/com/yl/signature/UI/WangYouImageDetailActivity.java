/*
 * Shows one image from the shared list GlobalDefiner.ImageDetailRecomBeanList with its like and
 * comment data, and lets the user swipe between images, like or unlike, post and page through
 * comments, and set the image as their signature. onCreate reads the starting index from the
 * Intent, binds views, then starts the image download and the like query. The image goes to
 * storage through MyDownFile when external storage is mounted, otherwise into memory through
 * ShowGif_Net. Worker threads, AsyncTasks and AsyncTaskExecutor callbacks all report through
 * mHandler, which updates the views. Counts changed here are written back into the shared list, so
 * they are still there when the user swipes back to an image.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.WangYou_PingLun_Adapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.DianZanBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.entity.WyplComments;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.MyMessageShow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 介绍内容:图片签名详细内容，底部有评论，设置为个人签名等功能
 */
public class WangYouImageDetailActivity extends ActivityGroup implements AsyncTaskListener, View.OnClickListener, GestureDetector.OnGestureListener, AbsListView.OnScrollListener {

    /**
     * Log tag; in the shown code it is used only when logging the set-signature request URL.
     */
    final String TAG = "ImageDetailActivity";

    // 编辑文本
    int textNum = 0;
    /**
     * Length at which the comment TextWatcher shows its limit toast. The watcher only warns and
     * never trims the text, so longer comments can still be typed and sent.
     */
    private int maxNum = 60;

    // 照片浏览器
    private ImageView iv_current; // 图片

    /**
     * Preferences file that supplies the phone number, user id, own avatar URL and saved text
     * signature. None of these are re-read after onCreate except the avatar URL, which is read on
     * each like, post or comment refresh.
     */
    private SharedPreferences share;

    /**
     * Three downloaders, each with its own callback. myDownFile loads the main image into
     * updateDate, plDownFile loads comment avatars and refreshes the list, and userDownFile loads
     * the avatar shown beside the user's own comment.
     */
    private MyDownFile myDownFile = null;
    private MyDownFile plDownFile = null;
    private MyDownFile userDownFile = null;

    // 异步加载Handler消息
    private static final int SHOWPINLUN = 111;     //评论
    /**
     * Codes for mHandler messages sent from the worker threads and click handlers. They share one
     * switch with the MSG_* constants and AsyncTaskType codes, so their values have to stay
     * distinct from those.
     */
    private static final int CLOSEPINLUN = 222;
    private static final int FABIAOPINLUN = 333;
    private static final int DIANZAiNUM = 444;     //点赞
    private static final int DIANZAiNUMLIST = 555; //点赞列表
    private static final int DIANZAiCANCLENUM = 666;//取消点赞
    private boolean showMyLiFlag = false;// 显示我在楼前是个标识 true是显示。

    /**
     * show_pinlun_linear is the summary row whose click opens or closes the comment panel.
     * dianzai_show_linear and dianzai_show_linear2 hold the liker names and like count. showHid
     * decides which of them are visible.
     */
    private LinearLayout show_pinlun_linear, dianzai_show_linear, dz_btn_txt, dianzai_show_linear2;
    private ImageView wy_user_img;
    private TextView wy_user_id, wy_contect;
    private TextView submit_txt, dz_btn_content, dianzai_userall_txt;//当前用户
    private EditText content_edit;
    private ListView wy_pl_listView;
    private RelativeLayout fbpl_progressbarb;
    private LinearLayout wy_pl_linear, wy_progressbarb;
    //参数
    private int dianzai_num, pinlun_num;
    /**
     * Screen y of pinlun_txt, recorded just before a comment page is requested.
     * pingLun.onPostExecute subtracts it from the new y to get the top margin of iv_current. It is
     * reset to 0 when the image changes.
     */
    private int weiZhi = 0;
    private TextView pinlun_txt, dianzai_txt;
    private int displayWidth = 0;
    private int displayHeight = 0;

    // 进度条
    private LinearLayout mProBaRelativeLayout;
    private TextView mProBarTextView = null;
    /**
     * Lets the "no more comments" toast show only once; it is set true again each time another
     * page is requested.
     */
    private boolean isTost;

    // 网络请求
    List<SignatureShowBean> reconmmendBeanList = null;
    String url = null;
    /**
     * id of the image on screen. It is sent with every like, comment and signature request and is
     * replaced on each swipe.
     */
    String id = null;
    String description = null;
    String PHONENUM = "";

    /**
     * Last signature-use count written back to the shared bean after a successful set-signature.
     */
    private int focusNum = 0;
    private int savedNum = 0;
    /**
     * A fling first moves expectedIndex, with wrap-around, and only commits it to currentIndex
     * when it differs. currentIndex of -1 means no image is selected, and flings and count updates
     * are then skipped.
     */
    private int expectedIndex = -1; // 所要继续显示的图片索引数
    private int currentIndex = -1; // 当前显示的图片索引数
    /**
     * Size of the shared list, used as the wrap-around bound for swiping.
     */
    private int totalIndex = -1; // 图片总数

    private static final int Y_FLING_MIN_DISTANCE = 200; // 上下滑动距离差最小值
    private static final int Y_FLING_MIN_VELOCITY = 200; // 下滚速度
    /**
     * A horizontal fling counts only when the finger travels more than 150 pixels along x and the
     * x speed is above 150 pixels per second.
     */
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 150;

    /**
     * Handler message codes; MSG_SET_SIGN is sent by the signature dialog and MSG_ON_FLING by
     * onFling.
     */
    public final int MSG_SET_SIGN = 0x01;
    public final int MSG_CANCLE_SET = 0x02;
    public final int MSG_ON_FLING = 0x03;
    public final int MSG_START_INTENT = 0x11;
    public final int REQUESTCODE = 0x12;

    private LinearLayout iv_back;

    /**
     * Carries the current image URL and the saved text signature; it is passed to ShowActivity as
     * a serializable extra.
     */
    private UserIndexInfoBean userInfoBean;

    /**
     * Id of the signed-in user from preferences. It is sent with like and comment requests and is
     * also the text used to find and remove the user's entry in the liker list.
     */
    private String userId = "";


    //评论列表
    private List<WyplComments> wyplDataList;
    /**
     * Adapter over wyplDataList. Pages are appended to that list, and page 1 or a swipe clears it
     * first.
     */
    private WangYou_PingLun_Adapter wypl_Adapter;
    //点赞记录ID
    private String pk_id = "";
    //加载更多
    private View moreView;
    /**
     * Index of the last visible list row, updated by onScroll and compared with count to detect
     * the footer coming into view.
     */
    private int lastItem;
    // 总页数 总行数
    private int totalPages, totalCount;
    // 具体起始页
    private int pageNo;
    // 一页显示多少条数据
    private int pageSize;
    /**
     * count is the number of loaded comments. With the footer appended, the footer's row index
     * equals count. listPos records the first visible row when scrolling stops.
     */
    private int count, listPos;
    /**
     * Token for the latest like query. Replies whose arg1 differs are ignored, so a slow reply for
     * a previous image cannot overwrite the current one.
     */
    private int updateTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the app's error handler before any view work, so failures during setup are
        // covered.
        MyErroUtil.setMyError(this);
        userInfoBean = new UserIndexInfoBean();
        setContentView(R.layout.wangyou_imagedetail_act);
        share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
        pk_id = "";
        wyplDataList = new ArrayList<WyplComments>();
        // Comments are fetched 15 per page from page 1. Totals of -1 mean no page has arrived yet.
        pageSize = 15;
        pageNo = 1;
        listPos = 0;
        totalCount = -1;
        totalPages = -1;
        isTost = true;
        // Phone number and user id default to empty strings when the preferences have no value;
        // the requests then carry empty parameters.
        PHONENUM = share.getString("sharedphonenum", "");
        userId = share.getString("sharedpersenid", "");
        displayWidth = 480;
        displayHeight = 800;
        // Each downloader is created with its own callback, so finished files are routed to the
        // main image, the comment list or the user's avatar.
        myDownFile = new MyDownFile(myDownFileCallback);
        plDownFile = new MyDownFile(plDownFileCallback);
        userDownFile = new MyDownFile(userDownFileCallback);
        Intent intent = this.getIntent();
        dianzai_num = 0;
        pinlun_num = 0;
        if (intent != null) {
            url = intent.getStringExtra("url");
            id = intent.getStringExtra("id");
            description = intent.getStringExtra("description");
            // Both indices start at the index from the Intent. The comment and like counts for
            // that position are read straight from the shared list.
            expectedIndex = currentIndex = intent.getIntExtra("currentIndex", -1);
            pinlun_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT();
            dianzai_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getSavedNum();
        }

        // totalIndex takes the list size only when the shared list exists; otherwise it stays -1.
        if (GlobalDefiner.ImageDetailRecomBeanList != null) {
            reconmmendBeanList = GlobalDefiner.ImageDetailRecomBeanList;
            totalIndex = reconmmendBeanList.size();
        }
        // initView must run first because the later steps use the view fields it assigns. showHid
        // needs the counts read above.
        initView();
        initViewData();
        initEvent();
        showHid();
        // The detector is created with this activity as its listener; dispatchTouchEvent feeds it
        // every touch.
        mGestureDetector = new GestureDetector(this);
        // The cast keeps only the low 32 bits of the clock. That is enough, because the token is
        // only ever compared for equality with the arg1 of the reply.
        updateTime = (int) System.currentTimeMillis(); // 标记本次查询，丢弃过期的结果
        queryDianZList(updateTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with StatService.onResume so the analytics service can measure time on this page.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    // 初始化组件
    public void initView() {
        // Inflated without a parent; initViewData later attaches it as the comment list footer.
        moreView = getLayoutInflater().inflate(R.layout.progressbar, null);
        iv_saved = (TextView) findViewById(R.id.iv_saved);
        dz_btn_content = (TextView) findViewById(R.id.dz_btn_content);
        iv_see_first = (TextView) findViewById(R.id.iv_see_first);
        iv_setsign = (TextView) findViewById(R.id.iv_setsign);
        iv_current = (ImageView) findViewById(R.id.iv_current);
        show_pinlun_linear = (LinearLayout) findViewById(R.id.show_pinlun_linear);
        dianzai_show_linear = (LinearLayout) findViewById(R.id.dianzai_show_linear);
        dianzai_show_linear2 = (LinearLayout) findViewById(R.id.dianzai_show_linear2);
        mProBaRelativeLayout = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
        mProBarTextView = (TextView) findViewById(R.id.tv_pb);
        wy_user_linear = (LinearLayout) findViewById(R.id.wy_user_linear);
        wy_user_img = (ImageView) findViewById(R.id.wy_user_img);
        wy_user_id = (TextView) findViewById(R.id.wy_user_id);
        wy_contect = (TextView) findViewById(R.id.wy_contect);
        mProBaRelativeLayout.setVisibility(View.INVISIBLE);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        pinlun_txt = (TextView) findViewById(R.id.pinlun_txt);
        dianzai_txt = (TextView) findViewById(R.id.dianzai_txt);
        submit_txt = (TextView) findViewById(R.id.submit_txt);
        dianzai_userall_txt = (TextView) findViewById(R.id.dianzai_userall_txt);
        dz_btn_txt = (LinearLayout) findViewById(R.id.dz_btn_txt);
        content_edit = (EditText) findViewById(R.id.content_edit);
        wy_pl_listView = (ListView) findViewById(R.id.wy_pl_listView);
        wy_pl_linear = (LinearLayout) findViewById(R.id.wy_pl_linear);
        wy_progressbarb = (LinearLayout) findViewById(R.id.wy_progressbarb);
        fbpl_progressbarb = (RelativeLayout) findViewById(R.id.fbpl_progressbarb);
    }

    // 初始化界面数据
    public void initViewData() {
        // The like button stays disabled until the like query tells whether the user has already
        // liked this image.
        dz_btn_txt.setEnabled(false);
        dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
        dianzai_userall_txt.setText("");
        // The like count follows the comment count text, so it gets a leading comma only when
        // there are comments. For example, 3 comments and 5 likes read "3条评论" then ",5", while 0
        // comments and 5 likes read "5".
        pinlun_txt.setText(pinlun_num + "条评论");
        if (pinlun_num == 0) {
            dianzai_txt.setText("" + dianzai_num);
        } else {
            dianzai_txt.setText("," + dianzai_num);
        }
        mProBaRelativeLayout.setVisibility(View.VISIBLE);
        userInfoBean.setImageUrl(url);
        userInfoBean.setSign(share.getString("shared_save_textsign", ""));
        // Controls stay disabled while the image loads. Both download paths call shixiao(true)
        // when they finish, whether or not they succeed.
        shixiao(false);
        // With mounted storage the image is saved to a file and decoded in updateDate; otherwise
        // ShowGif_Net decodes it in memory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myDownFile.downFile(url, 1, false);

        } else {
            new ShowGif_Net().execute(url);
        }
        wypl_Adapter = new WangYou_PingLun_Adapter(this, wyplDataList);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        wy_pl_listView.addFooterView(moreView);
        wy_pl_listView.setAdapter(wypl_Adapter);
        wy_pl_listView.setDivider(null);
        moreView.setVisibility(View.GONE);
        // This activity receives the list's scroll events and uses them for paging.
        wy_pl_listView.setOnScrollListener(this);
    }

    // 初始化按钮点击事件
    public void initEvent() {
        // All listed controls share onClick, which tells them apart by comparing the view.
        iv_back.setOnClickListener(this);
        iv_saved.setOnClickListener(this);
        iv_setsign.setOnClickListener(this);
        iv_see_first.setOnClickListener(this);
        submit_txt.setOnClickListener(this);
        dz_btn_txt.setOnClickListener(this);
        show_pinlun_linear.setOnClickListener(this);
        // Watches comment length to show the limit toast.
        content_edit.addTextChangedListener(editTextWatcher);
    }

    /**
     * 更新主线程页面
     *
     * @event
     */
    public void onAsyncTaskSuccess(int type, int index, Object data) {
        // Passes each result to mHandler with arg1 set to the task type, so the handler knows
        // which request answered. Types not listed here are dropped.
        mProBaRelativeLayout.setVisibility(View.INVISIBLE);
        Message msg;
        switch (type) {
            case AsyncTaskType.GET_ONE_IMAGE:
                msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, data);
                mHandler.sendMessage(msg);
                break;
            // The collect result is parsed here, and arg2 carries 200 when the server code is
            // "200" and 0 otherwise. An empty or null body becomes a failure.
            case AsyncTaskType.COLLECTION_IMAGE_ID:
                String result = (String) data;
                mProBaRelativeLayout.setVisibility(View.INVISIBLE);
                if (result != null && !result.equals("")) {
                    String value = JsonParse.parseToGetValue("code", result);
                    String message = JsonParse.parseToGetValue("message", result);
                    if (value.equals("200")) {
                        msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 200, message);
                        mHandler.sendMessage(msg);
                    } else {
                        msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, message);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
                    mHandler.sendMessage(msg);
                }

                break;
            // The set-signature reply is passed on as raw text; the handler decides success by
            // looking for "成功" in it.
            case AsyncTaskType.SET_PIC_SIGN:
                String result2 = (String) data;
                mProBaRelativeLayout.setVisibility(View.INVISIBLE);
                if (result2 != null && !result2.equals("")) {
                    msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, result2);
                    mHandler.sendMessage(msg);
                } else {
                    msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
                    mHandler.sendMessage(msg);
                }
                break;
        }
    }

    public void onAsyncTaskConnectionAborted(int type, int result) {
        // Aborted and failed tasks both end in the same network-error dialog in mHandler.
        Message msg = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
        mHandler.sendMessage(msg);
    }

    public void onAsyncTaskFailure(int type, String errorMessage) {
        Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
        mHandler.sendMessage(msg);
    }

    // 定义Handler消息处理
    @SuppressLint("NewApi")
	private Handler mHandler = new Handler() {
        // All view updates for background results happen here. Messages that arrive after the
        // activity is gone are ignored by the isActivityISNull check.
        public void handleMessage(Message msg) {
            if (!ContentData.isActivityISNull(WangYouImageDetailActivity.this)) {
                switch (msg.what) {

                    // 设置首页图片签名和个人签名
                    case MSG_SET_SIGN:
                        mProBaRelativeLayout.setVisibility(View.VISIBLE);
                        mProBarTextView.setText("上传中...");
                        String url = "";
                        int forType = 1;
                        int isNewSign = 0;
                        String txt = (String) msg.obj;
                        if (txt != null && !(txt.equals(""))) {
                            isNewSign = 2;
                        } else {
                            isNewSign = 0;
                        }

                        // 上传为个人签名，默认保存
                        if (isNewSign == 0) {
                            url = String.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&userId=%s", "http://www.picsign.example/s/interfaceV4/setPictureForClient", PHONENUM, id, forType, isNewSign, userId);
                        }
                        // 上传文字为个人签名
                        else {
                            try {
                                // The text goes into a query string, so it is URL-encoded first.
                                // If encoding throws, the raw text is used.
                                txt = URLEncoder.encode(txt, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            url = String.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&newSign=%s&userId=%s", "http://www.picsign.example/s/interfaceV4/setPictureForClient", PHONENUM, id, forType, isNewSign, txt, userId);
                        }
                        Log.e(TAG, " setPicSign  url = " + url);
                        // The reply comes back through onAsyncTaskSuccess as SET_PIC_SIGN.
                        setPicSign(WangYouImageDetailActivity.this, 0, url);

                        break;
                    // 滑动切换图片--即时生效的部分
                    case MSG_ON_FLING:
                        // A swipe is dropped while nothing is selected or while the overlay shows
                        // a load in progress, so only one image load runs at a time.
                        if (currentIndex == -1 || (mProBaRelativeLayout.getVisibility() == View.VISIBLE)) {
                        } else {
                            pageNo = 1;
                            // arg1 of 1 moves forward and -1 moves back, with wrap-around. With 5
                            // images, forward from 4 gives 5, which wraps to 0, and back from 0
                            // gives -1, which wraps to 4.
                            if (msg.arg1 == 1) {// 下一张
                                // 获得预期图片索引值
                                expectedIndex += 1;
                                expectedIndex = (expectedIndex > (totalIndex - 1)) ? 0 : expectedIndex;

                            } else if (msg.arg1 == -1) {
                                // 获得预期图片索引值
                                expectedIndex -= 1;
                                expectedIndex = (expectedIndex < (0)) ? (totalIndex - 1) : expectedIndex;
                            }

                            // With a single image the wrap returns the same index, so nothing
                            // reloads.
                            if ((expectedIndex != currentIndex) && reconmmendBeanList != null) {
                                // Resets the like state to "not liked, disabled" until the new
                                // like query answers.
                                pk_id = "";
                                dz_btn_txt.setEnabled(false); // 注意--点赞
                                dz_btn_content.setText("赞");
                                dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                // This call still uses the previous image's counts; the second
                                // showHid below applies the new ones.
                                showHid();
                                setclear();

                                // 图片位置情况
                                weiZhi = 0;
                                currentIndex = expectedIndex;
                                iv_current.setImageBitmap(null);

                                // Old comments are cleared and the panel is hidden so the previous
                                // image's comments are never shown under the new one.
                                wyplDataList.clear();

                                wypl_Adapter.setData(wyplDataList);
                                wypl_Adapter.notifyDataSetChanged();
                                wy_pl_linear.setVisibility(View.GONE);
                                // Controls are disabled until the new image finishes downloading.
                                shixiao(false);
                                String new_url = reconmmendBeanList.get(currentIndex).getImageUrl();
                                userInfoBean.setImageUrl(new_url);
                                description = reconmmendBeanList.get(currentIndex).getDescription();
                                id = reconmmendBeanList.get(currentIndex).getId();
                                // A new token makes any reply still pending for the previous image
                                // be ignored in DIANZAiNUMLIST.
                                updateTime = (int) System.currentTimeMillis(); // 标记本次查询，丢弃过期的结果
                                queryDianZList(updateTime);
                                mProBaRelativeLayout.setVisibility(View.VISIBLE);
                                mProBarTextView.setText("正在加载...");
                                // Counts come from the shared beans, so likes or comments added
                                // earlier in this screen are kept when the user swipes back.
                                pinlun_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT();
                                dianzai_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getSavedNum();
                                pinlun_txt.setText(pinlun_num + "条评论");
                                if (pinlun_num == 0) {
                                    dianzai_txt.setText("" + dianzai_num);
                                } else {
                                    dianzai_txt.setText("," + dianzai_num);
                                }
                                showHid();
                                // Same storage-dependent choice as in initViewData.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    myDownFile.downFile(new_url, 1, false);
                                } else {
                                    new ShowGif_Net().execute(new_url);
                                }
                            }
                        }
                        break;
                    // Reply to an unlike. "1" and "0" are treated as timeout and connection
                    // failure. Every outcome re-enables the like button that cancleDianZan
                    // disabled.
                    case DIANZAiCANCLENUM:
                        String json = (String) msg.obj;
                        if (!StringUtil.isEmpty(json)) {
                            if ("1".equals(json)) {
                                dz_btn_txt.setEnabled(true);
                                Toast.makeText(WangYouImageDetailActivity.this, "网络超时，取消失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ("0".equals(json)) {
                                dz_btn_txt.setEnabled(true);
                                Toast.makeText(WangYouImageDetailActivity.this, "网络连接错误，取消失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject jsonobj = new JSONObject(json);
                                    if ("200".equals(jsonobj.getString("code"))) {
                                        if (currentIndex != -1) {
                                            // The count is decremented in the shared bean so the
                                            // change stays across swipes.
                                            dianzai_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getSavedNum() - 1;
                                            GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).setSavedNum(dianzai_num);
                                        }
                                        showHid();
                                        dz_btn_txt.setEnabled(true);
                                        dz_btn_content.setText("赞");
                                        dz_btn_txt.setBackgroundResource(R.drawable.faxian_ylq_xml);
                                        if (pinlun_num == 0) {
                                            dianzai_txt.setText("" + dianzai_num);
                                        } else {
                                            dianzai_txt.setText("," + dianzai_num);
                                        }
                                        // Removes the user's own "用户<id>" entry from the liker
                                        // text whether it stands alone, first, last or in the
                                        // middle. For example, removing user 9 from "用户7,用户9,用户12"
                                        // matches ",用户9" and leaves "用户7,用户12".
                                        String showmsg = dianzai_userall_txt.getText().toString();

                                        if (!StringUtil.isEmpty(showmsg)) {
                                            if (dianzai_num == 0) {
                                                showmsg = showmsg.replace("用户" + userId, "");
                                            } else if (dianzai_num > 0) {
                                                showmsg = showmsg.replace(",用户" + userId, "");
                                                showmsg = showmsg.replace("用户" + userId + ",", "");
                                                showmsg = showmsg.replace("用户" + userId, "");
                                            }
                                        }
                                        dianzai_userall_txt.setText(showmsg);
                                    } else {
                                        dz_btn_txt.setEnabled(true);
                                        Toast.makeText(WangYouImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(WangYouImageDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                                    dz_btn_txt.setEnabled(true);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            dz_btn_txt.setEnabled(true);
                            Toast.makeText(WangYouImageDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Reply to a like, handled like DIANZAiCANCLENUM. Failure paths also hide the
                    // liker row.
                    case DIANZAiNUM:
                        String jsonString = (String) msg.obj;
                        if (!StringUtil.isEmpty(jsonString)) {
                            if ("1".equals(jsonString)) {
                                dianzai_show_linear.setVisibility(View.GONE);
                                dz_btn_txt.setEnabled(true);
                                Toast.makeText(WangYouImageDetailActivity.this, "网络超时，点赞失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ("0".equals(jsonString)) {
                                dianzai_show_linear.setVisibility(View.GONE);
                                dz_btn_txt.setEnabled(true);
                                Toast.makeText(WangYouImageDetailActivity.this, "网络连接错误，点赞失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonString);
                                    if ("200".equals(jsonobj.getString("code"))) {
                                        if (currentIndex != -1) {
                                            // The count is incremented in the shared bean so the
                                            // change stays across swipes.
                                            dianzai_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getSavedNum() + 1;
                                            GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).setSavedNum(dianzai_num);
                                        }
                                        // The returned pk_id is kept so a later unlike can name
                                        // this like record.
                                        if (!jsonobj.isNull("pk_id")) {
                                            pk_id = jsonobj.getString("pk_id");
                                        }
                                        dz_btn_txt.setEnabled(true); // 注意--点赞
                                        dz_btn_content.setText("取消");
                                        dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                        if (pinlun_num == 0) {
                                            dianzai_txt.setText("" + dianzai_num);
                                        } else {
                                            dianzai_txt.setText("," + dianzai_num);
                                        }
                                        // The summary and liker rows are shown even if the image
                                        // had no likes or comments before.
                                        show_pinlun_linear.setVisibility(View.VISIBLE);
                                        dianzai_show_linear.setVisibility(View.VISIBLE);
                                        dianzai_show_linear2.setVisibility(View.VISIBLE);
                                        String showmsg = dianzai_userall_txt.getText().toString();
                                        // Appends the user to the liker text, with a comma only
                                        // when others are already listed.
                                        if (StringUtil.isEmpty(showmsg)) {
                                            showmsg = showmsg + "用户" + userId;
                                        } else {
                                            showmsg = showmsg + ",用户" + userId;
                                        }
                                        dianzai_userall_txt.setText(showmsg);
                                    } else {
                                        dz_btn_txt.setEnabled(true);
                                        Toast.makeText(WangYouImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    dianzai_show_linear.setVisibility(View.GONE);
                                    Toast.makeText(WangYouImageDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                                    dz_btn_txt.setEnabled(true);
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            dianzai_show_linear.setVisibility(View.GONE);
                            dz_btn_txt.setEnabled(true);
                            Toast.makeText(WangYouImageDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DIANZAiNUMLIST:

                        // Only the reply whose token matches the latest query is used; replies for
                        // earlier images fall through to break.
                        if (updateTime == msg.arg1) {
                            String jsonString2 = (String) msg.obj;
                            if (!StringUtil.isEmpty(jsonString2)) {
                                if ("1".equals(jsonString2)) {
                                    Toast.makeText(WangYouImageDetailActivity.this, "超时,获取点赞失败", Toast.LENGTH_SHORT).show();
                                    // After a timeout the like button stays disabled. In the "0"
                                    // branch the button is first disabled and then enabled, so it
                                    // ends enabled.
                                    dz_btn_txt.setEnabled(false);
                                    dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                    return;
                                } else if ("0".equals(jsonString2)) {
                                    dz_btn_txt.setEnabled(false);
                                    dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                    dz_btn_txt.setEnabled(true);
                                    Toast.makeText(WangYouImageDetailActivity.this, "网络连接错误，获取点赞失败", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    try {
                                        JSONObject jsonobj = new JSONObject(jsonString2);
                                        if ("200".equals(jsonobj.getString("code"))) {
                                            pk_id = jsonobj.getString("pk_id");
                                            // A pk_id of "0" means the user has not liked the
                                            // image, so the button offers "赞". Any other value
                                            // means a like exists, and the button offers "取消" with
                                            // that id kept for the unlike.
                                            if ("0".equals(pk_id)) {
                                                dz_btn_txt.setEnabled(true);//注意--点赞
                                                dz_btn_content.setText("赞");
                                                dz_btn_txt.setBackgroundResource(R.drawable.faxian_ylq_xml);
                                            } else {
                                                dz_btn_txt.setEnabled(true); // 注意--点赞
                                                dz_btn_content.setText("取消");
                                                dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                            }

                                            JSONArray ja = jsonobj.getJSONArray("dataList");
                                            if (ja != null && ja.length() > 0) {
                                                // Builds "用户<id>," for each liker and cuts the last
                                                // comma. For example, users 3 and 8 give "用户3,用户8,"
                                                // which becomes "用户3,用户8".
                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<LinkedList<DianZanBean>>() {
                                                }.getType();
                                                List<DianZanBean> dataList = gson.fromJson(ja.toString(), listType);
                                                if (dataList != null && dataList.size() > 0) {
                                                    String showmsg = "";
                                                    for (DianZanBean biean : dataList) {
                                                        showmsg = showmsg + "用户" + biean.getUSERID() + ",";
                                                    }
                                                    showmsg = showmsg.substring(0, showmsg.lastIndexOf(","));
                                                    dianzai_userall_txt.setText(showmsg);
                                                    dianzai_show_linear.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // A non-null "map" is parsed as one comment and shown
                                            // in the user strip, with its avatar fetched through
                                            // userDownFile.
                                            if (!jsonobj.isNull("map")) {
                                                Gson gson = new Gson();
                                                WyplComments ibean = gson.fromJson(jsonobj.getJSONObject("map").toString(), WyplComments.class);
                                                if (ibean != null) {
                                                    showMyLiFlag = true; //显示楼前
                                                    String murl = ibean.getUSERIMG();
                                                    // URLs with ".gif" or ".GIF" after the second
                                                    // character have every such suffix turned into
                                                    // ".jpg" before download. For example, "a/b.GIF"
                                                    // becomes "a/b.jpg".
                                                    if (murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") > 1) {
                                                        murl = murl.replace(".gif", ".jpg").replace(
                                                                ".GIF", ".jpg");
                                                    }
                                                    userDownFile.downFile(
                                                            murl, 1, true);
                                                    wy_user_id.setText(ibean.getUSERID());
                                                    wy_contect.setText(ibean.getCONTENT());
                                                }
                                            }
                                        } else {
                                            dz_btn_txt.setEnabled(false);
                                            dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                            Toast.makeText(WangYouImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(WangYouImageDetailActivity.this, "获取点赞失败", Toast.LENGTH_SHORT).show();
                                        dz_btn_txt.setEnabled(false);
                                        dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                dz_btn_txt.setEnabled(false);
                                dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
                                Toast.makeText(WangYouImageDetailActivity.this, "获取点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // The input, spinner and submit button are restored before the reply is
                    // examined, so every outcome of toPingLun undoes its busy state.
                    case FABIAOPINLUN:
                        content_edit.setVisibility(View.VISIBLE);
                        fbpl_progressbarb.setVisibility(View.GONE);
                        submit_txt.setEnabled(true);
                        String jsonStringpl = (String) msg.obj;
                        if (!StringUtil.isEmpty(jsonStringpl)) {
                            if ("1".equals(jsonStringpl)) {
                                Toast.makeText(WangYouImageDetailActivity.this, "网络超时，发表失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ("0".equals(jsonStringpl)) {
                                Toast.makeText(WangYouImageDetailActivity.this, "网络连接错误，发表失败", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonStringpl);
                                    if ("200".equals(jsonobj.getString("code"))) {
                                        // After a successful post the list reloads from page 1, so
                                        // the new comment can appear in the list.
                                        pageNo = 1;
                                        new pingLun().execute();
                                        if (currentIndex != -1) {
                                            // The comment count is incremented in the shared bean
                                            // so the change stays across swipes.
                                            pinlun_num = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT() + 1;
                                            GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).setCOMMENTSCOUNT(pinlun_num);
                                        }
                                        show_pinlun_linear.setVisibility(View.VISIBLE);
                                        pinlun_txt.setVisibility(View.VISIBLE);
                                        pinlun_txt.setText(pinlun_num + "条评论");
                                        // If the count text had no comma because there were no
                                        // comments before, one is added now that the comment count
                                        // precedes it.
                                        if (dianzai_num > 0) {
                                            String msgs = dianzai_txt.getText().toString();
                                            if (msgs.indexOf(",") > -1) {
                                            } else {
                                                dianzai_txt.setText("," + msgs);
                                            }
                                        }
                                        showMyLiFlag = true;
                                        // The posted text is read from the input before it is
                                        // cleared below; swapping the two steps would show an
                                        // empty comment.
                                        wy_contect.setText(content_edit.getText().toString());
                                        wy_user_id.setText(userId);
                                        String murl = share.getString("shared_show_mine_pic_url", "");
                                        if (murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") > 1) {
                                            murl = murl.replace(".gif", ".jpg").replace(
                                                    ".GIF", ".jpg");
                                        }
                                        userDownFile.downFile(murl, 1, true);
                                        content_edit.setText("");
                                        Toast.makeText(WangYouImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(WangYouImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(WangYouImageDetailActivity.this, "发表失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SHOWPINLUN:
                        // Records pinlun_txt's y before the panel appears, so pingLun can compute
                        // how far the layout moved. The spinner is shown only for the first page.
                        if (wy_pl_linear.getVisibility() != View.VISIBLE) {
                            // 显示评论信息
                            int[] location = new int[2];
                            pinlun_txt.getLocationOnScreen(location);
                            weiZhi = location[1];
                            Log.e("weiZhi", "weiZhi is :" + weiZhi);
                            wy_pl_linear.setVisibility(View.VISIBLE);
                            // 显示加载动画
                            // 请求网络
                            if (1 == pageNo)
                                wy_progressbarb.setVisibility(View.VISIBLE);
                            new pingLun().execute();
                        }
                        break;
                    case CLOSEPINLUN:
                        // Hiding the panel also resets iv_current's margin to zero, undoing the
                        // offset set by pingLun.
                        if (wy_pl_linear.getVisibility() == View.VISIBLE) {
                            wy_progressbarb.setVisibility(View.GONE);
                            wy_pl_linear.setVisibility(View.GONE);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, 0, 0, 0);
                            iv_current.setLayoutParams(lp);
                        }
                        break;


                    // 返回图片Bitmap对象，设置显示到ImageView控件
                    case AsyncTaskType.SUCCESS:
                        mProBaRelativeLayout.setVisibility(View.GONE);

                        // 异步加载主图
                        if (msg.arg1 == AsyncTaskType.GET_ONE_IMAGE) {
                            iv_current.setImageBitmap((Bitmap) msg.obj);
                        }
                        // 设置为签名提示
                        if (msg.arg1 == AsyncTaskType.SET_PIC_SIGN) {
                            Toast.makeText(WangYouImageDetailActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                            // Success is recognized by the substring "成功" in the server text. The
                            // signature-use count is then raised in the shared bean, and the
                            // screen closes to open UserInfoActivity.
                            if (((String) msg.obj).contains("成功")) {
                                if (currentIndex != -1) {
                                    focusNum = GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).getFocusNum() + 1;
                                    GlobalDefiner.ImageDetailRecomBeanList.get(currentIndex).setFocusNum(focusNum);
                                }
                                Toast.makeText(WangYouImageDetailActivity.this, "设置个人签名成功！", Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(new Intent(WangYouImageDetailActivity.this, UserInfoActivity.class));
                            }
                        }

                        break;
                    case AsyncTaskType.ABORT:
                    // Aborted and failed tasks both hide the overlay and show the same
                    // network-error dialog.
                    case AsyncTaskType.FAILUER:
                        mProBaRelativeLayout.setVisibility(View.GONE);

                        if (msg.arg1 == AsyncTaskType.GET_ONE_IMAGE) {
                        }
                        MyMessageShow.MyDialogOneButton(WangYouImageDetailActivity.this, "信息提示", "网络不给力啊，请稍后再试！", true);
                        break;


                    // 修改返回值，finish当前Activity，返回上一个Activity
                    case GlobalDefiner.MSG_DIALOG_OK:
                    // Dialog buttons close this activity only when arg1 is 1.
                    case GlobalDefiner.MSG_DIALOG_CANCEL:
                    case GlobalDefiner.MSG_DIALOG_DISMISS:
                        if (msg.arg1 == 1) {
                            finish();
                        }
                        break;
                }
            }
        }

        ;
    };

    /**
     * Assigned in onCreate after the views are set up; dispatchTouchEvent uses it.
     */
    private GestureDetector mGestureDetector;

    // 点击事件
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == iv_setsign) {
            // 不能处于下载及修改网络图片状态，才能设置为个人签名
            if (!(mProBaRelativeLayout.getVisibility() == View.VISIBLE) && !ContentData.checkDialog(this)) {
                openDialog(WangYouImageDetailActivity.this, mHandler, description);
            }
        } else if (v == iv_current) {

        } else if (v == iv_see_first) {
            // Opens ShowActivity with the current image URL and saved signature wrapped in a
            // Bundle under "user".
            Intent it = new Intent(WangYouImageDetailActivity.this,
                    ShowActivity.class);
            Bundle bu = new Bundle();
            bu.putSerializable("userinfo", userInfoBean);
            it.putExtra("user", bu);
            it.putExtra("isshow", "1");
            startActivity(it);
        } else if (v == submit_txt) {
            // Records pinlun_txt's y before posting, as the base for the later margin offset.
            int[] location = new int[2];
            pinlun_txt.getLocationOnScreen(location);
            weiZhi = location[1];
            Log.e("weiZhi", "pinlun_txt is x:" + location[0] + ";y is:"
                    + location[1]);
            toPingLun();
        } else if (v == dz_btn_txt) {
            // The button label is the like state: "赞" sends a like, and any other label sends an
            // unlike.
            if ("赞".equals(dz_btn_content.getText().toString())) {
                dianZan();
            } else {
                cancleDianZan();
            }
        } else if (v == show_pinlun_linear) {
            // Toggles the comment panel through mHandler, which opens or closes it only if it is
            // not already in that state.
            if (wy_pl_linear.getVisibility() != View.VISIBLE) {
                mHandler.obtainMessage(SHOWPINLUN, 1, 0).sendToTarget();
            } else {
                mHandler.obtainMessage(CLOSEPINLUN, -1, 0).sendToTarget();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through normal dispatch first and then to the gesture detector, so a
        // swipe that starts over the image or the list still changes the image.
        boolean handled = super.dispatchTouchEvent(ev);
        return handled |= mGestureDetector.onTouchEvent(ev);
    }

    // 滑动事件
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Finger travel to the left, where start x minus end x is over 150, sends arg1 1 and moves
        // to the next image. Travel to the right sends -1 and moves back. For example, going from
        // x 400 to x 200 at -900 px/s moves forward.
        if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {// 右滑

            Message msg = mHandler.obtainMessage(MSG_ON_FLING, 1, 0);
            mHandler.sendMessage(msg);
        } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {// 左滑

            Message msg = mHandler.obtainMessage(MSG_ON_FLING, -1, 0);
            mHandler.sendMessage(msg);
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // The detector is fed straight from dispatchTouchEvent, so returning false here does not
        // stop flings from being seen.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * 开启设为个人签名对话框，可以再次编辑签名信息
     *
     * @event
     */
    public void openDialog(Context context, final Handler handler, String description) {
        // Opens a dialog pre-filled with the image description. OK sends MSG_SET_SIGN with the
        // edited text to the given handler, and cancel only dismisses. An emptied field makes the
        // handler set the image without text.
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_picsign, null);
        final EditText et_textsign = (EditText) dialogView.findViewById(R.id.et_textsign);

        // The hint shows ContentData.maxTextLength, and the same value caps the field's visible
        // lines.
        et_textsign.setHint("输入文字签名（" + ContentData.maxTextLength + "字内）");
        et_textsign.setMaxLines(ContentData.maxTextLength);

        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);

        if (!(description == null)) {
            et_textsign.setText(description);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogView, params);
        dialog.show();

        final Dialog dog = dialog;

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dog != null) {
                    dog.dismiss();
                    // arg1 is 1 here; the MSG_SET_SIGN case reads only obj.
                    Message msg = handler.obtainMessage(MSG_SET_SIGN, 1, 0, et_textsign.getText().toString());
                    handler.sendMessage(msg);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dog != null) {
                    dog.dismiss();
                }
            }
        });
    }

    /**
     * 根据网络路径，异步加载图片的bitmap对象并返回，到ImageView控件
     *
     * @event
     */
    public void getBitmapByUrl(Context context, int index, String url) {
        // AsyncTaskExecutor takes a fixed array: context, URL, an unused null slot, the listener,
        // the task type and the index. The result returns through onAsyncTaskSuccess under the
        // same type.
        AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
        Object[] objects = {context, url, null, this, AsyncTaskType.GET_ONE_IMAGE, index};
        mAsyncTask.execute(objects);
    }

    /**
     * 收藏图片到我的领用
     *
     * @event
     */
    public void collectImageById(Context context, int index, String url) {
        // Same array layout as getBitmapByUrl; the reply is parsed in the COLLECTION_IMAGE_ID case
        // of onAsyncTaskSuccess.
        AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
        Object[] objects = {context, url, null, this, AsyncTaskType.COLLECTION_IMAGE_ID, index};
        mAsyncTask.execute(objects);
    }

    /**
     * 设置个人签名和首页图片签名
     *
     * @event
     */
    public void setPicSign(Context context, int index, String url) {
        // Same array layout; the reply is checked in mHandler's SUCCESS case.
        AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
        Object[] objects = {context, url, null, this, AsyncTaskType.SET_PIC_SIGN, index};
        mAsyncTask.execute(objects);
    }

    /**
     * 网络加载图片，没有存储卡时使用
     *
     */
    class ShowGif_Net extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Fetches and decodes the image in memory with ContentData.getPicOneDown, for when no
            // external storage is mounted.
            return ContentData.getPicOneDown(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                // Controls are re-enabled and the overlay hidden even when the download fails; a
                // null bitmap leaves the image area blank.
                shixiao(true);
                mProBaRelativeLayout.setVisibility(View.GONE);
                if (result != null && !"".equals(result)) {

                    iv_current.setImageBitmap(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the saved file into the main image. If decoding throws, the file is deleted so a
     * later download fetches it again, and a failure toast is shown. An empty file name also shows
     * the toast.
     */
    private void updateDate(String fileName, String fileUrl) {
        mProBaRelativeLayout.setVisibility(View.GONE);
        if (fileName != null && !"".equals(fileName)) {
            try {
                iv_current.setImageBitmap(BitmapFactory.decodeFile(fileName));
            } catch (Exception e) {
                e.printStackTrace();
                File picture = new File(fileName);
                if (picture.exists()) {
                    picture.delete();
                }
                MyMessageShow.MyToast(this, "下载图片失败");
            }
        } else {
            MyMessageShow.MyToast(this, "下载图片失败");
        }

    }

    private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {

        @Override
        public void updateUI(String filaName, int typeNum, String fileUrl) {
            // Re-enables the controls disabled by shixiao(false) before showing the downloaded
            // image.
            shixiao(true);
            updateDate(filaName, fileUrl);
        }
    };

    // 更新UI
    @SuppressLint("NewApi")
	private MyDownFileCallback plDownFileCallback = new MyDownFileCallback() {

        @Override
        public void updateUI(String filaName, int typeNum, String fileUrl) {
            // Skips the refresh once the activity is finishing; otherwise redraws the list after
            // each comment avatar finishes.
            if (WangYouImageDetailActivity.this == null
                    || WangYouImageDetailActivity.this.isFinishing()) {
            } else {
                wypl_Adapter.notifyDataSetChanged();

            }

        }
    };
    private MyDownFileCallback userDownFileCallback = new MyDownFileCallback() {

        @SuppressLint("NewApi")
		@Override
        public void updateUI(String filaName, int typeNum, String fileUrl) {
            // Shows the user-strip avatar once it is saved. It skips when finishing, toasts on an
            // empty name, and deletes the file if decoding throws.
            if (WangYouImageDetailActivity.this == null
                    || WangYouImageDetailActivity.this.isFinishing()) {
            } else {

                if (filaName == null || "".equals(filaName)) {
                    MyMessageShow.MyToast(WangYouImageDetailActivity.this,
                            "下载图片失败");
                } else {

                    try {
                        wy_user_img.setImageBitmap(BitmapFactory
                                .decodeFile(filaName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        File picture = new File(filaName);
                        if (picture.exists()) {
                            picture.delete();
                        }
                        MyMessageShow.MyToast(WangYouImageDetailActivity.this,
                                "下载图片失败");
                    }

                }
            }

        }
    };

    // 评论
    private void toPingLun() {
        // Empty input only shows a toast. Otherwise the input is swapped for a spinner and submit
        // is disabled until FABIAOPINLUN restores them.
        final String msg = content_edit.getText().toString();
        if (StringUtil.isEmpty(msg)) {
            Toast.makeText(WangYouImageDetailActivity.this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            content_edit.setVisibility(View.GONE);
            fbpl_progressbarb.setVisibility(View.VISIBLE);
            submit_txt.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. Any exception leaves the reply as "", which the
                    // handler reports as a failed post.
                    Map<String, String> pa = new HashMap<String, String>();
                    String res_message = "";
                    try {
                        pa.put("pictureId", id);
                        pa.put("userId", userId);
                        pa.put("userImg", share.getString(
                                "shared_show_mine_pic_url", ""));
                        pa.put("content", msg);
                        res_message = HttpConnect
                                .postHttpString(
                                        "http://www.picsign.example/s/interfaceV4/addPicComments",
                                        pa);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.obtainMessage(FABIAOPINLUN, res_message).sendToTarget();
                }
            }).start();
        }
    }

    // 取消点赞
    private void cancleDianZan() {
        // The like button is disabled until the reply arrives, so repeated taps cannot send
        // overlapping requests; each handler branch re-enables it.
        dz_btn_txt.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pa = new HashMap<String, String>();
                String res_message = "";
                try {
                    pa.put("pictureId", id);
                    pa.put("userId", userId);
                    // pk_id names the like record to delete; it comes from the like query or an
                    // earlier like reply.
                    pa.put("id", pk_id);
                    res_message = HttpConnect
                            .postHttpString(
                                    "http://www.picsign.example/s/interfaceV4/delGoodPoint",
                                    pa);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.obtainMessage(DIANZAiCANCLENUM, res_message).sendToTarget();
            }
        }).start();
    }

    // 点赞方法
    private void dianZan() {
        // Disabled for the same reason as in cancleDianZan; DIANZAiNUM re-enables it on every
        // branch.
        dz_btn_txt.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pa = new HashMap<String, String>();
                String res_message = "";
                try {
                    pa.put("pictureId", id);
                    pa.put("userId", userId);
                    pa.put("userImg", share.getString(
                            "shared_show_mine_pic_url", ""));
                    res_message = HttpConnect
                            .postHttpString(
                                    "http://www.picsign.example/s/interfaceV4/picGoodPoint",
                                    pa);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception leaves the reply "", which the handler reports as a failed like.
                mHandler.obtainMessage(DIANZAiNUM, res_message)
                        .sendToTarget();
            }
        }).start();
    }

    // 查询点赞信息
    private void queryDianZList(final int times) {
        // Clears the liker text before the request, so names from a previous image are not shown
        // while the query runs.
        dianzai_userall_txt.setText("");
        showMyLiFlag = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pa = new HashMap<String, String>();
                String res_message = "";
                try {
                    // 图片id（pictureId），用户id（userId）
                    pa.put("criteriaMap%5BpictureId%5D", id);
                    pa.put("criteriaMap%5BuserId%5D", userId);
                    res_message = HttpConnect
                            .postHttpString(
                                    "http://www.picsign.example/s/interfaceV4/getGoodPointList",
                                    pa);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The token travels as arg1 so the handler can drop replies that are out of date.
                mHandler.obtainMessage(DIANZAiNUMLIST,
                        times, 0, res_message).sendToTarget();
            }
        }).start();
    }

    /**
     * lastItem是最后可见项的下标，列表带有底部视图，它与count相等时说明滚到了底部
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, with 15 comments plus the footer fully shown from row 0, lastItem is 15,
        // which equals count.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Container of the user strip's avatar and text.
     */
    private LinearLayout wy_user_linear;

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Keeps the first visible row only when scrolling stops; otherwise it is 0.
        listPos = 0;
        if (SCROLL_STATE_IDLE == scrollState) {

            listPos = view.getFirstVisiblePosition();

        }

        // 滚到底部时加载下一页评论
        if (updateFlag && lastItem == count
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.i("xmf", "拉到最底部");
            if (pageNo < totalPages) {
                pageNo += 1;
                // Cleared before the request and set again in pingLun.onPostExecute, so repeated
                // scroll stops cannot start a second request for the same page.
                updateFlag = false;
                isTost = true;
                int[] location = new int[2];
                pinlun_txt.getLocationOnScreen(location);
                weiZhi = location[1];
                new pingLun().execute();
            } else if (isTost) {
                isTost = false;
                Toast.makeText(WangYouImageDetailActivity.this, "没有更多评论了",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void showHid() {
        // Hides the summary rows, then shows the comment row when comments exist and the like rows
        // when likes exist.
        show_pinlun_linear.setVisibility(View.GONE);
        dianzai_show_linear.setVisibility(View.GONE);
        pinlun_txt.setVisibility(View.GONE);
        dianzai_show_linear2.setVisibility(View.GONE);
        if (pinlun_num > 0) {
            show_pinlun_linear.setVisibility(View.VISIBLE);
            pinlun_txt.setVisibility(View.VISIBLE);
        }
        if (dianzai_num > 0) {
            dianzai_show_linear2.setVisibility(View.VISIBLE);
            show_pinlun_linear.setVisibility(View.VISIBLE);
            dianzai_show_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * False until the first comment page returns, so scrolling cannot request another page before
     * then.
     */
    private boolean updateFlag;

    // 文字评论
    class pingLun extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Requests page pageNo of pageSize comments for the current image id. An exception
            // returns "", which onPostExecute treats as nothing received.
            Map<String, String> pa = new HashMap<String, String>();
            String res_message = "";
            try {
                pa.put("searchType", "getPicComments");
                pa.put("criteriaMap%5BpictureId%5D", id);
                pa.put("page", pageNo + "");
                pa.put("rows", pageSize + "");
                res_message = HttpConnect.postHttpString(
                        "http://www.picsign.example/s/interfaceV4/getList", pa);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res_message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Marked first so paging can continue whatever the reply was.
                updateFlag = true;
                if (WangYouImageDetailActivity.this == null
                        || WangYouImageDetailActivity.this.isFinishing()) {
                } else {
                    wy_progressbarb.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(result)) {
                        JSONObject jsonobj = null;
                        // On "1", "0" or a non-200 code the page number steps back, so the next
                        // scroll-to-bottom asks for the same page again.
                        if ("1".equals(result)) {
                            pageNo = pageNo - 1; // 超时
                        } else if ("0".equals(result)) {
                            pageNo = pageNo - 1; // 无法连接服务器
                        } else if ("200".equals((jsonobj = new JSONObject(result)).getString("code"))) {
                            JSONArray ja = jsonobj.getJSONArray("dataList");
                            totalCount = jsonobj.getInt("totalCount");
                            // With no comments at all, the panel is hidden and the method returns
                            // before the margin change below.
                            if (totalCount == 0) {
                                Toast.makeText(WangYouImageDetailActivity.this,
                                        "该图片暂时没有评论", Toast.LENGTH_SHORT).show();
                                wy_pl_linear.setVisibility(View.GONE);
                                return;
                            }
                            totalPages = jsonobj.getInt("totalPages");
                            if (ja != null && ja.length() > 0) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<LinkedList<WyplComments>>() {
                                }.getType();
                                List<WyplComments> dataList = gson.fromJson(
                                        ja.toString(), listType);
                                if (dataList != null && dataList.size() > 0) {
                                    // Page 1 replaces the list; later pages are appended. count
                                    // follows the new size for the bottom check.
                                    if (1 == pageNo) {
                                        wyplDataList.clear();
                                    }
                                    wyplDataList.addAll(dataList);
                                    count = wyplDataList.size();
                                    wypl_Adapter.setData(wyplDataList);
                                    wypl_Adapter.notifyDataSetChanged();
                                    // Avatars are requested for every loaded comment, including
                                    // those from earlier pages, with the same gif-to-jpg rewrite
                                    // as elsewhere.
                                    for (WyplComments comment : wyplDataList) {
                                        String murl = comment.getUSERIMG();
                                        if (murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") > 1) {
                                            murl = murl.replace(".gif", ".jpg").replace(
                                                    ".GIF", ".jpg");
                                        }
                                        plDownFile.downFile(
                                                murl, 1, true);
                                    }
                                }
                            }
                        } else {
                            pageNo = pageNo - 1;
                        }
                    }
                }
                int[] location = new int[2];
                pinlun_txt.getLocationOnScreen(location);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The top margin of iv_current becomes the distance pinlun_txt moved since weiZhi
                // was recorded. For example, 900 recorded and 400 now give a margin of -500.
                int nums = (location[1] - weiZhi);
                Log.e("weiZhi", "nums is :" + nums);
                lp.setMargins(0, nums, 0, 0);
                iv_current.setLayoutParams(lp);

                Log.e("weiZhi", "zuihou_weiZhi is :" + location[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Counts the whole text and toasts on every change once it reaches 60 characters or
            // more.
            textNum = content_edit.getText().toString().length();

            if (textNum >= maxNum) {
                Toast.makeText(WangYouImageDetailActivity.this, "已达上限" + maxNum + "字", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    // 恢复评论者信息为加载中状态
    public void setclear() {
        // Placeholder state for the user strip until the like query or a new post fills it.
        wy_contect.setText("加载中");
        wy_user_id.setText("加载中");
        wy_user_img.setBackgroundResource(R.drawable.no_photo);
    }

    // 设置控件可用或不可用
    public void shixiao(boolean flag) {
        // Switches the submit, like, set-signature and view buttons together. It is called with
        // false when an image load starts and with true when the download finishes.
        submit_txt.setEnabled(flag);
        dz_btn_txt.setEnabled(flag);
        iv_setsign.setEnabled(flag);
        iv_see_first.setEnabled(flag);
    }

    /**
     * View fields assigned in initView.
     */
    private TextView iv_see_first;
    private TextView iv_saved;
    private TextView iv_setsign;

}
