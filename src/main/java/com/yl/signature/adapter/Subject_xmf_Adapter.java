/*
 * Binds a grid of theme items to recommend_item cells, giving each picture a fixed height of one
 * third of the screen width times 8/5. An item whose id is -1 shows a bundled local picture and
 * opens SimpleActivity when tapped. Any other item shows a price or state label, fetches its
 * picture through MyPicDownSelf, and opens SubjectDetailActivity when tapped; in state "3" a tap
 * instead asks to delete the theme's zip, its info file and its database row. The item count is
 * cached, so a replaced list must go through setData. recycleBitmap releases the soft-referenced
 * bitmaps that getFileBitmap caches by URL.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.UI.MySubjectActivity;
import com.yl.signature.UI.SimpleActivity;
import com.yl.signature.UI.SubjectDetailActivity;
import com.yl.signature.UI.SubjectPageSubject;
import com.yl.signature.db.DBService;
import com.yl.signature.downtool.MyPicDownSelf;
import com.yl.signature.downtool.MyPicDownSelf_Callback;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.FileUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InlinedApi") public class Subject_xmf_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Maps an image URL to a soft reference to its decoded bitmap. getFileBitmap fills it and
	 * recycleBitmap recycles and empties it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	
	private int imageHeight;//图片高
	/**
	 * getCount returns this snapshot and not the live list size, so a list changed in place
	 * without setData leaves the grid with a stale count.
	 */
	private int _len;//数据长度
	
	private List<SubjectBean> data;
	
	public Subject_xmf_Adapter(List<SubjectBean> data, Handler handler, Context context, GridView photoGrid) {
		this.photoGrid = photoGrid;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	// For a 1080-pixel-wide screen, imageWidth is 360 and imageHeight is 360 * 8 / 5 = 576,
    	// using integer arithmetic.
    	int imageWidth = dm.widthPixels / 3;
    	imageHeight = imageWidth * 8 / 5;
		this.data= data;
		_len= this.data.size();
		this.context= context;
		inflater= LayoutInflater.from(this.context);
		imageCache= new HashMap<String, SoftReference<Bitmap>>();
		asyncImageLoader= new MyPicDownSelf(context);
	}
	
	public void setData(List<SubjectBean> data) {
		this.data = data;
		_len= this.data.size();
	}
	
	@Override
	public int getCount() {
		return _len;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the SubjectBean, so callers read the bean from
		// the data list themselves.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView== null) {
			holder= new ViewHolder();
			convertView= inflater.inflate(R.layout.recommend_item, null);
			
			holder.downcount= (TextView) convertView.findViewById(R.id.downcount);
			holder.recommendPic= (ImageView) convertView.findViewById(R.id.recommendPic);
			holder.text_status= (TextView) convertView.findViewById(R.id.text_status);
			holder.jiaobiao= (TextView) convertView.findViewById(R.id.jiaobiao);
			holder.fl_all= (LinearLayout) convertView.findViewById(R.id.fl_all);
			holder.btn_show= (LinearLayout) convertView.findViewById(R.id.btn_show);
			// Sets the picture height for every newly inflated cell, so all grid cells have the
			// same height whatever the downloaded image size.
			holder.recommendPic.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, imageHeight));
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		// Guards against a position beyond the cached count or an empty list, and returns the cell
		// unbound.
		if(position>= _len || data==null || data.size()==0) {
			return convertView;
		}
		
		final SubjectBean sb= data.get(position);
		//主题首页项固定显示本地图片
		if(sb.getId()== -1) {
			// Clears any URL tag left on a recycled cell. Otherwise a late download callback that
			// looks the cell up by that URL would overwrite the local picture.
			holder.recommendPic.setTag("");
			
			if("2".equals(sb.getStatus())) {
				holder.text_status.setText("正在使用");
				holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
			} else {
				holder.text_status.setText("简易版");
				holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
			}
			
			// Under SubjectActivity the count is taken from the fourth item, so the list must hold
			// at least four items; any other host shows a fixed count.
			if(context.getClass().getSimpleName().equals("SubjectActivity")) {
				holder.downcount.setText(data.get(3)== null ? "下载:32758次" : "下载:" + data.get(3).getDownloadNum() + "次");
			} else {
				holder.downcount.setText("下载:" + 32 + "次");
			}
			
			holder.recommendPic.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ammm));
		} else {
			// Status "0" shows "免费" (free) or the price, "1" means downloaded, "2" means in use
			// and "3" shows a delete button. Any other value keeps the label and background of the
			// recycled cell.
			if(sb.getStatus().equals("0")) { 
				holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
				if(sb.getPrice()== 0) {
					holder.text_status.setText("免费");
				} else {
					holder.text_status.setText(sb.getPrice() + "元");
				}
			} else if(sb.getStatus().equals("1")){
				holder.btn_show.setBackgroundResource(R.drawable.btn_down_selector);
				holder.text_status.setText("已下载");
			} else if(sb.getStatus().equals("2")) {
				holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
				holder.text_status.setText("正在使用");
			} else if(sb.getStatus().equals("3")) {
				holder.btn_show.setBackgroundResource(R.drawable.btn_redzhuti_selector);
				holder.text_status.setText("删除");
			}
			
			holder.downcount.setText("下载:" + sb.getDownloadNum() + "次");
			// The URL tag lets the callback find this cell by URL. If the cell has since been
			// reused for another URL, no view matches and the bitmap is dropped instead of landing
			// in the wrong cell.
			holder.recommendPic.setTag(sb.getImageUrl());
			asyncImageLoader.loadDrawable(sb.getImageUrl(), new MyPicDownSelf_Callback() {
				
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					try {
						ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// A typeId of 0 gets the dingzhi corner badge; any other type gets the xiuzhuan badge.
			if(sb.getTypeId()== 0){
				holder.jiaobiao.setBackgroundResource(R.drawable.dingzhi);
			}else{
				holder.jiaobiao.setBackgroundResource(R.drawable.xiuzhuan);
			}
		}
		
		holder.fl_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the position again at click time, because setData may have swapped the
				// list since the cell was bound.
				if(null == data || position < 0 || position > data.size() - 1) {
					return;
				}
				SubjectBean sb= data.get(position);
				// Items with real ids either open the detail screen or, in delete mode, ask for
				// confirmation.
				if(sb.getId()!= -1) {	//非主题首页点击
					if(!sb.getStatus().equals("3")){	
						
						String className= context.getClass().getSimpleName();
						
						Intent it= new Intent(context, SubjectDetailActivity.class);
						// Passes the theme id and the type id, the type id as a string, to the
						// detail screen.
						it.putExtra("subjectId", sb.getThemeId());
						it.putExtra("typeId", sb.getTypeId() + "");
						
						// The context is cast by class name. Only SubjectPageSubject is cast; any
						// other host starts the activity through its own context.
						if(className.equals("SubjectPageSubject"))
							((SubjectPageSubject)context).startActivity(it);
						else 
							context.startActivity(it);
					} else {
						AlertDialog.Builder builder= new AlertDialog.Builder(context);
						builder.setMessage("确定删除吗？");
						builder.setTitle("提示");
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
											  public void onClick(DialogInterface dialog,int which) {
												  dialog.dismiss();
												  
											  }
										  });
								builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											  public void onClick(DialogInterface dialog,int which) {
												  // Reads the item again at confirm time. Both files
												  // and the database row are keyed by the theme id.
												  SubjectBean sb= data.get(position);
												  FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_ZIP+sb.getThemeId()+".zip");
												  FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_INFO+sb.getThemeId()+"");
												  DBService ss= new DBService(context);
												  // The toast and the list refresh happen only when
												  // the database row is removed. The refresh casts the
												  // context, so this path requires the host to be
												  // MySubjectActivity.
												  boolean rs= ss.deleteThemeById(sb.getThemeId());
												  if(rs){
													  Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
													  ((MySubjectActivity)context).changeList();
												  }
											  }
										  });
								builder.show();
					}
				} else {	//主题首页点击
					// The local item with id -1 always opens the simple version screen.
					Intent it= new Intent(context, SimpleActivity.class);
					String className= context.getClass().getSimpleName();
					if(className.equals("SubjectPageSubject"))
						((SubjectPageSubject)context).startActivity(it);
					else 
						context.startActivity(it);
				}
			}
		});
		
		return convertView;
	}
	
	private GridView photoGrid;
	/**
	 * Created in the constructor, so getView can load images through it straight away.
	 */
	private MyPicDownSelf asyncImageLoader= null;
	
	/**
	 * 性能优化Bitmap对象回收 内存溢出OOM解决方案
	 */
	public void recycleBitmap() {
		// Recycles each bitmap that is still reachable and not yet recycled, asks for garbage
		// collection after each one, and then empties the cache. Any exception is printed and
		// ignored.
		try{
			if (!imageCache.isEmpty()) {
				SoftReference<Bitmap> softReference;
				Bitmap bitmap;
				for (Iterator<SoftReference<Bitmap>> iterator = imageCache.values().iterator(); iterator
						.hasNext();) {
					softReference = iterator.next();
					bitmap = softReference.get();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();// 通知系统回收
					}
				}
				imageCache.clear();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 缓存获取Bitmap对象 内存缓存或文件缓存
	 */
	private Bitmap getFileBitmap(String url) {
		// With external storage mounted, a live cached bitmap is returned. A cleared soft
		// reference or an uncached URL is decoded again from the file path given by
		// ContentData.getFileName and cached. Without storage, it falls back to the shared
		// superIndexImageCache. A found bitmap is returned as a 130x150 dp scaled copy, while the
		// cache keeps the unscaled original.
		Bitmap bitmap= null;
		try{
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String fileName = ContentData.getFileName(url);
				if (imageCache != null && imageCache.containsKey(url)) { // 内存缓存
					SoftReference<Bitmap> softReference = imageCache.get(url);
					if (softReference != null) {
						if (softReference.get() == null) { // 内存缓存中没有
							bitmap = BitmapFactory.decodeFile(fileName); // 查找文件缓存
							if (bitmap != null) {
								imageCache.put(url, (new SoftReference<Bitmap>(bitmap)));
							}
						} else {
							bitmap = softReference.get();
						}
					}
				} else {
					bitmap = BitmapFactory.decodeFile(fileName); // 查找文件缓存
					if (bitmap != null) {
						imageCache.put(url, (new SoftReference<Bitmap>(bitmap)));
					}
				}
				// Runs whether or not decoding worked, so that a file which cannot be decoded is
				// removed.
				ContentData.bmpIsNullDel(bitmap, fileName); // 若bitmap为空，删除缓存文件
			} else {
				if (ContentData.superIndexImageCache != null
						&& ContentData.superIndexImageCache.size() > 0
						&& ContentData.superIndexImageCache.containsKey(url)) {
					bitmap = ContentData.superIndexImageCache.get(url).get();
				}
			}
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap,
						ContentData.Dp_To_XP(context, 130), ContentData.Dp_To_XP(context, 150),
						true);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Holds the views of one cell, found once at inflation and reused through the view tag.
	 */
	private static class ViewHolder {
		ImageView recommendPic;
		TextView downcount;
		TextView text_status;
		public TextView jiaobiao;
		LinearLayout fl_all;
		LinearLayout btn_show;
	}
}
