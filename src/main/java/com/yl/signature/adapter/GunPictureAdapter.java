package com.yl.signature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yl.signature.R;
import com.yl.signature.bean.AdInfo;

import java.util.List;

/**
 * The banner pictures of the rolling gallery: one picture per ad, loaded from its server path.
 * Positions match the ad list, which the gallery's item click reads.
 */
@SuppressWarnings("deprecation")
public class GunPictureAdapter extends SimpleListAdapter<AdInfo> {

	public GunPictureAdapter(Context context, List<AdInfo> list) {
		super(context, list);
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
		showPicture(list.get(position).getBgServerPath(), iv, R.drawable.photo_list_moren_icon);
		return iv;
	}
}
