package com.yl.signature.adapter;

import android.content.Context;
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
 * 我发出的申请页面使用的适配器: the requests the user sent, with the other side's answer.
 */
public class FriendApplyAdapter2 extends BaseAdapter {

	private Context context;
	private List<ApplayMessageBean> lists;
	private DisplayImageOptions options;
	private ImageLoader imageloader;

	public FriendApplyAdapter2(Context context, List<ApplayMessageBean> lists) {
		this.context = context;
		this.lists = lists;
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.message_icon_1)
				.showImageOnFail(R.drawable.message_icon_1)
				.showImageOnLoading(R.drawable.message_icon_1)
				.cacheInMemory(true).cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(20)).build();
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
		ApplayMessageBean applymessage = lists.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_tel_page2_item, null);
			holder = new Holder();
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_nickname.setText(applymessage.getToUserNikeName());
		holder.tv_time.setText(TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(applymessage.getCurrentTime())))));
		holder.tv_topic.setText(TextUtils.isEmpty(applymessage.getTopic()) ? "我向你发出了通话申请！" : applymessage.getTopic());
		imageloader.displayImage(applymessage.getToUserTitlePath(), holder.iv_icon, options);
		// Status "1" is an ignored request, as in the received list; otherwise it is still waiting.
		holder.tv_status.setText("1".equals(applymessage.getStatus()) ? "已忽略" : "等待验证");
		return convertView;
	}

	class Holder {
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_status;
		ImageView iv_icon;
		TextView tv_topic;
	}
}
