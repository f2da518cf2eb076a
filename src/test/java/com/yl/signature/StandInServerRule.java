package com.yl.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Test help. As a rule (@Rule), the server stand-in with the default seed on a free port for one test, every
 * http:// request of this JVM sent to it through the proxy setting. Also: storing the signed-in user, and
 * running the main looper until the screen shows what a background request brought, and
 * following a screen to the one it started.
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
}
