package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yl.signature.R;
import com.yl.signature.utils.img.ImageItem;

import java.util.List;

/**
 * Thumbnails of the chosen pictures under the preview pager. The item whose imagePath is "添加" is
 * the cell that goes back to the album. changeBg marks the thumbnail the pager shows.
 */
public class ShowPhotoAdapter extends SimpleListAdapter<ImageItem> {
	private int selected = 0;

	public ShowPhotoAdapter(Context context, List<ImageItem> list) {
		super(context, list);
	}

	public void changeBg(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.activity_friend_showphoto_item);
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
