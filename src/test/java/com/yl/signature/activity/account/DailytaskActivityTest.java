package com.yl.signature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Daily tasks: the server's list marks which tasks are done; a done task offers the lucky draw, an open one
 * its "do the task" entry; on the lucky draw page a draw asks the server whether the user holds a ticket
 * and hands the answer to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DailytaskActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;

	@Before
	public void signedIn() throws Exception {
		JSONObject seed = JSONObject.parseObject(new String(Files.readAllBytes(StandInServer.defaultSeed().toPath()),
				StandardCharsets.UTF_8));
		seed.getJSONObject("data").getJSONArray("dailyTasks").getJSONObject(0).put("result", "1"); // posted today
		File file = tmp.newFile("seed.json");
		Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		server = new StandInServer(file);
		int port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		DBService.dbService = null; // the app's one DBService must not outlive the previous test's database
		UserInfo user = new UserInfo();
		user.setUserId("1");
		user.setPhoneNumber("13800000001");
		user.setNickName("小明");
		DBService.getInstance(RuntimeEnvironment.getApplication()).insertUserInfo(user);
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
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
		DailytaskActivity tasks = Robolectric.setupActivity(DailytaskActivity.class);
		View list = tasks.findViewById(R.id.day_task_sv);
		await(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_fabuliaoyiliao_quchoujiang).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_fabuliaoyiliao_zuorenwu).getVisibility());
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_pinglunliaoyiliao_zuorenwu).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.ll_pinglunliaoyiliao_quchoujiang).getVisibility());

		tasks.findViewById(R.id.ll_fabuliaoyiliao_quchoujiang).performClick();
		Intent next = shadowOf(tasks).getNextStartedActivity();
		assertEquals(LuckyDrawActivity.class.getName(), next.getComponent().getClassName());
		LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class, next).setup().get();
		WebView page = (WebView) draw.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("lotteryController/openView.do?sysModel=android&userId=1"));

		draw.checkAward("1", "0"); // the page's draw button: one ticket held
		await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:checkAwardResult("));
		// the stand-in's answer: code 200, no ticket id, nothing used, no minutes left
		assertEquals("javascript:checkAwardResult(200,\"\",0,0)", shadowOf(page).getLastLoadedUrl());
	}
}
