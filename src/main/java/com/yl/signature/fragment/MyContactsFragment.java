/*
 * Shows the user's contacts as an indexed list with a header, and switches to a filtered search
 * list while the search box holds text. Contacts come from ContactCache or, when the cache is
 * empty, from ContactsHelper on a background thread, and arrive on the main thread through
 * contactHandler; allContacts is the shared list that both adapters and the search read. Tapping a
 * search result picks a call route from the saved default call mode, the network type and three
 * per-user flags read in onCreateView. Adapter rows report actions through bottomHandler codes,
 * and ordinary dialing goes through call(), which also posts a flash message send. onCreateView
 * must run before onViewCreated and onResume, because user, mSPU and the flags are set there.
 */
package com.yl.signature.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.yl.signature.R;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.ContactModifyActivity;
import com.yl.signature.activity.HBCallDialogActivity;
import com.yl.signature.activity.NewContactDetailActivity;
import com.yl.signature.activity.account.FlashSignalActivity2;
import com.yl.signature.activity.account.OneKeyCallActivity;
import com.yl.signature.adapter.ContactAdapter;
import com.yl.signature.adapter.ContactSearchAdapter;
import com.yl.signature.async.ContactsAsyncHandler;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.constant.Constants;
import com.yl.signature.constant.Constants.Constant;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.CallPhoneDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.ContactsHelper;
import com.yl.signature.utils.EmergencyCalls;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.PhoneNumUtil;
import com.yl.signature.utils.PingYinUtil;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.SideBar1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人Fragment
 */
public class MyContactsFragment extends Fragment implements OnClickListener {

    /**
     * Host activity, taken in onCreateView; every dialog, intent and helper in this class uses it.
     */
    private Context context;
    /**
     * Current user read from DBService; its id prefixes every preference key read here, and
     * callHandler writes a new leftTime into it.
     */
    private UserInfo user = null;
    private NetManager nm;
    private RelativeLayout mHeadItem;
    private DBService dbService;
    
