/*
 * Lists moments messages (types "6" and "7") for the current user and lets them be deleted one by
 * one or all at once. initData marks those types read, reloads them from DBService and rebinds
 * PyMsgAdapter, switching between the list and an empty view. It runs once from onCreate and again
 * whenever the "com.yl.message.receiver.action" broadcast arrives. Requests to delete a single row
 * come from the adapter through handler, and both delete paths confirm in a dialog held in the
 * shared dialog field.
 */
package com.yl.signature.activity.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.PyMsgAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

import java.util.List;

/**
 * 朋友圈消息列表界面
 *
 */
public class PyMessageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_userinfo_setting_cancel;

    private ListView lv_py;
    private LinearLayout ll_empty;

    private LinearLayout mClearAll;

    /**
     * Only one confirmation dialog is tracked; each new one dismisses the previous one before
     * replacing it.
     */
    private Dialog dialog = null;

    /**
     * Loaded by initData and changed in place by the delete callbacks, which then call
     * notifyDataSetChanged on adapter_py.
     */
    private List<MessageBean> list_py;
    private PyMsgAdapter adapter_py;

    private DBService dbService;
    private UserInfo user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_py);
        context = this;

        dbService = DBService.getInstance(context);
        user = dbService.selectUserInfo();

        initView();
        // initView must run first, since initData toggles lv_py and ll_empty.
        initData();

        // Registered after the first load and kept until onDestroy, so broadcasts reload the list
        // for as long as the screen exists.
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        try{
            // Wrapped in try so an unregister failure is only logged and super.onDestroy still
            // runs.
            unregisterReceiver(mMessageReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
        ll_userinfo_setting_cancel.setOnClickListener(this);

        lv_py = (ListView) findViewById(R.id.lv_py);

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        mClearAll = (LinearLayout) findViewById(R.id.ll_clear_all);
        mClearAll.setOnClickListener(this);
    }


    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // Marks both moments types read ("0") before loading, which is what clears the moments
        // badge when MessageActivity refreshes.
        dbService.updataMessageRead(user.getUserId(), new String[] { "6", "7" }, "0");
        list_py = dbService.selectMessageByType(user.getUserId(), new String[] { "6", "7" });
        if (list_py != null && list_py.size() > 0) {
            lv_py.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            adapter_py = new PyMsgAdapter(context, list_py, handler);
            lv_py.setAdapter(adapter_py);
            // Scrolls to the last entry in the order returned by selectMessageByType.
            lv_py.setSelection(list_py.size() - 1);
        } else {
            lv_py.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo_setting_cancel:

                finish();
                break;

            case R.id.ll_clear_all:
                // The clear dialog is offered only when something is listed.
                if (list_py != null && list_py.size() > 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "是否清空所有消息？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    // Deletes every type "6" and "7" message for this user; the
                                    // in-memory list is cleared only when the database reports
                                    // success.
                                    boolean b = dbService.deleteMessageById(user.getUserId(),
                                            new String[] { "6", "7" });
                                    if (b) {
                                        list_py.clear();
                                        adapter_py.notifyDataSetChanged();
                                    }
                                    dialog.dismiss();
                                }
                            }, "取消", "清空");

                }

                break;

            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 删除单条消息
                    // arg1 carries the list position of the entry to delete; it is captured as
                    // final so the confirm click uses the position from this request.
                    final int position = msg.arg1;

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "是否删除该条消息？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (user != null) {
                                        // Deletes by messageId, then removes the same index
                                        // locally only on success, keeping the list and the
                                        // database in step.
                                        boolean b = dbService.deleteMessageByMsgId(user.getUserId(),
                                                list_py.get(position).getMessageId());
                                        if (b) {
                                            list_py.remove(position);
                                            adapter_py.notifyDataSetChanged();
                                        }
                                    } else {
                                        Toast.makeText(context, "数据出错，请返回重试", 1000).show();
                                    }
                                    dialog.dismiss();

                                }
                            }, "取消", "确定");
                    break;

            }

            super.handleMessage(msg);
        }
    };


    public void registerMessageReceiver() {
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
                // Each matching broadcast re-runs initData, which marks moments read again and
                // rebuilds the adapter.
                initData();
            }
        }
    }

}
