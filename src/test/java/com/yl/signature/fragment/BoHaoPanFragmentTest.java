package com.yl.signature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.PhoneProvider;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.constant.Constants.Constant;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The dial tab: the pad's own keys search the phone's contacts by T9 (name initials, pinyin, number) and a
 * tap on a result calls it in the user's call mode; the call log shows the phone's calls together with the
 * app's free calls, newest first, and a tap on a row offers to call it back.
 */
@RunWith(RobolectricTestRunner.class)
public class BoHaoPanFragmentTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();
	private Application app;

	@Before
	public void signedInWithContacts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServerRule.signIn("1", "13800000001");
		PhoneProvider.installContacts("张三", "139 0000 0002", "李四", "137-0000-0003", "张伟", "13600000004");
	}

	/** The phone is on WiFi, where the app places its own free calls. */
	private void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private HomeFragmentActivity home() {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static View pad(HomeFragmentActivity home) {
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(tab instanceof BoHaoPanFragment);
		return tab.getView();
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void padKeysFindContactsByT9AndATapMakesAFreeCallInTheFreeCallMode() {
		new SharePreferenceUtil(app).putString("1MORENHUJIAOFANGSHI", Constant.HUJIAOFANGSHI[1]);
		onWifi();
		HomeFragmentActivity home = home();
		View pad = pad(home);
		ListView results = (ListView) pad.findViewById(R.id.lv_ax_search_contact_list);

		pad.findViewById(R.id.dialNum9).performClick(); // z…
		assertEquals(View.VISIBLE, results.getVisibility());
		// the call keys take the tab bar's place while a number is typed
		shadowOf(Looper.getMainLooper()).idle();
		View keys = home.findViewById(R.id.ll_ax_bottom_home_bohao);
		assertEquals(View.VISIBLE, keys.getVisibility());
		assertEquals(home.findViewById(R.id.ll_home_bottom_bar_area).getTop(), keys.getTop());
		assertEquals("[张三, 张伟]", rows(results, R.id.contact).toString());
		pad.findViewById(R.id.dialNum7).performClick(); // z s
		assertEquals("[张三]", rows(results, R.id.contact).toString());

		View delete = home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number);
		delete.performClick();
		delete.performClick();
		assertEquals("", ((TextView) pad.findViewById(R.id.phone)).getText().toString());
		assertEquals(View.VISIBLE, pad.findViewById(R.id.lv_ax_tonghua_contact_list).getVisibility());

		for (int key : new int[] { R.id.dialNum1, R.id.dialNum3, R.id.dialNum7 }) { // a number's start
			pad.findViewById(key).performClick();
		}
		assertEquals("137", ((TextView) pad.findViewById(R.id.phone)).getText().toString());
		assertEquals("[李四]", rows(results, R.id.contact).toString());
		assertEquals("[13700000003]", rows(results, R.id.contact_phonenum).toString());
		// the one match shows its add bar (no new-contact button) beside the row, not over it
		shadowOf(Looper.getMainLooper()).idle();
		View bar = pad.findViewById(R.id.rl_add_contact), row = results.getChildAt(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, pad.findViewById(R.id.btn_wu_xinjian).getVisibility());
		Rect shown = new Rect(), covered = new Rect();
		assertTrue(row.getGlobalVisibleRect(shown) && bar.getGlobalVisibleRect(covered));
		assertFalse("the add bar covers the match " + shown + " " + covered, Rect.intersects(shown, covered));

		shadowOf(home).clearNextStartedActivities();
		results.performItemClick(row, 0, results.getItemIdAtPosition(0)); // the row on screen
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertNotNull("no call placed", call);
		assertEquals(CallDialogActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("0", call.getStringExtra("type"));
		Contacts callee = (Contacts) call.getSerializableExtra("contact");
		assertEquals("李四", callee.getName());
		assertEquals("13700000003", callee.getPhoneNumber());
	}

	@Test
	public void thePasteKeyWithAPictureOnTheClipboardPastesNothing() {
		View pad = pad(home());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/external/images/media/7")));
		pad.findViewById(R.id.dialx).performClick();
		assertEquals("", ((TextView) pad.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void callLogListsPhoneCallsWithTheAppsFreeCallsNewestFirstAndARowCallsBack() throws Exception {
		long now = System.currentTimeMillis();
		PhoneProvider.addCall(app.getContentResolver(), "13900000002", "张三", CallLog.Calls.MISSED_TYPE, now - 7200000);
		PhoneProvider.addCall(app.getContentResolver(), "02112345678", null, CallLog.Calls.INCOMING_TYPE, now - 3600000);
		ContactCallLog free = new ContactCallLog(); // what the app's call screen records of a free call
		free.setName("张伟");
		free.setNumber("13600000004");
		DBService.getInstance(app).insertCalllogExpand(free);

		HomeFragmentActivity home = home();
		ListView log = (ListView) pad(home).findViewById(R.id.lv_ax_tonghua_contact_list);
		long end = System.currentTimeMillis() + 5000;
		while (log.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[张伟, 陌生号码, 张三]", rows(log, R.id.tv_ax_calllog_name).toString());
		assertEquals("[13600000004, 02112345678, 13900000002]", rows(log, R.id.tv_ax_calllog_number).toString());
		assertEquals(R.drawable.calllog_mianfei_icon, typeIcon(log, 0));
		assertEquals(R.drawable.calllog_huru_icon, typeIcon(log, 1));
		assertEquals(R.drawable.calllog_weijie_icon, typeIcon(log, 2));

		// no call mode chosen yet: a tap on the missed call asks how to call back; a plain call dials it
		shadowOf(home).clearNextStartedActivities();
		tapRow(log, 2);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("张三", ((TextView) ask.findViewById(R.id.tv_nickname)).getText().toString());
		ask.findViewById(R.id.btn_general_phone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertNotNull("no call placed", call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());

		// the stranger's row offers to save the number as a new contact
		View row = log.getAdapter().getView(1, null, log);
		row.findViewById(R.id.ll_point).performClick();
		row = log.getAdapter().getView(1, null, log);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_calllog_item_bottom).getVisibility());
		row.findViewById(R.id.rl_ax_calllog_item_bottom_baocun).performClick();
		Intent save = shadowOf(home).getNextStartedActivity();
		assertEquals("com.yl.signature.activity.ContactModifyActivity", save.getComponent().getClassName());
		assertEquals("02112345678", save.getStringExtra("add_mobile"));

		// its delete removes the call from the phone's log and from the list
		row.findViewById(R.id.rl_ax_calllog_item_bottom_delete).performClick();
		end = System.currentTimeMillis() + 5000;
		while (log.getAdapter().getCount() > 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[张伟, 张三]", rows(log, R.id.tv_ax_calllog_name).toString());
		Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
		left.close();
	}

	private static int typeIcon(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.iv_ax_calllog_type)).getDrawable())
				.getCreatedFromResId();
	}
}
