package com.yl.signature.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.ldx.service.CRService;
import com.yl.signature.ldx.view.HalfBgView;
import com.yl.signature.ldx.view.ParentView;
import com.yl.signature.StandInServerRule;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The caller show: a ringing phone reaches the manifest's PhoneStateReceiver, which starts CRService; after the
 * harassment look-up on the server stand-in (which knows the caller as a sales number) the service lays the
 * signed-in user's half-screen picture theme, naming the caller's kind, over the call screen, and the phone going
 * idle takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void ringingShowsTheThemeOverTheCallScreenAndIdleTakesItOff() throws Exception {
		Application app = signedInWithAHalfScreenTheme();

		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+86 400-800-1234");
		Intent start = phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "+86 400-800-1234");
		assertEquals(CRService.class.getName(), start.getComponent().getClassName());
		assertEquals(PhoneStateReceiver.COMENUM, start.getIntExtra("numtype", -1));
		assertEquals("4008001234", start.getStringExtra("callOutPhoneNum"));

		ServiceController<CRService> service = Robolectric.buildService(CRService.class, start).create().startCommand(0, 1);
		WindowManager wm = app.getSystemService(WindowManager.class);
		StandInServerRule.waitFor(() -> !views(wm).isEmpty());
		List<View> shown = views(wm);
		assertEquals(1, shown.size());
		ParentView overlay = (ParentView) shown.get(0);
		assertTrue(((ViewGroup) overlay).getChildAt(0) instanceof HalfBgView);
		assertEquals("4008001234", ((TextView) overlay.findViewById(R.id.tv_phone)).getText().toString());
		// the server knows the number as a sales caller
		assertEquals("【广告推销】未知", ((TextView) overlay.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.iv_background).getVisibility());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
		// the theme's picture fills the window the service gives it, the caller's details over it
		overlay.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
		overlay.layout(0, 0, lp.width, lp.height);
		assertEquals(lp.width, overlay.findViewById(R.id.iv_background).getWidth());
		assertEquals(lp.height, overlay.findViewById(R.id.iv_background).getHeight());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Intent stop = phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(PhoneStateReceiver.ENDNUM, stop.getIntExtra("numtype", -1));
		service.withIntent(stop).startCommand(0, 2);
		assertTrue(views(wm).isEmpty());
	}

	@Test
	public void aCallToABlacklistedNumberLeavesItOutOfTheNextCallsFlashSignal() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInServerRule.signIn("1", "13800000001");
		Contacts friend = new Contacts();
		friend.setId("1");
		friend.setName("老王");
		friend.setPhoneNumber("13700000000");
		ContactCache.getInstance().setContactCache(Collections.singletonList(friend));
		SharePreferenceUtil prefs = new SharePreferenceUtil(app); // strangers get a flash signal after a call
		prefs.putBoolean("1_moshengren_state", true);
		prefs.putString("1-1", "9%你好，在忙吗？");
		BlackListBean blocked = new BlackListBean();
		blocked.setPhoneNumner("13900000009");
		DBService.getInstance(app).insertBlackList(blocked);

		// the user calls the blacklisted number and hangs up
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		Intent out = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		out.putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000009");
		app.sendBroadcast(out);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// then a stranger calls and hangs up
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13600000006");
		phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13600000006");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.collection("flashLogs").size());
	}

	@Test
	public void hangingUpBeforeTheLookUpAnswersLeavesNoOverlay() throws Exception {
		Application app = signedInWithAHalfScreenTheme();
		Intent ring = new Intent(app, CRService.class).putExtra("numtype", PhoneStateReceiver.COMENUM)
				.putExtra("callOutPhoneNum", "4008001234");
		ServiceController<CRService> service;
		synchronized (server) { // the server answers under its own lock, so the look-up waits for the hang-up
			service = Robolectric.buildService(CRService.class, ring).create().startCommand(0, 1);
			service.withIntent(new Intent(ring).putExtra("numtype", PhoneStateReceiver.ENDNUM)).startCommand(0, 2);
		}
		// the look-up's answer comes in only now
		for (long end = System.currentTimeMillis() + 30000; !service.get().handler_theharassment.hasMessages(0)
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertTrue(service.get().handler_theharassment.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(views(app.getSystemService(WindowManager.class)).isEmpty());
	}

	/** The signed-in user with the theme as the half-screen detail screen stores it once its picture is downloaded. */
	private static Application signedInWithAHalfScreenTheme() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DBService.dbService = null; // not the previous test's database
		DBService db = DBService.getInstance(app);
		UserInfo user = new UserInfo();
		user.setUserId("1");
		user.setPhoneNumber("13800000001");
		user.setClientAccount("c1");
		db.insertUserInfo(user);
		File pic = new File(app.getFilesDir(), "501.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ColorRingBean theme = new ColorRingBean();
		theme.setCurrentUserId("1");
		theme.setColorRingType("2");
		theme.setPicType("2");
		theme.setColorRingId("501");
		theme.setLocalPath(pic.getPath());
		theme.setServerPath("http://media.ishow-api.example/media/501.png");
		db.updataColorRingByNumber("1", "2", theme);
		return app;
	}

	private static List<View> views(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** Sends the system's PHONE_STATE broadcast and returns the service start it led to. */
	private static Intent phoneState(Application app, String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started no service", started);
		return started;
	}
}
