package com.yl.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.HttpConnect;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Test help. As a rule (@Rule), the server stand-in with the default seed on a free port for one test, every
 * http:// request of this JVM sent to it through the proxy setting. Also: storing the signed-in user, and
 * running the main looper until the screen shows what a background request brought, following a screen to the
 * one it started, and a screen's web page as its WebView would run it (Robolectric's runs no script): its title,
 * its buttons' calls to the screen, and where its links go.
 */
public class StandInServerRule extends StandInServer implements TestRule {

	private StandInServerRule(File seed) throws IOException {
		super(seed);
	}

	/** The rule: @Rule public final StandInServerRule server = StandInServerRule.withDefaultSeed(); */
	public static StandInServerRule withDefaultSeed() {
		try {
			return new StandInServerRule(StandInServer.defaultSeed());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The rule with the default seed as edit changes it (its JSON, read as the server reads the file). */
	public static StandInServerRule withSeed(Consumer<JSONObject> edit) {
		try {
			JSONObject seed = JSONObject.parseObject(new String(Files.readAllBytes(StandInServer.defaultSeed().toPath()),
					StandardCharsets.UTF_8));
			edit.accept(seed);
			File file = File.createTempFile("seed", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
			return new StandInServerRule(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Statement apply(final Statement base, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				int port = start(0);
				System.setProperty("http.proxyHost", "127.0.0.1");
				System.setProperty("http.proxyPort", String.valueOf(port));
				try {
					base.evaluate();
				} finally {
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
					stop();
				}
			}
		};
	}

	/** Stores a user with this id and phone number as the one signed in, in a new database of the app. */
	public static UserInfo signIn(String userId, String phoneNumber) {
		return signIn(userId, phoneNumber, u -> {
		});
	}

	/** The same, with more of the user's details set by more before it is stored. */
	public static UserInfo signIn(String userId, String phoneNumber, Consumer<UserInfo> more) {
		DBService.dbService = null; // the app's one DBService must not outlive the previous test's database
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setPhoneNumber(phoneNumber);
		more.accept(user);
		DBService.getInstance(RuntimeEnvironment.getApplication()).insertUserInfo(user);
		return user;
	}

	/** Runs the main looper in 50 ms steps until done holds, for at most 30 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The screen caller started, once the main looper has run, checked to be an expected one. */
	public static Intent started(Activity caller, Class<? extends Activity> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** That screen, opened. */
	public static <T extends Activity> T open(Activity caller, Class<T> expected) {
		return Robolectric.buildActivity(expected, started(caller, expected)).setup().get();
	}

	/** Fetches the page the screen's WebView shows and hands its title to the screen, as the page's script does. */
	public static String showPage(Activity screen) throws Exception {
		String page = HttpConnect.getHttpString(((WebView) screen.findViewById(R.id.webview)).getUrl());
		String title = page.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
		screen.getClass().getMethod("set_title_bar_text", String.class).invoke(screen, title);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** Taps the page's button of this label: its call, with its string arguments, of a method the screen gives the page. */
	public static void press(Activity screen, String page, String label) throws Exception {
		Matcher button = Pattern.compile("onclick=\"myweb\\.(\\w+)\\(([^\"]*)\\)\">" + Pattern.quote(label) + "</button>").matcher(page);
		if (!button.find()) throw new AssertionError("no button " + label + " on " + page);
		List<String> args = new ArrayList<>();
		for (Matcher a = Pattern.compile("'([^']*)'").matcher(button.group(2)); a.find(); ) args.add(a.group(1));
		Class<?>[] types = new Class<?>[args.size()];
		Arrays.fill(types, String.class);
		Method call = screen.getClass().getMethod(button.group(1), types);
		if (call.getAnnotation(JavascriptInterface.class) == null) throw new AssertionError(call + " is not given to the page");
		call.invoke(screen, args.toArray());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's WebView keeps a link of its own site in view and hands a link to another site to the browser. */
	public static void keepsOwnSite(Activity screen, WebView page, String ownSiteUrl) {
		String shown = shadowOf(page).getLastLoadedUrl();
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/page"));
		assertEquals(shown, shadowOf(page).getLastLoadedUrl());
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/page", browser.getDataString());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ownSiteUrl));
		assertEquals(ownSiteUrl, shadowOf(page).getLastLoadedUrl());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
