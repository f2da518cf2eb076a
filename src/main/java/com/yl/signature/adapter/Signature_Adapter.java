/*
 * Binds a list of SignatureBean items to rows of signature_list_item, filling name, description
 * and sign count and loading each row's picture either from a file on external storage or, when
 * storage is not mounted, from the soft-reference cache held in ContentData. The inner Update_GZ
 * task posts to a given URL off the main thread and reduces the JSON reply to its message field.
 * Back on the main thread it hides the host's progress display, shows a toast, and on a matching
 * success message asks the host to reload all data. That path casts the context to
 * SignatureActivity, and a failed cast is caught and printed.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.UI.SignatureActivity;
import com.yl.signature.entity.SignatureBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Signature_Adapter extends BaseAdapter {

	Context context;
	List<SignatureBean> data;
	String phoneNum;
	/**
	 * Set back to true in Update_GZ.onPostExecute whenever a request finishes, whatever the
	 * outcome.
	 */
	private boolean gzFlag = true;

	public Signature_Adapter(Context context, List<SignatureBean> data, String phoneNum) {
		this.context = context;
		this.data = data;
		this.phoneNum = phoneNum;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Only swaps the reference; getCount reads the new list's size, so a null list makes getCount
	 * throw, and the caller must still notify the adapter to redraw.
	 */
	public void setData(List<SignatureBean> dataTemp){
		this.data = dataTemp;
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
		// Any exception while binding is printed and whatever convertView holds is returned, which
		// may be a partly bound row.
		try {
			viewHolder holder = null; 
			if(convertView == null){
				// Inflated with no parent, so the row is not attached here; the holder stored as
				// the tag lets recycled rows skip the findViewById lookups.
				convertView = LayoutInflater.from(context).inflate(R.layout.signature_list_item, null);
				holder = new viewHolder();
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
				holder.iv_gz = (ImageView) convertView.findViewById(R.id.iv_gz);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
				holder.tv_signnum = (TextView) convertView.findViewById(R.id.tv_signnum);
				convertView.setTag(holder);
			}else{
				holder = (viewHolder) convertView.getTag();
			}
			
			
			// Keeps the picture from taking focus inside the row.
			holder.iv_bg.setFocusable(false);
			
			
			if(data != null && data.size()>0){
				// picData and bitmap are instance fields, not locals, so each call overwrites them
				// and they only ever reflect the row bound most recently.
				picData = data.get(position);
				if(picData != null){
					holder.tv_name.setText(picData.getName());
					holder.tv_description.setText(picData.getDescription());
					holder.tv_signnum.setText(picData.getSign_num());
					
					try {
						// Reset so a bitmap from the previous row is not shown when neither source
						// yields one for this row.
						bitmap = null;
						// When storage is mounted only the file is tried, even if it fails to
						// decode; the shared cache is consulted only when storage is not mounted,
						// and it is keyed by the small-URL form of the address.
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
							String fileName = ContentData.getFileName(picData.getUrl());
							bitmap = BitmapFactory.decodeFile(fileName);
							ContentData.bmpIsNullDel(bitmap, fileName);
						}else if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0 
								&& ContentData.superIndexImageCache.containsKey(ContentData.getSmallUrl(picData.getUrl()))){
							bitmap = ContentData.superIndexImageCache.get(ContentData.getSmallUrl(picData.getUrl())).get();
						}
						
						if(bitmap != null){
							holder.iv_bg.setImageBitmap(bitmap);
						}else{
							// Clearing the image first matters on recycled rows, where the view
							// may still hold another row's picture.
							holder.iv_bg.setImageBitmap(null);
							holder.iv_bg.setBackgroundResource(R.drawable.no_photo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	class viewHolder{
		private ImageView iv_bg;
		private ImageView iv_gz;
		private TextView tv_name;
		private TextView tv_description;
		private TextView tv_signnum;
		
	}

	private SignatureBean picData;
	private Bitmap bitmap;

	/**
	 * The execute() arguments are ignored; the request uses only the type and url given to the
	 * constructor.
	 */
	class Update_GZ extends AsyncTask<String, Integer, String> {
			String type, url;

			public Update_GZ(String type, String url) {
				this.type = type;
				this.url = url;
			}

			@Override
			protected String doInBackground(String... params) {
				// Any failure (network, non-JSON reply, missing message) ends as an empty string,
				// which onPostExecute treats as a failed request.
				String result = "";
				Map<String, String> pa = new HashMap<String, String>();
				try {
					Log.e("xmf", "关注  url = " + url);
					// Posts with an empty parameter map, so everything the server needs must
					// already be in the URL.
					result = HttpConnect.postHttpString(url, pa);
					Log.e("xmf", "关注结果 :" + result);
					JSONObject obj = new JSONObject(result);
					result = obj.getString("message");
				} catch (Exception e1) {
					e1.printStackTrace();
					result = "";
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					gzFlag = true;
					((SignatureActivity)context).goneLog();
					// Type "1" is the unfollow branch; any other type, including null, takes the
					// follow branch, and each compares the reply against its own exact success
					// message.
					if("1".equals(type)){//取消关注
						if("取消关注成功!".equals(result)){
							Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
							((SignatureActivity)context).updateAllData();
						}else{
							Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						if("关注成功!".equals(result)){
							Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
							((SignatureActivity)context).updateAllData();
						}else{
							Toast.makeText(context, "添加关注失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}	
	
}
