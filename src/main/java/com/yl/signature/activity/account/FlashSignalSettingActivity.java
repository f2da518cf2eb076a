/*
 * Lists flash-message groups for one contact, whose number arrives in the intent extra
 * "contactNumber". On a user's first visit it seeds two default groups into the database. Every
 * onResume rebuilds the list. An ungrouped contact gets a single stranger entry, whose message is
 * stored under user id plus "-1". A grouped contact gets all the user's groups plus a pseudo-group
 * with id "-1" for ungrouped contacts, with the contact's own group moved to the front and marked
 * active. The list, its ids and the helpers are then handed to the adapter.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.signature.R;
import com.yl.signature.adapter.FlashSignalGroupSettingAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪信管理
 */
public class FlashSignalSettingActivity extends BaseActivity {
	private Context mContext;
	private LinearLayout ll_app_back;
	private ListView lv_group;
	private UserInfo userInfo = null;
	private DBService dbService = null;
	private NetManager netManager = null;
	private SharePreferenceUtil mSPU;
	private GroupUtils mGroupUtils;
	private FlashSignalGroupSettingAdapter mFlashSignalGroupSettingAdapter;
	private String mContactNumber;
	private Contacts mContact;
	private String mGroupId;
	private String mContactId;
	private String mContactName;
	private ArrayList<Group> mGroups;
	private ArrayList<String> mListGroupId;
	private boolean mIsfirst_flashsignal;
    private List<Group> listGroup = new ArrayList<Group>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_signal_setting);
		mContext = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(mContext);
		userInfo = dbService.selectUserInfo();
		mSPU = new SharePreferenceUtil(mContext);
		mGroupUtils = new GroupUtils(mContext);
		mContactNumber=getIntent().getStringExtra("contactNumber");
        mContact= (Contacts)getIntent().getSerializableExtra("contact");
		// Per-user key, for example "123isfirst_flashsignal". It defaults to true, so seeding runs
		// until an insert succeeds.
		mIsfirst_flashsignal = mSPU.getBoolean(userInfo.getUserId()+ "isfirst_flashsignal", true);
		
		if(mIsfirst_flashsignal){
			mGroups = new ArrayList<Group>();

			Group mGroup_jiaren = new Group();
			mGroup_jiaren.setUserId(userInfo.getUserId());
			mGroup_jiaren.setGroupName("家人");
			mGroup_jiaren.setGroup_state("0");
			mGroup_jiaren.setContactIds("");

			Group mGroup_pengyou = new Group();
			mGroup_pengyou.setUserId(userInfo.getUserId());
			mGroup_pengyou.setGroupName("朋友");
			mGroup_pengyou.setGroup_state("0");
			mGroup_pengyou.setContactIds("");

			mGroups.add(mGroup_jiaren);
			mGroups.add(mGroup_pengyou);

			// The flag is rewritten after each insert, so it ends up reflecting only the last
			// insert. A null result leaves it true and the defaults are tried again on the next
			// visit.
			for(int i=0;i<mGroups.size(); i++){
				Group group = dbService.insertGroup(mGroups.get(i));
				if(group == null){
					mSPU.putBoolean(userInfo.getUserId()+ "isfirst_flashsignal", true);
				}else{

					mSPU.putBoolean(userInfo.getUserId()+ "isfirst_flashsignal", false);
				}
			}	

		}else{

			mSPU.putBoolean(userInfo.getUserId()+ "isfirst_flashsignal", false);
		}
		initView();
	}

	/**
	 * initData runs here rather than in onCreate, so the list reflects edits made on other screens
	 * when the user returns.
	 */
	@Override protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		lv_group = (ListView)findViewById(R.id.lv_group);
		mFlashSignalGroupSettingAdapter = new FlashSignalGroupSettingAdapter(mContext);
		lv_group.setAdapter(mFlashSignalGroupSettingAdapter);
	}

	@Override
	public void initData() {
        mContactName = mGroupUtils.getContactNameFromPhoneNum(mContext,mContactNumber);
		mGroupId= mGroupUtils.getGroupIdByNumber(mContext,userInfo,mContactNumber);
		mContactId = mGroupUtils.getContactId(mContext, mContactNumber);
		String mNoGroupNum ="";
			mNoGroupNum += mGroupUtils.getNoGroupContacts(userInfo).size();
			boolean _noGroupState=mSPU.getBoolean(userInfo.getUserId()+"_nogroup_state", false);
			// The no-group message is kept under user id plus "-2". The shown text is the second
			// '%'-separated field, so "a%hello%b" gives "hello".
			String _noGroupContent=mSPU.getString(userInfo.getUserId()+"-2", null);
			String noGroupState= ""+_noGroupState;
			String noGroupContent="";
			if(!TextUtils.isEmpty(_noGroupContent)){
				noGroupContent=_noGroupContent.split("%")[1];
			}
			Group moshengGorup=new Group();
			String  moshengrenContent ="";
			// Same layout under the "-1" key, used for the stranger entry.
			String _moshengrenContent=mSPU.getString(userInfo.getUserId()+"-1", null);
			if(!TextUtils.isEmpty(_moshengrenContent)){
				moshengrenContent=_moshengrenContent.split("%")[1];
			}
			// An empty group id means the contact belongs to none of the user's groups.
			if(TextUtils.isEmpty(mGroupId))//未被分组
			{	mSPU.putBoolean(userInfo.getUserId()+"_moshengren_state", true);
				// listGroup is a field that survives between onResume calls, so it is emptied
				// before the single stranger entry is added.
				listGroup.clear();
				moshengGorup.setGroupId("");
				moshengGorup.setGroupName("陌生人");
				moshengGorup.setFlashSignalContent(moshengrenContent);
				moshengGorup.setGroup_state("true");
				listGroup.add(moshengGorup);
			}else//已经被分组
			{
				// A fresh list from GroupUtils replaces the old one, then the pseudo-group is
				// placed first.
				listGroup = mGroupUtils.getGroupInfo(userInfo);
				moshengGorup.setGroupId("-1");
				moshengGorup.setGroupName("未分组");
				moshengGorup.setFlashSignalContent(noGroupContent);
				moshengGorup.setGroup_state(noGroupState);
				listGroup.add(0, moshengGorup);
				/**
				 * 将联系人所在的分组移动到首位，并将剩余几项重新加入有序导入
				 */
				int index=0;
				// If several groups match, the last one wins. With no match, index stays 0 and the
				// pseudo-group remains first.
				for(int i=0;i<listGroup.size();i++)//获得联系人所在分组位置
				{
					if(listGroup.get(i).getGroupId().equals(mGroupId))
					{
						index=i;
					}
				}
				// Copy the match to the front, then drop its old slot, now shifted by one. For
				// [-1, A, B, C] with B matching, index is 2, the list becomes [B, -1, A, B, C],
				// and removing position 3 gives [B, -1, A, C].
				listGroup.add(0,listGroup.get(index));
				listGroup.remove(index+1);
				String groupId=listGroup.get(0).getGroupId();
				// The pseudo-group's active state lives in preferences. A real group is marked "1"
				// through GroupUtils, and the in-memory copy is updated only when that call
				// reports success.
				if("-1".equals(groupId)){
					mSPU.putBoolean(userInfo.getUserId()+"_nogroup_state", true);
					moshengGorup.setGroup_state("true");
				}else{
					boolean b=mGroupUtils.updateGroupState(userInfo.getUserId(),groupId,"1");
					if(b){
						listGroup.get(0).setGroup_state("1");
					}
				}
				// The ids follow the same order as listGroup, so position i in both lists refers
				// to the same group.
				mListGroupId=new ArrayList<String>();
				for(int i=0;i<listGroup.size();i++)
				{
					mListGroupId.add(listGroup.get(i).getGroupId());//收集各分组的id
				}
			}

		mFlashSignalGroupSettingAdapter.setData(mListGroupId,userInfo,listGroup,mGroupUtils,mSPU,mContactName,mContactNumber,mContactId);
		mFlashSignalGroupSettingAdapter.notifyDataSetChanged();
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			finish();
			break;

		default:
			break;
		}
		// The base handler runs after the back case has been dealt with.
		super.onClick(view);
	}
}
