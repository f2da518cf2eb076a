/*
 * Fills one list row per FriendCircle entry with a rounded picture of its first photo, an optional
 * topic line and an optional description. getView reuses recycled rows through the Holder stored
 * as the row's tag, so the topic and description are set or hidden on every call; otherwise a
 * reused row would keep what the previous item left on it. The list is held by reference, so later
 * changes to it show only after the host calls notifyDataSetChanged.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class AccountMyfriendcircleAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller; when it is null, getCount reports zero rows, so the ListView asks
	 * getView for no position.
	 */
	private List<FriendCircle> lists;

	public AccountMyfriendcircleAdapter(Context context,
			List<FriendCircle> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids carry no identity across changes to the list.
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final FriendCircle bean = lists.get(position);
		Holder holder;
		// A new row is inflated and its three child views are looked up once; a recycled row gets
		// them back from its tag and skips findViewById.
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_account_myfriendcircle_item, null);
			holder.iv_friendcircle = (ImageView) converView
					.findViewById(R.id.iv_friendcircle);
			holder.tv_friendcircle_topic = (TextView) converView
					.findViewById(R.id.tv_friendcircle_topic);
			holder.tv_friendcircle_description = (TextView) converView
					.findViewById(R.id.tv_friendcircle_description);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		// Prefers the thumbnail URL and falls back to the full image URL when the thumbnail is
		// null or empty; either way only the first photo of the entry is shown. RGB_565 stores 2
		// bytes per pixel instead of 4, fit and centerCrop scale to the ImageView, and the same
		// icon serves as placeholder and error image.
		if (bean.getFcPhotoList().get(0).getThumbnailUrl() != null
				&& !bean.getFcPhotoList().get(0).getThumbnailUrl().equals("")) {
			Picasso.with(context)
					.load(bean.getFcPhotoList().get(0).getThumbnailUrl())
					.config(Bitmap.Config.RGB_565).fit().noFade().centerCrop()
					.placeholder(R.drawable.photo_list_moren_icon)
					.error(R.drawable.photo_list_moren_icon)
					.transform(new RoundedTransformation(20, 0))
					.into(holder.iv_friendcircle);
		} else {
			Picasso.with(context)
					.load(bean.getFcPhotoList().get(0).getImgUrl())
					.config(Bitmap.Config.RGB_565).fit().noFade().centerCrop()
					.placeholder(R.drawable.photo_list_moren_icon)
					.error(R.drawable.photo_list_moren_icon)
					.transform(new RoundedTransformation(20, 0))
					.into(holder.iv_friendcircle);
		}
		// A title such as "travel" shows as "#travel#"; a null or empty title hides the view with
		// GONE so it takes no space.
		if (bean.getTopicTitle() != null && !bean.getTopicTitle().equals("")) {
			holder.tv_friendcircle_topic.setVisibility(View.VISIBLE);
			holder.tv_friendcircle_topic.setText("#" + bean.getTopicTitle()
					+ "#");
		} else {
			holder.tv_friendcircle_topic.setVisibility(View.GONE);
		}
		// The text goes through FaceConversionUtil's getExpressionString, and the resulting
		// SpannableString is set so its spans show in the TextView.
		if (bean.getDescription() != null
				&& !bean.getDescription().equals("")) {
			holder.tv_friendcircle_description.setVisibility(View.VISIBLE);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context,
							bean.getDescription());
			holder.tv_friendcircle_description.setText(spannableString);
		} else {
			holder.tv_friendcircle_description.setVisibility(View.GONE);
		}
		return converView;
	}

	/**
	 * Holds the row's child views so a recycled row can be bound without looking them up again.
	 */
	class Holder {
		ImageView iv_friendcircle;
		TextView tv_friendcircle_topic;
		TextView tv_friendcircle_description;

	}

}
