package com.yl.signature.UI;

import static com.yl.signature.StandInServerRule.open;
import static com.yl.signature.StandInServerRule.keepsOwnSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.UI.myweb.MyWebView_NoGGActivity;
import com.yl.signature.entity.MessageListBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.listeners.SimplePhoneService;
import com.yl.signature.listeners.SimplePhoneServiceTest;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older version's user centre, from its home screen: the settings switch for showing one's own sign
 * on calls, which the on-call window then follows; a message opened from the user centre's message list;
 * its gift and sign pages, which open their own site's links in place and other sites' in the browser;
 * the mall's gift list with its "I can afford" filter by the user's points, which it reloads after an exchange;
 * and the mall's answer to a count above a gift's stock, or to an emptied count, and to a server it can't reach.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreScreensTest {

	/** User 1's points: enough for some gifts of the seed, not for all. */
	private static final int POINTS = 600;

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		seed.getJSONObject("data").getJSONArray("users").getJSONObject(0).put("integral", "" + POINTS);
		// the second gift: two left, at a third of the points each
		seed.getJSONObject("data").getJSONArray("gifts").getJSONObject(1).fluentPut("cost", POINTS / 3).put("giftCount", 2);
		// an exchange answered as done ("1"), after which the mall reloads its gifts
		seed.getJSONObject("routes").getJSONObject("iShow/api/gift/convertGiftSaveForV4").getJSONObject("extra").put("result", "1");
	});

	@Before
	public void signedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("superaixiubase", Context.MODE_PRIVATE).edit()
				.putString("sharedpersenid", "1").putInt("indexdialog", 1).commit();
		SimplePhoneServiceTest.ownPhone("13800000001", "我的签名");
	}


	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void ownSignSwitchedOffInSettingsStaysOffTheCallWindow() throws Exception {
		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.menulist);
		StandInServerRule.waitFor(() -> menu.getAdapter().getCount() > 0); // the server's menu has come, settings under it
		home.findViewById(R.id.shezhi).performClick();
		SheZhiActivity settings = open(home, SheZhiActivity.class);
		assertEquals("已开启", text(settings, R.id.sz_pic_txt));
		settings.findViewById(R.id.sz_pic).performClick();
		assertEquals("已关闭", text(settings, R.id.sz_pic_txt));
		assertEquals("已关闭", text(Robolectric.setupActivity(SheZhiActivity.class), R.id.sz_pic_txt));

		ServiceController<SimplePhoneService> calls = Robolectric.buildService(SimplePhoneService.class).create();
		SimplePhoneServiceTest.call(calls, 1002, "13900000099");
		assertTrue(SimplePhoneServiceTest.windowTexts().contains("13900000099"));
		assertFalse(SimplePhoneServiceTest.windowTexts().contains("我的签名"));
	}

	@Test
	public void messageOpenedFromTheUserCentreLoadsItsPage() throws Exception {
		List<JSONObject> unread = new ArrayList<JSONObject>();
		for (Object o : server.collection("informations")) {
			JSONObject m = (JSONObject) o;
			if ("1".equals(m.getString("userId")) && "0".equals(m.getString("status"))) {
				unread.add(m);
			}
		}
		unread.sort(Comparator.comparing((JSONObject m) -> m.getString("day")).reversed());

		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		home.findViewById(R.id.admin_frame).performClick();
		UserInfoActivity centre = open(home, UserInfoActivity.class);
		centre.findViewById(R.id.show_msg).performClick();
		MessageActivity messages = open(centre, MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.music_home_listView);
		StandInServerRule.waitFor(() -> list.getAdapter().getCount() == unread.size());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((MessageListBean) list.getAdapter().getItem(i)).getTitle());
		}
		List<String> expected = new ArrayList<String>();
		for (JSONObject m : unread) {
			expected.add(m.getString("title"));
		}
		assertEquals(expected, titles);

		list.performItemClick(null, 0, 0);
		MessageDetailActivity detail = open(messages, MessageDetailActivity.class);
		WebView page = (WebView) detail.findViewById(R.id.webView1);
		StandInServerRule.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl(),
				shadowOf(page).getLastLoadedUrl().contains("informationId=" + unread.get(0).getString("id") + "&"));
	}

	@Test
	public void giftAndSignPagesKeepTheirOwnSiteAndHandOtherLinksToTheBrowser() throws Exception {
		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		home.findViewById(R.id.admin_frame).performClick();
		UserInfoActivity centre = open(home, UserInfoActivity.class);
		centre.findViewById(R.id.duihuan).performClick();
		Activity gifts = open(centre, DuiHuanWebShowActivity.class);
		centre.findViewById(R.id.text_onk).performClick();
		Activity sign = open(centre, MyWebView_NoGGActivity.class);
		for (Activity screen : new Activity[] { gifts, sign }) {
			String own = Uri.parse(screen.getIntent().getStringExtra("urlWeb")).getHost();
			keepsOwnSite(screen, (WebView) screen.findViewById(R.id.websh_webView1), "http://" + own + "/iShow/next.html");
		}
	}

	@Test
	public void myPhotoSwipedToThenPreviewedIsTheOneShown() throws Exception {
		List<String> mine = new ArrayList<String>();
		for (Object o : server.collection("pics")) {
			if ("1".equals(((JSONObject) o).getString("USERID"))) {
				mine.add(((JSONObject) o).getString("URL"));
			}
		}
		assertEquals(2, mine.size());

		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		home.findViewById(R.id.admin_frame).performClick();
		UserInfoActivity centre = open(home, UserInfoActivity.class);
		centre.findViewById(R.id.show_task).performClick();
		MyShangChuanActivity photos = open(centre, MyShangChuanActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.subjectGrid);
		StandInServerRule.waitFor(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		MyImageDetailActivity detail = open(photos, MyImageDetailActivity.class);
		View loading = detail.findViewById(R.id.rl_layout_progressbarb);
		StandInServerRule.waitFor(() -> loading.getVisibility() != View.VISIBLE);

		long t = SystemClock.uptimeMillis(); // a swipe to the left: the next photo
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		StandInServerRule.waitFor(() -> loading.getVisibility() != View.VISIBLE);
		detail.findViewById(R.id.iv_see_first).performClick();
		Intent preview = StandInServerRule.started(detail, ShowActivity.class);
		UserIndexInfoBean shown = (UserIndexInfoBean) preview.getBundleExtra("user").getSerializable("userinfo");
		assertEquals(mine.get(1), shown.getImageUrl());
	}

	@Test
	public void unreadBadgeLeavesOnceTheMessagesAreDeleted() throws Exception {
		ActivityController<UserInfoActivity> centre = Robolectric.buildActivity(UserInfoActivity.class).setup();
		View badge = centre.get().findViewById(R.id.fl1);
		StandInServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, badge.getVisibility()); // user 1 has unread messages
		List<String> ids = new ArrayList<String>();
		for (Object o : server.collection("informations")) {
			if ("1".equals(((JSONObject) o).getString("userId"))) {
				ids.add(((JSONObject) o).getString("id"));
			}
		}
		Map<String, String> map = new HashMap<String, String>(); // as the message list deletes them
		map.put("userId", "1");
		map.put("infoIds", String.join(",", ids));
		HttpConnect.postHttpString("http://www.api-host.example/iShow/api/v4/information/delInformation", map);
		centre.pause().resume(); // back to the user centre, which reloads
		StandInServerRule.waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void mallListsTheGiftsAndThoseThePointsAfford() throws Exception {
		// its ways in (the older IndexActivity, the task pages) are screens that can't open here;
		MallActivity mall = Robolectric.setupActivity(MallActivity.class);
		ListView list = (ListView) mall.findViewById(R.id.duihuan_lst);
		StandInServerRule.waitFor(() -> list.getAdapter() != null);
		List<String> all = new ArrayList<String>();
		List<String> affordable = new ArrayList<String>();
		for (Object o : server.collection("gifts")) {
			JSONObject g = (JSONObject) o;
			all.add(g.getString("name"));
			if (g.getIntValue("cost") <= POINTS) {
				affordable.add(g.getString("name"));
			}
		}
		assertEquals(all, names(list));

		mall.findViewById(R.id.typeuser).performClick();
		assertEquals(affordable, names(list));
	}

	@Test
	public void mallThatCannotReachTheServerSaysSoAndStopsLoading() throws Exception {
		server.stop(); // no answer: the gift list's request fails
		MallActivity mall = Robolectric.setupActivity(MallActivity.class);
		View loading = mall.findViewById(R.id.ll_progressBar);
		StandInServerRule.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(ContentData.CONN_ERROR_MSG, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftCountAboveTheStockIsToldAndSetBackToOne() throws Exception {
		Dialog exchange = exchangeOfTheSecondGift(Robolectric.setupActivity(MallActivity.class));
		EditText count = (EditText) exchange.findViewById(R.id.et_count);
		count.setText("3"); // the points afford three, but two are left
		((EditText) exchange.findViewById(R.id.et_code)).setText("1234");
		exchange.findViewById(R.id.btnSubmit1).performClick();
		StandInServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("当前商品最多还有2个！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", count.getText().toString());
		assertEquals("" + POINTS / 3, ((TextView) exchange.findViewById(R.id.count_xiudou)).getText().toString());
	}

	@Test
	public void emptyGiftCountIsAskedForAndPlusStartsItAtOne() throws Exception {
		Dialog exchange = exchangeOfTheSecondGift(Robolectric.setupActivity(MallActivity.class));
		EditText count = (EditText) exchange.findViewById(R.id.et_count);
		count.setText(""); // the user clears the count
		exchange.findViewById(R.id.btnSubmit1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请出入您的短信验证码！", ShadowToast.getTextOfLatestToast());
		exchange.findViewById(R.id.iv_jian).performClick();
		assertEquals("", count.getText().toString());
		exchange.findViewById(R.id.iv_jia).performClick();
		assertEquals("1", count.getText().toString());
	}

	@Test
	public void mallReloadsItsGiftsAfterAnExchange() throws Exception {
		MallActivity mall = Robolectric.setupActivity(MallActivity.class);
		Dialog exchange = exchangeOfTheSecondGift(mall);
		ListView list = (ListView) mall.findViewById(R.id.duihuan_lst);
		boolean[] reloaded = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		((EditText) exchange.findViewById(R.id.et_code)).setText("123456"); // the stand-in's SMS code
		exchange.findViewById(R.id.btnSubmit1).performClick();
		StandInServerRule.waitFor(() -> reloaded[0]);
		assertTrue("the gift list was not reloaded", reloaded[0]);
		List<String> affordable = new ArrayList<String>();
		for (Object o : server.collection("gifts")) {
			if (((JSONObject) o).getIntValue("cost") <= POINTS) {
				affordable.add(((JSONObject) o).getString("name"));
			}
		}
		mall.findViewById(R.id.typeuser).performClick();
		assertEquals(affordable, names(list));
	}

	/** The exchange dialog of the second gift, opened from the mall's loaded list. */
	private static Dialog exchangeOfTheSecondGift(MallActivity mall) throws Exception {
		ListView list = (ListView) mall.findViewById(R.id.duihuan_lst);
		StandInServerRule.waitFor(() -> list.getAdapter() != null);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_duihuan).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The gift names the list's rows show. */
	private static List<String> names(ListView list) {
		assertNotNull("no gift list", list.getAdapter());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mall_name)).getText().toString());
		}
		return names;
	}
}
