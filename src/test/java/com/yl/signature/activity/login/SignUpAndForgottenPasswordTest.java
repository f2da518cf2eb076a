package com.yl.signature.activity.login;

import static com.yl.signature.StandInServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.db.DBService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the login screen, as a user without an account or without their password: signing up a new phone
 * with the SMS code, and resetting a forgotten password; each ends on the main screen signed in as that
 * phone, and the reset password is the one that then signs in. (The stand-in sends no SMS: its code is 123456.)
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndForgottenPasswordTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	private static final String CODE = "123456";

	/** The screen the caller started, which must be the expected one, opened with its intent. */

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toastAfter(Runnable click) throws Exception {
		ShadowToast.reset();
		click.run();
		StandInServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The signed-in phone the app stored, once the screen has handed over to the main screen. */
	private static String signedInAfter(Activity screen) throws Exception {
		StandInServerRule.waitFor(screen::isFinishing);
		assertTrue("still on " + screen.getClass().getSimpleName() + ": " + ShadowToast.getTextOfLatestToast(),
				screen.isFinishing());
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		return DBService.getInstance(screen).selectUserInfo().getPhoneNumber();
	}

	private static RegisterPhoneActivity registerForm() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		return open(login, RegisterPhoneActivity.class);
	}

	@Test
	public void newPhoneSignsUpWithTheSmsCodeOnceOnly() throws Exception {
		RegisterPhoneActivity form = registerForm();
		type(form, R.id.et_phone, "13900000021");
		assertEquals("验证码已发送，请查看", toastAfter(() -> form.findViewById(R.id.btn_getcode).performClick()));
		type(form, R.id.et_code, CODE);
		type(form, R.id.et_password, "abcdefgh");
		// eight letters enable the button, but a password needs a digit: nothing is sent
		assertEquals("密码为字母数字混合8-16位", toastAfter(() -> form.findViewById(R.id.btn_rigister).performClick()));
		assertFalse(form.isFinishing());

		type(form, R.id.et_password, "abcd1234");
		form.findViewById(R.id.btn_rigister).performClick();
		assertEquals("13900000021", signedInAfter(form));

		RegisterPhoneActivity again = registerForm();
		type(again, R.id.et_phone, "13900000021");
		type(again, R.id.et_code, CODE);
		type(again, R.id.et_password, "efgh5678");
		assertEquals("该手机号已注册", toastAfter(() -> again.findViewById(R.id.btn_rigister).performClick()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetAfterTheSmsCodeAndThenSignsIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_ax_login_phone_num, "13800000002");
		login.findViewById(R.id.tv_nologin).performClick();
		UpdatePwdSendCodeActivity code = open(login, UpdatePwdSendCodeActivity.class);
		type(code, R.id.et_phone, "13800000002");
		code.findViewById(R.id.btn_yzm).performClick();
		TextView sent = (TextView) code.findViewById(R.id.tv_message);
		StandInServerRule.waitFor(() -> sent.length() > 0);
		assertEquals("验证码已发送到13800000002", sent.getText().toString());

		type(code, R.id.et_code, "654321");
		assertEquals("验证码错误", toastAfter(() -> code.findViewById(R.id.btn_next).performClick()));
		type(code, R.id.et_code, CODE);
		code.findViewById(R.id.btn_next).performClick();
		StandInServerRule.waitFor(code::isFinishing);
		SettingNewPwdActivity reset = open(code, SettingNewPwdActivity.class);
		assertEquals("重置密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());

		type(reset, R.id.et_newpwd, "reset2468");
		type(reset, R.id.et_renewpwd, "reset2469");
		reset.findViewById(R.id.btn_submit).performClick();
		TextView mismatch = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_text);
		assertEquals("两次密码输入不一致，请重新输入", mismatch.getText().toString());

		type(reset, R.id.et_renewpwd, "reset2468");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("13800000002", signedInAfter(reset));
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

		// the new password signs in on the login form
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		type(again, R.id.et_ax_login_phone_num, "13800000002");
		type(again, R.id.et_login_pwd, "reset2468");
		assertTrue(again.findViewById(R.id.btn_login_by_phone_ok).isEnabled());
		again.findViewById(R.id.btn_login_by_phone_ok).performClick();
		assertEquals("13800000002", signedInAfter(again));
	}
}
