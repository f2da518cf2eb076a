/*
 * Shows the user's bean balance, daily answer limits and a claimable reserve fetched from the
 * server, and lets the user claim that reserve. onCreate reads the user id from shared
 * preferences, then initView binds the views and initEvent routes their clicks into onClick. Each
 * onResume starts QueryUserScore, which posts the user id, copies the first dataList entry into
 * the score fields and refreshes the labels and the claim button. The claim button starts LINGQU
 * only when reserveScore is non-zero. On code 200, LINGQU moves the reserve into the balance
 * locally instead of querying again.
 */
package com.yl.signature.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.utils.HttpConnect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskXiuZhuanActivity extends BaseActivity  {
	private LinearLayout show1,hc_iv_back;
	private View reNameView;
	private TextView head_name, common_tishi,tv2,allnumber,allnumber_2;
	private TextView everyCallScore_txt;
	private Dialog dog;
	private TextView tv_ok;
	private LinearLayout ll_progressBar;//滚动条
	public static final int CONN_QUERY=1;
	public static final int CONN_ERROR=2;
	public static final int CONN_TIMEOUT=3;
	private String userId;
	private ProgressDialog pd;
	//上限
	private TextView xiudoumax, xiudoumax_2;
	private SharedPreferences share ;
	/**
	 * Values from the last earnDetail response. They stay at zero until the first query returns,
	 * and LINGQU changes userScore and reserveScore after a successful claim.
	 */
	private long userScore,dayEarn,reserveScore,dayCountMax,everyCallScore,poolScoreMax, dayCallCount;
	private TextView hc_btn ,lingqu;
	private RelativeLayout all_click;//领奖历史

	private Handler handler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			switch (msg.what) { 
			default:
				break;
			} 
		} 
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_xiuzhuan_activity);
		//获取userId地址
		share =getSharedPreferences("superaixiubase", MODE_PRIVATE);
		// A missing key gives an empty user id, which both requests still send unchanged.
		userId=share.getString("sharedpersenid", "");
		//初始化变量
		reserveScore = 0;
		userScore = 0;
		dayEarn = 0;
		everyCallScore = 0;
		dayCallCount = 0;
		initView(); 
		initData(); 
		initViewData(); 
		initEvent(); 
	}
 
	 
	 //提示信息
	public void dialogTishi(String text,String head_s) {
		// The dialog and its views are built once and reused, so later calls only replace the two
		// texts.
		if (dog == null) {
			dog= new Dialog(this, R.style.dialog2);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			reNameView = inflater.inflate(R.layout.dialog_textsignone, null);
			head_name = (TextView) reNameView.findViewById(R.id.head_name);
			tv_ok = (TextView) reNameView.findViewById(R.id.tv_ok);
			common_tishi = (TextView) reNameView.findViewById(R.id.common_tishi);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dog.addContentView(reNameView, params);
		}
		common_tishi.setText(text);
		head_name.setText(head_s);
		dog.show();
		// Setting the listener again replaces the earlier one, so repeated calls do not stack
		// handlers.
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				
			}
		});
	}	
				
	 
			
	@Override 
	public void onClick(View v) { 
		super.onClick(v); 
		switch (v.getId()) { 
		case R.id.hc_iv_back: 
			finish(); 
			break; 
		case R.id.hc_btn: // 答题领秀豆 
			Intent it = new Intent(TaskXiuZhuanActivity.this, SubjectActivity.class);
			// This button sends "1" as the extra, while xz_btn sends "xiuzhuan" to the same
			// activity.
			it.putExtra("xiuzhuan", "1"); 
			startActivity(it);
			break; 
		case R.id.all_click: // 领奖历史
			Intent intentweb = new Intent(TaskXiuZhuanActivity.this,
					DuiHuanWebShowActivity.class);
			intentweb.putExtra("urlWeb", "http://www.xiuapp.example/iShow/api/gift2/queryAllGiftByPage"); 
			startActivity(intentweb);
			break; 
		case R.id.lingqu: // 领取
			// reserveScore is still 0 until the first query returns, so a claim tapped before then
			// also stops here without a request.
			if(0 == reserveScore) {//如果可领取秀豆为0，弹出提示
				dialogTishi("\u60a8\u7684\u53ef\u9886\u53d6\u79c0\u8c46\u662f0!", "\u6d88\u606f\u63d0\u793a");
				return;
			}
			new LINGQU().execute(); 
			break; 
		default: 
			break; 
		} 

	} 
	
	/**
	 * Blocks the screen with a non-cancelable progress dialog while the user id is posted; the raw
	 * response goes to onPostExecute.
	 */
	class LINGQU extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(TaskXiuZhuanActivity.this);
			pd.setMessage("\u9886\u53d6\u79c0\u8c46\u4e2d...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// If the post throws, result stays empty, and onPostExecute only dismisses the dialog.
			String result="";
			try {
				Map<String, String> map=new HashMap<String,String>();
				map.put("userId", userId);
				result=HttpConnect.MyPost("http://www.xiuapp.example/iShow/api/v4/showearn/gainScoreFromPool", map);
				if (StringUtil.isEmpty(result)) {
				}else if("1".equals(result)){
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
				}else if("0".equals(result)){
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing so the dialog closes on every path, including a parse
			// failure.
			pd.dismiss();
			if (StringUtil.isEmpty(result)) {
			} else{
				try {
					JSONObject json = new JSONObject(result);
					// A non-null "status" is checked first and "code" is then ignored; only the
					// value "failed" shows a message.
					if(!json.isNull("status")) {
						if("failed".equals(json.getString("status"))) {
							dialogTishi("\u9886\u53d6\u5931\u8d25!", "\u6d88\u606f\u63d0\u793a");
						}
					} else if(!json.isNull("code")) {
						if(json.getString("code").equals("200")) {//领取成功
							dialogTishi("\u9886\u53d6\u6210\u529f!", "\u6d88\u606f\u63d0\u793a");
							// Updates the balance locally, for example 120 + 30 gives 150 with a
							// reserve of 0. Because reserveScore was just zeroed, the first branch
							// below runs and the button is disabled.
							userScore += reserveScore;
							reserveScore = 0;
							tv2.setText(userScore+"\u7c92");
							allnumber.setText(reserveScore+"");
							allnumber_2.setText(poolScoreMax+"");
							if (0 == reserveScore) {
								lingqu.setEnabled(false);// 设置按钮setClickable 
								lingqu.setBackgroundResource(R.drawable.detail_down_1); 
							} else {
								lingqu.setEnabled(true);// 设置按钮setClickable 
								lingqu.setBackgroundResource(R.drawable.btn_blue_free_selector); 
							}
						}

					
					}
				
				}catch (Exception ex) {
					// Any malformed or non-object response ends here and shows the failure
					// message.
					ex.printStackTrace();
					dialogTishi("\u9886\u53d6\u5931\u8d25!", "\u6d88\u606f\u63d0\u793a");
				}
			}
		}
		
		
	}
	// 获取秀豆量、答题领取秀豆日程上限、答题一次获得秀豆数、答题领秀豆日程可答题次数、
	//可领取秀豆总上限、可领取秀豆量
	class QueryUserScore extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result="";
			try {
				Map<String, String> map=new HashMap<String,String>();
				map.put("userId", userId);
				// Unlike LINGQU there is no progress dialog; the layout's ll_progressBar is hidden
				// once any response arrives.
				result=HttpConnect.MyPost("http://www.xiuapp.example/iShow/api/v4/showearn/earnDetail", map);
				if (StringUtil.isEmpty(result)) {		
				}else if("1".equals(result)){					
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
				}else if("0".equals(result)){
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
				}

			} catch (Exception ex){
				ex.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ll_progressBar.setVisibility(View.GONE);
			if (StringUtil.isEmpty(result)) {
			} else{
				try {
					JSONObject json = new JSONObject(result);
					// Only the first dataList entry is read. A missing key or an empty array
					// throws into the catch, leaving every label as it was.
					JSONArray array = json.getJSONArray("dataList");
					JSONObject jobj = array.getJSONObject(0);
					// Each field is overwritten only when present and non-null; otherwise it keeps
					// its earlier value.
					if(!jobj.isNull("userScore")) {
						userScore = jobj.getLong("userScore");
					}
					if(!jobj.isNull("dayEarn")) {
						dayEarn = jobj.getLong("dayEarn");
					}
					if(!jobj.isNull("reserveScore")) {
						reserveScore = jobj.getLong("reserveScore");
					}
					if(!jobj.isNull("dayCountMax")){
						dayCountMax = jobj.getLong("dayCountMax");
					}
					if(!jobj.isNull("poolScoreMax")) {
						poolScoreMax = jobj.getLong("poolScoreMax");//所有
					}
					if(!jobj.isNull("everyCallScore")) {
						everyCallScore = jobj.getLong("everyCallScore");
					}

					if(!jobj.isNull("dayCallCount")) {
						dayCallCount = jobj.getLong("dayCallCount");//次数
					}

					xiudoumax.setText(dayCallCount+"");
					// Integer division of the daily limit by the per-answer score, with 5 used
					// when the score is 0 to avoid dividing by zero. For example, 50/10 gives 5,
					// 52/10 truncates to 5, and 50 with a score of 0 gives 10.
					xiudoumax_2.setText((dayCountMax/(everyCallScore == 0 ? 5 : everyCallScore))+"");
					everyCallScore_txt.setText(everyCallScore+"");//粒
					tv2.setText(userScore+"\u7c92");//余额
					allnumber.setText(reserveScore+"");//可领取
					allnumber_2.setText(poolScoreMax+"");//总上限
					
					// The button is enabled only while something can be claimed.
					if (0 == reserveScore) {
						lingqu.setEnabled(false);// 设置按钮setClickable 
						lingqu.setBackgroundResource(R.drawable.detail_down_1); 
					} else {
						lingqu.setEnabled(true);// 设置按钮setClickable 
						lingqu.setBackgroundResource(R.drawable.btn_blue_free_selector); 
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
	}	
	@Override 
	public void onResume() { 
		super.onResume(); 
		// Querying on every resume refreshes the figures after returning from the answer or
		// history screens.
		new QueryUserScore().execute();
	} 

	@Override 
	public void onPause() { 
		super.onPause(); 
	} 


	@Override 
	protected void initData() {
	} 

	@Override 
	protected void initView() { 
		// This must run after setContentView in onCreate, because initEvent uses the views bound
		// here.
		xiudoumax = (TextView) findViewById(R.id.xiudoumax); 
		xiudoumax_2 = (TextView) findViewById(R.id.xiudoumax_2);
		hc_btn = (TextView) findViewById(R.id.hc_btn); 
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back); 
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		tv2 = (TextView) findViewById(R.id.tv2);
		allnumber = (TextView) findViewById(R.id.allnumber);
		allnumber_2 = (TextView) findViewById(R.id.allnumber_2);
		all_click = (RelativeLayout) findViewById(R.id.all_click);//领奖历史

		lingqu = (TextView) findViewById(R.id.lingqu);//领取
		show1 = (LinearLayout) findViewById(R.id.show1);

		/**
		 * 秀专功能列表点击跳转
		 */
		TextView xz_btn = (TextView) findViewById(R.id.xz_btn);
		// This button opens the same activity as hc_btn but sends a different extra value.
		xz_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(TaskXiuZhuanActivity.this, SubjectActivity.class); 
				it.putExtra("xiuzhuan", "xiuzhuan"); 
				startActivity(it);			
			}
		});
		
		everyCallScore_txt = (TextView) findViewById(R.id.everyCallScore_txt);
	} 

	@Override 
	protected void initViewData() {
	} 

	@Override 
	protected void initEvent() { 
		// Registers the activity itself, so these four clicks reach the switch in onClick.
		hc_iv_back.setOnClickListener(this); 
		hc_btn.setOnClickListener(this); 
		all_click.setOnClickListener(this);//领奖历史
		lingqu.setOnClickListener(this);//领取
	}

	
}
