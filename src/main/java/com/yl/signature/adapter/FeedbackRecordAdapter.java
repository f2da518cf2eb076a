/*
 * Shows a list of Feedback records, each row with an avatar, the time, the feedback text and the
 * admin reply. The constructor keeps the list and one head URL, initialises the Universal Image
 * Loader singleton with its default configuration, and builds display options. getView reuses row
 * views through a Holder tag and asks the loader to show that same head URL in every row.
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
import com.yl.signature.bean.Feedback;

import java.util.List;

public class FeedbackRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Feedback> lists;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String headUrl;
	
	/**
	 * The list is kept by reference, so changes made to it later show on the next refresh.
	 */
	public FeedbackRecordAdapter(Context context, List<Feedback> list,String headUrl) {
		this.context = context;
		this.lists = list;
		this.headUrl = headUrl;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The account head icon is shown for an empty URI, on failure and while loading. Images
		// are cached in memory only, and RoundedBitmapDisplayer(100) rounds the corners with a
		// 100-pixel radius.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.account_head_icon)
				.showImageOnFail(R.drawable.account_head_icon)
				.showImageOnLoading(R.drawable.account_head_icon)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int postion) {
		return lists.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The id is simply the row position.
		return postion;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Feedback feedback = lists.get(position);

		Holder holder;
		if (contentView == null) {
			holder = new Holder();
			contentView = LayoutInflater.from(context).inflate(R.layout.feedback_record_item, null); 
			holder.iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
			holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			holder.tv_feedback = (TextView) contentView.findViewById(R.id.tv_feedback);
			holder.tv_admin_reply = (TextView) contentView.findViewById(R.id.tv_admin_reply);
			
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// Every row gets the same headUrl, so after the first load the memory cache serves the
		// rest.
		imageLoader.displayImage(headUrl,holder.iv_head,options);
		// Concatenating with "" turns whatever getDateDetail returns into text.
		holder.tv_time.setText(""+feedback.getDateDetail());
		holder.tv_feedback.setText(""+feedback.getFeedback());
		// A null or empty reply shows the no-reply placeholder instead.
		if(feedback.getAdminReply()==null || feedback.getAdminReply().equals("")){
			holder.tv_admin_reply.setText("暂无回复");
		}else{
			holder.tv_admin_reply.setText(feedback.getAdminReply());
		}
		return contentView;
	}

	class Holder {
		ImageView iv_head;
		TextView tv_time;
		TextView tv_feedback;
		TextView tv_admin_reply;
	}
}
