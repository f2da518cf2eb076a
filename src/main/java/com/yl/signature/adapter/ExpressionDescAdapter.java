/*
 * Binds a list of PicSignBean entries to rows of the signlib_expsign_item_new layout, each showing
 * a picture, a name, a description and a fixed price label. The constructor fixes the row count
 * from the list size and inflates one view per entry into viewList. getView recycles convertView
 * through a ViewHolder kept in the view's tag and fills it from picSignList at the same position.
 * Pictures are requested from the shan.two AsyncImageLoader, which is handed the target ImageView
 * itself. A click listener can be stored with setOnClickListener, which ignores null.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.entity.PicSignBean;
import com.yl.signature.shan.two.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDescAdapter extends BaseAdapter {
	public Bitmap bitmap;
	public String TAG = "ExpressionDescAdapter";
	public List<PicSignBean> picSignList;
	public Context _con = null;
	public LayoutInflater mInflater;
	/**
	 * Captured once from the list size in the constructor and changed nowhere else, so getCount
	 * keeps reporting that size even if the same list later grows or shrinks.
	 */
	public int _len = 0;
	public AsyncImageLoader imageLoader = new AsyncImageLoader();
	public View.OnClickListener mOnClickListener = null;          //内部类监听
	   //存放View  
    public ArrayList<View> viewList = null;  
	public ExpressionDescAdapter(Context context, List<PicSignBean> picSignList) {
		this._con = context;
		this.picSignList = picSignList;
		mInflater = LayoutInflater.from(_con);
		// picSignList must be non-null here; its size at construction sets the row count for the
		// adapter's whole life.
		_len = this.picSignList.size();
		viewList = new ArrayList<View>();  
		viewList.clear();
		LogUtil.LogCat(TAG, "_len = "+_len);
        //将所有的View放到list集合中  
        for (int i = 0; i < _len; i++) {  
            View view = mInflater.inflate(R.layout.signlib_expsign_item_new, null);  
            // View ids start at 1, so the entry at index i gets id i+1; for 3 entries the ids are
            // 1, 2 and 3.
            view.setId(i+1);
            viewList.add(i, view);  
        }  
	}

	@Override
	public int getCount() {

		return _len;

	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so callers must read entries from picSignList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LogUtil.LogCat(TAG, "getView2  position = "+position);
		// Only a freshly inflated row looks up its four child views; a recycled convertView
		// already carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(_con).inflate(
					R.layout.signlib_expsign_item_new, null);

			holder = new ViewHolder();
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order);
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions at or beyond _len are returned without binding, keeping whatever the inflated
		// or recycled row already shows.
		if (position < _len) {
			PicSignBean item = picSignList.get(position);
			item.getId();
			String url = item.getUrl();
			String name = item.getName();
			String description = item.getDescription();
			item.getSign_num();
			item.getIsFocus();
			if(url !=null&&!url.equals("")){
				
				// String.replace swaps every ".gif" in the URL, not just the suffix; "a.gif"
				// becomes "a.jpg".
				if(url.endsWith(".gif"))
				{
					url=url.replace(".gif", ".jpg");
				}
			
					LogUtil.LogCat(TAG, "getView  loadDrawable url = "+url);
					// The same URL string is passed for both string arguments after the view, and
					// the callback body is empty, so nothing runs here when loading completes.
					imageLoader.loadDrawable(holder.iv_bg, url, url, new AsyncImageLoader.ImageCallback() {

					
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl,String path) {
							
						}
					});
				
			}else{
				// A null or empty URL puts the no_photo drawable on the background instead of
				// loading anything.
				holder.iv_bg.setBackgroundResource(R.drawable.no_photo);
			}
			// A null or empty name or description clears the recycled row's previous text.
			if(name !=null&&!name.equals("")){
				holder.tv_name.setText(name);
			}else{
				holder.tv_name.setText("");
			}
			if(description !=null&&!description.equals("")){
				holder.tv_description.setText(description);
			}else{
				holder.tv_description.setText("");
			}
			// Every row gets the same fixed price text, whatever the entry holds.
			holder.tv_price.setText("包月免费");

		}
		
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener l) {
		if (l != null) {
			// A null listener is only logged, and any listener stored earlier stays in place.
			mOnClickListener = l;
		} else {
			LogUtil.LogCat(TAG, "setOnClickListener  OnClickListener  = null ");
		}
	}

	class ViewHolder {
		ImageView iv_bg;
		TextView tv_price;
		TextView tv_name;
		TextView tv_description;
		
	}
}
