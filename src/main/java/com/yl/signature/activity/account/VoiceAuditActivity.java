/*
 * Shows the user's voice signatures from the server, with one row for the approved voice and one
 * for the pending voice, and plays either one on tap. onCreate reads the stored user from
 * DBService and calls NetManager.doMyVoice. Its reply arrives in handler_myvoice, which parses a
 * JSON array into MyVoice items, fills the rows and keeps each audio path in passPath or waitPath.
 * A play tap prepares a new MediaPlayer, after which record_playHandler starts a TimeVoice
 * countdown that shows the seconds left on the playing row's button. playtype ("pass" or "wait")
 * tells the shared callbacks which row to update, so it has to be set before StartVoice.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.MyVoice;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的语音
 */
public class VoiceAuditActivity extends BaseActivity {
    private NetManager netManager = null;
    private Context context;
    private DBService dbService;
    private UserInfo user;
    /**
     * Parsed server items are appended here before the rows are filled.
     */
    private List<MyVoice> lists;


    private TextView tv_wait_state;// 待审状态
    private TextView tv_pass_state;// 通过状态

    private TextView tv_wait_time;//待审时间
    private TextView tv_pass_time;//通过时间

    private ImageView iv_wait_icon;
    private ImageView iv_pass_icon;


    private RelativeLayout rl_wait;
    private RelativeLayout rl_pass;

    private TextView tv_empty;

    /**
     * An empty path means that row has nothing to play, and tapping it only shows a toast.
     */
    private String passPath = "";
    private String waitPath = "";

    private Button btn_wait_play_time;
    private Button btn_pass_play_time;


