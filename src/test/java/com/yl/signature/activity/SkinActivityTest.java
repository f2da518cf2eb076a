package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.skin.manager.SkinManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Skins: the dial pad's skin key opens the skin list; choosing a skin there copies its file from the
 * app's assets to storage, loads it and re-colours the main screen's tabs at once; the choice holds
 * when the app starts again, and "默认" brings back the app's own look.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

	/** tab_selected_color of pink.skin in src/main/assets. */
	private static final int PINK_SELECTED = 0xffe91e63;

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedInWithStorage() {
		StandInServerRule.signIn("1", "13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void chosenSkinColoursTheMainScreenAndIsKeptOverARestart() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView dialTab = (TextView) home.findViewById(R.id.tv_text_bohaoqi);
		int own = home.getResources().getColor(R.color.tab_selected_color);
		assertEquals(own, dialTab.getCurrentTextColor());

		Fragment dial = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		dial.getView().findViewById(R.id.dialj).performClick();
		Intent skins = shadowOf(home).getNextStartedActivity();
		assertEquals(SkinActivity.class.getName(), skins.getComponent().getClassName());

		ActivityController<SkinActivity> list = Robolectric.buildActivity(SkinActivity.class, skins).setup();
		assertEquals("主题换肤", ((TextView) list.get().findViewById(R.id.tv_app_title)).getText().toString());
		choose(list.get(), 2); // 粉色少女
		StandInServerRule.waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
		assertEquals(PINK_SELECTED, dialTab.getCurrentTextColor());
		assertNotNull(home.findViewById(R.id.iv_icon_bohaoqi).getBackground());

		// a new start of the app: the skin manager reads the kept skin, the list marks it as set
		Field instance = SkinManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		list.pause().stop().destroy();
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		dialTab = (TextView) home.findViewById(R.id.tv_text_bohaoqi);
		assertEquals(PINK_SELECTED, dialTab.getCurrentTextColor());
		SkinActivity again = Robolectric.buildActivity(SkinActivity.class).setup().get();
		assertEquals("已设置", settingText(again, 2));
		assertEquals("设置", settingText(again, 0));

		choose(again, 0); // 默认
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(own, dialTab.getCurrentTextColor());
	}

	private static void choose(SkinActivity list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.gridView_skin);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String settingText(SkinActivity list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.gridView_skin);
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_setting)).getText()
				.toString();
	}
}
