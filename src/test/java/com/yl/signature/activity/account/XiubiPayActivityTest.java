package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.OrderPageActivity;
import com.yl.signature.utils.HttpConnect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying coins from the "me" tab's coin account: the package page's order (its JS calls into the screen) is
 * recorded unpaid on the server stand-in, the Alipay stand-in answers unpaid, the screen says the payment
 * failed and stays open, and the balance doesn't change. The free-call page's
 * button leads to the call-time packages; both pages leave their title bar's record entry shown.
 */
@RunWith(RobolectricTestRunner.class)
public class XiubiPayActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedIn() throws Exception {
		StandInServerRule.signIn("1", "13800000001", u -> u.setLeftshowb("0"));
	}

	@Test
	public void coinOrderIsRecordedUnpaidAndTheBalanceStays() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_wo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		me.getView().findViewById(R.id.rl_xiubi).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(XiubiAccountActivity.class.getName(), next.getComponent().getClassName());
		XiubiAccountActivity account = Robolectric.buildActivity(XiubiAccountActivity.class, next).setup().get();
		// its page, as the WebView would run it: the title keeps the 明细 entry, the 充值 button calls the screen
		String page = showPage(account);
		assertEquals(View.VISIBLE, account.findViewById(R.id.rl_title_right_list).getVisibility());
		assertTrue(page.contains("myweb.queryShowbPack()"));

		account.queryShowbPack(); // the account page's "top up" button
		next = shadowOf(account).getNextStartedActivity();
		assertEquals(XiubiPayActivity.class.getName(), next.getComponent().getClassName());
		XiubiPayActivity pay = Robolectric.buildActivity(XiubiPayActivity.class, next).setup().get();

		ShadowToast.reset();
		pay.doOrder("500", "13800000001", "6", "60秀币", "", "0", "1", "1"); // the package page's Alipay order
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		JSONArray orders = server.collection("orders");
		assertEquals(1, orders.size());
		JSONObject order = orders.getJSONObject(0);
		assertEquals("13800000001", order.getString("phone"));
		assertEquals("6", order.getString("price"));
		assertEquals("未支付", order.getString("statusName"));
		JSONObject user = (JSONObject) server.collection("users").get(0);
		assertEquals("0", user.getString("leftShowb"));

		// back on the "me" tab the balance is what it was
		pay.findViewById(R.id.ll_title_left_back).performClick();
		assertTrue(pay.isFinishing());
		TextView coins = (TextView) me.getView().findViewById(R.id.tv_xiubi);
		assertNotNull(coins);
		assertEquals("0", coins.getText().toString());
	}

	@Test
	public void callTimePageKeepsItsRecordEntryAndBuysOnThePackagesPage() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_wo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView().findViewById(R.id.rl_freecall).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		FreeCallActivity calls = Robolectric.buildActivity(FreeCallActivity.class, next).setup().get();
		String page = showPage(calls);
		assertEquals(View.VISIBLE, calls.findViewById(R.id.rl_title_right_list).getVisibility());
		assertTrue(page.contains("myweb.ishowpay()"));
		calls.ishowpay();
		assertEquals(OrderPageActivity.class.getName(), shadowOf(calls).getNextStartedActivity().getComponent().getClassName());
	}

	/** Fetches the page the screen's WebView loaded and hands its title to the screen, as the page's script does. */
	private static String showPage(android.app.Activity screen) throws Exception {
		String page = HttpConnect.getHttpString(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		String title = page.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
		screen.getClass().getMethod("set_title_bar_text", String.class).invoke(screen, title);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}
}
