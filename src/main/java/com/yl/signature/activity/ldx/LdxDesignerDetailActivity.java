/*
 * Shows a designer's profile and a horizontally paged gallery of their works, and lets the
 * signed-in user follow the designer or open a profile detail screen. onCreate sends two network
 * requests at once: the designer's profile goes to handler_userinfo, which fills the header
 * through initData, and the first page of works goes through showData to handler_designer_theme.
 * That handler appends parsed works to list and rebuilds the ViewPager through initViewPager;
 * reaching the last page then asks showData for the next page. Switching between the two mode tabs
 * resets paging, and a generation counter drops replies from the earlier tab. Follow-state changes
 * set isRefresh, so leaving by the back button or back key returns the new state with result code
 * 1001.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.LdxDesignerDetailViewPagerAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.FastBlurUtil;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.ldxDesignerDetailTransformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the designer's user id as the "designerUserId" intent extra; the signed-in user's own
 * profile is read from the local database.
 */
public class LdxDesignerDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_back, ll_empty, ll_showProgress, ll_info, ll_guanzhu;
    private CRMyGifView iv_gif_progress;
    private CircleImageView iv_head;
    private ImageView iv_sex, iv_constellation, iv_guanzhu, iv_bg;
    private TextView tv_age, tv_sign, tv_username, tv_looknum;
    private NetManager netManager = null;
    private DBService dbService = null;
    private UserInfo oneself_userinfo = null;    //登录后，自己的信息
    private UserInfo designer_userinfo = null;   //设计师的信息
    private List<ThemeLdx> list;     //设计师的作品列表
    private List<ThemeLdx> list_vp;  //viewpager适配器中的作品列表
    private RelativeLayout rl_sex_bg;
    private RelativeLayout rl_bg, rl_parent;
    private RelativeLayout rl_full_background, rl_half_background;
    private TextView tv_full_background, tv_half_background;
    private View view_full_background_line, view_half_background_line;
    private ViewPager viewPager;
    private int pagerWidth;   //viewpager宽度
    private int pagerHeight;  //viewpager高度
    /**
     * Becomes true once the follow state changes here or in the detail screen; only then does
     * leaving report result 1001 to the caller.
     */
    private boolean isRefresh = false;
    /**
     * One-based page of works to request next; 1 clears the list on reply and starts a new request
     * generation, and each tab switch resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Overwritten from each successful works reply; the shown code never reads it back.
     */
    private int totalPages = 0;
    /**
     * Sent to the works request as a string, so each page holds up to ten items.
     */
    private String pageSize = "10";
    private int themeGeneration = 0;  //每次请求第1页时递增，旧批次的迟到回复将被忽略
    private String designerUserId = "";
    /**
     * "1" selects the designer (full-background) mode with tall pages, "2" the wallpaper mode with
     * square pages; the works handler reads this field, not the showData argument.
     */
    private String picType = "2";
    /**
     * Compared by reference with currentType after each works reply to tell whether the tab
     * changed since the last reply; both only ever hold the literals "1" or "2".
     */
    private String preType = "2";
    private String currentType = "2";
    /**
     * Set to null on each tab switch so the next initViewPager call builds and attaches a fresh
     * adapter instead of refreshing the old one.
     */
    private LdxDesignerDetailViewPagerAdapter adapter_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldxdesignerdetail);
        context = this;
        netManager = new NetManager();
        dbService = new DBService(context);
        list = new ArrayList<ThemeLdx>();
        // Empty placeholder until handler_userinfo replaces it with the parsed profile; clicks
        // before that see empty fields.
        designer_userinfo = new UserInfo();
        // The stored own profile must exist, because its user id is read at once for the profile
        // request.
        oneself_userinfo = dbService.selectUserInfo();
        designerUserId = getIntent().getStringExtra("designerUserId");
        initView();
        // The progress dialog is closed only by handler_userinfo, whatever the profile reply is;
        // the works request runs alongside without its own indicator.
        GeneralDialogView.showProgress(context, "加载中...");
        netManager.doToUserDetail(oneself_userinfo.getUserId(), designerUserId, handler_userinfo);
        // The first load is always wallpaper mode, matching the initial values of picType, preType
        // and currentType.
        showData("2");
    }

    /**
     * Each call requests one page, pageNo, of the given picture type and wraps the reply so it
     * reaches handler_designer_theme only if no newer first-page request has started since.
     */
    public void showData(String picType) {
        //开始请求
        if (pageNo == 1) {
            // Only a first-page request starts a new generation, so later pages of the same tab
            // keep the current number and still get through.
            themeGeneration++;
        }
        // Captured by the anonymous handler below: for example, a tap on the other tab raises
        // themeGeneration from 1 to 2, and a late reply tagged 1 is then dropped.
        final int generation = themeGeneration;
        netManager.doDesignerThemeInfo(designerUserId, pageNo, pageSize, picType, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (generation == themeGeneration) {
                    handler_designer_theme.handleMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the profile-completeness and self checks in onClick see the
        // latest stored data.
        oneself_userinfo = dbService.selectUserInfo();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_showProgress = (LinearLayout) findViewById(R.id.ll_showProgress);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_info.setOnClickListener(this);
        ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        ll_guanzhu.setOnClickListener(this);
        iv_gif_progress = (CRMyGifView) findViewById(R.id.iv_gif_progress);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_constellation = (ImageView) findViewById(R.id.iv_constellation);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_full_background = (TextView) findViewById(R.id.tv_full_background);
        tv_half_background = (TextView) findViewById(R.id.tv_half_background);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_looknum = (TextView) findViewById(R.id.tv_looknum);

        rl_full_background = (RelativeLayout) findViewById(R.id.rl_full_background);
        rl_full_background.setOnClickListener(this);
        rl_half_background = (RelativeLayout) findViewById(R.id.rl_half_background);
        rl_half_background.setOnClickListener(this);

        rl_sex_bg = (RelativeLayout) findViewById(R.id.rl_sex_bg);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);

        view_full_background_line = (View) findViewById(R.id.view_full_background_line);
        view_half_background_line = (View) findViewById(R.id.view_half_background_line);

        // The pager is narrower than the screen, so touches on the surrounding layout are
        // forwarded to it and a swipe anywhere in the area pages it.
        rl_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        // Assigned after the touch listener is set; that is harmless, because the listener reads
        // the field only when a touch arrives.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }


    /**
     * Called only after a successful profile reply; getHeadImg, getGender and getIsFocus are
     * called without null checks, so the parsed profile must supply non-null strings for them.
     */
    @Override
    public void initData() {
        //头像　
        if (designer_userinfo.getHeadImg().isEmpty()) {
            iv_head.setImageResource(R.drawable.account_head_icon);
        } else {
            Picasso.with(context)
                    .load(designer_userinfo.getHeadImg())
                    .noFade()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.account_head_icon)
                    .error(R.drawable.account_head_icon)
                    .into(iv_head);
        }
        //昵称
        tv_username.setText(designer_userinfo.getNickName());
        // Fixes the name view's width to about six characters' worth of text.
        tv_username.setEms(6);
        //性别
        if (designer_userinfo.getGender().equals("0")) {
            iv_sex.setBackgroundResource(R.drawable.gc_nan);
            rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
        } else if (designer_userinfo.getGender().equals("1")) {
            iv_sex.setBackgroundResource(R.drawable.gc_nv);
            rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
        }
        //年龄
        if (designer_userinfo.getAge() != null && !designer_userinfo.getAge().equals("") && !designer_userinfo.getAge().equals("-1")) {
            tv_age.setText(designer_userinfo.getAge());
        } else {
            tv_age.setText("");
        }
        //星座
        if (designer_userinfo.getConstellation() != null && !designer_userinfo.getConstellation().equals("")) {
            CommonUtil.getConstellation(iv_constellation, designer_userinfo.getConstellation());
        }
        //签名
        if (designer_userinfo.getDescription() != null && !designer_userinfo.getDescription().equals("")) {
            // The signature goes through the emoji converter so that expression codes in the text
            // are rendered as images.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, designer_userinfo.getDescription());
            tv_sign.setText(spannableString);
            tv_sign.setTextColor(context.getResources().getColor(R.color.app_title_guangchang));
        } else {
            tv_sign.setText("这个人很懒，什么都没留下~");
            tv_sign.setTextColor(context.getResources().getColor(R.color.app_title_gray));
        }
        //浏览人数
        if (!TextUtils.isEmpty(designer_userinfo.getLooknum())) {
            tv_looknum.setText(designer_userinfo.getLooknum() + "");
        } else {
            tv_looknum.setText("0");
        }
        //关注状态显示
        if (designer_userinfo.getIsFocus().equals("0")) {
            guanzhuCancelShow();
        } else if (designer_userinfo.getIsFocus().equals("1") || designer_userinfo.getIsFocus().isEmpty()) {
            guanzhuShow();
        }
    }

    //关注状态显示
    public void guanzhuShow() {
        iv_guanzhu.setBackgroundResource(R.drawable.ldx_sjs_but_on);
    }

    //取消关注状态显示
    public void guanzhuCancelShow() {
        iv_guanzhu.setBackgroundResource(R.drawable.ldx_sjs_but_off);
    }

    //设计师模式背景
    public void setBlurBackground(int position) {
        Bitmap blurBitmap2;
        int scaleRatio = 5;
        blurBitmap2 = FastBlurUtil.GetUrlBitmap(list_vp.get(position).getUseBeforePic(), scaleRatio);
        iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_bg.setImageBitmap(blurBitmap2);
    }

    /**
     * Sizes the pager for the selected mode, attaches or refreshes the adapter with the full list,
     * and loads the current page's preview into the background, or switches to the empty
     * placeholder when the adapter returns no works.
     */
    private void initViewPager(boolean fullBackground) {
        // Keeps three pages on each side of the current one alive, so the peeking neighbours stay
        // drawn while paging.
        viewPager.setOffscreenPageLimit(3);
        // On a 1080×1920 screen the pager is 756 px wide; full mode makes it 1152 px tall (three
        // fifths of the height), and wallpaper mode makes it a 756 px square.
        pagerWidth = (int) (getResources().getDisplayMetrics().widthPixels * 7f / 10f);

        if (fullBackground) {
            pagerHeight = (int) (getResources().getDisplayMetrics().heightPixels * 3f / 5f);
        } else {
            pagerHeight = pagerWidth;
        }
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // A view without layout parameters gets new ones; otherwise the existing object is changed
        // in place so its other settings are kept.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(pagerWidth, pagerHeight);
        } else {
            lp.width = pagerWidth;
            lp.height = pagerHeight;
        }
        viewPager.setLayoutParams(lp);
        //负页间距，使两侧的页面露出
        int pagemargin_ = (int) (getResources().getDisplayMetrics().widthPixels * 1f / 12f);
        viewPager.setPageMargin(-pagemargin_);
        // The transformer is applied in reverse drawing order (the true flag), so later pages are
        // drawn beneath earlier ones.
        viewPager.setPageTransformer(true, new ldxDesignerDetailTransformation());

        // After a tab switch the adapter is null, so a new one is attached and the pager starts
        // again at its first page; for later pages of the same tab the existing adapter gets the
        // grown list and a change notice.
        if (adapter_vp == null) {
            adapter_vp = new LdxDesignerDetailViewPagerAdapter(context);
            adapter_vp.freshData(list, fullBackground);
            viewPager.setAdapter(adapter_vp);
        } else {
            adapter_vp.freshData(list, fullBackground);
            adapter_vp.notifyDataSetChanged();
        }

        int type = viewPager.getCurrentItem();
        // The adapter may hand back its own list for the mode, and the page listener indexes this
        // list, not list, for background images.
        list_vp = adapter_vp.getList(fullBackground);
        // Only the first entry is checked for null before the current item's preview is loaded as
        // the background.
        if (list_vp != null && list_vp.size() > 0 && list_vp.get(0) != null) {
            Picasso.with(context)
                    .load(list_vp.get(type).getUseBeforePic())
                    .noFade()
                    .fit()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .centerCrop()
                    .error(R.drawable.photo_list_moren_icon)
                    .into(iv_bg);
            ll_empty.setVisibility(View.GONE);
        } else {
            // The pager and the background are hidden here, and only the works handler makes them
            // visible again when a later reply has items.
            ll_empty.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            iv_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Lets the base activity handle the click first, before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_info:  //查看用户信息
                // Opening a profile needs a network connection, a complete own profile and a
                // complete designer profile (nickname, avatar, birthday and gender all non-empty),
                // checked in that order with a separate message for each failure.
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    if ((oneself_userinfo == null) || (TextUtils.isEmpty(oneself_userinfo.getNickName())) || (TextUtils.isEmpty(oneself_userinfo.getHeadImg()))
                            || (TextUtils.isEmpty(oneself_userinfo.getBirthday())) || (TextUtils.isEmpty(oneself_userinfo.getGender()))) {
                        Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                    } else {
                        if ((designer_userinfo == null) || (TextUtils.isEmpty(designer_userinfo.getNickName())) || (TextUtils.isEmpty(designer_userinfo.getHeadImg()))
                                || (TextUtils.isEmpty(designer_userinfo.getBirthday())) || (TextUtils.isEmpty(designer_userinfo.getGender()))) {
                            Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!oneself_userinfo.equals("")) {
                                // Viewing one's own profile opens the detail screen in a no-edit
                                // mode and does not wait for a result.
                                if (designer_userinfo.getUserId().equals(oneself_userinfo.getUserId())) {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", designer_userinfo);
                                    intent.putExtra("flag", "oneSelf_noupdate");
                                    context.startActivity(intent);
                                    return;
                                } else {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", designer_userinfo);
                                    // Friend level "0", "1" and "2" choose the view mode passed to
                                    // the detail screen; any other level starts it with no flag.
                                    if (designer_userinfo.getFriendLevel().equals("0")) {
                                        intent.putExtra("flag", "friend_tel");
                                    } else if (designer_userinfo.getFriendLevel().equals("1")) {
                                        intent.putExtra("flag", "friend_putong");
                                    } else if (designer_userinfo.getFriendLevel().equals("2")) {
                                        intent.putExtra("flag", "friendInfo");
                                    }
                                    // The reply is handled in onActivityResult, which acts on the
                                    // returned result code, not on this request code.
                                    startActivityForResult(intent, 10001);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_guanzhu:  //点击关注
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    // A user cannot follow themself; this check reads the stored own profile, so
                    // that profile must be present.
                    if (oneself_userinfo.getUserId().equals(designer_userinfo.getUserId())) {
                        Toast.makeText(context, "自己无需关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        // isBlack "0" is taken to mean the designer is blocked, and the follow
                        // request is skipped.
                        if ("0".equals(designer_userinfo.getIsBlack())) {
                            Toast.makeText(context, "该用户已被拉黑", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only isFocus "1" sends a follow request; "0" just reports that the
                            // user already follows the designer, and any other value does nothing.
                            if ("0".equals(designer_userinfo.getIsFocus())) {
                                Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(designer_userinfo.getIsFocus())) {
                                //添加关注
                                netManager.doOuyuAddGunzhu(oneself_userinfo.getUserId(), designer_userinfo.getUserId(), handler_addguanzhu);
                            }
                        }
                    }
                }
                break;
            case R.id.ll_back:  //返回
                // The caller gets the designer id and current follow state only if something
                // changed; otherwise the screen just closes with the default result.
                if (isRefresh) {
                    Intent intent = new Intent();
                    intent.putExtra("designer_userId", designer_userinfo.getUserId());
                    intent.putExtra("designer_isFocus", designer_userinfo.getIsFocus());
                    setResult(1001, intent);
                }
                finish();
                break;
            case R.id.rl_half_background: //壁纸模式
                tv_full_background.setTextColor(getResources().getColor(R.color.title_designer_detail_gray));
                tv_full_background.setTextSize(14);
                tv_half_background.setTextColor(getResources().getColor(R.color.title_designer_detail_black));
                tv_half_background.setTextSize(16);

                view_full_background_line.setVisibility(View.INVISIBLE);
                view_half_background_line.setVisibility(View.VISIBLE);

                // Resetting to page 1 makes showData start a new generation, so replies still
                // arriving for the old tab are dropped; the null adapter forces a fresh pager
                // adapter.
                adapter_vp = null;
                pageNo = 1;
                picType = "2";
                currentType = "2";
                // The half-background tab always asks for type "2" and the full-background tab for
                // type "1"; currentType records the choice for the tab-change check in the works
                // handler.
                showData(picType);
                break;
            case R.id.rl_full_background:  //设计师模式
                tv_full_background.setTextColor(getResources().getColor(R.color.title_designer_detail_black));
                tv_full_background.setTextSize(16);
                tv_half_background.setTextColor(getResources().getColor(R.color.title_designer_detail_gray));
                tv_half_background.setTextSize(14);

                view_full_background_line.setVisibility(View.VISIBLE);
                view_half_background_line.setVisibility(View.INVISIBLE);

                adapter_vp = null;
                pageNo = 1;
                picType = "1";
                currentType = "1";
                showData(picType);
                break;
            default:
                break;
        }
    }

    /**
     * Acts on result code 10006 from a child screen, but only when the returned designer id
     * matches the one shown here, so a state reported for another user is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10006) {
            if (data != null) {
                String designer_userId = data.getStringExtra("designer_userId");
                if (designer_userinfo.getUserId().equals(designer_userId)) {
                    isRefresh = true;
                    String designer_isFocus = data.getStringExtra("designer_isFocus");
                    designer_userinfo.setIsFocus(designer_isFocus);
                    // A returned state of "0" shows the already-followed look and any other value
                    // the follow look, matching the convention used by initData.
                    if ("0".equals(designer_isFocus)) {
                        guanzhuCancelShow();
                    } else {
                        guanzhuShow();
                    }
                }
            }
        }
    }

    /**
     * Receives the profile reply; what values 0 to 3 mean success, error, timeout and another
     * error, and only success with code "200" and non-empty data replaces designer_userinfo.
     */
    public Handler handler_userinfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the dialog opened in onCreate before any branch, so it is dismissed on
            // failures and on unknown what values too.
            GeneralDialogView.closeProgress();
            switch (msg.what) {
                case 0:  //success
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = res.getCode();
                        if (code.equals("200")) {
                            String data = res.getData();
                            if (data == null || data.equals("")) {
                                Toast.makeText(context, "详情为空", Toast.LENGTH_SHORT).show();
                            } else {
                                //解析data数据
                                designer_userinfo = ResolveUserDetailResult.resolveGetUserDetailResult(data);
                                initData();
                            }
                        } else {
                            String message = res.getMessage();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Receives the follow reply; the network is checked again when it arrives, and if the device
     * is offline by then even a successful reply is ignored and the button stays unchanged.
     */
    public Handler handler_addguanzhu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:  //success
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
                        } else {
                            String code = res.getCode();
                            if (code.equals("200")) {
                                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                                // The local profile is set to followed ("0"), with the follow
                                // relation set to true, and the button is switched, so no second
                                // profile request is needed; isRefresh makes leaving report the
                                // change.
                                isRefresh = true;
                                if (designer_userinfo != null) {
                                    guanzhuCancelShow();
                                    designer_userinfo.setIsFocus("0");
                                    designer_userinfo.setFocusRelation(true);
                                }
                            } else if (code.equals("801")) {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (code.equals("901")) {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Receives each page of works, after the generation filter in showData; a success reply with
     * code "200" rebuilds the pager and installs a page listener that loads more pages.
     */
    public Handler handler_designer_theme = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:  //success
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            String code = res.getCode();
                            if (code.equals("200")) {
                                // A first-page reply clears works left from the previous tab or
                                // load before appending; pages after the first keep appending to
                                // the same list.
                                if (pageNo < 2) {
                                    list.clear();
                                }
                                String data = res.getData();
                                try {
                                    JSONObject jobj = new JSONObject(data);
                                    totalPages = jobj.optInt("totalPages");
                                    // getJSONArray throws when "list" is missing, and the catch
                                    // below then skips the rest of the parse while still
                                    // installing the page listener.
                                    JSONArray jarr = jobj.getJSONArray("list");
                                    if (jarr.length() > 0) {
                                        ll_empty.setVisibility(View.GONE);
                                        viewPager.setVisibility(View.VISIBLE);
                                        iv_bg.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jarr.length(); i++) {
                                            JSONObject jsonObject = jarr.getJSONObject(i);
                                            ThemeLdx themeLdx = getThemeLdx(jsonObject);
                                            list.add(themeLdx);
                                        }
                                        // An empty picType is treated as wallpaper mode; a type
                                        // other than "1", "2" or empty leaves the pager untouched
                                        // after adding the items.
                                        if (picType.equals("1")) {
                                            initViewPager(true);
                                        } else if (picType.equals("2") || picType.isEmpty()) {
                                            initViewPager(false);
                                        }
                                    } else {
                                        // An empty reply right after a tab switch removes the old
                                        // pages and shows the placeholder; within the same tab, an
                                        // empty later page changes nothing unless the list is
                                        // still empty.
                                        if (currentType != preType) {
                                            viewPager.removeAllViews();
                                            iv_bg.setVisibility(View.GONE);
                                            ll_empty.setVisibility(View.VISIBLE);
                                        } else {
                                            if (list.size() == 0) {
                                                iv_bg.setVisibility(View.GONE);
                                                ll_empty.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // Recorded even for empty replies, so only the first reply
                                    // after a switch counts as a tab change.
                                    preType = currentType;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A new listener is set on every successful reply and replaces the
                                // previous one, so exactly one listener is ever active.
                                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Page changes are ignored while the adapter is null,
                                        // which is the case between a tab switch and the first
                                        // reply that has items.
                                        if (adapter_vp != null) {
                                            Picasso.with(context)
                                                    .load(list_vp.get(position).getUseBeforePic())
                                                    .noFade()
                                                    .fit()
                                                    .config(Bitmap.Config.RGB_565)
                                                    .placeholder(R.drawable.photo_list_moren_icon)
                                                    .transform(new RoundedTransformation(20, 0))
                                                    .centerCrop()
                                                    .error(R.drawable.photo_list_moren_icon)
                                                    .into(iv_bg);

                                            //滑到最后一页时加载下一页
                                            if (list.size() != 1) {
                                                // With ten items loaded, selecting position 9 asks
                                                // for page 2; the reply appends its items and
                                                // initViewPager refreshes the same adapter. A list
                                                // of a single item never triggers paging.
                                                if (position == list.size() - 1) {
                                                    pageNo = pageNo + 1;
                                                    showData(picType);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            } else {
                                String message = res.getMessage();
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "获取设计师作品失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取设计师作品失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //以下为主题的解析
    public ThemeLdx getThemeLdx(JSONObject jsonObject) {
        ThemeLdx themeLdx = new ThemeLdx();
        themeLdx.setId(jsonObject.optString("id"));
        themeLdx.setThemeName(jsonObject.optString("themeName"));
        themeLdx.setAddress(jsonObject.optString("address"));
        themeLdx.setPrice(jsonObject.optString("price"));
        themeLdx.setBuyTimes(jsonObject.optInt("buyTimes"));
        themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
        themeLdx.setIsDownload(jsonObject.optString("isDownload"));
        themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
        themeLdx.setDescription(jsonObject.optString("description"));
        themeLdx.setType(jsonObject.optInt("type"));

        themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));
        themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));
        themeLdx.setLookNum(jsonObject.optInt("lookNum"));
        themeLdx.setUseBeforePic(jsonObject.optString("useBeforePic"));
        themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));
        themeLdx.setNickName(jsonObject.optString("nickName"));
        themeLdx.setSysModel(jsonObject.optString("sysModel"));
        themeLdx.setPicType(jsonObject.optString("picType"));

        return themeLdx;
    }


    /**
     * Required by the base activity; this screen does its setup in onCreate, initView and the
     * reply handlers.
     */
    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * The hardware back key reports the follow state the same way the on-screen back button does,
     * then lets the default handling close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRefresh) {
                Intent intent = new Intent();
                intent.putExtra("designer_userId", designer_userinfo.getUserId());
                intent.putExtra("designer_isFocus", designer_userinfo.getIsFocus());
                setResult(1001, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
