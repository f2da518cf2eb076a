/*
 * Shows one category of text signatures as a paged list and lets the user apply a chosen one to
 * their account. onCreate reads the phone number and user id from shared preferences and the
 * category id and title from the launching intent, then queryTextSign fetches page 1. Its result
 * installs the adapter, the footer and the scroll and item-click listeners. Scrolling to the
 * footer while idle runs queryAddTextSign for the next page, appending to the same
 * textSignDetailBeanList. Tapping a row records signId and opens a confirm dialog whose OK posts
 * MSG_SET_SIGN to mHandler, which starts SignToAllBody, and network outcomes come back to mHandler
 * as messages.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.define.GlobalDefiner;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.TextSignDetailAdapter;
import com.yl.signature.entity.TextSignDetailBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextSignPreviewActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{

    private SharedPreferences share;

    private ImageView iv_back;
    private LinearLayout ll_nav;
    private TextView tv_name;
    private ListView text_listView;
    /**
     * Footer row with a progress indicator; it is attached once after the first page loads, shown
     * while a further page is requested and hidden when that page arrives.
     */
    private View moreView;
    /**
     * Adapter index of the last visible row, footer included, updated on every scroll callback and
     * compared with dataListSize to detect reaching the bottom.
     */
    private int lastItem;

    /**
     * Starts at 1; it is raised before a next-page request and lowered again if that request
     * yields an empty result, so the same page is retried on the next scroll.
     */
    private int pageNo;//当前页数
    private int pageSize;//每页显示多少条

    /**
     * Overwritten from totalPages by every parsed response; a next-page request only runs while
     * pageNo is below it.
     */
    private int pageAll = 0;//总共页数
    private int allCount = 0;//总共多少条

    final String TAG = "TextSignPreviewActivity";
    private boolean isStopLoad = false;
    String PHONENUM;

    private int displayWidth = 0;
    private int displayHeight = 0;

    private RelativeLayout mProBaRelativeLayout = null;
    private TextView mProBarTextView = null;

    /**
     * Category id from the intent extra, sent as the type criterion of every list request; name is
     * the title shown in tv_name.
     */
    String id = null;
    String name = null;
    /**
     * Id of the last tapped row, read by the MSG_SET_SIGN branch when the confirm dialog's OK is
     * pressed.
     */
    String signId = null;

    List<MapBean> dataList = null;
    /**
     * Count of loaded rows, refreshed after each successful load; because the footer sits right
     * after the rows, lastItem >= dataListSize means the footer is visible (30 rows put the footer
     * at index 30).
     */
    int dataListSize = 0;
    /**
     * Shared by both loaders and the adapter: queryTextSign clears and refills it,
     * queryAddTextSign appends a page to it, and the item-click handler indexes into it by
     * position.
     */
    private List<TextSignDetailBean> textSignDetailBeanList = new ArrayList<TextSignDetailBean>();
    TextSignDetailAdapter   mAdapter = null;
    private int listPos;

    public final int MSG_SET_SIGN = 0x0001;
    public final int MSG_CANCLE_SET = 0x0002;
    public final int MSG_START_INTENT = 0x0011;
    public final int REQUESTCODE=0x0012;

    /**
     * Runs on the main thread and turns dialog clicks and AsyncTask results into UI changes; 257
     * carries the upload result and 259 an empty response.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg){

            switch(msg.what){
                case MSG_SET_SIGN:{
                    // The overlay with an uploading label stays up until the 257 or 259 branch
                    // hides it.
                    mProBaRelativeLayout.setVisibility(View.VISIBLE);
                    mProBarTextView.setText("上传中...");

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phoneNum", PHONENUM);
                    map.put("signId", signId);
                    map.put("userId", userId);
                    new SignToAllBody("http://www.signapp.example/s/interfaceV4/useSignForClient",map).execute();
                    break;
                }
                // 网络请求失败
                case 258:
                // Only 259 is sent in this file, whenever a request returns an empty body; the
                // progress overlay is hidden and a tips dialog reporting back to this handler is
                // opened.
                case 259:{
                    mProBaRelativeLayout.setVisibility(View.GONE);
                    DialogManager.openTipsDialog(TextSignPreviewActivity.this, mHandler, getString(R.string.dialog_tips));
                    break;
                }
                // 返回
                case GlobalDefiner.MSG_DIALOG_OK:
                case GlobalDefiner.MSG_DIALOG_CANCEL:
                // Any outcome of that tips dialog closes the screen with the slide-right
                // animation, so a failed load or upload leaves the activity.
                case GlobalDefiner.MSG_DIALOG_DISMISS:{
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                }
                // 设置签名的结果
                case 257:{
                    // SignToAllBody always sends 257 with arg1 385, putting 200 in arg2 only when
                    // the server's code equals 200; success closes this screen and opens
                    // UserInfoActivity, otherwise a failure toast appears and the user may pick
                    // again.
                    if (msg.arg1 == 385) {
                        if (msg.arg2 == 200) {
                            Toast.makeText(TextSignPreviewActivity.this, "设置成功 ", Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(TextSignPreviewActivity.this, UserInfoActivity.class));
                        } else {
                            Toast.makeText(TextSignPreviewActivity.this, "设置失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    mProBaRelativeLayout.setVisibility(View.GONE);
                    break;
                }

            }
        }
    };

    /**
     * Read from shared preferences in onCreate and sent with the upload request.
     */
    private String userId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyErroUtil.setMyError(this);
        setContentView(R.layout.textsignpreview_act);
        share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
        // Missing preference keys yield empty strings, which are still sent as phoneNum and userId
        // in the upload.
        PHONENUM = share.getString("sharedphonenum", "");
        userId = share.getString("sharedpersenid", "");

        // Inflated without a parent so it can later be attached as the list footer.
        moreView = getLayoutInflater().inflate(R.layout.progressbar, null);
        text_listView = (ListView) findViewById(R.id.text_listView);
        //显示的宽度，高度
        displayWidth = 480;
        listPos = 0;
        displayHeight = 800;
        pageNo = 1;
        pageSize = 30;

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
        }

        // Order matters: initView binds the views that initViewData writes to, and the overlay it
        // shows stays visible until the first load's onPostExecute hides it.
        initView();
        initViewData();
        initData();
        initEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);      //百度移动统计（分析）
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);     //百度移动统计（分析）
    }

    /**
     * Requests page pageNo (1 on creation) with pageSize rows for the category id; queryTextSign
     * handles the response.
     */
    public   void initData(){
        Map<String, String> pa = new HashMap<String, String>();
        pa.put("searchType", "signOffirstTypeList");
        pa.put("criteriaMap%5Btype%5D", id);
        pa.put("page", pageNo + "");
        pa.put("rows", pageSize + "");
        new queryTextSign("http://www.signapp.example/s/interfaceV4/getList", pa).execute();
    }

    /**
     *  初始化控件
     */
    public  void initView(){
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_name = (TextView) this.findViewById(R.id.tv_name);

        mProBaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout_progressbarb);
        mProBarTextView = (TextView) findViewById(R.id.tv_pb);
        mProBaRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     *  设置控件数据
     */
    public  void  initViewData(){
        if(name != null && !name.equals("")){
            tv_name.setText(name);
        }
    }

    /**
     *  初始化按钮操作事件
     */
    public   void initEvent() {

        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        LogUtil.LogCat(TAG, "onClick  v getId = " + v.getId());
        // The back arrow finishes with the same slide-right animation the handler uses.
        if(v == iv_back){
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

    }

    /**
     *   提示上传对话框
     * @param context 上下文
     * @param h      接收确认消息的Handler
     */
    public void openDialog(Context context,final Handler h){
        //创建dialog
        Dialog dialog = null;
        // Shows a custom confirm dialog; OK dismisses it and posts MSG_SET_SIGN to h, which
        // uploads the current signId, while cancel only dismisses it and sends nothing.
        dialog = new Dialog(this, R.style.dialog2);
        // The final copy lets the anonymous click listeners reach the dialog.
        final Dialog finalDialog = dialog;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_textsign, null);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
        //设置dialog要显示的布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);//宽，高
        dialog.addContentView(dialogView, params);
        dialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDialog != null) {
                    finalDialog.dismiss();

                    Message msg = h.obtainMessage(MSG_SET_SIGN);
                    h.sendMessage(msg);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        // With the footer attached, this value reaches dataListSize once the footer scrolls into
        // view.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // listPos is reset on every state change and kept only when scrolling stops, so it holds
        // the first visible row at idle, used to restore the position after a page is appended.
        listPos = 0;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            listPos = view.getFirstVisiblePosition();
        }

        // Example: with 30 rows and pageAll 3, stopping with the footer visible (lastItem 30)
        // loads page 2; at 60 rows page 3 follows at lastItem 60, and once pageNo equals pageAll
        // no request is made.
        if(lastItem >= dataListSize && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.i("jyy", "拉到最底部");
            if (pageNo < pageAll) {
                pageNo++;
                moreView.setVisibility(View.VISIBLE);
                isStopLoad = false;

                Map<String, String> pa = new HashMap<String, String>();
                pa.put("searchType", "signOffirstTypeList");
                pa.put("criteriaMap%5Btype%5D", id);
                pa.put("page", pageNo + "");
                pa.put("rows", pageSize + "");
                new queryAddTextSign("http://www.signapp.example/s/interfaceV4/getList", pa).execute();
            }else{isStopLoad=true;}
        }
    }

    /**
     * Posts phoneNum, signId and userId off the main thread and converts the outcome into handler
     * messages; an exception leaves the result empty, which is reported as 259.
     */
    class SignToAllBody extends AsyncTask<String,String,String>{

        private String url;
        private Map<String, String> map;
        public SignToAllBody(String url,Map<String, String> map){
            this.url = url;
            this.map = map;
        }

        @Override
         protected String doInBackground(String... params) {
                String res_message = "";
            try {

                res_message = HttpConnect.postHttpString(this.url,this.map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return res_message;
        }

        @Override
        protected void onPostExecute(String result) {

            if ("".equals(result)) {
                LogUtil.LogCat(TAG, "result == null");
                Message msg = mHandler.obtainMessage(259);
                mHandler.sendMessage(msg);
            } else {
                // Only a code field equal to the string 200 counts as success; any other value is
                // sent to the handler as a failure with arg2 0.
                if (JsonParse.parseToGetValue("code", result).equals("200")) {
                    Message msg = mHandler.obtainMessage(257, 385, 200);
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(257, 385, 0);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     *   加载下一页文字签名的异步线程
     */
    class queryAddTextSign extends AsyncTask<String, Integer, String> {

        private String url;
        private Map<String, String> pa;

        public queryAddTextSign(String url, Map<String, String> pa) {

            this.url = url;
            this.pa = pa;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {

                Log.e("jyy","查询文字签名列表:"+this.url);
                result = HttpConnect.postHttpString(this.url, this.pa);
                if(result!=null && !"".equals(result) ) {
                    // Rows go into a separate list and join the shared list only after the whole
                    // page has parsed, so a page that fails midway adds nothing.
                    List<TextSignDetailBean> pageList = new ArrayList<TextSignDetailBean>();
                    JSONObject jsonobj = new JSONObject(result);
                    JSONArray array = jsonobj.getJSONArray("dataList");
                    // Totals are refreshed from every response, so pageAll follows the server if
                    // the count changes.
                    allCount = jsonobj.getInt("totalCount");
                    pageAll = jsonobj.getInt("totalPages");
                    for(int i=0; i< array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        int focusNum = 0;
                        int savedNum = 0;

                        // A non-empty HOTPOINT becomes the focus count while savedNum stays 0;
                        // non-numeric text makes parseInt throw, which aborts the whole page
                        // through the catch.
                        String hotPoint = obj.getString("HOTPOINT");
                        if(hotPoint != null && !hotPoint.equals("")){
                            focusNum = Integer.parseInt(hotPoint);
                        }

                        TextSignDetailBean mBean = new TextSignDetailBean(obj.getString("ID"), obj.getString("CONTENT"), focusNum,savedNum);
                        pageList.add(mBean);
                    }
                    textSignDetailBeanList.addAll(pageList);
                    return result;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Clearing the result makes onPostExecute treat a parse failure like an empty
                // network response.
                result = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            isStopLoad = false;

            // The activity may have finished while the request ran, in which case no view is
            // touched.
            if (TextSignPreviewActivity.this != null && !TextSignPreviewActivity.this.isFinishing()) {

                mProBaRelativeLayout.setVisibility(View.GONE);
                if ("".equals(result)) {
                    LogUtil.LogCat(TAG, "result == null");
                    // pageNo is stepped back so the next bottom scroll asks for the same page
                    // again.
                    pageNo--;
                    Message msg = mHandler.obtainMessage(259);
                    mHandler.sendMessage(msg);
                } else {
                    if (textSignDetailBeanList != null && textSignDetailBeanList.size() > 0) {
                        dataListSize = textSignDetailBeanList.size();
                        // The adapter built by queryTextSign receives the enlarged list;
                        // setSelection(listPos) then puts the row that was first visible at idle
                        // back at the top.
                        mAdapter.setData(textSignDetailBeanList);
                        mAdapter.notifyDataSetChanged();
                        moreView.setVisibility(View.GONE);
                        text_listView.setSelection(listPos);

                    }
                }
            }
        }
    }

    /**
     * Loads the first page: clears the shared list, fetches and parses the page into it, and on
     * success builds the adapter and attaches the footer and listeners.
     */
    class queryTextSign extends AsyncTask<String, Integer, String> {

        private String url;
        private Map<String, String> pa;

        public queryTextSign(String url, Map<String, String> pa) {

            this.url = url;
            this.pa = pa;
        }

        @Override
        protected String doInBackground(String... params) {
            // Clearing happens before the request, so the list stays empty if the request or
            // parsing fails at the start.
            textSignDetailBeanList.clear();
            String result = "";

            try {

                result = HttpConnect.postHttpString(this.url, this.pa);
                if(result!=null && !"".equals(result) ) {
                    JSONObject jsonobj = new JSONObject(result);
                    JSONArray array = jsonobj.getJSONArray("dataList");
                    allCount = jsonobj.getInt("totalCount");
                    pageAll = jsonobj.getInt("totalPages");
                    for(int i=0; i< array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        int focusNum = 0;
                        int savedNum = 0;

                        String hotPoint = obj.getString("HOTPOINT");
                        if(hotPoint != null && !hotPoint.equals("")){
                            focusNum = Integer.parseInt(hotPoint);
                        }

                        TextSignDetailBean mBean = new TextSignDetailBean(obj.getString("ID"), obj.getString("CONTENT"), focusNum,savedNum);
                        textSignDetailBeanList.add(mBean);
                    }
                    return result;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            isStopLoad = false;

            if (TextSignPreviewActivity.this != null && !TextSignPreviewActivity.this.isFinishing()) {

                mProBaRelativeLayout.setVisibility(View.GONE);
                // An empty body opens the tips dialog; a non-empty result with no rows leaves the
                // list without adapter, footer or listeners.
                if ("".equals(result)) {
                    LogUtil.LogCat(TAG, "result == null");
                    Message msg = mHandler.obtainMessage(259);
                    mHandler.sendMessage(msg);
                } else {
                    if (textSignDetailBeanList != null && textSignDetailBeanList.size() > 0) {
                        dataListSize = textSignDetailBeanList.size();
                        mAdapter = new TextSignDetailAdapter(TextSignPreviewActivity.this, textSignDetailBeanList);
                        // The footer is added before setAdapter and its index equals dataListSize,
                        // which the bottom check in onScrollStateChanged relies on.
                        text_listView.addFooterView(moreView);
                        text_listView.setAdapter(mAdapter);
                        text_listView.setDivider(null);
                        moreView.setVisibility(View.GONE);
                        text_listView.setOnScrollListener(TextSignPreviewActivity.this);

                        // 点击条目时先弹出确认对话框
                        text_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dialog opens only when ContentData.checkDialog returns
                                // false; signId is set right after opening, still before the user
                                // can press OK.
                                if(!ContentData.checkDialog(TextSignPreviewActivity.this)) {
                                    openDialog(TextSignPreviewActivity.this, mHandler);
                                    signId = textSignDetailBeanList.get(position).getId();
                                    LogUtil.LogCat(TAG, textSignDetailBeanList.get(position).getDescription());
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
