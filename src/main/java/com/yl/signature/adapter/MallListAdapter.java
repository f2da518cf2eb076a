/*
 * Lists MallBean gifts in mall_item rows with a name, a stock count, a text field, a cost, a
 * picture drawn as the background of mall_pic, and a redeem button. The Context must be a
 * MallActivity, because the button's click handler casts it to read userInteger and to call
 * openDialog. Pictures are decoded synchronously from a local file when external storage is
 * mounted, and otherwise taken from ContentData's shared image cache. setData replaces the list
 * that getCount, getView and the click handlers all read.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.UI.MallActivity;
import com.yl.signature.entity.MallBean;
import com.yl.signature.utils.ContentData;

import java.util.List;

public class MallListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MallBean> data;

	public MallListAdapter(Handler handler, List<MallBean> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	 public void setData(List<MallBean> data){
		 this.data=data;
	 }
	@Override
	public int getCount() {
		// data is dereferenced directly here, so it must be non-null whenever the adapter is
		// queried.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the MallBean.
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
			convertView = inflater.inflate(R.layout.mall_item, null);
			holder.mall_name = (TextView) convertView
					.findViewById(R.id.mall_name);
			holder.mall_time = (TextView) convertView
					.findViewById(R.id.mall_time);
			holder.mall_num = (TextView) convertView.findViewById(R.id.mall_num);
			holder.mall_score = (TextView) convertView
					.findViewById(R.id.mall_score);
			holder.mall_guit = (TextView) convertView.findViewById(R.id.mall_guit);
			holder.btn_duihuan = (TextView) convertView.findViewById(R.id.btn_duihuan);
			holder.mall_pic = (TextView) convertView.findViewById(R.id.mall_pic);
			convertView.setTag(holder);// 放置缓存
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出缓存
		}
		 
		// Binding is skipped for a null or empty list, leaving the row as inflated or recycled.
		if (data != null && data.size() > 0) {
			MallBean mb = data.get(position);
			holder.mall_name.setText(mb.getName());
			// Appending "" turns the numbers into strings, so setText shows them as text instead
			// of treating them as resource ids.
			holder.mall_num.setText(mb.getGiftCount()+"");
			holder.mall_guit.setText(mb.getGuit());
			holder.mall_score.setText(mb.getCost()+"");
			 
				try {
					Bitmap bitmap = null;
					
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						// A decode failure is caught here and treated as no picture, so the
						// no_photo fallback below still applies.
						try {
							String path = ContentData.getFileName(mb.getImageUrl());
							bitmap = BitmapFactory.decodeFile(path);//从文件中取出图片
							ContentData.bmpIsNullDel(bitmap,path);

						} catch (Exception ex) {
							bitmap = null;
							ex.printStackTrace();
						}

					} else {// 使用内存
						if (ContentData.superIndexImageCache != null
								&& ContentData.superIndexImageCache.size() > 0
								&& ContentData.superIndexImageCache.containsKey(mb.getImageUrl())) {
							// The raw image URL is the key, as in the containsKey check above.
							bitmap = ContentData.getIamgeCache(mb.getImageUrl());

						}
					}
					if (bitmap != null) {
						holder.mall_pic
								.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else { 
						holder.mall_pic
								.setBackgroundResource(R.drawable.no_photo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// count is a final copy of position for the dialog call; position is itself final,
				// so both hold the same index.
				final int count = position; 
				holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						 
						// The handler reads data when clicked, so after setData it checks the
						// entry now at that position. The checks run in order: stock first, then
						// cost against MallActivity.userInteger, then the comparison of
						// ContentData.isGetMoney for the gift name with
						// ContentData.validateMobile.
						if(data.get(position).getGiftCount()<=0){
							Toast.makeText(context, "该礼品已被兑换完！",Toast.LENGTH_SHORT).show();
						}else if(data.get(position).getCost()>((MallActivity)context).userInteger){
							Toast.makeText(context, "对不起，您的秀豆不够哦！",Toast.LENGTH_SHORT).show();
						}else{
							String adrees1 = ContentData.isGetMoney(data.get(position).getName()); 
							String adrees2 = ContentData.validateMobile(context);
							// When isGetMoney returns an empty string, the dialog opens without
							// any comparison. Otherwise the two strings must be equal to open it,
							// and a mismatch shows both strings in a toast instead.
							if("".equals(adrees1)){
								((MallActivity)context).openDialog(count);
									
							}else if(!adrees1.equals(adrees2)){
									Toast.makeText(context, "对不起，您是"+adrees2+"用户，不能换取"+adrees1+"充值卡", Toast.LENGTH_SHORT).show();
									 
							}else{
										((MallActivity)context).openDialog(count);
								 
							}
						}
					}
				});
		}
		
		return convertView;
	}

	class ViewHolder { 
		TextView mall_name;
		TextView mall_time;
		TextView mall_num;
		TextView mall_guit;
		TextView mall_score;
		TextView btn_duihuan;
		TextView mall_pic;
	}

}
