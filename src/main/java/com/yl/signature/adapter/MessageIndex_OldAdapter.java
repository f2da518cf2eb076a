/*
 * Backs a list whose rows are date groups, each showing a date header above a nested ListView
 * filled by a Message_OldAdapter built from that group's MessageListBean items. Rows are reused
 * through a ViewHolder kept in the view's tag. Each bind reformats the group's date and installs a
 * new nested adapter. The ibean and msgAdapter fields only hold the row bound last.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.entity.MessageIndexBean;
import com.yl.signature.utils.ContentData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageIndex_OldAdapter extends BaseAdapter{
	private List<MessageIndexBean> data;
	private MessageIndexBean ibean;
	private Context context;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	/**
	 * The group time must begin in dashed year-month-day form for this parser; dataSimple2
	 * redisplays it with dots and is also used to format today for comparison.
	 */
	private SimpleDateFormat dataSimple = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dataSimple2 = new SimpleDateFormat("yyyy.MM.dd");
	private Message_OldAdapter msgAdapter;
	public MessageIndex_OldAdapter(Context context, List<MessageIndexBean> data)
	{
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public List<MessageIndexBean> getData() {
		return data;
	}
	public void setData(List<MessageIndexBean> data) {
		this.data = data;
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
    
	//按日期分组显示，每组内嵌一个消息列表
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
	 	if(convertView == null)
		{
	 		holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_item_index_old, null);
			holder.msg_name = (TextView)convertView.findViewById(R.id.msg_showtime);
			holder.msg_listView = (ListView)convertView.findViewById(R.id.msg_listView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
	 	try {
	 		ibean = data.get(position);
	 		String nowTime = dataSimple2.format(new Date());
	 		// Today's date and the group's date pass through the same dotted pattern, so only the
	 		// date part decides the match. A parse failure is caught below and leaves the recycled
	 		// row's header and nested list untouched.
	 		String listTime = dataSimple2.format(dataSimple.parse(ibean.getTimes()));
	 		if (nowTime.equals(listTime)) {
	 			holder.msg_name.setText("今天");	
			}else {
				holder.msg_name.setText(dataSimple2.format(dataSimple.parse(ibean.getTimes())));
			}
			
	 		// Rebuilt on each bind so the nested list always shows the current group; here the
	 		// divider is cleared before the height helper runs.
	 		msgAdapter = new Message_OldAdapter(context, ibean.getMsgListBean()); 
	 		holder.msg_listView.setAdapter(msgAdapter);
	 		holder.msg_listView.setDivider(null);
	 		ContentData.setListViewHeightBasedOnChildren(holder.msg_listView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 	return convertView;
	}
	
	class ViewHolder
	{
		TextView msg_name;
		ListView msg_listView;
		
	}
}
