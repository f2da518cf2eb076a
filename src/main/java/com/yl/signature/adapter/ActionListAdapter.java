/*
 * Fills action_item rows from a list of ActionBean. Status picks the label and colours: 0 is not
 * started, 1 is in progress, and anything else is ended. The banner is sized to 290/720 of the
 * screen width less 10dp. Its image comes from a file on external storage or from the memory
 * cache, and it is grayed unless the action is in progress. Tapping a row opens
 * ActionDetailActivity with that bean. The list is held by reference, not copied.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.UI.ActionDetailActivity;
import com.yl.signature.entity.ActionBean;
import com.yl.signature.utils.ContentData;

import java.util.List;

public class ActionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<ActionBean> data;

	private Context context;

	public ActionListAdapter(List<ActionBean> datas, Context context) {
		// The list must not be null, because getCount calls size on it.
		data = datas;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public List<ActionBean> getData() {
		return data;
	}

	public void setData(List<ActionBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; the beans are reached through getData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.action_item, null);
			holder = new ViewHolder();
			holder.btn_info = (TextView) convertView.findViewById(R.id.btn_info);
			holder.action_title = (TextView) convertView.findViewById(R.id.action_title);
			holder.action_image = (TextView) convertView.findViewById(R.id.action_image);
			holder.action_time = (TextView) convertView.findViewById(R.id.action_time);
			holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置广告条为720*290
		holder.action_banner = (FrameLayout) convertView.findViewById(R.id.action_banner);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Multiplying before dividing keeps precision; a screen 1080 px wide with 10dp as 30 px
		// gives (1050 * 290) / 720 = 422.
		int heght1 = ((dm.widthPixels - ContentData.dip2px(context, 10)) * 290) / 720;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heght1);
		holder.action_banner.setLayoutParams(lp);

		ActionBean ab = data.get(position);
		// Every branch resets every styled property, because recycled rows still carry the
		// previous status's look.
		if (ab.getStatus() == 0) {
			holder.btn_info.setText("未开始");
			holder.action_image.setEnabled(false);
			holder.btn_info.setTextColor(Color.GRAY);
			holder.bg.setBackgroundResource(R.drawable.detail_down_1);
			holder.action_title.setTextColor(Color.GRAY);
			holder.action_time.setTextColor(Color.GRAY);
			holder.btn_info.setBackgroundResource(R.drawable.nodow);
		} else if (ab.getStatus() == 1) {
			holder.btn_info.setTextColor(Color.parseColor("#8a6ba2"));
			holder.action_image.setEnabled(true);
			holder.bg.setBackgroundResource(R.drawable.detail_bg);
			holder.btn_info.setText("进行中");
			holder.action_title.setTextColor(Color.parseColor("#8a6ba2"));
			holder.action_time.setTextColor(Color.parseColor("#8a6ba2"));
			holder.btn_info.setBackgroundResource(R.drawable.btn_white_selector);
		} else {
			holder.btn_info.setBackgroundResource(R.drawable.nodow);
			holder.btn_info.setTextColor(Color.GRAY);
			holder.action_image.setEnabled(false);
			holder.bg.setBackgroundResource(R.drawable.detail_down_1);
			holder.btn_info.setText("已结束");
			holder.action_title.setTextColor(Color.GRAY);
			holder.action_time.setTextColor(Color.GRAY);
		}
		holder.action_title.setText(StringUtil.isEmpty(ab.getTitle()) ? "" : ab.getTitle());
		// Both times must contain a space; everything from the last space on is cut, so "day
		// 10:00" shows as "day".
		if (!StringUtil.isEmpty(ab.getStarttime()) && !StringUtil.isEmpty(ab.getEndtime())) {
			holder.action_time.setText(ab.getStarttime().substring(0, ab.getStarttime().lastIndexOf(" ")) + "~"
					+ ab.getEndtime().substring(0, ab.getEndtime().lastIndexOf(" ")));
		} else {
			holder.action_time.setText("");
		}
		Bitmap bitmap = null;
		try {
			// With external storage mounted, the banner is read from its file; otherwise only the
			// memory cache is tried.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 有SD卡从SD卡获取
				String fileName = ContentData.getFileName(ab.getBanner());
				bitmap = BitmapFactory.decodeFile(fileName);

				// 经过检测, 解码失败的 bitmap == null
				// 所以删除该异常的图片文件
				ContentData.bmpIsNullDel(bitmap, fileName);
			} else {
				// 判断有没有缓存
				if ((ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0)
						&& ContentData.superIndexImageCache.containsKey(ab.getBanner())) {

					// 从内存中 缓存 获得Bitmap
					bitmap = ContentData.getIamgeCache(ab.getBanner());
				}
			}

			// A banner that could not be loaded shows the top_load290 placeholder instead.
			if (null != bitmap) {
				if (ab.getStatus() != 1) {
					Bitmap bb = ContentData.bitmap2Gray(bitmap);
					holder.action_image.setBackgroundDrawable(new BitmapDrawable(bb));
				} else {
					holder.action_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}

			} else {
				holder.action_image.setBackgroundResource(R.drawable.top_load290);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The listener reads data.get(count) at click time, so a list swapped by setData is read
		// at the same index.
		final int count = position;
		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(context, ActionDetailActivity.class);
				Bundle bu = new Bundle();
				// The bean goes into a Bundle under "action", and that Bundle goes into the intent
				// under the same key.
				bu.putSerializable("action", data.get(count));
				it.putExtra("action", bu);
				context.startActivity(it);
			}
		});

		return convertView;
	}

	class ViewHolder {
		FrameLayout action_banner;
		TextView btn_info;
		TextView action_title;
		TextView action_image;
		TextView action_time;
		LinearLayout bg;
	}
}
