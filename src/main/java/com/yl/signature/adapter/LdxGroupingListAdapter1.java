/*
 * Shows a list of theme tags, each with a title and preview image, and highlights the row at
 * selectIndex with a red background. The list is fixed in the constructor, and setIndex changes
 * the highlight once the caller refreshes the list.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.ThemeTag;

import java.util.List;

public class LdxGroupingListAdapter1 extends BaseAdapter{
	
	private Context context;
	private List<ThemeTag> list_themetag1 = null;
	/**
	 * Position of the highlighted row; any value outside the list highlights nothing.
	 */
	private int selectIndex = 0;
	
	
	public LdxGroupingListAdapter1(Context context, List<ThemeTag> list_themetag1,
			int selectIndex) {
		super();
		this.context = context;
		this.list_themetag1 = list_themetag1;
		this.selectIndex = selectIndex;
	}



	@Override
	public int getCount() {
		return list_themetag1 == null ? 0 : list_themetag1.size();
	}

	@Override
	public Object getItem(int position) {
		return list_themetag1 == null ? null : list_themetag1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list_themetag1 == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// getView is only reached when getCount is above zero, so the list is non-null here.
		ThemeTag bean = list_themetag1.get(position);
		Holder holder;
		if (converView == null) {
			holder = new Holder();				
			converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_grouping_list_item1, null);
			holder.iv_group_pic = (ImageView) converView.findViewById(R.id.iv_group_pic);
			holder.tv_group_title = (TextView) converView.findViewById(R.id.tv_group_title);	
			holder.ll_group_bg= (LinearLayout) converView.findViewById(R.id.ll_group_bg);	

			converView.setTag(holder);
	   } else {
		   holder = (Holder) converView.getTag();
	   }
	   holder.tv_group_title.setText(""+bean.getTagName());	   
	   Picasso
		.with(context)
		.load(bean.getPreImg())
		.config(Bitmap.Config.RGB_565)
		.fit()
		.noFade()
		.placeholder(R.drawable.photo_list_moren_icon)
		.error(R.drawable.photo_list_moren_icon)
		.into(holder.iv_group_pic);

	   // Both branches set the background, because a recycled view would otherwise keep the
	   // highlight of the row it showed before.
	   if(selectIndex == position){
		   holder.ll_group_bg.setBackgroundResource(R.drawable.ldx_groupinglist_red);
	   }else{
		   holder.ll_group_bg.setBackgroundResource(R.drawable.ldx_groupinglist_transparent);
	   }
	   return converView;		
	}
	
	/**
	 * Only stores the index; the highlight moves after the caller calls notifyDataSetChanged or
	 * the rows are rebound.
	 */
	public void setIndex(int index){
		this.selectIndex = index;
	}
 	class Holder {
		ImageView iv_group_pic;
		TextView tv_group_title;
		LinearLayout ll_group_bg;
	}

}
