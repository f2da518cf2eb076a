package com.yl.signature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * Starts the app as a user would: the server stand-in (stubs/server) as the HTTP proxy of this JVM, then
 * the activity of the manifest's MAIN/LAUNCHER intent; from there it follows each activity the app itself
 * starts. Every screen it reaches is printed (class and visible texts) and drawn to a PNG under the
 * output folder. Used by AppRun (the runner) and by StartAppActivityTest.
 */
public class AppWalk {

	/** One screen reached on the way. */
	public static class Screen {
		public final Activity activity;
		public final List<String> texts;
		public final File png;

		Screen(Activity activity, List<String> texts, File png) {
			this.activity = activity;
			this.texts = texts;
			this.png = png;
		}

		public String name() {
			return activity.getClass().getSimpleName();
		}
	}

	private final File outDir;
	private final PrintStream log;
	private StandInServer server;
	public final List<Screen> screens = new ArrayList<Screen>();

	public AppWalk(File outDir, PrintStream log) {
		this.outDir = outDir;
		this.log = log;
		outDir.mkdirs();
	}

	/** -Dapp.out=DIR, else app-run in the build folder (where the resource apk is), e.g. target/app-run. */
	public static File outDir() {
		String out = System.getProperty("app.out");
		if (out != null) {
			return new File(out);
		}
		java.util.Properties config = new java.util.Properties();
		try (java.io.InputStream in = AppWalk.class.getClassLoader()
				.getResourceAsStream("com/android/tools/test_config.properties")) {
			config.load(in);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "app-run");
	}

	/** Starts the server stand-in on a free port and routes every http:// request of this JVM to it. */
	public StandInServer startServer() throws Exception {
		server = new StandInServer(StandInServer.defaultSeed());
		int port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		log.println("server stand-in on 127.0.0.1:" + port);
		return server;
	}

	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The launcher activity as the manifest names it (MAIN/LAUNCHER). */
	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
		}
		return main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
	}

	/** Opens an activity from an intent, lets it settle and records it as a screen. */
	@SuppressWarnings("unchecked")
	public Screen open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		Activity activity = controller.get();
		settle(activity, 3000);
		return record(activity);
	}

	/** Opens the launcher, then each activity the current one starts, until none is started within waitMs. */
	public Screen follow(Intent start, long waitMs, int maxScreens) throws Exception {
		Screen screen = open(start);
		while (screens.size() < maxScreens) {
			Intent next = waitForNext(screen.activity, waitMs);
			if (next == null) {
				break;
			}
			screen = open(next);
		}
		return screen;
	}

	/** Pumps the main looper (and draws the screen, which drives its animations) until the activity starts another. */
	public Intent waitForNext(Activity activity, long waitMs) throws Exception {
		long end = System.currentTimeMillis() + waitMs;
		while (true) {
			Intent next = nextStarted(activity);
			if (next != null || System.currentTimeMillis() > end) {
				return next;
			}
			pump(activity, 100);
		}
	}

	/** The next activity started by this one or by the application (a service, a timer thread). */
	public static Intent nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/** Advances the main looper by ms of clock time, drawing the screen on the way; worker threads get real time too. */
	public void pump(Activity activity, long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			draw(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pumps until the screen has its data: no request of the app's NetManager is under way (its worker
	 * threads are running only while a request is) and the visible texts stayed the same over two rounds;
	 * at most maxMs of real time.
	 */
	public void settle(Activity activity, long maxMs) throws Exception {
		long end = System.currentTimeMillis() + maxMs;
		List<String> last = null;
		int same = 0;
		while (same < 2 && System.currentTimeMillis() < end) {
			pump(activity, 100);
			List<String> texts = new ArrayList<String>();
			collectTexts(activity.getWindow().getDecorView(), texts);
			same = texts.equals(last) && !requestsRunning() ? same + 1 : 0;
			last = texts;
		}
	}

	private static boolean requestsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("NetManager") && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	/** Prints the screen's class and visible texts and saves its picture. */
	public Screen record(Activity activity) throws Exception {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		int n = screens.size() + 1;
		File png = new File(outDir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
		Bitmap bitmap = draw(activity);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Screen screen = new Screen(activity, texts, png);
		screens.add(screen);
		log.println("screen " + n + ": " + activity.getClass().getName());
		log.println("  texts: " + texts);
		log.println("  picture: " + png.getPath());
		return screen;
	}

	/** Records the activity again under a label, e.g. after a tab changed its content. */
	public Screen record(Activity activity, String label) throws Exception {
		log.println("-- " + label);
		return record(activity);
	}

	/** Signs in on the login screen through its own form, as a user would (a disabled button takes no tap). */
	public void login(Activity login, String phone, String password) throws Exception {
		((TextView) login.findViewById(id("et_ax_login_phone_num"))).setText(phone);
		((TextView) login.findViewById(id("et_login_pwd"))).setText(password);
		log.println("-- sign in as " + phone);
		View button = login.findViewById(id("btn_login_by_phone_ok"));
		if (!button.isEnabled()) {
			throw new IllegalStateException("the login button stays disabled for this password");
		}
		button.performClick();
	}

	/** The four tabs of the main screen (view ids), in the order of its bottom bar. */
	public static final String[] HOME_TABS = { "ll_icon_bohaoqi", "ll_icon_lianxiren", "ll_icon_laidianxiu", "ll_icon_wo" };

	/** Taps a tab of the main screen and records what it shows; returns the fragment in its frame. */
	public Object openTab(Activity home, String tab) throws Exception {
		home.findViewById(id(tab)).performClick();
		settle(home, 3000);
		Object fragment = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
				.findFragmentById(id("main_fragment"));
		record(home, "tab " + tab + ": " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
		return fragment;
	}

	/**
	 * A view id by its name. The walk names the app's views and screens by name, so that it compiles while
	 * parts of the app are still being filled in.
	 */
	public static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			throw new IllegalStateException("no view id " + name);
		}
		return id;
	}

	private static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
