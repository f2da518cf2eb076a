package com.yl.signature.scratchresb;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.yl.signature.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ResBScratchTest {
  @Test public void inflateAll() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout parent = new LinearLayout(a);
    List<String> names = new ArrayList<>();
    BufferedReader r = new BufferedReader(new FileReader("/work/tools/resB_created.txt"));
    for (String l; (l = r.readLine()) != null;) names.add(l.replace(".xml", "").trim());
    StringBuilder fails = new StringBuilder();
    for (String n : names) {
      try {
        Field f = R.layout.class.getField(n);
        LayoutInflater.from(a).inflate(f.getInt(null), parent, false);
      } catch (Throwable t) {
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        fails.append(n).append(": ").append(c).append('\n');
      }
    }
    System.out.println("INFLATE FAILS:\n" + fails);
  }

  private void open(String cls, Intent i) {
    try {
      Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
      Activity act = Robolectric.buildActivity(c, i).setup().get();
      System.out.println("OPEN OK " + cls);
      clickAll(act.getWindow().getDecorView(), cls);
    } catch (Throwable t) {
      StringWriter sw = new StringWriter(); t.printStackTrace(new PrintWriter(sw));
      String s = sw.toString(); System.out.println("OPEN FAIL " + cls + ": " + s.substring(0, Math.min(2500, s.length())));
    }
  }

  static void clickAll(android.view.View v, String where) {
    if (v.hasOnClickListeners()) {
      try { v.performClick(); } catch (Throwable t) {
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        StackTraceElement[] st = c.getStackTrace();
        System.out.println("CLICK FAIL " + where + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + ": " + c + " at " + (st.length > 0 ? st[0] : "") + (st.length > 1 ? " / " + st[1] : ""));
      }
    }
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int k = 0; k < g.getChildCount(); k++) clickAll(g.getChildAt(k), where);
    }
  }

  static Object bean(Class<?> c) throws Exception {
    if (c == String.class) return "1";
    Object o = c.getConstructor().newInstance();
    for (Field f : c.getDeclaredFields()) {
      if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
      f.setAccessible(true);
      if (f.getType() == String.class) f.set(o, "1");
      else if (List.class.isAssignableFrom(f.getType())) f.set(o, new ArrayList<>());
    }
    return o;
  }

  @Test public void adapters() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    for (String n : System.getProperty("resb.adapters", "").split(",")) {
      if (n.isEmpty()) continue;
      try {
        Class<?> c = Class.forName("com.yl.signature.adapter." + n);
        java.lang.reflect.Constructor<?> k = c.getConstructors()[0];
        for (java.lang.reflect.Constructor<?> k2 : c.getConstructors())
          for (Class<?> q : k2.getParameterTypes()) if (List.class.isAssignableFrom(q)) k = k2;
        Class<?>[] pt = k.getParameterTypes(); java.lang.reflect.Type[] gt = k.getGenericParameterTypes();
        Object[] args = new Object[pt.length];
        for (int j = 0; j < pt.length; j++) {
          if (android.content.Context.class.isAssignableFrom(pt[j])) args[j] = a;
          else if (List.class.isAssignableFrom(pt[j])) {
            List<Object> l = new ArrayList<>();
            if (gt[j] instanceof java.lang.reflect.ParameterizedType) {
              java.lang.reflect.Type e = ((java.lang.reflect.ParameterizedType) gt[j]).getActualTypeArguments()[0];
              try { l.add(bean((Class<?>) e)); } catch (Throwable t) { l.add(null); }
            }
            args[j] = l;
          } else if (pt[j] == int.class) args[j] = 0; else if (pt[j] == boolean.class) args[j] = false;
        }
        android.widget.BaseAdapter ad = (android.widget.BaseAdapter) k.newInstance(args);
        for (Field f : c.getDeclaredFields()) {
          f.setAccessible(true);
          if (f.get(ad) != null) continue;
          if (List.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
            List<Object> l = new ArrayList<>();
            java.lang.reflect.Type e = ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            if (e instanceof Class) { try { l.add(bean((Class<?>) e)); l.add(bean((Class<?>) e)); l.add(bean((Class<?>) e)); } catch (Throwable t) {} }
            f.set(ad, l);
          } else if (f.getType() == String.class) f.set(ad, "1");
        }
        android.view.View row = ad.getView(0, null, new android.widget.ListView(a));
        System.out.println("ROW OK " + n);
        clickAll(row, n);
      } catch (Throwable t) {
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        StackTraceElement[] st = c.getStackTrace();
        System.out.println("ROW FAIL " + n + ": " + c + " at " + (st.length > 0 ? st[0] : "") + (st.length > 1 ? " / " + st[1] : ""));
      }
    }
  }

  @Test public void views() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    for (String n : System.getProperty("resb.views", "").split(",")) {
      if (n.isEmpty()) continue;
      try {
        Class<?> c = Class.forName("com.yl.signature.view." + n);
        java.lang.reflect.Constructor<?> k = null;
        for (java.lang.reflect.Constructor<?> k2 : c.getConstructors()) if (k == null || k2.getParameterTypes().length < k.getParameterTypes().length) k = k2;
        Class<?>[] pt = k.getParameterTypes();
        Object[] args = new Object[pt.length];
        for (int j = 0; j < pt.length; j++) {
          if (android.content.Context.class.isAssignableFrom(pt[j])) args[j] = a;
          else if (pt[j] == int.class) args[j] = android.R.style.Theme_Dialog; else if (pt[j] == boolean.class) args[j] = false;
          else if (pt[j] == String.class) args[j] = "1";
        }
        Object o = k.newInstance(args);
        android.view.View root = null;
        if (o instanceof android.app.Dialog) { ((android.app.Dialog) o).show(); root = ((android.app.Dialog) o).getWindow().getDecorView(); }
        else if (o instanceof android.view.View) root = (android.view.View) o;
        else if (o instanceof android.widget.PopupWindow) root = ((android.widget.PopupWindow) o).getContentView();
        System.out.println("VIEW OK " + n + " " + o.getClass().getSuperclass().getSimpleName());
        if (root != null) clickAll(root, n);
      } catch (Throwable t) {
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        StackTraceElement[] st = c.getStackTrace();
        System.out.println("VIEW FAIL " + n + ": " + c + " at " + (st.length > 0 ? st[0] : "") + (st.length > 1 ? " / " + st[1] : ""));
      }
    }
  }

  @Test public void openActivities() throws Exception {
    String p = "com.yl.signature.activity.account.";
    android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
    com.yl.signature.bean.UserInfo u = new com.yl.signature.bean.UserInfo();
    u.setUserId("1001"); u.setPhoneNumber("13800000000"); u.setNickName("nick");
    System.out.println("INSERT " + com.yl.signature.db.DBService.getInstance(ctx).insertUserInfo(u));
    for (String n : new String[]{"BlackContactActivity", "BlackFriendActivity"}) {
      try {
        Object o = Class.forName(p + n).getConstructor(android.content.Context.class).newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        System.out.println("OPEN OK page " + n + " " + o.getClass().getMethod("getView").invoke(o));
      } catch (Throwable t) { Throwable c = t; while (c.getCause() != null) c = c.getCause(); System.out.println("OPEN FAIL page " + n + ": " + c); }
    }
    for (String n : System.getProperty("resb.acts", "").split(",")) {
      if (n.isEmpty()) continue;
      Intent i = new Intent();
      i.putExtra("emotional", "单身"); i.putExtra("phone", "13800000000"); i.putExtra("sign", "s"); i.putExtra("label", "a,b");
      open(p + n, i);
    }
  }
}
