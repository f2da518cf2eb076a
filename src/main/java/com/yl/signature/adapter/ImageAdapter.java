package com.yl.signature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yl.signature.R;

import java.util.List;

/**
 * Grid of picture thumbnails given by their URLs (a user's photos, friend-circle photos).
 */
public class ImageAdapter extends SimpleListAdapter<String> {

	public ImageAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.activity_image_item);
		showPicture(list.get(position), (ImageView) convertView.findViewById(R.id.iv_image), R.drawable.photo_list_moren_icon);
		return convertView;
	}
}
