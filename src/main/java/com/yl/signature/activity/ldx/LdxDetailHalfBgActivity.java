/*
 * Shows one call-display theme and lets the user like it, share it, buy it, download it and switch
 * it into or out of use. onCreate reads themeId and flag from the launching intent and asks
 * NetManager for the theme details. handler_theme parses the reply into themeLdx and calls
 * showData, which derives the local file path, fills the labels and the action button, and ends in
 * downData; downData either shows the saved file or starts downLoad. Network replies come back on
 * the public handler fields and update themeLdx, the button and the local database. The string
 * fields type, isSettingUseLoad, SDPath and SDFileExtension are shared state that showData sets
 * before the click and download paths read them.
 */
package com.yl.signature.activity.ldx;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareAPI;
import com.yl.cr.CRMyGifView;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.WIFIDialog;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareLdxUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that routes all of its own clicks through onClick: every listener set in initView is
 * this instance, and the action taken depends on the view id.
 */
public class LdxDetailHalfBgActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds this activity, set in onCreate, so the inner handlers and listeners can pass it
     * wherever a Context is needed.
     */
    private Context context;
    /**
     * Theme being shown. It is null until handler_theme gets a 200 reply, which is why the click
     * branches test it before use, and each detail reload replaces it with a fresh object.
     */
    private ThemeLdx themeLdx = null;
    /**
     * Signed-in user, read from the local database in onCreate. Its id goes into every server
     * call, so those calls assume the row exists.
     */
    private UserInfo user = null;
    private DisplayImageOptions options;
    private SharePreferenceUtil sharePreference;
    private DBService dbService;
    private NetManager netManager;
    private WIFIDialog dialog;
    private ImageLoader imageLoader;

    private String signContent = "";
    private String imgPath = "";
    /**
     * Sent unchanged as the query type of the set-in-use and set-not-in-use requests.
     */
    private String queryType = "2";
    private String themeId = "";
    /**
     * Download intent. It is empty at start, "add" when a download should end with a server
     * download record, and "download" when the theme is already recorded as downloaded or was just
     * set into use. For either non-empty value downLoad saves the file to storage; with an empty
     * value it saves only dynamic themes.
     */
    private String type = "";
    /**
     * Price that decides free versus paid. showData takes it from the normal price when
     * discount_flag is "0" and from the discount price when it is "1". With any other flag it
     * stays empty, so the theme is handled as paid.
     */
    private String theme_price = "";
    private boolean b_3g4g_state = false;
    /**
     * SDFileExtension is the last four characters of the theme address. SDPath is the color ring
     * folder plus the theme id and that extension. Both stay empty until showData runs.
     */
    private String SDFileExtension = "", SDPath = "";
    /**
     * Copy of the launching intent's flag extra; the value "myldx" makes back navigation return a
     * result.
     */
    private String flag = "";
    /**
     * Holds the text "true" once a set-in-use or set-not-in-use call succeeds. It is returned to
     * the caller under isLoad with result code 10003.
     */
    private String isSettingUseLoad = "false";

    private FrameLayout fl_detail;
    private RelativeLayout rl_detail;
    private TextView tv_comefrom, tv_phone, tv_place, tv_sign, tv_likecount, tv_discount_price, tv_price;
    private ImageView iv_background, iv_like;
    private Button btn_close, btn_theme_setting;
    private LinearLayout ll_comefrom, ll_back, ll_share, ll_zan;
    private CircleImageView iv_comefrom_head, iv_head, iv_head1;
    private TextView tv_phone1, tv_place1;
    private Button btn_open;
    /**
     * gif_view, crvideo_view and iv_background take turns: every display path in this class makes
     * one of them visible and hides the other two.
     */
    private CRMyGifView gif_view;
    private CRVideo crvideo_view;

    /**
     * Color ring type stored with the database row that is written after a successful set-in-use.
     */
    private String dbType = "2";

    /**
     * Created with the main looper when the activity is built, so messages that DownFile1 sends
     * from the worker thread in downLoad are handled on the UI thread. Only what 2 and what 3 are
     * acted on.
     */
    private Handler downHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // A download that started with type "add" is reported to the server once the
                    // file is ready. handler_addload then switches the button to the use state.
                    if (type.equals("add")) {
                        netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(), handler_addload);
                    }

                    // Same display choice as in downData. Dynamic GIFs play in gif_view, other
                    // dynamic files stream as video, and static images load from the saved file.
                    if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                        if (SDFileExtension.equals(".gif")) {
                            if (!SDPath.equals("")) {
                                gif_view.setVisibility(View.VISIBLE);
                                iv_background.setVisibility(View.GONE);
                                crvideo_view.setVisibility(View.GONE);
                                // A null Movie means the file could not be read as a GIF, so the
                                // default background is shown instead.
                                Movie movie = gif_view.setMoiveFile(SDPath);
                                if (movie == null) {
                                    gif_view.setVisibility(View.GONE);
                                    crvideo_view.setVisibility(View.GONE);
                                    iv_background.setVisibility(View.VISIBLE);
                                    iv_background.setBackgroundResource(R.drawable.ldx_moren_bg);
                                }
                            } else {
                                gif_view.setVisibility(View.GONE);
                                crvideo_view.setVisibility(View.GONE);
                                iv_background.setVisibility(View.VISIBLE);
                                iv_background.setBackgroundResource(R.drawable.ldx_moren_bg);
                            }
                        } else {
                            // Non-GIF dynamic content is played by startPlay from the remote
                            // address, not from SDPath.
                            startPlay();
                        }
                    } else {
                        gif_view.setVisibility(View.GONE);
                        crvideo_view.setVisibility(View.GONE);
                        iv_background.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(("file:///" + SDPath), iv_background, options);
                    }
                    break;
                case 3:
                    // Rebuilds the save path from the theme id and extension, deletes any file
                    // already at that path and calls downLoad again. This happens again on every
                    // what 3 message.
                    File file_video = new File(Constants.FolderConstants.COLOR_RING_FOLDER + File.separator + themeLdx.getId() + SDFileExtension);
                    if (file_video != null && file_video.exists()) {
                        file_video.delete();
                    }
                    downLoad();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reply to doLdxDetail, which is sent from initData and from onActivityResult after an order.
     * Network availability is checked when the reply arrives; if the network is down, the reply is
     * dropped with a toast whatever it holds.
     */
    public Handler handler_theme = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        // what 0 carries the Result in obj, and a null Result is treated as an
                        // error.
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only code "200" is parsed; any other code shows the server's
                            // message.
                            if (res.getCode().equals("200")) {
                                String data = res.getData();
                                // A fresh object is assigned before parsing. showData therefore
                                // still runs when parsing throws part way, and the fields not yet
                                // reached keep whatever ThemeLdx starts with.
                                themeLdx = new ThemeLdx();
                                try {
                                    // Most keys use optString or optInt, which give "" or 0 when
                                    // the key is missing. buyTimes and userId use getInt and
                                    // getString, which throw JSONException and end the parse at
                                    // that point.
                                    JSONObject jobj = new JSONObject(data);
                                    signContent = jobj.optString("signContent");
                                    imgPath = jobj.optString("imgPath");
                                    // The nested theme object is required; if it is missing, the
                                    // exception is caught before any theme field is set.
                                    JSONObject jsonObject = jobj.getJSONObject("theme");
                                    themeLdx.setId(jsonObject.optString("id"));
                                    themeLdx.setThemeName(jsonObject.optString("themeName"));
                                    themeLdx.setAddress(jsonObject.optString("address"));
                                    themeLdx.setPrice(jsonObject.optString("price"));
                                    themeLdx.setBuyTimes(jsonObject.getInt("buyTimes"));
                                    themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
                                    themeLdx.setIsDownload(jsonObject.optString("isDownload"));
                                    themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
                                    themeLdx.setDescription(jsonObject.optString("description"));

                                    themeLdx.setType(jsonObject.optInt("type"));
                                    themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));
                                    themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));

                                    themeLdx.setComeFrom(jsonObject.optString("comeFrom"));

                                    themeLdx.setLookNum(jsonObject.optInt("lookNum"));
                                    themeLdx.setLikeNum(jsonObject.optInt("likeNum"));
                                    themeLdx.setUnLikeNum(jsonObject.optInt("unLikeNum"));
                                    // isZan and isCai become the like and unlike flags, and
                                    // showData looks for "0" and "1".
                                    themeLdx.setLikeFlag(jsonObject.optString("isZan"));
                                    themeLdx.setUnLikeFlag(jsonObject.optString("isCai"));

                                    themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str"));

                                    themeLdx.setHeadImg(jsonObject.optString("headImg"));
                                    themeLdx.setComeUserId(jsonObject.getString("userId"));

                                    themeLdx.setPicType(jsonObject.optString("picType"));
                                    themeLdx.setSilentAddress(jsonObject.optString("silentAddress"));
                                    themeLdx.setMp3Address(jsonObject.optString("mp3Address"));
                                    themeLdx.setIsUserCallPic(jsonObject.optString("isUserCallPic"));

                                    // The value "1" marks dynamic content, either GIF or video.
                                    // Any other value is displayed as a static image.
                                    themeLdx.setIs_dynamic_pictures(jsonObject.optString("is_dynamic_pictures"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (themeLdx != null) {
                                    showData();
                                } else {
                                    Toast.makeText(context, "获取详情信息错误", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // By the messages shown, what 1 and what 3 are request errors and what 2 is a
                    // timeout. The same codes are used by every reply handler here.
                    case 1:
                        Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };


    /**
     * Reply to doLdxAddLoad, which runs after a download that began with type "add". On 200 the
     * theme is marked downloaded ("1") and the button shows the use action, matching what showData
     * would draw for that state.
     */
    public Handler handler_addload = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {
                                themeLdx.setIsDownload("1");
                                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
                                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Kept as a field so the dialog's own click listener can dismiss it once the dialog has been
     * assigned.
     */
    Dialog dialog_power = null;

    /**
     * Reply to doLdxSetUseNew. On 200 the theme becomes in use ("2"), a ColorRingBean row for this
     * user and dbType is written locally, the file is fetched again, and a two-button dialog asks
     * the user to open a permission screen.
     */
    public Handler handler_setuse = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {
                                isSettingUseLoad = "true";
                                themeLdx.setIsDownload("2");
                                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);

                                ColorRingBean bean = new ColorRingBean();
                                bean.setCurrentUserId(user.getUserId());
                                bean.setColorRingType(dbType);
                                bean.setPicType("2");
                                bean.setColorRingId(themeLdx.getId());
                                // If showData never set SDPath, the path is derived here in the
                                // same way. For example, an address ending in "/abc.mp4" with id
                                // 12 gives the extension ".mp4" and the path
                                // COLOR_RING_FOLDER/12.mp4.
                                if (!SDPath.equals("")) {
                                    bean.setLocalPath(SDPath);
                                } else {
                                    SDFileExtension = themeLdx.getAddress().substring((themeLdx.getAddress().length() - 4), themeLdx.getAddress().length());
                                    SDPath = Constants.FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId() + SDFileExtension;
                                    bean.setLocalPath(SDPath);
                                }
                                bean.setServerPath(themeLdx.getAddress());
                                bean.setSilentAddress("");
                                bean.setMp3Address("");
                                bean.setLocalMp3Address("");
                                // Writes the row keyed by user id and dbType. The silent-address
                                // and MP3 fields are stored empty.
                                dbService.updataColorRingByNumber(user.getUserId(), dbType, bean);

                                // Setting type to "download" makes downLoad save to SDPath even
                                // for a static image, so a file is written at the path the
                                // database row points to.
                                type = "download";
                                downLoad();

                                // The listener passed here calls goPermission and then dismisses
                                // dialog_power. GeneralDialogView decides which of the two buttons
                                // it is attached to.
                                dialog_power = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "温馨提示", "来电启用成功，需要开启弹屏权限", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goPermission();

                                        dialog_power.dismiss();
                                    }
                                }, "取消", "设置");

                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Reply to doLdxSetNoUse. On 200 the local color ring row is deleted by user id and theme id,
     * and the theme goes back to downloaded but not in use ("1").
     */
    public Handler handler_setnouse = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralDialogView.closeProgress();

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {
                                isSettingUseLoad = "true";
                                dbService.deleteColorRingById(user.getUserId(), themeLdx.getId());
                                themeLdx.setIsDownload("1");
                                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Reply to doToUserDetail, sent from the source row. Unlike the other reply handlers it does
     * not check the network first. On success it opens UserInfoDetailActivity with a flag that
     * depends on who the source user is.
     */
    public Handler handler_userinfo = new Handler() {
        public void handleMessage(Message msg) {
            GeneralDialogView.closeProgress();

            switch (msg.what) {
                case 0:
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    } else {
                        if (res.getCode().equals("200")) {
                            String data = res.getData();
                            if (data != null && !data.equals("")) {
                                UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);

                                // If the source user is the viewer, the profile opens as
                                // oneSelf_noupdate. Otherwise friendLevel "0", "1" and "2" choose
                                // friend_tel, friend_putong and friendInfo, and any other level
                                // starts the activity with no flag extra.
                                if (user.getUserId().equals(themeLdx.getComeUserId())) {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", object);
                                    intent.putExtra("flag", "oneSelf_noupdate");
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", object);

                                    if (object.getFriendLevel().equals("0")) {
                                        intent.putExtra("flag", "friend_tel");
                                    } else if (object.getFriendLevel().equals("1")) {
                                        intent.putExtra("flag", "friend_putong");
                                    } else if (object.getFriendLevel().equals("2")) {
                                        intent.putExtra("flag", "friendInfo");
                                    }

                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Reply to doLdxLikeNum. onClick made the like row unclickable; re-enabling it first lets a
     * failed attempt be retried.
     */
    public Handler handler_ldxlike = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ll_zan.setClickable(true);

            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        if (res == null) {
                            Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (res.getCode().equals("200")) {
                                String data = res.getData();

                                // The flag is set before the count is parsed, so a later tap
                                // reports that the like was already given even if the count could
                                // not be read.
                                themeLdx.setLikeFlag("1");
                                try {
                                    JSONObject jobj = new JSONObject(data);
                                    String like = jobj.optString("likeNum");
                                    int likeNum = Integer.valueOf(like);
                                    // Counts above 999 are capped in the label: 1000 shows as
                                    // "999+", while 999 shows as "999".
                                    if (likeNum > 999) {
                                        tv_likecount.setText("999+");
                                    } else {
                                        tv_likecount.setText("" + likeNum);
                                    }

                                    iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
                                    tv_likecount.setTextColor(Color.parseColor("#f86da1"));

                                    // Plays addlike_anim on the heart, and fillAfter keeps the
                                    // animation's end state.
                                    Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.addlike_anim);
                                    iv_like.setAnimation(mAnimation);
                                    mAnimation.setFillAfter(true);
                                    mAnimation.start();

                                    Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Services and the user are set up before initView and initData, because initData sends the
     * first request with the user's id straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldx_detail_halfbg);
        context = this;

        sharePreference = new SharePreferenceUtil(context);
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared image loader with the default configuration before any
        // displayImage call on this screen.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ldx_moren_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ldx_moren_bg)
                .cacheInMemory(true) // 是否緩存都內存中
                .cacheOnDisk(false) // 是否緩存都SD卡中
                .displayer(new RoundedBitmapDisplayer(20)).build(); // 设置成圆角图片

        // themeId is used by the detail and like requests. flag is compared with "myldx" when the
        // screen closes.
        themeId = getIntent().getStringExtra("themeId");
        flag = getIntent().getStringExtra("flag");
        user = dbService.selectUserInfo();

        initView();
        initData();
    }

    /**
     * Sizes both detail containers to a square the width of the screen and wires every clickable
     * view to this activity.
     */
    @Override
    public void initView() {
        fl_detail = (FrameLayout) findViewById(R.id.fl_detail);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);

        int width = FaceConversionUtil.getScreenSize(context)[0];
        // Dividing by 1 keeps the height equal to the width, so a screen 1080 pixels wide gives a
        // 1080 by 1080 frame.
        int heigth = (width / 1);
        // The casts assume both containers sit in a LinearLayout parent; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) fl_detail.getLayoutParams();
        para.width = width;
        para.height = heigth;
        fl_detail.setLayoutParams(para);
        // setPadding takes raw pixels, so the same values look smaller on denser screens.
        fl_detail.setPadding(25, 40, 25, 25);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_detail.getLayoutParams();
        params.width = width;
        params.height = heigth;
        rl_detail.setLayoutParams(params);
        rl_detail.setPadding(25, 40, 25, 25);

        tv_comefrom = (TextView) findViewById(R.id.tv_comefrom);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_likecount = (TextView) findViewById(R.id.tv_likecount);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_comefrom_head = (CircleImageView) findViewById(R.id.iv_comefrom_head);
        gif_view = (CRMyGifView) findViewById(R.id.gif_view);
        crvideo_view = (CRVideo) findViewById(R.id.crvideo_view);
        // The video restarts when it ends, so dynamic video themes loop.
        crvideo_view.setLooper(true);

        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        btn_theme_setting = (Button) findViewById(R.id.btn_theme_setting);
        btn_theme_setting.setOnClickListener(this);

        ll_comefrom = (LinearLayout) findViewById(R.id.ll_comefrom);
        ll_comefrom.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        ll_zan.setOnClickListener(this);

        tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
        tv_place1 = (TextView) findViewById(R.id.tv_place1);
        iv_head1 = (CircleImageView) findViewById(R.id.iv_head1);

        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog, which handler_theme closes, then requests the details for themeId.
     */
    @Override
    public void initData() {
        GeneralDialogView.showProgress(context, "加载中...");
        netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    /**
     * Requires themeLdx to have been filled by handler_theme. It derives the file names, fills the
     * phone, location, price, like and source views, picks the action button image, and ends by
     * calling downData to show or fetch the media.
     */
    public void showData() {
        // Takes the last four characters of the address as the extension: ".../a.gif" gives
        // ".gif", but ".../a.jpeg" gives "jpeg" with no dot. An address shorter than four
        // characters makes substring throw.
        SDFileExtension = themeLdx.getAddress().substring((themeLdx.getAddress().length() - 4), themeLdx.getAddress().length());
        SDPath = Constants.FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId() + SDFileExtension;

        // The preference key is the user id followed by b_3g4g_state, with false as the default.
        b_3g4g_state = sharePreference.getBoolean(user.getUserId() + "b_3g4g_state", false);

        // The share content type follows the extension, and only ".mp4" and ".MP4" count as video.
        if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
            youmengShare = new YoumengShareLdxUtil(context, user.getPhoneNumber(), "video", themeLdx.getComeFrom(), themeLdx.getId());
        } else {
            youmengShare = new YoumengShareLdxUtil(context, user.getPhoneNumber(), "pic", themeLdx.getComeFrom(), themeLdx.getId());
        }

        if (user.getPhoneNumber() != null && !user.getPhoneNumber().equals("")) {
            tv_phone1.setText(user.getPhoneNumber());

            // A number longer than seven characters passes its first seven to Compare.getGuiShuDi
            // with 0. Shorter, empty or null numbers get the unknown-number text.
            if (user.getPhoneNumber().length() > 7) {
                tv_place1.setText(Compare.getGuiShuDi(user.getPhoneNumber().substring(0, 7), 0));
            } else {
                tv_place1.setText("未知号码");
            }
        } else {
            tv_place1.setText("未知号码");
        }

        // Fills the other pair of labels, tv_phone and tv_place, by the same rules.
        if (user.getPhoneNumber() != null && !user.getPhoneNumber().equals("")) {
            tv_phone.setText(user.getPhoneNumber());

            if (user.getPhoneNumber().length() > 7) {
                tv_place.setText(Compare.getGuiShuDi(user.getPhoneNumber().substring(0, 7), 0));
            } else {
                tv_place.setText("未知号码");
            }
        } else {
            tv_place.setText("未知号码");
        }


        // When discount_flag is "0", only the normal price is shown, and "0" or "0.0" reads as
        // free. When it is "1", the discount price is shown and the normal price is struck
        // through.
        if (themeLdx.getDiscountFlag().equals("0")) {
            theme_price = themeLdx.getPrice();

            tv_price.setVisibility(View.VISIBLE);
            tv_discount_price.setVisibility(View.GONE);

            if (theme_price.equals("0") || theme_price.equals("0.0")) {
                tv_price.setText("免费");
            } else {
                tv_price.setText(theme_price + "秀币");
            }

            tv_price.setTextSize(14.0f);
            tv_price.setTextColor(Color.parseColor("#5c68ff"));
        } else if (themeLdx.getDiscountFlag().equals("1")) {
            theme_price = themeLdx.getThemeDiscount();

            tv_price.setVisibility(View.VISIBLE);
            tv_discount_price.setVisibility(View.VISIBLE);

            if (theme_price.equals("0") || theme_price.equals("0.0")) {
                tv_discount_price.setText("免费");
            } else {
                tv_discount_price.setText("特价：" + theme_price + "秀币");
            }

            tv_price.setText(themeLdx.getPrice() + "秀币");
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }


        // A like flag of "0" draws a gray heart with a white count, and "1" draws a red heart with
        // a pink count. Any other value leaves both views as laid out.
        if (themeLdx.getLikeFlag().equals("0")) {
            iv_like.setBackgroundResource(R.drawable.ldx_detail_like_gray_icon);
            tv_likecount.setText("" + themeLdx.getLikeNum());
            tv_likecount.setTextColor(Color.parseColor("#ffffff"));
        } else if (themeLdx.getLikeFlag().equals("1")) {
            iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
            tv_likecount.setText("" + themeLdx.getLikeNum());
            tv_likecount.setTextColor(Color.parseColor("#f86da1"));
        }

        // Types 1 and 2 hide the source row while keeping its space. Other types show the
        // uploader's head image, or a default icon when the URL is empty, along with the source
        // name.
        if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {
            ll_comefrom.setVisibility(View.INVISIBLE);
        } else {
            ll_comefrom.setVisibility(View.VISIBLE);
            if (!themeLdx.getHeadImg().equals("")) {
                imageLoader.displayImage(themeLdx.getHeadImg(), iv_comefrom_head);
            } else {
                iv_comefrom_head.setBackgroundResource(R.drawable.account_head_icon);
            }

            tv_comefrom.setText("来源:" + themeLdx.getComeFrom());
        }


        // The button state table, which onClick repeats. For free or bought themes, isDownload "0"
        // or empty shows download, "1" shows use and "2" shows stop-use. Unbought paid themes show
        // buy. A paid theme whose order status is neither "0" nor "1" keeps the layout's
        // background.
        if (theme_price.equals("0") || theme_price.equals("0.0")) {
            if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {
                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_download_icon);
            } else {
                if (themeLdx.getIsDownload().equals("1")) {
                    btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
                } else if (themeLdx.getIsDownload().equals("2")) {
                    btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);
                }
            }
        } else {
            if (themeLdx.getOrderStatus().equals("0")) {
                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_buy_icon);
            } else if (themeLdx.getOrderStatus().equals("1")) {
                if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {
                    btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_download_icon);
                } else {
                    if (themeLdx.getIsDownload().equals("1")) {
                        btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
                    } else if (themeLdx.getIsDownload().equals("2")) {
                        btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);
                    }
                }
            }
        }

        // A theme that is already downloaded or in use gets type "download", so downLoad saves it
        // to storage even when it is a static image.
        if (themeLdx.getIsDownload().equals("1") || themeLdx.getIsDownload().equals("2")) {
            type = "download";
        }

        downData();
    }

    /**
     * Needs mounted external storage. If no file exists at SDPath it starts downLoad. If the file
     * exists and type is "add", it only records the download on the server. Otherwise it displays
     * the saved file.
     */
    public void downData() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(SDPath);
            if (!file.exists()) {
                downLoad();
            } else {
                if (type.equals("add")) {
                    netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(), handler_addload);
                } else {
                    if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                        if (SDFileExtension.equals(".gif")) {
                            if (!SDPath.equals("")) {
                                gif_view.setVisibility(View.VISIBLE);
                                iv_background.setVisibility(View.GONE);
                                crvideo_view.setVisibility(View.GONE);
                                Movie movie = gif_view.setMoiveFile(SDPath);
                                if (movie == null) {
                                    gif_view.setVisibility(View.GONE);
                                    crvideo_view.setVisibility(View.GONE);
                                    iv_background.setVisibility(View.VISIBLE);
                                    iv_background.setBackgroundResource(R.drawable.ldx_moren_bg);
                                }
                            } else {
                                gif_view.setVisibility(View.GONE);
                                crvideo_view.setVisibility(View.GONE);
                                iv_background.setVisibility(View.VISIBLE);
                                iv_background.setBackgroundResource(R.drawable.ldx_moren_bg);
                            }
                        } else {
                            startPlay();
                        }
                    } else {
                        gif_view.setVisibility(View.GONE);
                        crvideo_view.setVisibility(View.GONE);
                        iv_background.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(("file:///" + SDPath), iv_background, options);
                    }
                }
            }
        } else {
            Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When type is "add" or "download", or the theme is dynamic, it saves the remote file to
     * SDPath on a new thread and reports through downHandler. A static image with an empty type is
     * displayed straight from the network address and not saved.
     */
    public void downLoad() {
        //获取图片，存储在sdcard上
        if (type.equals("add") || type.equals("download") || themeLdx.getIs_dynamic_pictures().equals("1")) {
            final DownFile1 downFile = new DownFile1(downHandler);
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Any exception on the worker thread is printed and goes no further.
                        downFile.doLdxDown(themeLdx.getAddress(), SDPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } else {
            imageLoader.displayImage(themeLdx.getAddress(), iv_background, options);
        }
    }

    /**
     * Hides the other two views and plays the remote address in crvideo_view, which loops as set
     * in initView.
     */
    public void startPlay() {
        gif_view.setVisibility(View.GONE);
        iv_background.setVisibility(View.GONE);
        crvideo_view.setVisibility(View.VISIBLE);
        crvideo_view.setVideoPath(themeLdx.getAddress());
        crvideo_view.start();
    }

    /**
     * Dispatches by view id. Several branches check themeLdx, because a click can arrive before
     * the detail reply.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // Sharing needs the network, and youmengShare is only built once showData has run.
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    if (themeLdx != null) {
                        if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                            if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
                                // For MP4 themes, sharing goes ahead only while crvideo_view
                                // exists; every other theme shares at once.
                                if (crvideo_view != null) {
                                    youmengShare.shareHavePanel();
                                }
                            } else {
                                youmengShare.shareHavePanel();
                            }
                        } else {
                            youmengShare.shareHavePanel();
                        }
                    } else {
                        Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Releases the video player for dynamic MP4 themes, returns isLoad with code 10003 to
            // a myldx caller, and then closes the screen.
            case R.id.ll_back: {
                if (themeLdx != null) {
                    if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                        if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
                            if (crvideo_view != null) {
                                crvideo_view.release(true);
                            }
                        }
                    }
                }

                if (flag.equals("myldx")) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isLoad", isSettingUseLoad);
                    setResult(10003, intent1);
                }

                finish();
            }
            break;
            case R.id.ll_zan:
                if (themeLdx != null) {
                    if (themeLdx.getLikeFlag().equals("0")) {
                        // The row stays unclickable until handler_ldxlike answers, so a double tap
                        // sends only one request.
                        ll_zan.setClickable(false);
                        // Sends themeId from the intent rather than themeLdx.getId(), with "1" as
                        // the third argument.
                        netManager.doLdxLikeNum(user.getUserId(), themeId, "1", handler_ldxlike);
                    } else {
                        Toast.makeText(context, "您已赞过", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_comefrom:
                if (themeLdx != null) {
                    // Types 1 and 2 open nothing, which matches the hidden source row in showData.
                    if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {
                    } else {
                        GeneralDialogView.showProgress(context, "加载中...");
                        netManager.doToUserDetail(user.getUserId(), themeLdx.getComeUserId(), handler_userinfo);
                    }
                } else {
                    Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
                }
                break;
            // btn_open and btn_close swap the two detail containers so that one is visible at a
            // time.
            case R.id.btn_open: {
                rl_detail.setVisibility(View.GONE);
                fl_detail.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btn_close: {
                fl_detail.setVisibility(View.GONE);
                rl_detail.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btn_theme_setting: {
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                } else {
                    if (themeLdx != null) {
                        // Follows the same table as the button image in showData. A theme not yet
                        // downloaded starts the add download, "1" asks the server to set it in
                        // use, and "2" asks it to stop using it.
                        if (theme_price.equals("0") || theme_price.equals("0.0")) {
                            if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {
                                type = "add";
                                downData();
                            } else {
                                if (themeLdx.getIsDownload().equals("1")) {
                                    GeneralDialogView.showProgress(context, "设置中...");
                                    netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);
                                } else if (themeLdx.getIsDownload().equals("2")) {
                                    GeneralDialogView.showProgress(context, "设置中...");
                                    netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);
                                }
                            }
                        } else {
                            if (themeLdx.getOrderStatus().equals("0")) {
                                btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_buy_icon);

                                if (themeLdx != null) {
                                    if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                                        if (crvideo_view != null) {
                                            // Any playing video is stopped before the screen
                                            // switches to the order screen.
                                            crvideo_view.stopPlayback();
                                        }
                                    }
                                }

                                Intent intent1 = new Intent(context, LdxOrderHomeActivity.class);
                                intent1.putExtra("themeLdx", themeLdx);
                                intent1.putExtra("isSaraPicture", "0");
                                // onActivityResult matches request code 10005 to reload the
                                // details after ordering.
                                startActivityForResult(intent1, 10005);
                            } else if (themeLdx.getOrderStatus().equals("1")) {
                                if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {
                                    type = "add";
                                    downData();
                                } else {
                                    if (themeLdx.getIsDownload().equals("1")) {
                                        GeneralDialogView.showProgress(context, "设置中...");
                                        netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);
                                    } else if (themeLdx.getIsDownload().equals("2")) {
                                        GeneralDialogView.showProgress(context, "设置中...");
                                        netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so that share callbacks reach the share library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Reloads the details, without a progress dialog, when the order screen returns
        // isFinishOrReload true. A return with no data intent does nothing.
        if (requestCode == 10005 && data != null) {
            boolean isFinishOrReload = data.getBooleanExtra("isFinishOrReload", false);
            if (isFinishOrReload) {
                netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
            }
        }
    }

    /**
     * Share helper that showData builds with video or picture content according to the extension.
     * It is null before then.
     */
    private YoumengShareLdxUtil youmengShare;

    /**
     * The back key mirrors the ll_back click, but it stops playback instead of releasing the
     * player, and it returns false after finishing. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (themeLdx != null) {
                if (themeLdx.getIs_dynamic_pictures().equals("1")) {
                    if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
                        if (crvideo_view != null) {
                            crvideo_view.stopPlayback();
                        }
                    }
                }
            }

            if (flag.equals("myldx")) {
                Intent intent1 = new Intent();
                intent1.putExtra("isLoad", isSettingUseLoad);
                setResult(10003, intent1);
            }

            finish();
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Package name that goPermission sets from OSUtils and passes as an extra to the vendor
     * permission screens.
     */
    private String APPLICATION_ID = "";

    /**
     * Picks a permission screen by case-sensitive substring checks on Build.MODEL. The local type
     * here holds the model string and hides the field of the same name. Models that match none of
     * the checks go to the standard app details screen.
     */
    public void goPermission() {
        TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String type = Build.MODEL;

        APPLICATION_ID = OSUtils.getPackageNameAll(context);

        if (type.contains("Huawei") || type.contains("HUAWEI")) {
            goHuaWeiPermission();
        } else if (type.contains("meizu") || type.contains("M571C")) {
            gotoMeizuPermission();
        } else if (type.contains("xiaomi") || type.contains("XIAOMI")) {
            gotoMiuiPermission();
        } else {
            getAppDetailSettingIntent();
        }
    }

    /**
     * Opens a vendor permission editor for APPLICATION_ID. If it fails to start, for example
     * because the component is missing, it falls back to the app details screen.
     */
    public void gotoMiuiPermission() {
        Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        i.setComponent(componentName);
        i.putExtra("extra_pkgname", APPLICATION_ID);
        try {
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            getAppDetailSettingIntent();
        }
    }

    /**
     * Opens a vendor app-security screen for APPLICATION_ID through an action with the default
     * category. Any failure to start it falls back to the app details screen.
     */
    private void gotoMeizuPermission() {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", APPLICATION_ID);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            getAppDetailSettingIntent();
        }
    }

    /**
     * Tries a fixed vendor component first. SecurityException and ActivityNotFoundException each
     * try a different fixed component, and any other exception falls back to the app details
     * screen. Exceptions thrown by the starts inside those catch blocks leave this method.
     */
    private void goHuaWeiPermission() {
        try {
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (SecurityException e) {
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem");
            intent.setComponent(comp);
            startActivity(intent);
            e.printStackTrace();
        } catch (Exception e) {
            getAppDetailSettingIntent();
        }
    }

    /**
     * Opens the system settings page for this app using getPackageName, not APPLICATION_ID. API 9
     * and above use the app details action with a package URI; lower levels name the older
     * installed-app-details activity directly.
     */
    public void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
}
