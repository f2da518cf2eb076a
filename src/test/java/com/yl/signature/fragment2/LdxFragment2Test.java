package com.yl.signature.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.ldx.LdxDetailFullBgActivity;
import com.yl.signature.activity.ldx.LdxDetailHalfBgActivity;
import com.yl.signature.activity.ldx.LdxDesignerDetailActivity;
import com.yl.signature.activity.ldx.LdxDetailVideoActivity;
import com.yl.signature.activity.ldx.LdxNewHotFragment;
import com.yl.signature.activity.ldx.LdxRecommedFragment2;
import com.yl.signature.activity.ldx.LdxThemeListActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.ThemeTag;
import com.yl.signature.db.DBService;
import com.yl.signature.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Browsing the caller-show market: the main screen's caller-show tab shows the server's market tabs; the
 * "recommended" tab lists the full backgrounds three a row; the "newest" tab lists the server's themes of the
 * chosen kind (half background, video, full background) and a tap on a theme opens the detail screen for that kind
 * with the theme's id (a video's detail with its play key); a tag of the 推荐 tab lists the themes under that tag;
 * a designer of the 达人 tab opens their page with their profile as the server holds it and their half, then
 * full backgrounds.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxFragment2Test {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void startServer() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
	}

	@Test
	public void marketListsThemesOfEachKindAndATapOpensItsDetailScreen() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Fragment tab = market(home);

		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		long end = System.currentTimeMillis() + 10000;
		while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
			pump();
		}
		assertNotNull("no market tabs", pager.getAdapter());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		assertEquals("[推荐, 最新, 最热, 达人, 套图]", titles.toString());

		// recommended: the seed's two full backgrounds make one row of three
		View recommended = null;
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (f instanceof LdxRecommedFragment2 && f.getView() != null && f.getView().isShown()) {
				recommended = f.getView();
			}
		}
		assertNotNull(recommended);
		ListView rows = (ListView) recommended.findViewById(R.id.listview);
		recommended.findViewById(R.id.tv_full_background).performClick();
		long loaded = System.currentTimeMillis() + 10000;
		while (rows.getVisibility() != View.VISIBLE && System.currentTimeMillis() < loaded) {
			pump();
		}
		assertEquals(1, rows.getAdapter().getCount());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		LdxNewHotFragment newest = null;
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (f instanceof LdxNewHotFragment && f.getView() != null && f.getView().isShown()) {
				newest = (LdxNewHotFragment) f;
			}
		}
		assertNotNull(newest);
		View page = newest.getView();
		XListView list = (XListView) page.findViewById(R.id.xlistview);

		// the seed's two half backgrounds first, two a row
		assertEquals(1, await(list, null));
		open(home, list, 0, R.id.iv_left_half, LdxDetailHalfBgActivity.class, "105");
		open(home, list, 0, R.id.iv_right_half, LdxDetailHalfBgActivity.class, "106");

		// its four videos, two a row
		ListAdapter shown = list.getAdapter();
		page.findViewById(R.id.tv_video).performClick();
		assertEquals(2, await(list, shown));
		Intent video = open(home, list, 0, R.id.rl_right_video, LdxDetailVideoActivity.class, "102");
		// the video's detail screen shows the theme the server gives for that id, with its play key
		LdxDetailVideoActivity detail = Robolectric.buildActivity(LdxDetailVideoActivity.class, video).setup().get();
		TextView price = (TextView) detail.findViewById(R.id.tv_price);
		long until = System.currentTimeMillis() + 10000;
		while (!"2秀币".equals(price.getText().toString()) && System.currentTimeMillis() < until) {
			pump();
		}
		assertEquals("2秀币", price.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_play_onoff).getVisibility());

		// its two full backgrounds, three a row
		shown = list.getAdapter();
		page.findViewById(R.id.tv_full_background).performClick();
		assertEquals(1, await(list, shown));
		open(home, list, 0, R.id.iv_center_full, LdxDetailFullBgActivity.class, "104");
	}

	@Test
	public void newestTabHidesItsLoadingViewAgainAfterAPullToRefresh() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Fragment tab = market(home);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		StandInServerRule.waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		LdxNewHotFragment newest = (LdxNewHotFragment) pager.getAdapter().instantiateItem(pager, 1);
		XListView list = (XListView) newest.getView().findViewById(R.id.xlistview);
		assertEquals(1, await(list, null));

		newest.onRefresh();
		StandInServerRule.waitFor(() -> rows(list) == 1);
		assertEquals(View.GONE, newest.getView().findViewById(R.id.ll_showProgress).getVisibility());
	}

	@Test
	public void recommendedTagListsTheThemesUnderIt() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Fragment tab = market(home);
		StandInServerRule.waitFor(() -> recommended(tab) != null);
		GridView tags = (GridView) recommended(tab).getView().findViewById(R.id.mygridview);
		StandInServerRule.waitFor(() -> tags.getAdapter() != null);
		assertEquals("明星", ((ThemeTag) tags.getAdapter().getItem(2)).getTagName());
		tags.performItemClick(null, 2, 2);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(LdxThemeListActivity.class.getName(), open.getComponent().getClassName());

		// the tag's full backgrounds, three a row
		LdxThemeListActivity themes = Robolectric.buildActivity(LdxThemeListActivity.class, open).setup().get();
		XListView list = (XListView) themes.findViewById(R.id.xlistview);
		assertEquals(1, await(list, null));
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_left_full).performClick();
		assertEquals("103", shadowOf(themes).getNextStartedActivity().getStringExtra("themeId"));
	}

	@Test
	public void designerTabOpensADesignersPageWithTheirProfile() throws Exception {
		DBService.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfo();
		StandInServerRule.signIn("1", "13800000001", u -> { // a complete profile may look at designers
			u.setNickName("小明");
			u.setHeadImg("http://media.ishow-api.example/media/head1.png");
			u.setBirthday("1991-05-01");
			u.setGender("1");
		});
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Fragment tab = market(home);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		StandInServerRule.waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		XListView designers = (XListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView()
				.findViewById(R.id.xlistview);
		StandInServerRule.waitFor(() -> rows(designers) == 2);
		View second = designers.getAdapter().getView(designers.getHeaderViewsCount() + 1, null, designers);
		second.findViewById(R.id.ll_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(LdxDesignerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("designerUserId"));

		LdxDesignerDetailActivity page = Robolectric.buildActivity(LdxDesignerDetailActivity.class, open).setup().get();
		TextView name = (TextView) page.findViewById(R.id.tv_username);
		StandInServerRule.waitFor(() -> name.length() > 0);
		assertEquals("小红", name.getText().toString());
		assertEquals("10", ((TextView) page.findViewById(R.id.tv_looknum)).getText().toString()); // as the list shows
		// her works: the half backgrounds, then on the other tab the full ones
		ViewPager works = (ViewPager) page.findViewById(R.id.viewPager);
		StandInServerRule.waitFor(() -> works.getAdapter() != null);
		assertEquals("[106]", ids(ReflectionHelpers.getField(page, "list")));
		page.findViewById(R.id.rl_full_background).performClick();
		StandInServerRule.waitFor(() -> works.getAdapter() != null && works.getAdapter().getCount() == 2);
		assertEquals("[104, 108]", ids(ReflectionHelpers.getField(page, "list")));
	}

	@Test
	public void retryTappedTwiceShowsEachMarketTabOnce() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		Fragment tab = market(home); // no network: the empty view with its retry
		shadowOf(net).setActiveNetworkInfo(up);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		int[] replies = {0};
		pager.addOnAdapterChangeListener((p, was, now) -> replies[0]++);
		View retry = tab.getView().findViewById(R.id.tv_empty);
		retry.performClick();
		retry.performClick();
		StandInServerRule.waitFor(() -> replies[0] == 2);
		assertEquals(5, pager.getAdapter().getCount());
	}

	@Test
	public void marketTagsThatComeAfterTheTabIsLeftBuildNoPagesOnItsGoneView() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		LdxFragment2 tab = (LdxFragment2) market(home);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		home.findViewById(R.id.ll_icon_bohaoqi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PagerAdapter before = pager.getAdapter();

		Result reply = new Result(); // the tags, come after the dial pad was chosen
		reply.setCode("200");
		reply.setData("{\"labelList\":[{\"id\":\"1\",\"name\":\"推荐\",\"moduleType\":\"6\"}]}");
		tab.handler_themetag.handleMessage(tab.handler_themetag.obtainMessage(0, reply));
		assertSame(before, pager.getAdapter());
	}

	private static String ids(List<ThemeLdx> themes) {
		List<String> ids = new ArrayList<String>();
		for (ThemeLdx t : themes) {
			ids.add(t.getId());
		}
		return ids.toString();
	}

	/** Opens the main screen's caller-show tab; returns it. */
	private static Fragment market(HomeFragmentActivity home) {
		home.findViewById(R.id.ll_icon_laidianxiu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(tab instanceof LdxFragment2);
		return tab;
	}

	/** The market's 推荐 tab once it is shown. */
	private static LdxRecommedFragment2 recommended(Fragment market) {
		for (Fragment f : market.getChildFragmentManager().getFragments() == null ? new ArrayList<Fragment>()
				: market.getChildFragmentManager().getFragments()) {
			if (f instanceof LdxRecommedFragment2 && f.getView() != null) {
				return (LdxRecommedFragment2) f;
			}
		}
		return null;
	}

	/** Taps a view of a row of the list and checks the screen it starts. */
	private static Intent open(HomeFragmentActivity home, XListView list, int row, int view, Class<?> screen, String themeId) {
		View shown = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		shown.findViewById(view).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertNotNull("the tap opened nothing", started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(themeId, started.getStringExtra("themeId"));
		assertEquals("ldx", started.getStringExtra("flag"));
		return started;
	}

	/** Waits (at most 10 s) until the list has rows from an adapter other than before; returns the number of rows. */
	private static int await(XListView list, ListAdapter before) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (list.getAdapter() == before || rows(list) == 0)) {
			pump();
		}
		return rows(list);
	}

	private static int rows(XListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void pump() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
