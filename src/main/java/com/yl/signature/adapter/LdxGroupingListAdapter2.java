/*
 * Shows theme tags as square cells, each with a rounded preview image, a name and a corner badge
 * chosen by theme type. The list is supplied through setList_themetag2 after construction, and
 * getCount reports zero until then. Cell size comes from the screen width, computed once per
 * inflated view. selectIndex is stored and updated by setIndex, but getView does not read it.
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

public class LdxGroupingListAdapter2 extends BaseAdapter {

	private Context context;	
	private int selectIndex = 0;
	private List<ThemeTag> list_themetag2 = null;

	public LdxGroupingListAdapter2(Context context, int selectIndex) {
		super();
		this.context = context;
		this.selectIndex = selectIndex;
	}

	public void setList_themetag2(List<ThemeTag> list_themetag2) {
		// Stores the caller's list and does not notify; the caller has to refresh the list
		// afterwards.
		this.list_themetag2 = list_themetag2;
	}

	@Override
	public int getCount() {
		return list_themetag2 == null ? 0 : list_themetag2.size();
	}

	@Override
	public Object getItem(int position) {
		return list_themetag2 == null ? null : list_themetag2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list_themetag2 == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ThemeTag bean = list_themetag2.get(position);
		Holder holder;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_ldx_grouping_list_item2, null);
			holder.iv_bg = (ImageView) converView
					.findViewById(R.id.iv_bg);
			holder.iv_tag = (ImageView) converView.findViewById(R.id.iv_tag);
			holder.tv_tagname = (TextView) converView
					.findViewById(R.id.tv_tagname);
			holder.fl_all= (FrameLayout) converView.findViewById(R.id.fl_all);
			// Each cell is a square one fifth of the screen width: a 1080 px screen gives 216 x
			// 216 px. The cast assumes fl_all's layout params are LinearLayout params.
			int width;
			int[] num = FaceConversionUtil.getScreenSize(context);
			width = num[0];
			width /=  5;
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.fl_all.getLayoutParams();
			para.width = width;
			para.height = width;
			holder.fl_all.setLayoutParams(para);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		holder.tv_tagname.setText("" + bean.getTagName());
		// Corners are rounded through RoundedTransformation with arguments 30 and 0, and the
		// placeholder also serves as the error image.
		Picasso
		.with(context)
		.load(bean.getPreImg())
		.config(Bitmap.Config.RGB_565)
		.fit()
		.noFade()
		.placeholder(R.drawable.photo_list_moren_icon)
		.error(R.drawable.photo_list_moren_icon)
		.transform(new RoundedTransformation(30, 0))
		.into(holder.iv_bg);
		// 按主题类型显示角标
		if (bean.getThemeType().equals("1")) {
			// Types "1", "2" and "3" each get their own badge drawable; getThemeType must be
			// non-null.
			holder.iv_tag.setVisibility(View.VISIBLE);
			holder.iv_tag.setBackgroundResource(R.drawable.ldx_zp);
		} else if (bean.getThemeType().equals("2")) {
			holder.iv_tag.setVisibility(View.VISIBLE);
			holder.iv_tag.setBackgroundResource(R.drawable.ldx_bp);
		} else if (bean.getThemeType().equals("3")) {
			holder.iv_tag.setVisibility(View.VISIBLE);
			holder.iv_tag.setBackgroundResource(R.drawable.ldx_sp);
		} else {
			// Any other type hides the badge with GONE. Setting visibility on every branch keeps a
			// recycled cell from showing the previous cell's badge.
			holder.iv_tag.setVisibility(View.GONE);
		}

		return converView;
	}

	public void setIndex(int index) {
		this.selectIndex = index;
	}

	class Holder {
		ImageView iv_bg;
		ImageView iv_tag;
		TextView tv_tagname;
		FrameLayout fl_all;
	}

}
