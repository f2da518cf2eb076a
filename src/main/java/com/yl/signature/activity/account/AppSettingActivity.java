/*
 * Settings screen that opens the account, call, one-key-call and message sub-screens, shows the
 * user's default calling mode, and clears cached files. The mode is stored in SharePreferenceUtil
 * under the user id plus "MORENHUJIAOFANGSHI". initHujiao reads it into the label, and the handler
 * writes a new value before calling initHujiao again. The cache dialog shows the size of three
 * folders and deletes the files in the checked ones on a worker thread, then posts a toast back to
 * the UI thread. onCreate must load user before initView runs, because initHujiao and the handler
 * both build the preference key from user's id.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.ChooseCallModeDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.FileUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;

/**
 * Class:用途说明	设置
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private DBService dbService;
    private SharePreferenceUtil sharePreference;
    /**
     * Loaded once in onCreate from DBService. It supplies the user id for the call-mode preference
     * key and the phone number passed to AccountSecurityActivity.
     */
    private UserInfo user;
    private NetManager netManager = null;
    private Button btn_account_security, btn_call, btn_message, btn_cleancache, btn_onekeycall;
    private RelativeLayout rl_hujiaofangshi;
    /**
     * Holds the video-cache confirmation dialog, so that its own "clear" listener can dismiss it
     * before closing ClearDialog.
     */
    private Dialog clear_dialog;
    private TextView tv_current_fangshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        context = this;
        sharePreference = new SharePreferenceUtil(context);
        dbService = DBService.getInstance(context);
        netManager = NetManager.getInstance();
        // Read before initTitle and initAll, so that anything reaching initHujiao during setup
        // already has a user id for the preference key.
        user = dbService.selectUserInfo();
        initTitle("系统设置");
        initAll();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        btn_account_security = (Button) findViewById(R.id.btn_account_security);
        btn_account_security.setOnClickListener(this);
        btn_call = (Button) findViewById(R.id.btn_call);
        btn_call.setOnClickListener(this);
        btn_message = (Button) findViewById(R.id.btn_message);
        btn_message.setOnClickListener(this);
        btn_cleancache = (Button) findViewById(R.id.btn_cleancache);
        btn_cleancache.setOnClickListener(this);
        btn_onekeycall = (Button) findViewById(R.id.btn_onekeycall);
        btn_onekeycall.setOnClickListener(this);
        rl_hujiaofangshi = (RelativeLayout) findViewById(R.id.rl_hujiaofangshi);
        rl_hujiaofangshi.setOnClickListener(this);
        tv_current_fangshi = (TextView) findViewById(R.id.tv_current_fangshi);

        // Fills the call-mode label once the TextView has been found. Calling it earlier would hit
        // a null view.
        initHujiao();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_account_security:
                Intent intent = new Intent(context, AccountSecurityActivity.class);
                // AccountSecurityActivity receives the stored phone number under the extra key
                // "phone".
                intent.putExtra("phone", user.getPhoneNumber());
                startActivity(intent);
                break;
            case R.id.btn_call:
                Intent intent1 = new Intent(context, CallSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_onekeycall:
                Intent intent2 = new Intent(this, OneKeyCallActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_message:
                Intent intent3 = new Intent(this, MessageToRemindActivity.class);
                startActivity(intent3);
                break;
            //清除缓存
            case R.id.btn_cleancache:
                // A new ClearDialog is built on every tap, so the folder sizes and checkbox states
                // are read fresh each time it opens.
                final ClearDialog progressDialog = new ClearDialog(context, R.style.CustomProgressDialog);
                progressDialog.show();
                break;
            case R.id.rl_hujiaofangshi:
                // The dialog gets the handler, preferences and user. A message with what 0, 1 or 2
                // arriving at handler stores that mode and refreshes the label.
                ChooseCallModeDialog chooseCallModeDialog = new ChooseCallModeDialog(context, R.style.CustomProgressDialog, handler, sharePreference, user);
                chooseCallModeDialog.show();
                break;
        }
    }

    /**
     * Maps the stored mode string to its display text by position: HUJIAOFANGSHI[i] pairs with
     * tonghuaString[i].
     */
    private void initHujiao() {
        String hujiaofangshi = sharePreference.getString(user.getUserId() + "MORENHUJIAOFANGSHI", null);
        // With no stored value (null or empty), mode 0 is written to preferences. Later visits
        // then find a value, and the label shows "总是询问".
        if (TextUtils.isEmpty(hujiaofangshi)) {
            sharePreference.putString(user.getUserId() + "MORENHUJIAOFANGSHI", Constants.Constant.HUJIAOFANGSHI[0]);
            tv_current_fangshi.setText(tonghuaString[0]);
        } else {
            // A stored value matching none of the three constants falls back to label 0 but leaves
            // the stored string unchanged.
            if (hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[0])) {
                tv_current_fangshi.setText(tonghuaString[0]);
            } else if (hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[1])) {
                tv_current_fangshi.setText(tonghuaString[1]);
            } else if (hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[2])) {
                tv_current_fangshi.setText(tonghuaString[2]);
            } else
                tv_current_fangshi.setText(tonghuaString[0]);

        }
    }

    /**
     * Dialog listing three cache folders (title images, colour-ring videos, voice) with their
     * current sizes and a checkbox for each. Confirming deletes the files of the checked folders.
     */
    class ClearDialog extends Dialog {
        private File file_icon = null;
        private CheckBox cbx_img, cbx_video, cbx_voice;
        private File file_voice = null;
        private File file_video = null;
        private TextView tv_img, tv_video, tv_voice;
        private Context context;

        public ClearDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 设置Content前设定
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_clear_dialog);
            // The window is given full height and 80% of screen width. For example, with
            // widthPixels = 1080, the width is (int)(1080 * 0.8) = 864. It is centred with the
            // background dimmed to 0.5.
            ViewGroup.LayoutParams params = getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels * 0.8);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);

            // These File objects are captured here and used later by clearChecked's worker thread.
            // They point at the same paths whose sizes are shown below.
            file_icon = new File(Constants.FolderConstants.TITLE_FOLDER);
            file_voice = new File(Constants.FolderConstants.VOICE_PATH);
            file_video = new File(Constants.FolderConstants.COLOR_RING_FOLDER);

            cbx_img = (CheckBox) findViewById(R.id.cbx_img);
            cbx_video = (CheckBox) findViewById(R.id.cbx_video);
            cbx_voice = (CheckBox) findViewById(R.id.cbx_voice);
            tv_img = (TextView) findViewById(R.id.tv_img);
            tv_video = (TextView) findViewById(R.id.tv_video);
            tv_voice = (TextView) findViewById(R.id.tv_voice);

            // Sizes are computed on the UI thread when the dialog is created. They are not
            // refreshed after a clear, since the dialog is dismissed first.
            tv_img.setText(FileUtils.getAutoFileOrFilesSize(Constants.FolderConstants.TITLE_FOLDER) + "");
            tv_video.setText(FileUtils.getAutoFileOrFilesSize(Constants.FolderConstants.COLOR_RING_FOLDER) + "");
            tv_voice.setText(FileUtils.getAutoFileOrFilesSize(Constants.FolderConstants.VOICE_PATH) + "");


            // Each checkbox swaps its own background between the unchecked and checked drawables.
            // The listener reads isChecked() instead of the b argument, and both carry the same
            // state.
            cbx_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (false == cbx_img.isChecked()) {
                        cbx_img.setBackgroundResource(R.drawable.icon_chk);
                    } else {
                        cbx_img.setBackgroundResource(R.drawable.icon_chked);
                    }
                }
            });

            cbx_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (false == cbx_video.isChecked()) {
                        cbx_video.setBackgroundResource(R.drawable.icon_chk);
                    } else {
                        cbx_video.setBackgroundResource(R.drawable.icon_chked);
                    }
                }
            });

            cbx_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (false == cbx_voice.isChecked()) {
                        cbx_voice.setBackgroundResource(R.drawable.icon_chk);
                    } else {
                        cbx_voice.setBackgroundResource(R.drawable.icon_chked);
                    }
                }
            });
            Button btn_ok = (Button) findViewById(R.id.alert_dialog_sure);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the video folder gets an extra confirmation, because those files back
                    // the animated colour ring. Image and voice clears go straight to deletion.
                    if (cbx_video.isChecked()) {
                        clear_dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "清除缓存", "若清理缓存视频，会影响动感彩铃的正常播放，是否继续？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both dialogs are closed and the progress indicator is shown
                                // before clearChecked runs. The worker thread's UI callback later
                                // closes that indicator.
                                clear_dialog.dismiss();
                                ClearDialog.this.dismiss();
                                GeneralDialogView.showProgress(context, "清理中......");
                                clearChecked();
                            }
                        }, "取消", "清理");
                    } else {
                        // This path also runs when no box is checked. The progress is then shown
                        // and closed, and the success toast appears with nothing deleted.
                        ClearDialog.this.dismiss();
                        GeneralDialogView.showProgress(context, "清理中......");
                        clearChecked();
                    }
                }
            });

            Button btn_cancel = (Button) findViewById(R.id.alert_dialog_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClearDialog.this.dismiss();
                }
            });
        }

        /**
         * The three checkbox states are copied into final locals on the UI thread. The worker
         * thread then never touches the views, and its result does not depend on later clicks.
         */
        private void clearChecked() {
            final boolean img = cbx_img.isChecked();
            final boolean video = cbx_video.isChecked();
            final boolean voice = cbx_voice.isChecked();
            // Deletions run one after another on this single thread, because
            // deleteFilesByDirectory calls run() inline. All three finish before the toast is
            // posted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (img) {
                        deleteFilesByDirectory("img", file_icon);
                    }
                    if (video) {
                        deleteFilesByDirectory("video", file_video);
                    }
                    if (voice) {
                        deleteFilesByDirectory("voice", file_voice);
                    }
                    // Toast and closeProgress touch UI, so they are posted back to the activity's
                    // main thread.
                    AppSettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
                            GeneralDialogView.closeProgress();
                        }
                    });
                }
            }).start();
        }
    }

    // 在调用方的后台线程中删除目录下的文件
    private void deleteFilesByDirectory(final String type, final File file) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The type string selects a branch, but every branch does the same thing to the
                // given folder. A type other than "img", "voice" or "video" deletes nothing.
                if (type.equals("img")) {
                    if (file != null && file.exists()) {
                        if (file.isDirectory()) {
                            // Only the direct children are deleted. File.delete returns false for
                            // a non-empty subdirectory, and that result is ignored, so such
                            // folders and their contents stay.
                            File[] list = file.listFiles();
                            for (int i = 0; i < list.length; i++) {
                                list[i].delete();
                            }
                        }
                    }
                }
                if (type.equals("voice")) {
                    if (file != null && file.exists()) {
                        if (file.isDirectory()) {
                            File[] list = file.listFiles();
                            for (int i = 0; i < list.length; i++) {
                                list[i].delete();
                            }
                        }
                    }
                }
                if (type.equals("video")) {
                    if (file != null && file.exists()) {
                        if (file.isDirectory()) {
                            File[] list = file.listFiles();
                            for (int i = 0; i < list.length; i++) {
                                list[i].delete();
                            }
                        }
                    }
                }
            }
        });
        // run() executes the Runnable on the calling thread, so this method returns only after the
        // deletion loop ends.
        thread.run();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Display labels for the three call modes, indexed in step with
     * Constants.Constant.HUJIAOFANGSHI. Field initialisers run at construction, before onCreate,
     * so the array is ready when initHujiao first runs.
     */
    String[] tonghuaString = {"总是询问", "只使用免费电话拨打", "只使用普通电话拨打"};
    /**
     * Created on the main thread as an activity field, so handleMessage runs on the UI thread and
     * can update tv_current_fangshi directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    sharePreference.putString(user.getUserId() + "MORENHUJIAOFANGSHI", Constants.Constant.HUJIAOFANGSHI[0]);
                    break;
                case 1:
                    sharePreference.putString(user.getUserId() + "MORENHUJIAOFANGSHI", Constants.Constant.HUJIAOFANGSHI[1]);
                    break;
                case 2:
                    sharePreference.putString(user.getUserId() + "MORENHUJIAOFANGSHI", Constants.Constant.HUJIAOFANGSHI[2]);
                    break;
            }
            // Runs for every message, including a what outside 0 to 2 that stored nothing. In that
            // case the label simply shows the mode already saved.
            initHujiao();

        }
    };
}
