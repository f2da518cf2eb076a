/*
 * Binds a list of call-application records to rows that show the applicant's nickname, a formatted
 * time, a topic, a count badge and a rounded avatar. Each row has an ignore button and an accept
 * button. Both buttons report back only through the Handler given to the constructor, as a Message
 * carrying the record. A record whose status is "1" is drawn in its ignored state: the ignore
 * button is disabled and the badge and accept button are hidden.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 申请页页面使用的适配器
 */
public class FriendApplyAdapter1 extends BaseAdapter {

	private Context context;
	private List<ApplayMessageBean> lists;
	/**
	 * Receives every button press from the rows. Message.what is 0 for ignore and 1 for accept,
	 * and obj is always the row's ApplayMessageBean.
	 */
	private Handler handler;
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

	/**
	 * Initialises the shared ImageLoader singleton with its default configuration. It also builds
	 * display options that use the same drawable for an empty URI, a failed load and a load in
	 * progress, cache images only in memory, and round corners with radius 20.
	 */
	public FriendApplyAdapter1(Context context, final List<ApplayMessageBean> lists, Handler handler) {
		this.context = context;
		this.lists = lists;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below capture the record for this position
		// rather than whatever the recycled row held before.
		final ApplayMessageBean applymessage = lists.get(position);
		Holder holder;
		// The layout is inflated only for a new row. Its child views are cached in a Holder stored
		// as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_tel_page1_item, null);
			holder = new Holder();
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_lose = (TextView) convertView.findViewById(R.id.tv_lose);
			holder.tv_receive = (TextView) convertView.findViewById(R.id.tv_receive);
			holder.tv_msgcount = (TextView) convertView.findViewById(R.id.tv_msgcount);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// TextUtils.isEmpty is true for both null and "", so a missing count shows as "1".
		holder.tv_msgcount.setText(TextUtils.isEmpty(applymessage.getCount()) ? "1" : applymessage.getCount());
		holder.tv_nickname.setText(applymessage.getToUserNikeName());
		// getCurrentTime holds epoch milliseconds as a string. The value is formatted as
		// "yyyy-MM-dd HH:mm:ss" in the device's time zone, and that text is handed to
		// TimeUtil.getConverTime for display.
		holder.tv_time.setText(TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(applymessage.getCurrentTime())))));
		holder.tv_topic.setText(TextUtils.isEmpty(applymessage.getTopic())?"我向你发出了通话申请！":applymessage.getTopic());
		imageloader.displayImage(applymessage.getToUserTitlePath(),holder.iv_icon, options);

		// Both branches set every affected property because rows are recycled. Without the else
		// branch, a reused row that once showed an ignored record would stay disabled and keep its
		// badge and accept button hidden.
		if(applymessage.getStatus().equals("1")){
			holder.tv_lose.setText("已忽略");
			holder.tv_lose.setClickable(false);
			holder.tv_lose.setEnabled(false);
			holder.tv_msgcount.setVisibility(View.INVISIBLE);
			holder.tv_receive.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_lose.setText("忽略");
			holder.tv_lose.setClickable(true);
			holder.tv_lose.setEnabled(true);
			holder.tv_msgcount.setVisibility(View.VISIBLE);
			holder.tv_receive.setVisibility(View.VISIBLE);
		}
		// Listeners are replaced on every bind so a recycled row never reports the record it
		// showed earlier.
		holder.tv_lose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = applymessage;
				handler.sendMessage(msg);
			}
		});
		holder.tv_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// Only the accept message carries the row position in arg1, so the handler can
				// tell which list entry to update.
				msg.arg1 = position;
				msg.obj = applymessage;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	class Holder{
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_lose;
		TextView tv_receive;
		TextView tv_msgcount;
		ImageView iv_icon;
		TextView tv_topic;
	}
}
