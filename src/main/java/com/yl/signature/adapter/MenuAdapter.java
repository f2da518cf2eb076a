/*
 * Shows MenuBean entries in menu_item rows with a title, a description and a logo, and passes the
 * entry to ContentData.tiaozhuanMethod when its row is clicked. getCount reports three fewer rows
 * than the list holds, so the last three entries are never displayed. Logos come from a local file
 * when external storage is mounted, or otherwise from ContentData.superIndexImageCache keyed by
 * the small URL. When neither yields a bitmap, a bundled drawable chosen from pics by the bean's
 * id is used. The ibean and bitmap fields are overwritten on every getView call and hold only the
 * row being bound.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.entity.MenuBean;
import com.yl.signature.utils.ContentData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {  
	private LayoutInflater inflater; 
	private List<MenuBean> data ;
	private MenuBean ibean;
	private Context context;
	private SharedPreferences share ;
	/**
	 * Maps bean ids 1 to 5 onto bundled fallback drawables; any other id has no entry.
	 */
	Map<Integer,Integer> pics = new HashMap<Integer,Integer>();

	public List<MenuBean> getData() {
		return data;
	}
	public void setData(List<MenuBean> data) {
		this.data = data;
	}
	public MenuAdapter(final Context context,List<MenuBean> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		share =context.getSharedPreferences("superaixiubase",Context.MODE_PRIVATE);
		pics.put(1, R.drawable.pic11);
		pics.put(2, R.drawable.pic22);
		pics.put(3, R.drawable.pic33);
		pics.put(4, R.drawable.pic44);
		pics.put(5, R.drawable.pic55);
	}

	@Override
	public int getCount() {
		// With 8 entries this returns 5, so only positions 0 to 4 are bound.
		return this.data.size()-3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder.item_c = (LinearLayout) convertView.findViewById(R.id.item_c);
			holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
			holder.menu_description = (TextView) convertView.findViewById(R.id.menu_description);
			holder.menu_img = (ImageView) convertView.findViewById(R.id.menu_img);
			convertView.setTag(holder);// 放置缓存
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出缓存
		}
		// ibean is a shared field rewritten for each row, so the listener is given its own
		// reference to this bean rather than reading the field when clicked.
		ibean = data.get(position);
		convertView.setClickable(true);
		convertView.setOnClickListener(new MyOnClickListener(ibean));
		if(!StringUtil.isEmpty(ibean.getTitle()))
			holder.menu_name.setText(ibean.getTitle()); 
		else
			holder.menu_name.setText("");

		if(StringUtil.isEmpty(ibean.getDescribe())||ibean.getDescribe()==null){
			holder.menu_description.setText("");
		}else{
			holder.menu_description.setText(ibean.getDescribe());
		}
		holder.menu_description.setFocusable(true);
		try {
			// This resets the shared bitmap field so a logo from the previous row cannot carry
			// over.
			bitmap = null;
			if (ibean.getLogo() != null && !ibean.getLogo().equals("")) {
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					String path = ContentData.getFileName(ibean.getLogo());
					bitmap = BitmapFactory.decodeFile(path);//从文件中取出图片
					ContentData.bmpIsNullDel(bitmap,path);
				}else{
					// The file path uses the full logo URL, but the cache uses
					// ContentData.getSmallUrl of it for both the key check and the fetch.
					if (ContentData.superIndexImageCache != null 
							&& ContentData.superIndexImageCache.size()>0 
							&& ContentData.superIndexImageCache.containsKey(ContentData.getSmallUrl(ibean.getLogo())) ) {
						 bitmap = ContentData.superIndexImageCache.get(ContentData.getSmallUrl(ibean.getLogo())).get();
					}
				}
			}
			// Cleared first so that if anything below throws, the row does not keep the previous
			// row's image.
			holder.menu_img.setImageBitmap(null);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Integer scale against a 480px baseline: 720px gives 1, 1080px gives 2, and anything
			// under 480px also gives 1, so the image keeps its own size.
			int saleWidth = Math.max(1, (int)(dm.widthPixels/480F));
			if (bitmap != null) { 
				holder.menu_img.setImageBitmap(bitmap);
				holder.menu_img.setBackgroundDrawable(null);
				// Only a found logo gets explicit layout params, sized by saleWidth; the fallback
				// keeps whatever params the view already has.
				holder.menu_img.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth()*saleWidth,bitmap.getHeight()*saleWidth));
			}else{
				 // pics.get returns null for an id outside 1 to 5, and unboxing it throws a
				 // NullPointerException that the catch below logs, leaving the image cleared.
				 bitmap = BitmapFactory.decodeResource(context.getResources(), pics.get(ibean.getId()));
				holder.menu_img.setImageBitmap(bitmap);
				holder.menu_img.setBackgroundDrawable(null);
			}
			 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout item_c;
		TextView menu_name;
		TextView menu_description;
		ImageView menu_img;
	}
	private Bitmap bitmap;
	public class MyOnClickListener implements View.OnClickListener {
		private MenuBean ibean;
		public MyOnClickListener(MenuBean ibean) { 
			this.ibean = ibean;
		}
		@Override
		public void onClick(final View arg0) { 
			// Uses the bean captured at construction, not the adapter's ibean field, which may
			// since point at another row.
			ContentData.tiaozhuanMethod(ibean, context);
		}
	}
}
