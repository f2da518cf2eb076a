/*
 * Shows the install tasks in TaskActivity.InstallListData as hand-built rows, one per task, and
 * moves each row's button through the download, install, launch and claim steps. Loading runs in
 * DownLoadTaskSub2: it fetches tasks over HTTP, appends entries through addDianYuew, and posts
 * message 1105 or 1107 to TaskActivity.myhandler. The handler installed by this activity then
 * calls init to inflate the rows. Row views are kept in views at the same index as their task, and
 * the handler, the logo callback and the click listener all depend on that index match. Download
 * progress arrives as messages keyed by the task id in obj, and the static isdownload map lets
 * onResume restore the look of rows whose download started here.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.AdType;
import com.telleren.DevInit;
import com.telleren.OnAddPointsListener;
import com.google.gson.Gson;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.InstallTask;
import com.yl.signature.service.DownInstallService;
import com.yl.signature.service.LaunchChangeService;
import com.yl.signature.utils.BitmapMyFacctory;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动任务
 */
public class TaskInstallListActivity extends BaseActivity {
    List<InstallTask> tasks = null;
    SharedPreferences share;
    private PackageManager pm;
    private int point = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int CONN_ERROR = 2;
    public static final int CONN_TIMEOUT = 3;
    /**
     * Static so that the static DownLoadTaskSub2 can hide it when a load returns nothing; it
     * refers to the view from the most recent onCreate.
     */
    private  static LinearLayout init_progressBar;
    private DisplayMetrics dm;
    /**
     * Maps a row index to 1 for each row whose download was started by a 下载 click. It is cleared
     * whenever a DownLoadTaskSub2 is constructed, and onResume reads it to redraw those rows as
     * downloading.
     */
    public static Map<Integer,Integer> isdownload=new HashMap<Integer, Integer>();
    private MyDownFile myDownFile=null;
    private LinearLayout lvlay;
    /**
     * Ratio of the screen width to a 480-pixel baseline; on a 720-pixel-wide screen it is 1.5.
     */
    private float scaleWidth;
    private float scaleHeight;
    /**
     * Reassigned for every row in init, so after a rebuild it holds the last row's holder; each
     * row also keeps its own holder as its tag.
     */
    ViewHolder holder = null;
    private LayoutInflater inflater;
    /**
     * Inflated rows, in the same order as TaskActivity.InstallListData. The handler and the logo
     * callback look rows up here by task index, so the list must be rebuilt whenever the task list
     * changes.
     */
    private List<View> views = null;
    /**
     * Downloads row logos and reports each finished file to down_apk_pic, together with the row
     * index that was passed in.
     */
    private MyDownFile downapkPic;
    /**
     * Each map in this static list becomes an extra task of ggType 1 in addDianYuew, read through
     * keys such as pack_name, name, number and icon.
     */
    private static ArrayList<HashMap<String, Object>> dianYueList = new ArrayList<HashMap<String, Object>>();
    private String userIntegral;
    /**
     * Static snapshot of the installed apps, taken in onCreate. The static addDianYuew and init
     * compare task package names against it, so it must be set before the first load finishes.
     */
    private static List<ApplicationInfo> listAppcations;
    /**
     * Read from preferences and sent with the task query, the download service intent, the detail
     * intent and the score update.
     */
    String userId, userPhone;
    private ProgressDialog pd;

