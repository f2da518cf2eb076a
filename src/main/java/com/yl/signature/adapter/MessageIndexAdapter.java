/*
 * Backs a list whose rows are date groups, each with a date header and a nested ListView filled by
 * a MessageAdapter built from that group's messages. getView reuses rows through a ViewHolder
 * stored as the view's tag. It reformats the group's date string and installs a fresh nested
 * adapter on every call. The ibean and msgAdapter fields hold only the row bound most recently.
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

public class MessageIndexAdapter extends BaseAdapter{
	private List<MessageIndexBean> data;
	private MessageIndexBean ibean;
	private Context context;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	/**
	 * Parses the stored group time, which must begin in year-month-day form with dashes;
	 * dataSimple2 then reformats it with dots, both for display and for comparing with the current
	 * day.
	 */
	private SimpleDateFormat dataSimple = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dataSimple2 = new SimpleDateFormat("yyyy.MM.dd");
	private MessageAdapter msgAdapter;
	public MessageIndexAdapter(Context context, List<MessageIndexBean> data)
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
	/**
	 * Returns the position itself rather than the bean; callers that need the group read it from
	 * getData().
	 */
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
			convertView = inflater.inflate(R.layout.message_item_index, null);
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
	 		// Both dates are formatted with the same dotted pattern, and DateFormat.parse ignores
	 		// trailing text, so a stored time with a clock part still counts as today when its
	 		// date matches. A time that fails to parse throws, is caught below, and leaves this
	 		// row's header and nested list as the recycled view had them.
	 		String nowTime = dataSimple2.format(new Date());
	 		String listTime = dataSimple2.format(dataSimple.parse(ibean.getTimes()));
	 		if (nowTime.equals(listTime)) {
	 			holder.msg_name.setText("今天");	
			}else {
				holder.msg_name.setText(dataSimple2.format(dataSimple.parse(ibean.getTimes())));
			}
			
	 		// A new nested adapter is built on every bind, so a reused row never keeps the
	 		// previous group's messages.
	 		msgAdapter = new MessageAdapter(context, ibean.getMsgListBean()); 
	 		holder.msg_listView.setAdapter(msgAdapter);
	 		ContentData.setListViewHeightBasedOnChildren(holder.msg_listView);
	 		holder.msg_listView.setDivider(null);
	 		msgAdapter.notifyDataSetChanged();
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
