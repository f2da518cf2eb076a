/*
 * Binds PicSignBean entries to signlib_expsign_item_new rows showing a picture, a name, a
 * description and a price label, loading pictures synchronously inside getView. getView recycles
 * convertView through a ViewHolder in its tag and wraps all binding in a try, so a row that fails
 * part way is logged and still returned. setData swaps in a new list and resets the count, while
 * viewList keeps the views inflated once in the constructor. Where a picture comes from depends on
 * whether external storage is mounted: a file path from ContentData.getFileName when it is,
 * otherwise ContentData.superIndexImageCache keyed by the URL.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.entity.PicSignBean;
import com.yl.signature.shan.AsyncImageLoader;
import com.yl.signature.utils.BitmapMyFacctory;
import com.yl.signature.utils.ContentData;

import java.util.ArrayList;
import java.util.List;

public class ExpressionSignAdapter extends BaseAdapter {
	public String TAG = "ExpressionAdapter";
	public List<PicSignBean> picSignList;
	public Context _con = null;
	public LayoutInflater mInflater;
	public int _len = 0;
	public AsyncImageLoader imageLoader = new AsyncImageLoader();
	public View.OnClickListener mOnClickListener = null;          //内部类监听
	   //存放View  
    public ArrayList<View> viewList = null;  
	public Bitmap bitmap;
	public ExpressionSignAdapter(Context context, List<PicSignBean> picSignList) {
		this._con = context;
		this.picSignList = picSignList;
		mInflater = LayoutInflater.from(_con);
		// getCount returns this stored value rather than the live list size; only the constructor
		// and setData update it.
		_len = this.picSignList.size();
		viewList = new ArrayList<View>();  
		viewList.clear();
		LogUtil.LogCat(TAG, "_len = " + _len);
		// 将所有的View放到list集合中
		for (int i = 0; i < _len; i++) {
			View view = mInflater.inflate(
					R.layout.signlib_expsign_item_new, null);
			// Ids start at 1, so index i gets id i+1.
			view.setId(i + 1);
			viewList.add(i, view);
		}
	}


	@Override
	public int getCount() {

		return _len;

	}
	/**
	 * The list is replaced and _len follows its size.
	 */
	public void setData(List<PicSignBean> picSignList){
		this.picSignList = picSignList;
		// viewList is not rebuilt here, so it keeps one view per entry of the list given to the
		// constructor.
		_len = picSignList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so callers must read entries from picSignList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is caught at the end, so convertView is returned even if
		// only part of the row was filled.
		try {
			ViewHolder holder;
			LogUtil.LogCat(TAG, "getView2  position = " + position);
			if (convertView == null) {
				convertView = LayoutInflater.from(_con).inflate(
						R.layout.signlib_expsign_item_new, null);

				holder = new ViewHolder();
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_order);
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_description = (TextView) convertView
						.findViewById(R.id.tv_description);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Positions at or beyond _len are returned unbound.
			if (position < _len) {
				PicSignBean item = picSignList.get(position);
				item.getId();
				String url = item.getUrl();
				String name = item.getName();
				String description = item.getDescription();
				item.getSign_num();
				item.getIsFocus();
				String price = item.getPrice();
				// This local bitmap shadows the public bitmap field, which getView never sets.
				Bitmap bitmap = null;
				// With a null or empty URL the whole picture block is skipped, so the row's
				// background is left as it was.
				if (url != null && !url.equals("")) {
					if (url.endsWith(".gif")) {
						// Every ".gif" in the URL is replaced, so both the file name and the cache
						// key use the ".jpg" form.
						url = url.replace(".gif", ".jpg");
					}
					try {
						if (Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							String path = ContentData.getFileName(url);
							bitmap = BitmapMyFacctory.getBitmapfromfile(path);
							ContentData.bmpIsNullDel(bitmap, path);

						} else {
							// The cache must exist, be non-empty and hold this exact URL before
							// the lookup; the stored entry's get() gives the bitmap, which may
							// itself be null.
							if (ContentData.superIndexImageCache != null
									&& ContentData.superIndexImageCache.size() > 0
									&& ContentData.superIndexImageCache
											.containsKey(url)) {
								bitmap = ContentData.superIndexImageCache
										.get(url).get();
							}
						}
						// With no bitmap, the background is cleared, so a recycled row does not
						// keep its old picture.
						if (bitmap != null) {
							holder.iv_bg
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
						} else {
							holder.iv_bg.setBackgroundDrawable(null);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (name != null && !name.equals("")) {
					holder.tv_name.setText(name);
				} else {
					holder.tv_name.setText("");
				}
				if (description != null && !description.equals("")) {
					holder.tv_description.setText(description);
				} else {
					holder.tv_description.setText("");
				}
				if(price!=null&&!price.equals("")){
					// Integer.parseInt picks the label: "5" shows "5元/次", while "0" or a negative
					// value shows "免费". A price that is not an integer throws
					// NumberFormatException, which the outer catch logs, so tv_price keeps the
					// text the recycled row already had.
					if(Integer.parseInt(price)>0){
						holder.tv_price.setText(price+"元/次");
					}else{
						holder.tv_price.setText("免费");
					}
					
				} else {
					// A null or empty price clears the label so a recycled row does not show the
					// previous price.
					holder.tv_price.setText("");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener l) {
		if (l != null) {
			// A null listener is only logged, and any earlier listener is kept.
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
