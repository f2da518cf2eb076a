package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The voice sign (the profile form's voice entry): the screen records while its key is held; saving the recording uploads
 * it, the server keeps it as the user's voice sign (and for review), and the app stores the URL it answers;
 * "my voices" shows it waiting for review.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedIn() {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0)); // a 4 s recording
	}

	@Test
	public void savedRecordingBecomesTheUsersVoiceSign() throws Exception {
		VoiceRecordActivity record = Robolectric.buildActivity(VoiceRecordActivity.class,
				new Intent()).setup().get();
		View key = record.findViewById(R.id.btn_voice);
		key.performLongClick();
		android.widget.TextView left = (android.widget.TextView) record.findViewById(R.id.btn_voicetime);
		StandInServerRule.waitFor(() -> "00:26".equals(left.getText().toString())); // held for 4 s
		key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.alert_dialog_commit).performClick();
		StandInServerRule.waitFor(() -> DBService.getInstance(record).selectUserInfo().getVoiceSign() != null);

		JSONObject user = server.collection("users").getJSONObject(0);
		assertEquals(user.getString("voiceUrl"), DBService.getInstance(record).selectUserInfo().getVoiceSign());
		assertEquals("4", user.getString("voiceTime"));
		assertEquals(user.getString("voiceUrl"), server.collection("voices").getJSONObject(0).getString("voiceDesc"));

		// "my voices" lists it as waiting for review
		record.findViewById(R.id.ll_voice_audit).performClick();
		Intent open = org.robolectric.Shadows.shadowOf(record).getNextStartedActivity();
		VoiceAuditActivity voices = Robolectric.buildActivity(VoiceAuditActivity.class, open).setup().get();
		View waiting = voices.findViewById(R.id.rl_wait);
		StandInServerRule.waitFor(() -> waiting.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		assertEquals("待通过", ((android.widget.TextView) voices.findViewById(R.id.tv_wait_state)).getText().toString());
	}

	@Test
	public void aTapAfterADiscardedRecordingWasPlayedOpensNoUploadDialog() throws Exception {
		VoiceRecordActivity record = Robolectric.buildActivity(VoiceRecordActivity.class,
				new Intent()).setup().get();
		View key = record.findViewById(R.id.btn_voice);
		key.performLongClick();
		android.widget.TextView left = (android.widget.TextView) record.findViewById(R.id.btn_voicetime);
		StandInServerRule.waitFor(() -> "00:26".equals(left.getText().toString()));
		key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.btn_voice_play).performClick();
		done.findViewById(R.id.alert_dialog_cancel).performClick();
		int shown = ShadowDialog.getShownDialogs().size();

		// a plain tap on the key records nothing, so there is nothing to upload
		key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
