package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.account.FansActivity;
import com.yl.signature.activity.account.FocusActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.AccountFragment2;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Following a stranger met on the square's "偶遇" tab with the profile screen's own follow control: the
 * server records it, the signed-in user's focus list (opened from the "me" tab) shows them next to the
 * user already followed, and the followed user's fans list shows the follower. A stranger found by ishow id
 * is offered a follow and, not being a call friend, a call request; reporting them files the reason picked.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void startServer() throws Exception {
		DBService.dbService = null; // the app's one DBService must not outlive the previous test's database
		signIn("1", "小明");
	}

	private static void signIn(String id, String name) {
		DBService db = DBService.getInstance(RuntimeEnvironment.getApplication());
		db.deleteUserInfo();
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setNickName(name);
		user.setHeadImg("http://media.ishow-api.example/media/head" + id + ".png");
		user.setBirthday("1991-05-01");
		user.setGender("1");
		db.insertUserInfo(user);
	}

	@Test
	public void followFromProfileShowsInFocusListAndInTheirFans() throws Exception {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_ouyu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		XListView met = (XListView) square.findViewById(R.id.listview);
		await(() -> names(met).contains("小刚"));
		int row = names(met).indexOf("小刚") + met.getHeaderViewsCount();
		met.performItemClick(met.getAdapter().getView(row, null, met), row, row);

		Activity profile = next(square, UserInfoDetailActivity.class);
		TextView follow = (TextView) profile.findViewById(R.id.tv_guanzhu);
		assertEquals("添加关注", follow.getText().toString());
		profile.findViewById(R.id.ll_guanzhu).performClick();
		await(() -> "取消关注".equals(follow.getText().toString()));
		JSONArray follows = server.collection("follows");
		assertEquals("3", follows.getJSONObject(follows.size() - 1).getString("toUserId"));

		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment2()).commitNow();
		home.findViewById(R.id.ll_focus).performClick();
		Activity focus = next(home, FocusActivity.class);
		XListView focusList = (XListView) focus.findViewById(R.id.listview);
		await(() -> names(focusList).size() == 2);
		assertEquals("[小红, 小刚]", names(focusList).toString());

		signIn("3", "小刚");
		Activity fans = Robolectric.setupActivity(FansActivity.class);
		XListView fanList = (XListView) fans.findViewById(R.id.listview);
		await(() -> names(fanList).size() == 1);
		assertEquals("[小明]", names(fanList).toString());
	}

	@Test
	public void strangerFoundByIshowIdIsOfferedAFollowAndACallRequest() throws Exception {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_ouyu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		square.findViewById(R.id.ll_ouyu_search).performClick();
		Activity search = next(square, OuyuSearchActivity.class);
		((TextView) search.findViewById(R.id.et_search)).setText("88003");
		search.findViewById(R.id.btn_search).performClick();
		Activity profile = next(search, UserInfoDetailActivity.class);
		assertEquals("添加关注", ((TextView) profile.findViewById(R.id.tv_guanzhu)).getText().toString());
		// not a call friend: the call key offers to ask for calls
		profile.findViewById(R.id.ll_telephone).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("TopicDialog"));
		ShadowDialog.getLatestDialog().dismiss();

		// reporting them: the reasons read on the dialog's white card, the one picked reaches the server
		profile.findViewById(R.id.ll_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		RadioButton harassment = (RadioButton) report.findViewById(R.id.rb_saorao);
		assertEquals("骚扰", harassment.getText().toString());
		assertTrue(Color.luminance(harassment.getCurrentTextColor()) < 0.5f);
		harassment.performClick();
		report.findViewById(R.id.btn_sure).performClick();
		await(() -> server.collection("reports").size() == 1);
		JSONObject filed = server.collection("reports").getJSONObject(0);
		assertEquals("1 3 3", filed.getString("userId") + " " + filed.getString("toUserId") + " " + filed.getString("reportType"));
	}

	private static Activity next(Activity caller, Class<? extends Activity> expected) throws Exception {
		await(() -> shadowOf(caller).peekNextStartedActivity() != null);
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** The names the list's rows show. */
	private static List<String> names(XListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return out;
		}
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		}
		return out;
	}

	/** Waits (at most 10 s) for the condition, running the main looper's due messages meanwhile. */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !done.call()) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue("timed out", done.call());
	}
}
