package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.activity.login.UpdatePwdActivity;
import com.yl.signature.db.DBService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and security, opened from the system settings: a new password set on its form, and a new phone
 * bound after the SMS codes of the old and the new number, reach the server stand-in, and signing in again
 * works with the new password, resp. the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(
			// user 1 of the seed, with a password the form accepts (8 to 16 letters and digits)
			seed -> seed.getJSONObject("data").getJSONArray("users").getJSONObject(0).put("passwd", "abc12345"));

	@Before
	public void signedIn() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
	}

	private AccountSecurityActivity openSecurity() {
		AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
		settings.findViewById(R.id.btn_account_security).performClick();
		AccountSecurityActivity security = open(settings, AccountSecurityActivity.class);
		assertEquals("13800000001", ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
		return security;
	}


	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the condition holds (at most 10 s): the replies come from worker threads. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static String text(Dialog dialog) {
		TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.alert_dialog_text);
		return msg == null ? "" : msg.getText().toString();
	}

	/** Signs in on the login screen; returns the screen it started, or null when it only showed a toast. */
	private static Intent signIn(String phone, String password) throws InterruptedException {
		ShadowToast.reset();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_ax_login_phone_num, phone);
		type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.btn_login_by_phone_ok).performClick();
		await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void passwordChangedOnItsFormIsTheOneThatSignsIn() throws Exception {
		AccountSecurityActivity security = openSecurity();
		security.findViewById(R.id.btn_update_pwd).performClick();
		UpdatePwdActivity form = open(security, UpdatePwdActivity.class);
		type(form, R.id.et_oldpwd, "abc12345");
		type(form, R.id.et_newpwd, "xyz67890");
		type(form, R.id.et_renewpwd, "xyz67890");
		assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
		form.findViewById(R.id.btn_submit).performClick();
		await(form::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		assertEquals(null, signIn("13800000001", "abc12345"));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		Intent next = signIn("13800000001", "xyz67890");
		assertEquals(HomeFragmentActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newPhoneBoundAfterBothCodesIsTheNumberThatSignsIn() throws Exception {
		AccountSecurityActivity security = openSecurity();
		security.findViewById(R.id.rl_phone_binding).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure).performClick(); // 继续
		BindPhoneActivity check = open(security, BindPhoneActivity.class);

		// the code sent to the number bound now
		check.findViewById(R.id.btn_yzm).performClick();
		await(() -> check.findViewById(R.id.tv_message).getVisibility() == android.view.View.VISIBLE);
		type(check, R.id.et_code, "123456");
		check.findViewById(R.id.btn_next).performClick();
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		BindNewPhoneActivity bind = open(check, BindNewPhoneActivity.class);

		// the code sent to the new number
		type(bind, R.id.et_newphone, "13900000001");
		bind.findViewById(R.id.btn_yzm).performClick();
		await(() -> bind.findViewById(R.id.tv_message).getVisibility() == android.view.View.VISIBLE);
		type(bind, R.id.et_code, "123456");
		bind.findViewById(R.id.btn_bind).performClick();
		await(() -> text(ShadowDialog.getLatestDialog()).startsWith("您的手机号码"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("您的手机号码13900000001绑定成功！", text(done));
		assertEquals("13900000001", DBService.getInstance(bind).selectUserInfo().getPhoneNumber());

		// confirming signs out to the login screen, where the new number signs in
		done.findViewById(R.id.alert_dialog_sure).performClick();
		open(bind, LoginActivity.class);
		Intent next = signIn("13900000001", "abc12345");
		assertEquals(HomeFragmentActivity.class.getName(), next.getComponent().getClassName());
	}
}