    private RelativeLayout mHeadItem_onekeycall;
    
    
    private EditText et_search;
    private ListView contacts_list;
    private View parentView;
    // 通讯录弹框
    private TextView dialog;
    /**
     * Full contact list shared by both adapters and by setSearchContacts; onResume, contactHandler
     * and contactsHandler replace it, and contactsHandler code 2 removes from it by index.
     */
    private List<Contacts> allContacts;
    /**
     * Letter index bar; setSearchContacts shows it only for a blank search word and hides it
     * otherwise.
     */
    private SideBar1 indexbar;
    private SharePreferenceUtil mSPU;
    private ListView mSearchContacts;
    private ContactAdapter contactAdapter;
    private ContactSearchAdapter contactSearchAdapter;
    /**
     * Shown only when a search leaves exactly one match; hidden for an empty search, no match, or
     * more than one match.
     */
    private RelativeLayout mRlJiaHao;
    /**
     * callHandler hides this view and shows Bohaoshibaijiemian on every failure outcome of a
     * callback request.
     */
    private LinearLayout Bohaojiemian;
    private LinearLayout Bohaoshibaijiemian;
    /**
     * Shown when a search finds no contact; hidden again when the search box is cleared or a match
     * is found.
     */
    private LinearLayout mNoContactView;

    
    private LinearLayout btnWuSendSMS;
    private LinearLayout btnWuShareInvite;
    
    
    /** 闪信发送工具 **/
    private SendFlashUtils sendFlashUtils;
    /** 分享工具类 **/
    private YoumengShareUtil youmengShareUtil;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets up services and reads the three call-route flags, each under the key of user id plus a
     * suffix and defaulting to true when unset. user is used directly, so selectUserInfo must
     * return a user here. Views and adapters are not built yet; onViewCreated does that on the
     * layout returned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        nm = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        mSPU = new SharePreferenceUtil(context);
        // This async handler reports to contactsHandler, not to contactHandler.
        cah = new ContactsAsyncHandler(context.getContentResolver(), context, contactsHandler);
        user = dbService.selectUserInfo();
        sendFlashUtils=new SendFlashUtils(context);
        // For a user id of "42" the key read is "42b_4g_status".
        b_4g_status = mSPU.getBoolean(user.getUserId()+"b_4g_status", true);
        b_2g_status = mSPU.getBoolean(user.getUserId()+"b_2g_status", true);
        b_hujiao_status = mSPU.getBoolean(user.getUserId()+"b_hujiao_status", true);
        youmengShareUtil=new YoumengShareUtil(context, user.getIshowId(), user.getUserId());
        parentView = inflater.inflate(R.layout.contact_fragment_main_layout, container, false);
        return parentView;
    }

    @Override
    public void onResume(){
        // The cache list is used as returned; if it is empty, the code below first fills the views
        // with the empty list, and contactHandler refills them once loading ends.
        allContacts = ContactCache.getInstance().getContactCache();
        if (allContacts.size() <= 0) {
			// With an empty cache, contacts load on a new thread, which ends once they are loaded.
			// The result comes back through contactHandler, which was created on the main thread,
			// so adapters are only touched there.
			new Thread(new Runnable() {
				@Override
				public void run() {
					initContacts();
				}
			}).start();
        }
        // While the search list is showing, the main list is gone and only the search adapter is
        // redrawn, so the current filter result stays on screen; otherwise both adapters get the
        // new list, the main one through onePerContact.
        if (contacts_list.getVisibility() == View.GONE) {
			contactSearchAdapter.notifyDataSetChanged();
		} else {
			contactSearchAdapter.setContacts(allContacts);
			contactAdapter.setContacts(ContactsHelper.onePerContact(allContacts));
			contactAdapter.notifyDataSetChanged();
		}
        
        // Set again on each resume, replacing the previous listener.
        indexbar.setOnTouchingLetterChangedListener(new SideBar1.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// "#" always jumps to the top; a position of -1 means the letter has no section
				// and the list does not move. A letter's row comes after the list's header view.
				int position = contactAdapter.getPositionForSection(s.charAt(0));
				Log.i("sidebar", "char ： " + s + "  ---  position : " + position);
				if (s.equals("#")) {
					position = 0;
				}
				if (position != -1) {
					contacts_list.setSelection(s.equals("#") ? 0 : position + contacts_list.getHeaderViewsCount());
				}
				
			}
		});
        super.onResume();
    }
    
    /**
     * 得到所有联系人
     */
    private void initContacts() {
        // Runs on the background thread started in onResume; any exception is printed and
        // swallowed, leaving the views as they were.
        try {
            ContactsHelper.getInstance(context).startLoadContacts(contactHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Created with the looper of the thread that builds the fragment; what 0 carries the loaded
     * List<Contacts>, and what 1 is accepted and ignored.
     */
    private Handler contactHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				allContacts = (List<Contacts>) msg.obj;
				if (msg.what == 0) {
					// Same refresh rule as onResume: keep the search result while searching,
					// otherwise refill both adapters.
					if (contacts_list.getVisibility() == View.GONE) {
						contactSearchAdapter.notifyDataSetChanged();
					} else {
						contactSearchAdapter.setContacts(allContacts);
						contactAdapter.setContacts(ContactsHelper.onePerContact(allContacts));
						contactAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				break;
			}
			super.handleMessage(msg);
		}
	};

    
    /**
     * Builds the views and wires the listeners; it relies on user and bottomHandler already
     * existing, and the header view is added before setAdapter, which older ListView versions
     * require.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
            mHeadView = LayoutInflater.from(context).inflate(R.layout.contact_zhineng_group_head_view, null);
        
        et_search = (EditText)view.findViewById(R.id.et_search);
        contacts_list = (ListView)view.findViewById(R.id.contacts_list);
        contacts_list.setVerticalScrollBarEnabled(false);
        contacts_list.setHorizontalScrollBarEnabled(false);
        indexbar = (SideBar1)view.findViewById(R.id.indexbar);
        // The adapter is handed bottomHandler, whose codes 1 to 5 handle dial, free call, edit,
        // delete and detail requests.
        contactAdapter = new ContactAdapter(context, user,bottomHandler);
        contacts_list.addHeaderView(mHeadView);
        contacts_list.setAdapter(contactAdapter);
        // 中间弹框
        dialog = (TextView)view.findViewById(R.id.dialog);
        
        
        btnWuSendSMS=(LinearLayout) view.findViewById(R.id.btn_wu_fasongxinxi);
        btnWuShareInvite=(LinearLayout) view.findViewById(R.id.btn_wu_shareinvite);
        btnWuSendSMS.setOnClickListener(this);
        btnWuShareInvite.setOnClickListener(this);
        mRlJiaHao = (RelativeLayout)view.findViewById(R.id.rl_add_contact);
        mRlJiaHao.setVisibility(View.GONE);
        indexbar.setTextView(dialog);
        contactSearchAdapter = new ContactSearchAdapter(context, 0);
        mSearchContacts = (ListView)view.findViewById(R.id.lv_ax_search_contact_list);
        mSearchContacts.setAdapter(contactSearchAdapter);
        // Lets the list filter by typed text in addition to the manual search below.
        mSearchContacts.setTextFilterEnabled(true);
        // 没有搜索讥结果 显示的窗口
        mNoContactView = (LinearLayout)view.findViewById(R.id.tv_no_contact_view);
        mNoContactView.setVisibility(View.GONE);

        // startText is recorded in beforeTextChanged, which runs before onTextChanged, so it is
        // not null when startsWith is called. Growing text refines the previous matches; other
        // edits search allContacts again. Example: going from "zh" to "zha" searches only the "zh"
        // matches, while deleting back to "z" searches every contact.
        et_search.addTextChangedListener(new TextWatcher() {
            private String startText = null;
            private String endText = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endText = s.toString();
                if (TextUtils.isEmpty(endText)) {// 搜索内容为空

                    // Empty text returns to the full indexed list and resets the search adapter to
                    // every contact.
                    contacts_list.setVisibility(View.VISIBLE);
                    mSearchContacts.setVisibility(View.GONE);
                    contactAdapter.setContacts(ContactsHelper.onePerContact(allContacts));
                    contactAdapter.notifyDataSetChanged();
                    mNoContactView.setVisibility(View.GONE);
                    contactSearchAdapter.setContacts(allContacts);
                    mRlJiaHao.setVisibility(View.GONE);
                    indexbar.setVisibility(View.VISIBLE);
                } else {// 搜索内容不为空
                    contacts_list.setVisibility(View.GONE);
                    mSearchContacts.setVisibility(View.VISIBLE);
                    // If the text did not change, the previous search result is kept as is.
                    if (!endText.equals(startText)) {// 搜索内容与上一次不同
                        if (endText.startsWith(startText)) {// 如果是继续往上添加内容则在加载结果上进行查找
                            setSearchContacts(endText, true);
                        }else{
                            setSearchContacts(endText, false);
                        }
                    }
                }
                // The filter strings are set on every change, including a change to empty text.
                if (contactSearchAdapter != null) {
                    contactSearchAdapter.setFilterName(s.toString());
                    contactSearchAdapter.setFilterNum(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startText = s.toString(); // 记录搜索内容开始时内容
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // item点击事件
		mSearchContacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes contactsTemp, which setSearchContacts gives to the search
				// adapter as its list, and the search list has no header, so the row and the list
				// index agree.
				final Contacts contact = contactsTemp.get(position);
                
                // The keyboard is hidden before any dialog or call starts.
                InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                
                String num_temp = contact.getPhoneNumber();
				// Spaces and hyphens are removed, so "123-45 67" becomes "1234567" before any
				// check or dial.
				num_temp = num_temp.replace(" ", "");
				num_temp = num_temp.replace("-", "");
				final String ftemp = num_temp;
				final String callName = contact.getName();
				// Default call mode, stored per user: unset or HUJIAOFANGSHI[0] shows
				// CallPhoneDialog, [1] runs the route choice below, and [2] dials at once; any
				// other stored value does nothing.
				final String hujiaofangshi = mSPU.getString(user
						.getUserId() + "MORENHUJIAOFANGSHI", null);
				if (TextUtils.isEmpty(hujiaofangshi)) {
					CallPhoneDialog dialog = new CallPhoneDialog(
							context, R.style.CustomProgressDialog,
							bottomHandler, null, contact, "0", ftemp,
							PhoneNumUtil.canCall(ftemp));
					dialog.show();
				} else if (hujiaofangshi.equals(Constant.HUJIAOFANGSHI[0])) {// 密号通话默认方式
					CallPhoneDialog dialog = new CallPhoneDialog(
							context, R.style.CustomProgressDialog,
							bottomHandler, null, contact, "0", ftemp,
							PhoneNumUtil.canCall(ftemp));
					dialog.show();
				} else if (hujiaofangshi.equals(Constant.HUJIAOFANGSHI[1])) {// 混拨默认方式
					// Numbers EmergencyCalls flags are refused with a toast telling the user to
					// dial normally.
					if (!TextUtils.isEmpty(num_temp)
							&& EmergencyCalls.isEmergencyCalls(ftemp)) {
						Toast.makeText(context, "紧急号码及特殊号码，请使用普通拨号",
								Toast.LENGTH_SHORT).show();

					} else {
						// The user's own number skips the route choice and goes to the dialog
						// offering an ordinary dial.
						if (!user.getPhoneNumber().equals(ftemp)) {
							boolean isCanCall = PhoneNumUtil.canCall(ftemp);
							if (isCanCall) {// 符合呼叫规则
								if (NetHelp.isNetWorkAvailable(context)) {// 有网络
									// With b_hujiao_status false, every call goes to
									// HBCallDialogActivity whatever the network. With it true, the
									// route follows the network type: WiFi or the unknown type
									// opens CallDialogActivity, 2G uses callback when b_2g_status
									// is set, 3G and 4G use CallDialogActivity when b_4g_status is
									// set. Any other type string does nothing.
									if (!b_hujiao_status) {
										Intent intent = new Intent(
												context,
												HBCallDialogActivity.class);
										intent.putExtra("callNumber", ftemp);
										// An empty contact name is replaced by a fixed placeholder
										// name.
										if(TextUtils.isEmpty(callName)){
								        	intent.putExtra("callName", "未知姓名");
										}else{
								        	intent.putExtra("callName", callName);
										}
										context.startActivity(intent);
									}else{
										
										if (NetWorkUtil.getCurrentNetworkType(
												context).equals("WiFi")
												|| NetWorkUtil.getCurrentNetworkType(context).equals("未知")) {
											Intent i = new Intent(
													context,
													CallDialogActivity.class);
											i.putExtra("contact", contact);
											i.putExtra("type", "0");
											context.startActivity(i);
										} else if (NetWorkUtil
												.getCurrentNetworkType(context)
												.equals("2G")) {// 2G
											if (b_2g_status) {// 使用回拨
												Intent intent = new Intent(
														context,
														HBCallDialogActivity.class);
												intent.putExtra("callNumber",
														ftemp);
												if(TextUtils.isEmpty(callName)){
										        	intent.putExtra("callName", "未知姓名");
												}else{
										        	intent.putExtra("callName", callName);
												}
												context.startActivity(intent);
											} else {
												// Any earlier dialog is dismissed first so the one
												// field holds only the current dialog, which the
												// button listener dismisses when clicked.
												if (notCanCallDialog != null) {
													notCanCallDialog.dismiss();
												}
												notCanCallDialog = GeneralDialogView
														.showAlertTwoBtnOneLinDialog(
																context,
																"提示",
																"当前网络状态不好，是否采用回拨呼叫",
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View arg0) {
																		Intent intent = new Intent(
																				context,
																				HBCallDialogActivity.class);
																		intent.putExtra(
																				"callNumber",
																				ftemp);
																		intent.putExtra(
																				"callName",
																				TextUtils.isEmpty(callName)?"未知姓名":callName);
																		context.startActivity(intent);
																		notCanCallDialog
																				.dismiss();
																	}
																}, "取消呼叫",
																"发起回拨");
											}
										} else if (NetWorkUtil
												.getCurrentNetworkType(context)
												.equals("3G")
												|| NetWorkUtil
														.getCurrentNetworkType(
																context)
														.equals("4G")) {// 3G、4G
											if (b_4g_status) {// 使用流量呼叫
												Intent i = new Intent(
														context,
														CallDialogActivity.class);
												i.putExtra("contact", contact);
												i.putExtra("type", "0");
												context.startActivity(i);
											} else {
												if (notCanCallDialog != null) {
													notCanCallDialog.dismiss();
												}
												// With b_4g_status off the user confirms first: one
												// listener opens CallDialogActivity and the other
												// dials normally through call().
												notCanCallDialog = GeneralDialogView.showAlertDialogTwoListener(
														context,
														"提示",
														"使用流量拨打，会产生流量费，是否继续拨打",
														new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																Intent i = new Intent(
																		context,
																		CallDialogActivity.class);
																i.putExtra(
																		"contact",
																		contact);
																i.putExtra(
																		"type",
																		"0");
																context.startActivity(i);
																notCanCallDialog
																		.dismiss();
															}
														},
														new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																call(ftemp);
																notCanCallDialog
																		.dismiss();
															}
														}, "普通呼叫", "继续呼叫");
											}

										}

									}
								} else {// 无网络
									// 弹出对话框，普通用户使用普通拨号
									if (notCanCallDialog != null) {
										notCanCallDialog.dismiss();
									}
									// Without a network the only offered action is an ordinary
									// dial through call().
									notCanCallDialog = GeneralDialogView
											.showAlertTwoBtnOneLinDialog(
													context,
													"提示",
													"当前网络状态不好，检查并更换网络，或采用普通呼叫",
													new OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															call(ftemp);
															notCanCallDialog
																	.dismiss();
														}
													}, "取消呼叫", "普通呼叫");
								}
							} else {// 不符合呼叫规则
								// 弹出对话框，普通用户使用普通拨号
								if (notCanCallDialog != null) {
									notCanCallDialog.dismiss();
								}
								// A number PhoneNumUtil.canCall rejects is only offered an
								// ordinary dial.
								notCanCallDialog = GeneralDialogView
										.showAlertTwoBtnOneLinDialog(context,
												"提示",
												"该号码不支持免费通话，请采用普通拨号",
												new OnClickListener() {

													@Override
													public void onClick(
															View arg0) {
														call(ftemp);
														notCanCallDialog
																.dismiss();
													}
												}, "取消呼叫", "普通拨号");
							}
						} else {
							// 弹出对话框，普通用户使用普通拨号
							notCanCallDialog = GeneralDialogView
									.showAlertTwoBtnOneLinDialog(context,
											"提示", "不支持拨打自己号码",
											new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													call(ftemp);
													notCanCallDialog.dismiss();
												}
											}, "取消呼叫", "普通拨号");
						}

					}
				} else if (hujiaofangshi.equals(Constant.HUJIAOFANGSHI[2])) {// 普通呼叫默认方式
					// Ordinary call mode dials directly, which also posts a flash send.
					call(ftemp);
				}
			}
		});

        // 联系人
        mHeadItem = (RelativeLayout)mHeadView.findViewById(R.id.contact_head_view_item);
        // The header item refreshes group contact data for the user before opening
        // FlashSignalActivity2.
        mHeadItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupUtils groupUtils = new GroupUtils(context);
                groupUtils.freshContactData(user);
                Intent intent = new Intent(context, FlashSignalActivity2.class);
                startActivity(intent);
            }
        });
        
        // 一键呼叫
        mHeadItem_onekeycall = (RelativeLayout)mHeadView.findViewById(R.id.contact_headview_onekeycall);
        // The second header item opens OneKeyCallActivity.
        mHeadItem_onekeycall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OneKeyCallActivity.class);
                startActivity(intent);
            }
        });
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
	        //一键短信
	        case R.id.btn_wu_fasongxinxi:
	        	// The typed search text is the fallback recipient when the search did not narrow
	        	// to one contact.
	        	String phone = et_search.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT)
							.show();
				}else{
					Uri uri;
					// If the last search left exactly one match with a number, the SMS goes to
					// that number; for example, typing "zha" that matches one contact sends to
					// that contact rather than to "zha".
					if (contactsTemp!=null&&contactsTemp.size()==1&&!TextUtils.isEmpty(contactsTemp.get(0).getPhoneNumber())) {
						uri=Uri.parse("smsto:"+contactsTemp.get(0).getPhoneNumber());
					}else{
						uri = Uri.parse("smsto:"+phone);
					}
					Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
					// Opens the SMS app with an empty body.
					sms.putExtra("sms_body", "");
					startActivity(sms);
				}
	        	
	            break;
	            //一键分享
        	case R.id.btn_wu_shareinvite:
        		// Share results come back through onActivityResult, which forwards them to
        		// UMShareAPI.
        		youmengShareUtil.shareHavePanel();
        		break;
            
        }
    }
    
    
    /** 滚动条消失 */
    public void dismissSideBarDialog(){
        // indexbar stays null until onViewCreated, so calls made earlier do nothing.
        if (indexbar!=null) {
            indexbar.dimissDialog();
        }
    }

    /**
     * Passes the contact and its list position; bottomHandler code 5 uses it.
     */
    private void openContactDetail(Contacts c, int p) {
        Intent i = new Intent(context, NewContactDetailActivity.class);
        i.putExtra("contact_diel", c);
        i.putExtra("position", p);
        startActivity(i);
    }

    /**
     * ACTION_CALL dials without the dialer confirming, which needs the CALL_PHONE permission. A
     * non-empty number then has a flash send posted to run after the current event returns.
     */
    private void call(final String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        startActivity(it);
        //发送
        if (!TextUtils.isEmpty(phone)) {
            new SendFlash().sendFlashFunction(phone);
        }
    }
    
    /**
     * Each use builds a new instance with its own Handler tied to the calling thread's looper;
     * sendFlashFunction stores the number and posts an empty message, and the handler then sends
     * the flash and sets IS_APP_SENDED.
     */
    public class SendFlash{
    	
    	private String number;
    	/** 经消息队列发送闪信 **/
    	 private Handler flashHandler=new Handler(){
		    public void handleMessage(android.os.Message msg) {
		    	super.handleMessage(msg);
		    	// An empty number sends nothing and leaves IS_APP_SENDED unchanged.
		    	if (!TextUtils.isEmpty(number)) {
		    	    sendFlashUtils.sendFlash(context, number);
		    	    Constants.Constant.IS_APP_SENDED=true;
				}
			};
		};
		
		public void sendFlashFunction(String number){
			this.number=number;
			flashHandler.sendMessage(new android.os.Message());
		}
    }

    /**
     * One slot for the current prompt dialog, shared by the search click path, bottomHandler and
     * bHandler; each listener dismisses what the slot holds when clicked.
     */
    private Dialog notCanCallDialog = null;
    /**
     * 处理底部按钮逻辑 回拨 流量 呼叫***
     */
    public Handler bottomHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 拨号
                    Contacts c = (Contacts)msg.obj;
                    String phone = c.getPhoneNumber();
                    // An empty number stops with a toast before anything is dialed.
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    call(phone);
                    break;
                case 2:// 新版
                    Contacts ccc = (Contacts)msg.obj;
                    String temm = ccc.getPhoneNumber();
                    // Only spaces are removed here, not hyphens as on the search click path.
                    final String phone1 = temm.replace(" ", "");
                    if (TextUtils.isEmpty(phone1)) {
                        Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断是否可以免费通话***
                    final boolean isCanCall = PhoneNumUtil.canCall(phone1);
                    String callName = ccc.getName();
                    if (isCanCall) {// 符合呼叫规则
                        Intent i = new Intent(context, CallDialogActivity.class);
                        i.putExtra("contact", ccc);
                        i.putExtra("type", "0");
                        startActivity(i);
                    } else {
                        // 弹出对话框，普通用户使用普通拨号
                        if (notCanCallDialog != null) {
                            notCanCallDialog.dismiss();
                        }
                        notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener(){

                            @Override
                            public void onClick(View arg0) {
                                call(phone1);
                                notCanCallDialog.dismiss();
                            }
                        }, "取消呼叫", "普通拨号");
                    }
                    break;
                case 3:// 编辑
                    int bianji_position = msg.arg1;
                    Contacts c2 = (Contacts)msg.obj;
                    Intent i3 = new Intent(context, ContactModifyActivity.class);
                    // The flag value 1 and the position travel with the contact to
                    // ContactModifyActivity.
                    i3.putExtra("contact_modify_flag", 1);
                    i3.putExtra("position", bianji_position);
                    i3.putExtra("contact", c2);
                    startActivity(i3);
                    break;
                case 4:// 删除
                    int arg1 = msg.arg1;
                    // The reference is kept in shanchuDialog.
                    shanchuDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "确定要删除联系人吗？", new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                        }
                    }, "取消", "确定");
                    break;
                case 5:
                    int bianji_touxiang_position = msg.arg1;
                    Contacts c5 = (Contacts)msg.obj;
                    openContactDetail(c5, bianji_touxiang_position);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * 处理拨号请求
     */
    public Handler bHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:// 新版
                    Contacts ccc = (Contacts)msg.obj;

                    String temm = ccc.getPhoneNumber();
                    final String phone1 = temm.replace(" ", "");
                    if (TextUtils.isEmpty(phone1)) {
                        Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断是否可以免费通话***
                    boolean isCanCall = PhoneNumUtil.canCall(phone1);
                    String callName = ccc.getName();
                    if (isCanCall) {// 符合呼叫规则
                        Intent i = new Intent(context, CallDialogActivity.class);
                        i.putExtra("contact", ccc);
                        i.putExtra("type", "0");
                        startActivity(i);
                    } else {
                        // 弹出对话框，普通用户使用普通拨号
                        if (notCanCallDialog != null) {
                            notCanCallDialog.dismiss();
                        }
                        notCanCallDialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "该号码不支持免费通话，请采用普通拨号", new OnClickListener(){

                            @Override
                            public void onClick(View arg0) {
                                call(phone1);
                                notCanCallDialog.dismiss();
                            }
                        }, "取消呼叫", "普通拨号");
                    }
                    break;
                case 7:// 拨号
                    Contacts ccccc = (Contacts)msg.obj;
                    String phone = ccccc.getPhoneNumber();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, "无号码，请检查后拨号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    call(phone);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    private Dialog shanchuDialog = null;

    /**
     * 回拨后台异步接收***
     */
    public Handler callHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 拨号返回结果
                    Result res = (Result)msg.obj;
                    // A null result counts as failure and shows the failure view.
                    if (res == null) {
                        Bohaojiemian.setVisibility(View.GONE);
                        Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (res != null) {
                        String code = res.getCode();
                        Log.i("ken5", "登录返回数据状态码-----:" + code);
                        if (!code.equals("200")) {// 失败
                            closeCallDialog();
                            GeneralDialogView.showOneBtnAlertDialog(context, "提示", res.getMessage(), "确定");
                            try {
                                // The data field may be empty or lack leftTime, so both are
                                // checked before anything is stored; a JSON parse error is only
                                // printed.
                                if (!TextUtils.isEmpty(res.getData())) {
                                    JSONObject object = new JSONObject(res.getData());
                                    if (object.has("leftTime")) {
                                        String leftTime = object.getString("leftTime");
                                        Log.i("ken", "" + leftTime);
                                        user.setLeftTime(leftTime);
                                        dbService.updataUserTimeById(user.getUserId(), leftTime);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        if (code.equals("200")) {// 成功，更新剩余时长
                            try {
                                // The user is reloaded from the database before the update, so the
                                // in-memory object matches the stored row; getString throws if
                                // leftTime is missing, and that is only printed.
                                user = dbService.selectUserInfo();
                                JSONObject object = new JSONObject(res.getData());
                                String leftTime = object.getString("leftTime");
                                Log.i("ken", "" + leftTime);
                                user.setLeftTime(leftTime);
                                dbService.updataUserTimeById(user.getUserId(), leftTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        } else if (code.equals("2") || code.equals("24") || code.equals("99")) {
                            Bohaojiemian.setVisibility(View.GONE);
                            Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (res.getCode().equals("401")) {
                            Bohaojiemian.setVisibility(View.GONE);
                            Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            Bohaojiemian.setVisibility(View.GONE);
                            Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    break;
                case 1:
                    Bohaojiemian.setVisibility(View.GONE);
                    Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Bohaojiemian.setVisibility(View.GONE);
                    Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    Bohaojiemian.setVisibility(View.GONE);
                    Bohaoshibaijiemian.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Wait dialog slot; closeCallDialog nulls it, so a second call does nothing.
     */
    private Dialog callDialog = null;

    /** 关闭等待弹窗 */
    private void closeCallDialog() {
        if (callDialog != null) {
            callDialog.dismiss();
            callDialog = null;
        }
    }

    private Dialog mProgressDialol = null;

    /**
     * Any existing progress dialog is cancelled and dropped before a new one is shown; a null or
     * empty title uses the default connecting text.
     */
    public void show_progress(String title) {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, TextUtils.isEmpty(title) ? "密号呼叫中，正在连接被叫\n请稍后..." : title);
    }

    /**
     * Cancels the dialog only if it is showing, then clears the field either way.
     */
    public void close_progress() {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
    }

    /** 填充联系人 **/
    public Handler contactsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    allContacts = (List<Contacts>)msg.obj;
                    contactAdapter.setContacts(allContacts);
                    contactAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    int key = (Integer)msg.obj;
                    if (key != -1) {
                        // key is unboxed to int, so List.remove(int) runs and removes by position,
                        // not by object.
                        allContacts.remove(key);
                        contactAdapter.setContacts(allContacts);
                        contactAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /** 联系人列表头部 **/
    private View mHeadView = null;
    /** 过滤后联系人 **/
    List<Contacts> contactsTemp;

    /**
     * 设置搜索到的联系人***
     */
    public void setSearchContacts(String param, boolean isAppend) {

        List<Contacts> contactsShow;
        if (isAppend) {
            contactsShow = contactSearchAdapter.getContacts();
        } else {
            contactsShow = allContacts;
        }
        // A new list is made on each call, except that a blank word makes it the source list
        // itself.
        contactsTemp = new ArrayList<Contacts>();
        if (contactsShow != null) {
            if (!TextUtils.isEmpty(param)) {
                int workType = getWordType(param);
                // INVISIBLE hides the bar but keeps its space in the layout.
                indexbar.setVisibility(workType == 0 ? View.VISIBLE : View.INVISIBLE);
                if (workType == 0) {
                    contactsTemp = contactsShow;
                } else {
                    // param's pinyin is computed once, outside the loop.
                    String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
                    for (int i = 0; i < contactsShow.size(); i++) {
                        String name = contactsShow.get(i).getName();
                        String phone = contactsShow.get(i).getPhoneNumber();
                        String pinyinName = PingYinUtil.getPingYin(name).toUpperCase();
                        boolean flag1 = (workType == 1 && name.contains(param) ? true : false);
                        boolean flag2 = (workType == 2 && (pinyinName.startsWith(pinyinParam) || PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase())) ? true : false);// 拼音开头
                        boolean flag3 = (workType == 3 && name.contains(param) ? true : false);
                        if (flag1 || flag2 || flag3) {
                            if (contactsShow.get(i) != null) {
                                contactsTemp.add(contactsShow.get(i));
                            }
                        } else if (((!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone)) && (name.contains(param) || phone.contains(param))) ) {
                            if (contactsShow.get(i) != null) {
                                contactsTemp.add(contactsShow.get(i));
                            }
                        }
                    }
                }
            }
            // With no match only the no-result view changes; the main list stays hidden, since the
            // watcher already hid it.
            if (contactsTemp.size() <= 0) {
                mNoContactView.setVisibility(View.VISIBLE);
                mRlJiaHao.setVisibility(View.GONE);
            } else {
                contacts_list.setVisibility(View.GONE);
                mSearchContacts.setVisibility(View.VISIBLE);
                mNoContactView.setVisibility(View.GONE);
                if(contactsTemp.size()==1){
                	  mRlJiaHao.setVisibility(View.VISIBLE);
                }else{
                	mRlJiaHao.setVisibility(View.GONE);
                }
              
            }
            // The adapter gets the same list object as contactsTemp, which the search click
            // handler depends on.
            contactSearchAdapter.setContacts(contactsTemp);
            contactSearchAdapter.notifyDataSetChanged();
        }
    }

    /** 0:空 1:非字母开头 2:全是字母 3:字母开头但含其他字符 */
    private int getWordType(String word) {
        if (word == null || TextUtils.isEmpty(word.trim())) {
            return 0;
        }
        else {
            String s = word.trim().toUpperCase();
            if (s.charAt(0) < 65 || s.charAt(0) > 90) {
                return 1;
            } else {
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) < 65 || s.charAt(i) > 90) {
                        return 3;
                    }
                }
                return 2;
            }
        }
    }

    /** 普通呼叫 回拨 流量呼叫支持状态 */
    private boolean b_4g_status = true;
    private boolean b_2g_status = true;
    private boolean b_hujiao_status = true;
    /**
     * Created in onCreateView; reports to contactsHandler.
     */
    ContactsAsyncHandler cah = null;

    /**
     * Closes the progress and wait dialogs so they do not outlive the visible fragment; onStop
     * repeats this, which does nothing once the fields are null.
     */
    @Override
    public void onPause() {
        super.onPause();
        close_progress();
        closeCallDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        close_progress();
        closeCallDialog();
    }
    
    /**
     * Forwards every result to UMShareAPI so share callbacks started from the share button
     * complete.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}
}
