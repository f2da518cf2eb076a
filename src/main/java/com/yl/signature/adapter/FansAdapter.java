/*
 * Binds a list of UserInfo records to the rows of a fan list. Each row's child views are looked up
 * once and kept in a Holder stored as the row's tag. getView then reads the user at that position
 * and sets each child's image, text, color or visibility, loading the avatar through Picasso and
 * splitting the comma-separated label string into colored tag views. freshDataList only swaps the
 * list reference; it does not call notifyDataSetChanged. The label array is a field shared by all
 * getView calls and is refilled on each call whose user has labels.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.WordWrapView;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class FansAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Scratch array for the current row's labels. It is overwritten by every getView call whose
	 * user has labels, so it holds nothing meaningful between calls.
	 */
	private String[] label_strs;
	/**
	 * Stays null until freshDataList is called, and getCount reports zero rows while it is null.
	 */
	private List<UserInfo> list;

	public FansAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Stores the caller's list by reference; later changes to that list are what getCount and
	 * getView read.
	 */
	public void freshDataList(List<UserInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, or 0 when no list is set.
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// getCount returns 0 while the list is null, so the list view does not request rows in
		// that state.
		final UserInfo userInfo = list.get(position);
		Holder holder = null;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_fans_item, null);
			holder.iv_head = (CircleImageView) converView
					.findViewById(R.id.iv_head);
			holder.iv_xiubi_price = (ImageView) converView
					.findViewById(R.id.iv_xiubi_price);
			holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
			holder.iv_constellation = (ImageView) converView
					.findViewById(R.id.iv_constellation);
			holder.iv_love = (ImageView) converView
					.findViewById(R.id.iv_love);
			holder.iv_voice = (ImageView) converView
					.findViewById(R.id.iv_voice);
			holder.tv_username = (TextView) converView
					.findViewById(R.id.tv_username);
			holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);
			holder.tv_sign = (TextView) converView.findViewById(R.id.tv_sign);
			holder.view_wordwrap_label = (WordWrapView) converView
					.findViewById(R.id.view_wordwrap_label);
			holder.ll_label = (LinearLayout) converView
					.findViewById(R.id.ll_label);
			holder.rl_sex_bg = (RelativeLayout) converView
					.findViewById(R.id.rl_sex_bg);
			// Captures the sign text's colors from the freshly inflated layout, so a recycled row
			// that was given the gray placeholder color can get its original colors back when the
			// next user has a description.
			holder.signColors = holder.tv_sign.getTextColors();
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		/**
		 * 显示头像
		 */
		if (userInfo.getHeadImg().isEmpty()) {
			// Cancels any pending load aimed at this recycled view, so a slower avatar from the
			// row it showed before cannot replace the default icon.
			Picasso.with(context).cancelRequest(holder.iv_head);
			holder.iv_head.setImageResource(R.drawable.account_head_icon);
		} else {
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; the default head icon
			// shows while loading and on error.
			Picasso.with(context)
					.load(userInfo.getHeadImg()).noFade()
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.account_head_icon)
					.error(R.drawable.account_head_icon).into(holder.iv_head);
		}
		// 设置用户昵称
		holder.tv_username.setText(userInfo.getNickName());
		holder.tv_username.setEms(6);
		// The price icon shows only for a non-null, non-empty price other than "0": "0" hides it
		// and "5" shows it.
		if (userInfo.getVoicePrice() != null
				&& !userInfo.getVoicePrice().equals("")
				&& !userInfo.getVoicePrice().equals("0")) {
			holder.iv_xiubi_price.setVisibility(View.VISIBLE);
		} else {
			holder.iv_xiubi_price.setVisibility(View.GONE);
		}

		// Gender "0" selects the male icon and background, and "1" selects the female ones.
		if (userInfo.getGender().equals("0")) {
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nan);
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
		} else if (userInfo.getGender().equals("1")) {
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nv);
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
		}
		// An age of "-1" is treated like a missing age and shows blank text.
		if (userInfo.getAge() != null && !userInfo.getAge().equals("")
				&& !userInfo.getAge().equals("-1")) {
			holder.tv_age.setText(userInfo.getAge());
		} else {
			holder.tv_age.setText("");
		}
		if (userInfo.getConstellation() != null
				&& !userInfo.getConstellation().equals("")) {
			CommonUtil.getConstellation(holder.iv_constellation,
					userInfo.getConstellation());
		} else {
			holder.iv_constellation.setVisibility(View.GONE);
		}
		if (userInfo.getVoiceSign() != null
				&& !userInfo.getVoiceSign().equals("")) {
			holder.iv_voice
					.setVisibility(View.VISIBLE);
		} else {
			holder.iv_voice.setVisibility(View.GONE);
		}
		if (userInfo.getDescription() != null
				&& !userInfo.getDescription().equals("")) {
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, userInfo.getDescription());
			holder.tv_sign.setText(spannableString);
			// Restores the colors captured at inflation, because an earlier binding of this row
			// may have set the gray placeholder color.
			holder.tv_sign.setTextColor(holder.signColors);
			
			// With a description, the love icon shows only when there is no voice sign; without a
			// description it always shows.
			if (userInfo.getVoiceSign() != null
					&& !userInfo.getVoiceSign().equals("")) {
				holder.iv_love.setVisibility(View.GONE);
			} else {
				holder.iv_love.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_love.setVisibility(View.VISIBLE);
			holder.tv_sign.setText("这个人很懒，什么都没留下~");
			holder.tv_sign.setTextColor(context.getResources().getColor(R.color.app_title_gray));
		}
		

		if (userInfo.getUserLabel() != null
				&& !userInfo.getUserLabel().equals("")) {
			label_strs = null;
			// Clears the tags left by the user this recycled row showed before; without this, old
			// labels would stack up beside the new ones.
			holder.view_wordwrap_label.removeAllViews();
			holder.ll_label.setVisibility(View.VISIBLE);
			label_strs = strToStrs(userInfo.getUserLabel());
			// 循环创建标签
			if ((label_strs.length > 0 && !label_strs[0].equals(""))
					|| (label_strs.length > 1 && !label_strs[1].equals(""))
					|| (label_strs.length > 2 && !label_strs[2].equals(""))) {
				// Each non-empty entry becomes a 10sp TextView. Index 0 is pink, 1 is green and 2
				// is orange; entries from index 3 on keep the default background and color.
				for (int i = 0; i < label_strs.length; i++) {
					if (label_strs[i] != null && !TextUtils.isEmpty(label_strs[i])) {
						TextView textview = new TextView(context);
						textview.setText(label_strs[i]);
						textview.setTextSize(10);
						// 根据位置设置背景
						if (i == 0) {
							textview.setBackgroundResource(R.drawable.shape_btn_label_pink);
							textview.setTextColor(Color.parseColor("#ff6262"));
						} else if (i == 1) {
							textview.setBackgroundResource(R.drawable.shape_btn_label_green);
							textview.setTextColor(Color.parseColor("#00ce27"));
						} else if (i == 2) {
							textview.setBackgroundResource(R.drawable.shape_btn_label_orange);
							textview.setTextColor(Color.parseColor("#ff9500"));
						}
						holder.view_wordwrap_label.addView(textview);
					}
				}
			}
		} else {
			// 没有标签
			holder.ll_label.setVisibility(View.GONE);
		}

		return converView;
	}

	/**
	 * Splits on commas; the only caller passes a non-null, non-empty label string.
	 */
	public String[] strToStrs(String str) {
		String strs[] = str.split(",");
		return strs;
	}

	/**
	 * Child views of one inflated row, plus the sign text's original colors, kept as the row's
	 * tag.
	 */
	class Holder {
		CircleImageView iv_head;
		TextView tv_username, tv_age, tv_sign;
		ImageView iv_sex, iv_constellation, iv_love,iv_voice,iv_xiubi_price;
		WordWrapView view_wordwrap_label;
		LinearLayout ll_label;
		RelativeLayout rl_sex_bg;
		ColorStateList signColors;
	}

}
