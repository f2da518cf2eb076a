/*
 * Shows a list of WyplComments as rows with the commenter's id, the comment text and an avatar,
 * plus a reply button that toasts the commenter's id. The avatar is decoded from a file when
 * external storage is mounted. Otherwise it comes from ContentData's shared image cache, keyed by
 * the small-image URL. The no_photo drawable is used when neither source yields a bitmap. ibean
 * and bitmap are fields that each getView call overwrites, not per-row state.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.entity.WyplComments;
import com.yl.signature.utils.ContentData;

import java.util.List;

public class WangYou_PingLun_Adapter extends BaseAdapter {
	private Context context;
	private List<WyplComments> data;
	private WyplComments ibean;
	private Bitmap bitmap;

	public WangYou_PingLun_Adapter(Context context, List<WyplComments> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Reads the size from the list on every call, so a list passed to setData is counted at
		// once, with no stored count to refresh.
		return data.size();
	}

	public void setData(List<WyplComments> data) {
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception during binding is printed, and the possibly half-filled convertView is
		// still returned.
		try{
			viewHolder holder;
			if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.wangyou_list_adapter, null);
					holder = new viewHolder();
					holder.wy_user_img = (ImageView)convertView.findViewById(R.id.wy_user_img);
					holder.wy_huifu_btn = (TextView)convertView.findViewById(R.id.wy_huifu_btn);
					holder.wy_user_id = (TextView)convertView.findViewById(R.id.wy_user_id);
					holder.wy_contect = (TextView)convertView.findViewById(R.id.wy_contect);
					convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			if(data!=null&&data.size()>0){
				ibean = data.get(position);
				if(ibean!=null){
					holder.wy_user_id.setText(ibean.getUSERID());
					holder.wy_contect.setText(ibean.getCONTENT());
					try{
						bitmap = null;
						String imgname = null;
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							imgname = ContentData.getSmallFileName(ibean.getUSERIMG());
							// decodeFile returns null for a missing or unreadable file, which
							// leads to the placeholder below.
							bitmap = BitmapFactory.decodeFile(imgname);
							ContentData.bmpIsNullDel(bitmap, imgname);
						} else {
							// The cache lookup uses the small URL as its key; the entry's own
							// get() can still return null, which also falls through to the
							// placeholder.
							if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0 && ContentData.superIndexImageCache.containsKey(ContentData.getSmallUrl(ibean.getUSERIMG()))) {
								bitmap = ContentData.superIndexImageCache.get(ContentData.getSmallUrl(ibean.getUSERIMG())).get();
							}
						}
						if (bitmap != null) {
							holder.wy_user_img.setImageBitmap(bitmap);
						} else {
							holder.wy_user_img.setImageResource(R.drawable.no_photo);
						}
						// keep this row's comment for the click handler
						final WyplComments rowComment = ibean;
						// A new listener is set on every bind, so a recycled row never keeps the
						// previous row's handler.
						holder.wy_huifu_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(context, "品论人ID:" + rowComment.getUSERID(), Toast.LENGTH_SHORT).show();
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	class viewHolder 
	{
		ImageView wy_user_img;
		TextView wy_huifu_btn;
		TextView wy_user_id;
		TextView wy_contect;
	}

}
