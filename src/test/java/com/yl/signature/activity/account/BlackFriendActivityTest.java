package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.view.XListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The blacklist page's XListView: pulling it down refreshes from page 1, tapping its footer loads
 * the next page, and past the last page the footer says there is nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackFriendActivityTest {

	private HttpServer server;
	/** pageIndex of each blacklist request the page made. */
	private final List<String> pages = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
			Matcher m = Pattern.compile("pageIndex=(\\d+)").matcher(body.toString("UTF-8"));
			String page = m.find() ? m.group(1) : "?";
			pages.add(page);
			String data = "{\\\"totalPages\\\":2,\\\"pageList\\\":[{\\\"blackUserId\\\":\\\"b" + page
					+ "\\\",\\\"nickName\\\":\\\"n" + page + "\\\"}]}";
			byte[] reply = ("{\"code\":\"200\",\"message\":\"ok\",\"data\":\"" + data + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void pullDownRefreshesAndFooterLoadsMoreUntilTheLastPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfo user = new UserInfo();
		user.setUserId("7");
		new DBService(activity).insertUserInfo(user);

		BlackFriendActivity screen = new BlackFriendActivity(activity);
		activity.setContentView(screen.getView());
		XListView listview = (XListView) activity.findViewById(R.id.listview);
		await(listview, 1, 1);
		assertEquals(Arrays.asList("1"), pages);

		// pull down well past the header's height and let go
		touch(listview, MotionEvent.ACTION_DOWN, 10);
		touch(listview, MotionEvent.ACTION_MOVE, 20);
		touch(listview, MotionEvent.ACTION_MOVE, 400);
		touch(listview, MotionEvent.ACTION_UP, 400);
		await(listview, 2, 1);
		assertEquals(Arrays.asList("1", "1"), pages);

		footer(listview).performClick();
		await(listview, 3, 2);
		assertEquals(Arrays.asList("1", "1", "2"), pages);

		// page 2 of 2: nothing more is asked for
		footer(listview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, pages.size());
		TextView hint = (TextView) listview.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("没有更多数据了", hint.getText().toString());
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
	 * Waits until the page has made the given number of requests and shows the given rows (only
	 * due messages run meanwhile, so no layout pass comes between a request and its reply), then
	 * lets the list lay out.
	 */
	private void await(XListView listview, int requests, int rows) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(pages.size() == requests && rows(listview) == rows)) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(requests, pages.size());
		assertEquals(rows, rows(listview));
	}

	private static int rows(XListView listview) {
		if (listview.getAdapter() == null) {
			return 0;
		}
		return listview.getAdapter().getCount() - listview.getHeaderViewsCount() - listview.getFooterViewsCount();
	}
}
