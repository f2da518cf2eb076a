/*
 * Binds a list of theme tags to square grid cells, each showing a rounded preview loaded by
 * Picasso, a tag name and a small type badge. The caller sets the data with freshDataList. getView
 * then reuses recycled cells through a Holder kept in the view tag, and sizes a cell only when it
 * is first inflated. One sentinel tag name is drawn with a fixed icon and a ">>" suffix instead of
 * a loaded image.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class LdxRecommendLikeAdapter extends BaseAdapter {
	private List<ThemeTag> lists;
	private Context context;

	public LdxRecommendLikeAdapter(Context context) {

		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and notifies no one, so the caller must trigger a list
	 * refresh after swapping data.
	 */
	public void freshDataList(List<ThemeTag> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// Assumes lists is non-null; getCount reports zero for a null list, so no cell is
		// requested then.
		ThemeTag bean = lists.get(position);
		Holder holder = null;

		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_fragment_ldx_recommedlike_item, parent,
					false);
			holder.iv_bg = (ImageView) converView.findViewById(R.id.iv_bg);
			holder.iv_tag = (ImageView) converView.findViewById(R.id.iv_tag);
			holder.tv_tagname = (TextView) converView
					.findViewById(R.id.tv_tagname);
			holder.fl_all = (FrameLayout) converView.findViewById(R.id.fl_all);
			int[] num = FaceConversionUtil.getScreenSize(context);

			// square cell, a little over a fifth of the screen width
			int width = num[0];
			// On a 1080-pixel-wide screen this gives (int)(1080 / 5.8) = 186 pixels per side.
			width = (int) (width / 5.8);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.fl_all.getLayoutParams();

			para.width = width;
			para.height = width;
			holder.fl_all.setLayoutParams(para);

			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		if (bean.getTagName().equals("更多")) {
			// A recycled cell may still have a pending Picasso load from a normal tag. Cancelling
			// it stops that image landing over the fixed icon, and clearing the drawable removes
			// any image already shown.
			Picasso.with(context).cancelRequest(holder.iv_bg);
			holder.iv_bg.setImageDrawable(null);
			holder.iv_tag.setVisibility(View.GONE);
			holder.iv_bg.setBackgroundResource(R.drawable.ldx_more_icon);
			holder.tv_tagname.setText(bean.getTagName() + ">>");
		} else {
			// Clears the fixed icon background that a recycled sentinel cell may carry, so it does
			// not show behind the loaded preview.
			holder.iv_bg.setBackgroundResource(0);
			Picasso.with(context).load(bean.getPreImg())
	                .config(Bitmap.Config.RGB_565).fit().noFade()
	                .placeholder(R.drawable.photo_list_moren_icon)
	                .error(R.drawable.photo_list_moren_icon)
	                .transform(new RoundedTransformation(30, 0))
	                .into(holder.iv_bg);
			holder.tv_tagname.setText(bean.getTagName());

			// Theme types "1", "2" and "3" each pick a badge; any other value hides the badge,
			// which a recycled cell may still be showing.
			if (bean.getThemeType().equals("1")) {
				holder.iv_tag.setVisibility(View.VISIBLE);
				holder.iv_tag.setBackgroundResource(R.drawable.ldx_zp);
			} else if (bean.getThemeType().equals("2")) {
				holder.iv_tag.setVisibility(View.VISIBLE);
				holder.iv_tag.setBackgroundResource(R.drawable.ldx_bp);
			} else if (bean.getThemeType().equals("3")) {
				holder.iv_tag.setVisibility(View.VISIBLE);
				holder.iv_tag.setBackgroundResource(R.drawable.ldx_sp);
			} else {
				holder.iv_tag.setVisibility(View.GONE);
			}
		}

		return converView;
	}

	class Holder {
		FrameLayout fl_all;
		ImageView iv_bg;
		ImageView iv_tag;
		TextView tv_tagname;
	}

}
