package com.yl.signature.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.gamechannelsdk.activity.IndexActivity;
import com.yl.signature.R;
import com.yl.signature.UI.egg.EggMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discover screen is the way in to the game centre and the egg game: its rows show their labels and open them. */
@RunWith(RobolectricTestRunner.class)
public class FaXianActivityTest {

	@Test
	public void rowsAreLabelledAndOpenTheGameCentreAndTheEggGame() {
		FaXianActivity faxian = Robolectric.buildActivity(FaXianActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup games = (ViewGroup) faxian.findViewById(R.id.fx_youlequan);
		ViewGroup eggs = (ViewGroup) faxian.findViewById(R.id.fx_zaidan);
		assertTrue(games.getHeight() > 0 && eggs.getHeight() > 0);
		assertEquals("游乐圈", ((TextView) games.getChildAt(0)).getText().toString());
		assertEquals("砸蛋游戏", ((TextView) eggs.getChildAt(0)).getText().toString());

		games.performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(faxian).getNextStartedActivity().getComponent().getClassName());
		eggs.performClick();
		assertEquals(EggMain.class.getName(), shadowOf(faxian).getNextStartedActivity().getComponent().getClassName());
	}
}
