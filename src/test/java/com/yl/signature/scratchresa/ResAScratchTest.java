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
  static void clickAll(String n, android.view.View root) {
    java.util.List<android.view.View> vs = new java.util.ArrayList<android.view.View>();
    java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<android.view.View>(); q.add(root);
    while (!q.isEmpty()) { android.view.View v = q.poll(); if (v.hasOnClickListeners()) vs.add(v);
      if (v instanceof android.view.ViewGroup && !(v instanceof android.widget.AdapterView)) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) q.add(((android.view.ViewGroup) v).getChildAt(i)); }
    for (android.view.View v : vs) {
      String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "?";
      try { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); }
      catch (Throwable t) { report(n + " click " + id, t); }
    }
  }
  @Test public void dialogs() throws Exception {
    out = new PrintStream(new FileOutputStream("/tmp/resA_dlg.txt", false), true);
    com.yl.signature.bean.UserInfo u = new com.yl.signature.bean.UserInfo(); u.setUserId("7"); u.setIshowId("10007"); u.setPhoneNumber("13800000000");
    new com.yl.signature.db.DBService(org.robolectric.RuntimeEnvironment.getApplication()).insertUserInfo(u);
    Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
    android.view.View.OnClickListener cl = new android.view.View.OnClickListener() { public void onClick(android.view.View v) {} };
    com.yl.signature.bean.Contacts ct = new com.yl.signature.bean.Contacts();
    android.app.Dialog[] ds = {
      new com.yl.signature.dialog.CallPhoneDialog(a, com.yl.signature.R.style.my_dialog, h, new com.yl.signature.bean.ContactCallLog(), ct, "1", "13800000001", true),
      new com.yl.signature.dialog.ChooseCallModeDialog(a, com.yl.signature.R.style.my_dialog, h, new com.yl.signature.utils.SharePreferenceUtil(a), u),
      new com.yl.signature.dialog.FlashSignalFreeDialog(a, com.yl.signature.R.style.my_dialog, h),
      new com.yl.signature.dialog.FlashSignalIsPassDialog(a, com.yl.signature.R.style.CustomProgressDialog, true, cl),
      new com.yl.signature.dialog.SendMsgDialog(a, u, cl, cl, com.yl.signature.R.style.my_dialog),
      new com.yl.signature.dialog.WIFIDialog(a, cl, cl, com.yl.signature.R.style.my_dialog) };
    for (android.app.Dialog d : ds) {
      String n = d.getClass().getSimpleName();
      try { d.show(); shadowOf(Looper.getMainLooper()).idle(); out.println("OK " + n); clickAll(n, d.getWindow().getDecorView()); }
      catch (Throwable t) { report(n, t); }
    }
  }
  @Test public void open() throws Exception {
    com.yl.signature.bean.UserInfo u = new com.yl.signature.bean.UserInfo();
    u.setUserId("7"); u.setIshowId("10007"); u.setPhoneNumber("13800000000");
    new com.yl.signature.db.DBService(org.robolectric.RuntimeEnvironment.getApplication()).insertUserInfo(u);
    out = new PrintStream(new FileOutputStream(System.getProperty("resa.out", "/tmp/resA_out.txt"), false), true);
    String only = System.getProperty("resa.only");
    org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(String.valueOf(com.yl.signature.R.raw.ring)),
        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
    for (String n : ACTS) {
      if (only != null && !n.contains(only)) continue;
      Class<?> c; try { c = Class.forName(n); } catch (Throwable e) { out.println("SKIP " + n); continue; }
      android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
      com.yl.signature.bean.Contacts ct = new com.yl.signature.bean.Contacts();
      com.yl.signature.bean.ThemeLdx th = new com.yl.signature.bean.ThemeLdx(); th.setType(1);
      java.util.ArrayList<String> imgs = new java.util.ArrayList<String>(); imgs.add("http://img.example/1.png");
      in.putExtra("contact_diel", ct).putExtra("position", 0).putExtra("callNumber", "13800000001").putExtra("themeLdx", th)
        .putStringArrayListExtra("bigimg", imgs).putExtra("flag", "1").putExtra("address", "北京市朝阳区").putExtra("flag", "1").putExtra("type", "1").putExtra("themeId", "1").putExtra("phone", "13800000001").putExtra("reason", "1").putExtra("topicId", "1").putExtra("themeType", "1").putExtra("labelName", "热门").putExtra("labelId", "1").putExtra("friendCircleId", "1").putExtra("topicTitle", "话题").putExtra("soundRecord", "1").putExtra("soundPrice", "1").putExtra("saraPicturePrice", "1").putExtra("saraPictureName", "1").putExtra("saraPictureId", "1").putExtra("openid", "1").putExtra("nickname", "小明").putExtra("loginType", "1").putExtra("load_friend", "1").putExtra("headimgurl", "http://img.example/h.png").putExtra("designerUserId", "1").putExtra("call_message", "1").putExtra("adId", "1").putExtra("sex", "1").putExtra("phone_number", "13800000001").putExtra("isLoad", "1").putExtra("input", "1").putExtra("designer_userId", "1").putExtra("designer_isFocus", "1").putExtra("age", "20").putExtra("verifyCode", "1").putExtra("userid", "1").putExtra("userId", "1").putExtra("type1", "1").putExtra("toUserName", "小红").putExtra("toUserId", "1").putExtra("themeLdxId", "1").putExtra("loadUrl", "http://www.example/").putExtra("isSaraPicture", "1").putExtra("circleFriendId", "1").putExtra("callNumber", "13800000001").putExtra("callName", "小红").putExtra("bannerUrl", "http://www.example/").putExtra("add_mobile", "13800000001").putExtra("adName", "1").putExtra("SDFileExtension", ".png");
      com.yl.signature.bean.UserInfo tu = new com.yl.signature.bean.UserInfo(); tu.setUserId("8"); tu.setIsFocus("0"); tu.setGender("1");
      th.setDiscountFlag("0");
      in.putExtra("userinfo", tu).putExtra("user", tu).putExtra("group_info", new com.yl.signature.bean.Group()).putExtra("messagebean", new com.yl.signature.bean.MessageBean())
        .putExtra("friendCircle", new com.yl.signature.bean.FriendCircle()).putExtra("contact", ct).putExtra("contactcallLog", new com.yl.signature.bean.ContactCallLog());
      try { Activity a = Robolectric.buildActivity((Class<? extends Activity>) c, in).setup().get(); shadowOf(Looper.getMainLooper()).idle(); out.println("OK " + n);
        clickAll(n, a.getWindow().getDecorView()); }
      catch (Throwable t) { report(n, t); }
    }
    for (String n : FRAGS) {
      if (only != null && !n.contains(only)) continue;
      Class<?> c; try { c = Class.forName(n); } catch (Throwable e) { out.println("SKIP " + n); continue; }
      try {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.os.Bundle args = new android.os.Bundle();
        for (String k : new String[]{"hdBackgroundImg","hdBannerImg","hdRank","queryThemeType","queryType","tagId","topLabelId","type"}) args.putString(k, "1");
        args.putInt("position", 0); args.putSerializable("contact", new com.yl.signature.bean.Contacts());
        if (Fragment.class.isAssignableFrom(c)) {
          Fragment fr = (Fragment) c.newInstance(); fr.setArguments(args);
          a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fr).commitNow();
        } else {
          a.getFragmentManager().beginTransaction().add(android.R.id.content, (android.app.Fragment) c.newInstance()).commit();
          a.getFragmentManager().executePendingTransactions();
        }
        shadowOf(Looper.getMainLooper()).idle(); out.println("OK " + n);
      } catch (Throwable t) { report(n, t); }
    }
  }
}
