package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.yl.cr.ShadowGifMovie;
import com.yl.signature.AppWalk;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start from the manifest's launcher: splash, start-up ad, login (no user signed in yet); then,
 * signed in on the login screen as a user of the server stand-in (typing the seed's password), with the whole
 * profile stored, the main screen, whose four tabs each open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifMovie.class)
public class StartAppActivityTest {

	private final AppWalk walk = new AppWalk(AppWalk.outDir(),
			new PrintStream(new ByteArrayOutputStream()));

	@After
	public void tearDown() {
		walk.stopServer();
	}

	@Test
	public void launcherLeadsToLoginThenSignedInToTheMainScreenAndItsTabs() throws Exception {
		JSONObject user = walk.startServer().collection("users").getJSONObject(0);

		Intent launcher = AppWalk.launcherIntent();
		assertEquals("com.yl.signature.activity.StartAppActivity", launcher.getComponent().getClassName());
		AppWalk.Screen screen = walk.follow(launcher, 5000, 10);
		assertEquals(Arrays.asList("StartAppActivity", "StartAdActivity", "LoginActivity"), names());

		walk.login(screen.activity, user.getString("phone"), user.getString("passwd"));
		Intent next = walk.waitForNext(screen.activity, 8000);
		assertNotNull("login started no screen", next);
		screen = walk.open(next);
		assertEquals("HomeFragmentActivity", screen.name());
		// the form's sign-in stored every section of the profile the server keeps
		UserInfo stored = DBService.getInstance(screen.activity).selectUserInfo();
		assertEquals(Arrays.asList(user.getString("sex"), user.getString("age"), user.getString("client"), user.getString("leftTime"),
				user.getString("leftShowb"), user.getString("appKey")), Arrays.asList(stored.getGender(), stored.getAge(),
				stored.getClientAccount(), stored.getLeftTime(), stored.getLeftshowb(), stored.getAppKey()));
		assertTrue(screen.activity.findViewById(AppWalk.id("ll_icon_wo")).isShown());

		List<String> tabs = new ArrayList<String>();
		for (String tab : AppWalk.HOME_TABS) {
			Object fragment = walk.openTab(screen.activity, tab);
			tabs.add(fragment == null ? null : fragment.getClass().getName());
		}
		assertEquals(Arrays.asList("com.yl.signature.fragment.BoHaoPanFragment", "com.yl.signature.fragment.ContactFragment",
				"com.yl.signature.fragment2.LdxFragment2", "com.yl.signature.fragment2.AccountFragment2"), tabs);
		// the "me" tab shows the account signed in
		assertTrue(walk.screens.get(walk.screens.size() - 1).texts.contains(user.getString("phone")));
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (AppWalk.Screen s : walk.screens) {
			names.add(s.name());
		}
		return names;
	}
}
