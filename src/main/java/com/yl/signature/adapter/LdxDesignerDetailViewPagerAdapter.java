/*
 * Shows a designer's themes as swipeable pages, one per theme, each with a large preview image and
 * a price badge. freshData splits the incoming themes by picture type into two lists, and the
 * pType flag picked there decides which list every later call reads. Tapping a page's image opens
 * the full-background or half-background detail screen for that theme. getItemPosition always
 * reports POSITION_NONE, so notifyDataSetChanged after freshData rebuilds every page.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxDetailFullBgActivity;
import com.yl.signature.activity.ldx.LdxDetailHalfBgActivity;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.db.DBService;

import java.util.ArrayList;
import java.util.List;

//设计师详情适配器
public class LdxDesignerDetailViewPagerAdapter extends PagerAdapter {
	private Context mContext = null;
	private List<ThemeLdx> lists1 = new ArrayList<ThemeLdx>();
	private List<ThemeLdx> lists2 = new ArrayList<ThemeLdx>();
	/**
	 * These view fields are reassigned on each instantiateItem call, so they only point at the
	 * most recently built page.
	 */
	private ImageView iv_vp_biger; //大图
	private LinearLayout ll_normal,ll_free,ll_special;
	private TextView tv_normal_price,tv_special,tv_original;
	
	/**
	 * Scratch values for the page being built, filled from the selected list just before the badge
	 * is chosen.
	 */
	private String discount_flag,theme_discount,price;
	/**
	 * True selects lists1 (picture type "1"), false selects lists2; set only by freshData.
	 */
	private boolean pType;
	public LdxDesignerDetailViewPagerAdapter(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * 刷新数据
	 * @param lists
	 */
	public void freshData(List<ThemeLdx> lists,boolean ptype) {
		
		// Clearing first lets repeated refreshes replace the data rather than append to it; the
		// caller still has to call notifyDataSetChanged.
		lists1.clear();
		lists2.clear();
		this.pType = ptype;
		for(int i=0;i<lists.size();i++){
			// picType must be non-null. Any value other than "1", "2" or empty lands in neither
			// list: types "1","2","","3" give lists1 one entry and lists2 two.
			String picType = lists.get(i).getPicType();
			if(picType.equals("1")){
				lists1.add(lists.get(i));
			}
			if(picType.equals("2") || picType.isEmpty()){
				lists2.add(lists.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		return pType ? lists1.size() : lists2.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Treating every page as changed makes the pager drop and re-instantiate all pages, so a
		// refreshed or switched list never shows stale pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v =LayoutInflater.from(mContext).inflate(R.layout.ldx_designer_viewpager, null);
		iv_vp_biger = (ImageView) v.findViewById(R.id.iv_vp_biger);
		iv_vp_biger.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_vp_biger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list and index are read when the tap happens, not when the page was built,
				// so the theme id comes from whatever the list holds then.
				if(pType){
					Intent intent_full = new Intent(mContext, LdxDetailFullBgActivity.class);
					intent_full.putExtra("themeId", lists1.get(position).getId());
					intent_full.putExtra("flag", "ldx");
					mContext.startActivity(intent_full);
				}else{
					Intent intent_half = new Intent(mContext, LdxDetailHalfBgActivity.class);
					intent_half.putExtra("themeId", lists2.get(position).getId());
					intent_half.putExtra("flag", "ldx");
					mContext.startActivity(intent_half);
				}
			}
		});
		
		ll_normal = (LinearLayout) v.findViewById(R.id.ll_normal);
		ll_free = (LinearLayout) v.findViewById(R.id.ll_free);
		ll_special = (LinearLayout) v.findViewById(R.id.ll_special);
		tv_normal_price = (TextView) v.findViewById(R.id.tv_normal_price);
		tv_special = (TextView) v.findViewById(R.id.tv_special);
		tv_original = (TextView) v.findViewById(R.id.tv_original);
		
		// Both lists are indexed by the pager position, so position must be below the size of the
		// list that pType selects, which getCount guarantees.
		if(pType){
			discount_flag = lists1.get(position).getDiscountFlag();
			theme_discount = lists1.get(position).getThemeDiscount();
			price = lists1.get(position).getPrice();
		}else{
			discount_flag = lists2.get(position).getDiscountFlag();
			theme_discount = lists2.get(position).getThemeDiscount();
			price = lists2.get(position).getPrice();
		}
		
		// Flag "0" shows either the free badge (price "0" or empty) or the normal badge with the
		// price. Flag "1" shows free when the discount is "0" or empty, otherwise the special
		// badge: discount "5" with price "10" shows 5 next to an original price of 10. Any other
		// flag changes no visibility and leaves the layout's defaults.
		if(discount_flag.equals("0")){//非限时折扣
			if(price.equals("0") || price.isEmpty()){
				ll_normal.setVisibility(View.GONE);
				ll_special.setVisibility(View.GONE);
				ll_free.setVisibility(View.VISIBLE);
			}else{
				//普通标签
				ll_normal.setVisibility(View.VISIBLE);
				ll_special.setVisibility(View.GONE);
				ll_free.setVisibility(View.GONE);
				tv_normal_price.setText(price);
			}
		}else if(discount_flag.equals("1")){//限时折扣
			if(theme_discount.equals("0") || theme_discount.isEmpty()){//限时折扣为0，显示免费
				ll_normal.setVisibility(View.GONE);
				ll_special.setVisibility(View.GONE);
				ll_free.setVisibility(View.VISIBLE);
			}else{
				ll_normal.setVisibility(View.GONE);
				ll_special.setVisibility(View.VISIBLE);
				ll_free.setVisibility(View.GONE);
				tv_special.setText(theme_discount);
				tv_original.setText(price);
			}
		}
		
		// The image loads through the static DBService.context rather than the adapter's context,
		// decoded as RGB_565 and center-cropped to the view's measured size.
		if (pType) {
			Picasso
			.with(DBService.context)
			.load(lists1.get(position).getUseBeforePic())
			.noFade()
			.fit()
			.config(Bitmap.Config.RGB_565)
			.placeholder(R.drawable.photo_list_moren_icon)
			.centerCrop()
			.error(R.drawable.photo_list_moren_icon)
			.into(iv_vp_biger);
		} else {
			Picasso
			.with(DBService.context)
			.load(lists2.get(position).getUseBeforePic())
			.noFade()
			.fit()
			.config(Bitmap.Config.RGB_565)
			.placeholder(R.drawable.photo_list_moren_icon)
			.centerCrop()
			.error(R.drawable.photo_list_moren_icon)
			.into(iv_vp_biger);
		}
		// The pager requires the page to be added to the container and returned, so that
		// destroyItem and isViewFromObject can match it later.
		container.addView(v);
		return v;
	}

	/**
	 * 获取当前商品集合
	 * 
	 * @return
	 */
	public List<ThemeLdx> getList(boolean b) {
		// Returns the adapter's own list object, so changes made by the caller show up in the
		// pager after the next rebuild.
		return b ? lists1 : lists2;
	}
}
