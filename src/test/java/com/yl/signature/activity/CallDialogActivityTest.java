package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanlevio.api.UCSCall;
import com.lanlevio.tcp.TcpManager;
import com.yl.signature.R;
import com.yl.signature.db.DBService;
import com.yl.signature.StandInServerRule;
import com.yl.signature.receiver.JMyReceiver;
import com.yl.signature.service.ConnectionYzxService;
import com.yl.signature.view.CallDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A free call from the dial pad: CallDialogActivity, opened with the extras BoHaoPanFragment gives it on WiFi,
 * connects the VoIP client, dials, shows the far end ringing, then the talk timer once answered, and its hang-up
 * button ends the call and closes the screen. An incoming call from a call friend: the main screen's
 * ConnectionYzxService opens the incoming-call screen with the friend's details, which answers and hangs up.
 * A call-back goes ahead while the caller has call time on the server, whose balance the app stores, and is
 * refused without.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDialogActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	private Application app;

	@Before
	public void signedInWithAVoipAccount() {
		app = RuntimeEnvironment.getApplication();
		StandInServerRule.signIn("1", "13800000001", u -> u.setClientAccount("c1"));
		// the device can play the app's ring
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ring),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	@Test
	public void dialsRingsIsAnsweredAndHangsUpFromItsButton() {

		Intent call = new Intent(app, CallDialogActivity.class);
		call.putExtra("phone_number", "+8613812345678");
		call.putExtra("type", "2");
		ActivityController<CallDialogActivity> controller = Robolectric.buildActivity(CallDialogActivity.class, call).setup();
		CallDialogActivity screen = controller.get();
		TextView state = (TextView) screen.findViewById(R.id.call_text);

		assertEquals("陌生号码", ((TextView) screen.findViewById(R.id.call_name)).getText().toString());
		assertEquals("+8613812345678", ((TextView) screen.findViewById(R.id.call_phone)).getText().toString());
		// connected and dialled: the far end rings, the call-back hand-off is greyed out
		assertEquals("等待对方接听", state.getText().toString());
		assertFalse(screen.findViewById(R.id.rl_called_hb).isEnabled());
		assertTrue(UCSCall.getCallStateListener().contains(screen));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, state.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.call_chronometer).getVisibility());

		screen.findViewById(R.id.rl_called_gd).performClick();
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UCSCall.getCallStateListener().contains(screen));
	}

	@Test
	public void dialsAShortServiceNumber() {
		Intent call = new Intent(app, CallDialogActivity.class);
		call.putExtra("phone_number", "10086");
		call.putExtra("type", "2");
		CallDialogActivity screen = Robolectric.buildActivity(CallDialogActivity.class, call).setup().get();

		assertEquals("10086", ((TextView) screen.findViewById(R.id.call_phone)).getText().toString());
		assertEquals("未知", ((TextView) screen.findViewById(R.id.call_guishudi)).getText().toString());
	}

	@Test
	public void callFromACallFriendOpensTheIncomingScreenWithTheirDetailsWhichAnswersAndHangsUp() throws Exception {
		// 小红 (seed user 2, VoIP client c2) accepted the call application: the push leaves her message
		Bundle push = new Bundle();
		push.putString(JPushInterface.EXTRA_EXTRA, "{\"mt\":\"4\",\"sid\":\"\",\"mc\":\"\",\"tuid\":\"2\",\"tunn\":\"小红\","
				+ "\"tutp\":\"http://media.ishow-api.example/media/head2.png\",\"tuyzxc\":\"c2\"}");
		new JMyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(push));

		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Intent service;
		do {
			service = shadowOf(home).getNextStartedService();
		} while (!ConnectionYzxService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(ConnectionYzxService.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}

		UCSCall.incomingCall("c2", "");
		StandInServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(InComingDialogActivity.class.getName(), ring.getComponent().getClassName());
		assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("2", ring.getStringExtra("touserid"));
		InComingDialogActivity screen = Robolectric.buildActivity(InComingDialogActivity.class, ring).setup().get();
		assertEquals("小红", ((TextView) screen.findViewById(R.id.in_call_name)).getText().toString());
		assertEquals("22", ((TextView) screen.findViewById(R.id.tv_call_age)).getText().toString());

		screen.findViewById(R.id.rl_called_jt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.call_chronometer).getVisibility());
		screen.findViewById(R.id.rl_called_gd).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void callBackGoesAheadWithTheCallTimeTheServerHolds() throws Exception {
		Intent call = new Intent(app, HBCallDialogActivity.class).putExtra("callNumber", "13812345678");
		Robolectric.buildActivity(HBCallDialogActivity.class, call).setup();
		StandInServerRule.waitFor(() -> "1800".equals(DBService.getInstance(app).selectUserInfo().getLeftTime()));
		assertEquals("1800", DBService.getInstance(app).selectUserInfo().getLeftTime()); // the seed's 30 minutes

		DBService.getInstance(app).deleteUserInfo();
		StandInServerRule.signIn("3", "13800000003"); // no call time left
		Robolectric.buildActivity(HBCallDialogActivity.class, call).setup();
		StandInServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("您的通话时长不足",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_text)).getText().toString());
	}

	@Test
	public void aCancelledCallDialogNoLongerHearsCallEvents() {
		CallDialog dialog = new CallDialog(Robolectric.setupActivity(Activity.class), "", null);
		dialog.show("老王", "13812345678");
		assertTrue(UCSCall.getCallStateListener().contains(dialog));
		dialog.findViewById(R.id.rl_called_gd).performClick(); // hang up: the dialog is cancelled
		assertFalse(dialog.isShowing());
		assertFalse(UCSCall.getCallStateListener().contains(dialog));
		TextView note = (TextView) dialog.findViewById(R.id.call_text_noti_1);
		String before = note.getText().toString();
		TcpManager.queryState(0, "13900000000"); // another call's presence query
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, note.getText().toString()); // the old dialog dials nothing again
	}

	@Test
	public void freeCallWithNoStoredUserSaysSoInsteadOfCrashing() {
		DBService.getInstance(app).deleteUserInfo();
		Intent call = new Intent(app, CallDialogActivity.class).putExtra("phone_number", "13812345678").putExtra("type", "2");
		Robolectric.buildActivity(CallDialogActivity.class, call).setup();
		assertEquals("用户信息为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callBackWithNoStoredUserSaysSoInsteadOfCrashing() {
		DBService.getInstance(app).deleteUserInfo();
		Intent call = new Intent(app, HBCallDialogActivity.class).putExtra("callNumber", "13812345678");
		Robolectric.buildActivity(HBCallDialogActivity.class, call).setup();
		assertEquals("用户信息为空", ShadowToast.getTextOfLatestToast());
	}
}
