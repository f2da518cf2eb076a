/*
 * Shows a list of Group objects as rows that hold only the group name, reusing inflated rows
 * through a holder kept as the row tag. setList replaces the backing list, and a null list yields
 * no rows.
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

public class FlashSingalGroupAdapter extends BaseAdapter {

	private Context mContext = null;
	
	private List<Group> listGroup = null;
	
	public FlashSingalGroupAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setList(List<Group> listGroup) {
		this.listGroup = listGroup;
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
		// The id is the position itself, with no lookup into the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Group group = listGroup.get(position);
		if(convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flash_signal_group_item_view, null);
			
			holder.mName = (TextView) convertView.findViewById(R.id.tv_group_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Appending "" turns a null group name into the text "null" instead of passing null to
		// setText.
		holder.mName.setText(group.getGroupName()+"");
		
		return convertView;
	}
	
	class Holder {
		//群名称
		TextView mName;
	}
	
	

}
