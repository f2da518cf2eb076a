/*
 * Runs the login screen: a phone-and-password login, plus WeChat or Sina sign-in through the UMeng
 * social SDK. For a phone login, the typed password is DES-encrypted and sent through NetManager,
 * which replies on handler_login. For a social login, loginSinaOauth runs the OAuth step, then
 * getUserInfo reads the profile, then NetManager replies on handler_wechatorsign. Both handlers
 * store the returned UserInfo and open the home screen, or else show a toast. The mutable fields
 * phone, password, openid, nickname, headimgurl and loginType are shared between the click
 * handler, the SDK callbacks and the handlers, so each step reads values an earlier step wrote.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yl.signature.R;
import com.yl.signature.activity.login.LoginWechatOrSignActivity;
import com.yl.signature.activity.login.RegisterPhoneActivity;
import com.yl.signature.activity.login.UpdatePwdSendCodeActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveLoginResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.DesEncrypt;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this activity in onCreate; the Handlers and Toasts use it after the activity exists.
     */
    private Context context;
    private NetManager nm = null;
    /**
     * Holds the latest phone text, refreshed by setClickable and onClick; it can be prefilled from
     * the launching Intent.
     */
    private String phone = "";
    /**
     * Holds the plain password while typing; after a login click it holds the DES-encrypted form
     * sent to the server.
     */
    private String password = "";
    //填写手机号的输入框和填写密码的输入框
    private ClearEditText et_phone,et_login_pwd;
    //忘记密码
    private TextView tv_nologin;
    //去注册
    private TextView tv_register;
    //提交登陆
    private Button btnLogin;
    /**
     * Encrypts the password in onClick before it leaves the device.
     */
    private DesEncrypt des = null;
    private UserInfo userinfo = null;
    /**
     * Singleton DB access; the handlers use it to replace the stored user record after a login
     * succeeds.
     */
    private DBService dbService;
    //微信登陆的按钮
    private Button btn_wechat,btn_sign;
    /**
     * Social profile values the handlers forward to LoginWechatOrSignActivity. loginType "1" means
     * WeChat and "0" means Sina; the value is set on each social button click, before the SDK
     * callbacks read it.
     */
    private String  nickname = "" ,openid = "",headimgurl = "",loginType = "0";
    /**
     * Obtained in onCreate and used by both OAuth steps; it must be set before any social button
     * can be clicked.
     */
    private UMShareAPI umShareAPI = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_phone_fragment_layout);
        // Both translucent flags let the layout draw behind the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight=dm.heightPixels;
        System.out.println("手机屏幕分辨率为："+screenWidth+"*"+screenHeight);
        des = new DesEncrypt();
        context = this;
        nm=NetManager.getInstance();
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
        // initView must run before the phone prefill below, because it assigns et_phone.
        initView();
        // Setting the prefilled text fires the TextWatcher, so the login button state is evaluated
        // at once.
        if(getIntent().getStringExtra("phone") != null){
            phone = getIntent().getStringExtra("phone");
            et_phone.setText(phone+"");
        }
        umShareAPI = UMShareAPI.get(this);
        getPermission();
    }

    @Override
    public void initView() {
        et_phone = (ClearEditText) findViewById(R.id.et_ax_login_phone_num);
        et_login_pwd = (ClearEditText) findViewById(R.id.et_login_pwd);
        tv_nologin = (TextView) findViewById(R.id.tv_nologin);
        tv_nologin.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        btn_wechat = (Button) findViewById(R.id.btn_wechat);
        btn_wechat.setOnClickListener(this);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login_by_phone_ok);
        btnLogin.setOnClickListener(this);
        // Starts disabled; only setClickable enables it, once both fields hold valid input.
        btnLogin.setEnabled(false);
        // Each field gets its own watcher instance, but both call the same setClickable, so
        // editing either field re-checks both.
        et_phone.addTextChangedListener(new TextWatcherChangedListener());
        et_login_pwd.addTextChangedListener(new TextWatcherChangedListener());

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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK resources tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are empty.
     */
    public class TextWatcherChangedListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setClickable();
        }
    }
    /**
     * Enables the login button and gives it the blue background only when the trimmed phone is
     * non-empty and the trimmed password has at least 8 characters. For example, password
     * "abc1234" (7 chars) keeps it disabled, while "  abc12345 " trims to 8 chars and enables it.
     */
    public void setClickable() {
        phone = et_phone.getText().toString().trim();
        password = et_login_pwd.getText().toString().trim();
        if (phone.equals("") || password.equals("")||password.length()<8) {
            btnLogin.setEnabled(false);
            btnLogin.setBackgroundResource(R.drawable.shape_btn_transparent);
        } else {
            btnLogin.setEnabled(true);
            btnLogin.setBackgroundResource(R.drawable.shape_voice_btn_blue);
        }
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
    public void onClick(View v) {
        // Dispatches on the id of each view that initView registered with this listener.
        switch (v.getId()){
            case R.id.btn_wechat:
                // loginType must be set before the OAuth call, because the async callbacks branch
                // on it.
                loginType = "1";
                //微信授权登陆
                loginSinaOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_sign:
                loginType = "0";
                //新浪登陆
                loginSinaOauth(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_login_by_phone_ok:
                // Re-reads both fields without trimming, so the text sent is exactly what was
                // typed.
                phone = et_phone.getText().toString();
                password = et_login_pwd.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(password)){
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    // Encryption overwrites the field, so password holds ciphertext from here on.
                    password = des.encrypt(password);
                    GeneralDialogView.showProgress(context,"正在登录，请稍后...");
                    // The progress dialog shown above is closed only when handler_login receives a
                    // message.
                    nm.doPhoneLogin(phone, password, handler_login);
                }
                break;
            case R.id.tv_register:
                //没有账号去注册
                Intent intent1 = new Intent(context, RegisterPhoneActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_nologin:
                //忘记密码，先发送验证码，才能设置密码
                phone = et_phone.getText().toString().trim();
                Intent intent = new Intent(context, UpdatePwdSendCodeActivity.class);
                intent.putExtra("phone",phone);
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * First step of social login: it runs the platform OAuth, then hands off to getUserInfo only
     * when an id was returned.
     */
    private  void loginSinaOauth(SHARE_MEDIA platform){
        umShareAPI.doOauthVerify(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            // The id key depends on loginType: "uid" for Sina ("0") and "unionid" for WeChat
            // ("1"). A missing key gives null, which TextUtils.isEmpty treats as failure.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                //微信登陆unionid 新浪登陆uid
                if(loginType.equals("0")){
                    openid = map.get("uid");
                }else if(loginType.equals("1")){
                    openid = map.get("unionid");
                }
                if(!TextUtils.isEmpty(openid)){
                    getUserInfo(platform);//调用授权成功之后的方法，获取到相关的数据信息
                }else{
                    Toast.makeText(LoginActivity.this,"授权失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Toast.makeText(context, "授权失败："+throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Second step of social login: it fetches the platform profile and sends the id and loginType
     * to the server, whose reply goes to handler_wechatorsign.
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        umShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map shows an error toast and stops the flow, so no server call is made.
                if (data != null) {
                    Toast.makeText(getApplicationContext(), "授权成功",Toast.LENGTH_SHORT).show();
                    // openid is read again from the profile map with the same key per type as in
                    // the OAuth step, so the id sent is the one in the profile data.
                    if(loginType.equals("0")){
                        openid = data.get("uid");
                        nickname = data.get("name");
                        headimgurl = data.get("iconurl");
                    }else if(loginType.equals("1")){
                        nickname = data.get("name");
                        headimgurl = data.get("iconurl");
                        openid = data.get("unionid");
                    }
                    nm.doLoginWechatOrSign(openid,loginType,handler_wechatorsign);
                } else {
                    Toast.makeText(LoginActivity.this, "获取登录信息失败...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "授权失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "授权取消",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //微信登陆绑定的手机号码返回的结果
    public Handler handler_wechatorsign = new Handler() {
        // Handles the server reply to a social login. It first closes the progress dialog. When
        // the device has no network, it only shows a toast and ignores the message. Otherwise what
        // 0 carries a Result in obj, what 2 means timeout, and what 1 or 3 give a generic failure
        // toast.
        @Override
        public void handleMessage(Message msg) {
            GeneralDialogView.closeProgress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Result result = (Result) msg.obj;
                        if (result == null) {
                            Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (result.getCode().equals("200")) {
                            String jsonStr = result.getData();
                            if (!TextUtils.isEmpty(jsonStr)) {
                                // Starts as "" so a JSON parse error falls through both flag
                                // branches, and then nothing further happens.
                                String flag = "";
                                try{
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    flag = jsonObject.optString("flag");
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                                // Flag "0" means the account has no bound phone number. The
                                // collected profile and loginType go to LoginWechatOrSignActivity,
                                // and this screen stays open.
                                if(flag.equals("0")){//未绑定手机号码
                                    Intent intent = new Intent(context, LoginWechatOrSignActivity.class);
                                    intent.putExtra("headimgurl",headimgurl);
                                    intent.putExtra("nickname",nickname);
                                    intent.putExtra("openid",openid);
                                    intent.putExtra("loginType",loginType);
                                    startActivity(intent);
                                }else if(flag.equals("1")){
                                    // Flag "1" means a bound account. The data string is parsed
                                    // the same way as in a phone login.
                                    UserInfo userInfo = ResolveLoginResult.resolveLoginResult(jsonStr);
                                    if (userInfo != null) {
                                        // Credentials and the stored user are replaced only when a
                                        // phone number came back. The old DB row is deleted first,
                                        // so only one user record remains, marked with logout
                                        // status "0".
                                        if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                                            Constants.Constant.APP_KEY = userInfo.getAppKey();//应用授权key
                                            Constants.Constant.APP_SECRET = userInfo.getAppSecret();//应用授权密钥
                                            Constants.Constant.APP_USERID = userInfo.getUserId();//登陆用户id
                                            dbService.deleteUserInfo();
                                            userInfo.setLoginOutStatus("0");
                                            dbService.insertUserInfo(userInfo);
                                        }
                                        // The home screen opens for any non-null parsed user, even
                                        // when the storage step above was skipped.
                                        Intent intent = new Intent(context, HomeFragmentActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(context, "绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "登录超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 登陆返回的结果,
     */
    public Handler handler_login = new Handler() {
        // Handles the server reply to a phone login. It first closes the progress dialog. When the
        // network is down, it only shows a toast. Otherwise it decodes the same what codes as
        // handler_wechatorsign: 0 with a Result, 2 for timeout, and 1 or 3 for failure.
        @Override
        public void handleMessage(Message msg) {
            GeneralDialogView.closeProgress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // A non-"200" code shows the server's own message. A null Result, empty
                        // data or an unparsable user shows the generic failure toast.
                        Result result = (Result) msg.obj;
                        if (result == null) {
                            Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (result.getCode().equals("200")) {
                            String jsonStr = result.getData();
                            if (!TextUtils.isEmpty(jsonStr)) {
                                UserInfo userInfo = ResolveLoginResult.resolveLoginResult(jsonStr);
                                if (userInfo != null) {
                                    // When a phone number is present, it sets the global app key
                                    // and secret and replaces the single stored user row with this
                                    // one, marked as logged in ("0"). APP_USERID is not set here.
                                    if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                                        Constants.Constant.APP_KEY = userInfo.getAppKey();//应用授权key
                                        Constants.Constant.APP_SECRET = userInfo.getAppSecret();//应用授权密钥
                                        dbService.deleteUserInfo();
                                        userInfo.setLoginOutStatus("0");
                                        dbService.insertUserInfo(userInfo);
                                    }
                                    // Success ends this activity, so Back from the home screen
                                    // does not return to login.
                                    Intent intent = new Intent(context, HomeFragmentActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "登录超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };
    /**
     * Any exception from the package lookup is caught and printed, so this call never stops
     * onCreate.
     */
    public void getPermission() {
        try {
            PackageInfo pack = this.getPackageManager().getPackageInfo("packageName", PackageManager.GET_PERMISSIONS);
            String permissionStrings[] = pack.requestedPermissions;
            Log.i("permission", "" + permissionStrings.toString());
            Toast.makeText(context,"permissionStrings.toString()",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the UMeng SDK so that the OAuth and profile listeners registered
        // above receive the platform's reply.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
