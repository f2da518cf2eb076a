package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.PhoneProvider;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.CallDialogActivity;
import com.yl.signature.activity.HomeFragmentActivity;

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
 * One-key speed dial: a contact picked for a key on the contacts tab's one-key screen labels that key, and
 * a long press on the same digit of the dial pad offers to call that contact (an unassigned digit does
 * nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCallActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedInWithContactsOnWifi() throws Exception {
		StandInServerRule.signIn("1", "13800000001");
		PhoneProvider.installContacts("张三", "13900000002", "李四", "13700000003");
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}


	@Test
	public void aContactSetOnAKeyIsCalledByALongPressOfThatDigit() {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_lianxiren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		Fragment contacts = tab.getChildFragmentManager().findFragmentById(R.id.contact_page_fragment);
		contacts.getView().getRootView().findViewById(R.id.contact_headview_onekeycall).performClick();
		OneKeyCallActivity keys = Robolectric.buildActivity(OneKeyCallActivity.class,
				started(home, OneKeyCallActivity.class)).setup().get();

		// key 2 gets 李四 from the picker
		keys.findViewById(R.id.rl_key2).performClick();
		Intent pick = started(keys, OneKeyContactsActivity.class);
		OneKeyContactsActivity picker = Robolectric.buildActivity(OneKeyContactsActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lv_contacts_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", ((TextView) row.findViewById(R.id.contact)).getText().toString());
		row.findViewById(R.id.rl_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		shadowOf(keys).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("李四", ((TextView) keys.findViewById(R.id.tv_key2)).getText().toString());
		assertEquals("添加", ((TextView) keys.findViewById(R.id.tv_key3)).getText().toString());

		// on the dial pad, a long press on 3 does nothing, on 2 it offers to call 李四
		home.findViewById(R.id.ll_icon_bohaoqi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View pad = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
		int shown = ShadowDialog.getShownDialogs().size();
		pad.findViewById(R.id.dialNum3).performLongClick();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		pad.findViewById(R.id.dialNum2).performLongClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("李四", ((TextView) offer.findViewById(R.id.tv_nickname)).getText().toString());
		offer.findViewById(R.id.btn_free_phone).performClick();
		Intent call = started(home, CallDialogActivity.class);
		assertEquals("13700000003", call.getStringExtra("phone_number"));
	}
}
