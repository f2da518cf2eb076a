package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older caller-show preview (LdxShowActivity), opened by "立即查看" on a theme's older detail screen: a video
 * theme that is not on the card streams from the server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class LdxShowActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void aVideoStreamIsPreparedWithoutHoldingTheScreenAndPlaysOnceReadyWhenTappedMeanwhile() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String address = "http://media.ishow-api.example/media/theme101.mp4"; // seed video theme 101
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(8000, 3000));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LdxDetailActivity.class);
		open.putExtra("themeId", "101");
		open.putExtra("user", DBService.getInstance(RuntimeEnvironment.getApplication()).selectUserInfo());
		open.putExtra("flag", "ldx");
		LdxDetailActivity detail = Robolectric.buildActivity(LdxDetailActivity.class, open).setup().get();
		StandInServerRule.waitFor(() -> ReflectionHelpers.getField(detail, "themeLdx") != null);
		detail.findViewById(R.id.btn_show).performClick();
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(LdxShowActivity.class.getName(), show.getComponent().getClassName());

		new SharePreferenceUtil(detail).putBoolean("1b_3g4g_state", true); // download on any network
		LdxShowActivity preview = Robolectric.buildActivity(LdxShowActivity.class, show).setup().get();
		SurfaceView surface = (SurfaceView) preview.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		long before = SystemClock.uptimeMillis();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		assertTrue("the screen was held while the stream was prepared", SystemClock.uptimeMillis() - before < 3000);

		preview.findViewById(R.id.rl_play_show).performClick(); // tapped while the stream is still being prepared
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(preview, "mediaPlayer")).isPlaying());
	}
}
