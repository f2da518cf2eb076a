package com.yl.gamechannelsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.yl.signature.StandInServerRule.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The game centre's home lists the server stand-in's games, and a tap on one opens its detail; "more" opens the
 * full lists (month's hot, editors' picks), which the category tabs' lists match.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void listsGamesAndOpensTheDetailOfTheTappedOne() throws Exception {
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
		final IndexActivity index = home.get();
		final GridView hot = (GridView) index.findViewById(R.id.index_hotlst);
		final GridView rem = (GridView) index.findViewById(R.id.index_remlst);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return index.findViewById(R.id.index_pro2).getVisibility() == View.GONE
						&& index.findViewById(R.id.index_pro3).getVisibility() == View.GONE && hot.getChildCount() > 0;
			}
		});
		// hot games by heat, the editors' picks apart; the flagship game on top
		assertEquals(8, hot.getAdapter().getCount());
		assertEquals(5, rem.getAdapter().getCount());
		assertEquals("休闲益智", ((TextView) index.findViewById(R.id.index_tv_type)).getText().toString());
		View second = hot.getChildAt(1);
		assertEquals("快乐棋牌", ((TextView) second.findViewById(R.id.g_name)).getText().toString());

		second.findViewById(R.id.gallery_LinearLayout).performClick();
		Intent open = shadowOf(index).getNextStartedActivity();
		assertNotNull(open);
		assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("104", open.getStringExtra("id"));

		ActivityController<GameDetailActivity> detailController = Robolectric.buildActivity(GameDetailActivity.class, open).setup();
		final GameDetailActivity detail = detailController.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "快乐棋牌".equals(((TextView) detail.findViewById(R.id.detial_name)).getText().toString())
						&& detail.findViewById(R.id.game_tel_progress).getVisibility() == View.GONE;
			}
		});
		assertEquals("类型: 棋牌桌游", ((TextView) detail.findViewById(R.id.detial_type)).getText().toString());
		assertEquals("资费: 免费下载", ((TextView) detail.findViewById(R.id.detial_price)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.game_telPic3).getVisibility());
		detailController.pause().stop().destroy();

		// more hot games: the month's hot list, then the editors' picks
		index.findViewById(R.id.index_hot_showmore).performClick();
		TypeGameActivity more = Robolectric.buildActivity(TypeGameActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		ListView hotAll = (ListView) more.findViewById(R.id.type_lst_hot);
		waitFor(() -> more.findViewById(R.id.type_pro3).getVisibility() == View.GONE && hotAll.getChildCount() > 0);
		assertEquals(8, hotAll.getAdapter().getCount() - hotAll.getFooterViewsCount());
		more.findViewById(R.id.type_rem).performClick();
		ListView remAll = (ListView) more.findViewById(R.id.type_lst_rem);
		waitFor(() -> more.findViewById(R.id.type_pro3).getVisibility() == View.GONE && remAll.getChildCount() > 0);
		assertEquals(5, remAll.getAdapter().getCount() - remAll.getFooterViewsCount());
		// the category tabs' lists (child screens of Game_TypeGameActivity, opened here on their own)
		assertEquals(8, listed(TypeGame_DanYue_Activity.class));
		assertEquals(5, listed(TypeGame_XiaoBian_Activity.class));
		home.pause().stop().destroy();
	}

	@Test
	public void flagshipRowDownloadsItsGameAndOffersToInstallIt() throws Exception {
		// the flagship row (a child screen of Game_Index_Activity, opened here on its own), with a storage card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentData.createMyfile();
		IndexActivityTop top = Robolectric.buildActivity(IndexActivityTop.class).setup().get();
		TextView detail = (TextView) top.findViewById(R.id.hotgame_detail);
		waitFor(() -> detail.getText().toString().startsWith("游戏简介:"));
		TextView button = (TextView) top.findViewById(R.id.btnConfirm);
		button.performClick();
		waitFor(() -> "安 装".equals(button.getText().toString()));
		assertEquals("安 装", button.getText().toString());
		assertTrue(button.isEnabled());
	}

	@Test
	public void loadingScreenOpensTheHomeAndStepsAsideSoBackLeaves() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals(IndexActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		// finished, so back from the home is not brought back to it and the home opened again
		assertTrue(load.isFinishing());
	}

	/** The number of games the list screen shows once loaded. */
	private static int listed(Class<? extends android.app.Activity> screen) throws Exception {
		android.app.Activity list = Robolectric.buildActivity(screen).setup().get();
		ListView games = (ListView) list.findViewById(R.id.type_lst);
		waitFor(() -> list.findViewById(R.id.sun_progress_ly).getVisibility() == View.GONE && games.getChildCount() > 0);
		return games.getAdapter().getCount() - games.getFooterViewsCount();
	}
}
