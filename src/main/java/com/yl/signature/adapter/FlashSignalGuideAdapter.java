/*
 * Supplies an endlessly scrolling pager of guide images and reports taps to the owner's Handler.
 * Page positions wrap onto imageRes, and each tap sends a message whose code depends on the
 * "small" or "big" mode given at construction.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页 闪信图片的 PagerAdapter
 */
public class FlashSignalGuideAdapter extends PagerAdapter{
	private Context mContext;
	private String flag = "small";
	private int[] imageRes;//所有图片的id
	private Handler handler = null;
	
	public FlashSignalGuideAdapter(Context context,int[] imageRes,String flagS,Handler handler) {
		this.mContext = context;
		this.imageRes = imageRes;
		this.flag = flagS;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		// Reports an effectively endless page count; instantiateItem maps each page back onto the
		// images.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the page onto the image array: position 7 with 3 images shows index 1. imageRes
		// must be non-empty, or the modulo throws.
		final int pos = position % imageRes.length;
		
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(imageRes[pos]);
		
		iv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// "small" sends what=2 with the image index in arg1, "big" sends what=1 with no
				// index, and any other flag sends nothing.
				if(flag.equals("small")){
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = pos;
					handler.sendMessage(msg);
				}else if(flag.equals("big")){
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			
			}
		});
		container.addView(iv);
		return iv;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

}
