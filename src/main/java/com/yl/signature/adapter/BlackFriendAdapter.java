/*
 * Shows blacklisted users with a rounded avatar, nickname, gender icon, age and description.
 * Unlike the other adapters it starts with no data: freshDataList swaps in a list, and the caller
 * must then call notifyDataSetChanged for the ListView to redraw. Avatars come from the Universal
 * Image Loader singleton, which the constructor initialises with a default configuration. Rows are
 * recycled through a Holder tag, so each getView call sets or clears the age and description
 * views.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

/**
 * @Description:黑名单好友适配器
 *
 */
public class BlackFriendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared singleton from ImageLoader.getInstance, not created by this adapter.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<UserInfo> list;

	public BlackFriendAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The head icon shows for an empty URI, while loading and on failure; bitmaps stay in
		// memory but are not written to disc, and RoundedBitmapDisplayer rounds the corners with a
		// 10 pixel radius.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.account_head_icon)
				.showImageOnFail(R.drawable.account_head_icon)
				.showImageOnLoading(R.drawable.account_head_icon)
				.cacheInMemory(true).cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * Only replaces the reference; nothing is redrawn until the caller calls notifyDataSetChanged.
	 */
	public void freshDataList(List<UserInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final UserInfo userBlack = list.get(position);
		Holder holder;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_black_item, null);
			holder.iv_head = (ImageView) converView.findViewById(R.id.iv_head);
			holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
			holder.tv_username = (TextView) converView
					.findViewById(R.id.tv_username);
			holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);
			holder.tv_sign = (TextView) converView.findViewById(R.id.tv_sign);
			holder.ll_delete = (LinearLayout) converView
					.findViewById(R.id.ll_delete);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		// The avatar loads asynchronously, and the options above keep the head icon in place until
		// it arrives.
		imageLoader.displayImage(userBlack.getHeadImg(), holder.iv_head, options);

		holder.tv_username.setText(userBlack.getNickName());
		// Gender is a string code, and only "0" and "1" set an icon.
		if (userBlack.getGender().equals("0")) {
			// 男
			holder.iv_sex.setBackgroundResource(R.drawable.ouyu_detail_male);
		} else if (userBlack.getGender().equals("1")) {
			// 女
			holder.iv_sex.setBackgroundResource(R.drawable.ouyu_detail_female);
		}
		// Age shows only when it is non-null, non-empty and not "-1", which is treated like a
		// missing age; for example "25" is shown and "-1" blanks the text. The text colour follows
		// gender: "0" gets the first colour, any other code the second.
		if (userBlack.getAge() != null && !userBlack.getAge().equals("")
				&& !userBlack.getAge().equals("-1")) {
			holder.tv_age.setText(userBlack.getAge());
			if (userBlack.getGender().equals("0")) {
				holder.tv_age.setTextColor(Color.parseColor("#769dff"));
			} else {
				holder.tv_age.setTextColor(Color.parseColor("#ff9090"));
			}
		} else {
			holder.tv_age.setText("");
		}
		// An empty or null description hides the view with GONE; otherwise the text goes through
		// getExpressionString and the resulting SpannableString is set.
		if (userBlack.getDescription() != null
				&& !userBlack.getDescription().equals("")) {
			holder.tv_sign.setVisibility(View.VISIBLE);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context,
							userBlack.getDescription());
			holder.tv_sign.setText(spannableString);
		} else {
			holder.tv_sign.setVisibility(View.GONE);
		}
		return converView;
	}

	/**
	 * Child views of one row, kept in the row's tag for reuse.
	 */
	class Holder {
		ImageView iv_head;
		ImageView iv_sex;
		TextView tv_username;
		TextView tv_age;
		TextView tv_sign;
		LinearLayout ll_delete;
	}

}
