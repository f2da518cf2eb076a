/*
 * Bottom-anchored call chooser that names the callee, shows a remaining-time value and lets the
 * user pick a free call, an ordinary call, flash-signal settings or cancel. The constructor stores
 * the caller's handler, an optional contact or call-log entry, the flag, the number and isCall.
 * onCreate loads the stored user from DBService and fills the views from all of these. Every click
 * goes through one listener. The two call buttons become a Message on the caller's handler, with a
 * what code chosen by flag and button. Each of the four handled clicks dismisses the dialog.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.FlashSignalSettingActivity;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

public class CallPhoneDialog extends Dialog {

    private TextView tv_nickname;
    private LinearLayout ll_time;
    private TextView tv_time;
    private TextView tv_unknown;
    private Context context;
    private ContactCallLog callLog;
    private Handler handler;
    private Contacts contact;
    private LinearLayout ll_setting_flash_signal;

    /**
     * Source selector read by the click listener: "0" call-log details, "1" address-book contact,
     * "2" a bare number in phoneStr. Any other value still sends a message, with what 0 and no
     * obj.
     */
    private String flag = "0";
    private String phoneStr = "";
    private UserInfo userInfo = null;
    /**
     * False disables the free-call button in onCreate, whatever the number is.
     */
    private boolean isCall = true;

    public CallPhoneDialog(Context context, int theme, Handler handler,
                           ContactCallLog callLog, Contacts contact, String flag, String phoneStr, boolean isCall) {
        super(context, theme);
        this.context = context;
        this.callLog = callLog;
        this.handler = handler;
        this.contact = contact;
        this.flag = flag;
        this.phoneStr = phoneStr;
        this.isCall = isCall;
    }

    private Button btn_free_phone, btn_cancel,btn_general_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_callphone_dialog);

        // Makes the window fill the screen, pins it to the bottom and dims what is behind it by
        // half. The cast holds because a Window's attributes are WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = this.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);

        // 获取本地保存的用户信息
        userInfo = DBService.getInstance(context).selectUserInfo();

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_tonghuashichang);
        tv_unknown = (TextView) findViewById(R.id.tv_unknown);
        ll_setting_flash_signal = (LinearLayout) findViewById(R.id.ll_setting_flash_signal);
        ll_setting_flash_signal.setOnClickListener(onClickListener);

        btn_free_phone = (Button) findViewById(R.id.btn_free_phone);
        btn_free_phone.setOnClickListener(onClickListener);

        btn_general_phone = (Button) findViewById(R.id.btn_general_phone);
        btn_general_phone.setOnClickListener(onClickListener);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(onClickListener);

        if (isCall) {
            // Free calls to the stored user's own number are blocked. With no stored user the
            // button stays enabled.
            if (userInfo != null && userInfo.getPhoneNumber().equals(phoneStr)) {
                btn_free_phone.setText("不支持拨打自己号码");
                btn_free_phone.setClickable(false);
                btn_free_phone.setEnabled(false);
                btn_free_phone.setBackgroundResource(R.drawable.btn_no_selector);
            } else {
                btn_free_phone.setText("免费电话");
                btn_free_phone.setClickable(true);
                btn_free_phone.setEnabled(true);
                btn_free_phone.setBackgroundResource(R.drawable.btn_selector);
            }
        } else {
            btn_free_phone.setText("免费电话  " + "不支持错误格式号码");
            btn_free_phone.setClickable(false);
            btn_free_phone.setEnabled(false);
            btn_free_phone.setBackgroundResource(R.drawable.btn_no_selector);
        }

        // A contact takes precedence over a call-log entry, which takes precedence over phoneStr.
        // A null name with number "-1" shows 未知, and a null name with any other number shows the
        // number. Only a real name is copied into contactName for the flash-signal screen.
        if (contact != null) {
            if (contact.getName() == null
                    && contact.getPhoneNumber().equals("-1")) {
                tv_nickname.setText("未知");
            } else if (contact.getName() == null
                    && !contact.getPhoneNumber().equals("-1")) {
                tv_nickname.setText(contact.getPhoneNumber());
            } else {
                contactName = contact.getName();
                tv_nickname.setText(contact.getName());
            }
        } else if (callLog != null) {
            if (callLog.getName() == null
                    && callLog.getNumber().equals("-1")) {
                tv_nickname.setText("未知");
            } else if (callLog.getName() == null
                    && !callLog.getNumber().equals("-1")) {
                tv_nickname.setText(callLog.getNumber());
            } else if (TextUtils.isEmpty(callLog.getName())) {
                tv_nickname.setText(callLog.getNumber());
            } else {
                contactName = callLog.getName();
                tv_nickname.setText(callLog.getName());
            }
        } else {
            tv_nickname.setText(phoneStr);
        }

        // There are three outcomes. With no stored user, the unknown label is shown. A user with a
        // non-empty left time gets the rounded value. A user with an empty left time leaves both
        // views as the layout set them.
        if (userInfo == null || !TextUtils.isEmpty(userInfo.getLeftTime())) {
            if (userInfo != null) {
                // Divides leftTime by 60 and rounds halves up. For example, 150 gives 2 remainder
                // 30 and is shown as 3, while 149 gives 2 remainder 29 and is shown as 2. leftTime
                // must parse as an integer or Integer.valueOf throws.
                int yushu = Integer.valueOf(userInfo.getLeftTime()) % 60;
                int calltime = Integer.valueOf(userInfo.getLeftTime()) / 60;
                if (yushu >= 30) {
                    calltime += 1;
                }
                tv_time.setText(calltime + "");
                ll_time.setVisibility(View.VISIBLE);
                tv_unknown.setVisibility(View.GONE);
            } else {
                ll_time.setVisibility(View.GONE);
                tv_unknown.setVisibility(View.VISIBLE);
            }

        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    CallPhoneDialog.this.dismiss();
                    break;
                case R.id.ll_setting_flash_signal:
                    // Passes the number, the name (empty unless onCreate found a real one) and the
                    // possibly null contact to the flash-signal settings screen, then closes the
                    // dialog.
                    Intent intent = new Intent(context, FlashSignalSettingActivity.class);
                    intent.putExtra("contactNumber", phoneStr);
                    intent.putExtra("contactName", contactName);
                    intent.putExtra("contact", contact);
                    context.startActivity(intent);
                    CallPhoneDialog.this.dismiss();
                    break;
                case R.id.btn_free_phone:
                    // Free-call codes: flag "1" sends 6 with the contact, "0" sends 2 with the
                    // contact or else the call-log entry, and "2" sends 9 with phoneStr. obj stays
                    // null when the chosen source is absent.
                    Message msg = new Message();
                    // flag==1 通讯录联系人在线电话呼叫
                    if (flag.equals("1")) {
                        msg.what = 6;
                        if (contact != null) {
                            msg.obj = contact;
                        }
                    } else if (flag.equals("0")) { // flag==0来自通话详单
                        msg.what = 2;
                        if (contact != null) {
                            msg.obj = contact;
                        } else if (callLog != null) {
                            msg.obj = callLog;
                        }
                    } else if (flag.equals("2")) {
                        msg.what = 9;
                        msg.obj = phoneStr;
                    }
                    handler.sendMessage(msg);
                    CallPhoneDialog.this.dismiss();
                    break;
                case R.id.btn_general_phone:
                    // Ordinary-call codes mirror the free-call ones: 7, 1 and 10 for flags "1",
                    // "0" and "2", with the same choice of obj.
                    Message msg1 = new Message();
                    // flag==1 通讯录联系人在线电话呼叫
                    if (flag.equals("1")) {
                        msg1.what = 7;
                        if (contact != null) {
                            msg1.obj = contact;
                        }
                    } else if (flag.equals("0")) { // flag==0来自通话详单
                        msg1.what = 1;
                        if (contact != null) {
                            msg1.obj = contact;
                        } else if (callLog != null) {
                            msg1.obj = callLog;
                        }
                    } else if (flag.equals("2")) {
                        msg1.what = 10;
                        msg1.obj = phoneStr;
                    }
                    handler.sendMessage(msg1);
                    CallPhoneDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * Stays empty unless onCreate found a non-null name on the contact or call-log entry.
     */
    private String contactName = "";

    public void setOnClickListener(
            View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
