package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.press;
import static com.yl.signature.StandInServerRule.keepsOwnSite;
import static com.yl.signature.StandInServerRule.showPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.LdxiuSettingActivity;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail and help screens of the "me" area open from their callers' own clicks and build with
 * the intent the caller started; the monthly home reloads when a purchase from its other packages returns,
 * a monthly package renewed from it is ordered unpaid, and the package the user has paid for is returned.
 * The anime order page keeps its own site's links in view and hands other sites' links to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSideScreensTest {

	/** The stand-in, with a paid monthly order of the user (set by the test: nothing there ever pays). */
	@Rule
	public final StandInServerRule server = StandInServerRule.withSeed(seed -> seed.getJSONObject("data").getJSONArray("orders")
			.add(new JSONObject().fluentPut("userId", "u1").fluentPut("phone", "13800000001").fluentPut("packageId", "500")
					.fluentPut("packageName", "来电秀包月").fluentPut("status", "1").fluentPut("statusName", "已支付")));

	@Before
	public void signedIn() {
		StandInServerRule.signIn("u1", "13800000001", u -> u.setNickName("tester"));
	}

	/** Clicks viewId in caller, checks the started screen and builds it from that intent. */
	private Activity open(Activity caller, int viewId, Class<? extends Activity> expected) {
		caller.findViewById(viewId).performClick();
		return build(caller, expected);
	}

	private Activity build(Activity caller, Class<? extends Activity> expected) {
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	@Test
	public void freeCallListOpensItsDetail() {
		Activity a = open(Robolectric.setupActivity(FreeCallActivity.class), R.id.rl_title_right_list, FreeCallDetailActivity.class);
		assertNotNull(a.findViewById(R.id.webview));
	}

	@Test
	public void xiubiAccountOpensItsDetail() {
		Activity a = open(Robolectric.setupActivity(XiubiAccountActivity.class), R.id.rl_title_right_list, XiubiAccountDetailActivity.class);
		assertNotNull(a.findViewById(R.id.webview));
	}

	@Test
	public void monthlyPaymentHomeOpensItsHelp() {
		open(Robolectric.setupActivity(MonthlyPaymentHomeActivity.class), R.id.ll_help, MonthlyPaymentHelpActivity.class);
	}

	@Test
	public void monthlyPaymentHomeReloadsWhenAnOtherPackagesPurchasePageCloses() throws Exception {
		MonthlyPaymentHomeActivity home = Robolectric.setupActivity(MonthlyPaymentHomeActivity.class);
		press(home, showPage(home), "来电秀包月的其他套餐");
		IntentForResult other = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MonthlyPaymentOtherTaocanActivity.class.getName(), other.intent.getComponent().getClassName());
		MonthlyPaymentOtherTaocanActivity packages = Robolectric.buildActivity(MonthlyPaymentOtherTaocanActivity.class,
				other.intent).setup().get();
		press(packages, showPage(packages), "爱动漫包月 5元/月 立即订购");
		IntentForResult buy = shadowOf(packages).getNextStartedActivityForResult();
		LoveAnimeActivity anime = Robolectric.buildActivity(LoveAnimeActivity.class, buy.intent).setup().get();
		anime.closePage();
		shadowOf(packages).receiveResult(buy.intent, shadowOf(anime).getResultCode(), shadowOf(anime).getResultIntent());
		assertTrue(packages.isFinishing());

		WebView page = (WebView) home.findViewById(R.id.webview);
		int reloads = shadowOf(page).getReloadInvocations();
		shadowOf(home).receiveResult(other.intent, shadowOf(packages).getResultCode(), shadowOf(packages).getResultIntent());
		assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void loveAnimeOrderPageKeepsItsOwnSiteAndSendsOthersToTheBrowser() throws Exception {
		MonthlyPaymentHomeActivity home = Robolectric.setupActivity(MonthlyPaymentHomeActivity.class);
		press(home, showPage(home), "来电秀包月的其他套餐");
		MonthlyPaymentOtherTaocanActivity packages = (MonthlyPaymentOtherTaocanActivity) build(home, MonthlyPaymentOtherTaocanActivity.class);
		press(packages, showPage(packages), "爱动漫包月 5元/月 立即订购");
		LoveAnimeActivity anime = (LoveAnimeActivity) build(packages, LoveAnimeActivity.class);
		String help = "http://www.app-host.example/ishowMH/admin/admServlet/admWebPage.do?phone=13800000001&userId=u1&help=1";
		keepsOwnSite(anime, (WebView) anime.findViewById(R.id.webview), help); // a link of its own site
	}

	@Test
	public void monthlyPackageRenewedFromTheHomeIsOrderedUnpaid() throws Exception {
		MonthlyPaymentHomeActivity home = Robolectric.setupActivity(MonthlyPaymentHomeActivity.class);
		press(home, showPage(home), "续费");
		MonthlyPaymentXufeiTaocanActivity renew = (MonthlyPaymentXufeiTaocanActivity) build(home, MonthlyPaymentXufeiTaocanActivity.class);
		press(renew, showPage(renew), "续费闪信包月 3元/月");
		MonthlyPaymentActivity pay = (MonthlyPaymentActivity) build(renew, MonthlyPaymentActivity.class);
		press(pay, showPage(pay), "闪信包月 3元 支付宝支付");
		StandInServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		JSONObject order = server.collection("orders").getJSONObject(1);
		assertEquals("501", order.getString("packageId"));
		assertEquals("3", order.getString("price"));
		assertEquals("未支付", order.getString("statusName"));

		press(pay, showPage(pay), "闪信包月 3元 话费支付"); // the phone bill answers unpaid too
		StandInServerRule.waitFor(() -> "话费支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("未支付", server.collection("orders").getJSONObject(2).getString("statusName"));
	}

	@Test
	public void paidMonthlyPackageIsReturnedFromTheHome() throws Exception {
		MonthlyPaymentHomeActivity home = Robolectric.setupActivity(MonthlyPaymentHomeActivity.class);
		String page = showPage(home);
		assertFalse(page.contains("退订闪信包月")); // not paid for
		press(home, page, "退订来电秀包月");
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure).performClick();
		StandInServerRule.waitFor(() -> "已退订".equals(server.collection("orders").getJSONObject(0).getString("statusName")));
		assertEquals("2", server.collection("orders").getJSONObject(0).getString("status"));
	}

	@Test
	public void flashSignalOpensItsHelp() {
		open(Robolectric.setupActivity(FlashSignalActivity.class), R.id.ll_help, FlashSignalHelpActivity.class);
	}

	@Test
	public void flashSignalHeaderRowTapOpensNoGroup() {
		Group family = new Group();
		family.setUserId("u1");
		family.setGroupName("家人");
		DBService.getInstance(RuntimeEnvironment.getApplication()).insertGroup(family);
		FlashSignalActivity screen = Robolectric.setupActivity(FlashSignalActivity.class);
		ListView groups = (ListView) screen.findViewById(R.id.group_list);
		assertTrue("the user has groups", groups.getCount() > groups.getHeaderViewsCount());
		groups.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void ldxiuSettingOpensMultimediaSound() {
		open(Robolectric.setupActivity(LdxiuSettingActivity.class), R.id.tv_setting_headorsign, MultimediaSoundActivity.class);
	}

	@Test
	public void tappedGuidePictureOpensFullSizeGuideOnThatPicture() {
		FlashSignalActivity2 caller = Robolectric.setupActivity(FlashSignalActivity2.class);
		ViewPager small = (ViewPager) caller.findViewById(R.id.viewpaper);
		small.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity guide = build(caller, FlashSignalGuideVPActivity.class);
		ViewPager big = (ViewPager) guide.findViewById(R.id.viewpaper);
		assertEquals(guide.getIntent().getIntExtra("position", -1), big.getCurrentItem() % 6);
	}

	@Test
	public void ownProfileEditOpensTheEditorWhichTakesTheNewSignBack() {
		UserInfo me = DBService.getInstance(RuntimeEnvironment.getApplication()).selectUserInfo();
		me.setIsBlack("1");
		me.setIsFocus("0");
		me.setGender("0");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class);
		in.putExtra("userinfo", me);
		in.putExtra("flag", "oneSelf");
		Activity editor = open(Robolectric.buildActivity(UserInfoDetailActivity.class, in).setup().get(),
				R.id.ll_top_update, UserInfoSettingActivity.class);
		assertEquals("tester", ((EditText) editor.findViewById(R.id.et_nickname)).getText().toString());

		Activity sign = open(editor, R.id.rl_sign, UserSignActivity.class);
		((EditText) sign.findViewById(R.id.et_sign)).setText("新的签名");
		sign.findViewById(R.id.ll_save).performClick();
		shadowOf(editor).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		assertEquals("新的签名", ((TextView) editor.findViewById(R.id.tv_sign)).getText().toString());
	}
}
