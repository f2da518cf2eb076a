package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows over a list of items, one row per item in list order; no list shows no rows.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	protected SimpleListAdapter(Context context, List<T> list) {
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

	/** The recycled row, or a new one from the layout. */
	protected View row(View convertView, int layout) {
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, null);
	}

	/** Loads the picture at url into iv, showing picture while it loads, when it fails or when there is no url. */
	protected void showPicture(String url, ImageView iv, int picture) {
		if (url == null || url.equals("")) {
			iv.setImageResource(picture);
		} else {
			Picasso.with(context).load(url).placeholder(picture).error(picture).into(iv);
		}
	}
}
