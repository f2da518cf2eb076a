package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Topic;

import java.util.List;

/**
 * Topic rows: picture, title and content. The owner hands its list over with freshDataList.
 */
public class TopicListAdapter extends SimpleListAdapter<Topic> {

	public TopicListAdapter(Context context) {
		super(context, null);
	}

	public void freshDataList(List<Topic> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_photo_topic_item, null);
			holder = new Holder();
			holder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
			holder.tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.tv_topic_content = (TextView) convertView.findViewById(R.id.tv_topic_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Topic topic = list.get(position);
		holder.tv_topic_title.setText("#" + topic.getTitle() + "#");
		holder.tv_topic_content.setText(topic.getContent());
		showPicture(topic.getTopicSmallImgUrl(), holder.iv_topic, R.drawable.photo_list_moren_icon);
		return convertView;
	}

	private class Holder {
		ImageView iv_topic;
		TextView tv_topic_title;
		TextView tv_topic_content;
	}
}
