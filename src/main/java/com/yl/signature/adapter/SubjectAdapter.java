/*
 * Shows SubjectBean themes in a PullGridView, each cell with a cover image, a status button, a
 * download count and a corner badge, and decides what a tap does. An entry with id -1 is a fixed
 * simple-edition theme whose status also depends on a shared preference and whose count depends on
 * the host activity. Other entries map their status code to button style and text and load their
 * cover from external storage or the ContentData cache. Taps open the simple-edition screen or the
 * theme detail screen, or, for status "3", confirm and then delete the theme's files and database
 * row. Several paths cast the context to a specific activity picked by its simple class name, so
 * the adapter depends on which activity hosts it.
 */
package com.yl.signature.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.FileUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {


	private List<SubjectBean> data;
	
	private Handler handler;
	
	private Context context;
	
	private LayoutInflater inflater;
	/**
	 * Read only by recycleBitmap, which recycles and clears whatever it holds.
	 */
	@SuppressWarnings("unused")
	private HashMap<String,SoftReference<Bitmap>> imageCache;
	
	/**
	 * Cover height is 8/5 of one third of the screen width, in integer pixels; e.g. 1080 px wide
	 * gives 360 then 576, and 720 px gives 240 then 384.
	 */
	private int imageHeight;
	
	private PullGridView photoGrid;
	
	public SubjectAdapter(List<SubjectBean> list, Handler _handler, Context _con, PullGridView photoGrid){
		this.photoGrid = photoGrid;
		DisplayMetrics dm=_con.getResources().getDisplayMetrics();
		int imageWidth = dm.widthPixels/3;
		imageHeight = imageWidth*8/5;
		data = list;
		handler = _handler;
		context = _con;
		inflater = LayoutInflater.from(context);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}
	
	public void setData(List<SubjectBean> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the SubjectBean at that position.
		return position;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommend_item, null);
			holder.downcount = (TextView) convertView.findViewById(R.id.downcount);
			holder.recommendPic = (ImageView) convertView.findViewById(R.id.recommendPic);
			holder.text_status = (TextView) convertView.findViewById(R.id.text_status);
			holder.jiaobiao = (TextView) convertView.findViewById(R.id.jiaobiao);
			holder.fl_all = (LinearLayout) convertView.findViewById(R.id.fl_all);
			holder.btn_show = (LinearLayout) convertView.findViewById(R.id.btn_show);
			// Each newly inflated cell decodes img_box and scales it to a fixed 100x140 pixels for
			// its background; recycled cells reuse it.
			Bitmap bcg = BitmapFactory.decodeResource(context.getResources(),R.drawable.img_box);
			bcg = Bitmap.createScaledBitmap(bcg, 100, 140, false);
			holder.recommendPic.setBackgroundDrawable(new BitmapDrawable(bcg));
			holder.f1 = (FrameLayout) convertView.findViewById(R.id.f1);
			// Width fills the parent and height is the precomputed imageHeight, so all covers
			// share one height.
			FrameLayout.LayoutParams gsd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, imageHeight);
			holder.recommendPic.setLayoutParams(gsd);
			convertView.setTag(holder);
		}
		if (data != null && data.size() != 0) {
			SubjectBean sb = data.get(position);
			String imageUrl ="";
			if (position < data.size()) {
				
				// Id -1 marks the simple-edition theme; it shows as in use only when its status is
				// "2" and the "sharedphoneclient" preference in "superaixiubase" is true, which it
				// is when never set.
				if( sb.getId() == -1 ){
					SharedPreferences share = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
					if("2".equals(sb.getStatus()) && (share.getBoolean("sharedphoneclient", true))){
						holder.text_status.setText("正在使用");
						holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
					}else{
						holder.text_status.setText("简易版");
						holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);;
					}
					// The host is identified by its simple class name; only a host named
					// SubjectActivity takes the count from another item, any other host gets a
					// fixed count.
					if(context.getClass().getSimpleName().equals("SubjectActivity")){
						// Fewer than four items, or a null fourth item, falls back to the fixed
						// text.
						String count = (data.size() <= 3 || data.get(3) == null) ? "下载:32758次" : "下载:"+ data.get(3).getDownloadNum()+"次";
						holder.downcount.setText(count);
					}else{
						holder.downcount.setText("下载:32次");
					}
					holder.recommendPic.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ammm));
					holder.jiaobiao.setBackgroundResource(R.drawable.dingzhi);
					
				}else {
					// Status codes: "0" shows the price (or free at 0), "1" downloaded, "2" in
					// use, "3" delete. Any other code leaves button and text as a recycled view
					// last had them.
					if (sb.getStatus().equals("0")) {
						holder.btn_show.setBackgroundResource(R.drawable.btn_blue_free_selector);
						if (sb.getPrice() == 0) {
							holder.text_status.setText("免费");
						} else {
							holder.text_status.setText(sb.getPrice() + "元");
						}
					} else if (sb.getStatus().equals("1")) {
						holder.btn_show.setBackgroundResource(R.drawable.btn_down_selector);
						holder.text_status.setText("已下载");
					} else if (sb.getStatus().equals("2")) {
						holder.btn_show.setBackgroundResource(R.drawable.btn_using_selector);
						holder.text_status.setText("正在使用");
					} else if (sb.getStatus().equals("3")) {
						holder.btn_show.setBackgroundResource(R.drawable.btn_redzhuti_selector);
						holder.text_status.setText("删除");
					}
					
					holder.downcount.setText("下载:"+sb.getDownloadNum()+"次");
					imageUrl = sb.getImageUrl();
					Bitmap bitmap = null;
					try {
						// Same order as elsewhere: the storage file when mounted, otherwise the
						// shared cache, here keyed by the full image URL.
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
							String fileName = ContentData.getFileName(imageUrl);
							bitmap = BitmapFactory.decodeFile(fileName);
							ContentData.bmpIsNullDel(bitmap, fileName);
						}else if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0 
								&& ContentData.superIndexImageCache.containsKey(imageUrl)){
							bitmap = ContentData.superIndexImageCache.get(imageUrl).get();
						}
						if(bitmap != null){
							// Covers are rescaled with filtering to 130x150 dp converted to
							// pixels, independent of the imageHeight set on the view.
							bitmap = Bitmap.createScaledBitmap(bitmap, ContentData.Dp_To_XP(context, 130), ContentData.Dp_To_XP(context, 150), true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// TypeId 0 gets the dingzhi badge, and every other type id gets xiuzhuan.
					if(sb.getTypeId() == 0){
						holder.jiaobiao.setBackgroundResource(R.drawable.dingzhi);
					}else{
						holder.jiaobiao.setBackgroundResource(R.drawable.xiuzhuan);
					}
					if(bitmap!=null){
						holder.recommendPic.setImageBitmap(bitmap);
					}else{
						holder.recommendPic.setImageResource(R.drawable.no_photo);
					}
				}
			}
			// A final copy captured by the listener; the listener is replaced on every bind, so a
			// recycled cell always acts on its current position.
			final int count = position;
			holder.fl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(">>>>>>>>>>>>>>>>>>>>>>>>>","count:"+count);
					// Bounds are checked again at tap time because setData can swap the list
					// between binding and the tap.
					if(data != null && count >= 0 && count <= data.size()-1)
					{
						SubjectBean sb = data.get(count);
						//简易版的主题处理
						if(sb.getId() == -1)
						{
							Intent it = new Intent(context,SimpleActivity.class);
							// Any host not named SubjectPageSubject is cast to MySubjectActivity.
							if(context.getClass().getSimpleName().equals("SubjectPageSubject")){
								((SubjectPageSubject)context).startActivity(it);
							}else{
								((MySubjectActivity)context).startActivity(it);
							}
						}
						else
						{
							if(!sb.getStatus().equals("3"))
							{//跳转详细内容
								String tag = context.getClass().getSimpleName();
								// The detail screen receives the theme id as subjectId and the
								// type id as a string.
								Intent it = new Intent(context ,SubjectDetailActivity.class);
								Log.e("jw","status="+sb.getStatus());
								it.putExtra("subjectId", sb.getThemeId());
								it.putExtra("typeId", String.valueOf(sb.getTypeId()));
								if(tag.equals("SubjectPageSubject")){
									((SubjectPageSubject)context).startActivity(it);
								}else{
									((MySubjectActivity) context).startActivity(it);
								}
							}
							else
							{//删除主题
								// Deletion asks first; on confirm it removes the theme's zip and
								// info files by theme id, then its database row, and only if the
								// row is removed does it toast and tell MySubjectActivity to
								// refresh its list.
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("确定删除吗？");
								builder.setTitle("提示");
								builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
								});
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												// Re-reads the item at confirm time, so it reflects
												// the list as it is when the user presses the
												// button.
												SubjectBean sb = data.get(count);
												FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_ZIP+sb.getThemeId()+".zip");
												FileUtils.deleteFileByName(ContentData.BASE_SUBJECT_INFO+sb.getThemeId());
												DBService ss = new DBService(context);
												if(ss.deleteThemeById(sb.getThemeId())){
													Toast.makeText(context,"删除成功", Toast.LENGTH_SHORT).show();
													((MySubjectActivity)context).changeList();
												}
											}
									}
								).show();
							}
						}
					}
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView downcount;
		ImageView recommendPic;
		TextView text_status;
		TextView jiaobiao;
		LinearLayout fl_all;
		LinearLayout btn_show;
		FrameLayout f1;
	}

	/**
	 * Recycles every still-live bitmap in imageCache that is not already recycled, requesting a GC
	 * after each, then empties the map; any exception is printed and ends the loop.
	 */
	@SuppressWarnings("unchecked")
	public void recycleBitmap() {
		try {
			if (!imageCache.isEmpty()) {
				Bitmap bitmap;
				SoftReference<Bitmap> bitmapReference;
				@SuppressWarnings("rawtypes")
				Iterator iter = imageCache.values().iterator();
				while (iter.hasNext()) {
					bitmapReference = (SoftReference<Bitmap>) iter.next();
					bitmap = bitmapReference.get();
					if ((bitmap != null) && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
				}
				imageCache.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
