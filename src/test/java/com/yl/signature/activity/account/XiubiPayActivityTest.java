package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static com.yl.signature.StandInServerRule.keepsOwnSite;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.yl.signature.StandInServerRule.press;
import static com.yl.signature.StandInServerRule.showPage;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.OrderPageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying coins from the "me" tab's coin account: the package page's order (its JS calls into the screen) is
 * recorded unpaid on the server stand-in, the Alipay stand-in answers unpaid, the screen says the payment
 * failed and stays open, and the balance doesn't change. The free-call page's
 * button leads to the call-time packages, whose page orders one unpaid too; both pages leave their title bar's
 * record entry shown. The festival page's lucky bag is ordered unpaid from its confirm page. Links to other sites
 * leave the order pages' WebView (and its JS interface) for the browser. Back on the lucky bag's confirm page goes
 * back in its page first. The withdrawal's SMS code reaches its page as typed.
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
		press(account, page, "充值");
		next = shadowOf(account).getNextStartedActivity();
		assertEquals(XiubiPayActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<XiubiPayActivity> screen = Robolectric.buildActivity(XiubiPayActivity.class, next).create();
		JSONObject order = orderedUnpaid(screen, "60秀币 6元 支付宝支付"); // one of the coin packs the page lists
		assertEquals("510", order.getString("packageId"));
		assertEquals("13800000001", order.getString("phone"));
		assertEquals("6", order.getString("price"));
		JSONObject user = (JSONObject) server.collection("users").get(0);
		assertEquals("0", user.getString("leftShowb"));

		// back on the "me" tab the balance is what it was
		XiubiPayActivity pay = screen.get();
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
		press(calls, page, "购买通话时长");
		next = shadowOf(calls).getNextStartedActivity();
		assertEquals(OrderPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("521", orderedUnpaid(Robolectric.buildActivity(OrderPageActivity.class, next).create(), "300分钟通话 25元 支付宝支付")
				.getString("packageId"));
	}

	@Test
	public void festivalLuckyBagIsOrderedUnpaid() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeFestivalActivity.class)
				.putExtra("linkUrl", "http://www.app.example/ishowMH/luckyBag/festival.jsp");
		HomeFestivalActivity festival = Robolectric.buildActivity(HomeFestivalActivity.class, open).setup().get();
		press(festival, showPage(festival), "领节日福袋");
		Intent next = shadowOf(festival).getNextStartedActivity();
		JSONObject order = orderedUnpaid(Robolectric.buildActivity(HomeFestivalOrderActivity.class, next).create(), "节日福袋 1元 支付宝支付");
		assertEquals("2100", order.getString("packageId"));
		assertEquals("13800000001", order.getString("phone"));
	}

	@Test
	public void orderPagesOpenOtherSitesOutsideTheirWebView() throws Exception {
		Activity pay = Robolectric.buildActivity(XiubiPayActivity.class).setup().get();
		Activity bag = Robolectric.buildActivity(HomeFestivalOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeFestivalOrderActivity.class).putExtra("luckyBagId", "2100")).setup().get();
		String[] ownSite = { "http://www.paycenter.example/ishowMH/client/packageManage/queryShowbPack.do?userid=1",
				"http://www.app.example/ishowMH/admin/luckyBagActivity/getLuckyBagConfirmPayPage.do?luckyBagId=2100" };
		Activity[] opened = { pay, bag };
		for (int i = 0; i < opened.length; i++) {
			keepsOwnSite(opened[i], (WebView) opened[i].findViewById(R.id.webview), ownSite[i]);
		}
	}

	@Test
	public void festivalOrderPageBackKeyGoesBackInItsPageFirst() throws Exception {
		HomeFestivalOrderActivity bag = Robolectric.buildActivity(HomeFestivalOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeFestivalOrderActivity.class).putExtra("luckyBagId", "2100")).setup().get();
		WebView page = (WebView) bag.findViewById(R.id.webview);
		shadowOf(page).pushEntryToHistory(page.getUrl()); // the confirm page, then a second page in its history
		shadowOf(page).pushEntryToHistory("http://www.app.example/ishowMH/luckyBag/festival.jsp");
		bag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(bag.isFinishing());
		assertEquals(1, shadowOf(page).getGoBackInvocations());
	}

	@Test
	public void withdrawalCodeReachesItsPageAsTyped() throws Exception {
		XiubiWithdrawActivity withdraw = Robolectric.buildActivity(XiubiWithdrawActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), XiubiWithdrawActivity.class).putExtra("leftshowb", "100")).setup().get();
		withdraw.showWithdrawCashDialog();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_code).setText("012345");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:validCode(13800000001,'012345')", shadowOf((WebView) withdraw.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * The created screen's page (fetched before its resume calls the page's bindConfirm()), its order button tapped:
	 * Alipay answers unpaid, the screen stays; the one order, unpaid.
	 */
	private JSONObject orderedUnpaid(ActivityController<? extends android.app.Activity> screen, String button) throws Exception {
		String page = showPage(screen.get());
		screen.start().postCreate(null).resume().visible();
		ShadowToast.reset();
		press(screen.get(), page, button);
		StandInServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.get().isFinishing());
		JSONArray orders = server.collection("orders");
		assertEquals(1, orders.size());
		assertEquals("未支付", orders.getJSONObject(0).getString("statusName"));
		return orders.getJSONObject(0);
	}
}
