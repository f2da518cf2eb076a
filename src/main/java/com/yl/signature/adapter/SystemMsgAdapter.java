package com.yl.signature.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * System messages: content and time. A long press on a row asks the owner to delete it: what 0
 * with the row position in arg1.
 */
public class SystemMsgAdapter extends SimpleListAdapter<MessageBean> {
	private Handler handler;

	public SystemMsgAdapter(Context context, List<MessageBean> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_system_item, null);
			holder = new Holder();
			holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageBean msg = list.get(position);
		holder.tv_msg_content.setText(msg.getMessageContent());
		// The stored time is epoch milliseconds as text; anything else shows no time.
		String time = "";
		try {
			time = TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(Long.parseLong(msg.getCurrentTime()))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holder.tv_msg_time.setText(time);
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Message m = new Message();
				m.what = 0;
				m.arg1 = position;
				handler.sendMessage(m);
				return true;
			}
		});
		return convertView;
	}

	private class Holder {
		TextView tv_msg_content;
		TextView tv_msg_time;
	}
}
