package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.view.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The blacklist page's XListView against the server stand-in (11 blacklisted users, 10 a page): tapping
 * its footer loads page 2, past the last page the footer says there is nothing more, and pulling the
 * list down reloads it from page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackFriendActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		JSONArray blacks = seed.getJSONObject("data").getJSONArray("blacks");
		for (int i = 0; i < 11; i++) {
			blacks.add(new JSONObject().fluentPut("userId", "1").fluentPut("toUserId", i % 2 == 0 ? "2" : "3"));
		}
	});

	@Before
	public void startServer() throws Exception {
		StandInServerRule.signIn("1", null);
	}

	@Test
	public void footerLoadsMoreUntilTheLastPageAndPullDownReloadsPageOne() throws Exception {
		BlackActivity screen = Robolectric.setupActivity(BlackActivity.class);
		screen.findViewById(R.id.tv_xiufriend).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		XListView listview = (XListView) screen.findViewById(R.id.listview);
		await(listview, 10);

		footer(listview).performClick();
		await(listview, 11);

		// page 2 of 2: nothing more is asked for
		footer(listview).performClick();
		await(listview, 11);
		TextView hint = (TextView) listview.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("没有更多数据了", hint.getText().toString());

		// pull down (the list first scrolls back to its top) well past the header's height and let go
		touch(listview, MotionEvent.ACTION_DOWN, 10);
		touch(listview, MotionEvent.ACTION_MOVE, 40);
		touch(listview, MotionEvent.ACTION_MOVE, 70);
		touch(listview, MotionEvent.ACTION_MOVE, 400);
		touch(listview, MotionEvent.ACTION_UP, 400);
		await(listview, 10);
	}

	@Test
	public void unblockingARowReloadsTheListFromTheServer() throws Exception {
		BlackActivity screen = Robolectric.setupActivity(BlackActivity.class);
		screen.findViewById(R.id.tv_xiufriend).performClick();
		XListView listview = (XListView) screen.findViewById(R.id.listview);
		await(listview, 10);

		// the first row is user 2, blacklisted six times: unblocking it leaves the five entries of user 3
		listview.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure).performClick();
		await(listview, 5);
		assertEquals(View.VISIBLE, listview.getVisibility());
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private static View footer(XListView listview) {
		View content = listview.findViewById(R.id.xlistview_footer_content);
		assertNotNull(content);
		return (View) content.getParent();
	}

	/**
	 * Waits (at most 10 s) until the list shows the given rows, running only due messages meanwhile so no
	 * layout pass comes between a request and its reply; then lets the list lay out.
	 */
	private static void await(XListView listview, int rows) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && rows(listview) != rows) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(rows, rows(listview));
	}

	private static int rows(XListView listview) {
		if (listview.getAdapter() == null) {
			return 0;
		}
		return listview.getAdapter().getCount() - listview.getHeaderViewsCount() - listview.getFooterViewsCount();
	}
}
