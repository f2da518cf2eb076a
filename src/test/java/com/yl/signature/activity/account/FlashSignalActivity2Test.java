package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.bean.Contacts;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.db.DBService;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Flash signals: a user offered the free trial agrees to it on the screen's offer; a template composed on its
 * form is recorded on the server stand-in and listed among the user's own (not yet usable while under review);
 * a system template set for strangers, with their switch on, goes out to a stranger once the app's outgoing call
 * to that number ends, once a day, and the screen counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSignalActivity2Test {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> seed.getJSONObject("data")
			.getJSONArray("users").getJSONObject(0).put("isTYSX", "2")); // offered the free trial

	@Before
	public void signedIn() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		Contacts friend = new Contacts(); // the contact cache the app fills from the phone's contacts
		friend.setId("1");
		friend.setName("老王");
		friend.setPhoneNumber("13700000000");
		ContactCache.getInstance().setContactCache(Collections.singletonList(friend));
	}


	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The phone's broadcasts for an outgoing call to number that then ends. */
	private static void callEnds(Application app, String number) {
		Intent out = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		out.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		app.sendBroadcast(out);
		Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		idle.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
		app.sendBroadcast(idle);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leavingBeforeTheOrderStateReplyShowsNoOfferOnTheLeftScreen() throws Exception {
		FlashSignalActivity2 screen;
		synchronized (server) { // the server stand-in answers once the user has left the screen
			screen = Robolectric.buildActivity(FlashSignalActivity2.class).setup().get();
			screen.findViewById(R.id.ll_app_back).performClick();
		}
		long end = System.currentTimeMillis() + 10000;
		while (!screen.handler_isOrder.hasMessages(0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue("no reply", screen.handler_isOrder.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog()); // the free trial's offer stays off the finished screen
	}

	@Test
	public void composedTemplateIsListedAndTheStrangersTemplateGoesOutAfterACall() throws Exception {
		ActivityController<FlashSignalActivity2> controller = Robolectric.buildActivity(FlashSignalActivity2.class).setup();
		FlashSignalActivity2 screen = controller.get();
		// the free trial's offer: its agree box reads on the white card, and agreeing is recorded
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		CheckBox agree = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree);
		assertEquals("同意", agree.getText().toString());
		assertTrue(Color.luminance(agree.getCurrentTextColor()) < 0.5f);
		agree.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_flashsignal_sure).performClick();
		await(() -> "1".equals(server.collection("users").getJSONObject(0).getString("isTYSX")));

		screen.findViewById(R.id.bt_moshengren_state).performClick(); // strangers' switch, shown off: on
		assertEquals(R.drawable.flashsignal_on,
				shadowOf(screen.findViewById(R.id.bt_moshengren_state).getBackground()).getCreatedFromResId());

		screen.findViewById(R.id.ll_moshengren_edit).performClick();
		FlashSignalModelActivity2 models = open(screen, FlashSignalModelActivity2.class);
		ListView own = (ListView) models.findViewById(R.id.lv_userdefined_model);
		ListView system = (ListView) models.findViewById(R.id.lv_systemsetting);
		await(() -> rows(system) == 2);
		assertEquals(0, rows(own));

		// compose a template of one's own
		models.findViewById(R.id.ll_add_flashsignal).performClick();
		Intent addIntent = shadowOf(models).peekNextStartedActivity();
		AddFlashSignalModelActivity add = open(models, AddFlashSignalModelActivity.class);
		((TextView) add.findViewById(R.id.et_name)).setText("到家");
		((TextView) add.findViewById(R.id.et_content)).setText("我到家了，稍后回电");
		add.findViewById(R.id.btn_save).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_sure).performClick();
		assertTrue(add.isFinishing());
		shadowOf(models).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		await(() -> rows(own) == 1);
		JSONObject recorded = (JSONObject) server.collection("flashSignals").stream()
				.filter(o -> "1".equals(((JSONObject) o).getString("userId"))).findFirst().get();
		assertEquals("我到家了，稍后回电", recorded.getString("content"));
		ListAdapter ownRows = own.getAdapter();
		TextView row = (TextView) ownRows.getView(0, null, own).findViewById(R.id.tv_model_content);
		assertEquals("我到家了，稍后回电", row.getText().toString());

		// set the first system template for strangers
		system.performItemClick(system.getAdapter().getView(0, null, system), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting).performClick();
		controller.pause().resume();
		assertEquals("你好，在忙吗？", ((TextView) screen.findViewById(R.id.tv_moshengren_edit)).getText().toString());

		// a call to a stranger ends: the template goes out, once that day
		Application app = RuntimeEnvironment.getApplication();
		callEnds(app, "13900000009");
		await(() -> DBService.getInstance(app).selectFlashLog("1", "13900000009") != null);
		callEnds(app, "13900000009");
		Thread.sleep(500);
		JSONArray sent = server.collection("flashLogs");
		assertEquals(1, sent.size());
		assertEquals("13900000009", sent.getJSONObject(0).getString("toPhone"));
		assertEquals("你好，在忙吗？", sent.getJSONObject(0).getString("content"));
		controller.pause().resume(); // the screen counts the flash signals sent
		TextView count = (TextView) screen.findViewById(R.id.tv_count);
		await(() -> "1".equals(count.getText().toString()));
	}
}
