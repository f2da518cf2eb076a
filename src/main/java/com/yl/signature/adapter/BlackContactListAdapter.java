package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Contacts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：选择加入黑名单的联系人adapter. The ticks live in the static selectedMap keyed by list
 * position; the owner toggles them on item click.
 */
public class BlackContactListAdapter extends SimpleListAdapter<Contacts> {
	public static Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

	public BlackContactListAdapter(Context context, List<Contacts> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_black_contactlist_item, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Contacts c = list.get(position);
		holder.tvName.setText(TextUtils.isEmpty(c.getName()) ? "陌生号码" : c.getName());
		holder.tvNumber.setText(c.getPhoneNumber());
		Boolean b = selectedMap.get(position);
		holder.checkbox.setChecked(b != null && b);
		return convertView;
	}

	public static class Holder {
		TextView tvName;
		TextView tvNumber;
		public CheckBox checkbox;
	}
}
