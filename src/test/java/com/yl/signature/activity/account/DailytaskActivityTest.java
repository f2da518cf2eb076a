package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.press;
import static com.yl.signature.StandInServerRule.keepsOwnSite;
import static com.yl.signature.StandInServerRule.showPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.SharePageActivity;
import com.yl.signature.db.DBService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Daily tasks: the server's list marks which tasks the user has done today (here a post, and later a share);
 * a done task offers the lucky draw, an open one its "do the task" entry; the share task's dialog shares to
 * WeChat, which earns two draws and does the task; on the lucky draw page a draw asks the server, which takes
 * a draw the user holds, else 5 minutes of call time, and hands the answer to the page. The free-call page's
 * share button leads to the share page, where the first share of a month on a platform adds 5 minutes of
 * call time, a later one nothing. The draw record page keeps its own site's links in view and hands other
 * sites' links to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DailytaskActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> seed.getJSONObject("data").getJSONArray("posts")
			.add(new com.alibaba.fastjson.JSONObject().fluentPut("id", "390").fluentPut("userId", "1").fluentPut("type", "0")
					.fluentPut("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())))); // posted today

	@Before
	public void signedIn() throws Exception {
		StandInServerRule.signIn("1", "13800000001", u -> u.setNickName("小明"));
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void doneTaskLeadsToTheDrawWhichAsksTheServerForATicket() throws Exception {
		ActivityController<DailytaskActivity> screen = Robolectric.buildActivity(DailytaskActivity.class).setup();
		DailytaskActivity tasks = screen.get();
		View list = tasks.findViewById(R.id.day_task_sv);
		await(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_fabuliaoyiliao_quchoujiang).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_fabuliaoyiliao_zuorenwu).getVisibility());
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_pinglunliaoyiliao_zuorenwu).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_pinglunliaoyiliao_quchoujiang).getVisibility());

		// the share task's dialog shares to WeChat: two draws, and back from WeChat the task is done
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = SHARE_MEDIA.WEIXIN.getClientPackage();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		tasks.findViewById(R.id.ll_fenxiang_zuorenwu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
		assertEquals(weixin.packageName, shadowOf(tasks).getNextStartedActivity().getPackage());
		await(() -> "分享成功，您获取两次抽奖机会".equals(dialogText()));
		assertEquals("2", server.collection("users").getJSONObject(0).getString("drawCount"));
		screen.pause().resume();
		await(() -> tasks.findViewById(R.id.ll_fenxiang_quchoujiang).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_fenxiang_zuorenwu).getVisibility());

		tasks.findViewById(R.id.ll_fenxiang_quchoujiang).performClick();
		Intent next = shadowOf(tasks).getNextStartedActivity();
		assertEquals(LuckyDrawActivity.class.getName(), next.getComponent().getClassName());
		LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class, next).setup().get();
		WebView page = (WebView) draw.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("lotteryController/openView.do?sysModel=android&userId=1"));

		draw.checkAward("1", "0"); // the page's draw button: one ticket held
		await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:checkAwardResult("));
		// the draw took one of the share's two draws: the draw's id, one draw left, the user's 1800 s untouched
		String id = server.collection("luckyDraws").getJSONObject(0).getString("id");
		assertEquals("javascript:checkAwardResult(200," + id + ",1,1800)", shadowOf(page).getLastLoadedUrl());
		assertEquals("1800", server.collection("users").getJSONObject(0).getString("leftTime"));
	}

	@Test
	public void firstShareOfTheMonthOnAPlatformAddsFiveMinutes() throws Exception {
		PackageInfo qq = new PackageInfo(); // the phone has the platform's app
		qq.packageName = SHARE_MEDIA.QZONE.getClientPackage();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		FreeCallActivity calls = Robolectric.setupActivity(FreeCallActivity.class);
		press(calls, showPage(calls), "分享"); // the free-call page's share button
		SharePageActivity share = StandInServerRule.open(calls, SharePageActivity.class);
		TextView qzone = (TextView) share.findViewById(R.id.tv_qzone);
		share.findViewById(R.id.rl_qzone).performClick();
		await(() -> "+5".equals(qzone.getText().toString()));
		assertEquals("分享成功，您已经获得5分钟永久免费通话时长。", dialogText());
		assertEquals("2100", server.collection("users").getJSONObject(0).getString("leftTime")); // 1800 s + 300

		share.findViewById(R.id.rl_qzone).performClick(); // again this month: no more time
		await(() -> "分享成功".equals(dialogText()));
		assertEquals("2100", server.collection("users").getJSONObject(0).getString("leftTime"));

		// today's share task is done
		DailytaskActivity tasks = Robolectric.setupActivity(DailytaskActivity.class);
		await(() -> tasks.findViewById(R.id.day_task_sv).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_fenxiang_quchoujiang).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_fenxiang_zuorenwu).getVisibility());
	}

	@Test
	public void drawRecordPageKeepsItsOwnSiteAndSendsOthersToTheBrowser() throws Exception {
		LuckyDrawActivity draw = Robolectric.setupActivity(LuckyDrawActivity.class);
		draw.findViewById(R.id.rl_record).performClick(); // the draw page's record entry
		LuckyDrawRecordActivity record = StandInServerRule.open(draw, LuckyDrawRecordActivity.class);
		String more = "http://www.lucky-draw.example/ishowMH/page/client/axhm3/prizeDrawLogList.jsp?userId=1&pageNo=2";
		keepsOwnSite(record, (WebView) record.findViewById(R.id.webview), more); // a link of its own site
	}

	@Test
	public void drawWithNoStoredUserAsksForTheProfileAndItsCompleteButtonLeavesThePageReady() {
		DBService.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfo();
		LuckyDrawActivity draw = Robolectric.setupActivity(LuckyDrawActivity.class);
		WebView page = (WebView) draw.findViewById(R.id.webview);
		draw.checkAward("1", "0"); // the page's draw button
		assertEquals("请先完善个人资料，才能查看信息", dialogText());
		Dialog profile = ShadowDialog.getLatestDialog();
		profile.findViewById(R.id.alert_dialog_sure).performClick(); // 完善
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(profile.isShowing());
		assertEquals("javascript:bindAward()", shadowOf(page).getLastLoadedUrl());
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = d == null ? null : (TextView) d.findViewById(R.id.alert_dialog_text); // none on a progress dialog
		return text == null ? null : text.getText().toString();
	}
}
