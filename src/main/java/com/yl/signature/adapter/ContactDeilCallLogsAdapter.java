/*
 * Binds a contact's call log entries to rows that show a date, a time, the number, and a call-type
 * label and icon chosen from the free flag and the call type. Rows are recycled through a Holder
 * stored as the view tag. Only the first row shows the delete text, and tapping it sends message 0
 * to the supplied Handler. The list is replaced through setContacts or notifyChange.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.constant.Constants;
import com.yl.signature.utils.TimeUtil;

import java.util.List;

public class ContactDeilCallLogsAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<ContactCallLog> callLogs;
	/**
	 * Selected row index, where -1 means none; it is only stored and returned.
	 */
	private int currentPosition = -1;

	public ContactDeilCallLogsAdapter(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler=handler;
	}
	/**
	 * Removes the call log at row index key; the view is not notified.
	 */
	public void removeContacts(int key){
		if(callLogs!=null){
			callLogs.remove(key);
		}
	}
	public void clearContacts(){
		if(callLogs!=null){
			callLogs.clear();
		}
	}
	public void setContacts(List<ContactCallLog> callLogs) {
		this.callLogs = callLogs;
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
	 * 刷新重置通话记录列表
	 */
	public void notifyChange(List<ContactCallLog> callLogs) {
		// The list held until now is cleared before the new one is stored, so passing the same
		// list object back leaves the adapter empty.
		if(this.callLogs!=null){
			this.callLogs.clear();
		}
		this.callLogs = callLogs;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取通话记录列表
	 */
	public List<ContactCallLog> getContacts() {
		return callLogs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return callLogs==null?0:callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs==null?null:callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactCallLog callog=callLogs.get(position);
		Holder holder;
		if (convertView == null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.contact_deil_calllogs_list_item, null);
			holder.mTvTime1=(TextView)convertView.findViewById(R.id.calllog_time);
			holder.mTvTime2=(TextView)convertView.findViewById(R.id.calllog_time_2);
			holder.mTvDelete=(TextView)convertView.findViewById(R.id.calllog_delete);
			holder.mTvType=(TextView)convertView.findViewById(R.id.calllog_type);
			holder.mTvPhone=(TextView)convertView.findViewById(R.id.calllog_phone);
			holder.mIvTypeIcon=(ImageView)convertView.findViewById(R.id.tv_type_icon);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Only row 0 shows the delete text. INVISIBLE hides it on other rows but keeps its space
		// in the layout.
		if(position==0)
			holder.mTvDelete.setVisibility(View.VISIBLE);
		else
			holder.mTvDelete.setVisibility(View.INVISIBLE);
		// The message carries no position or object, so the handler cannot tell which entry the
		// row showed.
		holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
			}
		});
		// For free "0", callType 1, 2 and 3 each get their own label and icon; any other type uses
		// the "来电" label with icon 0. For free "1", only icon 3 is set and the type text is left
		// empty. Any other free value leaves both empty.
		holder.mTvType.setText("");
		// Both are cleared first because rows are recycled. Without this, a row whose free value
		// matches neither branch would keep the previous row's label and icon.
		holder.mIvTypeIcon.setImageDrawable(null);
		if(!TextUtils.isEmpty(callog.getFree())&&callog.getFree().equals("0")){
			String type;
			int itype=callog.getCallType();
			if(callog.getCallType()==1)
				type="呼入";
			else if(callog.getCallType()==2)
				type="呼出";
			else if(callog.getCallType()==3)
				type="未接";
			else 
				type="来电";
			
			if(itype==1){
				holder.mIvTypeIcon.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[0]);
			}else if(itype==2){
				holder.mIvTypeIcon.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[1]);
			}else if(itype==3){
				holder.mIvTypeIcon.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[2]);
			}else{
				holder.mIvTypeIcon.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[0]);
			}
			holder.mTvType.setText(type);
		}else if(!TextUtils.isEmpty(callog.getFree())&&callog.getFree().equals("1")){
			holder.mIvTypeIcon.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[3]);
		}
		// An empty callTime shows the placeholders 12-12 and 12:12; otherwise the date text comes
		// from TimeUtil.getConverTime2.
		holder.mTvTime1.setText(!TextUtils.isEmpty(callog.getCallTime())?TimeUtil.getConverTime2(callog.getCallTime()):"12-12");
		holder.mTvPhone.setText(callog.getNumber());
		// subSequence(11, 16) takes characters 11 to 15, which is the HH:mm part of a string laid
		// out as yyyy-MM-dd HH:mm:ss. A non-empty callTime shorter than 16 characters throws.
		holder.mTvTime2.setText(!TextUtils.isEmpty(callog.getCallTime())?callog.getCallTime().subSequence(11, 16):"12:12");
		return convertView;
	}
	private class Holder{
		TextView mTvTime1,mTvTime2;
		TextView mTvDelete;
		TextView mTvType;
		ImageView mIvTypeIcon;
		ImageView mIvMianFeiIcon;
		TextView mTvPhone;
	}
	
	
}
