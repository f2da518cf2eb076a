/*
 * Fills a PullGridView with one picture per ReconmmendBean, each at a fixed height derived from
 * the screen width. Each picture URL is turned into its small form with ContentData.getSmallUrl
 * and requested from the shan AsyncImageLoader. A bitmap returned by that call is shown at once;
 * otherwise the row shows no_photo until the loader's callback sets the picture. The callback
 * finds its target by searching photoGrid for the URL tag. setList swaps the data and the count,
 * and recycleBitmap forwards to the loader.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yl.signature.R;
import com.yl.signature.entity.ReconmmendBean;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncImageLoader;
import com.yl.signature.shan.ImageCallback;
import com.yl.signature.utils.ContentData;

import java.util.List;

public class ExprssionReAdapter extends BaseAdapter{
	private final String TAG = "RecommendAdapter";
	private List<ReconmmendBean> reconmmendBeanList; 
	private Context _con;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader = null;
	private int _len;
	private int height;
	private PullGridView photoGrid ;

	public ExprssionReAdapter(Context context,PullGridView photoGrid,List<ReconmmendBean> reconmmendBeanList){
		this._con = context;
		this.mInflater = LayoutInflater.from(_con);
		this.reconmmendBeanList=reconmmendBeanList;
		this._len =  this.reconmmendBeanList.size();
		this.photoGrid=photoGrid;
		asyncImageLoader = new AsyncImageLoader();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The row height is a quarter of the screen width after subtracting 25dp, then scaled by
		// 640/400 with integer math. With widthPixels 1080 and dip2px returning 75, (1080-75)/4 =
		// 251 and 251*640/400 = 401.
		height = (dm.widthPixels - ContentData.dip2px(context, 25))/4;
		height = height*640/400;
	}
	

	@Override
	public int getCount() {
		return _len;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			
			holder = new ViewHolder();
			convertView  = mInflater.inflate(R.layout.exprssion_signshow_adapter, null);
			holder.recommendPic = (ImageView) convertView.findViewById(R.id.recommendPic);
			// The height is applied only when a view is first inflated; recycled views keep the
			// params they got then.
			LinearLayout.LayoutParams lay=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			holder.recommendPic.setLayoutParams(lay);
		}
		else{
			// The holder comes from the tag set at the end of getView, which runs setTag(holder)
			// for new and recycled views alike.
			holder=(ViewHolder)convertView.getTag();
		}
		
		if (position < _len) {
			ReconmmendBean item = reconmmendBeanList.get(position);
			String imageUrl_ch=item.getImageUrl();
			Bitmap bitmap = null;
			if(imageUrl_ch!=null&&!imageUrl_ch.equals("")){
				if(imageUrl_ch.endsWith(".gif"))
				{
				imageUrl_ch=imageUrl_ch.replace(".gif", ".jpg");
				}
				imageUrl_ch=ContentData.getSmallUrl(imageUrl_ch);
				
				// The ImageView's own tag holds the current URL, separate from convertView's tag,
				// which holds the holder; the callback matches on this URL.
				holder.recommendPic.setTag(imageUrl_ch);

				// When this returns null, the row shows no_photo below, and the callback becomes
				// the only other path that sets this picture.
				bitmap = asyncImageLoader.loadDrawable(imageUrl_ch, new ImageCallback() {	
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						// Searching the grid by URL, instead of capturing holder, keeps a view
						// that was recycled for another position and now carries a different URL
						// from being overwritten. If no view has the tag, the result is dropped.
						ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
						
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				});
			}
			// A null or empty URL also leaves bitmap null, so such rows show no_photo.
			if(bitmap==null){
				holder.recommendPic.setImageResource(R.drawable.no_photo);
			}else{
				holder.recommendPic.setImageBitmap(bitmap);
			}
		}
		convertView.setTag(holder);
		return convertView;
	}

	private static class ViewHolder {
		ImageView recommendPic;
	}
	public void setList(List<ReconmmendBean> reconmmendBeanList)
	{
		this.reconmmendBeanList=reconmmendBeanList;
		// getCount reads _len, so it has to follow the new list's size here.
		this._len =  this.reconmmendBeanList.size();
	}
	public void recycleBitmap() {
		if (asyncImageLoader != null) {
				asyncImageLoader.recycleBitmap();
			}
		
	}
}
