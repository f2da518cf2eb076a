/*
 * Shows one row per MessageBean: the peer's nickname, a relative time, an avatar loaded with
 * Universal Image Loader, and a fixed line of text. Tapping the row or the avatar of a message
 * whose type is "4" posts that bean as the obj of a Message to the caller's Handler. When the list
 * is null or empty, getView returns the view given to setView instead of a row.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class MessageAdapter extends BaseAdapter{
	private List<MessageBean> lists;
	private Context context;
	private View emView;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private Handler handler;
	
	public MessageAdapter(Context context, List<MessageBean> lists,Handler handler) {
		super();
		this.context = context;
		this.lists = lists;
		this.handler = handler;
		imageloader = ImageLoader.getInstance();
		// Each new adapter initialises the shared ImageLoader singleton with a default
		// configuration.
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		// One drawable serves for an empty URI, a failed load and a pending load. Images are
		// cached in memory only and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.message_icon_1)
		.showImageOnFail(R.drawable.message_icon_1)
		.showImageOnLoading(R.drawable.message_icon_1)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}
	public void setView(View view){
		this.emView = view;
	}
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(lists!=null && lists.size()>0){
			final MessageBean msg = lists.get(position);
			final Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_friend_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_msgtime = (TextView) convertView.findViewById(R.id.tv_msgtime);
				holder.tv_msgcontent = (TextView) convertView.findViewById(R.id.msg_content);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv_nickname.setText(msg.getToUserNikeName());
			// currentTime must be a string of epoch milliseconds: it is formatted as "yyyy-MM-dd
			// HH:mm:ss" and then passed to TimeUtil. A non-numeric value makes Long.parseLong
			// throw.
			holder.tv_msgtime.setText(TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(msg.getCurrentTime())))));
			imageloader.displayImage(msg.getToUserTitlePath(),holder.iv_icon, options);
			holder.tv_msgcontent.setText("我们已经建立了通话关系哦");
			// The row and the avatar get identical listeners. The Message's what is left at its
			// default of 0, so the receiver tells these messages apart by obj.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(msg.getMessageType().equals("4")){
						Message msgss = new Message();
						msgss.obj = msg;
						handler.sendMessage(msgss);
					}
				}
			});
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(msg.getMessageType().equals("4")){
						Message msgss = new Message();
						msgss.obj = msg;
						handler.sendMessage(msgss);
					}
				}
			});
			view=convertView;
		}else{
			view=emView;
		}
		return view;
	}
	private class Holder{
		ImageView iv_icon;
		TextView tv_nickname,tv_msgtime,tv_msgcontent;
	}

}
