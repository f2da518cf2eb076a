/*
 * Places an outgoing call through the UCS SDK in a full-screen dialog and shows its progress. When
 * built with a number, onCreate asks NetManager whether that number belongs to a registered user.
 * The handler reads the reply and either dials CALL_AUTO, keeping the returned client id in
 * clientAccount, or falls back to a DIRECT dial. While the dialog is showing, onUserState dials
 * clientAccount by VOIP if the first reported status is online, and dials directly otherwise. The
 * button listeners share the isJy and isMt flags with the cancel listener, which turns the speaker
 * back off.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.reason.UcsReason;
import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.Base64;
import com.lanlevio.api.CallType;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSMessage;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.tcp.packet.UcsMessage;
import com.lanlevio.tcp.packet.UcsStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDialog extends Dialog implements View.OnClickListener, MessageListener, CallStateListener {

	private TextView mTvCalledName;
	private TextView mTvCalledPhone;
	private TextView mTvNoti1;
	private ImageView mIvJYIcon;
	private ImageView mIvMTIcon;
	private RelativeLayout mRlCallCallArea;
	private RelativeLayout mRlJY;
	private RelativeLayout mRlMT;
	private RelativeLayout mRlHB;
	private RelativeLayout mRlGD;
	private Context context;
	/**
	 * Number to dial; if it is empty, onCreate skips the lookup, so nothing is dialed
	 * automatically.
	 */
	private String callNumber = "";
	/**
	 * Toggle flags shared by the click listeners and onCancelListener; both start false and are
	 * cleared on cancel.
	 */
	boolean isJy = false;
	boolean isMt = false;
	private View.OnClickListener mHBClickListener;
	/**
	 * Flips isJy and its icon only; no call or audio setting changes here.
	 */
	private View.OnClickListener mJYClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isJy) {
				mIvJYIcon.setImageResource(R.drawable.call_icon_jy_status_off);
				isJy = false;
			} else {
				mIvJYIcon.setImageResource(R.drawable.call_icon_jy_status_on);
				isJy = true;
			}
		}
	};
	/**
	 * Flips isMt and turns the speaker on or off with it, so the flag follows whichever of
	 * OpenSpeaker and CloseSpeaker ran last.
	 */
	private View.OnClickListener mMTClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isMt) {
				mIvMTIcon.setImageResource(R.drawable.call_icon_mt_status_off);
				isMt = false;
				CloseSpeaker();
			} else {
				mIvMTIcon.setImageResource(R.drawable.call_icon_mt_status_on);
				isMt = true;
				OpenSpeaker();
			}

		}
	};
	private View.OnClickListener mGDClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// cancel() after hangUp runs onCancelListener, which turns the speaker off if it was
			// turned on here.
			UCSCall.hangUp("");
			CallDialog.this.cancel();
		}
	};

	/**
	 * Stores the context, number and listener for onCreate; nothing is looked up or dialed until
	 * the dialog is first shown.
	 */
	public CallDialog(Context context, String callNumber, View.OnClickListener listener) {
		super(context, R.style.my_dialog);
		this.context = context;
		this.mHBClickListener = listener;
		this.callNumber = callNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_dialog_layout);
		this.initView();
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window takes the display's full pixel width and height.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = context.getResources().getDisplayMetrics().heightPixels;
		dialogWindow.setAttributes(lp);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		this.setOnCancelListener(onCancelListener);
		UCSMessage.addMessageListener(this);
		UCSCall.addCallStateListener(this);
		// nm has to be set before doDecideIsAXUser runs just below, because that method calls
		// through it.
		nm = NetManager.getInstance();
		// With an empty number there is no lookup and no dial; callers can still dial with
		// startCall.
		if (!TextUtils.isEmpty(callNumber)) {
			mTvNoti1.setText("正在查询是否为爱秀电话用户");
			doDecideIsAXUser(callNumber);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers again on every start because onStop removes the listener when the dialog
		// closes; on the first show, onCreate has also registered it.
		UCSCall.addCallStateListener(this);
	}

	/**
	 * Runs when the dialog is cancelled or dismissed: UCSCall stops reporting call events to it
	 * until it shows again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		UCSCall.removeCallStateListener(this);
	}

	private void initView() {
		this.mTvCalledName = (TextView) this.findViewById(R.id.call_name);
		this.mTvCalledPhone = (TextView) this.findViewById(R.id.call_phone);
		this.mTvNoti1 = (TextView) this.findViewById(R.id.call_text_noti_1);
		this.mIvJYIcon = (ImageView) this.findViewById(R.id.jy_icon);
		this.mIvMTIcon = (ImageView) this.findViewById(R.id.mt_icon);
		this.mRlCallCallArea = (RelativeLayout) this.findViewById(R.id.rl_call_call_area);

		this.mRlJY = (RelativeLayout) this.findViewById(R.id.rl_called_jy);
		this.mRlMT = (RelativeLayout) this.findViewById(R.id.rl_called_mt);
		this.mRlHB = (RelativeLayout) this.findViewById(R.id.rl_called_hb);
		this.mRlGD = (RelativeLayout) this.findViewById(R.id.rl_called_gd);
		
		mRlJY.setOnClickListener(mJYClickListener);
		mRlMT.setOnClickListener(mMTClickListener);
		mRlGD.setOnClickListener(mGDClickListener);
		// The caller's listener is attached only when one was given; with null, the rl_called_hb
		// row has no click handler.
		if (mHBClickListener != null)
			mRlHB.setOnClickListener(mHBClickListener);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Dials the given number with DIRECT; the handler and onUserState use this as the fallback
	 * whenever the lookup or presence check does not lead to a client dial.
	 */
	public void startCall(String phone) {
		UCSCall.dial(context, CallType.DIRECT, phone);
	}

	/**
	 * show() runs first because the views are looked up in onCreate, which happens on the first
	 * show. Null or empty name and phone get placeholder text.
	 */
	public void show(String name, String phone) {
		this.show();
		this.mTvCalledName.setText(name == null || name.length() == 0 ? "未知姓名" : name);
		this.mTvCalledPhone.setText(phone == null || phone.length() == 0 ? "未知号码" : phone);
	}

	/**
	 * Runs on any cancel, including the back key and the hang-up row: it restores the speaker if
	 * isMt was set and clears both flags.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (isMt) {
				CloseSpeaker();
			}
			isJy = false;
			isMt = false;
		}
	};

	/**
	 * Needs the dialog already shown, since mTvNoti1 is set in onCreate; null or empty msg shows a
	 * fallback text.
	 */
	public void setNoti1(String msg) {
		this.mTvNoti1.setText(msg == null || msg.length() == 0 ? "未知操作" : msg);
	}

	public boolean isShowing() {
		return super.isShowing();
	}

	private NetManager nm;

	/**
	 * The reply comes back as messages on handler: what 0 carries a Result in obj, and what 1, 2
	 * or 3 lead to a direct dial.
	 */
	private void doDecideIsAXUser(String phone) {
		nm.doDecideIsAXUser(phone, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 chooses between a client dial and a direct dial, while 1, 2 and 3 always dial
			// directly. Any other what value dials nothing.
			switch (msg.what) {
			case 0:
				Result re = (Result) msg.obj;
				if (re == null) {
					mTvNoti1.setText("正在进行网络直拨");
					startCall(callNumber);
				} else {
					// Example: data {"isornot":"true","clientid":"c1"} stores c1 and dials
					// CALL_AUTO. "isornot" of "false" or any other value, an empty clientid,
					// unparsable data, empty data or a null Result all end in startCall.
					if (!TextUtils.isEmpty(re.getData())) {
						CallResult result = resolveResult(re.getData());
						if (result != null && !TextUtils.isEmpty(result.getIsAX()) && result.getIsAX().equals("true")) {
							if (!TextUtils.isEmpty(result.getClient())) {
								mTvNoti1.setText("正在接通对方...d...");
								// onUserState dials this account by VOIP; on every other path it
								// keeps its previous value, initially the empty string.
								clientAccount = result.getClient();
								UCSCall.dial(context, CallType.CALL_AUTO, callNumber);
							} else {
								mTvNoti1.setText("正在进行网络直拨");
								startCall(callNumber);
							}
						} else if (result != null && !TextUtils.isEmpty(result.getIsAX()) && result.getIsAX().equals("false")) {
							mTvNoti1.setText("正在进行网络直拨");
							startCall(callNumber);
						} else {
							mTvNoti1.setText("正在进行网络直拨");
							startCall(callNumber);
						}
					} else {
						mTvNoti1.setText("正在进行网络直拨");
						startCall(callNumber);
					}
				}
				break;
			case 1:
				mTvNoti1.setText("正在进行网络直拨");
				startCall(callNumber);
				break;
			case 2:
				mTvNoti1.setText("正在进行网络直拨");
				startCall(callNumber);
				break;
			case 3:
				mTvNoti1.setText("正在进行网络直拨");
				startCall(callNumber);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Parses the lookup data as JSON and reads the "isornot" and "clientid" keys. If the text is
	 * not JSON or either key is absent, the exception is logged and null is returned, which the
	 * handler turns into a direct dial.
	 */
	public CallResult resolveResult(String re) {
		CallResult result = null;
		JSONObject obj = null;
		try {
			result = new CallResult();
			obj = new JSONObject(re);
			String isax = obj.getString("isornot");
			String clientid = obj.getString("clientid");
			result.setIsAX(isax);
			result.setClient(clientid);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Carries the two lookup fields as strings; the handler compares isAX with "true" and "false".
	 */
	public class CallResult {
		private String isAX;
		private String client;

		public String getIsAX() {
			return isAX;
		}

		public void setIsAX(String isAX) {
			this.isAX = isAX;
		}

		public String getClient() {
			return client;
		}

		public void setClient(String client) {
			this.client = client;
		}

	}

	/**
	 * Voice-call volume recorded by OpenSpeaker and restored by CloseSpeaker; it is 0 until
	 * OpenSpeaker first runs.
	 */
	int currVolume = 0;

	/**
	 * 开启扬声器并调整声音到最大
	 */
	public void OpenSpeaker() {
		try {

			// Sets MODE_IN_CALL and records the voice-call volume on every call, then raises the
			// stream to its maximum only if the speaker was off. Example: level 3 of max 7 becomes
			// 7, and 3 is kept. If the speaker is already on, the recorded level is the current
			// one. Exceptions are logged and ignored.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);// 保存当前的音量
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭扬声器
	 */
	public void CloseSpeaker() {
		try {
			// Acts only while the speaker is on: it turns the speaker off and sets
			// STREAM_VOICE_CALL back to currVolume.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String clientAccount = "";

	@Override
	public void onReceiveUcsMessage(UcsReason arg0, UcsMessage arg1) {

	}

	@Override
	public void onSendUcsMessage(UcsReason arg0, UcsMessage arg1) {

	}

	@Override
	public void onDownloadAttachedProgress(String arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void onSendFileProgress(int arg0) {

	}

	@Override
	public void onDTMF(int arg0) {

	}

	@Override
	public void onDialFailed(String account, UcsReason reason) {
		// Logs a known dial-failure reason; codes outside the listed ones are ignored, and nothing
		// is shown to the user.
		switch (reason.getReason()) {
		case 10001:
			Log.i("call", "拨打失败---主叫用户不存在");
			break;
		case 10002:
			Log.i("call", "拨打失败---您已被加入黑名单");
			break;
		case 10003:
			Log.i("call", "拨打失败---可用剩余时长低于一分钟");
			break;
		case 10004:
			Log.i("call", "拨打失败---服务器异常");
			break;
		case 10005:
			Log.i("call", "拨打失败---被叫用户不存在");
			break;
		case 10006:
			Log.i("call", "拨打失败---秀币可用拨打时长低于一分钟");
			break;
		}
	}

	@Override
	public void onHangUp(String account, UcsReason reason) {
		// Logs the hang-up reason. Only 300234 also shows a toast, and this method closes the
		// dialog for no code.
		switch (reason.getReason()) {
		case 300207:
			Log.i("call", "挂断---账号在其它地方登录,服务器强制下线");
			break;
		case 300211:
			Log.i("call", "挂断---余额不足");
			break;
		case 300212:
			Log.i("call", "挂断---对方正忙");
			break;
		case 300213:
			Log.i("call", "挂断---对方拒绝接听");
			break;
		case 300214:
			Log.i("call", "挂断---该用户不在线");
			break;
		case 300220:
			Log.i("call", "挂断---呼叫请求超时");
			break;
		case 300221:
			Log.i("call", "挂断---对方无人应答");
			break;
		case 300223:
			Log.i("call", "挂断---鉴权失败，需要重新登录");
			break;
		case 300225:
			Log.i("call", "挂断---主叫挂断电话");
			break;
		case 300226:
			Log.i("call", "挂断---被叫挂断电话");
			break;
		case 300234:
			Toast.makeText(context, "回拨绑定手机号码异常", Toast.LENGTH_SHORT).show();
			Log.i("call", "挂断---回拨绑定手机号码异常");
			break;
		}
	}

	@Override
	public void onAlerting(String callId) {
		Log.i("call", "对方开始振铃");
	}

	@Override
	public void onAnswer(String callId) {
		Log.i("call", "对方正在接听");
		// Once the far end answers, the notice line switches to the in-call text.
		mTvNoti1.setText("正在通话");
	}

	@Override
	public void onCallBackSuccess() {
		Log.i("call", "收到回拨");

	}

	@Override
	public void onChatRoomIncomingCall(String callId, String teamNumber, String caller, String callerName,
			String callerNameValue) {
		Log.i("call", "onChatRoomIncomingCall");

	}

	@Override
	public void onChatRoomModeConvert(String conferenceId) {
		Log.i("call", "onChatRoomModeConvert");

	}

	@Override
	public void onChatRoomState(String arg0, ArrayList arg1) {
		Log.i("call", "onChatRoomState");
	}

	@Override
	public void onConferenceModeConvert(String conferenceId) {
		Log.i("call", "onConferenceModeConvert");
	}

	@Override
	public void onConferenceState(String conferenceId, ArrayList arg1) {
		Log.i("call", "onConferenceState");
	}

	@Override
	public void onIncomingCall(String callId, String caller, String called, String callType, String callerName) {

	}

	@Override
	public void onUserState(ArrayList arg0) {
		// UCSMessage keeps a cancelled or dismissed dialog as a listener, so only the dialog that
		// is showing answers a presence report with a dial.
		if (!isShowing()) {
			return;
		}
		Log.i("call", "状态size = " + arg0.size());
		// Only the first status in the list is read.
		UcsStatus ucs = (UcsStatus) arg0.get(0);
		if (ucs.isOnline()) {
			JSONObject jobj = null;
			// The extra payload is the JSON {"callFrom":"0"}, Base64-encoded and sent with the
			// VOIP dial to clientAccount.
			try {
				jobj = new JSONObject();
				jobj.put("callFrom", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strBase64 = null;
			try {
				strBase64 = base64Encoder(jobj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTvNoti1.setText("正在接通对方");
			UCSCall.dial(context, CallType.VOIP, clientAccount, strBase64);
		} else {
			// An offline status falls back to a direct dial of callNumber.
			mTvNoti1.setText("正在进行网络直拨");
			startCall(callNumber);
		}
	}

	/**
	 * Encodes the UTF-8 bytes of src with the project's Base64 and wraps the result in a String.
	 */
	public String base64Encoder(String src) throws Exception {
		String s = new String(Base64.encode(src.getBytes("UTF8")));
		return s;
	}
}
