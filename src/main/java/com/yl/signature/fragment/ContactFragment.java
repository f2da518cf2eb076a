/*
 * Hosts the contacts screen. It embeds MyContactsFragment as a child, opens the message and
 * add-contact screens from the title bar, and shows a message-count badge. The badge is computed
 * from the current user's messages in DBService each time the fragment resumes. It is computed
 * again whenever a broadcast with action "com.yl.message.receiver.action" arrives. onResume
 * registers a fresh receiver and onPause unregisters it, so these updates arrive only while the
 * fragment is resumed.
 */
package com.yl.signature.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.ContactModifyActivity;
import com.yl.signature.activity.message.MessageActivity;
import com.yl.signature.base.BaseSkinFragment;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.OSPermission;

import java.util.List;

public class ContactFragment extends BaseSkinFragment implements View.OnClickListener {

    private View parentView = null;
    private Context context;
    private DBService dbService;

    private UserInfo user = null;

    private List<MessageBean> listMessage;
    private Button btnMessageSign;

    private MessageReceiver mMessageReceiver;
    private RelativeLayout mRlMessage;

    private ImageView mIvAddContact;

    private Fragment mycontactsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        dbService = DBService.getInstance(context);
        // The user is read once here. initDataMessage calls user.getUserId(), so it needs
        // selectUserInfo to have returned a user.
        user = dbService.selectUserInfo();

        parentView = inflater.inflate(R.layout.contact_fragment_layout, container, false);
        return parentView;
    }

    private TextView tv_lianxiren;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_lianxiren = (TextView) parentView.findViewById(R.id.tv_lianxiren);
        tv_lianxiren.setOnClickListener(this);

        btnMessageSign = (Button) parentView.findViewById(R.id.message_sign);
        // The badge stays hidden until initDataMessage finds messages to count.
        btnMessageSign.setVisibility(View.GONE);

        mIvAddContact = (ImageView) parentView.findViewById(R.id.iv_add_contact);
        //消息
        mRlMessage = (RelativeLayout) parentView.findViewById(R.id.rl_ax_title_bar_right_relativelayout_message);
        mRlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MessageActivity.class);
                startActivity(intent);
            }
        });
        mIvAddContact.setOnClickListener(new View.OnClickListener() {
            //增加联系人
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ContactModifyActivity.class);
                // ContactModifyActivity receives flag 0 and an empty add_mobile value.
                intent.putExtra("contact_modify_flag", 0);
                intent.putExtra("add_mobile", "");
                startActivity(intent);
            }
        });


        // A new child is created for each view. changeFragment adds it the first time and only
        // shows it afterwards.
        mycontactsFragment = new MyContactsFragment();

        changeFragment(0);
    }


    /**
     * Only index 0 has any effect. It adds mycontactsFragment into contact_page_fragment if it is
     * not yet added and otherwise shows it, committing its own transaction either way.
     */
    public void changeFragment(int index) {
        // 开启Fragment事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (index == 0) {
            if (!mycontactsFragment.isAdded()) {
                transaction.add(R.id.contact_page_fragment, mycontactsFragment);
                transaction.commit();
            } else {
                transaction.show(mycontactsFragment);
                transaction.commit();
            }
        }

    }

    @Override
    public void onClick(View arg0) {
        // No view id has a case, so clicks on tv_lianxiren fall through to default.
        switch (arg0.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Each resume registers a new receiver instance, then refreshes the badge, since
        // broadcasts sent while paused were not received.
        registerMessageReceiver();
        initDataMessage();

        OSPermission.getPermission(context);

        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps that from crashing the fragment.
            context.unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        try {
            // onPause has normally already unregistered this receiver, so this call usually throws
            // and is caught.
            context.unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * 注册消息广播接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only matters for ordered broadcasts, where higher-priority receivers run first.
        filter.setPriority(1000);//级别
        filter.addAction("com.yl.message.receiver.action");//Action
        context.registerReceiver(mMessageReceiver, filter);//注册广播
    }

    /**
     * 接收消息广播
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yl.message.receiver.action".equals(intent.getAction())) {
                initDataMessage();
            }
        }
    }


    /**
     * Counts messages whose isRead value is "1" and shows the count on the badge. A count of 0
     * hides it, 7 shows "7", and anything over 99, such as 150, shows "+99". A null or empty list
     * hides it as well.
     */
    private void initDataMessage() {
        if (listMessage != null) {
            listMessage.clear();
        }
        int msg_count = 0;
        listMessage = dbService.selectAllMessage(user.getUserId());
        if (listMessage != null && listMessage.size() > 0) {
            for (MessageBean b : listMessage) {
                if (b.getIsRead().equals("1")) {
                    msg_count++;
                }
            }

            if (msg_count == 0) {
                btnMessageSign.setVisibility(View.GONE);
            } else if (msg_count > 99) {
                btnMessageSign.setVisibility(View.VISIBLE);
                btnMessageSign.setText("+99");
            } else {
                btnMessageSign.setVisibility(View.VISIBLE);
                btnMessageSign.setText(msg_count + "");
            }
        } else {
            btnMessageSign.setVisibility(View.GONE);
        }
    }




}
