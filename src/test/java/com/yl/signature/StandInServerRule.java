package com.yl.signature;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Test help. As a rule (@Rule), the server stand-in with the default seed on a free port for one test, every
 * http:// request of this JVM sent to it through the proxy setting. Also: storing the signed-in user, and
 * running the main looper until the screen shows what a background request brought.
 */
public class StandInServerRule extends StandInServer implements TestRule {

	private StandInServerRule() throws IOException {
		super(StandInServer.defaultSeed());
	}

	/** The rule: @Rule public final StandInServerRule server = StandInServerRule.withDefaultSeed(); */
	public static StandInServerRule withDefaultSeed() {
		try {
			return new StandInServerRule();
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
		DBService.dbService = null; // the app's one DBService must not outlive the previous test's database
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setPhoneNumber(phoneNumber);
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
}
