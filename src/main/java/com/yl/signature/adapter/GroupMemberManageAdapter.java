package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.yl.signature.R;
import com.yl.signature.activity.GroupMemberActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;

/**
 * Contacts to add to or remove from a group, each with a tick read from
 * GroupMemberActivity.selectedMap by contact id.
 */
public class GroupMemberManageAdapter extends GroupMemberAdapter {

	public GroupMemberManageAdapter(Context context, UserInfo userInfo) {
		super(context, userInfo);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_member_manage_list_item, null);
			holder = new Holder();
			holder.mCbSelector = (CheckBox) convertView.findViewById(R.id.cb_selector);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Contacts c = list.get(position);
		bind(convertView, c, position);
		Boolean b = GroupMemberActivity.selectedMap.get(c.getId());
		holder.mCbSelector.setChecked(b != null && b);
		return convertView;
	}

	public static class Holder {
		public CheckBox mCbSelector;
	}
}
