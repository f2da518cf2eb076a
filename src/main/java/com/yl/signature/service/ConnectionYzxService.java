package com.yl.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.reason.UcsReason;
import com.yl.signature.activity.ExitActivity;
import com.yl.signature.activity.InComingDialogActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：登录云之讯（网络电话）。主页启动它，退出登录时与 ConnectionService 一起停止。
 * 启动时用当前用户的云之讯账号连接，并启动 ConnectionService 做断线重连；
 * 账号在其他地方登录（300207）时打开 ExitActivity。
 * 有网络电话呼入时打开来电界面 InComingDialogActivity：主叫是通话好友（类型 4 消息里有其 yzx 账号）时，
 * 带上其昵称、头像、id，以及取其资料得到的年龄和性别。
 */
public class ConnectionYzxService extends Service implements ConnectionListener, CallStateListener {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UCSService.addConnectionListener(this);
		UCSCall.addCallStateListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserInfo user = DBService.getInstance(this).selectUserInfo();
		if (user != null && !TextUtils.isEmpty(user.getClientAccount())
				&& !"1".equals(user.getLoginOutStatus())) {
			if (!UCSService.isConnected()) {
				UCSService.connect("YOUR_APP_ID", "YOUR_APP_KEY", user.getClientAccount(), user.getClientPwd());
			}
			startService(new Intent(this, ConnectionService.class));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		UCSService.removeConnectionListener(this);
		UCSCall.removeCallStateListener(this);
		super.onDestroy();
	}

	@Override
	public void onConnectionSuccessful() {
		Log.i("connect_listener", "云之讯连接成功");
	}

	@Override
	public void onConnectionFailed(UcsReason reason) {
		Log.i("connect_listener", "云之讯连接失败 : " + reason.getReason());
		if (reason.getReason() == 300207) {// 账号在其它地方登录
			Intent intent = new Intent(this, ExitActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onIncomingCall(String callId, String caller, String callee, String callerName, String calleeName) {
		final Intent intent = new Intent(this, InComingDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("nickname", callerName);
		intent.putExtra("age", "");
		intent.putExtra("sex", "0");
		UserInfo user = DBService.getInstance(this).selectUserInfo();
		List<MessageBean> friends = DBService.getInstance(this).selectMessageByType(user.getUserId(), "4");
		for (int i = 0; friends != null && i < friends.size(); i++) {
			MessageBean friend = friends.get(i);
			if (caller.equals(friend.getToUserYZXClient())) {
				intent.putExtra("nickname", friend.getToUserNikeName());
				intent.putExtra("titlepath", friend.getToUserTitlePath());
				intent.putExtra("touserid", friend.getToUserId());
				NetManager.getInstance().doToUserDetail(user.getUserId(), friend.getToUserId(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Result res = (Result) msg.obj;
						if (msg.what == 0 && res != null && "200".equals(res.getCode())) {
							UserInfo info = ResolveUserDetailResult.resolveGetUserDetailResult(res.getData());
							intent.putExtra("age", info.getAge());
							intent.putExtra("sex", info.getGender());
						}
						startActivity(intent);
					}
				});
				return;
			}
		}
		startActivity(intent);
	}

	@Override
	public void onAlerting(String callId) {
	}

	@Override
	public void onAnswer(String callId) {
	}

	@Override
	public void onHangUp(String callId, UcsReason reason) {
	}

	@Override
	public void onDialFailed(String callId, UcsReason reason) {
	}

	@Override
	public void onDTMF(int key) {
	}

	@Override
	public void onCallBackSuccess() {
	}

	@Override
	public void onChatRoomIncomingCall(String roomId, String a, String b, String c, String d) {
	}

	@Override
	public void onChatRoomModeConvert(String roomId) {
	}

	@Override
	public void onChatRoomState(String roomId, ArrayList members) {
	}

	@Override
	public void onConferenceModeConvert(String conferenceId) {
	}

	@Override
	public void onConferenceState(String conferenceId, ArrayList members) {
	}
}
