/*
 * A dial-pad screen. Typed digits filter contacts through ContactsHelper's T9 search, and an empty
 * input shows a merged list of the phone's call log and the app's own call records. Every way to
 * place a call (keypad, long-press speed dial, list taps and messages into handler) runs the same
 * decision chain: emergency and own-number checks, PhoneNumUtil.canCall, network availability, the
 * saved per-user call mode and the 2G/4G/callback flags. That chain ends in CallDialogActivity,
 * HBCallDialogActivity or a plain system call. onCreateView, onViewCreated and onResume must run
 * in that order, since each uses what the previous one built.
 */
package com.yl.signature.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.yl.signature.R;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.ContactModifyActivity;
import com.yl.signature.activity.HBCallDialogActivity;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.ShowBannerContinue;
import com.yl.signature.activity.SkinActivity;
import com.yl.signature.activity.account.HelpCenterActivity;
import com.yl.signature.activity.message.MessageActivity;
import com.yl.signature.adapter.CallLogAdapter;
import com.yl.signature.adapter.ContactSearchAdapter;
import com.yl.signature.async.CallLogAsyncHandler;
import com.yl.signature.base.BaseSkinFragment;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.OnekeyCall;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.constant.Constants.Constant;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.CallPhoneDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.ContactsHelper;
import com.yl.signature.utils.EmergencyCalls;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.OSPermission;
import com.yl.signature.utils.PhoneNumUtil;
import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoHaoPanFragment extends BaseSkinFragment implements View.OnClickListener {
	/**
	 * Static so the static vHandler can reach it; it holds the hosting activity from onCreateView
	 * and is used for every Toast, Intent, receiver and service lookup in this class.
	 */
	private static Context context = null;
	/**
	 * Static, like mLlNumberArea, so vHandler can switch the home activity's dial tab state
	 * without a fragment instance.
	 */
	private static HomeFragmentActivity mHomeActivity = null ;
	private YoumengShareUtil youmengShareUtil ;
	private SharePreferenceUtil mSPU = null;
	private View ontactsFragmentView = null ;
	private MessageReceiver mMessageReceiver;
	private EditText mEtInputPhone = null ;
	private TextView mTvTitleText = null ;
	private TextView mPhoneInfo = null ;
	private LinearLayout mLLMenuQuanBu = null ;
	private LinearLayout mLLMenuHuChu = null ;
	private LinearLayout mLLMenuHuRu = null ;
	private LinearLayout mLLMenuMianFei = null ;
	private LinearLayout mLLMenuWeiJie = null ;
	private LinearLayout mLLMenuMoSheng = null ;
	private LinearLayout mLLMenuQingChu = null ;
	private LinearLayout btnWuXinJian = null ;
	private LinearLayout btnWuSendSMS = null ;
	private LinearLayout btnWuShareInvite = null ;
	private CallLogAsyncHandler cah = null ;
	/**
	 * Rows shown by callLogAdapter; item clicks and the delete messages (what 4 and 5) index this
	 * list by the adapter position, so the two must stay in step.
	 */
	private List<ContactCallLog> listAllCallLog = null ;
	/**
	 * Last list of system call-log rows handed to handler as message 0; a null value just skips
	 * the append.
	 */
	private List<ContactCallLog> listSystemCallLog = null ;
	/**
	 * Rows from the app's own call-log table (dbService.selectAllCalllogExpand), added to
	 * listAllCallLog before the system rows arrive.
	 */
	private List<ContactCallLog> listExpandCallLog = null ;
	/**
	 * Latest T9 search result, set by setSearchContacts together with the adapter; the search-list
	 * click positions and the single-match SMS shortcut both read from it.
	 */
	private List<Contacts> contactsCache ;
	private List<MessageBean> listMessage ;
	private CallLogAdapter callLogAdapter = null ;
	private ListView mListViewSearchContacts = null ;
	private ListView mListViewCallLogs = null ;
	private ContactSearchAdapter contactAdapter = null ;
	private RelativeLayout mRlJiaHao = null ;
	private static LinearLayout mLlNumberArea = null ;
	private RelativeLayout mRlMessage = null ;
	private RelativeLayout mRlMain ;
	private Button btnMessageSign = null ;
	private NetManager netManager = null ;
	private LinearLayout mLlTitleLeftMenu = null ;
	private ContactCache contactCache ;
	private DBService dbService  ;
	private SendFlashUtils sendFlashUtils ;
	/**
	 * Full contact cache from ContactCache, restored to the adapter whenever the input becomes
	 * empty.
	 */
	private List<Contacts> contacts ;
	private UserInfo user = null ;
	/**
	 * Set by call() before the system dialer opens; onResume reads and resets it.
	 */
	private boolean isDoCall = false ;
	private RelativeLayout rl_bottom ;
	private RelativeLayout ax_title_bar ;
	private LinearLayout input_phone_number ;
	ContactsHelper contactsHelper = null  ;
	private boolean b_4g_status = true ; //4G网络时,是否可以呼叫
	private boolean b_2g_status = true ; //2G网络时,是否可以呼叫
	/**
	 * When false, every free call goes straight to HBCallDialogActivity whatever the network type;
	 * like the two flags above, it is read per user in onCreateView and defaults to true.
	 */
	private boolean b_hujiao_status = true ;
	View itemBottomView = null ;

	/**
	 * Toggles the keypad area between GONE and VISIBLE and mirrors the state on the home
	 * activity's tab; msg.what is ignored, so any message triggers the toggle. It uses static
	 * fields, so it only works after onViewCreated has assigned mLlNumberArea, and an INVISIBLE
	 * area matches neither branch and is left as is.
	 */
	public static Handler	vHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mLlNumberArea.getVisibility() == View.GONE){
				mLlNumberArea.setVisibility(View.VISIBLE);
				mHomeActivity.settabBaohaoDown();
			}else if(mLlNumberArea.getVisibility() == View.VISIBLE){
				mLlNumberArea.setVisibility(View.GONE);
				mHomeActivity.settabBaohaoUp();
			}
			super.handleMessage(msg);
		} ;
	};
	/**
	 * Central message sink. CallLogAsyncHandler, CallLogAdapter and CallPhoneDialog are all given
	 * this handler. msg.what picks the action, and msg.obj carries a String, Contacts,
	 * ContactCallLog, list or Integer depending on the code. Codes 9, 6 and 2 run the free-call
	 * routing for a raw number, a contact and a call-log entry. Codes 1, 7 and 10 place a plain
	 * system call. Code 0 merges system call-log rows, codes 4 and 5 handle single deletes, and
	 * code 8 only shows a toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0 :
					listSystemCallLog = (List<ContactCallLog>) msg.obj;
					// A null list skips the append, but the list is still sorted and pushed to the
					// adapter, so the app's own rows added in initCallLog still show.
					if (listSystemCallLog != null) {
						listAllCallLog.addAll(listSystemCallLog);
					}
					// Sorting by ContactCallLog's natural order and then reversing puts both
					// sources into one list in descending natural order, regardless of which
					// source each row came from.
					Collections.sort(listAllCallLog);
					Collections.reverse(listAllCallLog);
					callLogAdapter.setAdapterData(listAllCallLog) ;
					callLogAdapter.notifyDataSetChanged();
					break;
				// Free call for a raw number string. Each early return happens before any network
				// work. An empty number or an emergency or special number gets a toast. A number
				// equal to the user's own (exact string match, so differently formatted numbers do
				// not match) gets a dialog whose positive action places a plain call.
				case 9: {
					final String mobile = (String) msg.obj;
					if(TextUtils.isEmpty(mobile)){
						Toast.makeText(context,"请输入号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!TextUtils.isEmpty(mobile) && EmergencyCalls.isEmergencyCalls(mobile)) {
						Toast.makeText(context,"紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
						return;
					}

					if(user.getPhoneNumber().equals(mobile)){
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(mobile);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号");
						return ;
					}

					// canCall decides whether the number qualifies for a free call at all; when it
					// does not, the user is only offered a plain call.
					boolean isCanCallll = PhoneNumUtil.canCall(mobile);
					if(isCanCallll){

						if(NetHelp.isNetWorkAvailable(context)){
							// Finds a display name. The loop has no break, so when several cached
							// contacts share the number the last one wins. An empty cache, no
							// match or a blank name all give the placeholder name.
							Contacts contacts_temp = null ;
							List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
							String callNamea = "" ;
							if(listtemp != null && listtemp.size() > 0){
								for(Contacts c :listtemp){
									if(!TextUtils.isEmpty(c.getPhoneNumber()) && mobile.equals(c.getPhoneNumber())){
										contacts_temp = c ;
									}
								}
								if(contacts_temp != null){
									if(TextUtils.isEmpty(contacts_temp.getName())){
										callNamea = "未知姓名" ;
									}else{
										callNamea = contacts_temp.getName() ;
									}
								}else{
									callNamea = "未知姓名" ;
								}
							}else{
								callNamea = "未知姓名" ;
							}
							// Final copy so the 2G prompt's listener can capture the name.
							final String callNamet = callNamea ;
							// Routing order: callback-only mode wins over everything. Otherwise,
							// WiFi or an unknown network type opens the network call screen
							// directly. On 2G the call uses callback when b_2g_status is set, or
							// asks first. On 3G/4G the network call screen opens when b_4g_status
							// is set, or a data-charge warning comes first. A network type string
							// other than these five ends the branch with no action.
							if(!b_hujiao_status){
								Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
								intent23.putExtra("callNumber", mobile) ;
								intent23.putExtra("callName", callNamea) ;
								startActivity(intent23);
							}else{
								if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
									// Remembered so the ad popup's redial button can call this
									// number again.
									currentPhoneNumber = mobile ;
									Intent i = new Intent(context ,CallDialogActivity.class) ;
									i.putExtra("phone_number", mobile) ;
									i.putExtra("type", "2") ;
									startActivity(i);
								}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
									if(b_2g_status){
										Intent intent3 = new Intent(context, HBCallDialogActivity.class) ;
										intent3.putExtra("callNumber", mobile) ;
										intent3.putExtra("callName", callNamea) ;
										startActivity(intent3);
									}else{
										// notCanCallDialog holds one prompt at a time; the old one
										// is dismissed before a new one replaces it, and each
										// listener dismisses whatever the field holds when it is
										// clicked.
										if(notCanCallDialog != null){
											notCanCallDialog.dismiss() ;
										}
										notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent3 = new Intent(context, HBCallDialogActivity.class) ;
												intent3.putExtra("callNumber", mobile) ;
												intent3.putExtra("callName", callNamet) ;
												startActivity(intent3);
												notCanCallDialog.dismiss();
											}
										}, "取消呼叫", "发起回拨") ;
									}
								}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
									if(b_4g_status){
										currentPhoneNumber = mobile ;
										Intent i = new Intent(context ,CallDialogActivity.class) ;
										i.putExtra("phone_number", mobile) ;
										i.putExtra("type", "2") ;
										startActivity(i);
									}else{
										if(notCanCallDialog != null){
											notCanCallDialog.dismiss() ;
										}
										// This dialog takes two listeners: one opens the network
										// call screen despite the data charge, the other places a
										// plain call instead.
										notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												currentPhoneNumber = mobile ;
												Intent i = new Intent(context ,CallDialogActivity.class) ;
												i.putExtra("phone_number", mobile) ;
												i.putExtra("type", "2") ;
												startActivity(i);
												notCanCallDialog.dismiss();
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												call(mobile);
												notCanCallDialog.dismiss();
											}
										}, "普通呼叫", "继续呼叫") ;
									}

								}
							}
						}else{
							if(notCanCallDialog != null){
								notCanCallDialog.dismiss() ;
							}
							// Without any network the free path is dropped and only a plain call
							// is offered.
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，检查并更换网络，或采用普通呼叫", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									call(mobile);
									notCanCallDialog.dismiss();
								}
							}, "取消呼叫", "普通呼叫") ;
						}

					}else{
						if(notCanCallDialog != null){
							notCanCallDialog.dismiss() ;
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(mobile);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号") ;
					}
					break;
				}
				// Free call for a Contacts object. canCall is checked on the number with spaces
				// removed. The callable path also strips dashes and writes the cleaned number back
				// into the contact, so the Contacts passed to CallDialogActivity carries it.
				// Example: "12 3-4" is checked as "123-4" and dialled as "1234", while the
				// not-free fallback dials "123-4".
				case 6: {
					Contacts cc = (Contacts) msg.obj;
					String mobile6 = cc.getPhoneNumber();
					String mobile66 = mobile6.replace(" ", "") ;
					final String callName = cc.getName() ;
					if(TextUtils.isEmpty(mobile66)){
						Toast.makeText(context,"请输入号码", Toast.LENGTH_SHORT).show();
						return;
					}

					boolean isCanCall = PhoneNumUtil.canCall(mobile66);
					if(isCanCall){
						String temmmss = cc.getPhoneNumber();
						temmmss = temmmss.replace(" ", "") ;
						temmmss = temmmss.replace("-", "") ;
						cc.setPhoneNumber(temmmss);
						final String st = temmmss ;
						final Contacts contacttemp = cc ;
						if(!b_hujiao_status){
							Intent intent2 = new Intent(context, HBCallDialogActivity.class) ;
							intent2.putExtra("callNumber", st) ;
							intent2.putExtra("callName", callName) ;
							startActivity(intent2);
						}else{
							if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
								currentPhoneNumber = contacttemp.getPhoneNumber() ;
								Intent i = new Intent(context ,CallDialogActivity.class) ;
								i.putExtra("contact", contacttemp) ;
								i.putExtra("type", "0") ;
								startActivity(i);
							}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
								if(b_2g_status){
									Intent intent1 = new Intent(context, HBCallDialogActivity.class) ;
									intent1.putExtra("callNumber", st) ;
									intent1.putExtra("callName", callName) ;
									startActivity(intent1);
								}else{
									if(notCanCallDialog != null){
										notCanCallDialog.dismiss() ;
									}
									notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent1 = new Intent(context, HBCallDialogActivity.class) ;
											intent1.putExtra("callNumber", st) ;
											intent1.putExtra("callName", callName) ;
											startActivity(intent1);
											notCanCallDialog.dismiss();
										}
									}, "取消呼叫", "发起回拨") ;
								}
							}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
								if(b_4g_status){
									currentPhoneNumber = contacttemp.getPhoneNumber() ;
									Intent i = new Intent(context ,CallDialogActivity.class) ;
									i.putExtra("contact", contacttemp) ;
									i.putExtra("type", "0") ;
									startActivity(i);
								}else{
									if(notCanCallDialog != null){
										notCanCallDialog.dismiss() ;
									}
									notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											currentPhoneNumber = contacttemp.getPhoneNumber() ;
											Intent i = new Intent(context ,CallDialogActivity.class) ;
											i.putExtra("contact", contacttemp) ;
											i.putExtra("type", "0") ;
											startActivity(i);
											notCanCallDialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											call(st);
											notCanCallDialog.dismiss();
										}
									}, "普通呼叫", "继续呼叫") ;
								}
							}
						}
					}else{
						if(notCanCallDialog != null){
							notCanCallDialog.dismiss() ;
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(mobile66);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号") ;
					}
					break;
				}

				// Plain system call for a call-log entry, with no free-call checks; only a missing
				// number stops it.
				case 1:
					ContactCallLog calllog = (ContactCallLog) msg.obj;
					String mobile1 = calllog.getNumber();
					if(TextUtils.isEmpty(mobile1)){
						Toast.makeText(context,"无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
						return;
					}

					call(mobile1);
					break;
				// Same checks and routing as message 9, but for a call-log entry. After canCall
				// passes, the entry's number has dashes and then spaces removed and is written
				// back, so the ContactCallLog handed on and the redial number hold the cleaned
				// form.
				case 2: {
					ContactCallLog ccall = (ContactCallLog) msg.obj;
					String mobile11 = ccall.getNumber();
					final String callName11 = ccall.getName();
					if(TextUtils.isEmpty(mobile11)){
						Toast.makeText(context,"请输入号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!TextUtils.isEmpty(mobile11) && EmergencyCalls.isEmergencyCalls(mobile11)) {
						Toast.makeText(context,"紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
						return;
					}
					if(user.getPhoneNumber().equals(mobile11)){
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(mobile11);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号");
						return ;
					}
					boolean isCanCallLog = PhoneNumUtil.canCall(mobile11);
					if(isCanCallLog){
						String temmmss = ccall.getNumber();
						temmmss = temmmss.replace("-", "") ;
						temmmss = temmmss.replace(" ", "") ;
						ccall.setNumber(temmmss);
						final String st = temmmss ;
						final ContactCallLog ctemp = ccall ;
						if(!b_hujiao_status){
							Intent intent2 = new Intent(context, HBCallDialogActivity.class) ;
							intent2.putExtra("callNumber", st) ;
							intent2.putExtra("callName", callName11) ;
							startActivity(intent2);
						}else{
							// The whole ContactCallLog is handed to CallDialogActivity as type
							// "1". By contrast, message 9 passes a bare number as type "2" and
							// message 6 passes a contact as type "0".
							if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
								currentPhoneNumber = ccall.getNumber() ;
								Intent i = new Intent(context ,CallDialogActivity.class) ;
								i.putExtra("contactcallLog", ccall) ;
								i.putExtra("type", "1") ;
								startActivity(i);
							}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
								if(b_2g_status){
									Intent intent1 = new Intent(context, HBCallDialogActivity.class) ;
									intent1.putExtra("callNumber", st) ;
									intent1.putExtra("callName", callName11) ;
									startActivity(intent1);
								}else{
									if(notCanCallDialog != null){
										notCanCallDialog.dismiss() ;
									}
									notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent1 = new Intent(context, HBCallDialogActivity.class) ;
											intent1.putExtra("callNumber", st) ;
											intent1.putExtra("callName", callName11) ;
											startActivity(intent1);
											notCanCallDialog.dismiss();
										}
									}, "取消呼叫", "发起回拨") ;
								}
							}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
								if(b_4g_status){
									currentPhoneNumber = ccall.getNumber() ;
									Intent i = new Intent(context ,CallDialogActivity.class) ;
									i.putExtra("contactcallLog", ccall) ;
									i.putExtra("type", "1") ;
									startActivity(i);
								}else{
									if(notCanCallDialog != null){
										notCanCallDialog.dismiss() ;
									}
									notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											currentPhoneNumber = ctemp.getNumber() ;
											Intent i = new Intent(context ,CallDialogActivity.class) ;
											i.putExtra("contactcallLog", ctemp) ;
											i.putExtra("type", "1") ;
											startActivity(i);
											notCanCallDialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											call(st);
											notCanCallDialog.dismiss();
										}
									}, "普通呼叫", "继续呼叫") ;
								}
							}
						}
					}else{
						if(notCanCallDialog != null){
							notCanCallDialog.dismiss() ;
						}
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(mobile11);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号") ;
					}

					break;
				}

				// Deletes one row; msg.arg1 is its list position. Rows whose getFree is "0" are
				// deleted through cah with their call-log id, and the list is not touched here.
				// Rows with "1" are removed from the app's table at once and, on success, from the
				// list. An empty or other value does nothing.
				case 4:
					ContactCallLog ccl = (ContactCallLog) msg.obj;
					int position = msg.arg1 ;
					if(ccl != null){
						if(!TextUtils.isEmpty(ccl.getFree())){
							if(ccl.getFree().equals("0")){
								cah.startDelete(position, ccl.getCallLogId());
							}else if(ccl.getFree().equals("1")){
								boolean boo = dbService.deleteCalllogExpand(ccl.getCallLogId());
								if(boo){
									listAllCallLog.remove(position) ;
									Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
									// After a removal the adapter's current position is reset to
									// -1, since the row it referred to is gone or the rows after
									// it have shifted.
									callLogAdapter.setCurrentPosition(-1);
									callLogAdapter.notifyDataSetChanged();
								}else{
									Toast.makeText(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}else{
						return ;
					}
					break;
				case 5:
					// msg.obj is the boxed list position to remove; -1 means there is nothing to
					// remove and no toast is shown.
					int key = (Integer) msg.obj ;
					if(key != -1){
						listAllCallLog.remove(key) ;
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						callLogAdapter.setCurrentPosition(-1);
						callLogAdapter.notifyDataSetChanged();
					}else{
						return ;
					}
					break ;
				// Plain system call for a contact; only a missing number stops it.
				case 7: {
					Contacts contact = (Contacts) msg.obj;
					String mobile = contact.getPhoneNumber();
					if(TextUtils.isEmpty(mobile)){
						Toast.makeText(context,"无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
						return;
					}
					call(mobile);
					break;
				}
				case 8:
					Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
					break ;
				// Plain call for a string number with no checks; an empty number still reaches
				// call(), which then skips the flash step.
				case 10:
					final String phoneStr = (String) msg.obj ;
					call(phoneStr) ;
					break ;
			}


			super.handleMessage(msg);
		}
	};
	/**
	 * The single prompt dialog shared by every call-routing branch and its button listeners.
	 */
	Dialog notCanCallDialog = null ;

	/**
	 * Click handler the home activity uses for its bottom dial bar; views are told apart by tag.
	 * "bohao" toggles the keypad, "mianfei" starts a free call for the typed digits, and "delete"
	 * removes the digit before the cursor. getTag() must not be null, or toString() throws.
	 */
	private android.view.View.OnClickListener mBottomClickListener = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			if(!TextUtils.isEmpty(tag)){
				if(tag.equals("bohao")){
					if (mLlNumberArea.getVisibility() == View.GONE){
						mLlNumberArea.setVisibility(View.VISIBLE);
						mHomeActivity.setBaohaoDown();
					}else if(mLlNumberArea.getVisibility() == View.VISIBLE){
						mLlNumberArea.setVisibility(View.GONE);
						mHomeActivity.setBaohaoUp();
					}
				}else if(tag.equals("mianfei")){
					String phone = mEtInputPhone.getText().toString();
					dofreeCall(phone);
				}else if(tag.equals("delete")){
					delete();
				}else if(tag.equals("bohaopan")){
					Toast.makeText(context, "点击事件测试", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity() ;
		mHomeActivity = HomeFragmentActivity.getInstance();
		netManager = NetManager.getInstance() ;
		dbService = DBService.getInstance(context) ;
		mSPU = new SharePreferenceUtil(context);
		// user must be non-null: the preference keys below and every own-number check dereference
		// it.
		user = dbService.selectUserInfo() ;
		sendFlashUtils = new SendFlashUtils(context) ;
		// Each flag is stored per user by prefixing the user id to the key, and defaults to true
		// when never saved.
		b_4g_status = mSPU.getBoolean(user.getUserId() + "b_4g_status", true) ;
		b_2g_status = mSPU.getBoolean(user.getUserId() + "b_2g_status", true) ;
		b_hujiao_status = mSPU.getBoolean(user.getUserId() + "b_hujiao_status", true) ;
		youmengShareUtil = new YoumengShareUtil(context,user.getIshowId(),user.getUserId()) ;
		ontactsFragmentView = inflater.inflate(R.layout.t9text, container,
				false) ;
		return ontactsFragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initTitle and initViews look up views inflated in onCreateView, and
		// showLongClick needs the dial keys inflated and dbService ready.
		initTitle() ;
		initViews() ;
		showLongClick();
		// Hands this fragment's listeners to the home activity's bottom bar; the long-click clears
		// the input and returns false, so the long press is not consumed.
		mHomeActivity.setBohaoClickClickListener(mBottomClickListener);
		mHomeActivity.setBohaoLongClickListener(new android.view.View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				mEtInputPhone.setText("");
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		// doGetAd fires only when Constant.NEED_LOAD_AD is set, and clears that flag.
		doGetAd();
		OSPermission.getPermission(context);

		// Emptied before reloading so repeated resumes do not stack duplicate rows.
		if (listAllCallLog == null){
			listAllCallLog = new ArrayList<ContactCallLog>();
		}else{
			listAllCallLog.clear();
		}
		contactCache = ContactCache.getInstance() ;
		contacts = contactCache.getContactCache() ;
		contactsHelper = ContactsHelper.getInstance(context) ;
		// The cache goes to ContactsHelper.parseContacts only when it holds at least one contact.
		if(contacts != null && contacts.size() > 0){
			contactsHelper.parseContacts(contacts);
		}
		// Trace: if a call set isDoCall, this check resets it to false, so the second check below
		// sees false and initCallLog still runs. Either way, the adapter receives the full contact
		// cache and the call log reloads on every resume.
		if(!isDoCall){
			contactAdapter.setContacts(contacts) ;
			contactAdapter.notifyDataSetChanged();
		}else{
			isDoCall = false ;
		}
		contactAdapter.setContacts(contacts);
		contactAdapter.notifyDataSetChanged();
		if(!isDoCall){
			initCallLog();
		}else{
			isDoCall = false ;
		}
		// Registers the badge receiver again, since onStop unregisters and nulls it.
		registerMessageReceiver() ;
		initDataMessage() ;
		Log.i("net_type", "当前网络类型 ： " + NetWorkUtil.getCurrentNetworkType(context)) ;
		super.onResume();
	}

	/**
	 * The app's own rows are added synchronously. Then a new CallLogAsyncHandler, given handler,
	 * queries the system call log with filter "0". The caller must have created and cleared
	 * listAllCallLog first.
	 */
	private void initCallLog() {
		listExpandCallLog = dbService.selectAllCalllogExpand() ;
		if(listExpandCallLog != null){
			listAllCallLog.addAll(listExpandCallLog) ;
		}
		cah = new CallLogAsyncHandler(context.getContentResolver(), context,
				handler);
		cah.startQueryCallLog("0");
	}
	/**
	 * Both adapters are created before the lists are wired below; contactAdapter must exist before
	 * onResume touches it.
	 */
	private void initViews(){
		mRlMain = (RelativeLayout) ontactsFragmentView.findViewById(R.id.main);
		btnMessageSign = (Button) ontactsFragmentView.findViewById(R.id.message_sign);
		btnMessageSign.setVisibility(View.GONE);
		callLogAdapter = new CallLogAdapter(context, handler, dbService);
		contactAdapter = new ContactSearchAdapter(context, 1);
		mEtInputPhone = (EditText) ontactsFragmentView.findViewById(R.id.phone);
		// TYPE_NULL keeps the soft keyboard from opening, so text enters only through the dial
		// keys, the clipboard key and delete().
		mEtInputPhone.setInputType(InputType.TYPE_NULL);
		mEtInputPhone.addTextChangedListener(new TextWatcherChangedListener());
		// 12 dial pad keys with consecutive ids
		for (int i = 0; i < 12; i++) {
			View v = (View) ontactsFragmentView.findViewById(R.id.dialNum1 + i);
			v.setOnClickListener(this);
		}

		mLlTitleLeftMenu = (LinearLayout) ontactsFragmentView.findViewById(R.id.rl_ax_title_bar_left_relativelayout_menu) ;
		// The title menu button toggles the filter popup: a second tap closes it.
		mLlTitleLeftMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupWindowTitleLeftMenu != null) && (popupWindowTitleLeftMenu.isShowing())) {
					closePopTitleLeftMenu();
				} else {
					showPopTitleLeftMenu(mLlTitleLeftMenu);
				}

			}
		});

		mPhoneInfo = (TextView)ontactsFragmentView.findViewById(R.id.tv_phone_info);
		btnWuXinJian = (LinearLayout)ontactsFragmentView.findViewById(R.id.btn_wu_xinjian);
		btnWuSendSMS = (LinearLayout)ontactsFragmentView.findViewById(R.id.btn_wu_fasongxinxi);
		btnWuShareInvite = (LinearLayout)ontactsFragmentView.findViewById(R.id.btn_wu_shareinvite);
		btnWuXinJian.setOnClickListener(this);
		btnWuSendSMS.setOnClickListener(this);
		btnWuShareInvite.setOnClickListener(this);
		mListViewSearchContacts = (ListView) ontactsFragmentView.findViewById(R.id.lv_ax_search_contact_list);

		mListViewSearchContacts.setAdapter(contactAdapter);
		mRlJiaHao = (RelativeLayout) ontactsFragmentView.findViewById(R.id.rl_add_contact);
		mRlJiaHao.setVisibility(View.GONE);
		mListViewCallLogs = (ListView) ontactsFragmentView.findViewById(R.id.lv_ax_tonghua_contact_list);


		mLlNumberArea = (LinearLayout) ontactsFragmentView.findViewById(R.id.ll_ax_number_area);
		input_phone_number = (LinearLayout) ontactsFragmentView.findViewById(R.id.input_phone_number);
		input_phone_number.setVisibility(View.GONE);
		ax_title_bar = (RelativeLayout) ontactsFragmentView.findViewById(R.id.ax_title_bar);
		ax_title_bar.setVisibility(View.VISIBLE);
		mListViewCallLogs.setAdapter(callLogAdapter);
		mListViewSearchContacts.setTextFilterEnabled(true) ;
		mListViewCallLogs.setFocusableInTouchMode(true) ;
		// Touching either list or the add-contact area collapses the keypad on ACTION_DOWN;
		// returning false leaves the event for scrolling and item clicks.
		mListViewCallLogs.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					mLlNumberArea.setVisibility(View.GONE);
					mHomeActivity.settabBaohaoUp();
				}
				return false;
			}
		});
		mListViewSearchContacts.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					mLlNumberArea.setVisibility(View.GONE);
					mHomeActivity.setBaohaoUp();
				}
				return false;
			}
		});
		mRlJiaHao.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					mLlNumberArea.setVisibility(View.GONE);
					mHomeActivity.setBaohaoUp();
				}
				return false;
			}
		});
		// Call-log tap. Network availability is checked first, so when offline every mode leads to
		// the plain-call prompt. With a network, the saved call mode decides. No mode or
		// HUJIAOFANGSHI[0] opens CallPhoneDialog with type "0", the entry, handler and canCall's
		// verdict. HUJIAOFANGSHI[1] runs the inline free-call routing. HUJIAOFANGSHI[2] or any
		// other value dials at once.
		mListViewCallLogs.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				final ContactCallLog callLog = listAllCallLog.get(position);
				String hujiaofangshi = mSPU.getString(user.getUserId()+"MORENHUJIAOFANGSHI", null) ;
				final String temp = callLog.getNumber() ;
				if(NetHelp.isNetWorkAvailable(context)){
					if(TextUtils.isEmpty(hujiaofangshi)){
						CallPhoneDialog dialog = new CallPhoneDialog(
								context,R.style.CustomProgressDialog,
								handler,callLog,null,"0",temp,PhoneNumUtil.canCall(temp));
						dialog.show();
					}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[0])){
						CallPhoneDialog dialog = new CallPhoneDialog(
								context,R.style.CustomProgressDialog,
								handler,callLog,null,"0",temp,PhoneNumUtil.canCall(temp));
						dialog.show();
					}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[1])){
						if (!TextUtils.isEmpty(temp) && EmergencyCalls.isEmergencyCalls(temp)) {
							Toast.makeText(context,"紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
						}else if(user.getPhoneNumber().equals(temp)){
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									call(temp);
									notCanCallDialog.dismiss();
								}
							}, "取消呼叫", "普通拨号");
						}else{
							boolean isCanCall = PhoneNumUtil.canCall(temp);
							if(isCanCall){
								// Only the entry's stored number is cleaned of dashes and spaces;
								// temp keeps the original text, and that is what the callback
								// screen and the plain-call fallbacks receive.
								String temp_number = callLog.getNumber();
								if(!TextUtils.isEmpty(temp_number)){
									temp_number = temp_number.replace("-", "") ;
									temp_number = temp_number.replace(" ", "") ;
								}
								callLog.setNumber(temp_number);
								final ContactCallLog ctemp = callLog ;
								if(!b_hujiao_status){
									Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
									intent23.putExtra("callNumber", temp) ;
									intent23.putExtra("callName", callLog.getName()) ;
									startActivity(intent23);
								}else{
									if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
										currentPhoneNumber = callLog.getNumber() ;
										Intent i = new Intent(context ,CallDialogActivity.class) ;
										i.putExtra("contactcallLog", callLog) ;
										i.putExtra("type", "1") ;
										startActivity(i);
									}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
										if(b_2g_status){
											Intent intent2 = new Intent(context, HBCallDialogActivity.class) ;
											intent2.putExtra("callNumber", temp) ;
											intent2.putExtra("callName", callLog.getName()) ;
											startActivity(intent2);
										}else{
											if(notCanCallDialog != null){
												notCanCallDialog.dismiss() ;
											}
											notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
													intent23.putExtra("callNumber", temp) ;
													intent23.putExtra("callName", callLog.getName()) ;
													startActivity(intent23);
													notCanCallDialog.dismiss();
												}
											}, "取消呼叫", "发起回拨") ;
										}
									}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
										if(b_4g_status){
											currentPhoneNumber = callLog.getNumber() ;
											Intent i = new Intent(context ,CallDialogActivity.class) ;
											i.putExtra("contactcallLog", callLog) ;
											i.putExtra("type", "1") ;
											startActivity(i);
										}else{
											if(notCanCallDialog != null){
												notCanCallDialog.dismiss() ;
											}
											notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													currentPhoneNumber = ctemp.getNumber() ;
													Intent i = new Intent(context ,CallDialogActivity.class) ;
													i.putExtra("contactcallLog", ctemp) ;
													i.putExtra("type", "1") ;
													startActivity(i);
													notCanCallDialog.dismiss();
												}
											}, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													call(temp);
													notCanCallDialog.dismiss();
												}
											}, "普通呼叫", "继续呼叫") ;
										}
									}
								}
							}else{
								if(notCanCallDialog != null){
									notCanCallDialog.dismiss() ;
								}
								notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										call(temp);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫", "普通拨号") ;
							}
						}
					}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[2])){
						call(temp) ;
					}else{
						call(temp) ;
					}
				}else{
					if(notCanCallDialog != null){
						notCanCallDialog.dismiss() ;
					}
					notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，检查并更换网络，或采用普通呼叫", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(temp);
							notCanCallDialog.dismiss();
						}
					}, "取消呼叫", "普通呼叫") ;
				}

			}
		});
		// Contact search tap. position indexes contactsCache, the latest T9 result, which is also
		// the list contactAdapter was given. The number is stripped of spaces and dashes before
		// every check. Network availability is tested only after canCall passes, and a saved mode
		// outside the three known values does nothing.
		mListViewSearchContacts.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				final Contacts contact = contactsCache.get(position);
				String num_temp = contact.getPhoneNumber();
				num_temp = num_temp.replace(" ", "");
				num_temp = num_temp.replace("-", "") ;
				final String ftemp = num_temp ;
				final String callName = contact.getName();
				String hujiaofangshi = mSPU.getString(user.getUserId()+"MORENHUJIAOFANGSHI", null) ;
				if(TextUtils.isEmpty(hujiaofangshi)){
					CallPhoneDialog dialog = new CallPhoneDialog(
							context,R.style.CustomProgressDialog,
							handler,null,contact,"1",ftemp,PhoneNumUtil.canCall(ftemp));
					dialog.show();
				}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[0])){
					CallPhoneDialog dialog = new CallPhoneDialog(
							context,R.style.CustomProgressDialog,
							handler,null,contact,"1",ftemp,PhoneNumUtil.canCall(ftemp));
					dialog.show();
				}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[1])){
					if (!TextUtils.isEmpty(num_temp) && EmergencyCalls.isEmergencyCalls(ftemp)) {
						Toast.makeText(context,"紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
					}else if(user.getPhoneNumber().equals(ftemp)){
						notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(ftemp);
								notCanCallDialog.dismiss();
							}
						}, "取消呼叫", "普通拨号");
					}else {
						boolean isCanCall = PhoneNumUtil.canCall(ftemp);
						if(isCanCall){
							if(NetHelp.isNetWorkAvailable(context)){
								if(!b_hujiao_status){
									Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
									intent23.putExtra("callNumber", ftemp) ;
									// Blank contact names are replaced by the placeholder before
									// the callback screen opens.
									if(TextUtils.isEmpty(callName)){
										intent23.putExtra("callName", "未知姓名") ;
									}else{
										intent23.putExtra("callName", callName) ;
									}
									context.startActivity(intent23);
								}else{
									if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
										Intent i = new Intent(context ,CallDialogActivity.class) ;
										i.putExtra("contact", contact) ;
										i.putExtra("type", "0") ;
										context.startActivity(i);
									}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
										if(b_2g_status){
											Intent intent2 = new Intent(context, HBCallDialogActivity.class) ;
											intent2.putExtra("callNumber", ftemp) ;
											if(TextUtils.isEmpty(callName)){
												intent2.putExtra("callName", "未知姓名") ;
											}else{
												intent2.putExtra("callName", callName) ;
											}
											context.startActivity(intent2);
										}else{
											if(notCanCallDialog != null){
												notCanCallDialog.dismiss() ;
											}
											notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
													intent23.putExtra("callNumber", ftemp) ;
													if(TextUtils.isEmpty(callName)){
														intent23.putExtra("callName", "未知姓名") ;
													}else{
														intent23.putExtra("callName", callName) ;
													}
													context.startActivity(intent23);
													notCanCallDialog.dismiss();
												}
											}, "取消呼叫", "发起回拨") ;
										}
									}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
										if(b_4g_status){
											Intent i = new Intent(context ,CallDialogActivity.class) ;
											i.putExtra("contact", contact) ;
											i.putExtra("type", "0") ;
											context.startActivity(i);
										}else{
											if(notCanCallDialog != null){
												notCanCallDialog.dismiss() ;
											}
											notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent i = new Intent(context ,CallDialogActivity.class) ;
													i.putExtra("contact", contact) ;
													i.putExtra("type", "0") ;
													context.startActivity(i);
													notCanCallDialog.dismiss();
												}
											}, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													call(ftemp);
													notCanCallDialog.dismiss();
												}
											}, "普通呼叫", "继续呼叫") ;
										}
									}
								}
							}else{
								if(notCanCallDialog != null){
									notCanCallDialog.dismiss() ;
								}
								notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，检查并更换网络，或采用普通呼叫", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										call(ftemp);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫", "普通呼叫") ;
							}
						}else{
							if(notCanCallDialog != null){
								notCanCallDialog.dismiss() ;
							}
							notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									call(ftemp);
									notCanCallDialog.dismiss();
								}
							}, "取消呼叫", "普通拨号") ;
						}
					}
				}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[2])){
					call(ftemp);
				}
			}

		});
	}
	/**
	 * 给UI控件设置长按监听器
	 */
	private void showLongClick()
	{
		// Long-pressing keys 1 to 9 looks up the user's one-key entry stored under that digit and
		// starts a free call to its phone; with no entry nothing happens. Returning true consumes
		// the press, so the key's click does not also type the digit. Key 0 has no long-press
		// action.
		ontactsFragmentView.findViewById(R.id.dialNum1).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "1") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum2).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "2") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum3).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "3") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum4).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "4") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum5).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "5") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum6).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "6") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum7).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "7") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum8).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "8") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
		ontactsFragmentView.findViewById(R.id.dialNum9).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnekeyCall onekeyCall = dbService.selectOneKeyCall(user.getUserId(), "9") ;
				if(onekeyCall != null){
					dofreeCall(onekeyCall.getPhone()) ;
				}
				return true;
			}
		});
	}
	/**
	 * 作用：	拨打免费电话
	 * 参数：	"mobile" 待拨打号码
	 **/

	private void dofreeCall(String mobile) {

		// An empty number stops with a toast. With no saved call mode or HUJIAOFANGSHI[0], the
		// matching cached contact (the last match, or null) goes to CallPhoneDialog as type "2".
		// HUJIAOFANGSHI[1] runs the same routing as handler message 9. Any other mode dials
		// directly.
		if(TextUtils.isEmpty(mobile)){
			Toast.makeText(context,"请输入号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String hujiaofangshi = mSPU.getString(user.getUserId()+"MORENHUJIAOFANGSHI", null) ;

		if(TextUtils.isEmpty(hujiaofangshi)){
			Contacts contacts_temp = null ;
			List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
			if(listtemp != null && listtemp.size() > 0){
				for(Contacts c :listtemp){
					if(!TextUtils.isEmpty(c.getPhoneNumber()) && mobile.equals(c.getPhoneNumber())){
						contacts_temp = c ;
					}
				}
			}
			CallPhoneDialog dialog = new CallPhoneDialog(
					context,R.style.CustomProgressDialog,
					handler,null,contacts_temp,"2",mobile,PhoneNumUtil.canCall(mobile));
			dialog.show();
		}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[0])){
			Contacts contacts_temp = null ;
			List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
			if(listtemp != null && listtemp.size() > 0){
				for(Contacts c :listtemp){
					if(!TextUtils.isEmpty(c.getPhoneNumber()) && mobile.equals(c.getPhoneNumber())){
						contacts_temp = c ;
					}
				}
			}
			CallPhoneDialog dialog = new CallPhoneDialog(
					context,R.style.CustomProgressDialog,
					handler,null,contacts_temp,"2",mobile,PhoneNumUtil.canCall(mobile));
			dialog.show();
		}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[1])){
			if (!TextUtils.isEmpty(mobile) && EmergencyCalls.isEmergencyCalls(mobile)) {
				Toast.makeText(context,"紧急号码及特殊号码，请使用普通拨号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(user.getPhoneNumber().equals(mobile)){
				notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "不支持拨打自己号码", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call(mobile);
						notCanCallDialog.dismiss();
					}
				}, "取消呼叫", "普通拨号");
				return ;
			}

			// canCall is tested before network availability here, so a number that does not
			// qualify gets the not-free prompt even when offline.
			boolean isCanCall = PhoneNumUtil.canCall(mobile);
			if(isCanCall){

				if(NetHelp.isNetWorkAvailable(context)){
					Contacts contacts_temp = null ;
					List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
					String callName = "" ;
					if(listtemp != null && listtemp.size() > 0){
						for(Contacts c :listtemp){
							if(!TextUtils.isEmpty(c.getPhoneNumber()) && mobile.equals(c.getPhoneNumber())){
								contacts_temp = c ;
							}
						}
						if(contacts_temp != null){
							if(TextUtils.isEmpty(contacts_temp.getName())){
								callName = "未知姓名" ;
							}else{
								callName = contacts_temp.getName() ;
							}
						}else{
							callName = "未知姓名" ;
						}
					}else{
						callName = "未知姓名" ;
					}
					final String callNamet = callName ;
					if(!b_hujiao_status){
						Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
						intent23.putExtra("callNumber", mobile) ;
						intent23.putExtra("callName", callName) ;
						startActivity(intent23);
					}else{
						if(NetWorkUtil.getCurrentNetworkType(context).equals("WiFi") || NetWorkUtil.getCurrentNetworkType(context).equals("未知")){
							currentPhoneNumber = mobile ;
							Intent i = new Intent(context ,CallDialogActivity.class) ;
							i.putExtra("phone_number", mobile) ;
							i.putExtra("type", "2") ;
							startActivity(i);
						}else if(NetWorkUtil.getCurrentNetworkType(context).equals("2G")){
							if(b_2g_status){
								Intent intent2 = new Intent(context, HBCallDialogActivity.class) ;
								intent2.putExtra("callNumber", mobile) ;
								intent2.putExtra("callName", callName) ;
								startActivity(intent2);
							}else{
								if(notCanCallDialog != null){
									notCanCallDialog.dismiss() ;
								}
								notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，是否采用回拨呼叫", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent23 = new Intent(context, HBCallDialogActivity.class) ;
										intent23.putExtra("callNumber", mobile) ;
										intent23.putExtra("callName", callNamet) ;
										startActivity(intent23);
										notCanCallDialog.dismiss();
									}
								}, "取消呼叫", "发起回拨") ;
							}
						}else if(NetWorkUtil.getCurrentNetworkType(context).equals("3G") || NetWorkUtil.getCurrentNetworkType(context).equals("4G")){
							if(b_4g_status){
								currentPhoneNumber = mobile ;
								Intent i = new Intent(context ,CallDialogActivity.class) ;
								i.putExtra("phone_number", mobile) ;
								i.putExtra("type", "2") ;
								startActivity(i);
							}else{
								if(notCanCallDialog != null){
									notCanCallDialog.dismiss() ;
								}
								notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "使用流量拨打，会产生流量费，是否继续拨打", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										currentPhoneNumber = mobile ;
										Intent i = new Intent(context ,CallDialogActivity.class) ;
										i.putExtra("phone_number", mobile) ;
										i.putExtra("type", "2") ;
										startActivity(i);
										notCanCallDialog.dismiss();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										call(mobile);
										notCanCallDialog.dismiss();
									}
								}, "普通呼叫", "继续呼叫") ;
							}

						}
					}
				}else{
					if(notCanCallDialog != null){
						notCanCallDialog.dismiss() ;
					}
					notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "当前网络状态不好，检查并更换网络，或采用普通呼叫", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(mobile);
							notCanCallDialog.dismiss();
						}
					}, "取消呼叫", "普通呼叫") ;
				}

			}else{
				if(notCanCallDialog != null){
					notCanCallDialog.dismiss() ;
				}
				notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call(mobile);
						notCanCallDialog.dismiss();
					}
				}, "取消呼叫", "普通拨号") ;
			}
		}else if(hujiaofangshi.equals(Constant.HUJIAOFANGSHI[2])){
			call(mobile);
		}else{
			call(mobile);
		}
	}

	@Override
	public void onClick(View v) {
		// Digit keys insert their tag text, so each key's tag must hold its digit, and nothing is
		// inserted once the input reaches limitLength. dialx pastes a number taken from the
		// clipboard, and dialj opens SkinActivity.
		switch (v.getId()) {
			case R.id.dialNum1:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum2:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum3:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum4:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum5:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum6:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum7:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum8:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialNum9:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialx:
				input_clip(getClip());

				break;
			case R.id.dialNum0:
				if (mEtInputPhone.getText().length() < limitLength) {
					input(v.getTag().toString());
				}
				break;
			case R.id.dialj:
				Intent intent = new Intent(context, SkinActivity.class);
				startActivity(intent);
				break;
			// New-contact button: needs typed digits, then opens ContactModifyActivity with flag 0
			// and the digits as the number to add.
			case R.id.btn_wu_xinjian:
				mRlJiaHao.setVisibility(View.GONE);
				String phone2 = mEtInputPhone.getText().toString();
				if(TextUtils.isEmpty(phone2)){
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent2 = new Intent(context,
						ContactModifyActivity.class);
				intent2.putExtra("contact_modify_flag", 0);
				intent2.putExtra("add_mobile", phone2) ;
				startActivity(intent2);
				break;
			case R.id.btn_wu_fasongxinxi:
				mRlJiaHao.setVisibility(View.GONE);
				String phone3 = mEtInputPhone.getText().toString();
				if(TextUtils.isEmpty(phone3)){
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
					break;
				}
				Uri uri ;
				// When the search found exactly one contact with a number, the SMS goes to that
				// contact's stored number rather than the typed digits. Example: typing "23" with
				// a single match addresses that contact's full number.
				if(contactsCache != null && contactsCache.size() == 1 && !TextUtils.isEmpty(contactsCache.get(0).getPhoneNumber())){
					uri = Uri.parse("smsto:"+contactsCache.get(0).getPhoneNumber()) ;
				}else{
					uri = Uri.parse("smsto:"+phone3);
				}
				Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
				// An empty sms_body opens the messaging screen with no preset text.
				sms.putExtra("sms_body", "");
				startActivity(sms);
				break;
			case R.id.btn_wu_shareinvite:
				// Opens the share panel built in onCreateView with the user's ids.
				youmengShareUtil.shareHavePanel();
				break;
			default:
				break;
		}
	}
	/**
	 * Returns a number taken from the clipboard's first item, or "" when there is no clip or the
	 * item has no text. The regex finds whole digit runs, since the lookarounds stop a match from
	 * starting or ending inside a longer run. The first run that PhoneTypeUtils.isMobileNO accepts
	 * is returned. If none is accepted, every non-digit is removed and all digits are joined.
	 * Example: "room 12, ext 34" with neither run accepted gives "1234".
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String getClip(){
		String text = "";
		ClipboardManager mClipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (mClipboardManager.hasPrimaryClip()) {
			ClipData clipData = mClipboardManager.getPrimaryClip();
			mClipboardManager.getPrimaryClipDescription();
			ClipData.Item item = clipData.getItemAt(0);
			text = item.getText() == null ? "" : item.getText().toString();
		} else {
			return "";
		}
		if(!text.equals("")){
			String regex = "(?<!\\d)(?:\\d{1,})(?!\\d)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(text);
			String phone = "";
			while(matcher.find()){
				if(PhoneTypeUtils.isMobileNO(matcher.group())){
					phone = matcher.group();
					break;
				}
			}
			if(phone.equals("")){
				String regEx="[^0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(text);
				text = m.replaceAll("").trim();
			}else{
				text = phone;
			}

		}
		return text;
	}
	/**
	 * Input length cap checked before each keypad digit is inserted.
	 */
	int limitLength = 24;

	/**
	 * Wires the title bar: the message area opens MessageActivity, and the center text is set.
	 */
	private void initTitle() {
		mRlMessage = (RelativeLayout) ontactsFragmentView
				.findViewById(R.id.rl_ax_title_bar_right_relativelayout_message);
		mRlMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						MessageActivity.class);
				startActivity(intent);
			}
		});
		mTvTitleText = (TextView) ontactsFragmentView
				.findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("拨号盘");
	}

	/**
	 * 按T9输入搜索联系人
	 *
	 * */
	public void setSearchContacts(String param) {
		// If the T9 parse throws, contactsTemp stays the empty list created here, so the screen
		// shows no match instead of stale results; a null result is treated like an empty one. The
		// add-contact panel shows with the new-contact button when nothing matches. With one match
		// the panel shows but that button is hidden. With more matches the panel is hidden.
		List<Contacts> contactsTemp = new ArrayList<Contacts>() ;

		try{
			contactsTemp = contactsHelper.parseT9InputSearchContacts(param);
		}catch(Exception e){
			e.printStackTrace();
		}

		contactAdapter.setContacts(contactsTemp);
		this.contactsCache = contactsTemp ;
		contactAdapter.notifyDataSetChanged();
		if(contactsTemp == null){
			mRlJiaHao.setVisibility(View.VISIBLE);
			btnWuXinJian.setVisibility(View.VISIBLE);
		}else{
			if(contactsTemp.size() <= 0){
				mRlJiaHao.setVisibility(View.VISIBLE);
				btnWuXinJian.setVisibility(View.VISIBLE);
			}else if(contactsTemp.size() == 1){
				mRlJiaHao.setVisibility(View.VISIBLE);
				btnWuXinJian.setVisibility(View.GONE);
			}else{
				mRlJiaHao.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		// Clearing the input fires the TextWatcher, so the next visit starts on the call-log view.
		// The ad flag is cleared and the ad popup closed so neither outlives the screen.
		super.onPause();
		String temp_phone = mEtInputPhone.getText().toString();
		if(!TextUtils.isEmpty(temp_phone)){
			mEtInputPhone.setText("");
		}
		Constant.NEED_LOAD_AD = false ;
		closePopGuaDuan() ;
	}

	@Override
	public void onStop() {
		super.onStop();
		// unregisterReceiver throws when the receiver is not currently registered, so the call is
		// guarded; nulling the field lets registerMessageReceiver register a fresh one on the next
		// resume.
		try{
			context.unregisterReceiver(mMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		mMessageReceiver = null ;
		String temp_phone = mEtInputPhone.getText().toString();
		if(!TextUtils.isEmpty(temp_phone)){
			mEtInputPhone.setText("");
		}
	}

	private void input(String str) {
		// Inserts str at the cursor and moves the cursor one place right, which assumes a
		// single-character key tag. The second getSelectionStart() is evaluated before setText
		// runs, so it equals c. Example: text "125" with the cursor at 2 and key "9" gives "1295"
		// with the cursor at 3.
		int c = mEtInputPhone.getSelectionStart();
		String p = mEtInputPhone.getText().toString();
		mEtInputPhone.setText(p.substring(0, c) + str+ p.substring(mEtInputPhone.getSelectionStart(), p.length())) ;
		mEtInputPhone.setSelection(c + 1, c + 1);
	}

	private void input_clip(String str) {
		// Same insertion as input(), but the cursor moves past the whole pasted text; an empty
		// paste leaves the text as it was.
		int c = mEtInputPhone.getSelectionStart();
		String p = mEtInputPhone.getText().toString();
		mEtInputPhone.setText(p.substring(0, c) + str+ p.substring(mEtInputPhone.getSelectionStart(), p.length())) ;
		mEtInputPhone.setSelection(str.length()+c, str.length()+c);
	}
	private void delete() {
		// Removes the character just before the cursor; at position 0 nothing happens. Example:
		// "1295" with the cursor at 3 gives "125" with the cursor at 2. With a selection, only the
		// character before its start is removed.
		int c = mEtInputPhone.getSelectionStart();
		if (c > 0) {
			String p = mEtInputPhone.getText().toString();
			mEtInputPhone.setText(p.substring(0, c - 1) + p.substring(mEtInputPhone.getSelectionStart(), p.length())) ;
			mEtInputPhone.setSelection(c-1,c-1);
		}
	}

	private void call(String number) {
		// Marks that a system call was started, for onResume. ACTION_CALL dials without a
		// confirmation screen and needs the CALL_PHONE permission. A non-empty number is then
		// handed to SendFlash.
		isDoCall = true ;
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
		if(!TextUtils.isEmpty(number)){
			new SendFlash().sendFlashFunction(number);
		}
	}

	/**
	 * Keeps the screen in step with the input: non-empty text swaps the title bar for the number
	 * header, and searching only reruns when the text differs from what beforeTextChanged saw.
	 */
	public class TextWatcherChangedListener implements  TextWatcher {
		private String startText = null;
		private String endText = null;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.i("ken","输入框文字改变之后字数 : " + count) ;
			if(mEtInputPhone.getText().length() > 0){
				input_phone_number.setVisibility(View.VISIBLE);
				ax_title_bar.setVisibility(View.GONE);
			}else{
				input_phone_number.setVisibility(View.GONE);
				ax_title_bar.setVisibility(View.VISIBLE);
			}
			// count is the number of characters just inserted, so 0 means a deletion or a clear.
			// In that case the home activity's dial bar is hidden, the keypad reopened and the
			// add-contact panel hidden; any insertion shows the bar instead.
			if(count == 0){
				mHomeActivity.setBohaoParentVisibility(View.GONE);
				if (mLlNumberArea.getVisibility() == View.GONE){
					mLlNumberArea.setVisibility(View.VISIBLE);
				}
				mRlJiaHao.setVisibility(View.GONE) ;
			}else{
				mHomeActivity.setBohaoParentVisibility(View.VISIBLE);
				mHomeActivity.setBaohaoDown();

			}
			endText = s.toString();
			// Empty input restores the full contact cache and shows the call log. Otherwise the
			// info line is filled from Compare.doCompare and the search list replaces the call
			// log.
			if (TextUtils.isEmpty(endText)) {
				if(contactCache == null){
					contactCache = ContactCache.getInstance() ;
				}
				contacts = contactCache.getContactCache() ;
				contactAdapter.setContacts(contacts);
				mListViewCallLogs.setVisibility(View.VISIBLE);
				mListViewSearchContacts.setVisibility(View.GONE);
			} else {
				mPhoneInfo.setText(Compare.doCompare(endText));
				mListViewCallLogs.setVisibility(View.GONE);
				mListViewSearchContacts.setVisibility(View.VISIBLE);
				if (!endText.equals(startText)) {
					setSearchContacts(endText);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Saved before each change so onTextChanged can skip a search when the text did not
			// actually change.
			startText = s.toString();

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}


	/**
	 * The null check stops repeated resumes from registering a second receiver; priority 1000 on
	 * the filter matters only for ordered broadcasts.
	 */
	public void registerMessageReceiver() {
		if(mMessageReceiver != null){
			return ;
		}
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000) ;
		filter.addAction("com.yl.message.receiver.action");
		context.registerReceiver(mMessageReceiver, filter);
	}
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action recounts the badge from the database.
			if ("com.yl.message.receiver.action".equals(intent.getAction())) {
				initDataMessage() ;
			}
		}
	}

	private void initDataMessage(){
		// Counts this user's messages whose isRead is "1" and shows the total on btnMessageSign.
		// No messages or a count of 0 hides it, 1 to 99 shows the number, and anything above 99
		// shows "+99". Example: 150 such messages show "+99", and 7 show "7".
		if(listMessage != null){
			listMessage.clear() ;
		}
		int msg_count = 0 ;
		listMessage = dbService.selectAllMessage(user.getUserId() ) ;
		if(listMessage != null && listMessage.size() > 0){
			for(MessageBean b : listMessage){
				if(b.getIsRead().equals("1")){
					msg_count = msg_count + 1 ;
				}
			}
			if(msg_count == 0){
				btnMessageSign.setVisibility(View.GONE) ;
			}else if(msg_count > 99){
				btnMessageSign.setVisibility(View.VISIBLE) ;
				btnMessageSign.setText("+99") ;
			}else{
				btnMessageSign.setVisibility(View.VISIBLE) ;
				btnMessageSign.setText(""+msg_count);
			}
		}else{
			btnMessageSign.setVisibility(View.GONE) ;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to UMShareAPI, alongside the base handling.
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}

	//标题弹出框布局
	private PopupWindow popupWindowTitleLeftMenu = null ;
	private View popView = null ;
	/**
	 * Builds a fresh filter menu under the title on every open. Each entry closes the menu and
	 * clears listAllCallLog before reloading. The system-log entries pass their own filter code to
	 * startQueryCallLog and create cah on first use. The "mianfei" entry reads only the app's
	 * table, synchronously, and sorts it the same way as message 0. The "quanbu" entry reloads
	 * both sources through initCallLog.
	 */
	private void showPopTitleLeftMenu(View parent) {
		popView = LayoutInflater.from(context).inflate(R.layout.bohaopan_pop_menu, null);
		// Focusable with a background drawable and outside touch enabled, so a tap outside
		// dismisses it.
		popupWindowTitleLeftMenu = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindowTitleLeftMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_gray_bg));
		popupWindowTitleLeftMenu.setOutsideTouchable(true);
		popupWindowTitleLeftMenu.showAsDropDown(parent);
		mLLMenuQuanBu = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_quanbu) ;
		mLLMenuHuChu = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_huchu) ;
		mLLMenuHuRu = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_huru) ;
		mLLMenuMianFei = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_mianfei) ;
		mLLMenuWeiJie = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_weijie) ;
		mLLMenuMoSheng = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_mosheng) ;
		mLLMenuQingChu = (LinearLayout) popView.findViewById(R.id.ll_calllog_left_menu_qingchu) ;

		mLLMenuQuanBu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				initCallLog();
			}
		});

		mLLMenuHuChu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				if(cah == null){
					cah = new CallLogAsyncHandler(context.getContentResolver(), context,
							handler);
					cah.startQueryCallLog("2");
				}else{
					cah.startQueryCallLog("2");
				}

			}
		});
		mLLMenuHuRu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				if(cah == null){
					cah = new CallLogAsyncHandler(context.getContentResolver(), context,
							handler);
					cah.startQueryCallLog("1");
				}else{
					cah.startQueryCallLog("1");
				}
			}
		});
		mLLMenuMianFei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				if(listExpandCallLog != null){
					listExpandCallLog.clear() ;
				}
				listExpandCallLog = dbService.selectAllCalllogExpand() ;
				if(listExpandCallLog != null){
					listAllCallLog.addAll(listExpandCallLog) ;
					Collections.sort(listAllCallLog);
					Collections.reverse(listAllCallLog);
					callLogAdapter.setAdapterData(listAllCallLog) ;
					callLogAdapter.notifyDataSetChanged();
				}else{
					callLogAdapter.setAdapterData(listAllCallLog) ;
					callLogAdapter.notifyDataSetChanged();
				}
			}
		});
		mLLMenuWeiJie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				if(cah == null){
					cah = new CallLogAsyncHandler(context.getContentResolver(), context,
							handler);
					cah.startQueryCallLog("3");
				}else{
					cah.startQueryCallLog("3");
				}
			}
		});
		mLLMenuMoSheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopTitleLeftMenu();
				listAllCallLog.clear() ;
				if(cah == null){
					cah = new CallLogAsyncHandler(context.getContentResolver(), context,
							handler);
					cah.startQueryCallLog("4");
				}else{
					cah.startQueryCallLog("4");
				}
			}
		});
		mLLMenuQingChu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing asks first. On confirmation the app's table is emptied at once and the
				// system call log through cah.startDeleteAll, and the confirmation dialog is then
				// dismissed and dropped.
				shanchuDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "确定要删除所有通话记录？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closePopTitleLeftMenu();
						listAllCallLog.clear() ;
						dbService.deleteAllCalllogExpand();
						if(cah == null){
							cah = new CallLogAsyncHandler(context.getContentResolver(), context,
									handler);
							cah.startDeleteAll();
						}else{
							cah.startDeleteAll();
						}
						if(shanchuDialog != null){
							if(shanchuDialog.isShowing()){
								shanchuDialog.dismiss();
							}
							shanchuDialog.dismiss() ;
							shanchuDialog = null ;
						}
					}
				}, "取消", "确定") ;
			}
		});

	}

	/**
	 * References are nulled only when the menu was showing; a hidden menu keeps them until the
	 * next showPopTitleLeftMenu replaces them.
	 */
	private void closePopTitleLeftMenu() {
		if ((popupWindowTitleLeftMenu != null) && (popupWindowTitleLeftMenu.isShowing())) {
			popupWindowTitleLeftMenu.dismiss();
			popupWindowTitleLeftMenu = null ;
			popView = null ;
		}
	}

	/**
	 * The clear-all confirmation; its confirm listener dismisses it and sets this back to null.
	 */
	private Dialog shanchuDialog = null ;
	/**
	 * Parses the ad reply requested by doGetAd, and ignores every message while offline. For what
	 * 0 with code "200" and non-empty data, the data is read as JSON. When isNum is "1", only the
	 * first element of list supplies the fields, and the popup opens only when pic_url is
	 * non-empty. Other codes show the server's message, and malformed JSON is printed and dropped.
	 */
	public  Handler  handler_ad = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			if(NetHelp.isNetWorkAvailable(context)){
				super.handleMessage(msg) ;
				switch(msg.what){
					case 0:
						Result res = (Result) msg.obj ;
						if(res != null){
							if(res.getCode().equals("200")){
								if(!TextUtils.isEmpty(res.getData())){
									String id = "" ;
									String bgUrl = "" ;
									String linkUrl = "" ;
									String type = "" ;
									String adName = "" ;
									String otherdesc = "" ;
									String secondlabel = "" ;
									String secondlabelName = "" ;
									String secondlabelThemeType = "" ;
									try {
										JSONObject jobj = new JSONObject(res.getData()) ;
										if(jobj.getString("isNum").equals("1")){
											JSONArray jarr = jobj.getJSONArray("list") ;
											for(int i = 0 ; i < jarr.length() ; i++){
												JSONObject jsonObject = jarr.getJSONObject(i);
												if(i == 0){
													id = jsonObject.optString("id");
													bgUrl = jsonObject.optString("pic_url");
													linkUrl = jsonObject.optString("link_url");
													type = jsonObject.optString("type") ;
													adName = jsonObject.optString("name") ;
													otherdesc = jsonObject.optString("otherdesc") ;
													secondlabel = jsonObject.optString("secondlabel") ;
													secondlabelName = jsonObject.optString("secondlabelName") ;
													secondlabelThemeType = jsonObject.optString("secondlabelType") ;
												}
											}
											if(!TextUtils.isEmpty(bgUrl)){
												showPopGuaDuan(id,bgUrl,linkUrl,type,adName,otherdesc,secondlabel,secondlabelName,secondlabelThemeType) ;
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}else{
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						break ;
					default:
						break ;
				}
			}
		}
	} ;
	private PopupWindow popupWindowGuaDuanAd = null ;
	private View popGuaDuanAdView = null ;
	private LinearLayout mLlGuaDuanText ;
	private RelativeLayout mRlGuaDuanMain ;
	private Button mBtnChongBo,mBtnQuXiao,mBtnTuCao ;
	private String currentPhoneNumber = "" ;//当前呼叫号码
	TranslateAnimation animation_up = null ;
	TranslateAnimation animation_down = null ;
	/**
	 * Shows a full-screen, outside-touch-disabled popup anchored at the top-left of mRlMain. The
	 * text block gets a top margin equal to the status bar height so it sits below the bar. The
	 * image loads asynchronously into the main area's background, falling back to a default
	 * drawable on failure.
	 */
	private void showPopGuaDuan(final String id, String imageUrl, final String linkUrl, final String type, final String adName, String otherdesc, final String secondlabel, final String secondlabelName, final String secondlabelThemeType) {
		popGuaDuanAdView = LayoutInflater.from(context).inflate(R.layout.guaduan_ad_layout, null);
		popupWindowGuaDuanAd = new PopupWindow(popGuaDuanAdView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindowGuaDuanAd.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_gray_bg));
		popupWindowGuaDuanAd.setOutsideTouchable(false);
		popupWindowGuaDuanAd.showAtLocation(mRlMain, Gravity.NO_GRAVITY, 0, 0);
		rl_bottom = (RelativeLayout)popGuaDuanAdView.findViewById(R.id.rl_bottom) ;
		mRlGuaDuanMain = (RelativeLayout) popGuaDuanAdView.findViewById(R.id.rl_guanduan_main);
		mLlGuaDuanText = (LinearLayout) popGuaDuanAdView.findViewById(R.id.ll_guanduan_text);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins( 0, getStatusBarHeight(), 0, 0 );
		mLlGuaDuanText.setLayoutParams(layoutParam);

		// The fourth TranslateAnimation argument is the starting y offset: the text block starts
		// 160 px above its place and the bottom bar 160 px below, and both move into place over
		// 800 ms.
		animation_down = new TranslateAnimation(0 ,0 ,-160 ,0) ;
		animation_down.setDuration(800);
		mLlGuaDuanText.setAnimation(animation_down);

		animation_up = new TranslateAnimation(0 ,0 ,160 ,0) ;
		animation_up.setDuration(800);
		rl_bottom.setAnimation(animation_up);

		mBtnChongBo = (Button) popGuaDuanAdView.findViewById(R.id.btn_guaduan_chongbo);
		mBtnQuXiao = (Button) popGuaDuanAdView.findViewById(R.id.btn_guaduan_quxiao);
		mBtnTuCao = (Button) popGuaDuanAdView.findViewById(R.id.btn_guaduan_tucao);
		ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mRlGuaDuanMain.setBackgroundResource(R.drawable.photo_list_moren_icon);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try{
					Drawable d = new BitmapDrawable(loadedImage);
					mRlGuaDuanMain.setBackgroundDrawable(d);
				}catch(Exception e){

				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		mRlGuaDuanMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linkUrl != null && !linkUrl.equals("")){
					if(linkUrl.contains("http://")){
						Intent intent = new Intent(context,
								ShowBannerActivity.class) ;
						intent.putExtra("adId", id) ;
						intent.putExtra("adName", adName) ;
						intent.putExtra("type", type) ;
						intent.putExtra("userid", user.getUserId()) ;
						intent.putExtra("bannerUrl", linkUrl) ;
						startActivity(intent);
					}else{
						ShowBannerContinue aContinue = new ShowBannerContinue() ;
						aContinue.goBannerContinue(context,linkUrl,secondlabel,secondlabelName,secondlabelThemeType);
					}
				}
				closePopGuaDuan();
			}
		});
		// Redial reopens CallDialogActivity for currentPhoneNumber, the last number sent to the
		// network call screen; when that is empty, only the popup closes.
		mBtnChongBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(currentPhoneNumber)){
					Intent i = new Intent(context ,CallDialogActivity.class) ;
					i.putExtra("phone_number", currentPhoneNumber) ;
					i.putExtra("type", "2") ;
					startActivity(i);
				}
				Constant.NEED_LOAD_AD = false ;
				closePopGuaDuan();
			}
		});
		mBtnQuXiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopGuaDuan();
				Constant.NEED_LOAD_AD = false ;
			}
		});

		mBtnTuCao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HelpCenterActivity.class);
				startActivity(intent);
				Constant.NEED_LOAD_AD = false ;
				closePopGuaDuan();
			}
		});

		// An empty listener makes rl_bottom clickable, so taps on it are handled there rather than
		// reaching views beneath.
		rl_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});



	}

	/**
	 * Can be called when nothing is shown, as onPause does: the references are nulled either way
	 * and both animations cancelled.
	 */
	private void closePopGuaDuan() {

		if ((popupWindowGuaDuanAd != null) && (popupWindowGuaDuanAd.isShowing())) {
			popupWindowGuaDuanAd.dismiss();
			popupWindowGuaDuanAd = null ;
			popGuaDuanAdView = null ;
		}
		popupWindowGuaDuanAd = null ;
		popGuaDuanAdView = null ;

		if(animation_down != null){
			animation_down.cancel();
			animation_down = null ;
		}
		if(animation_up != null){
			animation_up.cancel();
			animation_up = null ;
		}
	}
	private void doGetAd() {
		// The flag is cleared before the request, so one set flag yields at most one request until
		// it is set again; the reply comes to handler_ad.
		if(NetHelp.isNetWorkAvailable(context) && Constant.NEED_LOAD_AD){
			Constant.NEED_LOAD_AD = false ;
			if(netManager == null){
				netManager = NetManager.getInstance() ;
			}
			netManager.doBannerBackgroundUrl("3", handler_ad);
		}
	}

	/**
	 * Reads the platform's status_bar_height dimension, giving 0 when the resource id is not
	 * found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		Log.i("dongli222", "StatusBarHeight() : " + result);
		return result;
	}

	/**
	 * Defers sendFlashUtils.sendFlash to a Handler message, so it runs on a later pass of the
	 * creating thread's looper, after call() has returned. IS_APP_SENDED is set after sending, and
	 * an empty number skips both.
	 */
	public class SendFlash{
		private String number;

		private Handler flashHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(!TextUtils.isEmpty(number)){
					sendFlashUtils.sendFlash(context,number) ;
					Constant.IS_APP_SENDED = true ;
				}
			}
		};
		public void sendFlashFunction(String number){
			this.number = number;
			flashHandler.sendMessage(new android.os.Message());
		}
	}

}
