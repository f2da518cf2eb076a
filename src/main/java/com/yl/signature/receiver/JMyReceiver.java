/*
 * Handles JPush broadcasts. Custom messages are parsed from their JSON extras, stored through
 * DBService according to their type code, rebroadcast inside the app and shown as system
 * notifications. A reconnect registers the saved user id as the push alias, and other actions are
 * only logged. processCustomMessage loads the user, DBService and the per-user reminder
 * preferences into fields. sendNotification1 reads those preference fields, so a notification
 * follows the settings loaded by the latest custom message handled on this instance; until then
 * all three are true.
 */
package com.yl.signature.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.yl.signature.R;
import com.yl.signature.activity.message.MessageActivity;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 推送消息接收器
 */
public class JMyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private SharePreferenceUtil sharePreference;
	private DBService dbService;
	/**
	 * Cached logged-in user. It is loaded lazily from DBService and kept for later broadcasts
	 * handled by the same instance, so once it is non-null a different saved user is not picked
	 * up.
	 */
	private UserInfo user;
	/**
	 * 是否接受消息提醒
	 */
	private boolean msg_state = true;
	/**
	 * 是否开启声音
	 */
	private boolean sound_state = true;
	/**
	 * 是否震动
	 */
	private boolean shake_state = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			if (connected) {
				// dbService is only assigned inside processCustomMessage. On a reconnect the user
				// can therefore only be looked up if this instance has already handled a custom
				// message or already holds a user.
				if (user == null && dbService != null) {
					user = dbService.selectUserInfo();
				}
				if (user != null) {
					// The alias is the user id, and the callback only logs the returned code and
					// alias.
					JPushInterface.setAlias(context, user.getUserId(), new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
							Log.i(TAG, "[MyReceiver]设置别名返回码 ：arg0  = " + arg0 + " arg1 = " + arg1);
						}
					});
				}
			}
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 业务逻辑处理
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		if (user == null) {
			user = dbService.selectUserInfo();
		}
		if (user != null) {
			// Preference keys are prefixed with the user id, e.g. user id 42 reads "42msg_state".
			// Without a user the fields keep their previous values, which start as true.
			msg_state = sharePreference.getBoolean(user.getUserId() + "msg_state", true);
			sound_state = sharePreference.getBoolean(user.getUserId() + "sound_state", true);
			shake_state = sharePreference.getBoolean(user.getUserId() + "shake_state", true);
		}
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "[MyReceiver] message - " + message + " ;; extras - " + extras);
		// Only the extras payload drives processing; the plain message text is only logged. Each
		// key below is read with getString, so a payload missing any of them throws JSONException.
		// That happens before any database step, so nothing is stored or notified.
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				String messageType = extraJson.getString("mt");
				//消息主题编号
				String sujectId = extraJson.getString("sid");
				//消息内容
				String messageContent = extraJson.getString("mc");
				//消息来源--主叫者ID
				String toUserId = extraJson.getString("tuid");
				//消息来源--主叫者昵称
				String toUserNikeName = extraJson.getString("tunn");
				//消息来源--主叫者头像地址
				String toUserTitlePath = extraJson.getString("tutp");
				//消息来源--主叫者yzx账号
				String toUserYZXClient = extraJson.getString("tuyzxc");
				MessageBean bean = new MessageBean();
				if (user == null) {
					user = dbService.selectUserInfo();
				}
				if (user != null) {
					bean.setCurrentUserID(user.getUserId());
				}
				bean.setMessageType(messageType);
				bean.setSubjectId(sujectId);
				bean.setMessageContent(messageContent);
				bean.setToUserId(toUserId);
				bean.setToUserNikeName(toUserNikeName);
				bean.setToUserTitlePath(toUserTitlePath);
				bean.setToUserYZXClient(toUserYZXClient);
				// Type 4 is stored with isRead "0" and every other type with "1".
				if (messageType.equals("4")) {
					bean.setIsRead("0");

				} else {
					bean.setIsRead("1");
				}
				// Type 3 content is replaced by a text built from the sender's nickname. Earlier
				// type-3 rows for this sender are deleted before the new row is inserted below.
				if (messageType.equals("3")) {
					bean.setMessageContent(toUserNikeName + "向您发起通话申请");
					if (user != null) {
						dbService.deleteMessageById(user.getUserId(), toUserId, "3");
					}
				}
				if (messageType.equals("2") && user != null) {
					dbService.deleteMessageById(user.getUserId(), toUserId, "2");
				}
				// 1101, 1102 and 1104 are stored as type 1, while 1103 keeps its own code. 1101
				// and 1102 also set the custom status of the record matched by the sender's
				// nickname, to 3 and 2 respectively.
				if (messageType.equals("1101")) {
					bean.setMessageType("1");
					if (user != null) {
						dbService.updateCustomStatusById(user.getUserId(), toUserNikeName, 3);
					}
				}
				if (messageType.equals("1102")) {
					bean.setMessageType("1");
					if (user != null) {
						dbService.updateCustomStatusById(user.getUserId(), toUserNikeName, 2);
					}
				}
				if (messageType.equals("1104")) {
					bean.setMessageType("1");
				}
				//类型 1100 不入库，只删除对应的类型 4 消息
				if (!messageType.equals("1100")) {
					// Listeners receive the bean returned by insertMessage, not bean itself, under
					// "message" inside the bundle extra "message_bean". Type 1100 skips this and
					// only removes this sender's type-4 rows.
					MessageBean messagetemp = dbService.insertMessage(bean);
					Bundle b = new Bundle();
					b.putSerializable("message", messagetemp);
					Intent msgIntent = new Intent("com.yl.message.receiver.action");
					msgIntent.putExtra("message_bean", b);
					context.sendBroadcast(msgIntent);
				} else if (user != null) {
					dbService.deleteMessageById(user.getUserId(), toUserId, "4");
				}
				// 1 and 1101 to 1104 notify with id 1, 2 with id 2, and 6 and 7 share id 6. Types
				// 3 and 4 notify in the branches below, and any other code is stored without a
				// notification.
				if (messageType.equals("1")) {
					sendNotification1(context, "1", "系统消息", messageContent);
				}
				if (messageType.equals("1101") || messageType.equals("1102") || messageType.equals("1103")
						|| messageType.equals("1104")) {
					sendNotification1(context, "1", "系统消息", messageContent);
				}
				if (messageType.equals("2")) {
					sendNotification1(context, "2", "关注消息", toUserNikeName + " 关注了你");
				}
				if (messageType.equals("6") || messageType.equals("7")) {
					sendNotification1(context, messageType, "朋友圈消息", messageContent);
				}
				// Call requests keep one aggregated record per sender. The old record is deleted
				// and reinserted with its count raised, e.g. a stored count "2" becomes "3". A
				// missing record or an empty count starts at "1".
				if (messageType.equals("3") && user != null) {
					ApplayMessageBean aBean = dbService.selectApplayMessageInfoById(user.getUserId(), toUserId);
					String count = "1";
					if (aBean != null) {
						count = aBean.getCount();
						if (TextUtils.isEmpty(count)) {
							count = "1";
						} else {
							int tc = Integer.valueOf(count) + 1;
							count = tc + "";
						}
						dbService.deleteApplayMessageById(user.getUserId(), toUserId);
					} else {
						aBean = new ApplayMessageBean();
					}
					if (user != null) {
						aBean.setCurrentUserId(user.getUserId());
						aBean.setToUserId(toUserId);
						aBean.setToUserNikeName(toUserNikeName);
						aBean.setToUserTitlePath(toUserTitlePath);
						aBean.setToUserYZXClient(toUserYZXClient);
						if (TextUtils.isEmpty(messageContent)) {
							aBean.setTopic("我想你发起了通话申请");
						} else {
							aBean.setTopic(messageContent);
						}
						aBean.setFrom("1");
						aBean.setCount(count);
						aBean.setStatus("0");
					}
					dbService.insertApplayMessage(aBean);
					sendNotification1(context, "3", "通话申请", toUserNikeName + " 向你发起了通话申请");
				} else if (messageType.equals("4") && user != null) {
					dbService.deleteMessageById(user.getUserId(), toUserId, "4");
					MessageBean bean1 = new MessageBean();
					if (user == null) {
						user = dbService.selectUserInfo();
					}
					if (user != null) {
						bean1.setCurrentUserID(user.getUserId());
					}
					bean1.setMessageType(messageType);
					bean1.setMessageContent(messageContent);
					bean1.setToUserId(toUserId);
					bean1.setToUserNikeName(toUserNikeName);
					bean1.setToUserTitlePath(toUserTitlePath);
					bean1.setToUserYZXClient(toUserYZXClient);
					bean1.setIsRead("0");
					dbService.insertMessage(bean1);

					dbService.deleteApplayMessageById(user.getUserId(), toUserId);
					CallMessageBean callMessageBean = new CallMessageBean();
					if (user != null) {
						callMessageBean.setCurrentUserId(user.getUserId());
					}
					callMessageBean.setToUserId(toUserId);
					callMessageBean.setContent("我接受了你的通话申请，赶快给我打电话吧");
					callMessageBean.setFrom("1");
					dbService.insertCallMessage(callMessageBean);
					sendNotification1(context, "4", "通话申请", toUserNikeName + " 接受了你的通话申请");
				}

			} catch (JSONException e) {

			}
		}
	}

	private Notification mNotification;
	private PendingIntent mPendingIntent;

	/**
	 * The notification id comes from type: 1, 2, 3 and 4 map to themselves, 6 and 7 both map to 6,
	 * and any other type gets -1 with the default ticker. Posting again with an id already in use
	 * replaces that notification, so only the latest of each kind stays visible.
	 */
	public void sendNotification1(Context context, String type, String title, String content) {
		int noti = -1;
		String ticker = "爱秀电话消息";
		if (type.equals("1")) {
			noti = 1;
			ticker = "系统消息";
		} else if (type.equals("2")) {
			noti = 2;
			ticker = "关注消息";
		} else if (type.equals("3")) {
			noti = 3;
			ticker = "通话申请";
		} else if (type.equals("4")) {
			ticker = "通话申请";
			noti = 4;
		} else if (type.equals("6") || type.equals("7")) {
			ticker = "朋友圈消息";
			noti = 6;
		}
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MessageActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// that opens MessageActivity. It is updated each time rather than duplicated.
		mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_logo).setContentTitle(title).setContentText(content);
		mBuilder.setTicker(ticker);
		// 设置通知的消息数量
		mBuilder.setNumber(12);
		// 设置在点击后取消Notification
		mBuilder.setAutoCancel(true);
		// 设置想要的效果，加震动效果需要加上震动权限
		int defaults = Notification.DEFAULT_LIGHTS;
		// 设置优先级为高
		mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		// 当点击后启动一个Activity
		mBuilder.setContentIntent(mPendingIntent);
		// Lights are always on, and sound and vibration are added from the preference fields. For
		// example, sound on and shake off gives DEFAULT_LIGHTS | DEFAULT_SOUND.
		if (sound_state) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (shake_state) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		mBuilder.setDefaults(defaults);
		// With message reminders off nothing is shown, though the caller has already stored and
		// broadcast the message.
		if (msg_state) {
			mNotificationManager.notify(noti, mBuilder.build());
		}

	}
}
