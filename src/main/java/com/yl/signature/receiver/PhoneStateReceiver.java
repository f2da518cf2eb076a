/*
 * Watches outgoing-call and phone-state broadcasts to track the other party's number and report
 * each call phase to CRService. The number lives in the static callOutPhoneNum, so it carries from
 * the outgoing-call broadcast to later state broadcasts and across receiver instances.
 * Constants.Constant.CALL_OUT_PHONE_NUM and IS_APP_SENDED are shared with other app code. On
 * hang-up, a flash message goes to the dialled number unless IS_APP_SENDED is already set.
 * Blacklisted numbers are skipped on hang-up and ended while ringing.
 */
package com.yl.signature.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.ldx.service.CRService;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;

import java.lang.reflect.Method;

/**
 * 电话监听广播
 * 
 */
@SuppressLint("SimpleDateFormat")
public class PhoneStateReceiver extends BroadcastReceiver {
	private String TAGG = "phone_status";
	/**
	 * 最近一次话机所通向的号码
	 */
	public static String lastTelNum = "";

	private long cTime = -1;

	/**
	 * Phase codes passed to CRService as the "numtype" extra: ringing, hung up and off-hook.
	 */
	public static final int COMENUM = 1002;
	public static final int ENDNUM = 1003;
	public static final int CALLING = 1004;

	public static int minTime = 5;

	private Context context;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	private UserInfo user;
	/**
	 * 通话对方号码（拨出或来电）
	 */
	public static String callOutPhoneNum = null;

	private boolean b_isstart_ldx = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAGG, "电话监听开始");
		try {
			this.context = context;
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { //拨号
				// Dialling only records the number. An empty extra clears callOutPhoneNum but
				// leaves CALL_OUT_PHONE_NUM unchanged.
				callOutPhoneNum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				if (!TextUtils.isEmpty(callOutPhoneNum)) {
					Constants.Constant.CALL_OUT_PHONE_NUM = callOutPhoneNum;
				}
				Log.i(TAGG, "播出电话 ： " + callOutPhoneNum + " -- TelephonyManager.ACTION_NEW_OUTGOING_CALL");
			} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				// The phase comes from TelephonyManager's current call state, not from the
				// intent's state extra.
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A blacklisted number returns here, before CRService is told and after the
				// shared outgoing state is reset.
				if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) { //电话挂断
					//黑名单号码不处理
					if (!TextUtils.isEmpty(callOutPhoneNum) && isBlackList(callOutPhoneNum)) {
						Constants.Constant.IS_APP_SENDED = false;
						Constants.Constant.CALL_OUT_PHONE_NUM = null;
						return;
					}
					if (!TextUtils.isEmpty(Constants.Constant.CALL_OUT_PHONE_NUM)) {
						if (!Constants.Constant.IS_APP_SENDED) {
							//应用未发送过时，挂断后发送闪信
							new SendFlashUtils(context).sendFlash(context, Constants.Constant.CALL_OUT_PHONE_NUM);
						}
						Constants.Constant.IS_APP_SENDED = false;
						Constants.Constant.CALL_OUT_PHONE_NUM = null;
					}
					// callOutPhoneNum is reported as is and not cleared, so it keeps the last
					// incoming or dialled number until the next call overwrites it.
					started(context, ENDNUM, callOutPhoneNum);
					Log.i(TAGG, "挂断电话 ： " + callOutPhoneNum + " -- TelephonyManager.CALL_STATE_IDLE --- telephonyManager" + telephonyManager.getDataState());
					Constants.Constant.CALL_OUT_PHONE_NUM = null;
				} else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) { //来电响铃
					// The incoming number overwrites the dialled one, so the later off-hook and
					// idle reports refer to the caller.
					callOutPhoneNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					//黑名单来电直接挂断
					if (!TextUtils.isEmpty(callOutPhoneNum) && isBlackList(callOutPhoneNum)) {
						endCall();
						return;
					}
					started(context, COMENUM, callOutPhoneNum);
					Log.i(TAGG, "来电监听 ： " + callOutPhoneNum
							+ " -- TelephonyManager.CALL_STATE_RINGING");
					// Other components hear of the incoming call only after CRService has been
					// asked to start.
					Intent receiver = new Intent("com.yl.in.call.action");
					context.sendBroadcast(receiver);
				} else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) { // 来电接听  ||  拨出接通
					Log.i(TAGG, "来电监听 ： 正在通话 " + callOutPhoneNum + " -- TelephonyManager.CALL_STATE_OFFHOOK");
					started(context, CALLING, callOutPhoneNum);
				}
			}
		} catch (Exception e) {
			// Any exception, including a null action, is printed and the broadcast is otherwise
			// ignored.
			e.printStackTrace();
		}
	}

	/**
	 * 处理电话开始、结束相关事件
	 * 
	 * @param context
	 * @param numType
	 * @param telNum
	 */
	private void started(Context context, int numType, String telNum) {
		// The user is looked up on every call. With no saved user, or with the per-user
		// "b_isstart_ldx" preference (default true) off, CRService is not started.
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		if (user != null) {
			b_isstart_ldx = sharePreference.getBoolean(user.getUserId() + "b_isstart_ldx", true);
			if (b_isstart_ldx) {
				if (!StringUtil.isEmpty(telNum)) {
					telNum = checkPhnoeNum(telNum);
				}
				Intent phoneintent = new Intent(context, CRService.class);
				phoneintent.putExtra("numtype", numType);
				phoneintent.putExtra("callOutPhoneNum", telNum);
				context.startService(phoneintent);
			}
		}

	}

	/**
	 * 格式化电话号码
	 * @param forPhoneNum
	 * @return
	 */
	public static String checkPhnoeNum(String forPhoneNum) {
		// Removes dashes, spaces and plus signs, then one leading 86, then one leading 17951 or
		// 12593, in that order. For example "+86 139 1234 5678" becomes "13912345678", and
		// "8617951139..." loses both prefixes. Null or empty input is returned unchanged.
		try {
			if (forPhoneNum != null && !"".equals(forPhoneNum)) {
				forPhoneNum = forPhoneNum.replace("-", "").replace(" ", "").replace("+", "");
				if (forPhoneNum.startsWith("86")) {
					forPhoneNum = forPhoneNum.substring(2);
				}
				if (forPhoneNum.startsWith("17951") || forPhoneNum.startsWith("12593")) {
					forPhoneNum = forPhoneNum.substring(5, forPhoneNum.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return forPhoneNum;
	}

	private boolean isBlackList(String phoneNumber) {
		// Uses the context field set at the top of onReceive. The raw, unformatted number is
		// looked up, and any non-null row counts as blacklisted.
		dbService = DBService.getInstance(context);
		BlackListBean bean = dbService.selectBlackList(phoneNumber);
		if (bean != null) {
			return true;
		}
		return false;
	}

	/**
	 * 挂断电话
	 */
	private void endCall() {
		try {

			// Reaches the telephony binder through the hidden ServiceManager by reflection and
			// calls ITelephony.endCall. Any failure is printed and the call is left as it is.
			Method method = Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class);

			// 获取远程TELEPHONY_SERVICE的IBinder对象的代理
			IBinder binder = (IBinder) method.invoke(null,
					new Object[]{Context.TELEPHONY_SERVICE});

			// 将IBinder对象的代理转换为ITelephony对象
			ITelephony telephony = ITelephony.Stub.asInterface(binder);
			telephony.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
