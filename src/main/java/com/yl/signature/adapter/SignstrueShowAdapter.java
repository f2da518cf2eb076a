/*
 * Feeds a PullGridView with SignatureShowBean cells showing a picture, a focus count and a saved
 * count. Pictures go through one AsyncImageLoader. getView requests the small-URL form of each
 * image and shows the returned bitmap at once if there is one, otherwise no_photo. The loader's
 * callback later finds the cell by its URL tag in the grid and sets the image there. recycleBitmap
 * passes straight through to the loader.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncImageLoader;
import com.yl.signature.shan.ImageCallback;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;

import java.util.List;

public class SignstrueShowAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private PullGridView photoGrid;
	
	/**
	 * Cached list size, refreshed only by the constructor and setList; adding to or removing from
	 * the same list in place does not change getCount.
	 */
	private int _len;
	
	private Context _con;
	
	private AsyncImageLoader asyncImageLoader = null;
	
	private List<SignatureShowBean> reconmmendBeanList;

	public SignstrueShowAdapter(Context context,	PullGridView photoGrid, List<SignatureShowBean> reconmmendBeanList){
		
		this._con=context;
		this.mInflater=LayoutInflater.from(_con);
		this.reconmmendBeanList=reconmmendBeanList;
		this._len = this.reconmmendBeanList.size();
		this.photoGrid = photoGrid;
		asyncImageLoader = new AsyncImageLoader();
	}
	
	@Override
	public int getCount() {

		return _len;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position; callers must read the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	public void setList(List<SignatureShowBean> reconmmendBeanList){
		this.reconmmendBeanList = reconmmendBeanList;
		this._len = this.reconmmendBeanList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is attached as the tag at the end of getView for both new and recycled
			// views.
			convertView = mInflater.inflate(R.layout.signshow_adapter, null);
			holder.recommendPic = (ImageView)convertView.findViewById(R.id.recommendPic);
			holder.peopleCount = (TextView)convertView.findViewById(R.id.peopleCount);
			holder.startCount = (TextView)convertView.findViewById(R.id.startCount);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		if(position < _len){
			SignatureShowBean tempSignatureShowBean = reconmmendBeanList.get(position);
			String picUrl = tempSignatureShowBean.getImageUrl();
			int focusNum = tempSignatureShowBean.getFocusNum();
			int savedNum = tempSignatureShowBean.getSavedNum();
			Bitmap bmp = null;
			if(picUrl != null && !picUrl.equals("")){
				// Only a trailing ".gif" triggers the swap, but replace changes every ".gif" in
				// the string, e.g. "a.gif/b.gif" becomes "a.jpg/b.jpg".
				if(picUrl.endsWith(".gif")){
					picUrl = picUrl.replace(".gif", ".jpg");
				}
				final String url = ContentData.getSmallUrl(picUrl);
				// The URL tag lets the callback find the right cell later; if the cell has since
				// been rebound to another URL, findViewWithTag no longer matches it and the late
				// image is dropped.
				holder.recommendPic.setTag(url);
				bmp = asyncImageLoader.loadDrawable(url, new ImageCallback() {
					
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				});
			}
			// no_photo shows when the URL is null or empty or the loader has nothing ready yet; a
			// later callback can still replace it.
			if(bmp == null){
				holder.recommendPic.setImageResource(R.drawable.no_photo);
			}else{
				holder.recommendPic.setImageBitmap(bmp);
			}
			// Concatenating with "" makes this setText(CharSequence); passing the int would be
			// read as a string resource id.
			holder.peopleCount.setText(""+focusNum);
			holder.startCount.setText(""+savedNum);
		}
		convertView.setTag(holder);
		return convertView;
	}
	
	public void recycleBitmap() {
		if (asyncImageLoader != null) {
			asyncImageLoader.recycleBitmap();
		}
	}

	
	
	private static class ViewHolder {
		ImageView recommendPic;
		TextView peopleCount;
		TextView startCount;
	}
	
	

}
