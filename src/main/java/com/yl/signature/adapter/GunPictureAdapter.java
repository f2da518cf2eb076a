package com.yl.signature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.AdInfo;

import java.util.List;

/**
 * The banner pictures of the rolling gallery: one picture per ad, loaded from its server path.
 * Positions match the ad list, which the gallery's item click reads.
 */
@SuppressWarnings("deprecation")
public class GunPictureAdapter extends BaseAdapter {
	private Context context;
	private List<AdInfo> list;

	public GunPictureAdapter(Context context, List<AdInfo> list) {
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
		ImageView iv;
		if (convertView instanceof ImageView) {
			iv = (ImageView) convertView;
		} else {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		String path = list.get(position).getBgServerPath();
		if (path == null || path.equals("")) {
			iv.setImageResource(R.drawable.photo_list_moren_icon);
		} else {
			Picasso.with(context).load(path).placeholder(R.drawable.photo_list_moren_icon)
					.error(R.drawable.photo_list_moren_icon).into(iv);
		}
		return iv;
	}
}
