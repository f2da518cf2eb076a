/*
 * Shows a flat list of MessageBean titles for MessageSortActivity, styling unread items and
 * drawing a check box per row while that activity is in bulk-delete mode. A tap either opens
 * MessageDetailActivity with the bean, or in delete mode flips the matching entry's check flag in
 * the activity's mPicSignList and asks the activity to refresh. A long press passes the position
 * to the activity's dialog. The adapter reads allDelFlag and mPicSignList directly from the host,
 * so the context given must be a MessageSortActivity.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.UI.MessageDetailActivity;
import com.yl.signature.UI.MessageSortActivity;
import com.yl.signature.entity.MessageBean;

import java.util.List;

public class MessageSortAdapter extends BaseAdapter{

	private List<MessageBean> data;
	private MessageBean ibean;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A field shared by all getView calls and reassigned on each one; the listeners capture
	 * position and data instead of relying on it.
	 */
	ViewHolder holder = null;
	public List<MessageBean> getData() {
		return data;
	}
	public void setData(List<MessageBean> data) {
		this.data = data;
	}

	public MessageSortAdapter(Context context, List<MessageBean> data)
	{
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public int getCount() {
		return data.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_sort_item, null);
			holder.msg_name = (TextView)convertView.findViewById(R.id.msg_name);
			holder.msg_all = (LinearLayout)convertView.findViewById(R.id.msg_all);
			holder.delcheck = (TextView)convertView.findViewById(R.id.delcheck);
			holder.msg_new = (TextView)convertView.findViewById(R.id.msg_new);
			holder.msg_qu = (TextView)convertView.findViewById(R.id.msg_qu);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		try {
			// Listeners are attached again on every bind because a recycled row would otherwise
			// keep handlers that closed over its old position.
			ibean = data.get(position);
		
			// Returning true consumes the long press, so lifting the finger afterwards does not
			// run the click listener below.
			holder.msg_all.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					((MessageSortActivity)context).operndialog(position);
					return true;
				}
			});

			holder.msg_all.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {
					try {
						Log.e("xmf", "---nums---"+position);
						try {
							if (data != null && data.size() > 0) {
								// allDelFlag is read at tap time, so the same row opens details or
								// toggles selection depending on the activity's current mode. The
								// toggle indexes mPicSignList by this adapter's position, which
								// relies on that list lining up with data.
								if(!((MessageSortActivity)context).allDelFlag){
									Intent it = new Intent(context, MessageDetailActivity.class);
									Bundle bu = new Bundle();
									// The bean is sent serialized inside a Bundle under "message",
									// so MessageBean must implement Serializable.
									bu.putSerializable("message", data.get(position));
									it.putExtra("message", bu);
									// Besides the bundled bean, the title and id also travel as
									// top-level extras.
									it.putExtra("title", data.get(position).getTitle());
									it.putExtra("id", data.get(position).getId());
									context.startActivity(it);
								}else{
									((MessageSortActivity)context).mPicSignList.get(position).setCheckFlag(!((MessageSortActivity)context).mPicSignList.get(position).getCheckFlag());
									((MessageSortActivity)context).updateList();
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// Only a status of exactly "0" marks a message as unread, giving it the detail
			// background, the zise_dan title colour, a visible new marker and the xjtou arrow. Any
			// other value, null included, gets the other style.
			if ("0".equals(ibean.getStatus())) {
				holder.msg_all.setBackgroundResource(R.drawable.btn_detialbg_selector);
				holder.msg_name.setTextColor(context.getResources().getColor(R.color.zise_dan));
				holder.msg_new.setVisibility(View.VISIBLE);
				holder.msg_qu.setBackgroundResource(R.drawable.xjtou);
			}else {
				holder.msg_all.setBackgroundResource(R.drawable.btn_detialdown_selector);
				holder.msg_name.setTextColor(context.getResources().getColor(R.color.white));
				holder.msg_new.setVisibility(View.GONE);
				holder.msg_qu.setBackgroundResource(R.drawable.xiaosijiantou_on);
			}
			
			// The check box appears only in delete mode, and its drawable follows the bean's own
			// check flag, so a refresh after a toggle redraws the selection.
			if(((MessageSortActivity)context).allDelFlag){
				holder.delcheck.setVisibility(View.VISIBLE);
				if(ibean.getCheckFlag()){
					holder.delcheck.setBackgroundResource(R.drawable.kouweid);
				}else{
					holder.delcheck.setBackgroundResource(R.drawable.kouwei);
				}
			}else{
				holder.delcheck.setVisibility(View.GONE);
			}
			
			// A null or empty title clears the TextView's text.
			if (!StringUtil.isEmpty(ibean.getTitle())) {
				holder.msg_name.setText(ibean.getTitle());
			} else {
				holder.msg_name.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder
	{
		TextView msg_name;
		LinearLayout msg_all;
		TextView delcheck,msg_new,msg_qu;
		
	}
}
