package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class GroupMemberAdapter extends BaseAdapter {
	protected Context context;
	protected UserInfo userInfo;
	protected List<Contacts> contacts;

	public GroupMemberAdapter(Context context, UserInfo userInfo) {
		this.context = context;
		this.userInfo = userInfo;
	}

	public void setContacts(List<Contacts> contacts) {
		this.contacts = contacts;
	}

	public List<Contacts> getContacts() {
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_member_list_item, null);
		}
		bind(convertView, contacts.get(position), position);
		return convertView;
	}

	/** Fills the name, number and head picture views of a row (as the contact list shows heads). */
	static void bind(View row, Contacts contact, int position) {
		TextView name = (TextView) row.findViewById(R.id.contact);
		TextView phone = (TextView) row.findViewById(R.id.contact_phonenum);
		ImageView head = (ImageView) row.findViewById(R.id.phone);
		name.setText(TextUtils.isEmpty(contact.getName()) ? "未知联系人" : contact.getName());
		phone.setText(TextUtils.isEmpty(contact.getPhoneNumber()) ? "未知号码" : contact.getPhoneNumber());
		ContactsExpandInfo info = (ContactsExpandInfo) ContactExpandCache.getInstance().getMapCache().get(contact.getId());
		if (info != null && !TextUtils.isEmpty(info.getPhotoPath())) {
			ImageLoader.getInstance().displayImage("file:///" + info.getPhotoPath(), head, Constants.ImageOptionsConstants.CONTACT_HEAD_OPTION);
		} else {
			head.setImageResource(Constants.ImageConstants.TITLE_ICONS[position % 5]);
		}
	}
}
