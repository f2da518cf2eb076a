/*
 * Builds the message hub: a header with four summary rows (system, call requests, follows,
 * moments) above a list of type "4" call messages, all read from DBService for the current user.
 * initData is the single refresh path. It loads every message, orders it, splits it by type, fills
 * each row's latest text, time and unread badge, then rebinds the list adapter. It runs on every
 * onResume and whenever the "com.yl.message.receiver.action" broadcast arrives. Tapping a row
 * marks that type read and opens its detail screen, and the adapter sends taps on call entries
 * back through handler.
 */
package com.yl.signature.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.MessageAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Header inflated in onCreate; every row, text and badge view is looked up inside it rather
     * than in the activity layout, and it becomes the ListView header.
     */
    private View headView = null;// 顶部信息

    private RelativeLayout rl_1; // 系统消息
    private RelativeLayout rl_2; // 通话申请
    private RelativeLayout rl_3; // 关注消息
    private RelativeLayout rl_4; // 朋友圈消息

    private TextView tv_content1; // 消息内容
    private TextView tv_content2; // 消息内容
    private TextView tv_content3; // 消息内容
    private TextView tv_content4; // 消息内容

    private TextView tv_msgtime1; // 消息时间
    private TextView tv_msgtime2; // 消息时间
    private TextView tv_msgtime3; // 消息时间
    private TextView tv_msgtime4; // 消息时间

    // 未读消息条数
    private Button nav_msgnum1;
    private Button nav_msgnum2;
    private Button nav_msgnum3;
    private Button nav_msgnum4;

    private ListView lv_message; // 消息列表
    /**
     * Every message of the user, reloaded in initData; the five bucket lists below are rebuilt
     * from it on each refresh.
     */
    private List<MessageBean> listMessage;
    private List<MessageBean> sysMessageList;
    /**
     * Type "4" entries; this is the only bucket handed to the adapter as list rows, while the
     * other buckets only feed the header rows.
     */
    private List<MessageBean> tonghuaMessageList;
    /**
     * Holds type "3" entries, shown in the call-request row rl_2, while guanzhuMessageList holds
     * type "2" for the follow row rl_3.
     */
    private List<MessageBean> applayMessageList;
    private List<MessageBean> guanzhuMessageList;
    private List<MessageBean> pengyouquanMessageList;
    private MessageAdapter messageAdapter;

    private DBService dbService;

    /**
     * Loaded once in onCreate; its userId scopes every database query and read-flag update made by
     * this screen.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagenew);
        context = this;
        dbService = DBService.getInstance(context);
        // Inflated with a null parent because initView attaches it to the list with addHeaderView
        // instead.
        headView = LayoutInflater.from(context).inflate(R.layout.activity_message, null);
        user = dbService.selectUserInfo();
        initTitle("消息");

        // initView must run before onResume calls initData, which writes into the header views it
        // looks up.
        initView();
    }

    @Override
    public void initView() {
        rl_1 = (RelativeLayout) headView.findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        rl_2 = (RelativeLayout) headView.findViewById(R.id.rl_2);
        rl_2.setOnClickListener(this);
        rl_3 = (RelativeLayout) headView.findViewById(R.id.rl_3);
        rl_3.setOnClickListener(this);
        rl_4 = (RelativeLayout) headView.findViewById(R.id.rl_4);
        rl_4.setOnClickListener(this);

        tv_content1 = (TextView) headView.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) headView.findViewById(R.id.tv_content2);
        tv_content3 = (TextView) headView.findViewById(R.id.tv_content3);
        tv_content4 = (TextView) headView.findViewById(R.id.tv_content4);

        tv_msgtime1 = (TextView) headView.findViewById(R.id.tv_msgtime1);
        tv_msgtime2 = (TextView) headView.findViewById(R.id.tv_msgtime2);
        tv_msgtime3 = (TextView) headView.findViewById(R.id.tv_msgtime3);
        tv_msgtime4 = (TextView) headView.findViewById(R.id.tv_msgtime4);

        nav_msgnum1 = (Button) headView.findViewById(R.id.nav_msgnum1);
        nav_msgnum1.setVisibility(View.GONE);
        nav_msgnum2 = (Button) headView.findViewById(R.id.nav_msgnum2);
        nav_msgnum2.setVisibility(View.GONE);
        nav_msgnum3 = (Button) headView.findViewById(R.id.nav_msgnum3);
        nav_msgnum3.setVisibility(View.GONE);
        nav_msgnum4 = (Button) headView.findViewById(R.id.nav_msgnum4);
        nav_msgnum4.setVisibility(View.GONE);

        lv_message = (ListView) findViewById(R.id.lv_message);
        // The header is added here, before initData sets any adapter, so the four summary rows sit
        // above the call entries and scroll with them.
        lv_message.addHeaderView(headView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded against double registration, so repeated resumes keep a single receiver; it
        // stays registered while paused and is removed only in onDestroy.
        registerMessageReceiver();
        // Refreshes on every return, so the rows reflect read flags changed by the click handlers
        // or by the detail screens.
        initData();
        // Published through a shared static so other code can tell this screen is in front;
        // onPause and onDestroy reset it to an empty string.
        Constants.Constant.CURRENT_ACTIVITY = "MessageActivity";
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Constant.CURRENT_ACTIVITY = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        Constants.Constant.CURRENT_ACTIVITY = "";
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        if (listMessage != null)
            listMessage.clear();
        // The previous list is cleared first, then replaced by a fresh query for the current user.
        listMessage = dbService.selectAllMessage(user.getUserId());

        if (listMessage != null && listMessage.size() > 0) {
            // 排序后倒序
            Collections.sort(listMessage);
            Collections.reverse(listMessage);
            sysMessageList = new ArrayList<>();
            applayMessageList = new ArrayList<>();
            guanzhuMessageList = new ArrayList<>();
            tonghuaMessageList = new ArrayList<>();
            pengyouquanMessageList = new ArrayList<>();

            // Types "1", "2", "3" and "4" each go to their own bucket, and "6" and "7" share the
            // moments bucket; any other type is dropped from this screen.
            for (MessageBean b : listMessage) {
                if (b.getMessageType().equals("1")) {
                    sysMessageList.add(b);
                } else if (b.getMessageType().equals("2")) {
                    guanzhuMessageList.add(b);
                } else if (b.getMessageType().equals("3")) {
                    applayMessageList.add(b);
                } else if (b.getMessageType().equals("4")) {
                    tonghuaMessageList.add(b);
                } else if (b.getMessageType().equals("6") || b.getMessageType().equals("7")) {
                    pengyouquanMessageList.add(b);
                }
            }

            // Unread count is the number of entries whose isRead is "1". For example, 3 such
            // entries show "3", 120 show "+99", and none hides the badge.
            if (sysMessageList != null && sysMessageList.size() > 0) {
                int sys_msg_count = 0;
                for (MessageBean sb : sysMessageList) {
                    if (sb.getIsRead().equals("1"))
                        sys_msg_count++;
                }
                if (sys_msg_count == 0) {
                    nav_msgnum1.setVisibility(View.GONE);
                } else {
                    if (sys_msg_count > 99) {
                        nav_msgnum1.setVisibility(View.VISIBLE);
                        nav_msgnum1.setText("+99");
                    } else {
                        nav_msgnum1.setVisibility(View.VISIBLE);
                        nav_msgnum1.setText(sys_msg_count + "");
                    }
                }

                // Shows the text of the system message at index 0 after the sort and reverse.
                tv_content1.setText(sysMessageList.get(0).getMessageContent());

                // getCurrentTime is parsed as epoch milliseconds, formatted as a date string and
                // passed to TimeUtil for display; a non-numeric value throws NumberFormatException
                // out of initData.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msgTime = sDateFormat
                        .format(new java.util.Date(Long.parseLong(sysMessageList.get(0).getCurrentTime())));
                tv_msgtime1.setText(TimeUtil.getConverTime(msgTime));
            }else{
                nav_msgnum1.setVisibility(View.GONE);
            }

            if (applayMessageList != null && applayMessageList.size() > 0) {
                int app_msg_count = 0;
                for (MessageBean sb : applayMessageList) {
                    if (sb.getIsRead().equals("1"))
                        app_msg_count++;
                }
                if (app_msg_count == 0) {
                    nav_msgnum2.setVisibility(View.GONE);
                } else {
                    if (app_msg_count > 99) {
                        nav_msgnum2.setVisibility(View.VISIBLE);
                        nav_msgnum2.setText("+99");
                    } else {
                        nav_msgnum2.setVisibility(View.VISIBLE);
                        nav_msgnum2.setText("" + app_msg_count);
                    }
                }

                // Builds the row text from the sender nickname: a nickname A gives A followed by
                // "向您发起通话申请", while an empty or null nickname falls back to a generic friend
                // prompt.
                String m = applayMessageList.get(0).getToUserNikeName();
                if (TextUtils.isEmpty(m)) {
                    m = "好友向您发起通话申请";
                } else {
                    m += "向您发起通话申请";
                }
                tv_content2.setText(m);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msgTime = sDateFormat
                        .format(new java.util.Date(Long.parseLong(applayMessageList.get(0).getCurrentTime())));
                tv_msgtime2.setText(TimeUtil.getConverTime(msgTime));
            }else{
                nav_msgnum2.setVisibility(View.GONE);
            }

            if (guanzhuMessageList != null && guanzhuMessageList.size() > 0) {
                int guanzhu_msg_count = 0;
                nav_msgnum3.setVisibility(View.VISIBLE);
                for (MessageBean sb : guanzhuMessageList) {
                    if (sb.getIsRead().equals("1"))
                        guanzhu_msg_count++;
                }
                if (guanzhu_msg_count == 0) {
                    nav_msgnum3.setVisibility(View.GONE);
                } else {
                    if (guanzhu_msg_count > 99) {
                        nav_msgnum3.setVisibility(View.VISIBLE);
                        nav_msgnum3.setText("+99");
                    } else {
                        nav_msgnum3.setVisibility(View.VISIBLE);
                        nav_msgnum3.setText(guanzhu_msg_count + "");
                    }
                }

                // Same pattern as the call-request row, using the follow suffix "关注了您" and its
                // generic fallback.
                String m = guanzhuMessageList.get(0).getToUserNikeName();
                if (TextUtils.isEmpty(m)) {
                    m = "好友关注了您";
                } else {
                    m += "关注了您";
                }
                tv_content3.setText(m);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msgTime = sDateFormat
                        .format(new java.util.Date(Long.parseLong(guanzhuMessageList.get(0).getCurrentTime())));
                tv_msgtime3.setText(TimeUtil.getConverTime(msgTime));
            }else{
                nav_msgnum3.setVisibility(View.GONE);
            }


            if (pengyouquanMessageList != null && pengyouquanMessageList.size() > 0) {
                int pengyouquan_msg_count = 0;
                nav_msgnum4.setVisibility(View.VISIBLE);
                for (MessageBean sb : pengyouquanMessageList) {
                    if (sb.getIsRead().equals("1"))
                        pengyouquan_msg_count++;
                }
                if (pengyouquan_msg_count == 0) {
                    nav_msgnum4.setVisibility(View.GONE);
                } else {
                    if (pengyouquan_msg_count > 99) {
                        nav_msgnum4.setVisibility(View.VISIBLE);
                        nav_msgnum4.setText("+99");
                    } else {
                        nav_msgnum4.setVisibility(View.VISIBLE);
                        nav_msgnum4.setText(pengyouquan_msg_count + "");
                    }
                }

                String m = pengyouquanMessageList.get(0).getToUserNikeName();
                String c = pengyouquanMessageList.get(0).getMessageContent();
                // The moments row shows the entry's own content, falling back to a generic notice
                // when the content is empty.
                if (TextUtils.isEmpty(c)) {
                    m = "朋友圈有新的消息";
                } else {
                    m = c;
                }
                tv_content4.setText(m);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msgTime = sDateFormat
                        .format(new java.util.Date(Long.parseLong(pengyouquanMessageList.get(0).getCurrentTime())));
                tv_msgtime4.setText(TimeUtil.getConverTime(msgTime));
            }else{
                nav_msgnum4.setVisibility(View.GONE);
            }


            // A new adapter is built on each refresh over the call bucket only; handler is passed
            // so taps on entries come back here, and setView hands it the header.
            messageAdapter = new MessageAdapter(context, tonghuaMessageList, handler);
            messageAdapter.setView(headView);
            lv_message.setAdapter(messageAdapter);
        } else {
            // With no messages at all, every badge is hidden and every row is blanked so values
            // from an earlier refresh do not linger, then an empty list is bound.
            nav_msgnum1.setVisibility(View.GONE);
            nav_msgnum2.setVisibility(View.GONE);
            nav_msgnum3.setVisibility(View.GONE);
            nav_msgnum4.setVisibility(View.GONE);
            tv_content1.setText("");
            tv_content2.setText("");
            tv_content3.setText("");
            tv_content4.setText("");
            tv_msgtime1.setText("");
            tv_msgtime2.setText("");
            tv_msgtime3.setText("");
            tv_msgtime4.setText("");
            listMessage = new ArrayList<>();
            messageAdapter = new MessageAdapter(context, listMessage, handler);
            messageAdapter.setView(headView);
            lv_message.setAdapter(messageAdapter);
        }

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_1: // 系统消息

                // Sets type "1" entries to read flag "0" before opening the detail screen, so the
                // badge clears on the next onResume.
                dbService.updataMessageRead(user.getUserId(), "1", "0");
                Intent intent1 = new Intent(context, SystemMessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_2: // 通话申请

                // Row rl_2 maps to type "3", matching the bucket whose latest entry it shows.
                dbService.updataMessageRead(user.getUserId(), "3", "0");
                Intent intent2 = new Intent(context, TelMessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_3: // 关注消息

                // Row rl_3 maps to type "2", matching the follow bucket.
                dbService.updataMessageRead(user.getUserId(), "2", "0");
                Intent intent3 = new Intent(context, FriendMessageActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_4: // 朋友圈消息

                // Moments covers both type "6" and type "7", so both are marked read together.
                dbService.updataMessageRead(user.getUserId(), new String[] { "6", "7" }, "0");
                Intent intent4 = new Intent(context, PyMessageActivity.class);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }

    /**
     * Returns early when a receiver already exists, so calling this from every onResume registers
     * only once.
     */
    public void registerMessageReceiver() {
        if (mMessageReceiver != null) {
            return;
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.yl.message.receiver.action");
        registerReceiver(mMessageReceiver, filter);
    }

    private MessageReceiver mMessageReceiver;

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yl.message.receiver.action".equals(intent.getAction())) {
                // Runs the full refresh, so an incoming message updates badges, rows and the call
                // list in place.
                initData();
            }
        }
    }

    /**
     * Messages posted to this handler, which is passed to MessageAdapter, carry a MessageBean in
     * msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            MessageBean b = (MessageBean) msg.obj;
            if (b != null) {
                // Marks type "4" messages from that toUserId as read before opening the call
                // message page with the bean as the "messagebean" extra.
                dbService.updataMessageRead(user.getUserId(), b.getToUserId(), "4", "0");
                Intent intent = new Intent(context, CallMsgPageActivity.class);
                intent.putExtra("messagebean", b);
                startActivity(intent);
            } else {
                // A message without a bean shows an error toast instead of navigating.
                Toast.makeText(context, "数据出错，请稍后重试", 1000).show();
            }

            super.handleMessage(msg);
        }
    };
}
