/*
 * Shows the members of one group, passed in as the "group_info" extra. The user can open a
 * member's detail screen or go to GroupMemberActivity to add or delete members. onCreate binds the
 * views and handlers once, and onResume calls initData every time, which reloads the group through
 * GroupUtils so that changes made on the member screen appear on return. Members are sorted with
 * Contacts.mAscComparator before they reach the adapter. An empty group swaps the list and the
 * menu button for an empty-state area. The title menu is a popup created fresh on each open and
 * released on close.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.GroupMemberAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailGroupActivity extends BaseActivity {
	private Context context;
	private DBService dbService;
	private UserInfo userInfo = null;
	private LinearLayout ll_back,ll_show_pop,ll_no_contact_area;
	private TextView tv_title;
	private Button btnAddMember;
	private ListView mGroupMemberListView;
	private GroupUtils mGroupUtils;
	private GroupMemberAdapter groupMemberAdapter;
	/**
	 * Holds the group as most recently reloaded in initData, and this copy is what the add and
	 * delete actions send on.
	 */
	private Group groupInfo = null;
	/**
	 * Replaced in each initData by the reloaded group's contacts, sorted in place. Item clicks
	 * index into it by row position, so its order must match what the adapter was given.
	 */
	private List<Contacts> groupMemberList = new ArrayList<Contacts>();
	private NetManager nm;
	/**
	 * Cleared only by closePopTitleMenu. A popup dismissed by an outside touch stays referenced
	 * here while no longer showing, which is why the toggle also checks isShowing.
	 */
	private PopupWindow popupTitleMenu = null;
	private View popView = null;
	private LinearLayout mLLAddMember,mLLDeleteMember;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_group_layout);
		context = this;
		mGroupUtils = new GroupUtils(context);
		dbService = DBService.getInstance(context);
		nm = NetManager.getInstance();
		userInfo = dbService.selectUserInfo();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_show_pop = (LinearLayout) findViewById(R.id.ll_show_pop);
		ll_no_contact_area = (LinearLayout) findViewById(R.id.ll_no_group_member_view);
		btnAddMember = (Button) findViewById(R.id.btn_add_group_member);	
		mGroupMemberListView = (ListView) findViewById(R.id.group_member_listview);
		groupMemberAdapter = new GroupMemberAdapter(context,userInfo);
		mGroupMemberListView.setAdapter(groupMemberAdapter);
		ll_show_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the menu button toggles the popup: a showing menu is closed, otherwise a
				// new one is built and anchored under the button.
				if(popupTitleMenu != null && popupTitleMenu.isShowing()){
					closePopTitleMenu();
				}else{
					showPopTitleMenu(ll_show_pop);
				}
			}
		});
		btnAddMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GroupMemberActivity.class);
				intent.putExtra("group_info", groupInfo);
				intent.putExtra("flag", "add");
				startActivity(intent);
			}
		});
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGroupMemberListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if(groupMemberList != null && groupMemberList.size() > 0){
					// Looks up the member's index in ContactCache. -1 means the contact is not
					// cached, and then nothing opens.
					int p = ContactCache.getInstance().getPosition(groupMemberList.get(arg2));
					if(p != -1){
						// Uses the same extra keys, "contact_diel" and "position", that the
						// contact detail screens read.
						Intent i=new Intent(context,NewContactDetailActivity.class);
						i.putExtra("contact_diel", groupMemberList.get(arg2));
						i.putExtra("position", p);
						startActivity(i);
					}
				}
			}
		});
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		// Reloading on every resume, not just in onCreate, is what picks up members added or
		// removed in GroupMemberActivity.
		initData();
	}
	
	@Override
	public void initView() {
		
	}
	
	@Override
	public void initData() {
		// Starts again from the group originally passed in the intent, and getGroupInfoById then
		// returns the current stored state of that group.
		groupInfo = (Group) getIntent().getSerializableExtra("group_info");
		if(groupInfo != null){
			groupInfo = mGroupUtils.getGroupInfoById(groupInfo);
		}
		tv_title.setText(groupInfo.getGroupName()+"");
		groupMemberList=groupInfo.getContacts();
		if(groupMemberList != null && groupMemberList.size() > 0){
			ll_no_contact_area.setVisibility(View.GONE);
			mGroupMemberListView.setVisibility(View.VISIBLE);
			ll_show_pop.setVisibility(View.VISIBLE);
			// Sorts the member list in place before it is handed to the adapter, so list rows and
			// groupMemberList share the same order.
			Collections.sort(groupMemberList, Contacts.mAscComparator);
			groupMemberAdapter.setContacts(groupMemberList);
			groupMemberAdapter.notifyDataSetChanged();
		}else{
			ll_no_contact_area.setVisibility(View.VISIBLE);
			mGroupMemberListView.setVisibility(View.GONE);
			ll_show_pop.setVisibility(View.GONE);
		}
	}
	private void showPopTitleMenu(View view){
		popView = LayoutInflater.from(context).inflate(R.layout.group_member_pop_menu, null);
		// A focusable popup with a background drawable and outside touch enabled closes when the
		// user taps outside it.
		popupTitleMenu = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupTitleMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_gray_bg));
		popupTitleMenu.setOutsideTouchable(true);
		popupTitleMenu.showAsDropDown(view);
		mLLAddMember = (LinearLayout) popView.findViewById(R.id.ll_add_member);
		mLLDeleteMember = (LinearLayout) popView.findViewById(R.id.ll_delete_member);
		mLLAddMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing first means the popup is released before the next screen starts, so it
				// is not left attached to this activity.
				closePopTitleMenu();
				Intent intent=new Intent(context,GroupMemberActivity.class);
				intent.putExtra("group_info", groupInfo);
				intent.putExtra("flag", "add");
				startActivity(intent);
			}
		});
		mLLDeleteMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopTitleMenu();
				Intent intent=new Intent(context,GroupMemberActivity.class);
				intent.putExtra("group_info", groupInfo);
				intent.putExtra("flag", "delete");
				startActivity(intent);
			}
		});
	}
	private void closePopTitleMenu(){
		// The guard makes a repeated close, or a close after an outside-touch dismissal, a no-op.
		if(popupTitleMenu != null && popupTitleMenu.isShowing()){
			popupTitleMenu.dismiss();
			popupTitleMenu = null ;
			popView = null;
		}
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}
}
