/*
 * Loads the current user's daily task status from the server and shows eight task rows, each with
 * two alternative links. onCreate binds the views and click listeners. Each onResume clears the
 * bean list, shows a progress dialog and asks NetManager.doDailyTask to reply through handler. The
 * handler parses the JSON array in the reply into DailytaskBean objects (taskType, result) and
 * calls initViewData. initViewData shows one link of each pair, recolours the label and reveals
 * the scroll view. Taps on the links start other activities or, for one row, a DailytaskDialog.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.DailytaskBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.DailytaskDialog;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailytaskActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    /**
     * Each task has a pair of rows: the ...ZuoRenWu row is shown while the server reports result
     * "0", and the ...QuChouJiang row otherwise. initViewData keeps one row of each reported pair
     * visible.
     */
    private LinearLayout mLlFaBuZuoRenWu,mLlFaBuQuChouJiang,
            mLlPingLunZuoRenWu,mLlPingLunQuChouJiang,
            mLlTouPiaoZuoRenWu,mLlTouPiaoQuChouJiang,
            mLlGuanZhuZuoRenWu,mLlGuanZhuQuChouJiang,
            mLlShenQingZuoRenWu,mLlShenQingQuChouJiang,
            mLlChongZhiZuoRenWu,mLlChongZhiQuChouJiang,
            mLlFenXiangZuoRenWu,mLlFenXiangQuChouJiang,
            mLlHuJiaoZuoRenWu,mLlHuJiaoQuChouJiang;
    private UserInfo userInfo = null;
    /**
     * Label for each task row; its colour follows the pair's state: grey #818181 for result "0",
     * red #FF0000 for anything else.
     */
    private TextView mTvFaBu,mTvPingLun,
            mTvHuJiao,mTvGuanZhu,mTvTouPiao,mTvShenQing,mTvChongZhi,mTvFenXiang;
    private DBService dbService;
    private NetManager netManager = null;
    /**
     * Filled only by handler and read only by initViewData. It is created once in onCreate, so it
     * is never null afterward. It is cleared at the start of every initData so that repeated
     * resumes don't stack duplicate beans.
     */
    private List<DailytaskBean> listBean = null;
    private ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailytask);
        context = this;
        netManager = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        userInfo = dbService.selectUserInfo();
        listBean = new ArrayList<DailytaskBean>();
        initTitle("每日任务");
        // initView must run before initEvent, because initEvent attaches listeners to the rows
        // that initView finds. Data loading is left to onResume, which follows onCreate.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        scrollView = (ScrollView)findViewById(R.id.day_task_sv);
        // Hidden until a reply with at least one task arrives, so rows are not shown before their
        // state is known. Nothing hides it again once initViewData has revealed it.
        scrollView.setVisibility(View.GONE);

        //发布：
        mLlFaBuZuoRenWu  = (LinearLayout)findViewById(R.id.ll_fabuliaoyiliao_zuorenwu);
        mLlFaBuQuChouJiang  = (LinearLayout)findViewById(R.id.ll_fabuliaoyiliao_quchoujiang);
        mTvFaBu  = (TextView)findViewById(R.id.tv_flag_fabuliaoyiliao);
        //评论
        mLlPingLunZuoRenWu  = (LinearLayout)findViewById(R.id.ll_pinglunliaoyiliao_zuorenwu);
        mLlPingLunQuChouJiang  = (LinearLayout)findViewById(R.id.ll_pinglunliaoyiliao_quchoujiang);
        mTvPingLun  = (TextView)findViewById(R.id.tv_flag_pinglunliaoyiliao);
        //投票
        mLlTouPiaoZuoRenWu = (LinearLayout) findViewById(R.id.ll_suidaniutoupiao_zuorenwu);
        mLlTouPiaoQuChouJiang = (LinearLayout)findViewById(R.id.ll_suidaniutoupiao_quchoujiang);
        mTvTouPiao = (TextView)findViewById(R.id.tv_flag_suidaniutoupiao);
        //关注
        mLlGuanZhuZuoRenWu  = (LinearLayout)findViewById(R.id.ll_guanzhuhaoyou_zuorenwu);
        mLlGuanZhuQuChouJiang  = (LinearLayout)findViewById(R.id.ll_guanzhuhaoyou_quchoujiang);
        mTvGuanZhu = (TextView)findViewById(R.id.tv_flag_guanzhuhaoyou);
        //申请：
        mLlShenQingZuoRenWu  = (LinearLayout)findViewById(R.id.ll_tonghuashenqing_zuorenwu);
        mLlShenQingQuChouJiang = (LinearLayout)findViewById(R.id.ll_tonghuashenqing_quchoujiang);
        mTvShenQing = (TextView)findViewById(R.id.tv_flag_tonghuashenqing);
        //充值：
        mLlChongZhiZuoRenWu = (LinearLayout) findViewById(R.id.ll_chongzhi_zuorenwu);
        mLlChongZhiQuChouJiang = (LinearLayout)findViewById(R.id.ll_chongzhi_quchoujiang);
        mTvChongZhi = (TextView)findViewById(R.id.tv_flag_chongzhi);
        //分享：
        mLlFenXiangZuoRenWu  = (LinearLayout)findViewById(R.id.ll_fenxiang_zuorenwu);
        mLlFenXiangQuChouJiang = (LinearLayout)findViewById(R.id.ll_fenxiang_quchoujiang);
        mTvFenXiang = (TextView)findViewById(R.id.tv_flag_fenxiang);
        //呼叫：
        mLlHuJiaoZuoRenWu = (LinearLayout) findViewById(R.id.ll_hujiao_zuorenwu);
        mLlHuJiaoQuChouJiang = (LinearLayout) findViewById(R.id.ll_hujiao_quzhoujiang);
        mTvHuJiao = (TextView)findViewById(R.id.tv_flag_hujiao);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so task status is reloaded each time the screen comes back
        // into view, for example after returning from one of the screens onClick opens.
        initData();

    }
    @Override
    public void initData() {
        if(listBean!=null){
            listBean.clear();
        }
        // The dialog stays up until handler runs or onDestroy closes it.
        GeneralDialogView.showProgress(context,"获取每日任务,请稍后...");
        // Asynchronous: handler expects the reply as a Message with what 0 and a Result in obj, or
        // what 1 to 3 on failure.
        netManager.doDailyTask(userInfo.getUserId(),handler);
    }

    @Override
    public void initEvent() {
        // All sixteen rows route to this activity's onClick, which tells them apart by view id.
        mLlFaBuZuoRenWu.setOnClickListener(this);
        mLlFaBuQuChouJiang.setOnClickListener(this);
        mLlPingLunZuoRenWu.setOnClickListener(this);
        mLlPingLunQuChouJiang.setOnClickListener(this);
        mLlTouPiaoZuoRenWu.setOnClickListener(this);
        mLlTouPiaoQuChouJiang.setOnClickListener(this);
        mLlGuanZhuZuoRenWu.setOnClickListener(this);
        mLlGuanZhuQuChouJiang.setOnClickListener(this);
        mLlShenQingZuoRenWu.setOnClickListener(this);
        mLlShenQingQuChouJiang.setOnClickListener(this);
        mLlChongZhiZuoRenWu.setOnClickListener(this);
        mLlChongZhiQuChouJiang.setOnClickListener(this);
        mLlFenXiangZuoRenWu.setOnClickListener(this);
        mLlFenXiangQuChouJiang.setOnClickListener(this);
        mLlHuJiaoZuoRenWu.setOnClickListener(this);
        mLlHuJiaoQuChouJiang.setOnClickListener(this);
    }
    @Override
    public void initViewData() {
        // An empty list shows the error toast and leaves the scroll view hidden. The list is empty
        // after an empty data string, an empty array, or a parse failure at the first entry.
        if(listBean!=null&&listBean.size()>0){
            for (int i=0;i<listBean.size();i++){
                DailytaskBean bean = listBean.get(i);
                if(bean==null){
                    continue;
                }
                // The type strings "1" to "8" each select one row, and any other type matches none
                // and is skipped. If a type appears twice, the later entry wins, because each
                // match overwrites the same views. Result "0" shows the ...ZuoRenWu row; any other
                // result, such as "1", shows the ...QuChouJiang row.
                if(bean.getType().equals("1")){
                    if(bean.getResult().equals("0")){
                        mTvFaBu.setTextColor(Color.parseColor("#818181"));
                        mLlFaBuZuoRenWu.setVisibility(View.VISIBLE);
                        mLlFaBuQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvFaBu.setTextColor(Color.parseColor("#FF0000"));
                        mLlFaBuZuoRenWu.setVisibility(View.GONE);
                        mLlFaBuQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }
                if(bean.getType().equals("2")){
                    if(bean.getResult().equals("0")){
                        mTvPingLun.setTextColor(Color.parseColor("#818181"));
                        mLlPingLunZuoRenWu.setVisibility(View.VISIBLE);
                        mLlPingLunQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvPingLun.setTextColor(Color.parseColor("#FF0000"));
                        mLlPingLunZuoRenWu.setVisibility(View.GONE);
                        mLlPingLunQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }
                if(bean.getType().equals("3")){
                    if(bean.getResult().equals("0")){
                        mTvTouPiao.setTextColor(Color.parseColor("#818181"));
                        mLlTouPiaoZuoRenWu.setVisibility(View.VISIBLE);
                        mLlTouPiaoQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvTouPiao.setTextColor(Color.parseColor("#FF0000"));
                        mLlTouPiaoZuoRenWu.setVisibility(View.GONE);
                        mLlTouPiaoQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }
                if(bean.getType().equals("4")){
                    if(bean.getResult().equals("0")){
                        mTvGuanZhu.setTextColor(Color.parseColor("#818181"));
                        mLlGuanZhuZuoRenWu.setVisibility(View.VISIBLE);
                        mLlGuanZhuQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvGuanZhu.setTextColor(Color.parseColor("#FF0000"));
                        mLlGuanZhuZuoRenWu.setVisibility(View.GONE);
                        mLlGuanZhuQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }

                if(bean.getType().equals("5")){
                    if(bean.getResult().equals("0")){
                        mTvShenQing.setTextColor(Color.parseColor("#818181"));
                        mLlShenQingZuoRenWu.setVisibility(View.VISIBLE);
                        mLlShenQingQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvShenQing.setTextColor(Color.parseColor("#FF0000"));
                        mLlShenQingZuoRenWu.setVisibility(View.GONE);
                        mLlShenQingQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }

                if(bean.getType().equals("6")){
                    if(bean.getResult().equals("0")){
                        mTvChongZhi.setTextColor(Color.parseColor("#818181"));
                        mLlChongZhiZuoRenWu.setVisibility(View.VISIBLE);
                        mLlChongZhiQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvChongZhi.setTextColor(Color.parseColor("#FF0000"));
                        mLlChongZhiZuoRenWu.setVisibility(View.GONE);
                        mLlChongZhiQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }

                if(bean.getType().equals("7")){
                    if(bean.getResult().equals("0")){
                        mTvFenXiang.setTextColor(Color.parseColor("#818181"));
                        mLlFenXiangZuoRenWu.setVisibility(View.VISIBLE);
                        mLlFenXiangQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvFenXiang.setTextColor(Color.parseColor("#FF0000"));
                        mLlFenXiangZuoRenWu.setVisibility(View.GONE);
                        mLlFenXiangQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }
                if(bean.getType().equals("8")){
                    if(bean.getResult().equals("0")){
                        mTvHuJiao.setTextColor(Color.parseColor("#818181"));
                        mLlHuJiaoZuoRenWu.setVisibility(View.VISIBLE);
                        mLlHuJiaoQuChouJiang.setVisibility(View.GONE);
                    }else{
                        mTvHuJiao.setTextColor(Color.parseColor("#FF0000"));
                        mLlHuJiaoZuoRenWu.setVisibility(View.GONE);
                        mLlHuJiaoQuChouJiang.setVisibility(View.VISIBLE);
                    }
                }
            }
            scrollView.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(context,"每日任务错误，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The eight ...QuChouJiang ids share one case that opens LuckyDrawActivity, while each
        // ...ZuoRenWu id has its own target.
        switch (v.getId()) {
            //发布：
            case R.id.ll_fabuliaoyiliao_zuorenwu:
                Intent intent = new Intent(context, GuangChangFragment.class);
                // The int "flag" extra differs by row: publish and comment both send 0, follow and
                // apply both send 2, and vote sends 3. Rows that share a value therefore start the
                // same screen identically.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.ll_fabuliaoyiliao_quchoujiang:
            case R.id.ll_pinglunliaoyiliao_quchoujiang:
            case R.id.ll_suidaniutoupiao_quchoujiang:
            case R.id.ll_guanzhuhaoyou_quchoujiang:
            case R.id.ll_tonghuashenqing_quchoujiang:
            case R.id.ll_chongzhi_quchoujiang:
            case R.id.ll_fenxiang_quchoujiang:
            case R.id.ll_hujiao_quzhoujiang:
                //去抽奖
                Intent intent2 = new Intent(context, LuckyDrawActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_pinglunliaoyiliao_zuorenwu:
                //评论
                Intent intent3 = new Intent(context, GuangChangFragment.class);
                intent3.putExtra("flag", 0);
                startActivity(intent3);
                break;
            case R.id.ll_suidaniutoupiao_zuorenwu:
                //投票
                Intent intent4 = new Intent(context, GuangChangFragment.class);
                intent4.putExtra("flag", 3);
                startActivity(intent4);
                break;
            case R.id.ll_guanzhuhaoyou_zuorenwu:
                //关注
                Intent intent5 = new Intent(context, GuangChangFragment.class);
                intent5.putExtra("flag", 2);
                startActivity(intent5);
                break;
            case R.id.ll_tonghuashenqing_zuorenwu:
                //申请
                Intent intent6 = new Intent(context, GuangChangFragment.class);
                intent6.putExtra("flag", 2);
                startActivity(intent6);
                break;
            case R.id.ll_chongzhi_zuorenwu:
                //充值
                Intent payIntet = new Intent(context, HomeFragmentActivity.class);
                // Here "flag" is a String, unlike the int flags above, so HomeFragmentActivity
                // must read it with getStringExtra to see it.
                payIntet.putExtra("flag", "Account");
                startActivity(payIntet);
                break;
            case R.id.ll_fenxiang_zuorenwu:
                // Opens as a dialog over this screen instead of a new activity, and is given the
                // user id and a custom style.
                DailytaskDialog sharedDialog = new DailytaskDialog(context,userInfo.getUserId(),R.style.CustomProgressDialogLoginSend);
                sharedDialog.show();
                break;
            case R.id.ll_hujiao_zuorenwu:
                //通话
                Intent callIntent = new Intent(context, FriendsActivity.class);
                startActivity(callIntent);
                break;
        }
    }
    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity, which
     * is the main thread. This lets handleMessage update views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the progress dialog before any branch, so every reply dismisses it, whether
            // it succeeds or fails.
            GeneralDialogView.closeProgress();
            // The network is checked when the reply is handled. If it is unavailable at that
            // moment, the message is dropped even if it carries a successful Result.
            if(!NetHelp.isNetWorkAvailable(context)){
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // msg.what selects the outcome; unknown values fall to default and do nothing beyond
            // closing the dialog.
            switch (msg.what) {
                case 0:
                    Result result = (Result) msg.obj;
                    if(result==null){
                        Toast.makeText(context, "每日任务错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only code "200" is parsed. Any other code shows the server's own message
                    // text and leaves the rows unchanged.
                    if (result.getCode().equals("200")) {
                        String data = result.getData();
                        JSONArray array = null;
                        if(!TextUtils.isEmpty(data)){
                            try {
                                array = new JSONArray(data);
                                if (array!=null&&array.length()>0) {
                                    for (int i =0 ;i<array.length();i++){
                                        JSONObject object = array.getJSONObject(i);
                                        DailytaskBean bean = new DailytaskBean();
                                        // optString returns "" for a missing key, so a bean never
                                        // holds a null type or result and the equals checks in
                                        // initViewData can't throw on it. An entry without
                                        // taskType simply matches no row.
                                        String resultStr = object.optString("result");
                                        String typeStr =  object.optString("taskType");
                                        bean.setType(typeStr);
                                        bean.setResult(resultStr);
                                        listBean.add(bean);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry stops parsing there, but beans already added
                                // stay in the list. With three entries and a bad third one, the
                                // first two are still shown.
                                e.printStackTrace();
                            }
                        }
                        // Runs even when data is empty, so an empty reply reaches the error toast
                        // in initViewData.
                        initViewData();
                    }else{
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // The codes 1 to 3 are not told apart by their payload; all three show the
                    // same generic error.
                    Toast.makeText(context,"每日任务错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "每日任务错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "每日任务错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the activity is destroyed before handler has run.
        GeneralDialogView.closeProgress();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API, so share flows started from this
        // screen can receive their results.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
