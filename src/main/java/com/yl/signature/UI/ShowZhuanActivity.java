/*
 * Shows a user's bean earnings and lets them claim the pooled reserve. Each time the screen
 * resumes, QueryUserScore posts the stored user id to an earnings-detail endpoint and copies the
 * first dataList entry into the score fields and their text views. The claim button is enabled
 * only while reserveScore is nonzero. Tapping it shows a notice dialog when the reserve is zero,
 * or else runs LINGQU, which posts to a claim endpoint and, on code 200, moves reserveScore into
 * userScore locally without querying again. Both tasks read the userId set in onCreate, and both
 * change the shared score fields only in onPostExecute, on the UI thread.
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

public class ShowZhuanActivity extends BaseActivity{
	/**
	 * Message codes the two background tasks send to handler when the post returns the bare
	 * strings "1" or "0".
	 */
	public static final int CONN_QUERY = 1;
	public static final int CONN_ERROR = 2;
	public static final int CONN_TIMEOUT = 3;
	private SharedPreferences share;
	private String userId;
	private LinearLayout hc_iv_back,ll_progressBar,show1;
	private TextView xiudoumax_2,xiudoumax,allnumber_2,tv2,allnumber,hc_btn,lingqu,everyCallScore_txt;
	/**
	 * Score values from the earnings-detail reply. All start at zero, either set in onCreate or by
	 * field default, and each keeps its last value when a reply omits the key or sets it to null.
	 */
	private long userScore,reserveScore,dayEarn,everyCallScore,dayCallCount,poolScoreMax,dayCountMax;
	private RelativeLayout all_click;
	private View reNameView;
	private Dialog dog;
	private TextView head_name,tv_ok,common_tishi;		
	private ProgressDialog pd;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONN_QUERY:
				break;
			}		
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiuzhuan_activity);
		// userId is read from the shared preference file, falls back to an empty string when it
		// was never stored, and is sent by both tasks as the userId form field.
		share = getSharedPreferences("superaixiubase",MODE_PRIVATE);
		userId=share.getString("sharedpersenid", "");
		reserveScore=0;
		userScore=0;
		dayEarn=0;
		everyCallScore=0;
		dayCallCount=0;
		// initView must run before initEvent, which attaches listeners to the views that initView
		// looks up.
		initView();
		initData();
		initViewData();
		initEvent();
	}
	/**
	 * Builds the notice dialog and its views on the first call and reuses them afterwards,
	 * changing only the texts. The OK listener is set again on every call and only dismisses the
	 * dialog.
	 */
	public void dialogTishi(String msg,String head){
		if(dog==null){
			dog=new Dialog(this,R.style.dialog2);
			LayoutInflater flater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			reNameView = flater.inflate(R.layout.dialog_textsignone, null);
			head_name=(TextView) reNameView.findViewById(R.id.head_name);
			tv_ok=(TextView) reNameView.findViewById(R.id.tv_ok);
			common_tishi=(TextView) reNameView.findViewById(R.id.common_tishi);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			dog.addContentView(reNameView, params);
		}
		common_tishi.setText(msg);
		head_name.setText(head);
		dog.show();
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dog != null){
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
			// Opens SubjectActivity with the extra "1"; the xz_btn listener set in initView opens
			// the same screen with "xiuzhuan" instead.
			case R.id.hc_btn:			
				Intent it=new Intent(ShowZhuanActivity.this,SubjectActivity.class);
				it.putExtra("xiuzhuan", "1");
				startActivity(it);				
				break;
			case R.id.all_click:
				Intent intentweb = new Intent(ShowZhuanActivity.this,DuiHuanWebShowActivity.class);
				intentweb.putExtra("urlWeb", "http://www.appserver.example/iShow/api/gift2/queryAllGiftByPage");
				startActivity(intentweb);
				break;
			case R.id.lingqu:
				// A zero reserve never reaches the server; the notice dialog is shown instead.
				// This also covers taps made before the first query reply, while reserveScore
				// still holds the zero set in onCreate.
				if(reserveScore==0){
					dialogTishi("您的可领取秀豆是0!", "消息提示");	
				}else{
					new LINGQU().execute();
				}
				break;
			}	
	}
	public void onResume() {
		super.onResume();
		// Queries again on every resume, so coming back from SubjectActivity or the web page
		// refreshes the numbers.
		new QueryUserScore().execute();
	};
	public void onPause() {
		super.onPause();
	};
	@Override
	protected void initData() {	
		
	}

	@Override
	protected void initView() {
		xiudoumax_2=(TextView) findViewById(R.id.xiudoumax_2);
		allnumber_2=(TextView) findViewById(R.id.allnumber_2);
		xiudoumax=(TextView) findViewById(R.id.xiudoumax);
		hc_btn=(TextView) findViewById(R.id.hc_btn);
		hc_iv_back=(LinearLayout) findViewById(R.id.hc_iv_back);
		ll_progressBar=(LinearLayout) findViewById(R.id.ll_progressBar);
		tv2=(TextView) findViewById(R.id.tv2);
		allnumber=(TextView) findViewById(R.id.allnumber);
		all_click=(RelativeLayout) findViewById(R.id.all_click);
		lingqu=(TextView) findViewById(R.id.lingqu);
		show1=(LinearLayout)findViewById(R.id.show1);
		everyCallScore_txt=(TextView) findViewById(R.id.everyCallScore_txt);
		TextView xz_btn =(TextView) findViewById(R.id.xz_btn);
		xz_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(ShowZhuanActivity.this,SubjectActivity.class);
				it.putExtra("xiuzhuan", "xiuzhuan");
				startActivity(it);				
			}
		});
	}
	
	@Override
	protected void initViewData() {
		
	}
	@Override
	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		hc_btn.setOnClickListener(this);
		all_click.setOnClickListener(this);
		lingqu.setOnClickListener(this);
	}
	
	class LINGQU extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// A non-cancelable progress dialog is kept in pd until onPostExecute dismisses it,
			// which blocks repeat taps while the claim is running.
			pd = new ProgressDialog(ShowZhuanActivity.this);
			pd.setMessage("领取秀豆中...");
			pd.setCancelable(false);
			pd.show();
		};

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {   
				final Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);				
				// The reply is either JSON or one of the bare strings "1" and "0"; for those two
				// strings the matching message code is sent and the string is still returned.
				result =HttpConnect.MyPost("http://www.appserver.example/iShow/api/v4/showearn/gainScoreFromPool", map);
				if(!StringUtil.isEmpty(result)){
					if("1".equals(result)){
						handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
						return result;
					}else if("0".equals(result)){
						handler.sendMessage(handler.obtainMessage(CONN_ERROR));
						return result;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// An empty reply shows nothing. This includes any exception in doInBackground, which
			// leaves result empty.
			if (StringUtil.isEmpty(result)) 
				return;	
			try {
				// A bare "1" or "0" reply is not a JSON object, so this constructor throws and the
				// catch shows the failure dialog.
				JSONObject json = new JSONObject(result);
				// A non-null status takes precedence over code. A status other than "failed", or a
				// code other than "200", leaves the screen unchanged.
				if(!json.isNull("status")){
					if("failed".equals(json.getString("status"))){		
						dialogTishi("领取失败!", "消息提示");
					}
				}else if(!json.isNull("code")){
					if(json.getString("code").equals("200")){
						dialogTishi("领取成功!", "消息提示");
						// Applies the claim locally instead of querying again: for example,
						// userScore 120 with reserveScore 30 becomes 150 and 0. Because
						// reserveScore is always 0 at this point, the check below always disables
						// the button.
						userScore=userScore+reserveScore;
						reserveScore=0;
						tv2.setText(userScore+"粒");
						allnumber.setText(reserveScore+"");
						allnumber_2.setText(poolScoreMax+"");
						if(0==reserveScore){
							lingqu.setEnabled(false);
							lingqu.setBackgroundResource(R.drawable.detail_down_1);
						}else{
							lingqu.setEnabled(true);
							lingqu.setBackgroundResource(R.drawable.btn_blue_free_selector);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialogTishi("领取失败!", "消息提示");
			}
		}
	}
	class QueryUserScore extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {			
				final Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);				
				// Same reply convention as the claim post: either JSON, or the strings "1" and "0"
				// along with a handler message.
				result =HttpConnect.MyPost("http://www.appserver.example/iShow/api/v4/showearn/earnDetail", map);
				if(!StringUtil.isEmpty(result)){
					if("1".equals(result)){
						handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
						return result;
					}else if("0".equals(result)){
						handler.sendMessage(handler.obtainMessage(CONN_ERROR));
						return result;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress bar is hidden on every outcome, including failures that leave the
			// numbers untouched.
			ll_progressBar.setVisibility(View.GONE);
			if (StringUtil.isEmpty(result)) {
				return;
			}		
			try {
				JSONObject json = new JSONObject(result);
				// Only the first element of dataList is read. A missing or empty array throws and
				// is caught, so the previous values stay on screen.
				JSONArray dataList = json.getJSONArray("dataList");
				JSONObject jobj = dataList.getJSONObject(0);
				if(!jobj.isNull("userScore")){
					userScore = jobj.getLong("userScore");
				}
				if(!jobj.isNull("dayEarn")){
					dayEarn = jobj.getLong("dayEarn");
				}
				if(!jobj.isNull("reserveScore")){
					reserveScore = jobj.getLong("reserveScore");
				}
				if(!jobj.isNull("dayCountMax")){
					dayCountMax = jobj.getLong("dayCountMax");
				}
				if(!jobj.isNull("poolScoreMax")){
					poolScoreMax = jobj.getLong("poolScoreMax");
				}
				if(!jobj.isNull("everyCallScore")){
					everyCallScore = jobj.getLong("everyCallScore");
				}
				if(!jobj.isNull("dayCallCount")){
					dayCallCount = jobj.getLong("dayCallCount");
				}
				xiudoumax.setText(dayCallCount+"");
				// Integer division, with 5 used in place of a zero everyCallScore so it never
				// divides by zero. dayCountMax 100 with everyCallScore 10 shows 10; with
				// everyCallScore 0 it shows 20.
				xiudoumax_2.setText(dayCountMax/(everyCallScore==0?5:everyCallScore)+"");
				everyCallScore_txt.setText(everyCallScore+"");
				tv2.setText(userScore+"粒");
				allnumber.setText(reserveScore+"");
				allnumber_2.setText(poolScoreMax+"");
				// The claim button is enabled only for a nonzero reserve, and the background
				// drawable is switched to match.
				if(0==reserveScore){
					lingqu.setEnabled(false);
					lingqu.setBackgroundResource(R.drawable.detail_down_1);
				}else{
					lingqu.setEnabled(true);
					lingqu.setBackgroundResource(R.drawable.btn_blue_free_selector);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
