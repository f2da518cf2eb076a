package com.yl.signature.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.yl.signature.entity.MenuBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {

	/** The rules the old screens use to find an image's small variant and its file on the card. */
	@Test
	public void namesSmallImagesAndTheirLocalFiles() {
		assertTrue(ContentData.isEmpty(null));
		assertTrue(ContentData.isEmpty("  "));
		assertFalse(ContentData.isEmpty("null"));
		assertTrue(ContentData.isListNull(null));
		assertTrue(ContentData.isListNull(new ArrayList<String>()));
		assertFalse(ContentData.isListNull(Arrays.asList("a")));

		assertEquals("http://img.example/p/12_s.jpg", ContentData.getSmallUrl("http://img.example/p/12.jpg"));
		// a dot in the host but none in the last segment: nothing to insert before
		assertEquals("http://img.example/p/12", ContentData.getSmallUrl("http://img.example/p/12"));
		assertEquals("", ContentData.getSmallUrl(""));

		assertEquals(ContentData.BASE_USER_PICS + "12.jpg", ContentData.getFileName("http://img.example/p/12.jpg"));
		assertEquals(ContentData.BASE_USER_PICS + "12_s.jpg", ContentData.getSmallFileName("http://img.example/p/12.jpg"));
		assertEquals("", ContentData.getFileName(null));

		assertTrue(ContentData.checkPhnoeNumLoad("13912345678"));
		assertFalse(ContentData.checkPhnoeNumLoad("1391234567"));
		assertFalse(ContentData.checkPhnoeNumLoad("23912345678"));

		// gift names naming a carrier only suit that carrier's users
		assertEquals("联通", ContentData.isGetMoney("联通充值卡50元"));
		assertEquals("", ContentData.isGetMoney("抱枕"));
	}

	/** A side-menu entry opens its page with each (key:value) of its params as a string extra. */
	@Test
	public void menuEntryOpensItsPageWithItsParams() {
		MenuBean bean = new Gson().fromJson("{\"URL\":\"PreviewActivity \",\"id\":6,\"title\":\"帮助\","
				+ "\"params\":\"(\\\"urlWeb\\\":http://www.ringtheme.example/iShow/help.html,\\\"nameWeb\\\":用户帮助)\"}",
				MenuBean.class);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		ContentData.tiaozhuanMethod(bean, activity);

		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("com.yl.signature.UI.PreviewActivity", next.getComponent().getClassName());
		assertEquals("http://www.ringtheme.example/iShow/help.html", next.getStringExtra("urlWeb"));
		assertEquals("用户帮助", next.getStringExtra("nameWeb"));

		// an entry with no page opens nothing
		ContentData.tiaozhuanMethod(new Gson().fromJson("{\"URL\":\"\",\"id\":8}", MenuBean.class), activity);
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
