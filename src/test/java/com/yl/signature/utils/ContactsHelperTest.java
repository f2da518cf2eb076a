package com.yl.signature.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.yl.signature.bean.Contacts;
import com.yl.signature.cache.ContactCache;

@RunWith(RobolectricTestRunner.class)
public class ContactsHelperTest {

	/** A contacts provider holding three phone rows of two contacts (one number twice). */
	public static class SeededContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[][] rows = { { "7", "王五", "139-0000-0002" }, { "3", "张三", "13800000001" },
					{ "3", "张三", "138 0000 0001" }, { "3", "张三", "0571 8888 1234" } };
			for (Object[] r : rows) {
				c.addRow(r);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(SeededContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void loadsContactsIntoCacheSortedByPinyin() {
		final Object[] got = new Object[2];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.what;
				got[1] = msg.obj;
			}
		};
		ContactsHelper.getInstance(context).startLoadContacts(handler);
		ShadowLooper.idleMainLooper();

		List<Contacts> cache = ContactCache.getInstance().getContactCache();
		assertEquals(0, got[0]);
		assertSame(cache, got[1]);
		// one entry per distinct number, spaces and dashes removed, wangwu before zhangsan
		assertEquals(3, cache.size());
		assertEquals("王五", cache.get(0).getName());
		assertEquals("13900000002", cache.get(0).getPhoneNumber());
		assertEquals("zhangsan", cache.get(1).getSortKey());
		assertEquals("3", cache.get(1).getId());
		assertEquals("13800000001", cache.get(1).getPhoneNumber());
		assertEquals("057188881234", cache.get(2).getPhoneNumber());
	}

	@Test
	public void dialPadKeysFindContactsByPinyinAndNumber() {
		ContactsHelper helper = ContactsHelper.getInstance(context);
		helper.parseContacts(ContactsHelper.loadContacts(context.getContentResolver()));

		List<Contacts> initials = helper.parseT9InputSearchContacts("97"); // z s
		assertEquals(2, initials.size());
		assertEquals("张三", initials.get(0).getMatchKeywords().toString());

		List<Contacts> mixed = helper.parseT9InputSearchContacts("942647"); // zhang s
		assertEquals(2, mixed.size());

		List<Contacts> partial = helper.parseT9InputSearchContacts("926"); // wan…
		assertEquals(1, partial.size());
		assertEquals("王", partial.get(0).getMatchKeywords().toString());

		List<Contacts> byNumber = helper.parseT9InputSearchContacts("0571");
		assertEquals(1, byNumber.size());
		assertEquals("0571", byNumber.get(0).getMatchKeywords().toString());
		// what the pad shows under the typed number
		assertEquals("杭州市", Compare.doCompare("0571"));
		assertEquals("中国移动", Compare.doCompare("1380000"));

		assertEquals(0, helper.parseT9InputSearchContacts("55").size());
	}
}
