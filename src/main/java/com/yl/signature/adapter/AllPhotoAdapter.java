package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.yl.signature.R;
import com.yl.signature.activity.friend.AllPhotoActivity;
import com.yl.signature.utils.img.ImageItem;

import java.util.ArrayList;

/**
 * The album grid. Cell 0 is the camera cell; every other cell is a picture with a toggle whose
 * tick mark (chooseBt) shows while the picture is in the chosen list. Clicks go to the owner's
 * OnItemClickListener, which decides whether the pick is allowed.
 */
public class AllPhotoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener listener;

	public AllPhotoAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		this.context = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseBt);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_allphoto_item, null);
		}
		final ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final ImageView chooseBt = (ImageView) convertView.findViewById(R.id.choosedbt);
		ImageItem item = dataList.get(position);
		if (position == 0) {
			image.setImageResource(android.R.drawable.ic_menu_camera);
			toggle.setChecked(false);
			chooseBt.setVisibility(View.GONE);
		} else {
			image.setImageBitmap(item.getBitmap() != null ? item.getBitmap() : AllPhotoActivity.bitmap);
			boolean chosen = selectedDataList.contains(item);
			toggle.setChecked(chosen);
			chooseBt.setVisibility(chosen ? View.VISIBLE : View.GONE);
		}
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(toggle, position, toggle.isChecked(), chooseBt);
				}
			}
		});
		return convertView;
	}
}
