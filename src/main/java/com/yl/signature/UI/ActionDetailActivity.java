/*
 * Shows the details of one activity entry: its title, a banner, an optional app block with name,
 * description and logo, the content, audience, date range and a button whose label and action
 * depend on status. The entry (ab) comes either as a serialized bean in the launching intent or,
 * when an "id" extra is present, from a background POST whose JSON reply fills the same views in
 * onPostExecute. Banner and logo images are fetched through MyDownFile, and its callback picks the
 * target view by the type number passed with each download (0 banner, 1 logo). The join button
 * leads by status and jump type to a web page, an Activity loaded by class name, or a notice
 * dialog.
 */
package com.yl.signature.UI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.ActionBean;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.myviews.MyTextView;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionDetailActivity extends BaseActivity {
    private LinearLayout llall;
    public LinearLayout allshow;
    private TextView head_name;
    private TextView join_now;
    private TextView tv_ok;
    private TextView common_tishi;
    private View reNameView;
    private Dialog dog;
    private TextView down_btn1;
    private TextView tv_image;
    private TextView app_desc;
    private TextView app_icon;
    private TextView app_name;
    private LinearLayout all_app;
    private MyTextView action_content;
    private AlwaysMarqueeTextView hd_common_typename;
    private TextView action_obj;
    private TextView action_time;
    private FrameLayout acdetail_banner;
    private LinearLayout main_header_back;
    private MyDownFile myDownFile;
    /**
     * Message codes for handler; DOWN_USER_PIC_SUCCESS carries in arg1 which image to load, 1 for
     * the app logo and anything else for the banner.
     */
    public static final int DOWN_USER_PIC_SUCCESS = 1;
    /**
     * CONN_ERROR and CONN_TIMEOUT are sent by DownDetailAction when the POST reply is "0" or "1"
     * respectively.
     */
    public static final int CONN_ERROR = 2;
    public static final int CONN_TIMEOUT = 3;

    /**
     * Activity id from the intent; when non-empty, the entry is loaded over the network instead of
     * read from the intent bundle.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_detail);
        // The downloader must exist before initViewData or the task's onPostExecute call downFile,
        // so it is created first.
        this.myDownFile = new MyDownFile(myDownFileCallback);
        // initData runs before initViewData so that ab is already set on the bundle path; on the
        // id path ab is still null here, initViewData does nothing, and onPostExecute fills the
        // views later.
        this.initData();
        this.initView();
        this.initViewData();
        this.initEvent();

    }

    /**
     * Entry shared by the download callback, handler, click handling and the loading task; null
     * until it is read from the intent or parsed from the server reply.
     */
    ActionBean ab;
    private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {

        @Override
        public void updateUI(String filaName, int typeNum, String fileUrl) {
            // typeNum echoes the second argument given to downFile: 0 for the banner, 1 for the
            // app logo.
            switch (typeNum) {
                case 0:
                    Bitmap bitmap = null;
                    // With external storage mounted the image is decoded from the local file named
                    // after the URL; otherwise it is looked up in the in-memory cache keyed by the
                    // URL.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String name = ContentData.getFileName(fileUrl);
                        bitmap = BitmapFactory.decodeFile(name);
                        ContentData.bmpIsNullDel(bitmap, name);
                    } else {
                        if (ContentData.superIndexImageCache != null
                                && ContentData.superIndexImageCache.size() > 0
                                && ContentData.superIndexImageCache
                                .containsKey(fileUrl)) {
                            bitmap = ContentData.getIamgeCache(fileUrl);
                        }
                    }
                    // Any status other than 1 (running) gets a grayscale copy; a missing bitmap
                    // falls back to the banner placeholder.
                    if (bitmap != null) {
                        // Activities that are not running get a grayscale banner
                        if (ActionDetailActivity.this.ab.getStatus() != 1) {
                            Bitmap bb = ContentData.bitmap2Gray(bitmap);
                            ActionDetailActivity.this.tv_image.setBackgroundDrawable(new BitmapDrawable(bb));
                        } else {
                            ActionDetailActivity.this.tv_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    } else {
                        ActionDetailActivity.this.tv_image.setBackgroundResource(R.drawable.no_photo290);
                    }
                    break;
                case 1:
                    Bitmap icon = null;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String name = ContentData.getFileName(fileUrl);
                        icon = BitmapFactory.decodeFile(name);
                    } else {
                        if (ContentData.superIndexImageCache != null
                                && ContentData.superIndexImageCache.size() > 0
                                && ContentData.superIndexImageCache
                                .containsKey(fileUrl)) {
                            // The cached entry's get() can yield null, in which case the logo
                            // placeholder below is used.
                            icon = ContentData.superIndexImageCache.get(fileUrl)
                                    .get();
                        }
                    }
                    if (icon != null) {
                        ActionDetailActivity.this.app_icon.setBackgroundDrawable(new BitmapDrawable(icon));
                    } else {
                        ActionDetailActivity.this.app_icon.setBackgroundResource(R.drawable.no_photo);
                    }

                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_header_back:
                this.finish();
                break;
            case R.id.down_btn1:
                // The download link is only opened when non-empty; ACTION_VIEW hands the URI to
                // whatever the system resolves for it.
                if (this.ab != null && !StringUtil.isEmpty(this.ab.getAppdownloadfile())) {
                    Intent it2 = new Intent(Intent.ACTION_VIEW, Uri.parse(this.ab
                            .getAppdownloadfile()));
                    startActivity(it2);
                }
                break;
            case R.id.join_now:
                // The try covers a class name that cannot be loaded and a parameter string that is
                // not valid JSON; either is printed and no screen is started.
                try {
                    // Only status 1 navigates; status 2 and 0 show a notice, and any other value
                    // does nothing.
                    if (this.ab.getStatus() == 1) {
                        // Jump type is a nullable Integer: null means no navigation, 1 opens the
                        // link in WebShowActivity, 0 starts a class by name.
                        if (this.ab.getJumptype() != null) {
                            if (this.ab.getJumptype() == 1) {
                                if (!StringUtil.isEmpty(this.ab.getLink())) {
                                    Intent it = new Intent(this,
                                            WebShowActivity.class);
                                    it.putExtra("urlWeb", this.ab.getLink());
                                    it.putExtra("nameWeb", this.ab.getTitle());
                                    this.startActivity(it);
                                }
                            } else if (this.ab.getJumptype() == 0) {
                                if (!StringUtil.isEmpty(this
                                        .ab.getPackagename())) {
                                    // The package name field holds a fully qualified class name
                                    // loaded by reflection, so it must name an Activity this app
                                    // can start.
                                    Class clazz = Class.forName(this.ab
                                            .getPackagename());
                                    Intent it2 = new Intent(this, clazz);
                                    if (!StringUtil.isEmpty(
                                                    this.ab.getParameter())) {
                                        // 添加拓展参数
                                        JSONObject ja = new JSONObject(this.ab.getParameter());
                                        // Each key of the parameter JSON becomes a string extra,
                                        // e.g. {"tab":"2"} gives the extra "tab" with value "2".
                                        Map<String, String> pa = ContentData
                                                .bilderMapByJSONObject(ja);
                                        for (Object key : pa.entrySet()) {
                                            Map.Entry ety = (Map.Entry) key;
                                            it2.putExtra(ety.getKey().toString(),ety.getValue().toString());
                                        }
                                    }
                                    this.startActivity(it2);
                                }
                            }
                        }
                    } else if (this.ab.getStatus() == 2) {
                        // Shows an "already ended" notice for status 2 and a "not yet started"
                        // notice for status 0.
                        dialogTishi("该活动已经结束！", "提示");
                    } else if (this.ab.getStatus() == 0) {
                        dialogTishi("该活动还未开始！", "提示");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * The dialog and its views are inflated once on the first call and reused; each call only
     * replaces the message and title text before showing it.
     */
    public void dialogTishi(String TishiMessage, String tishi1) {
        if (dog == null) {
            dog = new Dialog(this, R.style.dialog2);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            reNameView = inflater.inflate(R.layout.dialog_textsignone, null);
            head_name = (TextView) reNameView.findViewById(R.id.head_name);
            tv_ok = (TextView) reNameView.findViewById(R.id.tv_ok);
            common_tishi = (TextView) reNameView
                    .findViewById(R.id.common_tishi);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dog.addContentView(reNameView, params);
        }
        common_tishi.setText(TishiMessage);
        head_name.setText(tishi1);
        dog.show();
        // The OK listener is set again on every call, replacing the previous one; it just
        // dismisses the shared dialog.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionDetailActivity.this.dog != null) {
                    ActionDetailActivity.this.dog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-empty "id" starts DownDetailAction; otherwise the bean is read from the "action"
        // bundle under the "action" key.
        this.id = this.getIntent().getStringExtra("id");
        if (!StringUtil.isEmpty(this.id)) {
            new DownDetailAction(this.id).execute();
        } else {
            Bundle be = this.getIntent().getBundleExtra("action");
            this.ab = (ActionBean) be.getSerializable("action");
        }
    }

    @Override
    protected void initView() {
        this.allshow = (LinearLayout) this.findViewById(R.id.allshow);
        this.down_btn1 = (TextView) this.findViewById(R.id.down_btn1);
        this.join_now = (TextView) this.findViewById(R.id.join_now);
        this.all_app = (LinearLayout) this.findViewById(R.id.all_app);
        this.app_name = (TextView) this.findViewById(R.id.app_name);
        this.app_icon = (TextView) this.findViewById(R.id.app_icon);
        this.app_desc = (TextView) this.findViewById(R.id.app_desc);
        this.tv_image = (TextView) this.findViewById(R.id.tv_image);
        this.main_header_back = (LinearLayout) this.findViewById(R.id.main_header_back);
        this.hd_common_typename = (AlwaysMarqueeTextView) this.findViewById(R.id.hd_common_typename);
        this.action_obj = (TextView) this.findViewById(R.id.action_obj);
        this.action_time = (TextView) this.findViewById(R.id.action_time);
        this.action_content = (MyTextView) this.findViewById(R.id.action_content);
        this.llall = (LinearLayout) this.findViewById(R.id.llall);
        this.acdetail_banner = (FrameLayout) this.findViewById(R.id.acdetail_banner);
        // Banner keeps a 720x290 aspect ratio at full screen width
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 290
                / 720);
        this.acdetail_banner.setLayoutParams(params);
    }

    @Override
    protected void initViewData() {
        // Does nothing when ab is null, which is the case on the id path until the task finishes.
        if (this.ab != null) {
            this.hd_common_typename.setText(ab.getTitle());
            this.myDownFile.downFile(ab.getBanner(), 0, false);
            // The app block is shown only when the entry has an app id, and only then is the logo
            // downloaded with type 1.
            if (!StringUtil.isEmpty(this.ab.getAppid())) {
                this.all_app.setVisibility(View.VISIBLE);
                this.app_name.setText(this.ab.getAppname());
                this.app_desc.setText(this.ab.getAppcontent());
                all_app.setVisibility(View.VISIBLE);
                this.myDownFile.downFile(this.ab.getApplogo(), 1, false);
            } else {
                all_app.setVisibility(View.GONE);
            }
            // Jump type -1 hides the allshow container; a null jump type leaves it visible.
            if (ab.getJumptype() != null && ab.getJumptype().compareTo(-1) == 0) {
                allshow.setVisibility(View.GONE);
            }
            this.action_content.setText(this.ab.getContent());
            this.action_obj.setText(this.ab.getActiveobjects());
            // Each time keeps only the text before its last space, e.g. "day 10:00" becomes "day",
            // and the two parts are joined by the "to" character; a time without a space throws
            // here.
            this.action_time.setText(this.ab.getStarttime().substring(0, this.ab.getStarttime().lastIndexOf(" ")) + "至" + this.ab.getEndtime().substring(0, this.ab.getEndtime().lastIndexOf(" ")));
            // Button label follows status: 2 ended, 1 join now, 0 not yet started; other values
            // keep the layout's text.
            if (this.ab.getStatus() == 2) {// 已经结束
                this.join_now.setText("已经结束");
            } else if (this.ab.getStatus() == 1) {// 立即参与
                this.join_now.setText("立即参与");
            } else if (this.ab.getStatus() == 0) {
                this.join_now.setText("还未开始");
            }

        }
    }

    @Override
    protected void initEvent() {
        // All three views route to this activity's onClick, which switches on the view id.
        this.main_header_back.setOnClickListener(this);
        this.join_now.setOnClickListener(this);
        this.down_btn1.setOnClickListener(this);
    }

    /**
     * Created during construction on the main thread, so messages are handled there; only
     * DOWN_USER_PIC_SUCCESS is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_USER_PIC_SUCCESS:
                    // arg1 equal to 1 loads the app logo; every other value loads the banner.
                    int type = msg.arg1;
                    if (type == 1) {
                        Bitmap icon = null;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // The local path is BASE_USER_PICS plus the URL's last segment, e.g.
                            // ".../img/a.png" gives BASE_USER_PICS + "a.png".
                            String name = ContentData.BASE_USER_PICS+ ActionDetailActivity.this.ab.getApplogo().substring(ActionDetailActivity.this.ab.getApplogo().lastIndexOf("/") + 1);
                            icon = BitmapFactory.decodeFile(name);
                            ContentData.bmpIsNullDel(icon, name);

                        } else {
                            if (ContentData.superIndexImageCache != null&& ContentData.superIndexImageCache.size() > 0 && ContentData.superIndexImageCache.containsKey(ActionDetailActivity.this.ab.getApplogo())) {
                                icon = ContentData.superIndexImageCache.get(ActionDetailActivity.this.ab.getApplogo()).get();
                            }
                        }
                        if (icon != null) {
                            ActionDetailActivity.this.app_icon.setBackgroundDrawable(new BitmapDrawable(icon));
                        } else {
                            ActionDetailActivity.this.app_icon.setBackgroundResource(R.drawable.no_photo);
                        }
                    } else {
                        Bitmap bitmap = null;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // Same naming rule as the logo, applied to the banner URL.
                            String name = ContentData.BASE_USER_PICS+ ActionDetailActivity.this.ab.getBanner().substring(ActionDetailActivity.this.ab.getBanner().lastIndexOf("/")+ 1);
                            bitmap = BitmapFactory.decodeFile(name);
                            ContentData.bmpIsNullDel(bitmap, name);
                        } else {
                            if (ContentData.superIndexImageCache != null&& ContentData.superIndexImageCache.size() > 0&& ContentData.superIndexImageCache.containsKey(ActionDetailActivity.this.ab.getBanner())) {
                                bitmap = ContentData.superIndexImageCache.get(ActionDetailActivity.this.ab.getBanner()).get();
                            }
                        }

                        // Grayscale for non-running entries and the wide placeholder for a missing
                        // bitmap, matching the download callback's banner case.
                        if (bitmap != null) {
                            if (ActionDetailActivity.this.ab.getStatus() != 1) {
                                Bitmap bb = ContentData.bitmap2Gray(bitmap);
                                ActionDetailActivity.this.tv_image.setBackgroundDrawable(new BitmapDrawable(bb));
                            } else {
                                ActionDetailActivity.this.tv_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        } else {
                            ActionDetailActivity.this.tv_image.setBackgroundResource(R.drawable.no_photo290);
                        }


                    }
                    break;
            }
        }
    };

    /**
     * Loads one entry by id; doInBackground posts it and onPostExecute parses the reply and fills
     * the views.
     */
    class DownDetailAction extends AsyncTask<String, String, String> {
        String id;

        public DownDetailAction(String id) {
            this.id = id;
        }

        protected String doInBackground(String... arg0) {
            // Stays empty if the request throws, so onPostExecute skips parsing and ab remains as
            // it was.
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", this.id);
                String str = HttpConnect.MyPost("http://www.activity.example/iShow/api/v4/activity/getActivityById", map);
                // The POST helper reports timeout as "1" and connection error as "0"; either posts
                // a code to handler and returns null.
                if ("1".equals(str)) {
                    handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
                    return null;
                } else if ("0".equals(str)) {
                    handler.sendMessage(handler.obtainMessage(CONN_ERROR));
                    return null;
                } else {
                    result = str;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                if (!StringUtil.isEmpty(str)) {
                    JSONObject json = new JSONObject(str);
                    // Only the first element of the "dataList" array is used; an empty array
                    // throws and is swallowed below.
                    ab = ActionBean.buildJson(json.getJSONArray("dataList").getJSONObject(0));
                }
                // From here the views are filled the same way as in initViewData; any exception,
                // such as a time without a space, stops filling silently and leaves the rest of
                // the screen unset.
                if (ab != null) {
                    hd_common_typename.setText(ab.getTitle());
                    myDownFile.downFile(ab.getBanner(), 0, false);
                    if (!StringUtil.isEmpty(ab.getAppid())) {
                        all_app.setVisibility(View.VISIBLE);
                        app_name.setText(ab.getAppname());
                        app_desc.setText(ab.getAppcontent());
                        all_app.setVisibility(View.VISIBLE);
                        myDownFile.downFile(ab.getApplogo(), 1, false);
                    } else {
                        all_app.setVisibility(View.GONE);
                    }
                    if (ab.getJumptype() != null&& ab.getJumptype().compareTo(-1) == 0) {
                        allshow.setVisibility(View.GONE);
                    }
                    action_content.setText(ab.getContent());
                    action_obj.setText(ab.getActiveobjects());
                    action_time.setText(ab.getStarttime().substring(0, ab.getStarttime().lastIndexOf(" ")) + "至" + ab.getEndtime().substring(0, ab.getEndtime().lastIndexOf(" ")));
                    if (ab.getStatus() == 2) {// 已经结束
                        join_now.setText("已经结束");
                    } else if (ab.getStatus() == 1) {// 立即参与
                        join_now.setText("立即参与");
                    } else if (ab.getStatus() == 0) {
                        join_now.setText("还未开始");
                    }
                }

            } catch (Exception ex) {
            }
        }

    }

}
