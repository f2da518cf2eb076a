package com.yl.signature.UI.egg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.UI.FaXianActivity;
import com.yl.signature.UI.WangYou_IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The egg game, opened from the older home's "发现": it starts at the user's beans, and a hit on an egg at the
 * chosen multiple adds the prize's score times the multiple to them.
 */
@RunWith(RobolectricTestRunner.class)
public class EggMainTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void startsAtTheUsersBeansAndAHitAtTheMultipleAddsThePrizeTimesTheMultiple() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", 0).edit().putString("sharedpersenid", "1").putInt("indexdialog", 1).commit();
		app.getSharedPreferences("musicsetting", 0).edit().putString("EggMuilti", "3").commit();
		int before = Integer.parseInt(user("1").getString("integral"));
		int score = ((JSONObject) server.collection("eggPrizes").get(0)).getIntValue("score"); // the first draw
		final String want = "我的秀豆:" + (before + 3 * score) + "粒";

		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		TextView shown = (TextView) home.findViewById(R.id.user_xiudou);
		StandInServerRule.waitFor(() -> (before + "粒").equals(shown.getText().toString()));
		home.findViewById(R.id.user_faxian).performClick();
		FaXianActivity found = Robolectric.buildActivity(FaXianActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		found.findViewById(R.id.fx_zaidan).performClick();
		EggMain egg = Robolectric.buildActivity(EggMain.class, shadowOf(found).getNextStartedActivity()).setup().get();
		final TextView beans = (TextView) egg.findViewById(R.id.tv_integral);
		assertEquals("我的秀豆:" + before + "粒", beans.getText().toString());

		egg.findViewById(R.id.egg2).performClick();
		StandInServerRule.waitFor(() -> want.equals(beans.getText().toString()));
		assertEquals(want, beans.getText().toString());
		assertEquals(String.valueOf(before + 3 * score), user("1").getString("integral"));
		Intent prize = shadowOf(egg).getNextStartedActivity();
		assertEquals(EggDialog.class.getName(), prize.getComponent().getClassName());
		assertEquals(3, prize.getIntExtra("rate", 0));
	}

	private JSONObject user(String id) {
		for (Object o : server.collection("users")) {
			if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
		}
		return null;
	}
}
