package com.yl.signature.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.message.MessageActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages reach the app through the manifest's JMyReceiver: it stores each one for the signed-in user
 * and posts a notification by kind; the notification opens the message screen, which shows the message and
 * takes in a push that arrives while it is open. (Reading and the unread counts of system and follow
 * messages opened from the contacts tab: MessageActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class JMyReceiverTest {

	private static void push(String type, String content) {
		JSONObject extras = new JSONObject().fluentPut("mt", type).fluentPut("sid", "").fluentPut("mc", content)
				.fluentPut("tuid", "2").fluentPut("tunn", "小红").fluentPut("tutp", "").fluentPut("tuyzxc", "");
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.yl.signature");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, content);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static String text(MessageActivity screen, int id) {
		View v = screen.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	@Test
	public void callRequestIsNotifiedAndItsNotificationOpensMessagesThatTakeInTheNextPush() {
		StandInServerRule.signIn("1", "13800000001");
		push("3", "");
		push("3", ""); // the same sender again: still one request from them

		Notification call = notification(3);
		assertEquals("通话申请", shadowOf(call).getContentTitle().toString());
		assertEquals("小红 向你发起了通话申请", shadowOf(call).getContentText().toString());
		Intent tapped = shadowOf(call.contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), tapped.getComponent().getClassName());
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, tapped).setup().get();
		assertEquals("小红向您发起通话申请", text(messages, R.id.tv_content2));
		assertEquals("1", text(messages, R.id.nav_msgnum2));
		assertEquals(null, text(messages, R.id.nav_msgnum4));

		push("6", "小红评论了你的动态");
		assertEquals("朋友圈消息", shadowOf(notification(6)).getContentTitle().toString());
		assertEquals("小红评论了你的动态", text(messages, R.id.tv_content4));
		assertEquals("1", text(messages, R.id.nav_msgnum4));
	}

	@Test
	public void followPushWhileSignedOutIsNotifiedWithSoundAndVibration() {
		push("2", "");

		Notification follow = notification(2);
		assertEquals("小红 关注了你", shadowOf(follow).getContentText().toString());
		int both = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		assertEquals(both, follow.defaults & both);
	}
}
