package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yl.signature.R;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactExpandCache;
import com.yl.signature.constant.Constants;

import java.util.List;

/**
 * The members of one group: head picture, name and number, in the order the owner sorted them.
 */
public class GroupMemberAdapter extends SimpleListAdapter<Contacts> {
	protected UserInfo userInfo;

	public GroupMemberAdapter(Context context, UserInfo userInfo) {
		super(context, null);
		this.userInfo = userInfo;
	}

	public void setContacts(List<Contacts> contacts) {
		this.list = contacts;
	}

	public List<Contacts> getContacts() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.group_member_list_item);
		bind(convertView, list.get(position), position);
		return convertView;
	}

	/** Fills the name, number and head picture views of a row (as the contact list shows heads). */
	static void bind(View row, Contacts contact, int position) {
		TextView name = (TextView) row.findViewById(R.id.contact);
		TextView phone = (TextView) row.findViewById(R.id.contact_phonenum);
		ImageView head = (ImageView) row.findViewById(R.id.phone);
		name.setText(TextUtils.isEmpty(contact.getName()) ? "未知联系人" : contact.getName());
		phone.setText(TextUtils.isEmpty(contact.getPhoneNumber()) ? "未知号码" : contact.getPhoneNumber());
		ContactsExpandInfo info = ContactExpandCache.getInstance().getMapCache().get(contact.getId());
		if (info != null && !TextUtils.isEmpty(info.getPhotoPath())) {
			ImageLoader.getInstance().displayImage("file:///" + info.getPhotoPath(), head, Constants.ImageOptionsConstants.CONTACT_HEAD_OPTION);
		} else {
			head.setImageResource(Constants.ImageConstants.TITLE_ICONS[position % 5]);
		}
	}
}
