package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.api.UCSCall;
import com.yl.signature.R;
import com.yl.signature.db.DBService;
import com.yl.signature.StandInServerRule;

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
import org.robolectric.shadows.util.DataSource;

/**
 * A free call from the dial pad: CallDialogActivity, opened with the extras BoHaoPanFragment gives it on WiFi,
 * connects the VoIP client, dials, shows the far end ringing, then the talk timer once answered, and its hang-up
 * button ends the call and closes the screen. A call-back goes ahead while the caller has call time on the server,
 * whose balance the app stores, and is refused without.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDialogActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithARing() {
		StandInServerRule.signIn("1", "13800000001", u -> u.setClientAccount("c1"));
		// the device can play the app's ring while the cloud connects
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
}
