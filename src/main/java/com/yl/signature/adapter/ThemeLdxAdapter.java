/*
 * Binds a list of ThemeLdx items to rows of a list view, inflating activity_fragment_ldx_item once
 * per recycled row and caching its child views in a Holder. Both constructors look up the user
 * info (cached constant first, database otherwise) and get the shared LruImageLoader. The flag
 * string picks the header decoration: "hot" shows the look count, "top10hot" shows a rank badge on
 * the first three rows, and "new" shows neither. freshDataList swaps the list and flag in place.
 * Price and title text are filled only for rows whose sysModel is "android", with the layout
 * chosen by the item's numeric type and discount flag.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.LruImageLoader;

import java.util.List;

public class ThemeLdxAdapter extends BaseAdapter{
	private Context context;
	private List<ThemeLdx> lists;
	/**
	 * getView compares this against "hot", "new" and "top10hot"; any other value runs none of
	 * those branches, so the look count and badge views keep whatever visibility the reused row
	 * had.
	 */
	private String flag = "hot"; // 数据的类型
	private UserInfo userinfo = null;
	private DBService dbService = null;
	private LruImageLoader lruImageLoader;
	
	/**
	 * No list is set here, so getCount returns 0 until freshDataList supplies one.
	 */
	public ThemeLdxAdapter(Context context) {
		this.context = context;
		dbService = DBService.getInstance(this.context);
		userinfo = Constants.CacheConstants.USER;
		if (userinfo == null) {
			userinfo = dbService.selectUserInfo();
		}
		lruImageLoader = LruImageLoader.getInstance( this.context);
	}
	public ThemeLdxAdapter(Context context, String flag ,List<ThemeLdx> lists) {
		this.context = context;
		this.lists = lists;
		this.flag = flag;
		dbService = DBService.getInstance(this.context);
		userinfo = Constants.CacheConstants.USER;
		if (userinfo == null) {
			userinfo = dbService.selectUserInfo();
		}
		lruImageLoader = LruImageLoader.getInstance( this.context);
	}
	
	// 刷新数据
	public void freshDataList( String flag, List<ThemeLdx> lists ) {
		this.lists = lists;
		this.flag = flag;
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
		// The id is simply the row position, so it follows the item only while the list order
		// stays the same.
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Holder holder;
		ThemeLdx obj = lists.get(position);
		// A new row is inflated only when there is no view to reuse; its looked-up children go
		// into a Holder kept as the view's tag, so reused rows skip every findViewById call.
		if (null == converView) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(R.layout.activity_fragment_ldx_item, null);
			holder.iv_bg = (ImageView)converView.findViewById(R.id.iv_bg);
			holder.iv_top_list = (ImageView)converView.findViewById(R.id.iv_top_list);
			holder.rl_looknum = (RelativeLayout)converView.findViewById(R.id.rl_looknum);
			holder.ll_video = (LinearLayout)converView.findViewById(R.id.ll_video);
			holder.ll_discount_price = (LinearLayout)converView.findViewById(R.id.ll_discount_price);
			holder.ll_price = (LinearLayout)converView.findViewById(R.id.ll_price);
			holder.ll_diy_price = (LinearLayout)converView.findViewById(R.id.ll_diy_price);
			holder.tv_looknum = (TextView)converView.findViewById(R.id.tv_looknum);
			holder.tv_title = (TextView)converView.findViewById(R.id.tv_title);
			holder.tv_description = (TextView)converView.findViewById(R.id.tv_description);
			holder.tv_old_price = (TextView)converView.findViewById(R.id.tv_old_price);
			holder.tv_discount_price = (TextView)converView.findViewById(R.id.tv_discount_price);
			holder.tv_price = (TextView)converView.findViewById(R.id.tv_price);
			holder.tv_diy_price = (TextView)converView.findViewById(R.id.tv_diy_price);
			converView.setTag(holder);
		}else {
			holder = (Holder) converView.getTag();
		}
		
		// 添加图片
		holder.iv_bg.setTag(obj.getUseBeforePic());
		lruImageLoader.load(holder.iv_bg, obj.getUseBeforePic(), R.drawable.photo_list_moren_icon, R.drawable.photo_list_moren_icon);
		// 设置相对应的显示文字
		if( this.flag.equals("hot") ) {
			holder.rl_looknum.setVisibility(View.VISIBLE);
			holder.iv_top_list.setVisibility(View.GONE);
			holder.tv_looknum.setText( obj.getLookNum()+"" );
		}else if( this.flag.equals("new") ) {
			holder.rl_looknum.setVisibility(View.GONE);
			holder.iv_top_list.setVisibility(View.GONE);
		}else if( this.flag.equals("top10hot") ) {
			holder.rl_looknum.setVisibility(View.GONE);
			holder.iv_top_list.setVisibility(View.VISIBLE);
			// 设置top_list的背景图
			if( position==0 ) {
				holder.iv_top_list.setBackgroundResource(R.drawable.ldx_top1_icon);
			}else if( position==1 ) {
				holder.iv_top_list.setBackgroundResource(R.drawable.ldx_top2_icon);
			}else if( position==2 ) {
				holder.iv_top_list.setBackgroundResource(R.drawable.ldx_top3_icon);
			}else {
				holder.iv_top_list.setVisibility(View.GONE);
			}
		}
		
		// 只处理android的数据
		if( obj.getSysModel().equals("android") ) {
			// 视频的显示
			if( obj.getType()==1 ) {
				holder.ll_video.setVisibility(View.VISIBLE);
			}else {
				holder.ll_video.setVisibility(View.GONE);
			}
			
			// 设置文字，标题，
			if( obj.getType()==1 || obj.getType()==2 || obj.getType()==6 ) {
				if( obj.getType()==6 ) {
					holder.tv_title.setText(obj.getNickName()+"");
					holder.tv_description.setText(obj.getThemeName()+"");	
				}else {
					holder.tv_title.setText(obj.getThemeName()+"");
					holder.tv_description.setText(obj.getDescription()+"");	
				}
				
				holder.ll_diy_price.setVisibility(View.GONE);
				// A discount flag of "0" shows the plain price and "1" shows the struck-through
				// old price next to the discount; any other value leaves both panels as they were.
				if( obj.getDiscountFlag().equals("0") ) {
					holder.ll_discount_price.setVisibility(View.GONE);
					holder.ll_price.setVisibility(View.VISIBLE);
					// Prices are compared as strings, so "0" reads as free while, for example,
					// "30" becomes "30秀币".
					if( obj.getPrice().equals("0") ) {
						holder.tv_price.setText("免费");
					}else {
						holder.tv_price.setText(obj.getPrice()+"秀币");
					}
				}else if( obj.getDiscountFlag().equals("1") ) {
					holder.ll_price.setVisibility(View.GONE);
					holder.ll_discount_price.setVisibility(View.VISIBLE);
					// 原价
					if( obj.getPrice().equals("0") ) {
						holder.tv_old_price.setText("原价:免费");
					}else {
						holder.tv_old_price.setText("原价:"+obj.getPrice()+"秀币");
					}
					// 添加删除线
					holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// 折扣价
					if( obj.getThemeDiscount().equals("0") ) {
						holder.tv_discount_price.setText("免费");
					}else {
						holder.tv_discount_price.setText(obj.getThemeDiscount()+"秀币");
					}
				}
			}else if( obj.getType()==3 || obj.getType()==4 ) {
				holder.tv_title.setText(obj.getNickName()+"");
				holder.tv_description.setText(obj.getThemeName()+"");	
				holder.ll_price.setVisibility(View.GONE);
				holder.ll_discount_price.setVisibility(View.GONE);
				holder.ll_diy_price.setVisibility(View.VISIBLE);
				
				// 为DIY过的特殊处理
				if( obj.getDiscountFlag().equals("0") ) {
					// The price string is parsed as an integer, so "0" gives the free label on the
					// red background and "5" gives "5秀币" on the blue one.
					int price = Integer.valueOf(obj.getPrice());
					if( price==0 ) {
						holder.tv_diy_price.setText("免费");
						holder.tv_diy_price.setBackgroundResource(R.drawable.ldx_diy_price_red);
					}else {
						holder.tv_diy_price.setText(obj.getPrice()+"秀币");
						holder.tv_diy_price.setBackgroundResource(R.drawable.ldx_diy_price_blue);
					}
				}else {
					holder.ll_diy_price.setVisibility(View.GONE);
				}
			}
		}
		
		return converView;
	}
	
	/**
	 * Holds one inflated row's child views, found once and reused each time that row is bound
	 * again.
	 */
	class Holder {
		ImageView iv_bg;
		ImageView iv_top_list;
		RelativeLayout rl_looknum;
		LinearLayout ll_video;
		LinearLayout ll_discount_price;
		LinearLayout ll_price;
		LinearLayout ll_diy_price;
		TextView tv_looknum;
		TextView tv_title;
		TextView tv_description;
		TextView tv_old_price;
		TextView tv_discount_price;
		TextView tv_price;
		TextView tv_diy_price;
	}

}
