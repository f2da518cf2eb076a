/*
 * Hosts the blacklist screen as two pages in a ViewPager: a list of blacklisted phone contacts and
 * a list of blocked in-app users. Each page is built by a helper object that inflates its own
 * view. Tab clicks and page swipes both go through show1 or show2, which keep the selected page,
 * tab colours, underline and add button in step. The add button opens a contact picker for result
 * under request code 10001, and on return the contact page reloads its list from the database.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.BasePagerAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.util.ArrayList;

public class BlackActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout ll_title_left_back, ll_content;
	private TextView tv_contact, tv_xiufriend;
	private View view_xiufriend_line, view_contact_line;
	//数据相关
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private ArrayList<View> views;
	private ViewPager viewpager;
	private BlackContactActivity view1;
	private BlackFriendActivity view2;
	private BasePagerAdapter pageAdapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_black);
		this.context = this;
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		initView();
	}

	@Override
	public void initView() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.setOnClickListener(this);
		ll_content.setVisibility(View.VISIBLE);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_contact.setOnClickListener(this);
		tv_xiufriend = (TextView) findViewById(R.id.tv_xiufriend);
		tv_xiufriend.setOnClickListener(this);
		view_contact_line = findViewById(R.id.view_contact_line);
		view_xiufriend_line = findViewById(R.id.view_xiufriend_line);
		views = new ArrayList<View>();

		// Views are added in this order, so page 0 is the contact blacklist and page 1 is the
		// blocked users; show1, show2 and onPageSelected all rely on these indices.
		view1 = new BlackContactActivity(context);
		views.add(view1.getView());

		view2 = new BlackFriendActivity(context);
		views.add(view2.getView());

		pageAdapter = new BasePagerAdapter(views);
		viewpager.setAdapter(pageAdapter);
		// A limit of 2 keeps both page views alive, so switching tabs never destroys and rebuilds
		// either helper's view.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_left_back:// 返回
			finish();
			break;
		case R.id.ll_content:// 添加
			// The picker writes the chosen contacts to the database, and request code 10001 is
			// matched in onActivityResult to refresh page 0 afterwards.
			Intent intent1 = new Intent(context, BlackContactsListActivity.class);
			startActivityForResult(intent1, 10001);
			break;
		case R.id.tv_contact:
			show1();
			break;
		case R.id.tv_xiufriend:
			show2();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Selects page 0, shows the add button and highlights only the contact tab and its underline.
	 * show2 mirrors it for page 1 and hides the add button, since adding applies only to the
	 * contact list.
	 */
	public void show1() {
		ll_content.setVisibility(View.VISIBLE);
		viewpager.setCurrentItem(0);
		tv_contact.setTextColor(Color.parseColor("#5c68ff"));
		tv_xiufriend.setTextColor(Color.parseColor("#818181"));
		view_contact_line.setVisibility(View.VISIBLE);
		view_xiufriend_line.setVisibility(View.GONE);
	}

	private void show2() {
		ll_content.setVisibility(View.GONE);
		viewpager.setCurrentItem(1);
		tv_contact.setTextColor(Color.parseColor("#818181"));
		tv_xiufriend.setTextColor(Color.parseColor("#5c68ff"));
		view_contact_line.setVisibility(View.GONE);
		view_xiufriend_line.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// Keeps the tab styling in step when the user swipes between pages instead of tapping
			// a tab.
			switch (page) {
			case 0:
				show1();
				break;
			case 1:
				show2();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the contact list is reread from the database
		// whether the picker added entries or was simply closed.
		if (requestCode == 10001) {
			view1.initData();
		}
	}
}
