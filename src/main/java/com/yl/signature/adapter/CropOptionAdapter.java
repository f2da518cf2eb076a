package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.entity.CropOption;

import java.util.ArrayList;

/**
 * The apps that can crop a picture, one row each (icon and name), for the "choose a crop tool"
 * dialog.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	private final LayoutInflater inflater;

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_selector, options);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crop_selector, parent, false);
		}
		CropOption item = getItem(position);
		if (item != null) {
			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
		}
		return convertView;
	}
}
