/*
 * Shows one topic's detail page: a header with the topic's title, text, browse count and either an
 * image or a media file played on a SurfaceView with a seek bar, above a paged, pull-to-refresh
 * list of friend-circle posts for that topic. onCreate requests page 1 through
 * NetManager.doTopicDetail, and handler_topic parses each reply into a Topic and FriendCircle
 * beans, calls initData to fill the header and pushes the growing post list to the adapter. In
 * media mode, initData creates the MediaPlayer and registers the surface callback; surfaceCreated
 * prepares and starts playback and launches a thread that posts progress to handler, which also
 * receives post taps from the adapter. pageIndex and totalPages are shared between the refresh and
 * load-more callbacks and the reply handler, which rolls pageIndex back when a later page fails.
 */
package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.adapter.FriendCircleAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.Topic;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyScrollView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XSListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：小视频模式的话题详情页
 */
public class TopicDetailActivity2 extends BaseActivity implements XSListView.IXSListViewListener,SurfaceHolder.Callback {

    /**
     * List of posts; the topic header is added to it as a header view in initView, so the header
     * scrolls with the posts.
     */
    private XSListView xslistview;

    private LinearLayout ll_empty;
    private MyScrollView scrollview;

    //topic_head
    private TextView tv_browsenum;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_pic;

    /**
     * Local user record read from DBService in onCreate; its user id goes with every topic
     * request, and its profile fields decide whether the user may open a post or publish.
     */
    private UserInfo userinfo = null;
    private NetManager netManager = null;
    private Context context;
    /**
     * One-based page last requested: onLoadMore raises it, onRefresh resets it to 1, and
     * handler_topic lowers it again when a page after the first fails to load.
     */
    private int pageIndex = 1;
    private String pageSize = "5";
    /**
     * Page count from the last parsed reply; it stays 0 until the first reply, so a load-more pull
     * before then only shows the no-more footer.
     */
    private int totalPages = 0;
    /**
     * Last refresh time text shown in the list header, read from preferences in onLoad.
     */
    private String topicdetail = "";
    private DBService dbService;
    private FriendCircleAdapter adapter_friendcircle = null;
    /**
     * Posts accumulated across pages: each reply appends to it, only onRefresh clears it, and the
     * same list object is handed to the adapter after every reply.
     */
    private List<FriendCircle> list_friendcircle = null;
    /**
     * Null until the first parsed reply; showData then sends this topic's id instead of the intent
     * extra.
     */
    private Topic topic = null;

    //话题id
    private String topicId = "";

    //话题标题
    private String topicTitle = "";

    private SharePreferenceUtil sharePreference;

    private LinearLayout ll_send_friendcircle;
    private SurfaceView surfaceView;
    private SeekBar sb_progress;
    private RelativeLayout rl_progress;


