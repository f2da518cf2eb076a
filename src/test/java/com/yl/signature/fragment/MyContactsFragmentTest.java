package com.yl.signature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.PhoneProvider;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.NewContactDetailActivity;
import com.yl.signature.bean.Contacts;
import com.yl.signature.utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts tab: the phone's contacts sorted by pinyin under their section letters, one row per contact
 * however many numbers it has, the letter bar
 * jumping to a letter's section, the search box filtering by name, pinyin or number, and a contact's
 * detail with its own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactsFragmentTest {

	private static final String[] NAMES = { "张伟", "王五", "安琪", "白雪", "陈晨", "邓丽", "方圆", "高山", "韩梅", "李四", "马丁",
			"孙悦", "吴磊", "杨洋", "张三", "赵敏" };

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();
	private Application app;

	@Before
	public void signedInWithContacts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServerRule.signIn("1", "13800000001");
		String[] contacts = new String[NAMES.length * 2];
		for (int i = 0; i < NAMES.length; i++) {
			contacts[2 * i] = NAMES[i];
			contacts[2 * i + 1] = String.format("1370000%04d", i);
		}
		PhoneProvider.installContacts(contacts);
		PhoneProvider.addPhone(app.getContentResolver(), "10", "李四", "13900000009"); // a second number
		ContactsHelper.getInstance(app).startLoadContacts(null);
	}

	/** Name and section letter (blank where none shows) of each row of the list. */
	private static List<String> rows(ListView list, int nameId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView letter = (TextView) row.findViewById(R.id.tv_letter);
			String section = letter == null || letter.getVisibility() != View.VISIBLE ? "" : letter.getText() + " ";
			texts.add(section + ((TextView) row.findViewById(nameId)).getText());
		}
		return texts;
	}

	@Test
	public void contactsAreListedByPinyinWithSectionsTheLetterBarJumpsAndSearchFilters() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.findViewById(R.id.ll_icon_lianxiren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(tab instanceof ContactFragment);
		View page = tab.getView();
		ListView list = (ListView) page.findViewById(R.id.contacts_list);

		assertEquals("[A 安琪, B 白雪, C 陈晨, D 邓丽, F 方圆, G 高山, H 韩梅, L 李四, M 马丁, S 孙悦, W 王五, 吴磊, Y 杨洋, "
				+ "Z 张三, 张伟, 赵敏]", rows(list, R.id.contact).toString());

		// a touch on H in the letter bar brings H's section to the top
		View bar = page.findViewById(R.id.indexbar);
		assertTrue(bar.getHeight() > 0);
		float y = bar.getHeight() * (8 + 0.5f) / 27; // "#", A … H
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("H", ((TextView) page.findViewById(R.id.dialog)).getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("韩梅", ((Contacts) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());

		// search by name initials, by characters, by number
		EditText search = (EditText) page.findViewById(R.id.et_search);
		ListView found = (ListView) page.findViewById(R.id.lv_ax_search_contact_list);
		search.setText("zs");
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("[张三]", rows(found, R.id.contact).toString());
		search.setText("张");
		assertEquals("[张三, 张伟]", rows(found, R.id.contact).toString());
		search.setText("13700000009");
		assertEquals("[李四]", rows(found, R.id.contact).toString());
		search.setText("13900000009");
		assertEquals("[李四]", rows(found, R.id.contact).toString());
		search.setText("");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(16, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// a contact's row opens its detail, whose call-log page lists that contact's calls
		long now = System.currentTimeMillis();
		PhoneProvider.addCall(app.getContentResolver(), "13700000009", "李四", CallLog.Calls.OUTGOING_TYPE, now - 60000);
		PhoneProvider.addCall(app.getContentResolver(), "13700000001", "王五", CallLog.Calls.INCOMING_TYPE, now);
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 7, null, list);
		row.findViewById(R.id.rl_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertNotNull("no detail opened", open);
		assertEquals(NewContactDetailActivity.class.getName(), open.getComponent().getClassName());
		NewContactDetailActivity detail = Robolectric.buildActivity(NewContactDetailActivity.class, open).setup().get();
		assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		detail.findViewById(R.id.tv_tab_calllogs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView calls = (ListView) detail.findViewById(R.id.lv_contact_callogs_list);
		assertEquals(1, calls.getAdapter().getCount());
	}
}
