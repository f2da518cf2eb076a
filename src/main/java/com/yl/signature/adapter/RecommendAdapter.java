/*
 * Feeds a PullGridView with recommendation tiles, each showing a picture, a follower count and a
 * saved count from a ReconmmendBean. Pictures come through an AsyncImageLoader. A bitmap it
 * returns at once is shown immediately; otherwise a placeholder is shown, and the callback later
 * fills whichever grid ImageView still carries that image's URL as its tag. The item count is
 * cached in _len, so list changes only take effect through the constructor or setList.
 * recycleBitmap hands cleanup to the loader.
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
import com.yl.signature.entity.ReconmmendBean;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncImageLoader;
import com.yl.signature.shan.ImageCallback;
import com.yl.signature.utils.ContentData;

import java.util.List;

/**
 * 类名称： RecommendAdapter.java
 * 类描述：把ReconmmendBean集合给PullGridView显示的适配器
 * 
 */
public class RecommendAdapter extends BaseAdapter {
	private final String TAG = "RecommendAdapter";
	// 上下文环境
	private Context _con;
	private static class ViewHolder{
		ImageView recommendPic;
		TextView peopleCount;
		TextView startCount;
	}
	private LayoutInflater mInflater;
	private List<ReconmmendBean> reconmmendBeanList;
	/**
	 * Snapshot of the list size taken in the constructor and in setList; getCount reports this
	 * value, not the live size of the list.
	 */
	private int _len;
	private PullGridView photoGrid;
	private AsyncImageLoader asyncImageLoader = null;

	public RecommendAdapter(Context context,PullGridView photoGrid,List<ReconmmendBean> reconmmendBeanList) {
		_con = context;
		mInflater = LayoutInflater.from(_con);
		this.reconmmendBeanList = reconmmendBeanList;
		_len = this.reconmmendBeanList.size();
		this.photoGrid = photoGrid;
		asyncImageLoader = new AsyncImageLoader();
	}

	/**
	 * 获取数量
	 * 
	 */
	@Override
	public int getCount() {
		return _len;
	}

	/**
	 * 获取指定位置对象
	 * 
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 获取指定位置的id
	 * 
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取指定位置的view
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.signshow_adapter,null);
            holder.recommendPic = (ImageView)convertView.findViewById(R.id.recommendPic);
            holder.peopleCount = (TextView)convertView.findViewById(R.id.peopleCount);
            holder.startCount = (TextView)convertView.findViewById(R.id.startCount);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Guards against a position at or beyond the cached length; such a view is returned
		// without being rebound.
		if(position < _len){
			ReconmmendBean reconmmendBean = reconmmendBeanList.get(position);
			String imageUrl = reconmmendBean.getImageUrl();//图片路径
			int peopleCount = reconmmendBean.getFocusNum();//关注多少人
			int start = reconmmendBean.getSavedNum();//被收藏多少次
			Bitmap cacheImage =null;
			if(imageUrl != null && !imageUrl.equals("")){
				
				//为了防止多线程并发引起头像混乱，imageView 设置了 主键
				//通过主键找到界面上要刷新的imageView
				if(imageUrl.endsWith(".gif")){
					imageUrl =imageUrl.replace(".gif", ".jpg");
				}
				//小图
				imageUrl = ContentData.getSmallUrl(imageUrl);
				holder.recommendPic.setTag(imageUrl);
				cacheImage = asyncImageLoader.loadDrawable(imageUrl,
						new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,String imageUrl) {
								// Looking up by tag instead of keeping holder.recommendPic means
								// that a tile recycled for another URL is not found, and its newer
								// image is not overwritten.
								ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						});
			}
			// 如果没有缓存图片,则设置默认图片
			if (null == cacheImage) {
				holder.recommendPic.setImageResource(R.drawable.no_photo);
			} else {
				holder.recommendPic.setImageBitmap(cacheImage);
			}
			
			holder.peopleCount.setText(peopleCount+"");
			holder.startCount.setText(start+"");
		}
		// The holder is tagged on every call, which also covers views that were just inflated.
		convertView.setTag(holder);
		return convertView;
	}

	//设置list
	public void  setList(List<ReconmmendBean> reconmmendBeanList){
		this.reconmmendBeanList = reconmmendBeanList;
		_len = this.reconmmendBeanList.size();
	}
	
	//回收bitmap
	public void recycleBitmap(){
	   if(asyncImageLoader!=null){
		   asyncImageLoader.recycleBitmap();
	   }
	}
}
