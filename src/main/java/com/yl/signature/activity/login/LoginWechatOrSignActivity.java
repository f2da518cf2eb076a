/*
 * Binds a phone number to an account identified by the openid passed in the intent, then either
 * continues to password setup or logs straight in. onCreate shows the nickname and avatar from the
 * intent, and every edit of either field re-runs setClickable to gate the Next button. btn_yzm
 * asks NetManager to send an SMS code, and handler_code starts a two-minute TimeCount when the
 * request succeeds. Next sends openid, loginType, phone and code. handler_login then reads a flag
 * from the response to open SettingNewPwdActivity or, after saving the user, HomeFragmentActivity.
 * The phone and verifyCode fields are shared between the click handlers and both response
 * handlers.
 */
package com.yl.signature.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveLoginResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWechatOrSignActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_next, btn_yzm;
    private RelativeLayout rl_back;
    private ClearEditText et_phone, et_code;
    private Context context;
    /**
     * Created only after a successful code request, so it stays null until then; onDestroy checks
     * for that.
     */
    private TimeCount time;
    private TextView tv_nickname, tv_message;
    private NetManager nm = null;
    private DBService dbService;
    /**
     * Refreshed from the inputs on every edit and click, and read again when responses arrive, so
     * handler_code shows the number as it is typed at that moment.
     */
    private String phone = "", verifyCode = "";
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView iv_head;
    private String nickname = "";
    private String openid = "";
    private String headimgurl = "";
    /**
     * The initial "0" is replaced in onCreate by the intent extra, which is sent with the register
     * request and forwarded unchanged to the password screen.
     */
    private String loginType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wechat_sign);
        //透明状态栏和导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        context = this;
        nm = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        imageLoader = ImageLoader.getInstance();
        // The shared loader is configured with default settings here, before the avatar display
        // below uses it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.app_logo) //图片地址为空时显示的图片
                .showImageOnFail(R.drawable.app_logo) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(false) //设置下载的图片是否缓存在SD卡中
                .build();
        // These extras come from the launching screen and are only displayed, sent in the register
        // request, or passed on to SettingNewPwdActivity.
        headimgurl = getIntent().getStringExtra("headimgurl");
        nickname = getIntent().getStringExtra("nickname");
        openid = getIntent().getStringExtra("openid");
        loginType = getIntent().getStringExtra("loginType");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_code = (ClearEditText) findViewById(R.id.et_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Next starts disabled and is only re-evaluated by setClickable when the text of either
        // input changes.
        btn_next.setEnabled(false);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        btn_yzm.setOnClickListener(this);
        tv_nickname.setText(nickname + "");
        imageLoader.displayImage(headimgurl, iv_head, options);
        et_phone.addTextChangedListener(new TextWatcherChangedListener());
        et_code.addTextChangedListener(new TextWatcherChangedListener());
    }

    /**
     * 设置下一步按钮是否可点击
     */
    public void setClickable() {
        phone = et_phone.getText().toString().trim();
        verifyCode = et_code.getText().toString().trim();
        // A length is never negative, so the first test always passes and only the code length
        // decides: "12345" keeps Next disabled and "123456" enables it.
        if (phone.length() >=0 && verifyCode.length() >=6) {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.shape_voice_btn_blue);
            btn_next.setTextColor(Color.parseColor("#ffffff"));
        } else {
            btn_next.setEnabled(false);
            // Both branches set white text, so only the background drawable and the enabled state
            // differ.
            btn_next.setBackgroundResource(R.drawable.shape_btn_transparent);
            btn_next.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public class TextWatcherChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit of either input, keeping the phone and verifyCode fields and
            // the Next state in step with what is typed.
            setClickable();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yzm:
                // The number is checked for emptiness and then by PhoneTypeUtils.isMobileNO before
                // any request, so no progress dialog appears for bad input.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (!PhoneTypeUtils.isMobileNO(phone)) {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        GeneralDialogView.showProgress(context, "正在获取验证码，请稍后...");
                        // The reply arrives in handler_code, which closes the progress dialog
                        // opened just above.
                        nm.doSendCode(phone, handler_code);
                    }
                }
                break;
            case R.id.rl_back:
                // Goes to LoginActivity explicitly and finishes this screen, rather than relying
                // on the back stack; onKeyDown uses the same path for the back key.
                Intent intent_back = new Intent(context, LoginActivity.class);
                startActivity(intent_back);
                finish();
                break;
            case R.id.btn_next:
                phone = et_phone.getText().toString().trim();
                verifyCode = et_code.getText().toString().trim();
                // Next is enabled from the code length alone, so this guard still catches an empty
                // phone number before the request is sent.
                if (phone.equals("") || verifyCode.equals("")) {
                    Toast.makeText(context, "请获取验证码", Toast.LENGTH_SHORT).show();
                } else {
                    GeneralDialogView.showProgress(context, "判断验证码是否正确，请稍后...");
                    // The reply arrives in handler_login, which chooses between password setup and
                    // the home screen.
                    nm.doRegisterWechatOrSign(openid, loginType, phone, verifyCode, handler_login);
                }
                break;
        }
    }

    /**
     * 发送手机验证码的回调
     */
    public Handler handler_code = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every message, and connectivity is checked when the reply
            // is handled: if the device is offline, the payload in msg is ignored and only the
            // network toast appears.
            GeneralDialogView.closeProgress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                // Only what 0 carries a Result in obj; 1 and 3 show the resend error, 2 shows the
                // timeout message, and any other value is dropped silently.
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {//请求成功
                                res.getData();
                                Toast.makeText(context, "验证码已发送，请查看", Toast.LENGTH_SHORT).show();
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText("验证码已发送到" + phone);
                                // Runs 120000 ms in 1000 ms steps, that is two minutes, during
                                // which onTick keeps btn_yzm disabled so no new code can be
                                // requested.
                                time = new TimeCount(120000, 1000);
                                time.start();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 判断验证码是否正确
     */
    public Handler handler_login = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();//关闭进度框
            // The same offline check as in handler_code applies, so a server reply that arrives
            // while the device is offline is never acted on.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {//请求成功
                                // On success, data is a JSON object whose flag selects the next
                                // screen. An empty data string leaves the user on this screen with
                                // no message.
                                String data = res.getData();
//未注册跳转到设置密码界面，flag=0,已注册跳转到首页。flag=1
                                if (!TextUtils.isEmpty(data)) {
                                    String flag = "";//0-未注册，1-已注册
                                    try {
                                        JSONObject obj = new JSONObject(data);
                                        // optString gives "" for a missing key, and a parse
                                        // failure leaves flag as "". Any value other than "0" or
                                        // "1" therefore falls through both branches without a
                                        // toast or navigation.
                                        flag = obj.optString("flag");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (flag.equals("0")) {//未注册跳转到设置密码界面
                                        Intent intent_set = new Intent(context, SettingNewPwdActivity.class);
                                        // The password screen gets the "LoginWechatOrSign" type
                                        // plus everything needed to repeat the binding: phone,
                                        // code, profile and openid.
                                        intent_set.putExtra("type", "LoginWechatOrSign");
                                        intent_set.putExtra("phone", phone);
                                        intent_set.putExtra("verifyCode", verifyCode);
                                        intent_set.putExtra("headimgurl", headimgurl);
                                        intent_set.putExtra("nickname", nickname);
                                        intent_set.putExtra("openid", openid);
                                        intent_set.putExtra("loginType", loginType);
                                        startActivity(intent_set);
                                        finish();
                                    } else if (flag.equals("1")) {//已注册跳转到首页
                                        // For an existing account, the same data string is parsed
                                        // again into a full UserInfo; a null result shows the
                                        // binding-failed toast instead of navigating.
                                        UserInfo bean = ResolveLoginResult.resolveLoginResult(data);
                                        if (bean != null) {
                                            if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
                                                //保存APPKEY APPSECRET USERID
                                                Constants.Constant.APP_KEY = bean.getAppKey();
                                                Constants.Constant.APP_SECRET = bean.getAppSecret();
                                                Constants.Constant.APP_USERID = bean.getUserId();
                                                // The stored user info is cleared before the new
                                                // bean is inserted with loginOutStatus "0", which
                                                // marks it as logged in.
                                                dbService.deleteUserInfo();//首先清空用户登录信息
                                                bean.setLoginOutStatus("0");
                                                dbService.insertUserInfo(bean);
                                            }
                                            // The home screen opens even when the bean has no
                                            // phone number, in which case nothing was saved or
                                            // stored in Constants.
                                            Intent intent = new Intent(context, HomeFragmentActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Toast.makeText(context, "绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initViewData() {
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // With the values used above, this counts down 120000 ms and ticks every 1000 ms.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_yzm.setEnabled(true);
            // When the count ends, btn_yzm is re-enabled with a retry label and the "code sent to"
            // line is hidden.
            btn_yzm.setText("重新获取");
            tv_message.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_yzm.setEnabled(false);
            // The seconds come from integer division, so 119400 ms shows as "119秒后获取".
            btn_yzm.setText(millisUntilFinished / 1000 + "秒后获取");
        }
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            // Cancelling stops further onTick or onFinish calls from touching the views of this
            // destroyed activity.
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows the same route as rl_back. Because super is not called for this
            // key, the default back handling does not run as well.
            Intent intent_back = new Intent(context, LoginActivity.class);
            startActivity(intent_back);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
