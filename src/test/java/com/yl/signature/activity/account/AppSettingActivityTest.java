package com.yl.signature.activity.account;

import static com.yl.signature.StandInServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.StandInServerRule;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.AccountFragment2;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "me" tab's system settings: what is switched on their screens is kept per user and read back where the
 * app acts on it (the dial pad's call button, the push receiver's notifications); the cache dialog clears the
 * kinds of files checked in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();
	private HomeFragmentActivity home;

	@Before
	public void signedIn() throws Exception {
		StandInServerRule.signIn("1", "13800000001", u -> u.setNickName("小明"));
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
	}

	/** The settings screen, opened from the "me" tab's own entry. */
	private AppSettingActivity openSettings() {
		home.findViewById(R.id.ll_icon_wo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(me instanceof AccountFragment2);
		me.getView().findViewById(R.id.rl_setting).performClick();
		return open(home, AppSettingActivity.class);
	}


	@Test
	public void plainCallModeChosenInSettingsMakesTheDialPadDialPlainly() {
		AppSettingActivity settings = openSettings();
		TextView mode = (TextView) settings.findViewById(R.id.tv_current_fangshi);
		assertEquals("总是询问", mode.getText().toString());

		settings.findViewById(R.id.rl_hujiaofangshi).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.rl_putonghujiao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("只使用普通电话拨打", mode.getText().toString());

		// the dial pad: a typed number and its call button dial at once, no chooser
		home.findViewById(R.id.ll_icon_bohaoqi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment pad = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		((EditText) pad.getView().findViewById(R.id.phone)).setText("13900000009");
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.btn_ax_bottom_home_bohao_mianfeidianhua).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertNotNull("no call placed", dial);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
	}

	@Test
	public void messageReminderSwitchedOffStoresPushedMessagesWithoutANotification() {
		AppSettingActivity settings = openSettings();
		settings.findViewById(R.id.btn_message).performClick();
		MessageToRemindActivity remind = open(settings, MessageToRemindActivity.class);
		remind.findViewById(R.id.btn_msg_state).performClick();

		// reopened, the screen shows the switch off
		MessageToRemindActivity again = Robolectric.setupActivity(MessageToRemindActivity.class);
		assertEquals(R.drawable.setting_close_bg,
				shadowOf(again.findViewById(R.id.btn_msg_state).getBackground()).getCreatedFromResId());

		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory("com.yl.signature");
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mt\":\"1\",\"sid\":\"9\",\"mc\":\"系统维护通知\",\"tuid\":\"0\","
				+ "\"tunn\":\"系统\",\"tutp\":\"\",\"tuyzxc\":\"\"}");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();

		List<MessageBean> stored = DBService.getInstance(app).selectAllMessage("1");
		assertEquals(1, stored.size());
		assertEquals("系统维护通知", stored.get(0).getMessageContent());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void clearCacheDialogNamesItsChoicesAndClearsTheCheckedOne() throws Exception {
		File voice = new File(Constants.FolderConstants.VOICE_PATH, "aixiu1.aac");
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		AppSettingActivity settings = openSettings();
		settings.findViewById(R.id.btn_cleancache).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		CheckBox box = (CheckBox) clear.findViewById(R.id.cbx_voice);
		assertEquals("语音", box.getText().toString());
		assertTrue("the label reads on the dialog's white card", Color.luminance(box.getCurrentTextColor()) < 0.5f);
		box.performClick();
		clear.findViewById(R.id.alert_dialog_sure).performClick();
		StandInServerRule.waitFor(() -> !voice.exists());
		assertFalse(voice.exists());
	}

}
