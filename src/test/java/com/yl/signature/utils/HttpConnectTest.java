package com.yl.signature.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.yl.signature.StandInServerRule;

/** The older screens' form posts through HttpConnect, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Test
	public void postReachesTheServerAndItsStateChanges() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", "3");
		map.put("contacts", "[]");
		String reply = HttpConnect.postHttpString("http://www.ishow-api.example/ishowMH/admin/uc/upcontacts.do", map);

		JSONObject json = new JSONObject(reply);
		assertEquals("200", json.getString("code"));
		assertEquals("3", server.collection("contacts").getJSONObject(0).getString("userId"));
	}

	@Test
	public void failuresGiveTheStringsCallersTestFor() {
		server.stop();
		Map<String, String> map = new HashMap<String, String>();
		assertEquals("0", HttpConnect.MyPost("http://www.taskserver.example/iShow/api/task/queryUserTask", map));
		assertEquals("", HttpConnect.postHttpString("http://www.gamehub.example/igame/api/game/index.do", map));
	}
}