    /**
     * Receives the outcome of doTopicDetail: what 0 carries a Result, while 1, 2 and 3 are
     * failures, with 2 reported as a timeout. Connectivity is checked when the message is handled,
     * so with no network only the network toast appears, whatever the message.
     */
    public Handler handler_topic = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The progress dialog shown by onCreate is closed for every outcome, including
            // failures.
            GeneralDialogView.closeProgress();
            // Stays false unless a whole page was parsed; the rollback at the end depends on it.
            boolean loaded = false;
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result result = (Result) msg.obj;
                        if (result == null) {
                            Toast.makeText(context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            String code = result.getCode();
                            // Only code "200" is parsed; any other code shows the server's message
                            // and counts as a failed load.
                            if (code.equals("200")) {
                                String data = result.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // getInt and getJSONObject throw JSONException when the key is
                                    // absent, which jumps to the catch and leaves loaded false.
                                    totalPages = jsonObject.getInt("totalPages");

                                    //解析话题主体信息
                                    topic = new Topic();
                                    // The topic is rebuilt from every page's reply, so the header
                                    // is refreshed on each load, not only the first.
                                    JSONObject jobj1 = jsonObject.getJSONObject("topic");
                                    topic.setTopicId(jobj1.optString("topicId"));
                                    topic.setTitle(jobj1.optString("title"));
                                    topic.setTopicSmallImgUrl(jobj1.optString("topicSmallImgUrl"));
                                    topic.setContent(jobj1.optString("content"));
                                    topic.setVoiceDesc(jobj1.optString("voiceDesc"));
                                    topic.setType(jobj1.optString("type"));
                                    topic.setBrowseTimes(jobj1.optInt("browseTimes"));
                                    topic.setPlayTimes(jobj1.optInt("playTimes"));

                                    // Runs before the posts are parsed and needs topic set;
                                    // repeated calls reuse the existing MediaPlayer instead of
                                    // adding another surface callback.
                                    initData();

                                    //圈友信息
                                    JSONArray jarr = jsonObject.getJSONArray("circleFriendList");
                                    // Each element becomes one FriendCircle appended to the end of
                                    // list_friendcircle; optString gives an empty string and
                                    // optInt gives 0 for a missing field.
                                    for (int i = 0; i < jarr.length(); i++) {
                                        FriendCircle bean = new FriendCircle();
                                        JSONObject jobj = jarr.getJSONObject(i);
                                        bean.setId(jobj.optString("id"));//圈子

                                        bean.setAge(jobj.optString("age"));
                                        bean.setHeadImge(jobj.optString("headImge"));
                                        bean.setNickName(jobj.optString("nickName"));
                                        bean.setConstellation(jobj.optString("constellation"));
                                        bean.setDescription(jobj.optString("description"));
                                        bean.setSex(jobj.optString("sex"));
                                        bean.setVoicePrice(jobj.optString("voice_price"));

                                        bean.setCreateDate(jobj.optString("createDate"));

                                        bean.setTopicId(jobj.optString("topicId"));
                                        bean.setTopicTitle(jobj.optString("topicTitle"));

                                        bean.setIsDianZan(jobj.optString("isDianZan"));
                                        bean.setLikeNum(jobj.optInt("likeNum"));
                                        bean.setCommentNum(jobj.optInt("commentNum"));
                                        bean.setType(jobj.optString("type"));

                                        bean.setCurrentLoginUserId(jobj.optString("currentLoginUserId"));
                                        bean.setUserId(jobj.optString("userId"));

                                        //评论列表
                                        JSONArray jarr_c = jobj.getJSONArray("cfclist");
                                        List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
                                        for (int j = 0; j < jarr_c.length(); j++) {
                                            FriendCircleComment comment = new FriendCircleComment();
                                            JSONObject jobj_c = jarr_c.getJSONObject(j);
                                            comment.setId(jobj_c.optString("id"));

                                            comment.setCircleFriendId(jobj_c.optString("circleFriendId"));
                                            comment.setCommentUserId(jobj_c.optString("commentUserId"));

                                            comment.setCommentUserId_headImg(jobj_c.optString("commentUserId_headImg"));
                                            comment.setCommentUserId_nickname(jobj_c.optString("commentUserId_nickname"));
                                            comment.setReplyUserId(jobj_c.optString("replyUserId"));

                                            comment.setReplyUserId_headImg(jobj_c.optString("replyUserId_headImg"));
                                            comment.setReplyUserId_nickname(jobj_c.optString("replyUserId_nickname"));
                                            comment.setContent(jobj_c.optString("content"));

                                            comment.setCreateDate(jobj_c.optString("createDate"));

                                            list_comment.add(comment);
                                        }
                                        bean.setFcCommentList(list_comment);

                                        //点赞列表
                                        JSONArray jarr_z = jobj.getJSONArray("cfllist");
                                        List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
                                        for (int j = 0; j < jarr_z.length(); j++) {
                                            FriendCircleLike like = new FriendCircleLike();
                                            JSONObject jobj_z = jarr_z.getJSONObject(j);
                                            like.setId(jobj_z.optString("id"));

                                            like.setCircleFriendId(jobj_z.optString("circleFriendId"));
                                            like.setLikeUserId(jobj_z.optString("likeUserId"));

                                            like.setLikeUserId_headImge(jobj_z.optString("likeUserId_headImge"));

                                            like.setCreateDate(jobj_z.optString("createDate"));

                                            list_like.add(like);
                                        }
                                        bean.setFcLikeList(list_like);

                                        //图片列表
                                        JSONArray jarr_p = jobj.getJSONArray("cfplist");
                                        List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
                                        for (int j = 0; j < jarr_p.length(); j++) {
                                            FriendCirclePhoto photo = new FriendCirclePhoto();
                                            JSONObject jobj_p = jarr_p.getJSONObject(j);
                                            photo.setId(jobj_p.optString("id"));

                                            photo.setCircleFriendId(jobj_p.optString("circleFriendId"));
                                            photo.setImgUrl(jobj_p.optString("imgUrl"));

                                            photo.setCreateDate(jobj_p.optString("createDate"));
                                            photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));

                                            list_photo.add(photo);
                                        }
                                        bean.setFcPhotoList(list_photo);
                                        list_friendcircle.add(bean);
                                    }

                                    // The adapter is built on the first successful reply and given
                                    // handler, so taps on a post come back as what 1 messages; the
                                    // list height is recomputed from its rows only at this first
                                    // attach.
                                    if (adapter_friendcircle == null) {
                                        adapter_friendcircle = new FriendCircleAdapter(context, userinfo, handler);
                                        adapter_friendcircle.freshDataList(list_friendcircle);
                                        xslistview.setAdapter(adapter_friendcircle);
                                        XSListView.setListViewHeightBasedOnChildren(xslistview);
                                    } else {
                                        adapter_friendcircle.freshDataList(list_friendcircle);
                                        adapter_friendcircle.notifyDataSetChanged();
                                    }

                                    // With a single page the no-more footer is shown at once;
                                    // otherwise the footer is left for load-more.
                                    if (totalPages == 1) {
                                        xslistview.stopRefresh();
                                        xslistview.stopLoadMore();
                                        xslistview.showFootNull();
                                    } else {
                                        xslistview.stopRefresh();
                                        xslistview.stopLoadMore();
                                    }
                                    loaded = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "获取撩一撩列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Example: onLoadMore raised pageIndex from 2 to 3 and the request timed out (what 2);
            // pageIndex goes back to 2, so the next pull asks for page 3 again. Page 1 is never
            // lowered.
            if (!loaded && pageIndex > 1) {
                pageIndex--;
            }
        }

    };

    /**
     * Data source for the MediaPlayer, taken from the topic's voiceDesc; an empty value means
     * nothing was recorded and the image is shown instead.
     */
    String voicePath = "";
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds: written by the polling thread and the seek listener, read
     * by onPrepared so a recreated surface resumes where playback stopped.
     */
    private int position;
    /**
     * Keeps the polling thread looping; onDestroy clears it.
     */
    boolean isPollingProgress = true;
    /**
     * Kept so surfaceCreated does not start a second polling thread while one is alive.
     */
    Thread myThread = null;


    /**
     * Runs on the UI thread: what 1 comes from the adapter with a post id, and what 2 comes from
     * the polling thread with a 0–100 progress value.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {//此方法在ui线程运行

            if (msg.what == 1) {
                //跳转到FriendCircleDetailActivity
                String friendCircleId = msg.getData().getString("friendCircleId");
                if (null != userinfo) {
                    // All four profile fields must be non-empty. The detail screen is opened with
                    // request code 10001, and onActivityResult picks up the edited post when the
                    // result code is also 10001.
                    if (!"".equals(userinfo.getNickName()) && !"".equals(userinfo.getHeadImg()) && !"".equals(userinfo.getBirthday()) && !"".equals(userinfo.getGender())) {
                        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
                        intent.putExtra("friendCircleId", friendCircleId);
                        startActivityForResult(intent, 10001);
                    } else {
                        Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                int progress = msg.getData().getInt("progress");
                // The value is a percentage, the same scale the seek listener divides by 100.
                sb_progress.setProgress(progress);
            }
        }
    };


    /**
     * Order matters here: context and services are set before initView, and initView must run
     * before the request, because handler_topic calls initData, which writes into the header
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail2);
        context = TopicDetailActivity2.this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        sharePreference = new SharePreferenceUtil(context);
        userinfo = dbService.selectUserInfo();

        list_friendcircle = new ArrayList<FriendCircle>();

        topicId = getIntent().getStringExtra("topicId");
        topicTitle = getIntent().getStringExtra("topicTitle");
        initTitle(topicTitle);
        initView();

        GeneralDialogView.showProgress(context, "加载中...");
        // Requests page 1; the reply arrives on handler_topic, which closes this dialog.
        netManager.doTopicDetail(userinfo.getUserId(), topicId, pageIndex, pageSize, handler_topic);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    /**
     * Header views are looked up in the inflated headView, not in the activity layout, because
     * they live in the list's header. Clicks on the publish bar and on the progress area go to
     * onClick.
     */
    @Override
    public void initView() {
        xslistview = (XSListView) findViewById(R.id.xslistview);
        xslistview.setSelector(R.color.transparent);
        xslistview.setXListViewListener(this);
        xslistview.setPullLoadEnable(true);
        View headView = LayoutInflater.from(context).inflate(R.layout.activity_topic_detail_head, null);
        xslistview.addHeaderView(headView);


        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);

        ll_send_friendcircle = (LinearLayout) findViewById(R.id.ll_send_friendcircle);
        ll_send_friendcircle.setOnClickListener(this);

        tv_browsenum = (TextView) headView.findViewById(R.id.tv_browsenum);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        iv_pic = (ImageView) headView.findViewById(R.id.iv_pic);

        surfaceView = (SurfaceView) headView.findViewById(R.id.surfaceView);
        rl_progress = (RelativeLayout) headView.findViewById(R.id.rl_progress);
        rl_progress.setOnClickListener(this);
        sb_progress = (SeekBar) headView.findViewById(R.id.sb_progress);
    }

    @Override
    public void initData() {
        tv_browsenum.setText("" + topic.getBrowseTimes());
        tv_title.setText(topic.getTitle());
        tv_content.setText(topic.getContent());

        //根据类型(1.文字和图片；2.音频)显示
        if (topic.getType().equals("1")) {//文字和图片
            surfaceView.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
            iv_pic.setVisibility(View.VISIBLE);

            // The image fills the view with centerCrop and rounded corners; the same default
            // drawable serves as placeholder and error image.
            Picasso.with(context).load(topic.getTopicSmallImgUrl()).config(Bitmap.Config.ARGB_8888).noFade().fit().placeholder(R.drawable.ldx_moren_bg).centerCrop().error(R.drawable.ldx_moren_bg).transform(new RoundedTransformation(30, 0)).into(iv_pic);
        } else if (topic.getType().equals("2")) {//音频
            voicePath = topic.getVoiceDesc();
            if (!voicePath.equals("")) {//已录音,可以播放
                surfaceView.setVisibility(View.VISIBLE);
                rl_progress.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);

                surfaceHolder = surfaceView.getHolder();
                // The player and surface callback are created once; surfaceCreated then does the
                // actual preparing and starting once the surface exists.
                if (mediaPlayer == null) {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    mediaPlayer = new MediaPlayer();
                }

            } else {//暂未录制,显示话题图片
                surfaceView.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
                iv_pic.setVisibility(View.VISIBLE);
                Picasso.with(context).load(topic.getTopicSmallImgUrl()).config(Bitmap.Config.ARGB_8888).noFade().fit().placeholder(R.drawable.ldx_moren_bg).centerCrop().error(R.drawable.ldx_moren_bg).transform(new RoundedTransformation(30, 0)).into(iv_pic);
            }
        }

        // The listener is set again on every initData call, replacing the previous one.
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                if (mediaPlayer != null) {
                    //根据进度条计算播放位置
                    position = (int) (mediaPlayer.getDuration() * (1.0 * sb.getProgress() / 100));
                    //前进或后退
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(position);
                    } else {
                        try {
                            // When not playing, the player is rebuilt synchronously with
                            // prepare(), then seeks and starts, so releasing the bar also resumes
                            // a paused or finished playback.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(voicePath);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                            mediaPlayer.seekTo(position);
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button and the back key (onKeyDown) both stop and release the player before
        // finishing; onDestroy does the same.
        switch (view.getId()) {
            case R.id.ll_app_back:
                //停止语音播放并释放
                if (mediaPlayer != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            case R.id.rl_progress:
                // mediaPlayer is only created in initData's media branch, the only branch that
                // makes rl_progress visible; a tap toggles between pause and resume.
                if (mediaPlayer.isPlaying()) {//正在播放,则暂停......
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                break;
            case R.id.ll_send_friendcircle:
                //判断是否有发布资格
                if (null != userinfo) {
                    // The same four-field profile check as in handler; a complete profile opens
                    // AllPhotoActivity with flag "friendcircle".
                    if (!"".equals(userinfo.getNickName()) && !"".equals(userinfo.getHeadImg()) && !"".equals(userinfo.getBirthday()) && !"".equals(userinfo.getGender())) {
                        Intent intent = new Intent(context, AllPhotoActivity.class);
                        intent.putExtra("flag", "friendcircle");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请先完善个人资料，才能发布撩一撩", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先完善个人资料，才能发布撩一撩", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Old posts are cleared and the adapter notified before the page 1 request, so they
        // disappear at once and the reply refills the same list.
        list_friendcircle.clear();
        if (adapter_friendcircle != null) {
            adapter_friendcircle.notifyDataSetChanged();
        }

        pageIndex = 1;
        showData();

        // onLoad stops the pull indicators right after the request is sent, without waiting for
        // the reply; handler_topic stops them again when the reply comes.
        onLoad();
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Example: with pageIndex 2 and totalPages 3, page 3 is requested; at pageIndex 3 the
        // no-more footer is shown instead.
        if (pageIndex < totalPages) {
            pageIndex = pageIndex + 1;
            showData();

            onLoad();
        } else {
            xslistview.stopRefresh();
            xslistview.stopLoadMore();
            xslistview.showFootNull();
        }
    }

    private void onLoad() {
        // The label shows the previously stored time, or "刚刚" the first time, and then the current
        // time is stored, so each refresh displays when the one before it happened.
        topicdetail = sharePreference.getString("topicdetail_time", "刚刚");
        xslistview.stopRefresh();
        xslistview.stopLoadMore();
        xslistview.setRefreshTime("" + topicdetail);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString("topicdetail_time", time);
    }

    public void showData() {
        // Uses the parsed topic's id once a reply arrived, and the intent extra before that.
        netManager.doTopicDetail(userinfo.getUserId(), topic != null ? topic.getTopicId() : topicId, pageIndex, pageSize, handler_topic);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        try {
            // Each time the surface is created, playback is rebuilt from voicePath and resumed at
            // the last saved position. A progress thread is started only if none is running.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voicePath);//设置播放路径
            mediaPlayer.setDisplay(surfaceHolder);
            // onPrepared seeks to position, which is 0 on the first creation and the last polled
            // position after the surface is recreated.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //从上次的位置继续播放
                    mp.seekTo(position);
                    mp.start();//播放
                }
            });
            // Preparation is asynchronous, so playback starts in onPrepared and this method
            // returns without waiting.
            mediaPlayer.prepareAsync();
            // A thread still alive from an earlier surface keeps polling the same player, so no
            // new one is made.
            if (myThread != null && myThread.isAlive()) {
                return;
            }
            //实时监听音频播放进度的线程
            myThread = new Thread() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        // The loop polls about every 500 ms while isPollingProgress is true. Once
                        // onDestroy clears the flag and the thread is not interrupted, the loop
                        // ends at the next check.
                        while (isPollingProgress || isInterrupted()) {
                            // This branch is only reached when the loop continued because of the
                            // interrupt flag after polling was switched off; the thread sleeps a
                            // second, interrupts itself and returns.
                            if (!isPollingProgress) {
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                interrupt();
                                return;
                            } else {
                                try {
                                    // Runs off the UI thread; exceptions from calling the player
                                    // in a bad state, such as after release, are caught and the
                                    // loop continues.
                                    position = mediaPlayer.getCurrentPosition();
                                    int sum = mediaPlayer.getDuration();
                                    // Example: position 30000 ms of a 120000 ms duration gives
                                    // (30000 / 120000) × 100 = 25.
                                    double persent = (position * 1.0 / sum) * 100;
                                    int progress = (int) persent;
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.getData().putInt("progress", progress);
                                    handler.sendMessage(msg);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };

            myThread.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 10001) {
            if (intent != null) {
                FriendCircle friendCircle = (FriendCircle) intent.getSerializableExtra("friendCircle");
                if (null != friendCircle) {
                    if (list_friendcircle.size() > 0) {
                        for (int i = 0; i < list_friendcircle.size(); i++) {
                            if (friendCircle.getId().equals(list_friendcircle.get(i).getId())) {
                                list_friendcircle.set(i, friendCircle);
                            }
                        }
                        adapter_friendcircle.freshDataList(list_friendcircle);
                        adapter_friendcircle.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //结束播放进度线程
        isPollingProgress = false;

        //暂停语音播放,并停止
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same teardown as the back button; after finish() the method returns false instead of
        // passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
