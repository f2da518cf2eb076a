/*
 * Lets the user pick one of three call modes and reports the choice to the caller's handler.
 * onCreate lays out the window and binds the three rows to one listener. It then calls initHujiao,
 * which ticks the checkbox matching the mode saved for this user in SharePreferenceUtil. A row
 * click sends a Message whose what is 0, 1 or 2, then dismisses. Nothing is written back to
 * preferences here.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.utils.SharePreferenceUtil;

public class ChooseCallModeDialog extends Dialog {

    private Context context;
    private Handler handler;
    private RelativeLayout rl_zongshixunwen;
    private RelativeLayout rl_mianfeidianhua;
    private RelativeLayout rl_putonghujiao;
    private CheckBox cb_zongshixunwen;
    private CheckBox cb_mianfeidianhua;
    private CheckBox cb_putonghujiao;
    /**
     * Must be non-null before onCreate runs, since initHujiao reads its user id.
     */
    private UserInfo userInfo = null;
    private SharePreferenceUtil sharePreference;

    public ChooseCallModeDialog(Context context, int theme, Handler handler, SharePreferenceUtil sharePreference, UserInfo userInfo) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.sharePreference = sharePreference;
        this.userInfo = userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_call_mode_dialog);
        // Full-screen window with bottom gravity and the background dimmed by half.
        ViewGroup.LayoutParams params = this.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);

        rl_zongshixunwen = (RelativeLayout) findViewById(R.id.rl_zongshixunwen);
        rl_mianfeidianhua = (RelativeLayout) findViewById(R.id.rl_mianfeidianhua);
        rl_putonghujiao = (RelativeLayout) findViewById(R.id.rl_putonghujiao);

        cb_zongshixunwen = (CheckBox) findViewById(R.id.cb_zongshixunwen);
        cb_mianfeidianhua = (CheckBox) findViewById(R.id.cb_mianfeidianhua);
        cb_putonghujiao = (CheckBox) findViewById(R.id.cb_putonghujiao);

        // Only the rows get listeners. The checkboxes just reflect the saved mode and are never
        // read back.
        rl_zongshixunwen.setOnClickListener(onClickListener);
        rl_mianfeidianhua.setOnClickListener(onClickListener);
        rl_putonghujiao.setOnClickListener(onClickListener);

        // Runs after the checkboxes are found, because it sets their checked states.
        initHujiao();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Row codes line up with the HUJIAOFANGSHI indexes tested in initHujiao:
            // rl_zongshixunwen 0, rl_mianfeidianhua 1, rl_putonghujiao 2.
            switch (v.getId()) {
                case R.id.rl_zongshixunwen:
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    ChooseCallModeDialog.this.dismiss();
                    break;
                case R.id.rl_mianfeidianhua:
                    Message msg1 = new Message();
                    msg1.what = 1;
                    handler.sendMessage(msg1);
                    ChooseCallModeDialog.this.dismiss();
                    break;
                case R.id.rl_putonghujiao:
                    Message msg2 = new Message();
                    msg2.what = 2;
                    handler.sendMessage(msg2);
                    ChooseCallModeDialog.this.dismiss();
                    break;
            }
        }
    };

    private void initHujiao() {
        // The key is the user id with MORENHUJIAOFANGSHI appended, so each user keeps a separate
        // saved mode. A missing key yields null.
        String hujiaofangshi = sharePreference.getString(userInfo.getUserId()
                + "MORENHUJIAOFANGSHI", null);
        // Exactly one box ends up checked. Null, empty, HUJIAOFANGSHI[0] or any unmatched value
        // checks cb_zongshixunwen, [1] checks cb_mianfeidianhua, and [2] checks cb_putonghujiao.
        if (!TextUtils.isEmpty(hujiaofangshi)
                && !hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[0])) {
            if (hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[1])) {
                cb_zongshixunwen.setChecked(false);
                cb_mianfeidianhua.setChecked(true);
                cb_putonghujiao.setChecked(false);
            } else if (hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[2])) {
                cb_zongshixunwen.setChecked(false);
                cb_mianfeidianhua.setChecked(false);
                cb_putonghujiao.setChecked(true);
            } else {
                cb_zongshixunwen.setChecked(true);
                cb_mianfeidianhua.setChecked(false);
                cb_putonghujiao.setChecked(false);
            }
        } else {
            cb_zongshixunwen.setChecked(true);
            cb_mianfeidianhua.setChecked(false);
            cb_putonghujiao.setChecked(false);
        }
    }
}
