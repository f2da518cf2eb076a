package com.yl.signature.activity.ldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.cr.CRMyGifView;
import com.yl.cr.ShadowGifMovie;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.MyLdxiuActivity;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpConnect;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Setting a free half-screen theme from its detail screen: the first tap on its button downloads the
 * picture (DownFile1 from the server stand-in) and records the download on the server, the second sets it
 * in use, which writes the caller show's row (the one CRService shows) pointing at the downloaded file; the
 * background page of "my caller shows" then lists the theme. A full-background GIF theme's detail downloads
 * the GIF, and its preview plays that file.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxDetailHalfBgActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		for (Object o : seed.getJSONObject("data").getJSONArray("themes")) {
			if ("107".equals(((JSONObject) o).getString("id"))) { // a moving full background
				((JSONObject) o).put("address", "http://media.ishow-api.example/media/theme107.gif");
				((JSONObject) o).put("is_dynamic_pictures", "1");
			}
		}
	});

	@Before
	public void startServer() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the shows are kept
	}

	@Test
	public void downloadThenUseRecordsTheThemeForTheCallerShowAndMyShowsListIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// as the market's tap on the seed's free half background opens it
		Intent open = new Intent(app, LdxDetailHalfBgActivity.class).putExtra("themeId", "105").putExtra("flag", "ldx");
		LdxDetailHalfBgActivity detail = Robolectric.buildActivity(LdxDetailHalfBgActivity.class, open).setup().get();
		TextView price = (TextView) detail.findViewById(R.id.tv_price);
		await(() -> "免费".equals(price.getText().toString()));

		View button = detail.findViewById(R.id.btn_theme_setting);
		button.performClick(); // download
		await(() -> server.collection("mythemes").size() == 1);
		assertEquals("105", server.collection("mythemes").getJSONObject(0).getString("themeId"));
		pump(); // the download's record reply

		DBService db = DBService.getInstance(app);
		button.performClick(); // use
		await(() -> db.selectColorRingByUidAndTpye("1", "2") != null);
		ColorRingBean row = db.selectColorRingByUidAndTpye("1", "2");
		assertEquals("105", row.getColorRingId());
		assertEquals("2", row.getPicType());
		assertEquals("http://media.ishow-api.example/media/theme105.jpg", row.getServerPath());
		File pic = new File(row.getLocalPath());
		await(pic::isFile);
		assertTrue(pic.length() > 0);
		assertEquals("1", server.collection("mythemes").getJSONObject(0).getString("isUse"));

		// my caller shows: the background page lists it
		MyLdxiuActivity mine = Robolectric.buildActivity(MyLdxiuActivity.class).setup().get();
		mine.findViewById(R.id.ll_first_show).performClick(); // the first visit's guide covers the page until tapped
		shadowOf(Looper.getMainLooper()).idle();
		mine.findViewById(R.id.tv_background).performClick();
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
		View page = ((ViewPager) mine.findViewById(R.id.viewpager)).getChildAt(1);
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid, 0, 0);
		Intent again = shadowOf(mine).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(LdxDetailHalfBgActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("105", again.getStringExtra("themeId"));
		assertEquals("myldx", again.getStringExtra("flag"));
	}

	@Test
	public void myBackgroundPageHidesItsProgressAgainWhenAClosedDetailReloadsIt() throws Exception {
		Map<String, String> download = new HashMap<>();
		download.put("userId", "1");
		download.put("themeId", "105");
		HttpConnect.fetch(NetManager.BASE_URL + "theme/ldxAddLoad.do", HttpConnect.form(download));
		MyLdxiuActivity mine = Robolectric.buildActivity(MyLdxiuActivity.class).setup().get();
		mine.findViewById(R.id.ll_first_show).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		mine.findViewById(R.id.tv_background).performClick();
		View page = ((ViewPager) mine.findViewById(R.id.viewpager)).getChildAt(1);
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid, 0, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();

		// the detail closes asking for a reload: the page shows its progress until the reply
		shadowOf(mine).receiveResult(detail, 0, new Intent().putExtra("isLoad", "true"));
		View progress = page.findViewById(R.id.ll_showProgress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		await(() -> progress.getVisibility() == View.GONE);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	@Config(shadows = ShadowGifMovie.class)
	public void fullBackgroundGifPreviewPlaysTheDownloadedFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, LdxDetailFullBgActivity.class).putExtra("themeId", "107").putExtra("flag", "ldx");
		LdxDetailFullBgActivity detail = Robolectric.buildActivity(LdxDetailFullBgActivity.class, open).setup().get();
		CRMyGifView shown = (CRMyGifView) detail.findViewById(R.id.gif_view);
		await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick(); // download on mobile data
		await(() -> ReflectionHelpers.getField(shown, "movie") != null); // downloaded and shown

		detail.findViewById(R.id.ll_look).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_ldx_show).performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(LdxFullShowActivity.class.getName(), preview.getComponent().getClassName());
		LdxFullShowActivity full = Robolectric.buildActivity(LdxFullShowActivity.class, preview).setup().get();
		CRMyGifView gif = (CRMyGifView) full.findViewById(R.id.gif_view);
		assertEquals(android.view.View.VISIBLE, gif.getVisibility());
		assertNotNull("the preview found no GIF", ReflectionHelpers.getField(gif, "movie"));
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	private static void await(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds() && System.currentTimeMillis() < end) {
			pump();
		}
		assertTrue("timed out", c.holds());
	}

	private static void pump() throws Exception {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
