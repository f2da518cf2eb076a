package com.yl.signature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yl.signature.R;
import com.yl.signature.bean.FriendCircleLike;

import java.util.List;

/**
 * Grid of the head pictures of the users who liked a friend-circle post.
 */
public class LikeHeadImageAdapter extends SimpleListAdapter<FriendCircleLike> {

	public LikeHeadImageAdapter(Context context, List<FriendCircleLike> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.activity_friend_like_item);
		showPicture(list.get(position).getLikeUserId_headImge(), (ImageView) convertView.findViewById(R.id.iv_head), R.drawable.account_head_icon);
		return convertView;
	}
}
