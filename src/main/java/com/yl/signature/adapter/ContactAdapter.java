/*
 * Binds a contact list to rows that show the name, an avatar and a header letter taken from the
 * first letter of the name's pinyin. Avatars come from ContactExpandCache, keyed by contact id. A
 * stored photo path is loaded as a file URI; otherwise one of five colour icons is chosen by row
 * position. A contact with no cache entry also has that colour index written through DBService and
 * added to the cache. Row taps are forwarded to the supplied Handler, and two lookups map an index
 * letter to the first matching row.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yl.signature.R;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactExpandCache;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.PingYinUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private Context context;
	private UserInfo userInfo;
	private DBService dbService;
	private List<Contacts> contacts;
	private Handler handler;
	private Bitmap defaultPhoto;
	/**
	 * Selected row index, where -1 means none; the adapter only stores and returns it.
	 */
	private int currentPosition = -1;

	public ContactAdapter(Context context, UserInfo userInfo,Handler handler) {
		super();
		this.context = context;
		this.userInfo=userInfo;
		this.handler=handler;
		this.defaultPhoto=BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ax_head_icon);
		this.dbService=DBService.getInstance(context);
	}
	/**
	 * key is a row index, so List.remove(int) drops the element at that position; the view is not
	 * notified.
	 */
	public void removeContacts(int key){
		if(contacts!=null){
			contacts.remove(key);
		}
	}
	public void clearContacts(){
		if(contacts!=null){
			contacts.clear();
		}
	}
	public void setContacts(List<Contacts> contacts) {
		this.contacts = contacts;
	}
	
	public void setCurrentPosition(int position)
	{
		this.currentPosition = position;
	}
	
	public int getCurrentPosition()
	{
		return this.currentPosition;
	}
	
	/**
	 * 刷新重置联系人列表
	 */
	public void notifyChange(List<Contacts> contacts) {
		// The list held until now is emptied before the new one is stored. Passing the same list
		// object back therefore leaves the adapter empty, and any other holder of the old list
		// sees it cleared.
		if(this.contacts!=null){
			this.contacts.clear();
		}
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取联系人列表
	 */
	public List<Contacts> getContacts() {
		return contacts;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be bound before setContacts is called.
		return contacts==null?0:contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts==null?null:contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Contacts contact=contacts.get(position);
		Holder holder=new Holder();
		// Every call inflates a new row and ignores convertView, so no Holder is ever reused.
		convertView=LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
		holder.tv_letter=(TextView)convertView.findViewById(R.id.tv_letter);
		holder.contact=(TextView)convertView.findViewById(R.id.contact);
		holder.phone=(ImageView)convertView.findViewById(R.id.phone);
		holder.rl_item=(RelativeLayout)convertView.findViewById(R.id.rl_item);
		//设置联系人首字母
		if(position!=0){
			String previousStr = contacts.get(position - 1).getName();
			String currentStr = contacts.get(position).getName();
			if (TextUtils.equals(getFirstLetter(previousStr), getFirstLetter(currentStr))) {
				holder.tv_letter.setVisibility(View.GONE);
			}else{
				holder.tv_letter.setVisibility(View.VISIBLE);
				// The pinyin must be non-empty, or substring(0, 1) throws. A null name shows no letter.
				holder.tv_letter.setText(getFirstLetter(currentStr));
			}
		}else{
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(getFirstLetter(contacts.get(position).getName()));
		}
		holder.contact.setText(contacts.get(position).getName());
		
		ContactsExpandInfo contactsExpandInfo=ContactExpandCache.getInstance().getMapCache().get(contact.getId());
		if(contactsExpandInfo!=null){
			if(!TextUtils.isEmpty(contactsExpandInfo.getPhotoPath())){
				ImageLoader.getInstance().displayImage("file:///"+contactsExpandInfo.getPhotoPath(), holder.phone, Constants.ImageOptionsConstants.CONTACT_HEAD_OPTION);
			}else{
				// position % 5 picks one of five colour icons, so TITLE_ICONS needs at least five
				// entries; row 7 gives index 2. Cached entries with no photo path still pick the
				// icon by the current position, not by the stored colorIndex.
				int p =position%5;
				holder.phone.setImageResource(Constants.ImageConstants.TITLE_ICONS[p]);
			}
		}else{
			int p =position%5;
			holder.phone.setImageResource(Constants.ImageConstants.TITLE_ICONS[p]);
			// The colour index is saved for this user and contact. An entry is cached only when
			// the update reports success, so later binds of this contact take the cached branch
			// above.
			if(dbService.updataContactsExpandColorIndexById(userInfo.getUserId()+"", contact.getId(), p+"")){
				ContactsExpandInfo cei=new ContactsExpandInfo();
				cei.setUserId(userInfo.getUserId());
				cei.setContactId(contact.getId());
				cei.setColorIndex(p+"");
				ContactExpandCache.getInstance().addContactCache(contact.getId(), cei);
			}
		}
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				// what 5 carries the contact in obj and its row index in arg1.
				Message msg=new Message();
				msg.what=5;
				msg.obj=contact;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	
	/**
	 * 获取联系人的图片
	 */
	private Bitmap getContactPhone() {
		Bitmap bm = null;
		if (bm == null && defaultPhoto != null) {
			return defaultPhoto;
		}
		return bm;
	}
	
	/**
	 * Draws a rounded rectangle of radius pixels on a transparent ARGB_8888 bitmap, then draws the
	 * source with SRC_IN so only pixels inside that shape remain. A null bitmap returns null.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		Bitmap roundConcerImage = null;
		if (bitmap != null) {
			roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundConcerImage);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = pixels;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return roundConcerImage;
	}

	
	/*
	 * 输入联系人名称，获取其拼音的首字母
	 */
	private String getFirstLetter(String s) {
		String result = null;
		// A null name yields null, which TextUtils.equals treats as equal only to another null.
		if (s == null) {
			result = null;
		} else {
			String pingYin = PingYinUtil.getPingYin(s);
			result = pingYin.substring(0, 1).toUpperCase();
		}
		return result;
	}
	
	/**
	 * Matches on the pinyin of each name, not on sortKey, and returns the first row whose
	 * uppercased first character equals index. A null list or no match gives -1.
	 */
	public int getSectionForPosition(char index) {
		if(contacts!=null){
			for (int i = 0; i < contacts.size(); i++) {
				String pinyin = PingYinUtil.getPingYin(contacts.get(i).getName());
				if (!TextUtils.isEmpty(pinyin)) {
					if (pinyin.toUpperCase().charAt(0)==index) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Compares the uppercased first character of sortKey with section as a char code. The scan
	 * stops and returns -1 at the first row whose sortKey is empty, even if a later row would
	 * match.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSortKey();
			if(TextUtils.isEmpty(sortStr)){
				return -1;
			}			
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	private class Holder{
		TextView tv_letter;
		TextView contact;
		ImageView phone;
		RelativeLayout rl_item;
	}
}
