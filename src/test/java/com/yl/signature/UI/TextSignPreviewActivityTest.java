package com.yl.signature.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.yl.signature.StandInServerRule.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the older user centre, which shows the user's sign while the user has beans: a text sign picked from a
 * sign category's list (the categories as the server lists them) becomes the user's sign: the old home screen
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSignPreviewActivityTest {

	/** Category 1300 with 70 more signs: three pages of 30. */
	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> {
		for (int i = 0; i < 70; i++) {
			seed.getJSONObject("data").getJSONArray("textSigns").add(new com.alibaba.fastjson.JSONObject()
					.fluentPut("ID", "" + (5000 + i)).fluentPut("TYPE", "1300").fluentPut("CONTENT", "签名" + i).fluentPut("HOTPOINT", "0"));
		}
	});

	@Test
	public void signPickedFromTheListShowsOnTheHomeScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("superaixiubase", 0).edit().putString("sharedpersenid", "1")
				.putString("sharedphonenum", "13800000001").putInt("indexdialog", 1).commit();
		// the user centre shows the user's sign with its edit key, whose dialog leads to the sign library
		final UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		final TextView current = (TextView) centre.findViewById(R.id.tv_signContent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "天天开心".equals(current.getText().toString());
			}
		});
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_qianming).getVisibility());
		centre.findViewById(R.id.edit_sign).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ts_btn_toText).performClick();
		Intent library = shadowOf(centre).getNextStartedActivity();
		assertEquals(TextSignActivity.class.getName(), library.getComponent().getClassName());
		// the server's sign categories; the first one opened
		final TextSignActivity categories = Robolectric.buildActivity(TextSignActivity.class, library).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getListAdapter() != null;
			}
		});
		assertEquals(2, categories.getListAdapter().getCount());
		categories.getListView().performItemClick(null, 0, 0);
		Intent in = shadowOf(categories).getNextStartedActivity();
		assertEquals("1300 励志", in.getStringExtra("id") + " " + in.getStringExtra("name"));
		TextSignPreviewActivity list = Robolectric.buildActivity(TextSignPreviewActivity.class, in).setup().get();
		final ListView signs = (ListView) list.findViewById(R.id.text_listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return signs.getAdapter() != null && signs.getAdapter().getCount() > 2;
			}
		});
		// the second sign of the category, as the server lists it
		java.util.List<String> contents = new java.util.ArrayList<String>();
		for (Object o : server.collection("textSigns")) {
			if ("1300".equals(((com.alibaba.fastjson.JSONObject) o).getString("TYPE"))) contents.add(((com.alibaba.fastjson.JSONObject) o).getString("CONTENT"));
		}
		String picked = contents.get(1);
		signs.performItemClick(null, 1, 1);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.isFinishing();
			}
		});
		assertEquals(UserInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		WangYou_IndexActivity home = Robolectric.buildActivity(WangYou_IndexActivity.class).setup().get();
		final TextView sign = (TextView) home.findViewById(R.id.user_text_sign);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picked.equals(sign.getText().toString());
			}
		});
		assertNotEquals("天天开心", picked); // the user's sign before
		assertEquals(picked, sign.getText().toString());
	}

	@Test
	public void pageThatFailedToLoadIsLoadedOnTheNextScroll() throws Exception {
		java.util.List<String> contents = new java.util.ArrayList<String>();
		for (Object o : server.collection("textSigns")) {
			if ("1300".equals(((com.alibaba.fastjson.JSONObject) o).getString("TYPE"))) contents.add(((com.alibaba.fastjson.JSONObject) o).getString("CONTENT"));
		}
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TextSignPreviewActivity.class).putExtra("id", "1300").putExtra("name", "励志");
		final TextSignPreviewActivity list = Robolectric.buildActivity(TextSignPreviewActivity.class, in).setup().get();
		final ListView signs = (ListView) list.findViewById(R.id.text_listView);
		waitFor(() -> signs.getAdapter() != null && signs.getAdapter().getCount() > 30);
		// the second page is asked for while the network is down
		String port = System.getProperty("http.proxyPort");
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		scrollToTheEnd(list, signs);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", port);
		ShadowDialog.getLatestDialog().dismiss();
		scrollToTheEnd(list, signs);
		waitFor(() -> signs.getAdapter().getCount() > 31);
		assertEquals(contents.get(30), // the first sign of page 2, not of page 3
				((TextView) signs.getAdapter().getView(30, null, signs).findViewById(R.id.content)).getText().toString());
	}

	private static void scrollToTheEnd(TextSignPreviewActivity list, ListView signs) {
		int n = signs.getAdapter().getCount();
		list.onScroll(signs, 0, n, n);
		list.onScrollStateChanged(signs, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
