package com.yl.signature.UI;

import static com.yl.signature.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An expression picture of a pack the user has ordered, set as the user's sign from its detail screen (opened as
 * the pack's picture grid opens it), when the server answers the request with an error; and the screen left
 * before the server has said whether the pack is ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class GifDetailActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		seed.getJSONObject("data").getJSONArray("orders").add(new JSONObject().fluentPut("phone", "13800000001")
				.fluentPut("linkId", "7").fluentPut("type", "animeOne").fluentPut("isPaid", "ok"));
		JSONObject set = seed.getJSONObject("routes").getJSONObject("s/interfaceV4/setPictureForClient").getJSONObject("variants");
		set.getJSONObject("0").put("fail", "设置失败");
		set.getJSONObject("2").put("fail", "设置失败");
	});

	@Test
	public void signTheServerRefusesIsToldAsFailedAndTheScreenStays() throws Exception {
		GifDetailActivity detail = openedPicture();
		detail.findViewById(R.id.iv_setsign).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("签名"));
		assertEquals("设置签名失败", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void leavingBeforeTheOrderStateReplyShowsNoDialogOnTheLeftScreen() throws Exception {
		GifDetailActivity detail = openedPicture();
		synchronized (server) { // the server stand-in answers once the user has left the screen
			detail.findViewById(R.id.iv_setsign).performClick();
			detail.findViewById(R.id.iv_back).performClick();
		}
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse("no reply", shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog()); // the sign dialog stays off the finished screen
	}

	/** The user signed in; the pack's first picture opened, as the pack's grid opens it, and loaded. */
	private static GifDetailActivity openedPicture() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE).edit().putString("sharedpersenid", "1")
				.putString("sharedphonenum", "13800000001").commit();
		Intent in = new Intent(app, GifDetailActivity.class).putExtra("typeId", "7").putExtra("id", "1100")
				.putExtra("url", "http://media.ishow-api.example/media/pic0.jpg").putExtra("type", "0").putExtra("name", "表情包");
		GifDetailActivity detail = Robolectric.buildActivity(GifDetailActivity.class, in).setup().get();
		View loading = detail.findViewById(R.id.rl_layout_progressbarb);
		waitFor(() -> loading.getVisibility() != View.VISIBLE);
		return detail;
	}
}
