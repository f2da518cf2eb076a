/*
 * Lists group names from a list set with setList, one row per Group, reusing rows through a
 * tag-stored Holder. Without a list it reports zero rows, and getItem returns null.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Group;

import java.util.List;

public class ModifyGroupAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<Group> listGroup = null;
	
	public ModifyGroupAdapter(Context context) {
		mContext = context;
	}
	
	public void setList(List<Group> groupList) {
		listGroup = groupList;
	}

	@Override
	public int getCount() {
		return listGroup != null ? listGroup.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listGroup != null ? listGroup.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the name is written; the tv_group_num view is looked up but keeps whatever text the
		// layout or a recycled row gave it.
		Group group = listGroup.get(position);
		Holder holder = null;
		if(convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.modify_group_item_view, null);
			holder.mName = (TextView)convertView.findViewById(R.id.tv_group_name);
			holder.mNumer = (TextView)convertView.findViewById(R.id.tv_group_num);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		holder.mName.setText(group.getGroupName());
		
		return convertView;
	}
	
	class Holder {
		TextView mName;
		TextView mNumer;
	}

}
