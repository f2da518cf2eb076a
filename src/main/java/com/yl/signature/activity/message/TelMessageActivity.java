/*
 * Shows the user's call applications on two swipeable pages, received ones on page 0
 * (ApplyActivity1) and sent ones on page 1 (ApplyActivity2), with tab labels and underlines above
 * them. show1 and show2 move the pager and restyle the tabs. They are called both from tab clicks
 * and from onPageSelected, so the highlighted tab follows the visible page either way. The clear
 * button acts on whichever page is current: it deletes from DBService behind a confirmation dialog
 * and refreshes that page only when deletion succeeds. A receiver registered in onResume refreshes
 * the received page when the message broadcast arrives, and it is unregistered in onDestroy.
 */
package com.yl.signature.activity.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.FriendPagerAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请列表
 */
public class TelMessageActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	private LinearLayout ll_userinfo_setting_cancel;
	// ViewPager
	private ViewPager viewpager;
	// 清空按钮
	private LinearLayout mClearAll;
	/**
	 * Page views in pager order, index 0 from view1 and index 1 from view2; the clear and tab
	 * logic depend on this order.
	 */
	private List<View> views;
	private ApplyActivity1 view1;
	private ApplyActivity2 view2;
	//收到/已发出
	private TextView tv1;
	private TextView tv2;
	private View view_line1;
	private View view_line2;
	// Tab显示按钮
	private Button btn_count1,btn_count2;
	
	private FriendPagerAdapter pageAdapter;
	private Context context;
	private UserInfo user;
	private DBService dbService;
	private Dialog dialog = null;
	private MessageReceiver mMessageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_tel);
		context = this;
		dbService = DBService.getInstance(context);
		// May be null; the clear handlers check it before showing any dialog.
		user = dbService.selectUserInfo();
		initView();
	}
	@Override
	public void initView() {
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		btn_count1 = (Button) findViewById(R.id.btn_count1);
		btn_count2 = (Button) findViewById(R.id.btn_count2);
		mClearAll = (LinearLayout) findViewById(R.id.ll_clear_all);
		mClearAll.setOnClickListener(this);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setOnClickListener(this);
		
		views = new ArrayList<View>();
		view1 = new ApplyActivity1(context);
		views.add(view1.getView());
		view2 = new ApplyActivity2(context);
		views.add(view2.getView());
		
		pageAdapter = new FriendPagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// A limit of 2 keeps both page views attached while switching between them.
		viewpager.setOffscreenPageLimit(2);
		//翻页时同步切换标签状态
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Starts on the received tab, so the tab styling matches page 0 from the start.
		show1();
		//数据改变更新视图
		pageAdapter.notifyDataSetChanged();
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {
		// Only the received page is refreshed here; the sent page reloads only through its clear
		// action.
		view1.notifyDataChange();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_userinfo_setting_cancel:
			finish();
			break;
		case R.id.ll_clear_all:
			// The current page picks the delete argument: page 0 passes "1" and refreshes view1,
			// page 1 passes "0" and refreshes view2; a null user shows no dialog.
			int posi = viewpager.getCurrentItem();
			if (posi == 0) {
				if (user!= null) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
							"提示", "是否清空所有收到的通话申请？", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The page is reloaded only if the delete reports success.
									boolean b = dbService.deleteApplayMessageFrom(user.getUserId(), "1");
									if (b) {
										view1.notifyDataChange();
									}
									dialog.dismiss();
								}
							}, "取消", "清空");
				}
			} else if (posi == 1) {
				if (user!= null) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
							"提示", "是否清空所有发出的通话申请？", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									boolean b = dbService.deleteApplayMessageFrom(user.getUserId(), "0");
									if (b) {
										view2.notifyDataChange();
									}
									dialog.dismiss();
								}
							}, "取消", "清空");
				}
			}
			break;
		case R.id.tv1:
			show1();
			break;
		case R.id.tv2:
			show2();
			break;
		default:
			break;
		}
	}

	/**
	 * Only onPageSelected does any work, and pages other than 0 and 1 are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			switch (page) {
			case 0:
				show1();
				break;
			case 1:
				show2();
				break;
			default:
				break;
			}
		}
		//在滑动或这点击的时候调用
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		//滑动状态改变的时候调用
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	//第一页
	public void show1() {
		// The selected tab gets the blue colour and its underline; show2 mirrors this for page 1.
		viewpager.setCurrentItem(0);
		tv1.setTextColor(Color.parseColor("#5c68ff"));
		tv2.setTextColor(Color.parseColor("#646464"));
		view_line1.setVisibility(View.VISIBLE);
		view_line2.setVisibility(View.GONE);
	}
	//第二页
	private void show2() {
		viewpager.setCurrentItem(1);
		tv1.setTextColor(Color.parseColor("#646464"));
		tv2.setTextColor(Color.parseColor("#5c68ff"));
		view_line1.setVisibility(View.GONE);
		view_line2.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播接收器（只注册一次）
		if (mMessageReceiver == null) {
			registerMessageReceiver();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onResume; it is never unregistered on pause, so
		// refreshes can arrive while the activity is in the background.
		unregisterReceiver(mMessageReceiver);
	}

	/**
	 * 注册广播接收器
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// 广播接收器优先级设置为1000
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.yl.message.receiver.action");
		registerReceiver(mMessageReceiver, filter);
	}
	
	/**
	 * 广播接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.yl.message.receiver.action".equals(intent.getAction())) {
				// Refreshes the received-calls page through initData.
				initData();
			}
		}
	}
}
