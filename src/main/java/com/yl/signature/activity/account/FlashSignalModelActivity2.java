/*
 * Shows a user's flash-signal templates from the server in two lists, user-defined and system, and
 * lets the user delete user-defined ones or set or clear a template for one target chosen by flag.
 * For a group, the choice is written through GroupUtils and mirrored in groupInfo; for the other
 * two targets it is saved in SharePreferenceUtil under the user id plus "-1" or "-2", as
 * "id%content". onCreate reads the intent, initView wires the list listeners, and initData shows
 * progress and starts the query that handler_query turns into lists and adapters. A long press
 * confirms, then calls deleteAt, and handler_delete clears every stored setting that used the
 * removed id. A tap opens SettingDialog, which picks set or clear from the stored state.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.FlashSinalSystemSetAdapter;
import com.yl.signature.adapter.FlashSinalUserdefinedAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.FlashSignal;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户 - 闪信模板列表的Activity(群)
 */
public class FlashSignalModelActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself; handlers and listeners use it for toasts, dialogs and utility
     * calls. SettingDialog declares its own context field, which hides this one inside the dialog.
     */
    private Context context = null;
    private GroupUtils mGroupUtils = null;
    private SharePreferenceUtil mSPU = null;
    private UserInfo userInfo = null;
    /**
     * Only filled when flag is 0; initData reloads it from the local store, and SettingDialog
     * changes its flash signal id and content in memory.
     */
    private Group groupInfo;
    private DBService dbService = null;
    private NetManager netManager = null;
    /**
     * Position in list_user of the template being deleted, saved by deleteAt and read by
     * handler_delete to clean up and remove that same row.
     */
    private int index = 0;
    /**
     * True while a delete request is in flight; cleared when handler_delete receives its reply.
     */
    private boolean deleting = false;

    private TextView mTvTitle;
    private LinearLayout ll_app_back;
    private LinearLayout ll_add_flashsignal;

    private NoScrollListview lv_userdefined_model;
    /**
     * Rebuilt on each successful query whose userList is non-empty; stays null until such a reply
     * arrives.
     */
    private List<FlashSignal> list_user;
    private FlashSinalUserdefinedAdapter adapter_user;

    private NoScrollListview lv_systemsetting;
    private List<FlashSignal> list_system;
    private FlashSinalSystemSetAdapter adapter_system;

    /**
     * Read once in onCreate from the "flag" extra; 0 stores the choice on the group, 1 and 2 store
     * it in preferences under the "-1" and "-2" keys.
     */
    private int flag = 0; // 0-群闪信， 1-标签组闪信， 2-未分组闪信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_flashsignal_model2);
        this.context = this;
        mGroupUtils = new GroupUtils(context);
        mSPU = new SharePreferenceUtil(context);
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        userInfo = dbService.selectUserInfo();
        // Missing extra falls back to 0, the group case.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            // The group passed in only matters for flag 0; for 1 and 2 groupInfo stays null and is
            // passed as null to the adapters.
            groupInfo = (Group) getIntent().getSerializableExtra("group_info");
        }

        // Views and listeners must exist before initData, because the query reply writes straight
        // into the list views.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(this);

        ll_add_flashsignal = (LinearLayout) findViewById(R.id.ll_add_flashsignal);
        ll_add_flashsignal.setOnClickListener(this);

        lv_userdefined_model = (NoScrollListview) findViewById(R.id.lv_userdefined_model);
        lv_userdefined_model.setSelector(R.color.transparent);
        lv_systemsetting = (NoScrollListview) findViewById(R.id.lv_systemsetting);
        lv_systemsetting.setSelector(R.color.transparent);

        // 自定义模板列表项长按点击事件（删除自定义模板）
        lv_userdefined_model.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The check only picks which confirmation text to show; both branches delete
                // through deleteAt with the same position when confirmed.
                if (mGroupUtils.flashIsUsed(context, userInfo, list_user.get(position).getId())) {
                    // 正在使用
                    dialog = GeneralDialogView.showAlertDialogTwoListener(FlashSignalModelActivity2.this.context, "\u6e29\u99a8\u63d0\u793a", "\u95ea\u4fe1\u6a21\u677f\u6b63\u5728\u4f7f\u7528\uff0c\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // position is final so this listener can pass it after the long press
                            // has returned.
                            deleteAt(position);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, "\u53d6\u6d88", "\u5220\u9664");
                } else {
                    // 未使用, 删除当前模板
                    dialog = GeneralDialogView.showAlertDialogTwoListener(FlashSignalModelActivity2.this.context, "\u6e29\u99a8\u63d0\u793a", "\u662f\u5426\u5220\u9664\u5f53\u524d\u95ea\u4fe1\u6a21\u677f\uff1f", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteAt(position);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, "\u53d6\u6d88", "\u5220\u9664");
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open SettingDialog for the same touch.
                return true;
            }
        });

        // 自定义模板列表项点击事件（设置闪信模板）
        lv_userdefined_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlashSignal bean = list_user.get(position);
                // A fresh dialog is built for each tap with the tapped bean; this local variable
                // hides the activity's dialog field.
                SettingDialog dialog = new SettingDialog(context, bean, R.style.CustomProgressDialogLoginSend);
                dialog.show();
            }
        });

        // 系统默认模板列表项点击事件（设置闪信模板）
        lv_systemsetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlashSignal bean = list_system.get(position);
                SettingDialog dialog = new SettingDialog(context, bean, R.style.CustomProgressDialogLoginSend);
                dialog.show();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        if (flag == 0) {
            if (groupInfo != null) {
                // Reloads the group from the local store so its saved flash signal id reflects
                // settings written since the intent was built, for example after returning from
                // the add screen.
                groupInfo = mGroupUtils.getGroupInfoById(groupInfo);
            }
        }
        // The progress shown here is closed by handler_query on any reply, success or failure.
        GeneralDialogView.showProgress(context, "\u52a0\u8f7d\u4e2d...");
        netManager.doQueryFlashSignal(userInfo.getUserId(), handler_query);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_back:
                finish();
                break;

            case R.id.ll_add_flashsignal:
                // 添加闪信模板
                String groupId = "";
                // flag is compared as text, and "" + flag is never empty, so the choice rests on
                // its value. For example, flag 2 gives "2", which maps to groupId "-1". Flag 1
                // sends an empty id, and flag 0 sends the id of groupInfo.
                if (TextUtils.isEmpty("" + flag) || "1".equals("" + flag)) {
                    groupId = "";
                } else if ("2".equals("" + flag)) {
                    groupId = "-1";
                } else if ("0".equals("" + flag)) {
                    groupId = groupInfo.getGroupId();
                }
                Intent intent = new Intent(this, AddFlashSignalModelActivity.class);
                intent.putExtra("groupId", groupId);
                // The add screen is started with request code 1001; onActivityResult checks the
                // result code, not this request code.
                startActivityForResult(intent, 1001);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A reload happens only when the add screen returns result code 1001 with isAddRefresh
        // true; the whole list is then queried again through initData.
        if (resultCode == 1001) {
            if (intent != null) {
                if (intent.getBooleanExtra("isAddRefresh", false)) {
                    initData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Allows only one delete at a time. The flag is set before the request and cleared by
     * handler_delete on any reply, so taps in between are ignored.
     */
    private void deleteAt(int position) {
        if (deleting) {
            return;
        }
        deleting = true;
        // index must be saved before the request, because the reply handler has no other way to
        // know which row was deleted.
        index = position;
        netManager.doDeleteFlashSignal(userInfo.getUserId(), list_user.get(position).getId(), handler_delete);
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * which is where the list views can be touched. msg.what 0 carries a Result in msg.obj, and 1,
     * 2 and 3 only show failure toasts, with 2 using its own text.
     */
    public Handler handler_query = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GeneralDialogView.closeProgress();

            // When the device reports no network, every reply, even a successful one, only shows a
            // toast and leaves the lists untouched.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        Result res = (Result) msg.obj;
                        if (res != null) {
                            // A success reply has code "200", and its data is a JSON object
                            // holding the arrays userList and sysList. Each element is mapped with
                            // optString, so a missing field becomes an empty string rather than an
                            // error.
                            if (res.getCode().equals("200")) {
                                String data = res.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONArray jarr_user = jsonObject.getJSONArray("userList");
                                    // An empty userList only hides the list view; list_user and
                                    // adapter_user are not replaced in that case.
                                    if (jarr_user.length() > 0) {
                                        lv_userdefined_model.setVisibility(View.VISIBLE);
                                        list_user = new ArrayList<>();
                                        for (int i = 0; i < jarr_user.length(); i++) {
                                            FlashSignal bean = new FlashSignal();
                                            JSONObject jobj_user = jarr_user.getJSONObject(i);
                                            bean.setId(jobj_user.optString("id"));
                                            bean.setName(jobj_user.optString("name"));
                                            bean.setContent(jobj_user.optString("content"));
                                            bean.setStatus(jobj_user.optString("status"));
                                            bean.setType(jobj_user.optString("type"));
                                            list_user.add(bean);
                                        }
                                        // The three checks pass flag on to the adapter so it can
                                        // mark the template in use for the matching target; only
                                        // values 0 to 2 create an adapter.
                                        if (flag == 0) {
                                            adapter_user = new FlashSinalUserdefinedAdapter(context, userInfo, list_user, groupInfo, 0);
                                        }
                                        if (flag == 1) {
                                            adapter_user = new FlashSinalUserdefinedAdapter(context, userInfo, list_user, groupInfo, 1);
                                        }
                                        if (flag == 2) {
                                            adapter_user = new FlashSinalUserdefinedAdapter(context, userInfo, list_user, groupInfo, 2);
                                        }
                                        lv_userdefined_model.setAdapter(adapter_user);
                                    } else {
                                        lv_userdefined_model.setVisibility(View.GONE);
                                    }

                                    // getJSONArray throws when sysList is absent; the catch below
                                    // then skips the system list, but the user list set above
                                    // stays shown.
                                    JSONArray jarr_sys = jsonObject.getJSONArray("sysList");
                                    if (jarr_sys.length() > 0) {
                                        lv_systemsetting.setVisibility(View.VISIBLE);
                                        list_system = new ArrayList<>();
                                        for (int i = 0; i < jarr_sys.length(); i++) {
                                            FlashSignal bean = new FlashSignal();
                                            JSONObject jobj_sys = jarr_sys.getJSONObject(i);
                                            bean.setId(jobj_sys.optString("id"));
                                            bean.setName(jobj_sys.optString("name"));
                                            bean.setContent(jobj_sys.optString("content"));
                                            bean.setStatus(jobj_sys.optString("status"));
                                            bean.setType(jobj_sys.optString("type"));
                                            list_system.add(bean);
                                        }
                                        if (flag == 0) {
                                            adapter_system = new FlashSinalSystemSetAdapter(context, userInfo, list_system, groupInfo, 0);
                                        }
                                        if (flag == 1) {
                                            adapter_system = new FlashSinalSystemSetAdapter(context, userInfo, list_system, groupInfo, 1);
                                        }
                                        if (flag == 2) {
                                            adapter_system = new FlashSinalSystemSetAdapter(context, userInfo, list_system, groupInfo, 2);
                                        }
                                        lv_systemsetting.setAdapter(adapter_system);
                                    } else {
                                        lv_systemsetting.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1:
                        Toast.makeText(context, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(context, "\u67e5\u8be2\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(context, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Also runs on the creating thread. deleting is cleared first, so any reply, whether success,
     * error or timeout, allows another delete.
     */
    public Handler handler_delete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GeneralDialogView.closeProgress();
            deleting = false;

            // The network check applies only to failure codes; a success reply with what 0 is
            // handled even if the network has since gone away.
            if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        Result res = (Result) msg.obj;
                        if (res != null) {
                            if (res.getCode().equals("200")) {

                                // 添加判断逻辑若删除的模板被群、标签组、未分组设置了，则删除成功时要清除掉
                                // 服务器删除成功后，要更新本地数据
                                mGroupUtils.deleteGroupFlashSignal(userInfo.getUserId(), list_user.get(index).getId());

                                // 删除后若被标签组设置了，要清除保存的数据
                                // 闪信模板id%闪信模板内容
                                String flashBiaoQianZu = mSPU.getString(userInfo.getUserId() + "-1", null);
                                // The stored value has the form "id%content", or is empty after a
                                // clear. Only the first piece is compared, so a "%" inside the
                                // content does not matter. For example, "12%hi" splits to "12",
                                // and deleting template 12 resets the key to "".
                                if (!TextUtils.isEmpty(flashBiaoQianZu)) {
                                    String[] str = flashBiaoQianZu.split("%");
                                    if (!TextUtils.isEmpty(str[0])) {
                                        if (str[0].equals(list_user.get(index).getId())) {
                                            mSPU.putString(userInfo.getUserId() + "-1", "");
                                        }
                                    }
                                }

                                // 删除后若被未分组设置了，要清除保存的数据
                                // 闪信模板id%闪信模板内容
                                String flashWeiFenZu = mSPU.getString(userInfo.getUserId() + "-2", null);
                                // Same parse and reset as above, for the "-2" key used when flag
                                // is 2.
                                if (!TextUtils.isEmpty(flashWeiFenZu)) {
                                    String[] str = flashWeiFenZu.split("%");
                                    if (!TextUtils.isEmpty(str[0])) {
                                        if (str[0].equals(list_user.get(index).getId())) {
                                            mSPU.putString(userInfo.getUserId() + "-2", "");
                                        }
                                    }
                                }
                                // The row is removed only after the cleanup steps, because they
                                // read list_user.get(index) to get the deleted id.
                                list_user.remove(index);
                                adapter_user.notifyDataSetChanged();
                                Toast.makeText(context, "\u5220\u9664\u6a21\u677f\u6210\u529f", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1:
                        Toast.makeText(context, "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(context, "\u5220\u9664\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(context, "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Holds the latest confirmation dialog from the long-press listener; its buttons dismiss
     * through this field, so it always refers to the most recent one.
     */
    Dialog dialog = null;

    /**
     * desc：设置闪信模板的自定义Dialog类
     */
    class SettingDialog extends Dialog implements View.OnClickListener {
        private Context context;
        private FlashSignal bean;
        private Button btn_cancel;
        private Button btn_setting;
        private TextView tv_content;
        /**
         * When true, the setting button applies this template to the target; when false, it clears
         * the target's current template. onCreate decides the value from the stored state.
         */
        private boolean isSetting = true;

        public SettingDialog(Context context, FlashSignal bean, int theme) {
            super(context, theme);
            this.context = context;
            this.bean = bean;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.layout_flashsignal_dialog);

            // The window's attributes are WindowManager.LayoutParams, so the cast is valid. The
            // dialog fills the screen, centred, with the background dimmed to 0.4.
            ViewGroup.LayoutParams params = this.getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.4f;
            this.getWindow().setAttributes(lp);

            tv_content = (TextView) findViewById(R.id.tv_content);
            btn_setting = (Button) findViewById(R.id.btn_setting);
            btn_setting.setOnClickListener(this);
            btn_cancel = (Button) findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(this);
            tv_content.setText("" + bean.getContent());

            // 标记判断使用
            if (flag == 0) {
                if (!TextUtils.isEmpty(groupInfo.getFlashSignalId()) && !TextUtils.isEmpty(groupInfo.getFlashSignalContent())) {
                    if (groupInfo.getFlashSignalId().equals(bean.getId())) {
                        btn_setting.setText("\u53d6\u6d88\u8bbe\u7f6e");
                        isSetting = false;
                    } else {
                        btn_setting.setText("\u8bbe\u7f6e");
                        isSetting = true;
                    }
                } else {
                    btn_setting.setText("\u8bbe\u7f6e");
                    isSetting = true;
                }
            }
            if (flag == 1) {
                // For a tag group, the "-1" preference is parsed as "id%content", and its first
                // piece is compared with this bean's id; a missing, empty or non-matching value
                // means set.
                String flash = mSPU.getString(userInfo.getUserId() + "-1", null);
                if (!TextUtils.isEmpty(flash)) {
                    String[] str = flash.split("%");
                    if (!TextUtils.isEmpty(str[0])) {
                        if (str[0].equals(bean.getId())) {
                            btn_setting.setText("\u53d6\u6d88\u8bbe\u7f6e");
                            isSetting = false;
                        } else {
                            btn_setting.setText("\u8bbe\u7f6e");
                            isSetting = true;
                        }
                    } else {
                        btn_setting.setText("\u8bbe\u7f6e");
                        isSetting = true;
                    }
                } else {
                    btn_setting.setText("\u8bbe\u7f6e");
                    isSetting = true;
                }
            }
            if (flag == 2) {
                // Same rule as the tag group case, reading the "-2" preference for ungrouped
                // contacts.
                String flash = mSPU.getString(userInfo.getUserId() + "-2", null);
                if (!TextUtils.isEmpty(flash)) {
                    String[] str = flash.split("%");
                    if (!TextUtils.isEmpty(str[0])) {
                        if (str[0].equals(bean.getId())) {
                            btn_setting.setText("\u53d6\u6d88\u8bbe\u7f6e");
                            isSetting = false;
                        } else {
                            btn_setting.setText("\u8bbe\u7f6e");
                            isSetting = true;
                        }
                    } else {
                        btn_setting.setText("\u8bbe\u7f6e");
                        isSetting = true;
                    }
                } else {
                    btn_setting.setText("\u8bbe\u7f6e");
                    isSetting = true;
                }
            }

            // 状态为0或2的模板不可设置
            if (bean.getStatus().equals("0") || bean.getStatus().equals("2")) {
                btn_setting.setBackgroundResource(R.drawable.btn_shape_dialog_sure2);
                btn_setting.setClickable(false);
                btn_setting.setTextColor(Color.parseColor("#818181"));
            } else {
                btn_setting.setClickable(true);
                btn_setting.setTextColor(Color.parseColor("#5c68ff"));
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;

                case R.id.btn_setting:
                    // 标记判断使用 （群）
                    if (flag == 0) {
                        if (bean != null) {
                            if (userInfo != null && groupInfo != null) {
                                if (isSetting) {
                                    // updateGroupFlashSignalInfo persists the choice and reports
                                    // success. groupInfo is updated in memory whatever b returns,
                                    // and the adapters are then redrawn only on success.
                                    boolean b = mGroupUtils.updateGroupFlashSignalInfo(userInfo.getUserId(), groupInfo.getGroupId(), bean.getId(), bean.getContent());
                                    groupInfo.setFlashSignalId(bean.getId());
                                    groupInfo.setFlashSignalContent(bean.getContent());
                                    if (b) {
                                        Toast.makeText(context, "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                        if (adapter_user != null) {
                                            adapter_user.notifyDataSetChanged();
                                        }
                                        if (adapter_system != null) {
                                            adapter_system.notifyDataSetChanged();
                                        }
                                        dismiss();
                                    } else {
                                        Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                        dismiss();
                                    }
                                } else if (!isSetting) {

                                    // Clearing stores empty id and content, which the check in
                                    // onCreate treats as unset, so the next dialog for any
                                    // template offers set again.
                                    boolean b = mGroupUtils.updateGroupFlashSignalInfo(userInfo.getUserId(), groupInfo.getGroupId(), "", "");
                                    groupInfo.setFlashSignalId("");
                                    groupInfo.setFlashSignalContent("");
                                    if (b) {
                                        Toast.makeText(context, "\u53d6\u6d88\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                        if (adapter_user != null) {
                                            adapter_user.notifyDataSetChanged();
                                        }
                                        if (adapter_system != null) {
                                            adapter_system.notifyDataSetChanged();
                                        }
                                        dismiss();
                                    } else {
                                        Toast.makeText(context, "\u53d6\u6d88\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                        dismiss();
                                    }
                                }
                            } else {
                                Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        } else {
                            Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    // 标记判断使用(标签组)
                    if (flag == 1) {
                        if (bean != null) {
                            if (userInfo != null) {
                                if (isSetting) {
                                    // Written in the "id%content" form that onCreate and
                                    // handler_delete split on "%". For example, id 7 with content
                                    // "hi" is stored as "7%hi".
                                    mSPU.putString(userInfo.getUserId() + "-1", bean.getId() + "%" + bean.getContent());
                                    Toast.makeText(context, "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                } else if (!isSetting) {
                                    // An empty string marks the tag group as having no template;
                                    // every reader checks TextUtils.isEmpty before splitting.
                                    mSPU.putString(userInfo.getUserId() + "-1", "");
                                    Toast.makeText(context, "\u53d6\u6d88\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                }
                                if (adapter_user != null) {
                                    adapter_user.notifyDataSetChanged();
                                }
                                if (adapter_system != null) {
                                    adapter_system.notifyDataSetChanged();
                                }
                                dismiss();
                            } else {
                                Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        } else {
                            Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    // 标记判断使用(未分组)
                    if (flag == 2) {
                        if (bean != null) {
                            if (userInfo != null) {
                                if (isSetting) {
                                    // Same format as the tag group case, under the "-2" key for
                                    // ungrouped contacts.
                                    mSPU.putString(userInfo.getUserId() + "-2", bean.getId() + "%" + bean.getContent());
                                    Toast.makeText(context, "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                } else if (!isSetting) {
                                    mSPU.putString(userInfo.getUserId() + "-2", "");
                                    Toast.makeText(context, "\u53d6\u6d88\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
                                }
                                if (adapter_user != null) {
                                    adapter_user.notifyDataSetChanged();
                                }
                                if (adapter_system != null) {
                                    adapter_system.notifyDataSetChanged();
                                }
                                dismiss();
                            } else {
                                Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        } else {
                            Toast.makeText(context, "\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                    // Runs after every branch, including a flag that matched none of the cases;
                    // calling dismiss on a dialog that is already dismissed has no effect.
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    }
}
