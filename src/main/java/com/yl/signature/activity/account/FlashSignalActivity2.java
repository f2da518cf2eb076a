/*
 * Shows the user's flash-signal contact groups under a header with the ungrouped and stranger
 * rows, plus an auto-scrolling guide carousel. onCreate loads the user, seeds two default groups
 * on that user's first visit, and builds the views. onResume then fills the header from per-user
 * shared preferences, asks the server for order status and reloads the group list. Server replies
 * and carousel taps come back as Handler messages. A reply can open a one-time free-trial dialog,
 * whose button choices return through dialogHandler. initView must run before initData, because
 * initData writes into header views that initView looks up.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.ModifyGroupActivity;
import com.yl.signature.adapter.FlashSignalGuideAdapter;
import com.yl.signature.adapter.FlashSingalGroupAdapter2;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.FlashSignalFreeDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSignalActivity2 extends BaseActivity {
    /**
     * Holds the activity itself; the anonymous listeners and Handlers use it for Intents, Toasts
     * and resources.
     */
    private Context context;
    private SharePreferenceUtil mSPU;
    /**
     * Loaded once in onCreate. Its user id prefixes every preference key read or written here, so
     * each account keeps its own first-run flag, toggles and group texts.
     */
    private UserInfo userInfo = null;
    private DBService dbService = null;
    private NetManager netManager = null;
    private FlashSingalGroupAdapter2 groupAdapter;
    private GroupUtils mGroupUtils;
    /**
     * Replaced on every onResume with a fresh result from GroupUtils and then handed to the
     * adapter.
     */
    private List<Group> listGroup = new ArrayList<Group>();
    private RelativeLayout Rl_top, ll_shape;
    private LinearLayout ll_empty, ll_group, ll_add_group;
    private View mHeadView;
    private LinearLayout ll_look_function, ll_pay_flash_signal;
    private FlashSignalFreeDialog mFlashSignaTasteDialog;
    //陌生人闪信开关
    private boolean moshengren_state = true;
    //未分组闪信开关
    private boolean nogroup_state = true;
    private ListView mGroupListView;
    /**
     * Remaining count parsed from the "count" field of the order-status reply and shown bold in
     * the header.
     */
    private int flashSignal_count = 0;
    private TextView mTv_count;
    //第一次安装
    private boolean mIsfirst_flashsignal;
    /**
     * Built only on the first visit, to hold the two default groups inserted into the database.
     */
    private ArrayList<Group> mGroups;
    private Button Btn_back, bt_moshengren_state, bt_nogroup_state;
    private TextView tv_empty, tv_group_num, tv_moshengren, tv_nogroup_edit, tv_moshengren_edit;
    private LinearLayout ll_nogroup_edit, ll_preview_nogroup, ll_moshengren_edit, ll_preview_moshengren;
    /**
     * Message texts taken from segment 1 of the '%'-separated stored values; the preview screens
     * receive them, and they stay null when nothing is stored.
     */
    private String nogroup_content, moshengren_content;
    private Button mBtn_kaitong;
    private LinearLayout ll_app_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_signal2);
        context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        userInfo = dbService.selectUserInfo();
        mSPU = new SharePreferenceUtil(context);
        mGroupUtils = new GroupUtils(context);
        groupAdapter = new FlashSingalGroupAdapter2(context);
        // The key joins the user id and a suffix, so a user with id "42" reads
        // "42isfirst_flashsignal". An absent key counts as a first visit.
        mIsfirst_flashsignal = mSPU.getBoolean(userInfo.getUserId() + "isfirst_flashsignal", true);//默认true
        if (mIsfirst_flashsignal) {
            mGroups = new ArrayList<>();
            Group g1 = new Group();
            g1.setUserId(userInfo.getUserId());
            g1.setGroupName("家人");
            g1.setGroup_state("0");
            g1.setContactIds("");
            Group g2 = new Group();
            g2.setUserId(userInfo.getUserId());
            g2.setGroupName("朋友");
            g2.setGroup_state("0");
            g2.setContactIds("");
            mGroups.add(g1);
            mGroups.add(g2);
            // The flag is rewritten after each insert, so the value left behind is the one from
            // the last insert. A null from inserting the second group leaves the flag true even if
            // the first group was saved.
            for (int i = 0; i < mGroups.size(); i++) {
                Group g = dbService.insertGroup(mGroups.get(i));
                if (g == null) {
                    mSPU.putBoolean(userInfo.getUserId() + "isfirst_flashsignal", true);
                } else {
                    mSPU.putBoolean(userInfo.getUserId() + "isfirst_flashsignal", false);
                }
            }
        } else {
            // Rewrites false for a user who is past the first visit.
            mSPU.putBoolean(userInfo.getUserId() + "isfirst_flashsignal", false);
        }
        // Views are built after the default groups exist. Group rows and header data are filled
        // later, in onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so toggles and texts changed on the edit screens show up
        // on return. Re-querying the groups also picks up edits made in ModifyGroupActivity.
        initData();
        listGroup.clear();
        listGroup = mGroupUtils.getGroupInfo(userInfo);
        groupAdapter.setData(userInfo, listGroup, mGroupUtils);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Six guide images. The array length sets the number of indicator dots and is the modulus that
     * maps pager positions to images.
     */
    private int[] imageRes = {R.drawable.sx_guid_1, R.drawable.sx_guid_2, R.drawable.sx_guid_3,
            R.drawable.sx_guid_4, R.drawable.sx_guid_5, R.drawable.sx_guid_6};
    private LinearLayout mLinearLayout;
    private ViewPager mViewPager;

    @Override
    public void initView() {
        Btn_back = (Button) findViewById(R.id.btn_back);
        Btn_back.setOnClickListener(this);
        ll_add_group = (LinearLayout) findViewById(R.id.ll_add_group);
        ll_add_group.setOnClickListener(this);
        Rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(this);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setOnClickListener(this);
        ll_shape = (RelativeLayout) findViewById(R.id.ll_shape);
        ll_shape.setOnClickListener(this);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        mBtn_kaitong = (Button) findViewById(R.id.btn_kaitong);
        mBtn_kaitong.setOnClickListener(this);
        // The header is inflated without a parent and added to the list as a header row, so it
        // scrolls with the groups. Its child views must be found through mHeadView, not the
        // activity.
        mHeadView = LayoutInflater.from(context).
                inflate(R.layout.flash_signal_listview_head_view2, null);
        ll_look_function = (LinearLayout) mHeadView.findViewById(R.id.ll_look_function);
        ll_look_function.setOnClickListener(this);
        mTv_count = (TextView) mHeadView.findViewById(R.id.tv_count);
        ll_pay_flash_signal = (LinearLayout) mHeadView.findViewById(R.id.ll_pay_flash_signal);
        ll_pay_flash_signal.setOnClickListener(this);
        tv_group_num = (TextView) mHeadView.findViewById(R.id.tv_group_num);
        tv_moshengren = (TextView) mHeadView.findViewById(R.id.tv_moshengren);
        bt_nogroup_state = (Button) mHeadView.findViewById(R.id.bt_nogroup_state);
        bt_nogroup_state.setOnClickListener(this);
        bt_moshengren_state = (Button) mHeadView.findViewById(R.id.bt_moshengren_state);
        bt_moshengren_state.setOnClickListener(this);
        ll_nogroup_edit = (LinearLayout) mHeadView.findViewById(R.id.ll_nogroup_edit);
        ll_nogroup_edit.setOnClickListener(this);
        tv_nogroup_edit = (TextView) mHeadView.findViewById(R.id.tv_nogroup_edit);
        ll_moshengren_edit = (LinearLayout) mHeadView.findViewById(R.id.ll_moshengren_edit);
        ll_moshengren_edit.setOnClickListener(this);
        tv_moshengren_edit = (TextView) mHeadView.findViewById(R.id.tv_moshengren_edit);
        ll_preview_nogroup = (LinearLayout) mHeadView.findViewById(R.id.ll_preview_nogroup);
        ll_preview_nogroup.setOnClickListener(this);
        ll_preview_moshengren = (LinearLayout) mHeadView.findViewById(R.id.ll_preview_moshengren);
        ll_preview_moshengren.setOnClickListener(this);

        mGroupListView = (ListView) findViewById(R.id.group_list);
        // The header is attached before setAdapter, which older ListView versions require for
        // header views.
        mGroupListView.addHeaderView(mHeadView);
        mGroupListView.setAdapter(groupAdapter);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        //顶部轮播图和指示点
        mViewPager = (ViewPager) findViewById(R.id.viewpaper);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_point_group);

        // The guide adapter gets the tap handler below, which reads a tap as message what 2 with
        // the page in arg1.
        mViewPager.setAdapter(new FlashSignalGuideAdapter(context, imageRes, "small", handler));
        // Starting deep inside the position range lets the user swipe either way. Subtracting the
        // remainder makes the start a multiple of six: 1073741823 % 6 = 3, so the first item is
        // 1073741820, which maps to image 0 and matches the first dot being the lit one.
        int offset = 1073741823 % imageRes.length;
        mViewPager.setCurrentItem(1073741823 - offset);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the absolute page to a dot. For example, page 1073741827 gives 1073741827 %
                // 6 = 1, so the previously lit dot is switched off and dot 1 is lit.
                int pos = position % imageRes.length;
                mLinearLayout.getChildAt(previousPosition).setEnabled(false);
                previousPosition = pos;

                mLinearLayout.getChildAt(pos).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dot 0 starts enabled to match the starting page. The others start disabled with a
        // 6-pixel left gap. Sizes are raw pixels, not dp.
        for (int i = 0; i < imageRes.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
            ImageView point = new ImageView(context);
            if (i != 0) {
                params.leftMargin = 6;
                point.setEnabled(false);
            }
            point.setLayoutParams(params);
            point.setImageResource(R.drawable.point_bg);
            mLinearLayout.addView(point);
        }

        // Starts the auto-advance loop; each tick re-posts itself in mHandler.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Starts at 0 to match the dot enabled in initView and the starting page's image.
     */
    private int previousPosition = 0;
    /**
     * Moves the pager one page forward and schedules the next move 3 seconds later. The chain only
     * stops when onDestroy clears this handler's queue.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(++currentItem);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public void initData() {
        // The ungrouped count is recomputed on every call, so contacts moved between groups are
        // reflected after each resume.
        tv_group_num.setText(setBold("未分组  (" + mGroupUtils.getNoGroupContacts(userInfo).size() + ")"));
        // Both toggles default to false when never saved, which overrides the true field
        // initialisers on the first call.
        nogroup_state = mSPU.getBoolean(userInfo.getUserId() + "_nogroup_state", false);
        moshengren_state = mSPU.getBoolean(userInfo.getUserId() + "_moshengren_state", false);
        if (true == nogroup_state) {
            bt_nogroup_state.setBackgroundResource(R.drawable.flashsignal_on);
        } else {
            bt_nogroup_state.setBackgroundResource(R.drawable.flashsignal_off);
        }
        if (true == moshengren_state) {
            bt_moshengren_state.setBackgroundResource(R.drawable.flashsignal_on);
        } else {
            bt_moshengren_state.setBackgroundResource(R.drawable.flashsignal_off);
        }
        // The stranger text is stored under the suffix "-1", and the message text is read from
        // segment 1 after splitting on '%'. A stored "x%Hello" shows "Hello"; an empty segment
        // falls back to the grey prompt.
        String moshengrenContent = mSPU.getString(userInfo.getUserId() + "-1", null);
        tv_moshengren.setText(setBold("陌生人"));
        if (!TextUtils.isEmpty(moshengrenContent)) {
            String[] parts = moshengrenContent.split("%");
            moshengren_content = parts[1];
            if (!TextUtils.isEmpty(moshengren_content)) {
                tv_moshengren_edit.setText(moshengren_content);
                tv_moshengren_edit.setTextColor(context.getResources().getColor(R.color.fs_group_text));
            } else {
                tv_moshengren_edit.setText("该分组还未设置闪信，请点击编辑");
                tv_moshengren_edit.setTextColor(context.getResources().getColor(R.color.app_title_gray));
            }
        } else {
            tv_moshengren_edit.setText("该分组还未设置闪信，请点击编辑");
            tv_moshengren_edit.setTextColor(context.getResources().getColor(R.color.app_title_gray));
        }
        // Same scheme for the ungrouped row, under the suffix "-2".
        String noGroupContent = mSPU.getString(userInfo.getUserId() + "-2", null);
        if (!TextUtils.isEmpty(noGroupContent)) {
            String[] parts = noGroupContent.split("%");
            nogroup_content = parts[1];
            if (!TextUtils.isEmpty(nogroup_content)) {
                tv_nogroup_edit.setText(nogroup_content);
                tv_nogroup_edit.setTextColor(context.getResources().getColor(R.color.fs_group_text));
            } else {
                tv_nogroup_edit.setText("该分组还未设置闪信，请点击编辑");
                tv_nogroup_edit.setTextColor(context.getResources().getColor(R.color.app_title_gray));
            }
        } else {
            tv_nogroup_edit.setText("该分组还未设置闪信，请点击编辑");
            tv_nogroup_edit.setTextColor(context.getResources().getColor(R.color.app_title_gray));
        }
        // Offline, only a toast appears and visibility is left as it was. Online, the group layout
        // is shown at once while the order query runs, and its reply is delivered to
        // handler_isOrder.
        if (!NetHelp.isNetWorkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        } else {
            netManager.doQueryIsOrderFlashSignal(userInfo.getUserId(), handler_isOrder);
            ll_group.setVisibility(View.VISIBLE);
            Rl_top.setVisibility(View.VISIBLE);
            ll_shape.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_back:
                finish();
                break;
            // Tapping the empty-state text retries the whole load, including the network query.
            case R.id.tv_empty:
                initData();
                break;
            case R.id.ll_add_group:
                Intent intent = new Intent(context, ModifyGroupActivity.class);
                startActivity(intent);
                break;
            // The open button and the header's pay row both lead to the same monthly payment
            // screen.
            case R.id.btn_kaitong:
                intent = new Intent(context, MonthlyPaymentHomeActivity.class);
                startActivity(intent);
                break;
            // Passes the stranger text last read by initData; it is null if that key was never
            // stored.
            case R.id.ll_preview_moshengren:
                intent = new Intent(context, FlashSignalPreviewActivity.class);
                intent.putExtra("content", moshengren_content);
                context.startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_preview_nogroup:
                intent = new Intent(context, FlashSignalPreviewActivity.class);
                intent.putExtra("content", nogroup_content);
                context.startActivity(intent);
                break;
            case R.id.ll_look_function:
                intent = new Intent(context, FlashSignalHelpActivity2.class);
                startActivity(intent);
                break;
            case R.id.ll_pay_flash_signal:
                intent = new Intent(context, MonthlyPaymentHomeActivity.class);
                startActivity(intent);
                break;
            // Flag 2 opens the editor for the ungrouped row, the same number as the "-2" key
            // suffix that initData reads that row's text from.
            case R.id.ll_nogroup_edit:
                intent = new Intent(context, FlashSignalModelActivity2.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.bt_moshengren_state:
                // The stored value is read rather than the field, so the toggle flips whatever was
                // last saved. The missing-key default is false, as in initData and GroupUtils.
                moshengren_state = mSPU.getBoolean(userInfo.getUserId() + "_moshengren_state", false);
                if (true == moshengren_state) {
                    bt_moshengren_state.setBackgroundResource(R.drawable.flashsignal_off);
                    mSPU.putBoolean(userInfo.getUserId() + "_moshengren_state", false);
                } else {
                    bt_moshengren_state.setBackgroundResource(R.drawable.flashsignal_on);
                    mSPU.putBoolean(userInfo.getUserId() + "_moshengren_state", true);
                }
                break;
            // Same toggle logic as the stranger switch: read the saved value, save its opposite
            // and show the matching drawable.
            case R.id.bt_nogroup_state:
                nogroup_state = mSPU.getBoolean(userInfo.getUserId() + "_nogroup_state", false);
                if (true == nogroup_state) {
                    bt_nogroup_state.setBackgroundResource(R.drawable.flashsignal_off);
                    mSPU.putBoolean(userInfo.getUserId() + "_nogroup_state", false);
                } else {
                    bt_nogroup_state.setBackgroundResource(R.drawable.flashsignal_on);
                    mSPU.putBoolean(userInfo.getUserId() + "_nogroup_state", true);
                }
                break;
            // Flag 1 opens the editor for the stranger row, the same number as its "-1" key
            // suffix.
            case R.id.ll_moshengren_edit:
                intent = new Intent(context, FlashSignalModelActivity2.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //设置加粗
    private SpannableString setBold(String s) {
        SpannableString msp = new SpannableString(s);
        msp.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    ///////////////////////////自定义弹窗//////////////////////////////////
    private void showAlertDialog() {
        // The dialog can't be cancelled by back or an outside tap. The confirm button closes it
        // only when the agreement box is ticked and otherwise shows a toast. Its width is 275 dp
        // converted to pixels.
        View view = View.inflate(context, R.layout.layout_alert__dialog_flashsignal, null);
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
        final CheckBox cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        Button btn_flashsignal_sure = (Button) view.findViewById(R.id.btn_flashsignal_sure);
        String s = "爱秀电话免费赠送您"
                + "<span><font color=\"#6598ff\">"
                + "50条闪信"
                + "</span>";
        tv_title.setText(Html.fromHtml(s));
        tv_msg.setGravity(Gravity.CENTER);
        String html = "已阅读并同意" + "<span><font color=\"#4385c2\">" + "《闪信使用协议》" + "</span>";
        tv_msg.setText(Html.fromHtml(html));
        // Tapping the agreement line opens the agreement screen and leaves the dialog up
        // underneath.
        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, FlashSignalAgreement.class);
                startActivity(intent);
            }
        });
        btn_flashsignal_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cb_agree.isChecked()) {
                    ll_group.setVisibility(View.VISIBLE);
                    Rl_top.setVisibility(View.VISIBLE);
                    ll_shape.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.GONE);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "同意用户服务协议才可体验", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewUtil.dip2px(context, 275); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //查询闪信订购状态
    private String isDialog = "1";
    public Handler handler_isOrder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the user has left the screen is dropped: its dialog would
            // be shown on a finished activity.
            if (isFinishing()) {
                return;
            }
            // Network state is checked again when the reply arrives, so a connection lost
            // mid-request gives a toast instead of updating the screen.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result res = (Result) msg.obj;
                        // Only a code of "200" is parsed. The data string must be a JSON object; a
                        // parse failure is only logged, leaving the header as it was.
                        if (res != null && res.getCode().equals("200")) {
                            String data = res.getData();
                            try {
                                JSONObject jobj = new JSONObject(data);
                                jobj.optString("isBuy");
                                flashSignal_count = jobj.optInt("count");
                                String isTYSX = jobj.optString("isTYSX");
                                ll_group.setVisibility(View.VISIBLE);
                                Rl_top.setVisibility(View.VISIBLE);
                                ll_shape.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty("" + flashSignal_count)) {
                                    mTv_count.setText(setBold("" + flashSignal_count));
                                } else {
                                    mTv_count.setText(setBold("0"));
                                }
                                // 首次满足条件时弹出免费体验弹窗
                                if (isTYSX.equals("2")) {
                                    if (isDialog.equals("1")) {
                                        if (mFlashSignaTasteDialog == null) {
                                            mFlashSignaTasteDialog = new FlashSignalFreeDialog(
                                                    context, R.style.CustomProgressDialog, dialogHandler);
                                        }
                                        mFlashSignaTasteDialog.show();
                                        mFlashSignaTasteDialog.setCancelable(false);
                                        mFlashSignaTasteDialog.setCanceledOnTouchOutside(false);
                                        isDialog = "0";
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //viewppager的点击事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    int pos = msg.arg1;
                    // 跳转界面
                    Intent intent = new Intent(context, FlashSignalGuideVPActivity.class);
                    intent.putExtra("position", pos);
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Results from the trial dialog: 0 means the user didn't agree and gets a toast, 1 accepts the
     * trial, 2 just closes the dialog.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(context, "同意用户服务协议才可体验", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                // On acceptance the group layout is shown, the dialog is closed and the trial
                // request is sent, with its reply going to handler_agree_tysx.
                ll_group.setVisibility(View.VISIBLE);
                Rl_top.setVisibility(View.VISIBLE);
                ll_shape.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
                //免费开通闪信功能
                mFlashSignaTasteDialog.dismiss();
                netManager.AGREE_TYSX(userInfo.getUserId(), handler_agree_tysx);
            } else if (msg.what == 2) {
                mFlashSignaTasteDialog.dismiss();
            }
        }
    };

    /**
     * Receives the reply to the trial request; nothing on screen is changed by it.
     */
    private Handler handler_agree_tysx = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Result obj = (Result) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every message stops the 3-second carousel chain so it can't advance a destroyed
        // pager. The activity is then removed from the app-wide activity list.
        isDialog = "1";
        mHandler.removeCallbacksAndMessages(null);
        APP.getInstance().removeActivity(this);
    }

}
