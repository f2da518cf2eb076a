package com.yl.signature.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.yl.signature.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.StandInServerRule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old home screen shows what the server gives the signed-in user: the side menu, the text sign
 * and one dot per banner picture. The users' photos (发现's 上传网友作品) list the hottest or the newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class WangYou_IndexActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> seed.getJSONObject("data").getJSONArray("pics")
			.add(new com.alibaba.fastjson.JSONObject().fluentPut("ID", "1106").fluentPut("TYPE", "139").fluentPut("USERID", "2")
					.fluentPut("URL", "http://media.ishow-api.example/media/pic6.jpg").fluentPut("HOTPOINT", "0")
					.fluentPut("HOUSECOUNT", "7").fluentPut("COMMENTSCOUNT", "0").fluentPut("NAME", "网友秀拍")
					.fluentPut("CREATETIME", "2017-04-01 10:00:00"))); // the newest, not hot

	@Test
	public void showsTheUsersMenuSignAndBanner() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", 0).edit().putString("sharedpersenid", "1")
				.putInt("indexdialog", 1).commit();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", "1");
		JSONObject user = new JSONObject(HttpConnect.MyPost(
				"http://www.ringtheme.example/iShow/api/v4/home/queryIndexUserSignAndActivityNew", map))
				.getJSONArray("dataList").getJSONObject(0);
		final int menus = user.getJSONArray("sideMenus").length();
		final String sign = user.getString("sign");
		map.put("type", "0");
		final int banners = new JSONObject(HttpConnect.MyPost(
				"http://www.ringtheme.example/iShow/api/home/queryIndexRotate", map)).getJSONArray("rotate").length();
		assertTrue(menus > 3 && banners > 0);

		final WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		final ListView menu = (ListView) home.findViewById(R.id.menulist);
		final TextView signView = (TextView) home.findViewById(R.id.user_text_sign);
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.super_dot_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return menu.getAdapter().getCount() == menus - 3 && sign.equals(signView.getText().toString())
						&& dots.getChildCount() == banners;
			}
		});
		// the last three menu entries are the buttons under the list
		assertEquals(menus - 3, menu.getAdapter().getCount());
		assertEquals(sign, signView.getText().toString());
		assertEquals(banners, dots.getChildCount());
	}

	@Test
	public void uploadedPhotosListTheHottestOrTheNewestFirst() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FaXianActivity.class).putExtra("integral", "100");
		FaXianActivity found = Robolectric.buildActivity(FaXianActivity.class, in).setup().get();
		found.findViewById(R.id.fx_shangchuan).performClick();
		WangYouShangChuanActivity photos = Robolectric.buildActivity(WangYouShangChuanActivity.class,
				shadowOf(found).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.subjectGrid);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals("3", firstSaves(grid)); // 最热: the seed's hottest photo
		photos.findViewById(R.id.check_new_frame).performClick();
		waitFor(() -> "7".equals(firstSaves(grid)));
		assertEquals("7", firstSaves(grid)); // 最新: the latest upload
	}

	/** How many saved the grid's first photo. */
	private static String firstSaves(GridView grid) {
		return grid.getChildCount() == 0 ? null : ((TextView) grid.getChildAt(0).findViewById(R.id.peopleCount)).getText().toString();
	}
}
