/*
 * Displays a read-only list of friend messages: nickname, formatted time and a rounded avatar per
 * row. It sets up the image loader the same way as the application adapter, with one placeholder
 * image, memory-only caching and a 20-pixel corner radius.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendMsgAdapter extends BaseAdapter {

	private Context context;
	private List<MessageBean> lists;
	private DisplayImageOptions options;
	private ImageLoader imageloader;

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public FriendMsgAdapter(Context context, final List<MessageBean> lists) {
		this.context = context;
		this.lists = lists;
		// This is the same ImageLoader singleton the application adapter initialises, so both
		// share one cache and configuration.
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.message_icon_1)
				.showImageOnFail(R.drawable.message_icon_1)
				.showImageOnLoading(R.drawable.message_icon_1)
				.cacheInMemory(true).cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageBean msg = lists.get(position);
		Holder holder;
		// A new row inflates the layout once and caches its three views in a Holder tag. Recycled
		// rows reuse them.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_friend_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_msgtime = (TextView) convertView.findViewById(R.id.tv_msgtime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_nickname.setText(msg.getToUserNikeName());
		// getCurrentTime is epoch milliseconds as a string. It is formatted in the device's time
		// zone before TimeUtil.getConverTime turns it into display text.
		holder.tv_msgtime.setText(TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(msg.getCurrentTime())))));
		// The avatar URL is loaded asynchronously, and the placeholder shows until it arrives,
		// fails or is empty.
		imageloader.displayImage(msg.getToUserTitlePath(),holder.iv_icon, options);
		return convertView;
	}
	private class Holder{
		TextView tv_nickname;
		TextView tv_msgtime;
		ImageView iv_icon;
	}
}
