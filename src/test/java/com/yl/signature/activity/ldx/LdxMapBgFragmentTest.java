package com.yl.signature.activity.ldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.view.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Four-picture sets: the caller-show market's 套图 tab lists the server's sets with their prices; a free set's
 * button downloads it and the server records it as the user's; a paid set's button opens the packages page,
 * whose set purchase opens the set's order screen; nothing is paid, so the set stays unbought. A free set whose
 * picture is gone from the server is tried once more, then the user is told to check the network.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxMapBgFragmentTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		// a third free set, whose fourth picture the server no longer has
		JSONObject gone = (JSONObject) seed.getJSONObject("data").getJSONArray("saraPictures").getJSONObject(0).clone();
		gone.put("id", "602");
		gone.put("fourthPicture", "107");
		gone.put("fourthUrl", "http://media.ishow-api.example/media/theme107_pre.bin");
		seed.getJSONObject("data").getJSONArray("saraPictures").add(gone);
	});

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void setsTabDownloadsAFreeSetAndOffersAPaidOneForSale() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		XListView list = setsTab(home);
		assertEquals("[免费 一键下载, 特价：2秀币 3秀币 一键购买]", "[" + row(list, 0) + ", " + row(list, 1) + "]");

		button(list, 0).performClick();
		StandInServerRule.waitFor(() -> server.collection("mythemes").size() == 1);
		JSONObject mine = server.collection("mythemes").getJSONObject(0);
		assertEquals("1 600", mine.getString("userId") + " " + mine.getString("themeId"));

		button(list, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent packages = shadowOf(home).getNextStartedActivity();
		assertEquals(LdxOrderHomeActivity.class.getName(), packages.getComponent().getClassName());
		assertEquals("601 1", packages.getStringExtra("saraPictureId") + " " + packages.getStringExtra("isSaraPicture"));
		LdxOrderHomeActivity sale = Robolectric.buildActivity(LdxOrderHomeActivity.class, packages).setup().get();
		assertEquals(true, shadowOf((android.webkit.WebView) sale.findViewById(R.id.webview)).getLastLoadedUrl()
				.contains("getLdxPackageForSingle.do?userId=1&themeId=601&isSaraPicture=1"));
		sale.judgeIsOrder1("1", "", "", ""); // the packages page's set purchase
		Intent order = shadowOf(sale).getNextStartedActivity();
		assertNotNull(order);
		assertEquals(LdxMapBgOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("601", order.getStringExtra("saraPictureId"));
		assertEquals(0, server.collection("orders").size());
	}

	@Test
	public void aSetWhosePictureIsGoneFromTheServerStopsDownloadingAfterOneRetry() throws Exception {
		XListView list = setsTab(Robolectric.buildActivity(HomeFragmentActivity.class).setup().get());
		button(list, 2).performClick();
		// one task at a time, so that downloads that never stop can't keep the looper busy for good
		for (long end = System.currentTimeMillis() + 30000; !"请检查您的网络".equals(ShadowToast.getTextOfLatestToast())
				&& System.currentTimeMillis() < end;) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(50);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	/** The market's 套图 tab, opened from the home screen, once its list has loaded. */
	private static XListView setsTab(HomeFragmentActivity home) throws Exception {
		home.findViewById(R.id.ll_icon_laidianxiu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment market = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		ViewPager pager = (ViewPager) market.getView().findViewById(R.id.view_pager);
		StandInServerRule.waitFor(() -> pager.getAdapter() != null);
		assertEquals("套图", pager.getAdapter().getPageTitle(4).toString());
		pager.setCurrentItem(4);
		XListView list = (XListView) market.getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof LdxMapBgFragment).findFirst().get().getView().findViewById(R.id.xlistview);
		StandInServerRule.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static View button(XListView list, int row) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.btn_status);
	}

	/** A row's shown prices and button label. */
	private static String row(XListView list, int row) {
		View shown = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.tv_disprice, R.id.tv_price, R.id.btn_status }) {
			TextView t = (TextView) shown.findViewById(id);
			if (t.getVisibility() == View.VISIBLE) b.append(b.length() == 0 ? "" : " ").append(t.getText());
		}
		return b.toString();
	}
}
