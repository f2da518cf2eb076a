package com.yl.signature.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.json.ResolveLoginResult;
import com.yl.signature.utils.DesEncrypt;
import com.yl.signature.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering and then signing in the way the register and login screens do it (password DES-encrypted,
 * NetManager.doGetRegister and doPhoneLogin, the reply read by ResolveLoginResult) against the server
 * stand-in, reached only through the http proxy setting; and what NetManager reports when no server answers.
 * (Signing in from LoginActivity's own click is StartAppActivityTest's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	/** Runs call with a main-thread handler and returns the message NetManager reported. */
	private static Message await(java.util.function.Consumer<Handler> call) throws InterruptedException {
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		call.accept(handler);
		for (int i = 0; i < 200 && got[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no reply from NetManager", got[0]);
		return got[0];
	}

	@Test
	public void aRegisteredUserCanThenSignIn() throws Exception {
		String password = new DesEncrypt().encrypt("abc123");
		Message reg = await(h -> new NetManager().doGetRegister("13900000009", password, "123456", "", "imei", "qudao",
				"", "", "", "", h));
		assertEquals("200", ((Result) reg.obj).getCode());

		Message msg = await(h -> NetManager.getInstance().doPhoneLogin("13900000009", password, h));
		UserInfo user = ResolveLoginResult.resolveLoginResult(((Result) msg.obj).getData());
		assertEquals("13900000009", user.getPhoneNumber());
	}

	@Test
	public void noServerIsReportedAsAFailure() throws Exception {
		server.stop();
		Message msg = await(h -> NetManager.getInstance().doUserCallPic("1", h));

		assertEquals(1, msg.what);
	}
}
