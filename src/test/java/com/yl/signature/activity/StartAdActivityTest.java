package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.service.ADService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/**
 * The start-up ad: ADService fetches the seed's start-up banner (place 0), downloads its picture and
 * stores both; StartAdActivity shows the picture, a tap opens the ad's page and coming back from it goes on
 * to the main screen, "skip" goes on at once; once the server withdraws the banner, the stored ad and its
 * picture are gone and the start goes straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {

	private static final String LINK = "http://www.ishow-api.example/ishowMH/shareNew.jsp"; // the seed's start-up banner's page

	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private DBService db;

	@Before
	public void signedInWithAStartUpBanner() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		db = DBService.getInstance(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer(StandInServer.defaultSeed());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void startServer(File seed) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new StandInServer(seed);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	@Test
	public void storedAdIsShownTappedOrSkippedAndGoesWhenWithdrawn() throws Exception {
		runAdService();
		StandInServerRule.waitFor(() -> db.selectAdInfo("0") != null);
		AdInfo ad = db.selectAdInfo("0");
		assertNotNull("no start-up ad stored", ad);
		assertEquals("206", ad.getAdId());
		assertEquals(LINK, ad.getUrlPath());
		File picture = new File(ad.getBgLocalhostPath());
		assertTrue(picture.length() > 0);

		StartAdActivity screen = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		assertNull(shadowOf(screen).getNextStartedActivity()); // the ad stays (3 s of real time)
		ImageView bg = (ImageView) screen.findViewById(R.id.iv_bg);
		StandInServerRule.waitFor(() -> bg.getDrawable() != null);
		assertNotNull("the ad's picture is not shown", bg.getDrawable());

		bg.performClick();
		Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(StartAdWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(LINK, page.getStringExtra("loadUrl"));
		StartAdWebviewActivity web = Robolectric.buildActivity(StartAdWebviewActivity.class, page).setup().get();
		web.findViewById(R.id.ll_login_title_back).performClick(); // the title bar's back area
		assertTrue(web.isFinishing());
		assertEquals(10001, shadowOf(web).getResultCode());
		shadowOf(screen).receiveResult(page, shadowOf(web).getResultCode(), null);
		assertEquals(HomeFragmentActivity.class.getName(), next(screen));

		StartAdActivity again = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		again.findViewById(R.id.btn_skip).performClick();
		assertEquals(HomeFragmentActivity.class.getName(), next(again));

		// the server no longer has a start-up banner
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(StandInServer.defaultSeed().toPath()),
				StandardCharsets.UTF_8));
		seed.getJSONObject("data").getJSONArray("banners").removeIf(b -> "0".equals(((JSONObject) b).getString("place")));
		File file = tmp.newFile("seed.json");
		Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		startServer(file);
		runAdService();
		StandInServerRule.waitFor(() -> db.selectAdInfo("0") == null);
		assertNull(db.selectAdInfo("0"));
		assertFalse(picture.exists());
		StartAdActivity none = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		assertEquals(HomeFragmentActivity.class.getName(), next(none));
	}

	private static void runAdService() {
		Robolectric.buildService(ADService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}
