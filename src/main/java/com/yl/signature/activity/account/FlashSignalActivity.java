/*
 * Shows the account screen for the flash-signal service: on each resume it asks the server for the
 * user's order state and reloads the group list from GroupUtils. The reply arrives on
 * handler_isOrder, which shows one of three panels: the charge prompt (ll_shape), the group list
 * with the remaining count (ll_group), or the empty/retry panel (ll_empty). The on/off switch is
 * stored in SharePreferenceUtil under the user id followed by "FLASH_SIGNAL_IS_USED", with a
 * default of true. Taps open other activities, and each passes a "flag" extra: 0 for a chosen
 * group, 1 for strangers and 2 for ungrouped.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.FlashSingalGroupAdapter;
import com.yl.signature.app.APP;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSignalActivity extends Activity implements View.OnClickListener {
	
	private Context context;
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private SharePreferenceUtil mSPU;
	private GroupUtils mGroupUtils;
	
	private TextView tv_empty;//重新获取
	private TextView tv_count;//当前数量
	private LinearLayout ll_app_back;//返回
	private LinearLayout ll_help;
	private LinearLayout ll_empty;//空提醒
	private LinearLayout ll_shape;//收费提示
	private LinearLayout ll_group;
	
	private RelativeLayout mLlMoShengRen;//陌生人
	private RelativeLayout mLlWeiFenZu;//未分组
	
	private ListView mGroupListView;
	private View mHeadView;
	
	private Button btnUseStatus;// 照亮按钮的使用
	
	//即时照亮在群组中的使用信息
	private FlashSingalGroupAdapter groupAdapter;
	
	//群组列表
	private List<Group> listGroup = new ArrayList<Group>();
	
	/**
	 * Cached copy of the stored switch. onCreate uses it only to pick the button background, and
	 * onClick reads the preference again instead of relying on this field.
	 */
	private boolean flash_signal_is_used = true;		//即时照亮服务是否开启
	/**
	 * Filled from the reply's "count" field. optInt gives 0 when that field is missing or not
	 * numeric.
	 */
	private int flashSignal_count = 0;					//即时照亮剩余照亮数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_flashsignal);
		// Registers the activity with APP, and onDestroy removes it, so the two calls must stay
		// paired.
		APP.getInstance().addActivity(this);
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// userInfo is used without a null check in onCreate, initData and onClick, so a user row
		// must exist before this screen opens.
		userInfo = dbService.selectUserInfo();
		mSPU = new SharePreferenceUtil(context);
		mGroupUtils = new GroupUtils(context);
		
		flash_signal_is_used = mSPU.getBoolean(userInfo.getUserId()+"FLASH_SIGNAL_IS_USED", true);
		
		
		
		// The adapter must exist before initView attaches it to the list. It stays empty until
		// onResume calls setList.
		groupAdapter = new FlashSingalGroupAdapter(context);
		initView();
	}
	
	private void initView(){
		btnUseStatus = (Button) findViewById(R.id.btn_flash_used_state);
		btnUseStatus.setOnClickListener(this);
		
		ll_app_back=(LinearLayout)findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		ll_help.setOnClickListener(this);
		
		ll_empty=(LinearLayout)findViewById(R.id.ll_empty);
		
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		
		tv_count = (TextView) findViewById(R.id.tv_count);
		
		ll_shape = (LinearLayout) findViewById(R.id.ll_shape);
		ll_shape.setOnClickListener(this);
		
		ll_group = (LinearLayout) findViewById(R.id.ll_group);
		
		
		if(flash_signal_is_used){
			btnUseStatus.setBackgroundResource(R.drawable.setting_open_bg);
		}else{
			btnUseStatus.setBackgroundResource(R.drawable.setting_close_bg);
		}
		
		mHeadView = LayoutInflater.from(context).inflate(R.layout.flash_sigal_listview_head_view, null);
		
		mLlMoShengRen = (RelativeLayout) mHeadView.findViewById(R.id.ll_moshengren);
		mLlWeiFenZu = (RelativeLayout) mHeadView.findViewById(R.id.ll_weifenzu);
		
		mLlMoShengRen.setOnClickListener(this);
		mLlWeiFenZu.setOnClickListener(this);
		
		mGroupListView = (ListView) findViewById(R.id.group_list);
		// The header is added before the adapter is set, so the header takes list position 0.
		mGroupListView.addHeaderView(mHeadView);
		mGroupListView.setAdapter(groupAdapter);
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Because of the header, list positions are shifted by one: tapping position 3
				// opens listGroup.get(2). Taps on the header, or on any row while the list is
				// empty, do nothing.
				if(listGroup == null || listGroup.size() < 1 || arg2 < 1){
					return;
				}else{
					Intent intent = new Intent(context,FlashSignalModelActivity.class);
					// The cast selects the Serializable overload of putExtra.
					intent.putExtra("group_info", (Serializable)listGroup.get(arg2-1));
					intent.putExtra("flag", 0);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order check runs on every resume, so returning from the payment screen refreshes
		// which panel is shown.
		initData();
		listGroup.clear();
		// The adapter is handed the new list and refreshed, because the cleared list object is no
		// longer the one in use.
		listGroup = mGroupUtils.getGroupInfo(userInfo);
		groupAdapter.setList(listGroup);
		groupAdapter.notifyDataSetChanged();
	}
	
	private void initData(){
		// When offline, no request is sent. Otherwise the reply comes back through
		// handler_isOrder.
		if(!NetHelp.isNetWorkAvailable(context)){
			showEmpty();
		}else{
			netManager.doQueryIsOrderFlashSignal(userInfo.getUserId(), handler_isOrder);
		}
	}
	
	private void showEmpty(){
		ll_shape.setVisibility(View.GONE);
		ll_group.setVisibility(View.GONE);
		ll_empty.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity, so the replies here can touch views.
	 */
	public Handler handler_isOrder=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Connectivity is checked again when the reply arrives, and a reply received while
			// offline is dropped in favour of the empty panel.
			if(!NetHelp.isNetWorkAvailable(context)){
				showEmpty();
			}else{
				switch (msg.what) {
					
				// what 0 carries a Result in obj. Cases 1, 2 and 3 all fall back to the empty
				// panel, and any other value changes nothing.
				case 0:
					//返回正常
					Result res = (Result) msg.obj;
					if(res == null){
						showEmpty();
						break;
					}
					// Only code "200" is parsed further. getCode must not be null here.
					if(res.getCode().equals("200")){
						String data = res.getData();
						try {
							
							JSONObject jobj = new JSONObject(data);
							String isBuy = jobj.optString("isBuy");
							flashSignal_count = jobj.optInt("count");
							
							// optString gives "" when isBuy is missing, which leads to the empty
							// panel. A value of "0" shows the charge panel and "1" shows the
							// groups. Any other non-empty value leaves the panels unchanged.
							if(!isBuy.equals("")){
								 if(isBuy.equals("0")){
									 //收费显示
									 ll_shape.setVisibility(View.VISIBLE);
									 ll_group.setVisibility(View.GONE);
									 ll_empty.setVisibility(View.GONE);
								 }else if(isBuy.equals("1")){
									 //显示组和剩余数量
									 ll_group.setVisibility(View.VISIBLE);
									 ll_shape.setVisibility(View.GONE);
									 ll_empty.setVisibility(View.GONE);
									 // A count of 5, for example, is rendered as a coloured 5
									 // followed by 条.
									 tv_count.setText(Html.fromHtml("<font color = '#5c68ff'>"+flashSignal_count+"</font>条"));
								 }
							}else{
								//返回空不正确
								showEmpty();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Data that is not valid JSON also falls back to the empty panel.
							showEmpty();
						}
					}else{
						showEmpty();
					}
					break;
					
				case 1:
					showEmpty();
					break;
					
				case 2:
					showEmpty();
					break;
				case 3:
					showEmpty();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back://返回
            finish();
            break;
		case R.id.ll_help://帮助
			Intent intent1 = new Intent(context,FlashSignalHelpActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_shape://收费
			Intent intent = new Intent(context,MonthlyPaymentActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_flash_used_state:
			// The stored value is read here, and its opposite is written back: a stored true
			// becomes the close background and false. The cached field is not updated to the new
			// value.
			flash_signal_is_used = mSPU.getBoolean(userInfo.getUserId()+"FLASH_SIGNAL_IS_USED", true);
			if(flash_signal_is_used){
				btnUseStatus.setBackgroundResource(R.drawable.setting_close_bg);
				mSPU.putBoolean(userInfo.getUserId()+"FLASH_SIGNAL_IS_USED",false);
			}else{
				btnUseStatus.setBackgroundResource(R.drawable.setting_open_bg);
				mSPU.putBoolean(userInfo.getUserId()+"FLASH_SIGNAL_IS_USED",true);
			}
			break;
		case R.id.tv_empty:
			//重新获取
			initData();
			break;
		case R.id.ll_moshengren://陌生人
			Intent intent2 = new Intent(context,FlashSignalModelActivity.class);
			// No group_info extra is sent with flag 1 or flag 2; only the flag tells the next
			// screen which list to use.
			intent2.putExtra("flag", 1);
			startActivity(intent2);
			break;
		case R.id.ll_weifenzu://未分组
			Intent intent3 = new Intent(context,FlashSignalModelActivity.class);
			intent3.putExtra("flag", 2);
			startActivity(intent3);
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		APP.getInstance().removeActivity(this);
	}

}
