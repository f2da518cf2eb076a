package com.yl.signature;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.yl.cr.ShadowGifMovie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The runner (README: "Start the app"): starts the server stand-in, then the launcher, follows the app from
 * screen to screen, signs in on the login screen with the first user of the stand-in's seed, and opens the
 * four tabs of the main screen. It prints every screen and saves its picture under target/app-run
 * (-Dapp.out=DIR for another folder). Not named *Test: surefire runs it only when asked (-Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifMovie.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		AppWalk walk = new AppWalk(AppWalk.outDir(), System.out);
		try {
			JSONObject user = walk.startServer().collection("users").getJSONObject(0);
			AppWalk.Screen screen = walk.follow(AppWalk.launcherIntent(), 5000, 10);
			if (screen.name().equals("LoginActivity")) {
				walk.login(screen.activity, user.getString("phone"), user.getString("passwd"));
				android.content.Intent next = walk.waitForNext(screen.activity, 8000);
				if (next != null) {
					screen = walk.follow(next, 5000, 10);
				}
			}
			if (screen.name().equals("HomeFragmentActivity")) {
				Activity home = screen.activity;
				for (String tab : AppWalk.HOME_TABS) {
					walk.openTab(home, tab);
				}
			}
		} finally {
			walk.stopServer();
		}
		System.out.println("way: " + names(walk));
	}

	static String names(AppWalk walk) {
		StringBuilder b = new StringBuilder();
		for (AppWalk.Screen s : walk.screens) {
			b.append(b.length() == 0 ? "" : " -> ").append(s.name());
		}
		return b.toString();
	}
}
