package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.AccountFragment2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile form, opened from the "me" tab with the profile the server gives: its voice sign leads to "my
 * voices", which dates an older voice by month and day; saving the form stores the edited nickname and keeps
 * the signed-in user's VoIP account, keys and password.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		JSONObject voice = new JSONObject();
		voice.put("id", "1");
		voice.put("userId", "1");
		voice.put("status", "2");
		voice.put("voiceDesc", "http://media.ishow-api.example/media/voice1.amr");
		voice.put("listenCount", "0");
		voice.put("createtime", "2026-03-05 10:20:30");
		voice.put("lastchangetime", "2026-03-05 10:20:30");
		seed.getJSONObject("data").getJSONArray("voices").add(voice);
	});

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", "13800000001", u -> {
			u.setNickName("小明");
			u.setPasswd("123456");
			u.setClientAccount("c1");
			u.setClientPwd("cp1");
			u.setAppKey("key1");
			u.setAppSecret("secret1");
		});
	}

	@Test
	public void voiceAuditDatesAnOlderVoiceAndSavingKeepsTheVoipAccount() throws Exception {
		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment2()).commitNow();
		home.findViewById(R.id.rl_userinfo).performClick();
		Activity form = next(home, UserInfoSettingActivity.class);

		form.findViewById(R.id.rl_voice_sign).performClick();
		Activity record = next(form, VoiceRecordActivity.class);
		record.findViewById(R.id.ll_voice_audit).performClick();
		Activity voices = next(record, VoiceAuditActivity.class);
		TextView date = (TextView) voices.findViewById(R.id.tv_wait_time);
		StandInServerRule.waitFor(() -> date.getText().length() > 0);
		assertEquals("03-05", date.getText().toString());

		((EditText) form.findViewById(R.id.et_nickname)).setText("小明明");
		form.findViewById(R.id.ll_save).performClick();
		StandInServerRule.waitFor(form::isFinishing);
		assertTrue(form.isFinishing());
		UserInfo stored = DBService.getInstance(RuntimeEnvironment.getApplication()).selectUserInfo();
		assertEquals("小明明", stored.getNickName());
		assertEquals("c1", stored.getClientAccount());
		assertEquals("cp1", stored.getClientPwd());
		assertEquals("key1", stored.getAppKey());
		assertEquals("secret1", stored.getAppSecret());
		assertEquals("123456", stored.getPasswd());
	}

	private static Activity next(Activity caller, Class<? extends Activity> expected) throws Exception {
		StandInServerRule.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}
}
