package com.yl.signature.UI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OldSweepScratchTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(StandInServer.defaultSeed());
		int port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	static String only = System.getProperty("sweep.only", "");
	static boolean click = Boolean.getBoolean("sweep.click");

	@Test
	public void sweep() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final Object realPm = org.robolectric.util.ReflectionHelpers.getField(((android.content.ContextWrapper) app).getBaseContext().getPackageManager(), "mPM");
		Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
		Object fake = java.lang.reflect.Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] { ipm }, new java.lang.reflect.InvocationHandler() {
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] args) throws Throwable {
				if (m.getName().equals("getSdkSandboxPackageName")) return "com.android.sdksandbox";
				try { return m.invoke(realPm, args); } catch (java.lang.reflect.InvocationTargetException e) { throw e.getCause(); }
			}
		});
		org.robolectric.util.ReflectionHelpers.setField(((android.content.ContextWrapper) app).getBaseContext().getPackageManager(), "mPM", fake);
		// Robolectric's ActivityThread has no system context, which LocalActivityManager (the ActivityGroup screens) needs on sdk 35
		org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext",
				((android.content.ContextWrapper) app).getBaseContext());
		app.getSharedPreferences("superaixiubase", 0).edit().putString("sharedpersenid", "1")
				.putString("sharedpersenphone", "13800000001").putInt("indexdialog", 1).commit();
		java.util.LinkedHashMap<String, Intent> todo = new java.util.LinkedHashMap<String, Intent>();
		java.util.Set<String> done = new java.util.HashSet<String>();
		for (String n : System.getProperty("sweep.list", "").split(",")) {
			if (n.isEmpty()) continue;
			String cn = n.contains(".") ? "com.yl.signature." + n : "com.yl.signature.UI." + n;
			todo.put(cn, new Intent(app, Class.forName(cn)));
		}
		java.util.List<String> rest = new java.util.ArrayList<String>();
		for (String n : System.getProperty("sweep.rest", "").split(",")) if (!n.isEmpty()) rest.add(n.contains(".") ? "com.yl.signature." + n : "com.yl.signature.UI." + n);
		while (true) {
			if (todo.isEmpty()) {
				while (!rest.isEmpty() && done.contains(rest.get(0))) rest.remove(0);
				if (rest.isEmpty()) break;
				String r = rest.remove(0);
				todo.put(r, new Intent(app, Class.forName(r)));
			}
			String cn = todo.keySet().iterator().next();
			Intent in = todo.remove(cn);
			done.add(cn);
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cn);
			String n = c.getSimpleName() + " " + (in.getExtras() == null ? "{}" : in.getExtras().toString());
			System.out.println("=== OPEN " + n);
			Activity a = null;
			try {
				ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, in);
				a = ctl.get();
				ctl.setup();
				idle(40);
				System.out.println("=== OK " + c.getSimpleName());
			} catch (Throwable t) {
				report(n, "open", t);
				if (a != null && a.getWindow() != null) badParams(a.getWindow().getDecorView(), a);
				continue;
			}
			drain(a, app, todo, done, "open");
			try {
				View d = a.getWindow().getDecorView();
				d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				d.layout(0, 0, 480, 800);
			} catch (Throwable t) {
				report(n, "layout", t);
			}
			if (!click) continue;
			List<View> vs = new ArrayList<View>();
			collect(a.getWindow().getDecorView(), vs);
			for (View v : vs) {
				String id = v.getId() > 0 ? safeName(a, v.getId()) : v.getClass().getSimpleName();
				try {
					if (v.hasOnClickListeners() && v.isShown()) {
						v.performClick();
					} else if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null
							&& ((android.widget.AdapterView) v).getAdapter().getCount() > 0 && ((android.widget.AdapterView) v).getOnItemClickListener() != null) {
						android.widget.AdapterView av = (android.widget.AdapterView) v;
						av.performItemClick(av.getChildCount() > 0 ? av.getChildAt(0) : null, 0, av.getAdapter().getItemId(0));
						id = "item0 of " + id;
					} else continue;
					idle(10);
				} catch (Throwable t) {
					report(c.getSimpleName(), "click " + id, t);
				}
				drain(a, app, todo, done, id);
			}
		}
	}

	static void drain(Activity a, Context app, java.util.Map<String, Intent> todo, java.util.Set<String> done, String by) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null || (i = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
			String cn = i.getComponent() == null ? null : i.getComponent().getClassName();
			System.out.println("    started by " + by + ": " + (cn == null ? i.toString() : cn));
			if (cn != null && cn.startsWith("com.yl.signature.UI") && !done.contains(cn) && !todo.containsKey(cn)) todo.put(cn, i);
		}
	}

	static String safeName(Activity a, int id) {
		try { return a.getResources().getResourceEntryName(id); } catch (Exception e) { return "" + id; }
	}

	static void badParams(View v, Activity a) {
		if (v.getParent() instanceof android.widget.LinearLayout && !(v.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams))
			System.out.println("    BAD PARAMS " + v + " in " + v.getParent() + " " + v.getLayoutParams());
		if (v.getParent() instanceof android.widget.RelativeLayout && !(v.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams))
			System.out.println("    BAD PARAMS " + v + " in " + v.getParent() + " " + v.getLayoutParams());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) badParams(g.getChildAt(i), a);
		}
	}

	static void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	static void idle(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void report(String n, String what, Throwable t) {
		StringBuilder sb = new StringBuilder("=== FAIL " + n + " " + what + ": " + t + "\n");
		Throwable c = t;
		while (c != null) {
			int k = 0;
			for (StackTraceElement e : c.getStackTrace()) {
				if (k++ < 45) sb.append("      at ").append(e).append("\n");
			}
			c = c.getCause();
			if (c != null) sb.append("   caused by ").append(c).append("\n");
		}
		System.out.println(sb);
	}
}
