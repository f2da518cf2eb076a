/*
 * Lists the user's groups with a footer showing how many contacts belong to no group. The edit
 * link opens ModifyGroupActivity and cancel closes the screen. The views, footer and adapter are
 * set up once in onCreate. onResume recomputes the ungrouped count and the group list from
 * GroupUtils for the stored user, so edits made on other screens appear on return.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.GroupAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.GroupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表activity
 *
 */
public class GroupActivity extends BaseActivity {
	private Context context;
	private ListView mGroupListView;
	private LinearLayout mLlCancel, mLlBianJi;
	private DBService dbService;
	private GroupAdapter groupAdapter;
	private UserInfo userInfo = null;
	private View mFootView;
	private TextView tv_weifenzu_num;
	private GroupUtils mGroupUtils;
	/**
	 * Replaced in each onResume with the list GroupUtils returns, and handed to the adapter only
	 * when it is non-empty.
	 */
	private List<Group> listGroup = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_layout);
		context = this;
		mGroupUtils = new GroupUtils(context);
		dbService = DBService.getInstance(context);
		userInfo = dbService.selectUserInfo();
		groupAdapter = new GroupAdapter(context);
		mFootView = LayoutInflater.from(context).inflate(R.layout.contact_zhineng_group_foot_view, null);
		tv_weifenzu_num = (TextView) mFootView.findViewById(R.id.tv_weifenzu_num);
		mGroupListView = (ListView) findViewById(R.id.group_list);
		// The footer is added before setAdapter, because older Android versions reject
		// addFooterView once an adapter is set.
		mGroupListView.addFooterView(mFootView);
		mGroupListView.setAdapter(groupAdapter);
		mLlBianJi = (LinearLayout) findViewById(R.id.ll_bianji);
		mLlBianJi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ModifyGroupActivity.class);
				startActivity(intent);
			}
		});
		mLlCancel = (LinearLayout) findViewById(R.id.ll_cancel);
		mLlCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The footer count is the size of the ungrouped contact list, for example 3 contacts with
		// no group shows "3".
		tv_weifenzu_num.setText(mGroupUtils.getNoGroupContacts(userInfo).size() + "");
		if (listGroup != null) {
			// The old list is emptied before being replaced. When the new result is empty, setList
			// is skipped, so an adapter that still references this list shows no groups instead of
			// stale ones.
			listGroup.clear();
		}
		listGroup = mGroupUtils.getGroupInfo(userInfo);
		if (listGroup != null && listGroup.size() > 0) {
			groupAdapter.setList(listGroup);
		}
		// Notifies the adapter even when setList was skipped, so the emptied state is redrawn.
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}
}
