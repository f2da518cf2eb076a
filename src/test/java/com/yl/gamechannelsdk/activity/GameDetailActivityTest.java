package com.yl.gamechannelsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.yl.signature.StandInServerRule.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From a game's detail: download its APK from the server stand-in, which the download manager then lists, and hand it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void storageCard() {
		// a storage card, with the folders the game centre's home makes when it opens
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentData.createMyfile();
	}

	/** Waits until the view shows text (the status poll runs every 3 s). */
	private static void waitForText(final TextView view, final String text) throws Exception {
		waitFor(() -> text.equals(view.getText().toString()));
		assertEquals(text, view.getText().toString());
	}

	/** A game's detail, opened for its id and package, with no list position. */
	private static ActivityController<GameDetailActivity> openDetail(String id, String gamePackage) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
		open.putExtra("id", id).putExtra("package", gamePackage).putExtra("currentIndex", -1);
		return Robolectric.buildActivity(GameDetailActivity.class, open).setup();
	}

	@Test
	public void downloadsTheApkAndOffersToInstallIt() throws Exception {
		ActivityController<GameDetailActivity> controller = openDetail("107", "com.example.game.towerguard");
		GameDetailActivity detail = controller.get();
		TextView button = (TextView) detail.findViewById(R.id.detial_downLoad);
		waitForText(button, "下 载");
		waitForText((TextView) detail.findViewById(R.id.detial_name), "塔防守卫");

		button.performClick();
		waitForText(button, "安 装");
		File apk = new File(ContentData.downSDPath, "107.apk");
		ZipInputStream zip = new ZipInputStream(new FileInputStream(apk));
		assertNotNull("a whole zip came down", zip.getNextEntry());
		zip.close();

		// the download manager lists it, done, with its install and delete keys
		detail.findViewById(R.id.type_index_down).performClick();
		DownManagerActivity downloads = Robolectric.buildActivity(DownManagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) downloads.findViewById(R.id.lst);
		waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		assertEquals("塔防守卫", ((TextView) row.findViewById(R.id.down_name)).getText().toString());
		assertEquals("安 装", ((TextView) row.findViewById(R.id.down_btn)).getText().toString());
		assertEquals("删", ((TextView) row.findViewById(R.id.down_exit)).getText().toString());

		button.performClick();
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		controller.pause().stop().destroy();
	}

	@Test
	public void aDeleteDialogClosedByBackLeavesTheDeleteKeyWorking() throws Exception {
		ActivityController<GameDetailActivity> controller = openDetail("107", "com.example.game.towerguard");
		GameDetailActivity detail = controller.get();
		TextView button = (TextView) detail.findViewById(R.id.detial_downLoad);
		waitForText(button, "下 载");
		button.performClick();
		waitForText(button, "安 装");

		detail.findViewById(R.id.type_index_down).performClick();
		DownManagerActivity downloads = Robolectric.buildActivity(DownManagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) downloads.findViewById(R.id.lst);
		waitFor(() -> rows.getChildCount() > 0);
		View delete = rows.getChildAt(0).findViewById(R.id.down_exit);
		delete.performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());

		// the user changes their mind again: the delete key asks once more
		delete.performClick();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		controller.pause().stop().destroy();
	}

	@Test
	public void aGameNoLongerListedSaysSoAndItsDownloadKeyStartsNothing() throws Exception {
		ActivityController<GameDetailActivity> controller = openDetail("999", "com.example.game.gone");
		GameDetailActivity detail = controller.get();
		waitFor(() -> detail.findViewById(R.id.game_tel_progress).getVisibility() == View.GONE);
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());

		TextView button = (TextView) detail.findViewById(R.id.detial_downLoad);
		button.performClick();
		assertEquals("下 载", button.getText().toString());
		assertNull(ContentData.blackThread.get("999"));
		controller.pause().stop().destroy();
	}
}
