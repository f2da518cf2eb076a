package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yl.signature.R;
import com.yl.signature.utils.img.ImageItem;

import java.util.List;

/**
 * Thumbnails of the chosen pictures under the preview pager. The item whose imagePath is "添加" is
 * the cell that goes back to the album. changeBg marks the thumbnail the pager shows.
 */
public class ShowPhotoAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> list;
	private int selected = 0;

	public ShowPhotoAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.list = list;
	}

	public void changeBg(int position) {
		selected = position;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_showphoto_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageItem item = list.get(position);
		if ("添加".equals(item.imagePath)) {
			iv.setImageResource(android.R.drawable.ic_input_add);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			iv.setImageBitmap(item.getBitmap());
			convertView.setBackgroundColor(position == selected ? context.getResources().getColor(R.color.app_blue) : Color.TRANSPARENT);
		}
		return convertView;
	}
}
