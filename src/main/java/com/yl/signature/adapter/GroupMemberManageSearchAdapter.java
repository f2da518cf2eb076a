package com.yl.signature.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.GroupMemberActivity;
import com.yl.signature.bean.Contacts;

/**
 * Search results of the group member screen: name and number with the typed text highlighted (as
 * the contact search list does), and the tick from GroupMemberActivity.selectedMap.
 */
public class GroupMemberManageSearchAdapter extends GroupMemberAdapter {
	private String filterNum;
	private String filterName;

	public GroupMemberManageSearchAdapter(Context context, int flag) {
		super(context, null);
	}

	public void setFilterName(String name) {
		filterName = name;
	}

	public void setFilterNum(String num) {
		filterNum = num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_group_search_list_item, null);
			holder = new Holder();
			holder.contact = (TextView) convertView.findViewById(R.id.contact);
			holder.contactPhone = (TextView) convertView.findViewById(R.id.contact_phonenum);
			holder.mCbSelector = (CheckBox) convertView.findViewById(R.id.cb_selector);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Contacts c = list.get(position);
		holder.contact.setText(highlight(c.getName(), filterName, "未知联系人"));
		holder.contactPhone.setText(highlight(c.getPhoneNumber(), filterNum, "未知号码"));
		Boolean b = GroupMemberActivity.selectedMap.get(c.getId());
		holder.mCbSelector.setChecked(b != null && b);
		return convertView;
	}

	private static CharSequence highlight(String text, String filter, String empty) {
		if (TextUtils.isEmpty(text)) {
			return empty;
		}
		if (TextUtils.isEmpty(filter)) {
			return text;
		}
		return Html.fromHtml(text.replace(filter, "<font color='#5c68ff'>" + filter + "</font>"));
	}

	public static class Holder {
		TextView contact;
		TextView contactPhone;
		public CheckBox mCbSelector;
	}
}
