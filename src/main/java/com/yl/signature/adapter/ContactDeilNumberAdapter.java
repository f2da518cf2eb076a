/*
 * Shows one contact's phone numbers as a list, where each row has a number and a text-message
 * button. Tapping a number opens a CallPhoneDialog that is handed bottomHandler. Messages with
 * what 1 dial the number directly. Messages with what 2 pick a call route from the current network
 * type and three per-user preferences that the constructor reads once. Every route either dials
 * with ACTION_CALL, starts CallDialogActivity or HBCallDialogActivity, or first asks through a
 * prompt held in the shared notCanCallDialog field.
 */
package com.yl.signature.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.HBCallDialogActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.CallPhoneDialog;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.PhoneNumUtil;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;

import java.util.List;

public class ContactDeilNumberAdapter extends BaseAdapter{
	private Context context;
	private List<Contacts> contacts;
	/**
	 * Index of the selected row, with -1 meaning none. It is only stored and returned here.
	 */
	private int currentPosition = -1;
	private DBService dbService;
	/**
	 * The true defaults are overwritten in the constructor by stored values keyed by the user id
	 * plus the field's name.
	 */
	private boolean b_4g_status =true,b_2g_status =true,b_hujiao_status = true;
	private UserInfo user;
	private SharePreferenceUtil mSPU;
	/**
	 * Every branch dismisses the previous prompt before assigning a new one, so this adapter keeps
	 * at most one open. The click listeners read this field when clicked and dismiss whatever it
	 * then holds.
	 */
	Dialog notCanCallDialog = null;//拨号方式提示弹框
	/**
	 * For each message, msg.obj must be a Contacts. Cases 1 and 2 cast it without a check.
	 */
	public Handler bottomHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://bottom拨号
					Contacts c = (Contacts)msg.obj;
					String phone_bottom = c.getPhoneNumber();
					if (TextUtils.isEmpty(phone_bottom)) {
						Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
						return;
					}
					call(phone_bottom);
				break;
			case 2://bottom网络拨号
				Contacts ct = (Contacts)msg.obj;
				String temm = ct.getPhoneNumber();
				// Spaces and hyphens are stripped before any check, e.g. "138 0013-8000" becomes
				// "13800138000".
				temm = temm.replace(" ", "");
				temm = temm.replace("-", "");
				final String temp = temm;
				String callName=ct.getName();
				if (TextUtils.isEmpty(temp)) {
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// A number that PhoneNumUtil.canCall rejects is never routed to a network call.
				// The user is only offered an ordinary dial.
				if(!PhoneNumUtil.canCall(temp)){
					if (notCanCallDialog != null) {
	                	notCanCallDialog.dismiss();
	                }
					notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
							"提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									call(temp);
	                    			notCanCallDialog.dismiss();
								}
							}, "取消呼叫", "普通拨号");
					return;
				}
				// With no usable network, the prompt's listener falls back to an ordinary dial.
				if (!NetHelp.isNetWorkAvailable(context)) {
					if (notCanCallDialog != null) {
	                	notCanCallDialog.dismiss();
	                }
					notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
							"提示", "当前网络状态不好，检查并更换网络，或采用普通呼叫", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									call(temp);
	                    			notCanCallDialog.dismiss();
								}
							}, "取消呼叫", "普通呼叫");
				}else{
					// Routing compares the strings returned by NetWorkUtil.getCurrentNetworkType.
					// WiFi and the unknown type go straight to CallDialogActivity with type "0". A
					// type matching none of the branches does nothing.
					if (NetWorkUtil.getCurrentNetworkType(context).equals("WiFi")||
							NetWorkUtil.getCurrentNetworkType(context).equals("未知")) {//wifi或未知网络
						Intent i = new Intent(context,CallDialogActivity.class);
						i.putExtra("contact",ct);
						i.putExtra("type", "0");
						context.startActivity(i);
					}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){//2G状态
						// On 2G, b_2g_status decides whether the callback activity starts at once
						// or only after the user confirms.
						if (b_2g_status) {
							Intent intent =new Intent(context,HBCallDialogActivity.class);
							intent.putExtra("callNumber", temp);
							if(TextUtils.isEmpty(callName)){
								callName="未知姓名";
							}
							intent.putExtra("callName", callName);
							context.startActivity(intent);
						}else{
							if (notCanCallDialog != null) {
			                	notCanCallDialog.dismiss();
			                }
							// This final copy exists because callName is reassigned in other
							// branches, so the listener cannot capture callName itself.
							final String s = callName;
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
									"提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent =new Intent(context,HBCallDialogActivity.class);
											intent.putExtra("callNumber", temp);
											intent.putExtra("callName", TextUtils.isEmpty(s)?"未知姓名":s);
											context.startActivity(intent);
											notCanCallDialog.dismiss();
										}
									}, "取消呼叫", "发起回拨");
						}
					}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G")||
							NetWorkUtil.getCurrentNetworkType(context).equals("4G")){//3,4G状态
						// On 3G or 4G, with b_hujiao_status off, the callback activity starts
						// directly. With it on, b_4g_status on starts the network call at once.
						// Otherwise a prompt about data charges lets the user choose between the
						// network call and an ordinary dial.
						if (b_hujiao_status) {//用户打开呼叫
							if (b_4g_status) {
								Intent i = new Intent(context,CallDialogActivity.class);
								i.putExtra("contact",ct);
								i.putExtra("type", "0");
								context.startActivity(i);
							}else{
								if (notCanCallDialog != null) {
				                	notCanCallDialog.dismiss();
				                }
								notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, 
										"提示", "使用流量拨打，会产生流量费，是否继续拨打",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent i = new Intent(context,CallDialogActivity.class);
												i.putExtra("contact",ct);
												i.putExtra("type", "0");
												context.startActivity(i);
												notCanCallDialog.dismiss();
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
													call(temp);
													notCanCallDialog.dismiss();
											}
										}, "普通呼叫", "继续呼叫");
							}
						}else{//用户关闭呼叫
							Intent intent =new Intent(context,HBCallDialogActivity.class);
							intent.putExtra("callNumber", temp);
							if(TextUtils.isEmpty(callName)){
								callName="未知姓名";
							}
							intent.putExtra("callName", callName);
							context.startActivity(intent);
						}
					}
				}
			default:
				break;
			}
			// Reached after either case, because case 2 has no break and falls into default.
			super.handleMessage(msg);
		}
	};
		
	/**
	 * Removes by index from the caller's own list, without notifying the view.
	 */
	public void removeContacts(int key){
			if(contacts != null)
			contacts.remove(key);
	}
	
	public void clearContacts(){
		if(contacts != null)
			contacts.clear();
	}
	
	/**
	 * Requires DBService.selectUserInfo to return a user, since getUserId is called on it.
	 * Preference changes made later are seen only by a new adapter.
	 */
	public ContactDeilNumberAdapter(Context context)
	{
		this.context = context;
		dbService=DBService.getInstance(context);
		user=dbService.selectUserInfo();
		mSPU = new SharePreferenceUtil(context);
		b_4g_status = mSPU.getBoolean(user.getUserId()+"b_4g_status", true);
		b_2g_status = mSPU.getBoolean(user.getUserId()+"b_2g_status", true);
		b_hujiao_status = mSPU.getBoolean(user.getUserId()+"b_hujiao_status", true);
	}
	
	public void setContacts(List<Contacts> contacts)
	{
		this.contacts = contacts;
	}
	
	public void setCurrentPosition(int position){
		this.currentPosition = position;
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	/**
	 * The old list is cleared in place before it is replaced, so any other holder of that list
	 * sees it empty.
	 */
	public void notifyChange(List<Contacts> contacts)
	{
		if(this.contacts != null){
			this.contacts.clear();
		}
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}
	
	public List<Contacts> getContacts(){
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Holder holder;
		// The list is only touched here when getCount is above zero, which means contacts is
		// non-null.
		final Contacts contact = contacts.get(position);
		if(view==null){
			holder = new Holder();
			view=LayoutInflater.from(context).inflate(R.layout.contact_deil_phone_list_item, null);
			holder.tvPhoneNumber=(TextView)view.findViewById(R.id.contact_deil_item_phonenumber);
			holder.btnFasong=(Button)view.findViewById(R.id.btn_contact_deil_item_fasongduanxin);
			view.setTag(holder);
		}else{
			holder = (Holder)view.getTag();
		}
		holder.tvPhoneNumber.setText(contact.getPhoneNumber());
		// Both listeners are rebound on every call, so a recycled row acts on the contact now
		// shown and not on the one it was inflated for.
		holder.tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only null is rejected here. canCall is evaluated on the number after spaces and
				// hyphens are stripped, and its result goes to the dialog along with
				// bottomHandler.
				if (contact.getPhoneNumber() == null) {
					Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
					return;
				}
				String num_temp = contact.getPhoneNumber().replace(" ", "").replace("-", "");
				CallPhoneDialog dialog = new CallPhoneDialog(context, R.style.CustomProgressDialog, bottomHandler,null,contact, "0", null,PhoneNumUtil.canCall(num_temp));
    			dialog.show();
			}
		});
		holder.btnFasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the messaging app addressed to the raw number, with an empty body.
				Uri uri=Uri.parse("smsto:"+contact.getPhoneNumber());
				Intent intent=new Intent(Intent.ACTION_SENDTO,uri);
				intent.putExtra("sms_body", "");
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	private class Holder{
		TextView tvPhoneNumber;
		Button btnFasong;
	}
	/**
	 * ACTION_CALL places the call without showing the dialer, and needs the CALL_PHONE permission.
	 */
	private void call(String phone){
  		Uri uri = Uri.parse("tel:" + phone);
  		Intent it = new Intent(Intent.ACTION_CALL, uri);
  		context.startActivity(it);
  	}
}
