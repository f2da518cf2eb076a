package com.yl.signature.json;

import static org.junit.Assert.assertEquals;


import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResolveUserDetailResultTest {

	@Test
	public void readsTheUserDetailReply() throws Exception {
		JSONObject detail = new JSONObject()
				.put("id", "2002").put("nickname", "小雨").put("age", "23").put("sex", "1")
				.put("birthday_str", "2001-04-02").put("constellation", "白羊座").put("ishowid", "88")
				.put("headimge", "http://img.example/h/2002.jpg").put("voicePrice", "2")
				.put("isFocus", "1").put("friendlevel", "1")
				.put("picList", new JSONArray().put("http://img.example/p/1.jpg"))
				.put("cfplist", new JSONArray().put(new JSONObject()
						.put("imgUrl", "http://img.example/c/9.jpg").put("thumbnailUrl", "http://img.example/c/9_t.jpg")));
		String reply = new JSONObject().put("code", "200").put("message", "ok")
				.put("data", new JSONObject().put("userDetail", detail).toString()).toString();

		Result result = ResolveResult.resolveResult(reply);
		assertEquals("200", result.getCode());
		UserInfo user = ResolveUserDetailResult.resolveGetUserDetailResult(result.getData());

		assertEquals("2002", user.getUserId());
		assertEquals("小雨", user.getNickName());
		assertEquals("1", user.getGender());
		assertEquals("白羊座", user.getConstellation());
		assertEquals("1", user.getFriendLevel());
		assertEquals("", user.getDescription());
		assertEquals(Arrays.asList("http://img.example/p/1.jpg"), user.getList_bigimg());
		assertEquals(Arrays.asList("http://img.example/p/1_s.jpg"), user.getList_smallimg());
		assertEquals(Arrays.asList("http://img.example/c/9_t.jpg"), user.getList_fcphone_small());
	}
}