    // 设置内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskinstall_lay);
        dm = new DisplayMetrics();
        // down_apk_pic is a field initializer, so it is already set when onCreate runs and the
        // downloader receives a live callback.
        downapkPic = new MyDownFile(down_apk_pic);
        // The new DisplayMetrics above is replaced at once by the resources' metrics; dm must be
        // set before init uses it to size rows.
        dm = getResources().getDisplayMetrics();
        scaleWidth = (float) dm.widthPixels / (float) 480;
        scaleHeight = (float) dm.heightPixels / (float) 800;
        pm = getPackageManager();
        // User id and phone come from this private preferences file; when a key is absent, an
        // empty string is used.
        share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
        userIntegral = getIntent().getStringExtra("userIntegral");
        userId = share.getString("sharedpersenid", "");
        userPhone = share.getString("sharedphonenum", "");
        lvlay = (LinearLayout) findViewById(R.id.lvlay);
        inflater = LayoutInflater.from(this);
        init_progressBar = (LinearLayout) findViewById(R.id.init_progressBar);
        // The spinner stays visible until the handler receives 1105 or 1107, or until an empty
        // load result hides it.
        init_progressBar.setVisibility(View.VISIBLE);
        pm = getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data. The
        // list is taken only here and in onCreate, so apps installed later are not seen until the
        // activity is created again.
        listAppcations = pm
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Installed before loadTaskData so that the load's result messages reach this activity;
        // onResume replaces it with a handler that behaves the same way.
        TaskActivity.myhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    // A message whose obj matches a task id is mapped to that row's index. A
                    // missing obj or an unknown id leaves count at -1 and sends the message to the
                    // list-wide cases. DownLoadTaskSub2 sends obj -1, so its messages land there
                    // unless some task has the id "-1".
                    int count = -1;
                    if (msg.obj != null) {
                        for (int p = 0; p < TaskActivity.InstallListData.size(); p++) {
                            if (TaskActivity.InstallListData.get(p).getId().equals(msg.obj.toString())) {
                                count = p;
                                break;
                            }
                        }
                    }
                    if (count != -1) {
                        switch (msg.what) {
                            // 1102 is a progress update with the percent in arg1: arg1 = 42 sets
                            // the bar to 42 and shows 42%. The button is relabelled 下载中, and the
                            // bar is revealed if hidden.
                            case 1102:
                                // Rows may not be built yet; this check keeps early updates from
                                // indexing an empty or null list.
                                if(views != null && views.size()>0){
                                    TextView tv = (TextView) views.get(count).findViewById(R.id.select_btn);
                                    ProgressBar progressBar = (ProgressBar) views.get(count).findViewById(R.id.installprogressBar);
                                    TextView progressNum = (TextView) views.get(count).findViewById(R.id.progress_Barnum);
                                    tv.setText("下载中");
                                    tv.setTextSize(11);
                                    tv.setBackgroundResource(R.drawable.detail_down_1);
                                    if (progressBar.getVisibility() == View.GONE) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressNum.setVisibility(View.VISIBLE);
                                    }
                                    progressBar.setProgress(msg.arg1);
                                    progressNum.setText(msg.arg1 + "%");
                                }
                                break;
                            // 1103 marks the download as finished. The button goes back to 安装 and
                            // is re-enabled, so the next click runs the listener's install branch.
                            case 1103:
                                if(views != null && views.size()>0){
                                    TextView tv = (TextView) views.get(count).findViewById(R.id.select_btn);
                                    ProgressBar progressBar2 = (ProgressBar) views.get(count).findViewById(R.id.installprogressBar);
                                    TextView progressNum = (TextView) views.get(count).findViewById(R.id.progress_Barnum);
                                    tv.setText("安装");
                                    tv.setBackgroundResource(R.drawable.btn_down_selector);
                                    tv.setTextSize(15);
                                    tv.setEnabled(true);
                                    progressBar2.setVisibility(View.GONE);
                                    progressNum.setVisibility(View.GONE);
                                }
                                break;
                            // 1106 reports an interrupted download. The partial file is deleted so
                            // the next 安装 click will not find a stale APK, and then the list is
                            // reloaded.
                            case 1106:
                                Toast.makeText(TaskInstallListActivity.this, "下载过程中断，请重试！", Toast.LENGTH_SHORT).show();
                                try {
                                    String addressString = TaskActivity.InstallListData.get(count).getAddress();
                                    // Keeps the last path segment together with its slash: an
                                    // address ending in /dir/app.apk gives /app.apk, which is then
                                    // looked for at the root of external storage.
                                    addressString = addressString.substring(addressString.lastIndexOf("/"), addressString.length()).trim();
                                    String fileName = android.os.Environment
                                            .getExternalStorageDirectory() + addressString;
                                    File delFile = new File(fileName);
                                    if (delFile.exists()) {
                                        delFile.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The reload rebuilds every row and, through the new
                                // DownLoadTaskSub2, also clears isdownload.
                                loadTaskData();
                                break;
                        }
                    } else {
                        // 1104 asks for a full reload. The spinner is shown and the rows are
                        // removed at once, so the list stays empty until the reload's 1105 or 1107
                        // arrives.
                        if (msg.what == 1104) {
                            init_progressBar.setVisibility(View.VISIBLE);
                            lvlay.removeAllViews();
                            loadTaskData();
                            if(ContentData.IsToastTime()){
                                // When arg1 is 3 and ContentData.IsToastTime allows it, the text
                                // in ContentData.ToastStr is shown as a toast.
                                if(msg.arg1 == 3 ){
                                    Toast.makeText(TaskInstallListActivity.this, ContentData.ToastStr, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // 1105 means the task data is ready. The rows are rebuilt, then each row
                        // recorded in TaskActivity.islaunch whose status is 1 or 3 is relabelled
                        // 启动.
                        if (msg.what == 1105) {
                            init();
                            init_progressBar.setVisibility(View.GONE);
                            if (TaskActivity.islaunch.size() > 0) {
                                for (Map.Entry<Integer, Integer> entry : TaskActivity.islaunch
                                        .entrySet()) {
                                    // The task is read before the size check, so islaunch must
                                    // hold only indexes that are valid for the current list;
                                    // addDianYuew builds it from that same list.
                                    if (TaskActivity.InstallListData.get(entry.getKey()).getStatus().trim().equals("1")||TaskActivity.InstallListData.get(entry.getKey()).getStatus().trim().equals("3")) {
                                        if (TaskActivity.InstallListData.size() > entry.getKey()) {
                                            TextView tv = (TextView) views
                                                    .get(entry.getKey())
                                                    .findViewById(R.id.select_btn);
                                            tv.setText("启动");
                                            tv.setBackgroundResource(R.drawable.btn_down_selector);
                                        }
                                    }
                                }
                            }
                        }
                        //数据加载异常
                        if (msg.what == 1107) {
                            // 1107 is sent when loading failed and no tasks are held; init then
                            // builds rows for whatever the list contains.
                            init_progressBar.setVisibility(View.GONE);
                            init();
                            Toast.makeText(TaskInstallListActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        // Starts the first load; its result comes back as a message to the handler installed
        // above.
        loadTaskData();
    }

    /**
     * Each call creates a new DownLoadTaskSub2, whose constructor clears isdownload, so rows lose
     * their downloading mark on every reload.
     */
    private void loadTaskData() {
        DownLoadTaskSub2 dls = new DownLoadTaskSub2(userId, this);
        dls.execute();
    }

    /**
     * Rebuilds all rows from TaskActivity.InstallListData, replacing lvlay's children and the
     * views list so that both stay index-aligned with the tasks. Any exception is printed and
     * stops the rebuild, leaving only the rows added so far.
     */
    private void init() {
        try {

            lvlay = null;
            lvlay = (LinearLayout) findViewById(R.id.lvlay);
            lvlay.removeAllViews();
            views = null;
            views = new ArrayList<View>();
            views.clear();
            for (int i = 0; i < TaskActivity.InstallListData.size(); i++) {
                // Copied into a final local so that the row click listener keeps this row's index.
                final int count=i;
                // Inflated without a parent, so the item's root layout params are dropped; the
                // sizes below are set explicitly.
                final View view = inflater.inflate(R.layout.taskinstall_item, null);
                holder = new ViewHolder();
                holder.logo = (ImageView) view.findViewById(R.id.logo);
                holder.task = (LinearLayout) view.findViewById(R.id.task);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.xiudou = (TextView) view.findViewById(R.id.xiudou);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                holder.select_btn = (TextView) view.findViewById(R.id.select_btn);
                holder.installProgress = (ProgressBar) view.findViewById(R.id.installprogressBar);
                holder.progressNum = (TextView) view.findViewById(R.id.progress_Barnum);
                holder.installClick = (LinearLayout) view.findViewById(R.id.install_click);
                // The logo is a square one sixth of the screen width, and the text block is half
                // the width by one fifth of it; on a 720-pixel screen that gives 120 by 120 and
                // 360 by 144.
                holder.logo.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / 6, dm.widthPixels / 6));
                holder.task.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / 2, dm.widthPixels / 5));
                // The button is 90 by 50 units of the 480-wide baseline, both scaled by width, and
                // sits at the right; at scaleWidth 1.5 it is 135 by 75 pixels.
                LinearLayout.LayoutParams select_params = new LinearLayout.LayoutParams(
                        (int) (90 * scaleWidth), (int) (50 * scaleWidth));
                select_params.gravity = Gravity.RIGHT;
                holder.select_btn.setLayoutParams(select_params);
                holder.select_btn.setTextSize(15);

                // The progress widgets start hidden; message 1102, a 下载 click or onResume shows
                // them.
                holder.installProgress.setVisibility(View.GONE);
                holder.progressNum.setVisibility(View.GONE);
                // The holder is stored as the row tag, but later lookups in this class call
                // findViewById on the row instead.
                view.setTag(holder);
                InstallTask task = TaskActivity.InstallListData.get(i);
                // Logos are cached per task id in TaskActivity.pics. On a cache miss a download
                // starts, and its callback receives this row index and fills the logo in later.
                if(!ContentData.isEmpty(task.getLogoURL())){
                    String id = TaskActivity.InstallListData.get(i).getId();
                    if(TaskActivity.pics.containsKey(id)){
                        for (Map.Entry<String, BitmapDrawable> entry : TaskActivity.pics.entrySet()) {
                            if(id.equals(entry.getKey())){
                                holder.logo.setImageDrawable(TaskActivity.pics.get(id));
                            }
                        }
                    }else{
                        downapkPic.downFile(task.getLogoURL(), i,false);
                    }
                }

                // Name, reward and download count are set only when present. The reward text wraps
                // the count, so a count of 5 shows as （奖励5秀豆）.
                if(!ContentData.isEmpty(task.getAppName())){
                    holder.title.setText(task.getAppName().trim());
                }
                if(!ContentData.isEmpty(task.getCount())){
                    holder.xiudou.setText("（奖励"+task.getCount()+"秀豆）");
                }
                if(!ContentData.isEmpty(task.getNumber())){
                    holder.desc.setText(task.getNumber());
                }

                // The status picks the button label, and MyOnClickListener switches on that label.
                // Status 0 gives 下载; 1 gives 安装, or 启动 when addDianYuew put this index in
                // islaunch; 2 gives 领取; any other value starts as 安装.
                if(!ContentData.isEmpty(task.getStatus())){
                    if(task.getStatus().equals("0")){ //下载
                        holder.select_btn.setText("下载");
                        holder.select_btn.setBackgroundResource(R.drawable.btn_using_selector);
                    }else if(task.getStatus().equals("1")){ //安装
                        holder.select_btn.setText("安装");
                        holder.select_btn
                                .setBackgroundResource(R.drawable.btn_down_selector);
                        if (TaskActivity.islaunch.size() > 0) {
                            for (Map.Entry<Integer, Integer> entry : TaskActivity.islaunch
                                    .entrySet()) {
                                    if (entry.getKey() == i) {
                                        holder.select_btn.setText("启动");
                                        holder.select_btn
                                                .setBackgroundResource(R.drawable.btn_down_selector);
                                    }
                            }
                        }
                    }else if(task.getStatus().equals("2")){  //领取
                        holder.select_btn.setText("领取");
                        holder.select_btn.setBackgroundResource(R.drawable.btn_blue_free_selector);
                    }else { //启动+领取
                        holder.select_btn.setText("安装");
                        holder.select_btn
                                .setBackgroundResource(R.drawable.btn_down_selector);
                        try {

                            for (ApplicationInfo app : listAppcations) {
                                // FLAG_SYSTEM is a single bit, so the masked value is 0 for apps
                                // not flagged as system, and only those are compared.
                                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                                    for (int p = 0; p < TaskActivity.InstallListData.size(); p++) {
                                        if (task.getPackageName().trim().equals(app.packageName.trim()) && !ContentData.isEmpty(task.getRemark())) {
                                            holder.select_btn.setText("启动");
                                            holder.select_btn.setBackgroundResource(R.drawable.btn_down_selector);
                                        }
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener resolves the task index from the id when it is created, so it must
                // be built after the task list has been filled.
                holder.select_btn.setOnClickListener(new MyOnClickListener(task.getId(),holder.installProgress,holder.progressNum));
                // Tapping the row body opens TaskInstallDetial with the task id, the user id and
                // the row index. Tasks of ggType 1 also pass the whole task as a serializable
                // extra named bean.
                holder.installClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TaskInstallListActivity.this, TaskInstallDetial.class);
                        intent.putExtra("id", TaskActivity.InstallListData.get(count).getId());
                        intent.putExtra("userId", userId);
                        intent.putExtra("count", count);
                        if(TaskActivity.InstallListData.get(count).getGgType().equals("1")){
                            Bundle bd=new Bundle();
                            bd.putSerializable("bean",TaskActivity.InstallListData.get(count));
                            intent.putExtras(bd);
                            Gson gons=new Gson();
                            Log.e("xmf", "---sdsfsd-"+gons.toJson(TaskActivity.InstallListData.get(count)));
                        }
                        startActivity(intent);
                    }
                });
                // Adding the row to lvlay and to views in the same step keeps row i at index i in
                // both.
                lvlay.addView(view);
                views.add(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 数据加载线程
    public static class DownLoadTaskSub2 extends AsyncTask<Void, Void, String> {

        /**
         * Used for the toasts shown in onPostExecute.
         */
        private Context context;
        private String userId;

        /**
         * Clears isdownload as soon as the task is constructed, so a reload forgets which rows
         * were marked as downloading.
         */
        public DownLoadTaskSub2(String userId, Context context) {
            this.userId = userId;
            this.context = context;
            isdownload.clear();
        }

        /**
         * Fetches the task list for userId and returns the response body. It returns an empty
         * string for a non-200 status, for any exception, or for a body that is just 1 or 0;
         * onPostExecute then falls back to whatever the list already holds.
         */
        @Override
        protected String doInBackground(Void... params) {
            String response_text = "";
            // 构造HTTP请求参数
            HttpGet hg = new HttpGet("http://www.task-server.example/api/task/getInstall?userId=" + userId);
            // 初始化HttpClient所需对象
            HttpResponse hr = null;
            System.out.println(hg.getURI());
            try {
                // 请求并获取服务端返回消息流
                hr = new SystemDefaultHttpClient().execute(hg);
                if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // 获取响应消息实体
                    HttpEntity entity = hr.getEntity();
                    entity.getContentLength();
                    InputStream is = entity.getContent();
                    String s = null;
                    if (is != null) {
                        // The body is read into memory in 128-byte chunks and decoded with the
                        // platform default charset.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[128];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            baos.write(buf, 0, ch);
                            count += ch;
                        }
                        s = new String(baos.toByteArray());
                    }
                    response_text = s;
                    // A body of just 1 or 0 is treated as no data.
                    if ("1".equals(response_text)) {
                        response_text = "";
                    } else if ("0".equals(response_text)) {
                        response_text = "";
                    }
                }else{
                    response_text = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 由onPostExecute向UI组件发送更新信息
                response_text = "";
            }
            return response_text;
        }

        /**
         * Runs on the main thread. Each branch calls addDianYuew and then sends a message with obj
         * -1, which the handler treats as list-wide. The code-200 branch sends 1105; the others
         * send 1105 when ContentData.isListNull is false for the task list and 1107 otherwise.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("result=" + result);
            if (!result.equals("")) {
                try {
                    JSONObject jb = new JSONObject(result);
                    // On code 200 the list is cleared and refilled from dataList, each entry
                    // filled by buildJson after ggType is set to 0. Any other code keeps the
                    // previous list.
                    if(jb.get("code").toString().equals("200")){
                        TaskActivity.InstallListData.clear();
                        JSONArray datalist = jb.getJSONArray("dataList");
                        for (int i = 0; i < datalist.length(); i++) {
                            JSONObject jb2 = datalist.getJSONObject(i);
                            InstallTask task = new InstallTask();
                            task.setGgType("0");
                            task.buildJson(jb2);
                            TaskActivity.InstallListData.add(task);
                        }
                        // The appended entries take ids numbered after the server tasks, so
                        // addDianYuew must run after the list has been filled.
                        addDianYuew();
                        TaskActivity.myhandler.obtainMessage(1105, 0, 0,-1).sendToTarget();
                    }else{
                        addDianYuew();
                        if(!ContentData.isListNull(TaskActivity.InstallListData)){
                            TaskActivity.myhandler.obtainMessage(1105, 0, 0,-1).sendToTarget();
                        }else{
                            TaskActivity.myhandler.obtainMessage(1107, 0, 0,-1).sendToTarget(); //无数据
                            // The toast uses the context given to the constructor, which here is
                            // the activity.
                            Toast.makeText(context, "任务加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    addDianYuew();
                    if(!ContentData.isListNull(TaskActivity.InstallListData)){
                        TaskActivity.myhandler.obtainMessage(1105, 0, 0,-1).sendToTarget();
                    }else{
                        TaskActivity.myhandler.obtainMessage(1107, 0, 0,-1).sendToTarget(); //无数据
                        Toast.makeText(context, "任务加载错误", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                addDianYuew();
                if(!ContentData.isListNull(TaskActivity.InstallListData)){
                    TaskActivity.myhandler.obtainMessage(1105, 0, 0,-1).sendToTarget();
                }else{
                    TaskActivity.myhandler.obtainMessage(1107, 0, 0,-1).sendToTarget(); //无数据
                }
                // The static spinner reference lets this static task hide the spinner directly for
                // an empty result, alongside the handler's own handling of 1105 or 1107.
                if (init_progressBar != null) {
                    init_progressBar.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Handles a row button according to its current label, so the label serves as the row's state.
     * The label checks run one after another on the live text, so a branch that changes the label
     * to 下载中 stops the later branches from running on the same click.
     */
    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Index of the task with this id, found once when the listener is built; it stays -1 if no
         * task matches.
         */
        private int count = -1;
        private ProgressBar progressBar = null;
        private TextView progressNum = null;
        private String id;

        public MyOnClickListener(String id,ProgressBar progressBar,TextView progressNum) {
            this.id = id;
            for (int i = 0; i < TaskActivity.InstallListData.size(); i++) {
                if (TaskActivity.InstallListData.get(i).getId().trim().equals(id)) {
                    count = i;
                    break;
                }
            }
            this.progressBar = progressBar;
            this.progressNum = progressNum;

        }

        @Override
        public void onClick(View arg0) {

            // 领取 claims the reward through TaskActivity.ChangeAPKStatus with status 3, the task's
            // remark and its reward count; the label is not changed here.
            if (((TextView) arg0).getText()
                    .toString().equals("领取")) {
                try {
                    TaskActivity.ChangeAPKStatus cas = new TaskActivity.ChangeAPKStatus(userId, TaskActivity.InstallListData.get(count).getId(), "3", TaskActivity.InstallListData.get(count).getRemark(), TaskActivity.InstallListData.get(count).getCount(), TaskInstallListActivity.this);
                    cas.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (((TextView) arg0).getText()
                    .toString().equals("下载")) {
                // Tasks of ggType 1, the ones added by addDianYuew, are downloaded through
                // DevInit.download. When it reports earned points, AddScore sends them to the
                // server.
                if(TaskActivity.InstallListData.get(count).getGgType().equals("1")){
                    DevInit.download(TaskInstallListActivity.this,TaskActivity.InstallListData.get(count).getAppName(), AdType.ADLIST,new OnAddPointsListener() {
                        @Override
                        public void addPointsSucceeded(String appName, String adType, int points) {
                            //与后台接口交互增加积分
                            AddScore xms=new AddScore(userId, points+"");
                            xms.execute();
                        }

                        @Override
                        public void addPointsFailed(String s) {
                        }
                    });
                }else{
                    ((TextView) arg0).setEnabled(false);
                    ((TextView) arg0).setText("下载中");
                    ((TextView) arg0).setTextSize(11);
                    ((TextView) arg0)
                            .setBackgroundResource(R.drawable.detail_down_1);
                    System.out.println("count="+count);
                    progressBar.setVisibility(View.VISIBLE);
                    progressNum.setVisibility(View.VISIBLE);
                    // Recorded so that onResume can restore this row's downloading look.
                    // DownInstallService receives the row index, not the task id.
                    isdownload.put(count,1);
                    Intent intent = new Intent(TaskInstallListActivity.this,DownInstallService.class);
                    intent.putExtra("count", count);
                    intent.putExtra("userId",userId);
                    startService(intent);
                }

            }
            if (((TextView) arg0).getText()
                    .toString().equals("安装")) {
                try {
                    // Uses the same file-name rule as the 1106 handler: the last segment of the
                    // address, placed under external storage.
                    String addressString = TaskActivity.InstallListData.get(count)
                            .getAddress();
                    addressString = addressString
                            .substring(
                                    addressString.lastIndexOf("/"),
                                    addressString.length()).trim();
                    String fileName = android.os.Environment
                            .getExternalStorageDirectory() + addressString;
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW);
                    File file = new File(fileName);
                    // If the APK is missing, it is downloaded again instead of installed.
                    if (!file.exists()) {
                        ((TextView) arg0).setEnabled(false);
                        ((TextView) arg0).setText("下载中");
                        ((TextView) arg0).setTextSize(11);
                        ((TextView) arg0)
                                .setBackgroundResource(R.drawable.detail_down_1);
                        // Starts the download in the same way as a 下载 click, but does not record
                        // the row in isdownload or show its progress bar here.
                        Intent intent2 = new Intent(TaskInstallListActivity.this,DownInstallService.class);
                        intent2.putExtra("count", count);
                        intent2.putExtra("userId",userId);
                        startService(intent2);
                    } else {
                        // A file whose certificates cannot be read, or that has none, yields null
                        // here and is downloaded again; otherwise the package installer is opened
                        // on it.
                        List<String> sign = getSignaturesFromApk(file);
                        if (sign == null) {
                            System.out.println("下载。。。。");
                            ((TextView) arg0).setEnabled(false);
                            ((TextView) arg0).setText("下载中");
                            ((TextView) arg0).setTextSize(11);
                            ((TextView) arg0)
                                    .setBackgroundResource(R.drawable.detail_down_1);
                            Intent intent2 = new Intent(
                                    TaskInstallListActivity.this,DownInstallService.class);
                            intent2.putExtra("count", count);
                            intent2.putExtra("userId",userId);
                            startService(intent2);
                        } else {
                            // ACTION_VIEW with the APK MIME type hands the file to the system
                            // package installer.
                            intent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (((TextView) arg0).getText()
                    .toString().equals("启动")) {
                try {
                    // For status 1, LaunchChangeService is started with the task id, user id and
                    // remark before the app is launched.
                    if (TaskActivity.InstallListData.get(count).getStatus().equals("1")) {

                        Intent intent = new Intent(TaskInstallListActivity.this, LaunchChangeService.class);
                        intent.putExtra("id", TaskActivity.InstallListData.get(count).getId());
                        intent.putExtra("userId", userId);
                        intent.putExtra("remark", TaskActivity.InstallListData.get(count).getRemark());
                        startService(intent);

                    }
                    // Any exception while looking up or starting the launch intent shows the 应用不存在
                    // toast.
                    Intent intent = getPackageManager()
                            .getLaunchIntentForPackage(
                                    TaskActivity.InstallListData.get(count)
                                            .getPackageName());
                    startActivity(intent);


                } catch (Exception e) {
                    Toast.makeText(TaskInstallListActivity.this, "应用不存在", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    // 每一项对应的视图缓存类
    class ViewHolder {
        ImageView logo;
        LinearLayout task;
        TextView title;
        TextView xiudou;
        TextView desc;
        /**
         * Its text is the state that MyOnClickListener dispatches on.
         */
        TextView select_btn;
        ProgressBar installProgress;
        TextView progressNum;
        /**
         * The row area that opens the detail screen.
         */
        LinearLayout installClick;

    }

    /**
     * These BaseActivity hooks are left empty; setup is done in onCreate and init.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Reinstalls the handler so that messages sent to TaskActivity.myhandler reach this activity
     * once it is back in the foreground. It then redraws each row listed in isdownload as
     * downloading.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Handles the same codes as the handler set in onCreate: 1102, 1103 and 1106 per row, and
        // 1104, 1105 and 1107 for the whole list.
        TaskActivity.myhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    int count = -1;
                    if (msg.obj != null) {
                        for (int p = 0; p < TaskActivity.InstallListData.size(); p++) {
                            if (TaskActivity.InstallListData.get(p).getId().equals(msg.obj.toString())) {
                                count = p;
                                break;
                            }
                        }
                    }
                    if (count != -1) {
                        switch (msg.what) {
                            case 1102:
                                if(views != null && views.size()>0){
                                    TextView tv = (TextView) views.get(count).findViewById(R.id.select_btn);
                                    ProgressBar progressBar = (ProgressBar) views.get(count).findViewById(R.id.installprogressBar);
                                    TextView progressNum = (TextView) views.get(count).findViewById(R.id.progress_Barnum);
                                    tv.setText("下载中");
                                    tv.setTextSize(11);
                                    tv.setBackgroundResource(R.drawable.detail_down_1);
                                    if (progressBar.getVisibility() == View.GONE) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressNum.setVisibility(View.VISIBLE);
                                    }
                                    progressBar.setProgress(msg.arg1);
                                    progressNum.setText(msg.arg1 + "%");
                                }

                                break;
                            case 1103:
                                if(views != null && views.size()>0){
                                    TextView tv = (TextView) views.get(count).findViewById(R.id.select_btn);
                                    ProgressBar progressBar2 = (ProgressBar) views.get(count).findViewById(R.id.installprogressBar);
                                    TextView progressNum = (TextView) views.get(count).findViewById(R.id.progress_Barnum);
                                    tv.setText("安装");
                                    tv.setBackgroundResource(R.drawable.btn_down_selector);
                                    tv.setTextSize(15);
                                    tv.setEnabled(true);
                                    progressBar2.setVisibility(View.GONE);
                                    progressNum.setVisibility(View.GONE);
                                }
                                break;
                            case 1106:
                                Toast.makeText(TaskInstallListActivity.this, "下载过程中断，请重试！", Toast.LENGTH_SHORT).show();
                                try {
                                    String addressString = TaskActivity.InstallListData.get(count).getAddress();
                                    addressString = addressString.substring(addressString.lastIndexOf("/"), addressString.length()).trim();
                                    String fileName = android.os.Environment
                                            .getExternalStorageDirectory() + addressString;
                                    File delFile = new File(fileName);
                                    if (delFile.exists()) {
                                        delFile.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadTaskData();
                                break;
                        }
                    } else {
                        if (msg.what == 1104) {
                            init_progressBar.setVisibility(View.VISIBLE);
                            lvlay.removeAllViews();
                            loadTaskData();
                            if(ContentData.IsToastTime()){
                                if(msg.arg1 == 3 ){
                                    Toast.makeText(TaskInstallListActivity.this, ContentData.ToastStr, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        if (msg.what == 1105) {
                            init();
                            init_progressBar.setVisibility(View.GONE);
                            if (TaskActivity.islaunch.size() > 0) {
                                for (Map.Entry<Integer, Integer> entry : TaskActivity.islaunch
                                        .entrySet()) {
                                    if (TaskActivity.InstallListData.get(entry.getKey()).getStatus().trim().equals("1")||TaskActivity.InstallListData.get(entry.getKey()).getStatus().trim().equals("3")) {
                                        if (TaskActivity.InstallListData.size() > entry.getKey()) {
                                            TextView tv = (TextView) views
                                                    .get(entry.getKey())
                                                    .findViewById(R.id.select_btn);
                                            tv.setText("启动");
                                            tv.setBackgroundResource(R.drawable.btn_down_selector);
                                        }
                                    }
                                }
                            }
                        }
                        //数据加载异常
                        if (msg.what == 1107) {
                            init_progressBar.setVisibility(View.GONE);
                            init();
                            Toast.makeText(TaskInstallListActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        // Row indexes in isdownload are looked up in views, so they must refer to rows that init
        // has already built.
        for(Map.Entry<Integer, Integer> entry : isdownload.entrySet()){
            TextView tv = (TextView) views.get(entry.getKey())
                    .findViewById(R.id.select_btn);
            ProgressBar progressBar = (ProgressBar) views.get(entry.getKey())
                    .findViewById(R.id.installprogressBar);
            TextView progressNum = (TextView) views.get(entry.getKey())
                    .findViewById(R.id.progress_Barnum);
            tv.setEnabled(false);
            tv.setText("下载中");
            tv.setTextSize(11);
            tv.setBackgroundResource(R.drawable.detail_down_1);
            progressBar.setVisibility(View.VISIBLE);
            progressNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the certificates that sign AndroidManifest.xml, each as lowercase hex of its encoded
     * form. It returns null when the file cannot be opened or read, when the entry has no
     * certificates, or on any other exception. The jar is closed in every case.
     */
    private static List<String> getSignaturesFromApk(File apkFile) throws IOException {
        List<String> signatures = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkFile);
            // 获得证书数组
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
            // The buffer only absorbs bytes while the entry is read; its contents are discarded.
            final int BUFFER = 8192;
            byte[] readBuffer = new byte[BUFFER];
            Certificate[] certs = loadCertificates(jarFile, je, readBuffer);
            if (certs != null) {
                signatures = new ArrayList<String>();
                for (Certificate c : certs) {
                    // 此处拿到所有证书字节数组
                    byte[] raw = c.getEncoded();
                    String sig = toCharsString(raw);
                    signatures.add(sig);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Errors while closing are ignored, so they do not replace the result.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                }
            }
        }
        return signatures;

    }

    /**
     * JarEntry.getCertificates returns certificates only after the entry's stream has been read to
     * the end, because verification happens as the bytes are read; that is why the read loop is
     * empty. An IOException yields null.
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffer) {
        try {
            // We must read the stream for the JarEntry to retrieve its
            // certificates.
            InputStream is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Encodes bytes as lowercase hex, two characters per byte, high nibble first: 0x3A becomes
     * "3a". The & 0xf mask removes sign extension, so byte -1 gives 15 for both nibbles, which is
     * "ff".
     */
    private static String toCharsString(byte[] sigBytes) {
        byte[] sig = sigBytes;
        final int N = sig.length;
        final int N2 = N * 2;
        char[] text = new char[N2];
        for (int j = 0; j < N; j++) {
            byte v = sig[j];
            int d = (v >> 4) & 0xf;
            // Nibble values 10 to 15 map to a to f, and 0 to 9 map to the digits.
            text[j * 2] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
            d = v & 0xf;
            text[j * 2 + 1] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
        }
        return new String(text);
    }

    /**
     * Called when a logo download finishes, with the local file name, the row index passed to
     * downFile, and the URL.
     */
    private MyDownFileCallback down_apk_pic =new MyDownFileCallback() {
        @Override
        public void updateUI(String fileName, int count,String fileUrl) {
            Bitmap bd_logo = getPicBmp(fileName,fileUrl);
            // The rows may have been rebuilt with fewer entries since the download began; an index
            // out of range is ignored.
            if (count >= views.size()) {
                return;
            }
            ImageView tv = (ImageView) (views.get(count).findViewById(R.id.logo));
            if (bd_logo != null) {
                tv.setBackgroundDrawable(new BitmapDrawable(bd_logo));
            }
            // A decoded logo is stored in TaskActivity.pics under the task id, replacing any
            // earlier entry, so the next init uses it without downloading again.
            if(!ContentData.isListNull(TaskActivity.InstallListData)){
                if(TaskActivity.InstallListData.size() > count){
                    String str = TaskActivity.InstallListData.get(count).getId();
                    String temp = "";
                    if(bd_logo != null){
                        if(TaskActivity.pics.size() > 0){
                            for (Map.Entry<String, BitmapDrawable> entry : TaskActivity.pics.entrySet()) {
                                if(str.equals(entry.getKey())){
                                    temp = str;
                                }
                            }
                        }
                        if(!str.equals("")){
                            TaskActivity.pics.remove(temp);
                        }
                        TaskActivity.pics.put(str, new BitmapDrawable(bd_logo));
                    }
                }else{
                    // When the index is past the end of the task list, the row falls back to the
                    // no_photo image.
                    tv.setBackgroundResource(R.drawable.no_photo);
                }

            }

        }
    };
    /**
     * Loads a logo bitmap from fileName when external storage is mounted, and otherwise from
     * ContentData.superIndexImageCache, keyed by ContentData.getFileName of the URL. It returns
     * null for an empty fileName or a cache miss. Any exception deletes the file and leaves the
     * result as it was before the failure.
     */
    private Bitmap getPicBmp(String fileName ,String fileUrl){
        Bitmap bmp = null;
        if(!ContentData.isEmpty(fileName)){
            try{
                if (android.os.Environment.MEDIA_MOUNTED
                        .equals(android.os.Environment.getExternalStorageState())) {
                    bmp = BitmapMyFacctory.getBitmapfromfile(fileName);
                    ContentData.bmpIsNullDel(bmp, fileName);
                } else {
                    if(ContentData.superIndexImageCache != null
                            && ContentData.superIndexImageCache.size() > 0){
                        String file_Url = ContentData.getFileName(fileUrl);
                        if(ContentData.superIndexImageCache.containsKey(file_Url)){
                            bmp = ContentData.superIndexImageCache.get(file_Url).get();
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                File fil = new File(fileName);
                if(fil.exists()){
                    fil.delete();
                }
            }

        }
        return  bmp;
    }


    /**
     * Appends one task of ggType 1 for each map in dianYueList, then recomputes
     * TaskActivity.islaunch over the whole list. islaunch marks, by index, each task with status 1
     * or 3 and a non-empty remark whose package is installed as a non-system app; init and the
     * 1105 handler show these as 启动.
     */
    private static void addDianYuew() {

        if (dianYueList != null) {
            // When ContentData.isListNull reports the task list, it is replaced with a new empty
            // list so the appends below have somewhere to go.
            if(ContentData.isListNull(TaskActivity.InstallListData)){
                TaskActivity.InstallListData = new ArrayList<InstallTask>();
            }

            Gson gson=new Gson();
            Log.e("gg", "dianyue---"+gson.toJson(dianYueList));
            // 新增条目的编号接在已有最后一条之后
            int maxid = TaskActivity.InstallListData.isEmpty() ? 1
                    : Integer.parseInt(TaskActivity.InstallListData.get(TaskActivity.InstallListData.size() - 1).getId()) + 1;
            for (int j = 0; j < dianYueList.size(); j++) {
                InstallTask bean = new InstallTask();
                bean.setGgType("1");
                bean.setPackageName(String.valueOf(dianYueList.get(j).get("pack_name")));
                bean.setAppName(String.valueOf(dianYueList.get(j).get("name")));
                bean.setCount(String.valueOf(dianYueList.get(j).get("number")));
                bean.setIntroduce(String.valueOf(dianYueList.get(j).get("description")));
                // Brackets, quotes and backslashes are stripped from the thumbnail text, so array
                // text such as ["a","b"] becomes a,b.
                String picss=String.valueOf(dianYueList.get(j).get("thumbnail"));
                if(!ContentData.isEmpty(picss)){
                    picss=picss.replace("[", "").replace("]", "").replace("\"","").replace("\\","");
                }
                bean.setPicurls(picss);
                // These tasks start with status 0, so their rows show 下载.
                bean.setStatus("0");
                // String.valueOf turns a missing value into the text "null", which is why "null"
                // is checked as a string here.
                String setup_tips=String.valueOf(dianYueList.get(j).get("setup_tips"));
                if(ContentData.isEmpty(  setup_tips )||("null".equals(setup_tips))){
                    setup_tips="";
                }
                bean.setSetup_tips(setup_tips);
                // A missing download count becomes 0.
                String mus=String.valueOf(dianYueList.get(j).get("all_down_count"));
                if(ContentData.isEmpty(mus)||("null".equals(mus))){
                    mus="0";
                }
                bean.setNumber(mus);
                bean.setLogoURL(String.valueOf(dianYueList.get(j).get("icon")));
                // If the last id is 12, maxid starts at 13 and the appended ids are 14, 15 and so
                // on; with an empty list maxid is 1 and the first appended id is 2. The last id
                // must parse as an int, or parseInt throws.
                bean.setId((maxid + 1) + "");
                maxid++;
                TaskActivity.InstallListData.add(bean);
            }


        }
        // Cleared and rebuilt on every call so that its indexes match the list just built.
        TaskActivity.islaunch.clear();
        for (ApplicationInfo app : listAppcations) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                for (int i = 0; i < TaskActivity.InstallListData.size(); i++) {
                    if (TaskActivity.InstallListData.get(i).getPackageName().trim().equals(app.packageName.trim()) && !ContentData.isEmpty(TaskActivity.InstallListData.get(i).getRemark()) && (TaskActivity.InstallListData.get(i).getStatus().trim().equals("1")|| TaskActivity.InstallListData.get(i).getStatus().trim().equals("3"))) {
                        TaskActivity.islaunch.put(i, 1);
                    }
                }

            }
        }

    }


    /**
     * Posts the earned points for userId. When the reply's status is success, ignoring case, the
     * stored point value is reset to 0, the amount is shown in a toast, and the data object's
     * integral appears in TaskActivity.hc_typename.
     */
    private class AddScore extends AsyncTask<Void, Void, String> {
        private String userId;
        private String addScore;

        public AddScore(String userId, String addScore) {
            this.userId = userId;
            this.addScore = addScore;
            Log.e("score", "添加--"+addScore);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userId);
                map.put("addScore", addScore);
                result = HttpConnect.MyPost("http://www.task-server.example/api/uc/updateScore", map);
                // A reply of just 1 or 0, like an exception, becomes an empty string and is
                // ignored in onPostExecute.
                if ("1".equals(result)) {
                    result = "";
                } else if ("0".equals(result)) {
                    result = "";
                }

            } catch (Exception e) {
                result = "";
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (!result.equals("") && result != null) {
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.get("status").toString().equalsIgnoreCase("success")) {
                        JSONObject jbt = jb.getJSONObject("data");//获取data对象
                        SharedPreferences.Editor edit = share.edit();
                        edit.putInt("point", 0);
                        edit.commit();


                        Toast.makeText(     TaskInstallListActivity.this,
                                "恭喜您！获得" + addScore + "秀豆!", Toast.LENGTH_SHORT )
                                .show();
                        // The integral comes from the reply's data object and is shown on the
                        // shared label held by TaskActivity.
                        TaskActivity.hc_typename.setText("我的秀豆:" + jbt.get("integral") + "粒");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
