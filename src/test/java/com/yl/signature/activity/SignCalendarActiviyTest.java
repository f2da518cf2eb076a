package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Checking in: the main screen's check-in entry opens the calendar, which shows the user's check-ins from the
 * server; a check-in counts once a day; on a milestone day (the 7th check-in) the gift is offered and claimed
 * once. Seed user 2 has checked in today for the 7th time this month.
 */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarActiviyTest {

	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		JSONObject seventh = new JSONObject();
		seventh.put("id", "2200");
		seventh.put("userId", "2");
		seventh.put("signDate_str", TODAY);
		seventh.put("signDays", 7);
		seventh.put("receiveType", "0");
		seed.getJSONObject("data").getJSONArray("signs").add(seventh);
	});

	@Test
	public void checkInCountsOnceADay() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		SignCalendarActiviy calendar = open();
		assertEquals("点击签到 已签到0天", header(calendar));

		calendar.findViewById(R.id.ll_sign).performClick();
		StandInServerRule.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今日已签到 明日更多惊喜", header(calendar));
		assertEquals(1, server.collection("signs").stream().filter(s -> "1".equals(((JSONObject) s).getString("userId"))).count());

		// opened again the same day, the server answers that today's check-in is done
		SignCalendarActiviy again = open();
		assertEquals("今日已签到 明日更多惊喜", header(again));
		again.findViewById(R.id.ll_sign).performClick();
		assertEquals("已经签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seventhCheckInsGiftIsClaimedOnce() throws Exception {
		StandInServerRule.signIn("2", "13800000002");
		SignCalendarActiviy calendar = open();
		assertEquals(android.view.View.VISIBLE, calendar.findViewById(R.id.iv_sign_givepackage_7).getVisibility());
		calendar.findViewById(R.id.ll_received_7).performClick();
		StandInServerRule.waitFor(() -> "1".equals(server.collection("signs").getJSONObject(0).getString("receiveType")));
		assertEquals("1", server.collection("signs").getJSONObject(0).getString("receiveType"));

		SignCalendarActiviy again = open();
		assertEquals(android.view.View.GONE, again.findViewById(R.id.iv_sign_givepackage_7).getVisibility());
		assertEquals(R.drawable.sign_already_received,
				shadowOf(again.findViewById(R.id.iv_sign_received_state_7).getBackground()).getCreatedFromResId());
	}

	/** The main screen's check-in entry, then the calendar once it shows the server's answer. */
	private static SignCalendarActiviy open() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.rl_festival_suspend).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SignCalendarActiviy.class.getName(), next.getComponent().getClassName());
		SignCalendarActiviy calendar = Robolectric.buildActivity(SignCalendarActiviy.class, next).setup().get();
		TextView day = (TextView) calendar.findViewById(R.id.tv_sign_day);
		StandInServerRule.waitFor(() -> day.getText().length() > 0);
		return calendar;
	}

	private static String header(SignCalendarActiviy calendar) {
		return ((TextView) calendar.findViewById(R.id.tv_sign_txt)).getText() + " "
				+ ((TextView) calendar.findViewById(R.id.tv_sign_day)).getText();
	}
}
