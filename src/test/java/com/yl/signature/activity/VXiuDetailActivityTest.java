package com.yl.signature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The voice show: in the square's newest topics a voice topic (type "0", seed topic 400) opens its detail
 * page for the signed-in user; when the page offers the record button, a long press by a user whose profile
 * is not complete asks for it first, and "完善" fetches the user from the server and opens the profile form; with
 * the profile complete, a recording published (发布) joins the topic on the server and the page gets the new voice.
 */
@RunWith(RobolectricTestRunner.class)
public class VXiuDetailActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();

	@Before
	public void signedInWithoutProfile() {
		StandInServerRule.signIn("1", "13800000001", u -> {
			u.setNickName("");
			u.setHeadImg("");
			u.setBirthday("");
			u.setGender("");
		});
	}

	@Test
	public void voiceTopicOpensItsPageAndRecordingAsksForTheProfileFirst() throws Exception {
		GuangChangFragment square = Robolectric.setupActivity(GuangChangFragment.class);
		final ListView list = (ListView) square.findViewById(R.id.listview);
		StandInServerRule.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		int position = voiceTopicRow(list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent open = shadowOf(square).getNextStartedActivity();
		assertEquals(VXiuDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("400", open.getStringExtra("topicId"));

		VXiuDetailActivity detail = Robolectric.buildActivity(VXiuDetailActivity.class, open).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.vxiu_ditail_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("topicUserDetail.do?topicId=400&userId=1"));
		View record = detail.findViewById(R.id.ll_press_start_record);
		assertEquals(View.GONE, record.getVisibility());

		// what the page calls through its "myweb" bridge once loaded
		detail.set_title_bar_text("微秀详情");
		detail.set_btn_visible("0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微秀详情", ((TextView) detail.findViewById(R.id.tv_title_center)).getText().toString());
		assertEquals(View.VISIBLE, record.getVisibility());

		record.performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		assertEquals("请先完善个人资料，才能查看信息",
				((TextView) ask.findViewById(R.id.alert_dialog_text)).getText().toString());
		ask.findViewById(R.id.alert_dialog_sure).performClick();
		StandInServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertNotNull("the profile form was not opened", form);
		assertEquals(UserInfoSettingActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("1", ((UserInfo) form.getSerializableExtra("userinfo")).getUserId());

		// the profile completed, a held key records 4 s; 发布 uploads it to the topic and the page gets the new voice
		UserInfo done = DBService.getInstance(detail).selectUserInfo();
		done.setNickName("小明");
		done.setHeadImg("http://media.ishow-api.example/media/head1.png");
		done.setBirthday("1991-05-01");
		done.setGender("1");
		DBService.getInstance(detail).updataUserInfoById("1", done);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		record.performLongClick();
		TextView left = (TextView) detail.findViewById(R.id.btn_voicetime);
		StandInServerRule.waitFor(() -> "00:55".equals(left.getText().toString()));
		record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_commit).performClick();
		StandInServerRule.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:addUserVoice("));
		JSONObject voice = server.collection("topics").getJSONObject(0).getJSONArray("voices").getJSONObject(0);
		assertEquals("1", voice.getString("userId"));
		assertEquals("4", voice.getString("voiceLength"));
		String call = shadowOf(page).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:addUserVoice('"));
		String arg = call.substring("javascript:addUserVoice('".length(), call.length() - 2).replace("\\\\", "\\");
		assertEquals(voice, JSONObject.parseObject(arg)); // the new voice with the poster's name and picture
	}

	/** The list position of seed topic 400, a voice topic. */
	private static int voiceTopicRow(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof com.yl.signature.bean.Topic
					&& "400".equals(((com.yl.signature.bean.Topic) item).getTopicId())) {
				return i;
			}
		}
		throw new AssertionError("topic 400 not listed");
	}
}
