package com.yl.signature.skin.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.yl.signature.app.APP;
import com.yl.signature.skin.listener.ISkinUpdate;

/**
 * The current skin. A skin is a resource-only package file (shipped in assets, copied to storage
 * by SkinActivity) holding drawables and colours under the app's own resource names; views
 * registered with SkinInflaterFactory take the skin's resource of the same name where it has
 * one. The loaded skin's path is remembered across starts; the default theme is the app's own
 * resources.
 */
public class SkinManager {

	private static final String PREFS = "skin_manager";
	private static final String KEY_PATH = "skin_path";

	private static SkinManager instance;

	private final Context context;
	private final List<ISkinUpdate> observers = new ArrayList<ISkinUpdate>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The skin's resources and package, null for the default theme. */
	private Resources skinResources;
	private String skinPackage;

	public interface loadSkinCallBack {
		void onStartLoadSkin();

		void onSuccessLoadSkin();

		void onFailedLoadSkin();
	}

	private SkinManager(Context context) {
		this.context = context.getApplicationContext();
		String path = prefs().getString(KEY_PATH, null);
		if (path != null) {
			load(path);
		}
	}

	public static synchronized SkinManager getInstance() {
		if (instance == null) {
			instance = new SkinManager(APP.getInstance());
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void attach(ISkinUpdate observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void detach(ISkinUpdate observer) {
		observers.remove(observer);
	}

	private void notifySkinUpdate() {
		for (ISkinUpdate o : new ArrayList<ISkinUpdate>(observers)) {
			o.onThemeUpdate();
		}
	}

	public boolean isExternalSkin() {
		return skinResources != null;
	}

	/** Back to the app's own resources; forgets the saved skin. */
	public void restoreDefaultTheme() {
		prefs().edit().remove(KEY_PATH).commit();
		skinResources = null;
		skinPackage = null;
		notifySkinUpdate();
	}

	/** Copies a skin file from assets to destPath (its folder must exist). */
	public void copyApkFromAssets(Context context, String fileName, String destPath) {
		try (InputStream in = context.getAssets().open(fileName);
				OutputStream out = new FileOutputStream(new File(destPath))) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the skin file's resources; true when it is a readable package. */
	private synchronized boolean load(String path) {
		try {
			if (!new File(path).exists()) {
				return false;
			}
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info == null) {
				return false;
			}
			ApplicationInfo ai = info.applicationInfo != null ? info.applicationInfo : new ApplicationInfo();
			ai.packageName = info.packageName;
			ai.sourceDir = path;
			ai.publicSourceDir = path;
			skinResources = pm.getResourcesForApplication(ai);
			skinPackage = info.packageName;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Loads the skin file in the background, then makes it current and redraws the attached screens. */
	public void loadSkinAsync(final String skinPath, final loadSkinCallBack callback) {
		if (callback != null) {
			callback.onStartLoadSkin();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = load(skinPath);
				if (ok) {
					prefs().edit().putString(KEY_PATH, skinPath).commit();
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							notifySkinUpdate();
						}
						if (callback != null) {
							if (ok) {
								callback.onSuccessLoadSkin();
							} else {
								callback.onFailedLoadSkin();
							}
						}
					}
				});
			}
		}).start();
	}

	/** The skin's resource id of the same type and name as the app's resId, or 0. */
	private int skinId(int resId) {
		if (skinResources == null) {
			return 0;
		}
		Resources own = context.getResources();
		return skinResources.getIdentifier(own.getResourceEntryName(resId), own.getResourceTypeName(resId),
				skinPackage);
	}

	public Drawable getDrawable(int resId) {
		int id = skinId(resId);
		return id != 0 ? skinResources.getDrawable(id) : context.getResources().getDrawable(resId);
	}

	public ColorStateList getColorStateList(int resId) {
		int id = skinId(resId);
		return id != 0 ? skinResources.getColorStateList(id) : context.getResources().getColorStateList(resId);
	}
}
