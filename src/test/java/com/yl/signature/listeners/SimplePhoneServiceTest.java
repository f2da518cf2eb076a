package com.yl.signature.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.StandInServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The older on-call overlay: for a ringing number SimplePhoneService adds its window over the call screen
 * with the number and the caller's text sign, which it asks the server for; a number the server doesn't know
 * shows the user's own text sign; hanging up takes the window off. (The caller-show overlay of the current
 * version: PhoneStateReceiverTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePhoneServiceTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	/** The texts of the windows the app has laid over other apps' screens (not its own activities). */
	public static List<String> windowTexts() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<String> texts = new ArrayList<String>();
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				collect(window, texts);
			}
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The phone's state as the service is told it: 1002 ringing, 1003 hung up. */
	public static void call(ServiceController<SimplePhoneService> service, int state, String number) {
		service.withIntent(new Intent().putExtra("numtype", state).putExtra("callOutPhoneNum", number)).startCommand(0, 1);
	}

	/** The signed-in user of the older version, with a text sign of their own, on Wi-Fi (the overlay's look-ups need it). */
	public static void ownPhone(String phone, String ownSign) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE).edit().putString("sharedphonenum", phone)
				.putString("shared_save_textsign", ownSign).commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void ringingNumberGetsTheWindowWithTheCallersSignAndHangingUpTakesItOff() throws Exception {
		ownPhone("13800000001", "我的签名");
		JSONObject caller = server.collection("users").getJSONObject(1);
		String number = caller.getString("phone");
		ServiceController<SimplePhoneService> service = Robolectric.buildService(SimplePhoneService.class).create();

		call(service, 1002, number);
		assertTrue(windowTexts().contains(number));
		StandInServerRule.waitFor(() -> windowTexts().contains(caller.getString("sign")));
		assertTrue(windowTexts().toString(), windowTexts().contains(caller.getString("sign")));
		call(service, 1003, number);
		assertEquals(0, windowTexts().size());

		call(service, 1002, "13900000099");
		assertTrue(windowTexts().contains("13900000099"));
		assertTrue(windowTexts().toString(), windowTexts().contains("我的签名"));
		call(service, 1003, "13900000099");
		assertEquals(0, windowTexts().size());
	}
}
