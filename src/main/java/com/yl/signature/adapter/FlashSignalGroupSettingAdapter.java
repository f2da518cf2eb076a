/*
 * Backs a list of contact groups in which one contact's group membership and each group's
 * flash-message state are shown and changed. setData must run before the list is drawn, because
 * getView reads the group list, the helper objects and the contact fields it stores. getView
 * labels each row, picks the selected or unselected icon and wires three click handlers. Edit
 * opens FlashSignalModelActivity2 and preview opens FlashSignalPreviewActivity. Select either
 * toggles a group's state or moves the contact through groupToNoGroup, groupToGroup or
 * noGroupToGroup, which rebuild listGroup in mListGroupId order before notifyDataSetChanged
 * redraws it.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.FlashSignalModelActivity2;
import com.yl.signature.activity.account.FlashSignalPreviewActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.SharePreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlashSignalGroupSettingAdapter extends BaseAdapter{
	private Context mContext;
	private List<Group> listGroup = null;
	private List<Contacts> listContact = new ArrayList<Contacts>();
	/**
	 * Group ids in the order rows are shown; the move helpers sort the reloaded groups by this
	 * list.
	 */
	private List<String> mListGroupId;
	private UserInfo mUserInfo;
	private GroupUtils mGroupUtils;
	private SharePreferenceUtil mSPU;
	/**
	 * The single contact whose membership this list edits: its number finds its current group, and
	 * its id is what the move helpers add to and remove from groups.
	 */
	private String mContactName;
	private String mContactNumber;
	private String mContactId;
	public FlashSignalGroupSettingAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	/**
	 * Stores everything getView and the click handlers read, without calling notifyDataSetChanged,
	 * so the caller refreshes the list afterwards. listGroup is kept by reference, and the move
	 * helpers later clear that same list object.
	 */
	public void setData(List<String> groupId,UserInfo user,List<Group> listGroup,GroupUtils groupUtils,SharePreferenceUtil SPU,String contactName,String contactNumber,String contactId){
		this.mListGroupId = groupId;
		this.mUserInfo = user;
		this.listGroup = listGroup;
		this.mGroupUtils = groupUtils;
		this.mSPU = SPU;
		this.mContactName = contactName;
		this.mContactNumber = contactNumber;
		this.mContactId = contactId;
	}
	@Override
	public int getCount() {
		// A null group list, as before setData has run, yields an empty list.
		return listGroup != null ? listGroup.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listGroup != null ? listGroup.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		Holder holder;
        if(convertView == null)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.flash_signal_group_setting_item, null);
            holder.bt_group_color = (Button) convertView.findViewById(R.id.bt_group_color);
            holder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_FlashSignalContent = (TextView) convertView.findViewById(R.id.tv_group_FlashSignalContent);
            holder.ll_group_edit = (LinearLayout) convertView.findViewById(R.id.ll_group_edit);
            holder.bt_group_select = (Button) convertView.findViewById(R.id.bt_group_select);
            holder.ll_preview_flash_signal = (LinearLayout) convertView.findViewById(R.id.ll_preview_flash_signal);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        // The row's group and the contact's current group id are read on every draw; the select
        // handler captures both, so they stay as they were at draw time until the next redraw.
        final Group group = listGroup.get(position);
        final String groupIdByNumber = mGroupUtils.getGroupIdByNumber(mContext, mUserInfo, mContactNumber);
        
        final String gId  = group.getGroupId();
        String groupName = group.getGroupName();
        // Member count for the label; if getContacts() throws, for example because it returns
        // null, the exception is printed and size stays "0". The color strip below cycles through
        // three colors by position%3, so row 4 takes index 1.
        String size = "0";
		try {
			if(!TextUtils.isEmpty(group.getContacts().size()+"")){
				size = group.getContacts().size()+"";
			}else{
				size = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        //Group_Color 分组色块
        holder.bt_group_color.setBackgroundColor(Color.parseColor(Constants.ImageConstants.FLASHSIGNAL_GROUP_COLORD[position%3]));
        
        // An empty id is the stranger row, shown as a bold fixed label; "-1" is the no-group row,
        // whose count comes from getNoGroupContacts; any other id shows its own member count. When
        // the row is the contact's current group, the contact name is put in front and styled by
        // setGName_size, e.g. "Amy  (Family 3)".
        if(TextUtils.isEmpty(gId)){
        	holder.group_name.setText(setBold("陌生人"));
        }else if("-1".equals(gId)){
        	if("-1".equals(groupIdByNumber)){
        		String name = mContactName+"  ("+groupName+" "+mGroupUtils.getNoGroupContacts(mUserInfo).size()+")";
            	holder.group_name.setText(setGName_size(name,mContactName));
        	}else{
        		String name = groupName+"  ("+mGroupUtils.getNoGroupContacts(mUserInfo).size()+")";
        		holder.group_name.setText(name);
        	}
        }else{
        	if(gId.equals(groupIdByNumber)){
        		String name = mContactName+"  ("+groupName+" "+size+")";
        		holder.group_name.setText(setGName_size(name,mContactName));
        	}else{
        		String name = groupName+"  ("+size+")";
        		holder.group_name.setText(name);
        	}
        }
        
        // The stranger row (both ids empty) follows the per-user "_moshengren_state" preference,
        // default true; the contact's own group follows "_nogroup_state" when its id is "-1" and
        // its stored group_state "1" otherwise. Every other row shows unselected, so only the row
        // whose id matches the contact's group can appear selected.
        if(TextUtils.isEmpty(gId)&&TextUtils.isEmpty(groupIdByNumber)){
        	boolean moshengren_state = mSPU.getBoolean(mUserInfo.getUserId()+"_moshengren_state", true);
        	if(moshengren_state){
        		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_selected);
        	}else{
        		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_unselected);
        	}
        }else{
        	if(gId.equals(groupIdByNumber)){
        		if("-1".equals(gId)){
                	boolean nogroup_state = mSPU.getBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
                	if(nogroup_state){
                		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_selected);
                	}else{
                		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_unselected);
                	}
                }else{
                	String group_state = group.getGroup_state();
                	if("1".equals(group_state)){
                		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_selected);
                	}else{
                		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_unselected);
                	}
                }
        	}else{
        		holder.bt_group_select.setBackgroundResource(R.drawable.flashsignal_unselected);
        	}
        }
        
		// Rows without content show a grey prompt asking the user to tap edit; both text colors
		// are read from DBService.context's resources, not from mContext.
		if(group.getFlashSignalContent() != null && !group.getFlashSignalContent().equals("")){
			holder.tv_group_FlashSignalContent.setText(group.getFlashSignalContent());
			holder.tv_group_FlashSignalContent.setTextColor(DBService.context.getResources().getColor(R.color.fs_group_text));
		}else{
			holder.tv_group_FlashSignalContent.setText("该分组还未设置闪信，请点击编辑");
			holder.tv_group_FlashSignalContent.setTextColor(DBService.context.getResources().getColor(R.color.app_title_gray));
		}
		holder.ll_group_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The group is read again at click time through the captured position. flag tells
				// the editor what kind of row it is: 1 for the stranger row (empty id), 2 for
				// no-group ("-1"), 0 for a regular group. These are the same values
				// FlashSinalSystemSetAdapter branches on. The cast means Group must be
				// Serializable.
				if(listGroup != null && listGroup.size() >= 1){
					Group group = listGroup.get(position);
					String groupId = group.getGroupId();
					int flag ;
					if(TextUtils.isEmpty(groupId)){
						flag = 1;
					}else if("-1".equals(groupId)){
						flag = 2;
					}else{
						flag = 0;
					}
					Intent intent = new Intent(mContext, FlashSignalModelActivity2.class);
					intent.putExtra("group_info", (Serializable)listGroup.get(position));
					intent.putExtra("flag", flag);
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.bt_group_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three cases. The stranger row of an unassigned contact toggles the
				// "_moshengren_state" preference and the row's "true"/"false" state. The contact's
				// own group toggles its state: through "_nogroup_state" for "-1", or through
				// updateGroupState for other groups, changing the in-memory "1"/"0" only when the
				// update succeeds. Any other row moves the contact into that group.
				if(TextUtils.isEmpty(groupIdByNumber)&&TextUtils.isEmpty(group.getGroupId())){
					String groupState = group.getGroup_state();
					if("true".equals(groupState)){
						mSPU.putBoolean(mUserInfo.getUserId()+"_moshengren_state", false);
						group.setGroup_state("false");
					}else{
						mSPU.putBoolean(mUserInfo.getUserId()+"_moshengren_state", true);
						group.setGroup_state("true");
					}
				}else if(!TextUtils.isEmpty(groupIdByNumber)&&group.getGroupId().equals(groupIdByNumber)){
                	if("-1".equals(group.getGroupId())){
                		String groupState = group.getGroup_state();
                		if("true".equals(groupState)){
    						mSPU.putBoolean(mUserInfo.getUserId()+"_nogroup_state", false);
    						group.setGroup_state("false");
    					}else{
    						mSPU.putBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
    						group.setGroup_state("true");
    					}
                	}else{
                		String groupState = group.getGroup_state();
                		if("0".equals(groupState)){
                			boolean update = mGroupUtils.updateGroupState(mUserInfo.getUserId(), gId, "1");
                			if(update){
                				group.setGroup_state("1");
                			}
                		}else{
                			boolean update = mGroupUtils.updateGroupState(mUserInfo.getUserId(), gId, "0");
                			if(update){
                				group.setGroup_state("0");
                			}
                		}
                	}
				}else if(!group.getGroupId().equals(groupIdByNumber)){
					//说明：当联系人所在的分组和勾选的分组不相同时，将联系人移动到勾选的分组
					if(!"-1".equals(groupIdByNumber)&&"-1".equals(group.getGroupId())){
						//说明：当前联系人勾选的分组为未分组
						groupToNoGroup(groupIdByNumber, position);
					}else if(!"-1".equals(groupIdByNumber)&&!"-1".equals(group.getGroupId())){
						//说明：当前联系人勾选的分组为非未分组
						groupToGroup(groupIdByNumber, position);
					}else if("-1".equals(groupIdByNumber)&&!"-1".equals(group.getGroupId())){
						//说明：当前联系人勾选一个未分组的分组
						noGroupToGroup(groupIdByNumber, position);
					}
				}
				// Redraws every row from the listGroup field, which the move helpers may have
				// replaced; getView looks up the contact's group again, so labels and icons follow
				// the move or toggle.
				notifyDataSetChanged();
			}
		});
		
		holder.ll_preview_flash_signal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the preview from DBService.context rather than mContext and passes the
				// group's raw content, which may be null or empty.
				Intent intent = new Intent(DBService.context,FlashSignalPreviewActivity.class);
				intent.putExtra("content", group.getFlashSignalContent());
				DBService.context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 说明：将已有分组的联系人，移动到未分组中
	 * @param groupIdByNumber
	 * @param position
	 */
	private void groupToNoGroup(String groupIdByNumber,int position) {
		//当前联系人已有分组
		Group _group = DBService.getInstance(mContext).selectGroupById(mUserInfo.getUserId(), groupIdByNumber);
		// Loads the contact's current group and removes the contact from it; everything below runs
		// only if the removal succeeds. The no-group row is then forced to selected by writing
		// true to "_nogroup_state".
		boolean deleteContactFromGroup = mGroupUtils.deleteSingleContactFromGroup(mContext, mUserInfo, mContactId, _group);
		if(deleteContactFromGroup){
			mSPU.putBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
			// Reloads the regular groups and rebuilds the no-group row. Its content is the second
			// "%"-separated field of the per-user "-2" preference (the first field is the template
			// id that FlashSinalSystemSetAdapter compares), or empty when nothing is stored.
			List<Group> group_All = mGroupUtils.getGroupInfo(mUserInfo);
			String _content = "";
			String sizeNoGroup = mGroupUtils.getNoGroupContacts(mUserInfo).size()+"";
			boolean _nogroup_State = mSPU.getBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
			String _nogroup_content = mSPU.getString(mUserInfo.getUserId()+"-2", null);
			String group_state = _nogroup_State+"";
			if(!TextUtils.isEmpty(_nogroup_content)){
				String[] split = _nogroup_content.split("%");
				_content = split[1];
			}
			Group noGroup = new Group();
            noGroup.setGroupId("-1");
            noGroup.setGroupName("未分组");
            noGroup.setFlashSignalContent(_content+"");
            noGroup.setGroup_state(group_state+"");
            // The placeholder goes in at the clicked position, but the sort below decides where it
            // finally sits.
            group_All.add(position,noGroup);
            List<Group> newGroups = new ArrayList<Group>();
        	// Orders the groups by mListGroupId: the id at index i pulls its matching group to
        	// index i. For example, ids ["5","-1","3"] with loaded groups 3, -1, 5 give [5, -1,
        	// 3].
        	for (int i = 0; i < mListGroupId.size(); i++) {
        		for (int j = 0; j < group_All.size(); j++) {
        			if(group_All.get(j).getGroupId().equals(mListGroupId.get(i))){
        				newGroups.add(i, group_All.get(j));
        			}
        		}
        	}
        	// Empties the list object that setData received, then points the field at the rebuilt
        	// list; the click handler calls notifyDataSetChanged afterwards.
        	listGroup.clear();
        	listGroup = newGroups;
		}
	}
	
	/**
	 * Moves the contact from one regular group to the clicked one. It removes the contact from its
	 * current group, then adds it to the clicked group and marks that group selected with state
	 * "1". The list is rebuilt only when both the removal and the add succeed.
	 */
	private void groupToGroup(String groupIdByNumber,int position){
		Group _group = DBService.getInstance(mContext).selectGroupById(mUserInfo.getUserId(), groupIdByNumber);
		boolean deleteContactFromGroup = mGroupUtils.deleteSingleContactFromGroup(mContext, mUserInfo, mContactId, _group);
		if(deleteContactFromGroup){
			/**
    		 * 说明：当前联系人添加到另一个分组
    		 */
			boolean addContactToGroup = mGroupUtils.addSingleContactToGroup(mContext, mUserInfo, mContactId, listGroup.get(position));
			if(addContactToGroup){
				// The stored state is updated first; the in-memory row changes only if the
				// database update reports success.
				boolean update = mGroupUtils.updateGroupState(mUserInfo.getUserId(), listGroup.get(position).getGroupId(), "1");
				if(update){
					listGroup.get(position).setGroup_state("1");
				}
				
				// The same reload, no-group rebuild and mListGroupId sort as in groupToNoGroup.
				List<Group> group_All = mGroupUtils.getGroupInfo(mUserInfo);
				String _content = "";
				String sizeNoGroup = mGroupUtils.getNoGroupContacts(mUserInfo).size()+"";
				boolean _nogroup_State = mSPU.getBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
				String _nogroup_content = mSPU.getString(mUserInfo.getUserId()+"-2", null);
				String group_state = _nogroup_State+"";
				if(!TextUtils.isEmpty(_nogroup_content)){
					String[] split = _nogroup_content.split("%");
					_content = split[1];
				}
				Group noGroup = new Group();
	            noGroup.setGroupId("-1");
	            noGroup.setGroupName("未分组");
	            noGroup.setFlashSignalContent(_content+"");
	            noGroup.setGroup_state(group_state+"");
	            group_All.add(position,noGroup);
	            List<Group> newGroups = new ArrayList<Group>();
	        	for (int i = 0; i < mListGroupId.size(); i++) {
	        		for (int j = 0; j < group_All.size(); j++) {
	        			if(group_All.get(j).getGroupId().equals(mListGroupId.get(i))){
	        				newGroups.add(i, group_All.get(j));
	        			}
	        		}
	        	}
	        	listGroup.clear();
	        	listGroup = newGroups;
			}
		}
	}
	/**
	 * 说明：将未分组的联系人，加入到其他的分组中
	 * @param groupIdByNumber
	 * @param position
	 */
	private void noGroupToGroup(String groupIdByNumber,int position) {
		// Adds the contact to the clicked group without removing it from any group, since an
		// ungrouped contact has no group row to leave.
		boolean result = mGroupUtils.addSingleContactToGroup(mContext, mUserInfo, mContactId, listGroup.get(position));
		if(result){
			/**
			 * 说明：当联系人从未分组，移动到其他分组时，将当前点击的分组勾选，并将状态保存到数据库中
			 */
			boolean update = mGroupUtils.updateGroupState(mUserInfo.getUserId(), listGroup.get(position).getGroupId(), "1");
			if(update){
				listGroup.get(position).setGroup_state("1");
			}
			// The rebuild matches groupToNoGroup; a non-empty stored "-2" value is expected to
			// contain a "%", otherwise split[1] throws.
			List<Group> group_All = mGroupUtils.getGroupInfo(mUserInfo);
			String _content = "";
			String sizeNoGroup = mGroupUtils.getNoGroupContacts(mUserInfo).size()+"";
			boolean _nogroup_State = mSPU.getBoolean(mUserInfo.getUserId()+"_nogroup_state", true);
			String _nogroup_content = mSPU.getString(mUserInfo.getUserId()+"-2", null);
			String group_state = _nogroup_State+"";
			if(!TextUtils.isEmpty(_nogroup_content)){
				String[] split = _nogroup_content.split("%");
				_content = split[1];
			}
			Group noGroup = new Group();
            noGroup.setGroupId("-1");
            noGroup.setGroupName("未分组");
            noGroup.setFlashSignalContent(_content+"");
            noGroup.setGroup_state(group_state+"");
            group_All.add(position,noGroup);
            List<Group> newGroups = new ArrayList<Group>();
        	for (int i = 0; i < mListGroupId.size(); i++) {
        		for (int j = 0; j < group_All.size(); j++) {
        			if(group_All.get(j).getGroupId().equals(mListGroupId.get(i))){
        				newGroups.add(i, group_All.get(j));
        			}
        		}
        	}
        	listGroup.clear();
        	listGroup = newGroups;
		}
	}
	/**
	 * Caches a row's views: filled once when the row is inflated and reused through the view tag.
	 */
	class Holder{
		Button bt_group_select;
		Button bt_group_color;
		TextView group_name;
		TextView tv_group_FlashSignalContent;
		LinearLayout ll_group_edit;
		LinearLayout ll_preview_flash_signal;
	}
    
    /**
     * 说明：设置文字为粗体
     * @param s
     * @return
     */
	private SpannableString setBold(String s){
    	// Bolds the whole string; used for the stranger row's label.
    	SpannableString msp = new SpannableString(s);
    	msp.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	return msp;
    }
	/**
	 * Styles the label in two parts split at contactName.length(): the name is dark, bold and
	 * 18dp, and the rest (group name and count) is lighter at 16dp. contactName must be a prefix
	 * of gName_size, as the callers build it, or setSpan throws. For example, "Amy  (Family 3)"
	 * styles characters 0 to 3 as the name.
	 */
	private SpannableString setGName_size(String gName_size,String contactName){
    	SpannableString sString = new SpannableString(gName_size);
    	sString.setSpan(new ForegroundColorSpan(Color.parseColor("#43484e")), 0, contactName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
    	sString.setSpan(new ForegroundColorSpan(Color.parseColor("#9fa8b7")), contactName.length(), gName_size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
    	sString.setSpan(new AbsoluteSizeSpan(18,true), 0, contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	sString.setSpan(new AbsoluteSizeSpan(16,true), contactName.length(), gName_size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	sString.setSpan(new StyleSpan(Typeface.BOLD), 0, contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sString;
    }
}
