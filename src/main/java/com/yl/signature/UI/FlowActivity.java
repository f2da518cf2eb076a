/*
 * Free-gift claim screen: it shows whether a phone number is stored and lets the user request the
 * gift. initData loads the phone number and screen size before initViewData, which needs the
 * number for the status text. A tap on getgift either opens ActivationActivity when no number is
 * stored or starts a worker thread that posts the claim. The worker turns the reply into one of
 * the CONN_ codes for handler. isTouch blocks repeat taps until handler clears it, and a
 * successful reply shows the server's message in a dialog.
 */
package com.yl.signature.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;
import com.yl.signature.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlowActivity extends BaseActivity {

    /**
     * what codes passed from the worker thread to handler; CONN_TIMEOUT is sent when the reply is
     * "1".
     */
    public static final int CONN_SUCCESS = 1;
    public static final int CONN_ERROR = 2;
    public static final int CONN_TIMEOUT = 3;

    /**
     * 返回按钮
     */
    private LinearLayout hc_iv_back;
    /**
     * 帐号状态
     */
    private TextView statica;
    /**
     * 免费领取按钮
     */
    private TextView getgift;
    /**
     * 用户的手机号
     */
    private String phoneNum;
    private SharedPreferences share;
    /**
     * True while a claim request is in flight; set in onClick and cleared by handler on every
     * outcome code.
     */
    private boolean isTouch;
    /**
     * Full display size from initData, reused as the dialog's content size.
     */
    private int screenWidth;
    private int screenHeight;
    private TextView txt_btn;
    private TextView txt_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_activity);
        isTouch = false;
        // Must run first because initViewData and onClick read phoneNum.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hc_iv_back:
                finish();
                break;
            case R.id.getgift:
                // A second tap while a request runs only shows the "please wait" toast.
                if (!isTouch) {
                    isTouch = true;
                    if (StringUtil.isEmpty(phoneNum)) {
                        Intent it = new Intent(this, ActivationActivity.class);
                        startActivity(it);
                        // Cleared here because no request was started.
                        isTouch = false;
                        return;
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("PHONENUM", phoneNum);
                                // The signature is the MD5 of the phone number, a "$" and a fixed
                                // string, so for "138" the input is "138$" followed by that
                                // string.
                                map.put("encryption",
                                        MD5.compile(phoneNum + "$" + "YOUR_SIGN_SALT"));
                                String result = HttpConnect.MyPost("http://www.showapp.example/s/interface/receiveFlow", map);
                                // Reply classification: "1" gives CONN_TIMEOUT, "0" or any reply
                                // under 10 characters gives CONN_ERROR, and 10 or more characters
                                // gives CONN_SUCCESS. A null reply throws on length() and reaches
                                // the catch as CONN_ERROR.
                                if ("1".equals(result)) {
                                    handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
                                } else if ("0".equals(result)) {
                                    handler.sendMessage(handler.obtainMessage(CONN_ERROR));
                                } else if (result.length() >= 10) {
                                    handler.sendMessage(handler.obtainMessage(CONN_SUCCESS, result));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(CONN_ERROR));
                                }
                                LogUtils.LogForClass(this.getClass(), "result:" + result, 2);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(CONN_ERROR));
                            }
                        }
                    }.start();
                } else {
                    Toast.makeText(this, "正在领奖，请稍后！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONN_SUCCESS:
                    try {
                        // Only the JSON "message" field is shown; if parsing fails, the flag is
                        // still cleared but no dialog appears.
                        String result = msg.obj.toString();
                        JSONObject json = new JSONObject(result);
                        openOKDialo(json.getString("message"));
                        isTouch = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isTouch = false;
                    }
                    break;
                // Error and timeout just re-enable the button; the user gets no message.
                case CONN_ERROR:
                    isTouch = false;
                    break;
                case CONN_TIMEOUT:
                    isTouch = false;
                    break;
                default:
                    break;
            }
        }
    };

    public void openOKDialo(String msg) {
        // Not cancelable, so only txt_btn closes the dialog.
        final Dialog dialog1 = new Dialog(this, R.style.dialoga);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog1.setCancelable(false);
        View vv = inflater.inflate(R.layout.ok_dialog, null);
        txt_btn = (TextView) vv.findViewById(R.id.txt_btn);
        txt_msg = (TextView) vv.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        // Content view is sized to the full screen dimensions read in initData.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        dialog1.addContentView(vv, params);
        dialog1.show();

        txt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog1.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void initData() {
        share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
        // "" when no number was saved, which makes onClick send the user to ActivationActivity.
        phoneNum = share.getString("sharedphonenum", "");
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void initView() {
        hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
        statica = (TextView) findViewById(R.id.statica);
        getgift = (TextView) findViewById(R.id.getgift);
    }

    @Override
    protected void initViewData() {
        // The status reflects the number read in initData when the screen was created.
        if (!StringUtil.isEmpty(phoneNum)) {
            statica.setText("状态：已登录");
        } else {
            statica.setText("状态：未登录");
        }

    }

    @Override
    protected void initEvent() {
        hc_iv_back.setOnClickListener(this);
        getgift.setOnClickListener(this);
    }
}