    //播放录音有关
    private int playTime = 0;  //录音播放时长
    private MediaPlayer mMediaPlayer;
    /**
     * StartVoice plays only while this is true; both play buttons set it to true before calling
     * StartVoice.
     */
    private boolean isStartRecord; //是否开始播放
    /**
     * Non-null while a countdown runs; the play buttons use it to tell whether another playback
     * has to be stopped first.
     */
    private TimeVoice time_play; //播放的倒数计时
    private String playtype = "";//播放类型


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_voice_audit);
        context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        user = dbService.selectUserInfo();
        lists = new ArrayList<MyVoice>();
        initAll();
        initTitle("我的语音");

        // The progress dialog stays up until handler_myvoice closes it, whatever the reply is.
        GeneralDialogView.showProgress(context, "加载中...");
        // Needs a user row in the local database, because getUserId is called on it.
        netManager.doMyVoice(user.getUserId(), handler_myvoice);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown first stops its callbacks from touching views or the player as
        // the screen goes away.
        stopPlayTime();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /** Puts the played row back to its idle look; any playtype other than "pass" is the pending row. */
    private void restoreRow() {
        if (playtype.equals("pass")) {
            iv_pass_icon.setImageResource(R.drawable.sound_icon_gray);
            btn_pass_play_time.setText("点击试听");
            btn_pass_play_time.setClickable(true);
        } else {
            iv_wait_icon.setImageResource(R.drawable.sound_icon_gray);
            btn_wait_play_time.setText("点击试听");
            btn_wait_play_time.setClickable(true);
        }
    }

    /**
     * Puts the row back to idle and tells the user that playback failed.
     */
    private void onPlayError() {
        restoreRow();
        Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initView() {
        rl_wait = (RelativeLayout) findViewById(R.id.rl_wait);
        rl_pass = (RelativeLayout) findViewById(R.id.rl_pass);

        btn_pass_play_time = (Button) findViewById(R.id.btn_pass_play_time);
        btn_pass_play_time.setOnClickListener(this);

        btn_wait_play_time = (Button) findViewById(R.id.btn_wait_play_time);
        btn_wait_play_time.setOnClickListener(this);

        iv_wait_icon = (ImageView) findViewById(R.id.iv_wait_icon);
        iv_pass_icon = (ImageView) findViewById(R.id.iv_pass_icon);

        tv_wait_state = (TextView) findViewById(R.id.tv_wait_state);
        tv_pass_state = (TextView) findViewById(R.id.tv_pass_state);

        tv_wait_time = (TextView) findViewById(R.id.tv_wait_time);
        tv_pass_time = (TextView) findViewById(R.id.tv_pass_time);


        tv_empty = (TextView) findViewById(R.id.tv_empty);

    }

    /**
     * 转换显示时间
     */
    public String getShowTime(String pass_time) {

        // pass_time is expected as a "yyyy-MM-dd" date, a space, then a time; without a space the
        // substring calls fail.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String nowtime = sdf.format(Long.valueOf(new Date().getTime()));
        String showtime = "";
        int position = pass_time.indexOf(" ");
        String year = pass_time.substring(0, position);
        // On the same day only the part from the space onward is kept, for example " 12:30:00",
        // which is 9 chars long.
        showtime = pass_time.substring(position, pass_time.length());
        // For any other day the end index is the time part's length plus one (9 + 1 = 10), so
        // substring(5, 10) keeps just the month and day.
        if (!nowtime.equals(year)) {
            // Other days show month and day: "2026-03-05 12:30:00" gives "03-05".
            showtime = pass_time.substring(5, showtime.length() + 1);
        }
        return showtime;

    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_back:
                stopPlay();
                finish();
                break;


            // If a countdown is running, it is cancelled and the row named by the old playtype is
            // restored; this has to happen before playtype is reassigned.
            case R.id.btn_wait_play_time:
                if (!waitPath.equals("")) {
                    if (time_play != null) {
                        stopPlayTime();
                        restoreRow();
                    }
                    iv_wait_icon.setImageResource(R.drawable.sound_icon_blue);
                    isStartRecord = true;
                    playtype = "wait";
                    // The button stays unclickable during playback until restoreRow turns it back
                    // on.
                    btn_wait_play_time.setClickable(false);
                    StartVoice(waitPath);
                } else {
                    Toast.makeText(context, "没有播放的语音签名", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_pass_play_time:
                if (!passPath.equals("")) {
                    if (time_play != null) {
                        stopPlayTime();
                        restoreRow();
                    }
                    iv_pass_icon.setImageResource(R.drawable.sound_icon_blue);
                    playtype = "pass";
                    isStartRecord = true;
                    btn_pass_play_time.setClickable(false);
                    StartVoice(passPath);
                } else {
                    Toast.makeText(context, "没有播放的语音签名", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 播放录音
     */
    public void StartVoice(String path) {
        // Each playback gets a fresh player; any earlier one is reset and released first.
        if (mMediaPlayer != null) { // release the player of the previous playback
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaplayer) {
                // At the natural end the row goes back to idle and the countdown is cancelled.
                restoreRow();

                stopPlayTime();
            }
        }); //结束音频
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning false makes MediaPlayer call the OnCompletionListener next, which
                // restores the row.
                mMediaPlayer.reset();
                return false;
            }
        });
        if (isStartRecord) {
            try {
                mMediaPlayer.setDataSource(path);
                // prepare() runs synchronously, so getDuration already gives the length when the
                // countdown is set up.
                mMediaPlayer.prepare();
                playTime = mMediaPlayer.getDuration();
                mMediaPlayer.start();
                // Message 0 tells record_playHandler to start the countdown for playTime.
                Message msg = new Message();
                msg.what = 0; //开始播放
                record_playHandler.sendMessage(msg);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onPlayError();
            } catch (SecurityException e) {
                e.printStackTrace();
                onPlayError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onPlayError();
            } catch (IOException e) {
                e.printStackTrace();
                onPlayError();
            }
        } else {
            // Without the flag nothing is played; the flag is set and the new player is stopped.
            isStartRecord = true;
            mMediaPlayer.stop();
        }
    }

    // 获取我的语音签名
    public Handler handler_myvoice = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            GeneralDialogView.closeProgress();
            // Network availability is checked when the reply arrives; if it is down, only a toast
            // is shown, whatever msg holds.
            if (NetHelp.isNetWorkAvailable(context)) {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) (msg.obj);
                        if (res != null) {
                            String code = res.getCode();
                            String data = res.getData();
                            // Only code "200" counts as success; any other code shows the server's
                            // message.
                            if (code.equals("200")) {

                                if (data != null && !data.equals("")) {
                                    JSONArray jarr = JSONArray.parseArray(data);
                                    if (jarr.size() > 0) {

                                        for (int i = 0; i < jarr.size(); i++) {

                                            JSONObject jsonObject = jarr.getJSONObject(i);
                                            MyVoice myVoice = new MyVoice();
                                            myVoice.setId(jsonObject.getString("id"));
                                            myVoice.setListenCount(jsonObject.getString("listenCount"));
                                            myVoice.setVoiceDesc(jsonObject.getString("voiceDesc"));
                                            myVoice.setStatus(jsonObject.getString("status"));
                                            myVoice.setUserId(jsonObject.getString("userId"));
                                            myVoice.setCreatetime(jsonObject.getString("createtime"));
                                            myVoice.setLastchangetime(jsonObject.getString("lastchangetime"));
                                            lists.add(myVoice);

                                        }

                                        tv_empty.setVisibility(View.GONE);

                                        // If several items share a status, the last one decides
                                        // that row's time and path; statuses other than "1" and
                                        // "2" are skipped.
                                        for (int i = 0; i < lists.size(); i++) {
                                            String voiceDesc = lists.get(i).getVoiceDesc();
                                            if (lists.get(i).getStatus().equals("1")) {//判断值为1是通过
                                                rl_pass.setVisibility(View.VISIBLE);

                                                if (!TextUtils.isEmpty(lists.get(i).getLastchangetime())) {
                                                    String showtime = getShowTime(lists.get(i).getLastchangetime());//过去时间
                                                    tv_pass_time.setText(showtime);
                                                } else {
                                                    tv_pass_time.setText("");
                                                }

                                                tv_pass_state.setText("审核通过");
                                                // voiceDesc is used as the audio path given to
                                                // StartVoice.
                                                passPath = voiceDesc;
                                            } else if (lists.get(i).getStatus().equals("2")) {//为2待审核
                                                rl_wait.setVisibility(View.VISIBLE);

                                                if (!TextUtils.isEmpty(lists.get(i).getCreatetime())) {
                                                    String showtime = getShowTime(lists.get(i).getCreatetime());//过去时间
                                                    tv_wait_time.setText(showtime);
                                                } else {
                                                    tv_wait_time.setText("");
                                                }

                                                tv_wait_state.setText("待通过");
                                                waitPath = voiceDesc;
                                            }
                                        }
                                    } else {
                                        // An empty array is handled the same way as empty data:
                                        // the rows are hidden and the empty text is shown.
                                        tv_empty.setVisibility(View.VISIBLE);
                                        rl_pass.setVisibility(View.GONE);
                                        rl_wait.setVisibility(View.GONE);
                                        Toast.makeText(context, "当前用户没有语音签名", Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    tv_empty.setVisibility(View.VISIBLE);
                                    rl_pass.setVisibility(View.GONE);
                                    rl_wait.setVisibility(View.GONE);
                                    Toast.makeText(context, "当前用户没有语音签名", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "获取语音签名错误", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // 1 and 3 both show the generic error, and 2 is reported as a timeout.
                    case 1:
                        Toast.makeText(context, "获取语音签名错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(context, "获取语音签名错误", Toast.LENGTH_SHORT).show();
                        break;
                }

            } else {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 播放语音签名时间
     */
    private Handler record_playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // For example, 2300 ms becomes 3300 ms, so the first tick shows 3''; an exact 3000
                // ms stays as it is.
                case 0://开始倒计时
                    // round the duration up to whole seconds
                    if (playTime % 1000 > 0) {
                        playTime = playTime + 1000;
                    }
                    startPlayTime(playTime);
                    break;
                case 1://结束播放
                    stopPlayTime();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Any earlier countdown is cancelled so that only one timer updates the buttons.
     */
    private void startPlayTime(int play) {
        if (time_play != null) {
            time_play.cancel();
            time_play = null;
        }
        time_play = new TimeVoice(play, 1000L);
        time_play.start();
    }

    private void stopPlayTime() {
        if (time_play != null) {
            time_play.cancel();
            time_play = null;
        }
    }

    /**
     * Counts down in one-second ticks over the play length; at the end it restores the row and
     * stops the player.
     */
    class TimeVoice extends CountDownTimer {

        public TimeVoice(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            restoreRow();
            stopPlay();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (playtype.equals("pass")) {
                // Integer division truncates, so 2999 ms left shows as 2''.
                btn_pass_play_time.setText(((millisUntilFinished / 1000)) + "''");
            } else {
                btn_wait_play_time.setText(((millisUntilFinished / 1000)) + "''");
            }
        }
    }

    /**
     * Only stops the player; it is released on the next StartVoice or in onDestroy.
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }
}
