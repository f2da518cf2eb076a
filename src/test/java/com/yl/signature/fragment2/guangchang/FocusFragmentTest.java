package com.yl.signature.fragment2.guangchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.activity.friend.FriendCircleDetailActivity;
import com.yl.signature.view.XListView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The square's "关注" tab lists the posts of the users the signed-in user follows (seed: user 1 follows
 * user 2, whose one post is 301); tapping the post opens its detail, where a like and a comment made with
 * the screen's own controls reach the server and show when the detail is loaded again. The "随大牛" tab
 * lists only the vote posts, newest first, and a vote counts under the option chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusFragmentTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void startServer() throws Exception {
		StandInServerRule.signIn("1", null, u -> {
			u.setNickName("小明");
			u.setHeadImg("http://media.ishow-api.example/media/head1.png");
			u.setBirthday("1991-05-01");
			u.setGender("1");
		});
	}

	@Test
	public void focusTabListsFollowedPostsAndDetailLikeAndCommentReachTheServer() throws Exception {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_guanzhu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final XListView list = (XListView) square.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null && rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("今天的来电秀1", text(row, "今天的来电秀1"));
		row.findViewById(R.id.ll_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent open = shadowOf(square).getNextStartedActivity();
		assertNotNull("the post's detail was not opened", open);
		assertEquals(FriendCircleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("301", open.getStringExtra("friendCircleId"));

		FriendCircleDetailActivity detail = openDetail(open);
		detail.findViewById(R.id.ll_zan).performClick();
		await(() -> likeCount(detail) == 1);
		detail.findViewById(R.id.ll_comment).performClick();
		EditText input = (EditText) detail.findViewById(R.id.et_sendmessage);
		input.setText("好看");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

		JSONObject post = server.collection("posts").getJSONObject(1);
		assertEquals("1", post.getJSONArray("cfllist").getJSONObject(0).getString("likeUserId"));
		assertEquals("1", post.getJSONArray("cfclist").getJSONObject(0).getString("commentUserId"));
		assertEquals("好看", post.getJSONArray("cfclist").getJSONObject(0).getString("content"));

		// loaded again, the detail shows both from the server
		FriendCircleDetailActivity again = openDetail(open);
		assertEquals(1, likeCount(again));
		assertFalse("the post shows as liked", again.findViewById(R.id.ll_zan).isClickable());
		ListView reloaded = (ListView) again.findViewById(R.id.lv_comment);
		assertEquals(View.VISIBLE, reloaded.getVisibility());
		assertEquals(1, reloaded.getAdapter().getCount());
		View comment = reloaded.getAdapter().getView(0, null, reloaded);
		assertEquals("好看", ((TextView) comment.findViewById(R.id.tv_content)).getText().toString());
		assertTrue(((TextView) comment.findViewById(R.id.tv_nickname)).getText().toString().startsWith("小明"));
	}

	@Test
	public void voteTabListsVotePostsNewestFirstAndCountsAVoteUnderItsOption() throws Exception {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_suidaniu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final XListView list = (XListView) square.findViewById(R.id.xlistview);
		await(() -> list.getAdapter() != null && rows(list) == 2);
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("冰淇淋", ((TextView) newest.findViewById(R.id.tv_option2)).getText().toString());
		newest.findViewById(R.id.ll_op2_click_area).performClick();
		await(() -> server.collection("posts").getJSONObject(4).getIntValue("voteNum") == 1);
		JSONObject post = server.collection("posts").getJSONObject(4);
		assertEquals("0 1", post.getString("chooseC1Num") + " " + post.getString("chooseC2Num"));
	}

	@Test
	public void aTextOnlyPostInARowThatShowedPhotosShowsNone() throws Exception {
		Map<String, String> post = new LinkedHashMap<String, String>();
		post.put("userId", "2");
		post.put("content", "只有文字");
		HttpConnect.fetch(NetManager.BASE_URL + "circle/addFriendCircle.do", HttpConnect.form(post));
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_guanzhu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final XListView list = (XListView) square.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null && rows(list) == 2);
		int first = list.getHeaderViewsCount();
		int text = ((FriendCircle) list.getAdapter().getItem(first)).getFcPhotoList().isEmpty() ? first : first + 1;
		View row = list.getAdapter().getView(text == first ? first + 1 : first, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv1).getVisibility());
		row = list.getAdapter().getView(text, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.iv1).getVisibility());
	}

	@Test
	public void voteTabWhoseFirstPageFailsHidesTheLoader() throws Exception {
		server.stop();
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		square.findViewById(R.id.ll_suidaniu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> ShadowToast.showedToast("获取随大牛列表失败，请稍后重试"));
		assertEquals(View.GONE, square.findViewById(R.id.ll_showProgress).getVisibility());
		assertEquals(View.VISIBLE, square.findViewById(R.id.rl_all).getVisibility());
	}

	@Test
	public void theChosenTabStaysWhenTheSquareIsRecreated() {
		ActivityController<GuangChangFragment> controller = Robolectric.buildActivity(GuangChangFragment.class).setup();
		controller.get().findViewById(R.id.ll_guanzhu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("fragment") instanceof FocusFragment);
	}

	private static FriendCircleDetailActivity openDetail(Intent open) throws Exception {
		FriendCircleDetailActivity detail = Robolectric.buildActivity(FriendCircleDetailActivity.class, open).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.tv_username);
		await(() -> "小红".equals(name.getText().toString()));
		return detail;
	}

	/** The number on the like row's count button (the row's last child), -1 while the row is empty. */
	private static int likeCount(FriendCircleDetailActivity detail) {
		LinearLayout likes = (LinearLayout) detail.findViewById(R.id.ll_zan_list);
		if (likes.getChildCount() == 0) {
			return -1;
		}
		return Integer.parseInt(((Button) likes.getChildAt(likes.getChildCount() - 1)).getText().toString());
	}

	private static String text(View row, String want) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		row.findViewsWithText(found, want, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
	}

	private static int rows(XListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
