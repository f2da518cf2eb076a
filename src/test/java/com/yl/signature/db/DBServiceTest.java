package com.yl.signature.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

	private UserInfo user(String id, String nickName) {
		UserInfo info = new UserInfo();
		info.setUserId(id);
		info.setNickName(nickName);
		info.setPhoneNumber("1380000" + id);
		info.setLeftTime("120");
		return info;
	}

	private MessageBean message(String userId, String content) {
		MessageBean mb = new MessageBean();
		mb.setCurrentUserID(userId);
		mb.setMessageType("0");
		mb.setMessageContent(content);
		mb.setIsRead("0");
		return mb;
	}

	@Test
	public void storesUsersAndMarksTheirMessagesRead() {
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		assertTrue(db.insertUserInfo(user("1001", "甲")));
		assertTrue(db.insertUserInfo(user("1002", "乙")));

		UserInfo back = db.selectUserInfoById("1002");
		assertEquals("乙", back.getNickName());
		assertEquals("13800001002", back.getPhoneNumber());
		assertEquals("120", back.getLeftTime());
		assertEquals("0", back.getLoginOutStatus());

		db.insertMessage(message("1001", "hello 1001"));
		db.insertMessage(message("1002", "hello 1002"));
		List<MessageBean> mine = db.selectAllMessage("1001");
		assertEquals(1, mine.size());
		assertEquals("hello 1001", mine.get(0).getMessageContent());

		assertTrue(db.selectIsReadMessage("1001", "0"));
		assertTrue(db.updataMessageRead("1001", "0", "1"));
		assertFalse(db.selectIsReadMessage("1001", "0"));
		assertEquals("1", db.selectAllMessage("1001").get(0).getIsRead());
		// the other user's message stays unread
		assertTrue(db.selectIsReadMessage("1002", "0"));
	}
}
