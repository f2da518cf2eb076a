package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.FriendCircleLike;

import java.util.List;

/**
 * Grid of the head pictures of the users who liked a friend-circle post.
 */
public class LikeHeadImageAdapter extends BaseAdapter {
	private Context context;
	private List<FriendCircleLike> list;

	public LikeHeadImageAdapter(Context context, List<FriendCircleLike> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_like_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_head);
		String url = list.get(position).getLikeUserId_headImge();
		if (url == null || url.equals("")) {
			iv.setImageResource(R.drawable.account_head_icon);
		} else {
			Picasso.with(context).load(url).placeholder(R.drawable.account_head_icon)
					.error(R.drawable.account_head_icon).into(iv);
		}
		return convertView;
	}
}
