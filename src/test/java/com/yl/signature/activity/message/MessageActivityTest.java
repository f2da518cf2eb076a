package com.yl.signature.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment.ContactFragment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Messages pushed to the signed-in user (a system message and a follow notice) are stored by the push
 * receiver; the message screen, opened from the contacts tab, shows each kind's latest message and unread
 * count; opening the system messages marks them read, so back on the message screen only the follow
 * notice still counts as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", null, u -> u.setNickName("小明"));
	}

	private static void push(String type, String content, String fromId, String fromName) {
		push(type, "", content, fromId, fromName);
	}

	private static void push(String type, String subjectId, String content, String fromId, String fromName) {
		JSONObject extras = new JSONObject().fluentPut("mt", type).fluentPut("sid", subjectId).fluentPut("mc", content)
				.fluentPut("tuid", fromId).fluentPut("tunn", fromName).fluentPut("tutp", "").fluentPut("tuyzxc", "");
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, content);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsPushedMessagesAndOpeningSystemMessagesMarksThemRead() {
		push("1", "系统维护通知", "", "");
		push("2", "", "2", "小红");

		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();
		home.findViewById(R.id.rl_ax_title_bar_right_relativelayout_message).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, open).setup();
		MessageActivity messages = controller.get();
		assertEquals("系统维护通知", text(messages, R.id.tv_content1));
		assertEquals("1", badge(messages, R.id.nav_msgnum1));
		assertEquals("小红关注了您", text(messages, R.id.tv_content3));
		assertEquals("1", badge(messages, R.id.nav_msgnum3));

		messages.findViewById(R.id.rl_1).performClick();
		Intent system = shadowOf(messages).getNextStartedActivity();
		assertEquals(SystemMessageActivity.class.getName(), system.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(SystemMessageActivity.class, system).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_sys);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("系统维护通知", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());

		controller.pause().resume();
		assertEquals(null, badge(messages, R.id.nav_msgnum1));
		assertEquals("1", badge(messages, R.id.nav_msgnum3));
	}

	@Test
	public void removingTheLastMessageClearsItsCountAndPreview() {
		push("2", "", "2", "小红");
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity messages = controller.get();
		assertEquals("1", badge(messages, R.id.nav_msgnum3));

		DBService.getInstance(messages).deleteMessageById("1", "2", "2");
		controller.pause().resume();
		assertEquals(null, badge(messages, R.id.nav_msgnum3));
		assertEquals("", text(messages, R.id.tv_content3));
	}

	@Test
	public void callFromAConversationRemovedMeanwhileShowsAHint() {
		push("4", "", "2", "小红");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CallMsgPageActivity.class)
				.putExtra("messagebean", DBService.getInstance(RuntimeEnvironment.getApplication()).selectMessageBean("1", "2", "4"));
		ActivityController<CallMsgPageActivity> controller = Robolectric.buildActivity(CallMsgPageActivity.class, open).setup();
		push("1100", "", "2", "小红");
		controller.pause().resume();

		controller.get().findViewById(R.id.tv_call).performClick();
		assertEquals("拨打错误，请返回重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closedFollowNoticesReleaseTheirReceiver() {
		Robolectric.buildActivity(FriendMessageActivity.class).setup().pause().resume().pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof FriendMessageActivity.MessageReceiver).count());
	}

	@Test
	public void longPressOnACircleMessageAsksToDeleteItWithoutOpeningThePost() {
		push("6", "9", "小红赞了你", "2", "小红");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		messages.findViewById(R.id.rl_4).performClick();
		Activity list = Robolectric.buildActivity(PyMessageActivity.class, shadowOf(messages).getNextStartedActivity())
				.setup().get();
		View content = ((ListView) list.findViewById(R.id.lv_py)).getChildAt(0).findViewById(R.id.tv_msg_content);
		long now = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		content.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The unread count a badge shows, null while it is hidden. */
	private static String badge(Activity screen, int id) {
		Button b = (Button) screen.findViewById(id);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
	}
}
