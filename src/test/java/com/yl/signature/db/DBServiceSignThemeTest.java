package com.yl.signature.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.yl.signature.db.manager.DBManager;
import com.yl.signature.entity.SignAll;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBServiceSignThemeTest {

	private SignAll sign(String phone, String text, String imageUrl) {
		SignAll s = new SignAll();
		s.setTb_phone(phone);
		s.setTb_usersigntext(text);
		s.setTb_usersignimage_url(imageUrl);
		return s;
	}

	/** The call overlays keep one sign per number; a later update keeps the downloaded picture's file. */
	@Test
	public void keepsOneSignPerNumberAndItsDownloadedPicture() {
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		assertNull(db.findSignByTargetPhone("13900000001"));
		assertTrue(db.insertSignAll(sign("13900000001", "你好", "http://img.example/s/1.jpg")));
		assertTrue(db.insertSignAll(sign("13900000002", "再见", "http://img.example/s/2.jpg")));

		SignAll back = db.findSignByTargetPhone("13900000001");
		assertEquals("你好", back.getTb_usersigntext());
		assertNull(back.getTb_usersignimage());

		assertTrue(db.updateSignAllUserImage(back));
		assertTrue(db.updateSignAll(sign("13900000001", "新签名", "http://img.example/s/1.jpg")));
		back = db.findSignByTargetPhone("13900000001");
		assertEquals("新签名", back.getTb_usersigntext());
		assertEquals(ContentData.getFileName("http://img.example/s/1.jpg"), back.getTb_usersignimage());
		assertEquals("再见", db.findSignByTargetPhone("13900000002").getTb_usersigntext());

		assertFalse(db.updateSignAll(sign("13900000009", "无此号码", "")));
	}

	/** The theme in use is the one with status "2"; deleting a theme removes it from every lookup. */
	@Test
	public void findsTheThemeInUseAndDeletesThemes() {
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		assertNull(db.findTbThemeUseNow());
		assertTrue(db.findAllTheme().isEmpty());

		for (String[] t : new String[][] { { "7", "1" }, { "12", "2" } }) {
			ContentValues cv = new ContentValues();
			cv.put(DBManager.ThemeTable.COLUMN_THEME_ID, t[0]);
			cv.put(DBManager.ThemeTable.COLUMN_STATUS, t[1]);
			cv.put(DBManager.ThemeTable.COLUMN_FULL, "1");
			assertTrue(db.getWriteDB().insert(DBManager.ThemeTable.TABLE_NAME, null, cv) != -1);
		}

		SubjectBean inUse = db.findTbThemeUseNow();
		assertEquals("12", inUse.getThemeId());
		assertEquals("1", inUse.getFull());
		assertEquals(2, db.findAllTheme().size());
		assertEquals("1", db.findTBTheme("7").getStatus());

		assertTrue(db.deleteThemeById("12"));
		assertNull(db.findTbThemeUseNow());
		assertNull(db.findTBTheme("12"));
		assertEquals(1, db.findAllTheme().size());
		assertFalse(db.deleteThemeById("12"));
	}
}
