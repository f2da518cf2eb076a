package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;

import java.util.List;

/**
 * Grid of picture thumbnails given by their URLs (a user's photos, friend-circle photos).
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public ImageAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_image_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
		String url = list.get(position);
		if (url == null || url.equals("")) {
			iv.setImageResource(R.drawable.photo_list_moren_icon);
		} else {
			Picasso.with(context).load(url).placeholder(R.drawable.photo_list_moren_icon)
					.error(R.drawable.photo_list_moren_icon).into(iv);
		}
		return convertView;
	}
}
