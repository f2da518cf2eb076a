package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Gallery;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.LuckyDrawActivity;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.activity.ldx.LdxRecommedFragment2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Banners: the market's 推荐 tab shows the banners the server places there; a tap opens the banner's page
 * (a page of type "0" gets the user's id) and the server counts the click; a banner linking a screen by name
 * (每日任务, 抽奖) opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBannerActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", "13800000001");
	}

	@Test
	public void marketBannerOpensItsPageAndIsCounted() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_laidianxiu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment market = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		StandInServerRule.waitFor(() -> market.getChildFragmentManager().getFragments() != null
				&& market.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LdxRecommedFragment2 && f.getView() != null));
		Gallery banners = (Gallery) market.getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof LdxRecommedFragment2).findFirst().get().getView().findViewById(R.id.gallery);
		StandInServerRule.waitFor(() -> banners.getAdapter() != null);
		assertEquals(5, banners.getAdapter().getCount()); // the seed's banners placed in the market
		banners.performItemClick(null, 3, 3); // "meirirenwu"
		StandInServerRule.started(home, DailytaskActivity.class);
		banners.performItemClick(null, 4, 4); // "choujiang"
		StandInServerRule.started(home, LuckyDrawActivity.class);

		banners.performItemClick(null, 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowBannerActivity.class.getName(), open.getComponent().getClassName());
		ShowBannerActivity page = Robolectric.buildActivity(ShowBannerActivity.class, open).setup().get();
		assertEquals("http://www.ishow-api.example/ishowMH/page/banner0.jsp?userId=1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		StandInServerRule.waitFor(() -> "1".equals(server.collection("banners").getJSONObject(0).getString("clickCount")));
		assertEquals("1", server.collection("banners").getJSONObject(0).getString("clickCount"));
	}

	@Test
	public void pageAskingForTheProfileOpensTheProfileForm() throws Exception {
		Intent open = new Intent().putExtra("bannerUrl", "http://www.ishow-api.example/ishowMH/page/banner0.jsp")
				.putExtra("userid", "1").putExtra("adId", "200").putExtra("adName", "横幅0").putExtra("type", "1");
		ShowBannerActivity page = Robolectric.buildActivity(ShowBannerActivity.class, open).setup().get();
		page.goUserSettingPage(); // the page's script, for a profile not yet filled in
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure).performClick();
		StandInServerRule.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		StandInServerRule.started(page, UserInfoSettingActivity.class);
	}

	@Test
	public void profileAskedFromTheBridgeThreadIsStillPrompted() throws Exception {
		Intent open = new Intent().putExtra("bannerUrl", "http://www.ishow-api.example/ishowMH/page/banner0.jsp")
				.putExtra("userid", "1").putExtra("adId", "200").putExtra("adName", "横幅0").putExtra("type", "1");
		ShowBannerActivity page = Robolectric.buildActivity(ShowBannerActivity.class, open).setup().get();
		Thread bridge = new Thread(() -> { // a WebView runs the page's calls on its own thread
			page.show_progress("加载中...");
			page.goUserSettingPage();
		});
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure).performClick();
		StandInServerRule.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		StandInServerRule.started(page, UserInfoSettingActivity.class);
	}
}
