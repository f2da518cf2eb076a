package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.ldx.LdxDetailFullBgActivity;
import com.yl.signature.activity.ldx.LdxOrderHomeActivity;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.db.DBService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a paid theme: its detail screen's button opens the order pages (the packages page, then the
 * confirm page, whose buttons call the screens' JS interface "myweb"); paying by Alipay records one unpaid
 * order, the payment is not made, and the theme is neither recorded as the user's nor set as the caller show;
 * paying with show coins, confirmed by the SMS code, leaves the order unpaid too.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxOrderActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void startServer() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
	}

	@Test
	public void alipayOrderStaysUnpaidAndTheThemeIsNotSet() throws Exception {
		LdxOrderActivity order = confirmPage();
		order.doOrder("", "", "2", "全屏背景2", "", "0", "1", "1", "0"); // the confirm page's Alipay button
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		JSONArray orders = server.collection("orders");
		assertEquals(1, orders.size());
		assertEquals("0", orders.getJSONObject(0).getString("status"));
		assertEquals("0.2", orders.getJSONObject(0).getString("price"));
		assertFalse(order.isFinishing());
		assertTrue(server.collection("mythemes").isEmpty());
		assertNull(DBService.getInstance(app).selectColorRingByUidAndTpye("1", "2"));
	}

	@Test
	public void showCoinOrderConfirmedByCodeStaysUnpaid() throws Exception {
		DBService.getInstance(app).updataUserXiubiById("1", "10"); // enough show coins
		LdxOrderActivity order = confirmPage();
		order.doOrder("", "", "2", "全屏背景2", "", "2", "1", "1", "0"); // the confirm page's show-coin button
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
		Dialog code = ShadowDialog.getLatestDialog();
		((TextView) code.findViewById(R.id.et_code)).setText("123456");
		code.findViewById(R.id.btn_sure).performClick();
		await(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", server.collection("orders").getJSONObject(0).getString("status"));
		assertFalse(order.isFinishing());
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/** A paid theme's detail screen, its button, the packages page's single purchase: the confirm page. */
	private LdxOrderActivity confirmPage() throws Exception {
		Intent open = new Intent(app, LdxDetailFullBgActivity.class).putExtra("themeId", "104").putExtra("flag", "ldx");
		LdxDetailFullBgActivity detail = Robolectric.buildActivity(LdxDetailFullBgActivity.class, open).setup().get();
		TextView price = (TextView) detail.findViewById(R.id.tv_price);
		await(() -> "2秀币".equals(price.getText().toString()));

		detail.findViewById(R.id.ll_theme_setting).performClick();
		Intent packages = shadowOf(detail).getNextStartedActivity();
		assertNotNull("the paid theme's button opened nothing", packages);
		assertEquals(LdxOrderHomeActivity.class.getName(), packages.getComponent().getClassName());
		assertEquals("104", ((ThemeLdx) packages.getSerializableExtra("themeLdx")).getId());

		LdxOrderHomeActivity home = Robolectric.buildActivity(LdxOrderHomeActivity.class, packages).setup().get();
		home.judgeIsOrder("1", "", "", "", "1"); // the packages page's single-purchase button
		Intent confirm = shadowOf(home).getNextStartedActivity();
		assertEquals(LdxOrderActivity.class.getName(), confirm.getComponent().getClassName());

		return Robolectric.buildActivity(LdxOrderActivity.class, confirm).setup().get();
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	private static void await(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", c.holds());
	}
}
