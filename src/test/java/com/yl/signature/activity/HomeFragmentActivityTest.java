package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen asks the server for a newer version (here the server has 5.4.2, code 542, against the app's
 * 541), which it offers as an ordinary update the user may put off, whether the user has had the welcome gift
 * (here not yet), which it shows, and for the online heartbeat's interval in minutes, which it schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		seed.getJSONObject("settings").getJSONObject("version").fluentPut("versionCode", 542).put("versionName", "signature_542.apk");
		seed.getJSONObject("data").getJSONArray("users").getJSONObject(0).fluentPut("isReceived", "0").put("activeType", "0");
	});

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", "13800000001");
	}

	@Test
	public void offersTheServersNewerVersionAndSchedulesTheHeartbeat() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		StandInServerRule.waitFor(() -> shown(R.id.alert_dialog_title) != null && shown(R.id.ll_cancel) != null);
		Dialog update = shown(R.id.alert_dialog_title);
		assertNotNull("no update offered", update);
		assertEquals("版本更新", ((TextView) update.findViewById(R.id.alert_dialog_title)).getText().toString());
		assertEquals(View.VISIBLE, update.findViewById(R.id.alert_dialog_cancel).getVisibility()); // not forced

		// the user's first open: the welcome gift is shown and the server notes it as received
		assertEquals("LoginSendLongTimeDialog", shown(R.id.ll_cancel).getClass().getSimpleName());
		assertEquals("做任务", ((TextView) shown(R.id.ll_cancel).findViewById(R.id.btn_dotask)).getText().toString());
		assertEquals("1", server.collection("users").getJSONObject(0).getString("isReceived"));

		AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		StandInServerRule.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		assertEquals(30 * 60 * 1000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
	}

	/** The shown dialog holding that view, or null. */
	private static Dialog shown(int view) {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(view) != null).findFirst().orElse(null);
	}
}
