/*
 * Binds MessageListBean items to rows with a type label, a title and a type icon;
 * MessageIndex_OldAdapter uses it as the nested list inside each date group. A tap opens
 * MessageDetailActivity with the item's title and id. A long press passes the id to the hosting
 * Message_Old_Activity's dialog, so the context must be that activity. The icon is decoded from a
 * file when external storage is mounted, otherwise it is looked up in ContentData's shared
 * in-memory cache.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.UI.MessageDetailActivity;
import com.yl.signature.UI.Message_Old_Activity;
import com.yl.signature.entity.MessageListBean;
import com.yl.signature.utils.ContentData;

import java.util.List;

//------------------原消息中心-----------------------------------------------------------
public class Message_OldAdapter extends BaseAdapter{

	private List<MessageListBean> data;
	private MessageListBean ibean;
	private Context context;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	public List<MessageListBean> getData() {
		return data;
	}
	public void setData(List<MessageListBean> data) {
		this.data = data;
	}

	public Message_OldAdapter(Context context, List<MessageListBean> data)
	{
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public int getCount() {
		return data.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_item_old, null);
			holder.msg_typePic = (ImageView)convertView.findViewById(R.id.msg_typePic);
			holder.msg_bg = (LinearLayout)convertView.findViewById(R.id.msg_bg);
			holder.msg_typeStr = (TextView)convertView.findViewById(R.id.msg_typeStr);
			holder.msg_title = (TextView)convertView.findViewById(R.id.msg_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		ibean = data.get(position);
		
		// Set on every bind so a reused row always acts for its current position.
		holder.msg_bg.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				try {
					if (data != null && data.size() > 0) {
						// Only the title and id are sent; no serialized bean is bundled, unlike in
						// MessageSortAdapter.
						Intent it = new Intent(context, MessageDetailActivity.class);
					    it.putExtra("title", data.get(position).getTitle());
					    it.putExtra("id", data.get(position).getId());
						context.startActivity(it);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// The dialog gets the message id, not the position. Returning true consumes the event so
		// the click does not fire on release.
		holder.msg_bg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				((Message_Old_Activity)context).operndialog(data.get(position).getId());
				return true;
			}
		});
		
		holder.msg_typeStr.setText(ibean.getTypeStr());
		holder.msg_title.setText(ibean.getTitle());
		try {
        	 // bitmap is a field, so it is reset first; otherwise a row whose image cannot be
        	 // found would show the bitmap of the row bound before it.
        	 bitmap = null;
             String sdState = Environment.getExternalStorageState();
             // With storage mounted, ContentData.getFileName turns typePic into a path that is
             // decoded directly. decodeFile yields null for a missing or unreadable file, and
             // ContentData.bmpIsNullDel receives both the result and the path.
             if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            	 String fileName = ContentData.getFileName(ibean.getTypePic());
            	 bitmap = BitmapFactory.decodeFile(fileName);
            	 ContentData.bmpIsNullDel(bitmap, fileName);
             }else {
            	 // Without mounted storage the cache is keyed by the small-image URL of typePic.
            	 // An empty or absent cache, or a missing key, leaves bitmap null. The value's
            	 // get() result is used as-is.
            	 if (null!=ContentData.superIndexImageCache&&ContentData.superIndexImageCache.size()>0) {
					if (ContentData.superIndexImageCache.containsKey(ContentData.getSmallUrl(ibean.getTypePic()))) {
						bitmap = ContentData.superIndexImageCache.get(ContentData.getSmallUrl(ibean.getTypePic())).get();
					}
				}
             }

             // With no bitmap found, the ImageView is cleared so a recycled row shows no stale image.
             if (null!=bitmap) {
            	 holder.msg_typePic.setImageBitmap(bitmap);
             } else {
            	 holder.msg_typePic.setImageBitmap(null);
             }
  
		} catch (Exception ex) {
            ex.printStackTrace();
        }

		
		return convertView;
	}
	class ViewHolder
	{
		ImageView msg_typePic;
		LinearLayout msg_bg;
		TextView msg_typeStr,msg_title;
	}
}
