/*
 * Shows one contact phone number as a row: the number, a region label looked up from its first
 * seven digits, a left icon whose visibility the caller sets, and a right icon that opens an SMS
 * composer. Tapping the row picks a calling route from the user's stored default call mode,
 * whether the number qualifies for a free call, whether a network is available, the network type,
 * and three per-user toggles. bottomHandler is handed to CallPhoneDialog and runs the same routing
 * for messages with what 2, or dials directly for what 1. call() places a normal call and then
 * hands the number to SendFlash. All confirm dialogs share the notCanCallDialog field.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.HBCallDialogActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.CallPhoneDialog;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.EmergencyCalls;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.PhoneNumUtil;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;

public class ContactPhoneView extends RelativeLayout{
	private Context context;
	private RelativeLayout mRlPhoneClick;
	private ImageView mIvLeft,mIvRigth;
	private TextView mTvPhoneContent;
	/**
	 * Passed straight to the left icon's setVisibility; the INVISIBLE default stays unused because
	 * only the three-argument constructor applies it.
	 */
	private int visibility=View.INVISIBLE;
	private Contacts contacts;
	private TextView tvGuiShuDi;
	private UserInfo user;
	private SharePreferenceUtil mSPU;
	/**
	 * The three toggles default to true and are reloaded from preferences in the constructor:
	 * b_hujiao_status false sends every free call to HBCallDialogActivity, b_2g_status true sends
	 * 2G calls there without asking, and b_4g_status true opens CallDialogActivity on 3G/4G
	 * without asking.
	 */
	private boolean b_4g_status=true;
	private boolean b_2g_status=true;
	private boolean b_hujiao_status=true;
	private DBService dbService;
	
	/**
	 * Used when inflated from XML; nothing is inflated and context, contacts, user and the
	 * listeners are not set on this path.
	 */
	public ContactPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ContactPhoneView(Context mContext,int visibility,Contacts contact) {
		super(mContext);
		this.context=mContext;
		this.visibility=visibility;
		this.contacts=contact;
		dbService=DBService.getInstance(context);
		// selectUserInfo must return a user here, because its id is read on the next lines and
		// again in the click handler.
		user=dbService.selectUserInfo();
		mSPU=new SharePreferenceUtil(context);
		// Keys are the user id followed by the setting name, so each account keeps its own
		// toggles.
		b_4g_status=mSPU.getBoolean(user.getUserId()+"b_4g_status", true);
		b_2g_status=mSPU.getBoolean(user.getUserId()+"b_2g_status", true);
		b_hujiao_status=mSPU.getBoolean(user.getUserId()+"b_hujiao_status", true);
		
		// Assigned before any listener is attached, so call() always finds it set.
		sendFlashUtils = new SendFlashUtils(context);
        LayoutInflater inflater  = (LayoutInflater)context.getSystemService   
                (Context.LAYOUT_INFLATER_SERVICE); 
        
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below work.
        inflater.inflate(R.layout.contact_detail_phone_view, this);
        mRlPhoneClick=(RelativeLayout) findViewById(R.id.rl_phone_click);
        mIvLeft=(ImageView) findViewById(R.id.iv_left_icon);
        mIvRigth=(ImageView) findViewById(R.id.iv_right_icon);
        mTvPhoneContent=(TextView) findViewById(R.id.tv_phone_content);
        tvGuiShuDi=(TextView) findViewById(R.id.tv_phone_text);
        
        mIvLeft.setVisibility(this.visibility);
        if(contacts!=null){
        	mTvPhoneContent.setText(contacts.getPhoneNumber());
        }else {
			mTvPhoneContent.setText("");
		}
        String mStrPhone=contacts!=null?contacts.getPhoneNumber():null;
    	// The region lookup takes the first seven characters, e.g. "13800138000" gives "1380013";
    	// a number of exactly seven characters fails the length test and shows 未知.
    	if(!TextUtils.isEmpty(mStrPhone)&&mStrPhone.length()>7){
    		tvGuiShuDi.setText(Compare.getGuiShuDi(mStrPhone.substring(0, 7),0));
    	}else {
    		tvGuiShuDi.setText("未知");
    	}
        
        mRlPhoneClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//弹出以4G呼叫还是以网络状态呼叫
				
				if(contacts==null){
					return;
				}
				String num_temp=contacts.getPhoneNumber();
				// Removing spaces and hyphens turns "138-0013 8000" into "13800138000" before the
				// checks and dialing below.
				num_temp=num_temp.replace(" ", "");
				num_temp=num_temp.replace("-", "");
				final String ftemp=num_temp;
				// Reads the constructor parameter contact, the same object stored in contacts.
				final String callName=contact.getName();
				//获取默认的呼叫方式
				String hujiaofangshi =mSPU.getString(user.getUserId()+"MORENHUJIAOFANGSHI", null);
				if(TextUtils.isEmpty(hujiaofangshi)){
					// The dialog gets bottomHandler, the cleaned number and its free-call
					// eligibility, and reports the user's choice back through bottomHandler.
					CallPhoneDialog dialog=new CallPhoneDialog(context, R.style.CustomProgressDialog, bottomHandler, null,contact, "0",ftemp,PhoneNumUtil.canCall(ftemp));
					dialog.show();
				
				}else{
				
					if(hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[0])){
						CallPhoneDialog dialog=new CallPhoneDialog(context, R.style.CustomProgressDialog, bottomHandler, null,contact, "0",ftemp,PhoneNumUtil.canCall(ftemp));
						dialog.show();
					
					}else if(hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[1])){
						
						// Emergency and special numbers only get a toast; no call is placed on
						// this path.
						if(!TextUtils.isEmpty(num_temp) && EmergencyCalls.isEmergencyCalls(ftemp)){
							Toast.makeText(context, "紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
						}else {
							//拨打自己号码时提示不支持，可选普通拨号
							if(user.getPhoneNumber().equals(ftemp)){
								notCanCallDialog=GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										call(ftemp);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫", "普通拨号");
								
								return;
							}
							// 判断当前的号码是否可以处理免费
							boolean isCanCall = PhoneNumUtil.canCall(ftemp);
							if (isCanCall) {
								if (NetHelp.isNetWorkAvailable(context)) {
									if (!b_hujiao_status) {
										Intent intent = new Intent(context, HBCallDialogActivity.class);
										intent.putExtra("callNumber",ftemp);
										if (TextUtils.isEmpty(callName)) {
											intent.putExtra("callName","未知姓名");
										} else {
											intent.putExtra("callName",callName);
										}
										context.startActivity(intent);

									} else {

										// 判断当前的网络状态，如果为wifi则开启，4g也开启，其他情况自动开启回拨
										if (NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")) {
											// 呼叫dialog
											Intent i = new Intent(context, CallDialogActivity.class);
											i.putExtra("contact", contact);
											i.putExtra("type", "0");
											context.startActivity(i);

										} else if (NetWorkUtil.getCurrentNetworkType(context).equals("2G")) {
											if (b_2g_status) {
												Intent intent = new Intent(context, HBCallDialogActivity.class);
												intent.putExtra("callNumber",ftemp);
												if (TextUtils.isEmpty(callName)) {
													intent.putExtra("callName","未知姓名");
												} else {
													intent.putExtra("callName",callName);
												}
												context.startActivity(intent);

											} else {
												// Any previous dialog is dismissed before the field
												// is replaced, and the button listeners dismiss
												// whatever dialog the field holds when they run.
												if (notCanCallDialog != null){
													notCanCallDialog.dismiss();
												}
												notCanCallDialog=GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new OnClickListener() {
													@Override
													public void onClick(View arg0) {
														Intent intent = new Intent(context,HBCallDialogActivity.class);
														intent.putExtra("callNumber",ftemp);
														intent.putExtra("callName",TextUtils.isEmpty(callName)?"未知姓名":callName);
														context.startActivity(intent);
														notCanCallDialog.dismiss();
													}
												}, "取消呼叫", "发起回拨");
											}
										} else if (NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")) {
											if (b_4g_status) {
												// 呼叫dialog
												Intent i = new Intent(context, CallDialogActivity.class);
												i.putExtra("contact", contact);
												i.putExtra("type", "0");
												context.startActivity(i);
											} else {
												if (notCanCallDialog != null){
													notCanCallDialog.dismiss();
												}
												// The first listener continues through
												// CallDialogActivity with the contact; the second
												// falls back to a normal call via call().
												notCanCallDialog=GeneralDialogView.showAlertDialogTwoListener(context, "提示","使用流量拨打，会产生流量费，是否继续拨打", new OnClickListener(){
													@Override
													public void onClick(android.view.View v) {
														Intent i = new Intent(context,CallDialogActivity.class);
														i.putExtra("contact", contact);
														i.putExtra("type", "0");
														context.startActivity(i);
														notCanCallDialog.dismiss();
													};
												}, new OnClickListener() {
													@Override
													public void onClick(View arg0) {
														call(ftemp);
														notCanCallDialog.dismiss();
													}
												},"普通呼叫","继续呼叫");
											}

										}

									}
								} else {
									if (notCanCallDialog != null){
										notCanCallDialog.dismiss();
									}
									
									notCanCallDialog=GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示","当前网络状态不好，检查并更换网络，或采用普通呼叫", new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													call(ftemp);
													notCanCallDialog.dismiss();
												}
											},"取消呼叫", "普通呼叫");
								}

							}else {

								if (notCanCallDialog != null){
									notCanCallDialog.dismiss();
								}
								notCanCallDialog=GeneralDialogView.showAlertTwoBtnOneLinDialog(context,"提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										call(ftemp);
										notCanCallDialog.dismiss();
									}
								},"取消呼叫", "普通拨号");
							}

						}
					}else if(hujiaofangshi.equals(Constants.Constant.HUJIAOFANGSHI[2])){
						// The third stored mode skips every check and dials normally.
						call(ftemp);
					}
				}
			}
        		
        		
        });
        // Opens the messaging app through an ACTION_SENDTO smsto: URI for the contact's number
        // with an empty body.
        mIvRigth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//跳转到短信界面
				Uri uri = Uri.parse("smsto:" + contacts.getPhoneNumber());
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "");
				context.startActivity(intent);
			}
		});
		
		
	}
	
	/**
	 * Holds the only confirm dialog this view keeps a reference to; both the click handler and
	 * bottomHandler overwrite it.
	 */
	Dialog notCanCallDialog=null;
	private SendFlashUtils sendFlashUtils;
	/**
	 * 拨打电话
	 */
	private void call(String phone){
		Uri uri = Uri.parse("tel:"+phone);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		context.startActivity(it);
		if(!TextUtils.isEmpty(phone))
			new SendFlash().sendFlashFunction(phone);
	}
	
	/**
	 * Stores the number and posts an empty message to its own Handler, so sendFlash runs on a
	 * later pass of the looper after call() has returned.
	 */
	public class SendFlash{
		private String number;
		
		public void sendFlashFunction(String number){
			this.number=number;
			flashHandler.sendMessage(new Message());
		}
		
		/**
		 * Created with the no-argument Handler constructor, so it binds to the looper of the
		 * thread that builds the SendFlash, here the UI thread that runs call().
		 */
		private Handler flashHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// After sending, IS_APP_SENDED is set to true, but only when a number was stored.
				if(!TextUtils.isEmpty(number)){
					sendFlashUtils.sendFlash(context, number);
					Constants.Constant.IS_APP_SENDED = true;
				}
			}
		};
	
	}
	
	/**
	 * Receives what 1 and what 2 with a Contacts in obj; any other what value only reaches
	 * super.handleMessage.
	 */
	public Handler bottomHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			final String callName;
			switch (msg.what) {
			case 1:
				//直接拨打
				Contacts c=(Contacts) msg.obj;
				String phone=c.getPhoneNumber();
				if(TextUtils.isEmpty(phone)){
					Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
				}else{
					call(phone);
				}
				
				break;
			// Repeats the row click's routing, but without the emergency and own-number checks,
			// and reads the contact from the message instead of the field.
			case 2://呼叫dialog
				Contacts c2 = (Contacts)msg.obj;
				String temm = c2.getPhoneNumber();
				temm = temm.replace(" ", "");
				temm = temm.replace("-", "");
				final Contacts ct=c2;
				final String temp = temm;
				callName = c2.getName();
				// Emptiness is tested after cleaning, so a number made only of spaces and hyphens
				// gets the toast.
				if (TextUtils.isEmpty(temp)) {
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
				} else {
					// 判断当前的号码是否可以处理免费
					boolean isCanCall = PhoneNumUtil.canCall(temp);
					if (isCanCall) {
						if (NetHelp.isNetWorkAvailable(context)) {
							if (!b_hujiao_status) {
								Intent i2 = new Intent(context, HBCallDialogActivity.class);
								i2.putExtra("callNumber",temp);
								if (TextUtils.isEmpty(callName)) {
									i2.putExtra("callName","未知姓名");
								} else {
									i2.putExtra("callName",callName);
								}
								context.startActivity(i2);
							} else {
								// 判断当前的网络状态，如果为wifi则开启，4g也开启，其他情况自动开启回拨
								if (NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") ||NetWorkUtil.getCurrentNetworkType(context).equals("未知")) {
									// 呼叫dialog
									Intent i = new Intent(context, CallDialogActivity.class);
									i.putExtra("contact", ct);
									i.putExtra("type", "0");
									context.startActivity(i);

								} else if (NetWorkUtil.getCurrentNetworkType(context).equals("2G")) {
									if (b_2g_status) {
										Intent i2 = new Intent(context,HBCallDialogActivity.class);
										i2.putExtra("callNumber",temp);
										if (TextUtils.isEmpty(callName)) {
											i2.putExtra("callName","未知姓名");
										} else {
											i2.putExtra("callName",callName);
										}
										context.startActivity(i2);
									} else {
										if (notCanCallDialog != null){
											notCanCallDialog.dismiss();
										}
										notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,"提示","当前网络状态不好，是否采用回拨呼叫",
														new OnClickListener() {
															@Override
															public void onClick(View arg0) {
																Intent intent = new Intent(context, HBCallDialogActivity.class);
																intent.putExtra("callNumber",temp);
																intent.putExtra("callName",TextUtils.isEmpty(callName)?"未知姓名":callName);
																context.startActivity(intent);
																notCanCallDialog.dismiss();
															}
														}, "取消呼叫", "发起回拨");
									}
								} else if (NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")) {
									if (b_4g_status) {
										// 呼叫dialog
										Intent i3 = new Intent(context,CallDialogActivity.class);
										i3.putExtra("contact", ct);
										i3.putExtra("type", "0");
										context.startActivity(i3);
									} else {
										if (notCanCallDialog != null){
											notCanCallDialog.dismiss();
										}
										// As in the click handler, the first listener continues
										// through CallDialogActivity and the second falls back to
										// call().
										notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示","使用流量拨打，会产生流量费，是否继续拨打",
														new OnClickListener(){
															@Override
															public void onClick(android.view.View v) {
																Intent i = new Intent(context,CallDialogActivity.class);
																i.putExtra("contact", ct);
																i.putExtra("type", "0");
																context.startActivity(i);
																notCanCallDialog.dismiss();
															};
														}, new OnClickListener() {
															@Override
															public void onClick(View arg0) {
																call(temp);
																notCanCallDialog.dismiss();
															}
														}, "普通呼叫", "继续呼叫");
									}

								}
							}
						} else {
							if (notCanCallDialog != null){ 
								notCanCallDialog.dismiss();
							}
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示",
											"当前网络状态不好，检查并更换网络，或采用普通呼叫",
											new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													call(temp);
													notCanCallDialog.dismiss();
												}
											}, "取消呼叫", "普通呼叫");
						}

					} else {
						if (notCanCallDialog != null){
							notCanCallDialog.dismiss();
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示",
										"该号码不支持免费通话，请采用普通拨号",
										new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												call(temp);
												notCanCallDialog.dismiss();
											}
										}, "取消呼叫", "普通拨号");
					}
				}
				break;
			}
			// The parent handleMessage runs after the switch for every message, including ones
			// already handled.
			super.handleMessage(msg);
		}
	};
	
}
