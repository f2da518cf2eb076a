package com.yl.signature.UI.egg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hit on an egg at the chosen multiple adds the prize's score times the multiple to the user's beans. */
@RunWith(RobolectricTestRunner.class)
public class EggMainTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void hitAtTheMultipleAddsThePrizeTimesTheMultiple() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", 0).edit().putString("sharedpersenid", "1").commit();
		app.getSharedPreferences("musicsetting", 0).edit().putString("EggMuilti", "3").commit();
		int before = Integer.parseInt(user("1").getString("integral"));
		int score = ((JSONObject) server.collection("eggPrizes").get(0)).getIntValue("score"); // the first draw
		final String want = "我的秀豆:" + (before + 3 * score) + "粒";

		EggMain egg = Robolectric.buildActivity(EggMain.class, new Intent(app, EggMain.class).putExtra("integral", String.valueOf(before)))
				.setup().get();
		egg.findViewById(R.id.egg2).performClick();
		final TextView beans = (TextView) egg.findViewById(R.id.tv_integral);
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
