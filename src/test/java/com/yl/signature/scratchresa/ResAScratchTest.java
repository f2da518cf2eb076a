package com.yl.signature.scratchresa;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import java.io.*;
@RunWith(RobolectricTestRunner.class)
public class ResAScratchTest {
  static String[] ACTS = {"com.yl.signature.activity.CallDialogActivity","com.yl.signature.activity.ContactDetailActivity","com.yl.signature.activity.CustomWebViewActivity","com.yl.signature.activity.DetailGroupActivity","com.yl.signature.activity.ExitActivity","com.yl.signature.activity.GroupActivity","com.yl.signature.activity.GroupMemberActivity","com.yl.signature.activity.HBCallDialogActivity","com.yl.signature.activity.HomeFragmentActivity","com.yl.signature.activity.HotTopicActivity","com.yl.signature.activity.InComingDialogActivity","com.yl.signature.activity.LdxDetailActivity","com.yl.signature.activity.LdxOrderActivity","com.yl.signature.activity.LdxSettingActivity","com.yl.signature.activity.LdxShowActivity","com.yl.signature.activity.LdxiuActivity","com.yl.signature.activity.LdxiuSettingActivity","com.yl.signature.activity.LoginActivity","com.yl.signature.activity.ModifyGroupActivity","com.yl.signature.activity.MyLdxiuActivity","com.yl.signature.activity.OrderPageActivity","com.yl.signature.activity.OuyuSearchActivity","com.yl.signature.activity.SettingActivity","com.yl.signature.activity.SharePageActivity","com.yl.signature.activity.ShowBannerActivity","com.yl.signature.activity.ShowBigImage","com.yl.signature.activity.SignCalendarActiviy","com.yl.signature.activity.SkinActivity","com.yl.signature.activity.StartAdActivity","com.yl.signature.activity.StartAdWebviewActivity","com.yl.signature.activity.StartAppActivity","com.yl.signature.activity.TestKJActivity","com.yl.signature.activity.UserInfoDetailActivity","com.yl.signature.activity.VXiuDetailActivity","com.yl.signature.activity.XYCallDialogActivity","com.yl.signature.activity.YiJianFKRecordActivity","com.yl.signature.activity.friend.AllPhotoActivity","com.yl.signature.activity.friend.FollowActivity","com.yl.signature.activity.friend.FollowDetailActivity","com.yl.signature.activity.friend.FriendCircleDetailActivity","com.yl.signature.activity.friend.LikeListActivitiy","com.yl.signature.activity.friend.ShowPhotoActivity","com.yl.signature.activity.friend.TopicDetailActivity","com.yl.signature.activity.friend.TopicDetailActivity2","com.yl.signature.activity.friend.TopicListActivity","com.yl.signature.activity.friend.UserFriendCircleDetailActivity","com.yl.signature.activity.ldx.DesignerDetailActivity","com.yl.signature.activity.ldx.LdxBackgroundVideoMore","com.yl.signature.activity.ldx.LdxDesignerDetailActivity","com.yl.signature.activity.ldx.LdxDesignerMoreActivity","com.yl.signature.activity.ldx.LdxDetailFullBgActivity","com.yl.signature.activity.ldx.LdxDetailHalfBgActivity","com.yl.signature.activity.ldx.LdxDetailVideoActivity","com.yl.signature.activity.ldx.LdxFullHalfListActivity","com.yl.signature.activity.ldx.LdxFullShowActivity","com.yl.signature.activity.ldx.LdxGroupingListActivity","com.yl.signature.activity.ldx.LdxMapBgOrderActivity","com.yl.signature.activity.ldx.LdxNewActivity","com.yl.signature.activity.ldx.LdxOrderHomeActivity","com.yl.signature.activity.ldx.LdxRecommendLikeTagActivity","com.yl.signature.activity.ldx.LdxThemeListActivity","com.yl.signature.activity.ldx.LdxTop10Activity","com.yl.signature.activity.login.LoginWechatOrSignActivity","com.yl.signature.activity.login.RegisterPhoneActivity","com.yl.signature.activity.login.SettingNewPwdActivity","com.yl.signature.activity.login.UpdatePwdActivity","com.yl.signature.activity.login.UpdatePwdSendCodeActivity","com.yl.signature.activity.message.CallMsgPageActivity","com.yl.signature.activity.message.FriendMessageActivity","com.yl.signature.activity.message.MessageActivity","com.yl.signature.activity.message.PyMessageActivity","com.yl.signature.activity.message.SystemMessageActivity","com.yl.signature.activity.message.TelMessageActivity","com.yl.signature.fragment2.guangchang.GuangChangFragment","com.yl.signature.wxapi.WXEntryActivity","com.yl.signature.wxapi.WXPayEntryActivity"};
  static String[] FRAGS = {"com.yl.signature.activity.ldx.LdxActivitiesFragment","com.yl.signature.activity.ldx.LdxBVMoreFragment","com.yl.signature.activity.ldx.LdxDesignerFragment","com.yl.signature.activity.ldx.LdxDesignerListView","com.yl.signature.activity.ldx.LdxDesignerMoreView","com.yl.signature.activity.ldx.LdxLockScreenFragment","com.yl.signature.activity.ldx.LdxMainScreenFragment","com.yl.signature.activity.ldx.LdxMapBgFragment","com.yl.signature.activity.ldx.LdxNewHotFragment","com.yl.signature.activity.ldx.LdxRecommedFragment","com.yl.signature.activity.ldx.LdxRecommedFragment2","com.yl.signature.activity.ldx.LdxThreeBgFragment","com.yl.signature.activity.ldx.LdxTwoBgFragment","com.yl.signature.fragment.BoHaoPanFragment","com.yl.signature.fragment.ContactCallLogsFragment","com.yl.signature.fragment.ContactFragment","com.yl.signature.fragment.ContactPhonesFragment","com.yl.signature.fragment.MyContactsFragment","com.yl.signature.fragment.VXiuFragment","com.yl.signature.fragment2.AccountFragment2","com.yl.signature.fragment2.LdxFragment","com.yl.signature.fragment2.LdxFragment2","com.yl.signature.fragment2.guangchang.FocusFragment","com.yl.signature.fragment2.guangchang.FollowFragment","com.yl.signature.fragment2.guangchang.NewestFragment","com.yl.signature.fragment2.guangchang.OuyuFragment"};
  static PrintStream out;
  static void report(String n, Throwable t) {
    StringBuilder b = new StringBuilder();
    Throwable c = t; while (c.getCause() != null && c.getCause() != c) c = c.getCause();
    b.append("FAIL ").append(n).append(" : ").append(c);
    int k = 0; for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("com.yl") || k < 1) { b.append("\n    at ").append(e); if (++k > 6) break; } }
    out.println(b);
  }
  @Test public void open() throws Exception {
    com.yl.signature.bean.UserInfo u = new com.yl.signature.bean.UserInfo();
    u.setUserId("7"); u.setIshowId("10007"); u.setPhoneNumber("13800000000");
    new com.yl.signature.db.DBService(org.robolectric.RuntimeEnvironment.getApplication()).insertUserInfo(u);
    out = new PrintStream(new FileOutputStream(System.getProperty("resa.out", "/tmp/resA_out.txt"), false), true);
    String only = System.getProperty("resa.only");
    for (String n : ACTS) {
      if (only != null && !n.contains(only)) continue;
      Class<?> c; try { c = Class.forName(n); } catch (Throwable e) { out.println("SKIP " + n); continue; }
      try { Robolectric.buildActivity((Class<? extends Activity>) c).setup(); shadowOf(Looper.getMainLooper()).idle(); out.println("OK " + n); }
      catch (Throwable t) { report(n, t); }
    }
    for (String n : FRAGS) {
      if (only != null && !n.contains(only)) continue;
      Class<?> c; try { c = Class.forName(n); } catch (Throwable e) { out.println("SKIP " + n); continue; }
      try {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (Fragment.class.isAssignableFrom(c)) {
          a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) c.newInstance()).commitNow();
        } else {
          a.getFragmentManager().beginTransaction().add(android.R.id.content, (android.app.Fragment) c.newInstance()).commit();
          a.getFragmentManager().executePendingTransactions();
        }
        shadowOf(Looper.getMainLooper()).idle(); out.println("OK " + n);
      } catch (Throwable t) { report(n, t); }
    }
  }
}
