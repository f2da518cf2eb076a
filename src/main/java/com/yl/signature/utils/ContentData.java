package com.yl.signature.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.signature.db.DBHelperCopy;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.entity.MenuBean;
import com.yl.signature.entity.MessageIndexBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * 旧版页面共用的常量、缓存和小工具
 */
public class ContentData {

	private static final String TAG = "ContentData";

	// ////////////////////本地目录//////////////////////
	public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/superaixiu";
	/** 用户图片、签名图片（以 / 结尾） */
	public static final String BASE_USER_PICS = BASE_PATH + "/userpics/";
	/** 主题预览图片（不以 / 结尾，调用处拼接 "/文件名"） */
	public static final String BASE_SUBJECT_PICS = BASE_PATH + "/subjectpics";
	/** 主题解压目录：BASE_SUBJECT_INFO + 主题id + "/abc1.jar"。jar 里的代码会被装入运行，所以放在应用私有目录，别的应用改不了 */
	public static final String BASE_SUBJECT_INFO = Environment.getDataDirectory() + "/data/com.yl.signature/subjectinfo/";
	/** 主题压缩包：BASE_SUBJECT_ZIP + 主题id + ".zip" */
	public static final String BASE_SUBJECT_ZIP = BASE_PATH + "/subjectzip/";

	public static final String CONN_TIMEOUT_MSG = "网络连接超时，请稍后再试！";
	public static final String CONN_ERROR_MSG = "网络连接错误，请检查网络！";

	/** 文字签名最多字数 */
	public static final int maxTextLength = 40;
	/** 是否显示广告条 */
	public static boolean IS_SHOW_GUANGGAO = false;
	/** 当前客户端版本号（BaseActivity 读取后填入） */
	public static int myAppVerCode = 0;
	/** 检查更新得到的升级信息（json），空或 "[]" 表示无需升级 */
	public static String updateMsg = "";
	public static boolean isGif = true;
	public static boolean isDownImageSuccess = true;

	/** 领取奖励的提示语，IsToastTime 控制提示间隔 */
	public static String ToastStr = "领取成功，秀豆已到账！";
	private static final long TOAST_SPACE = 3000;
	private static long lastToastTime = 0;

	private static int updateTimes = 0;

	// 首页、主题页轮转图
	public static List<ImageBean> yuZhiRotateData = new ArrayList<ImageBean>();
	public static List<ImageBean> zhuTiRotateData = new ArrayList<ImageBean>();

	/** 图片软引用缓存：键为图片地址，最多 IMAGE_CACHE_MAX 个，最久未用的先移除 */
	private static final int IMAGE_CACHE_MAX = 120;
	public static Map<String, SoftReference<Bitmap>> superIndexImageCache = Collections
			.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
					return size() > IMAGE_CACHE_MAX;
				}
			});
	/** 消息、签名列表页的图片缓存，进入页面时清空 */
	public static Map<String, SoftReference<Bitmap>> imageMusicCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isListNull(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 小图地址：扩展名前加 "_s"，例如 "p/12.jpg" 得 "p/12_s.jpg"。最后一段没有扩展名时原样返回。
	 */
	public static String getSmallUrl(String url) {
		if (isEmpty(url)) {
			return url;
		}
		int slash = url.lastIndexOf("/");
		int dot = url.lastIndexOf(".");
		if (dot <= slash + 1) {
			return url;
		}
		return url.substring(0, dot) + "_s" + url.substring(dot);
	}

	/** 图片地址对应的本地文件：BASE_USER_PICS + 地址最后一段 */
	public static String getFileName(String url) {
		if (isEmpty(url)) {
			return "";
		}
		return BASE_USER_PICS + url.substring(url.lastIndexOf("/") + 1);
	}

	/** 小图的本地文件 */
	public static String getSmallFileName(String url) {
		return getFileName(getSmallUrl(url));
	}

	/** 文件解不出图片时删除它，以便下次重新下载 */
	public static void bmpIsNullDel(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			bmpIsNullDel_True(fileName);
		}
	}

	public static void bmpIsNullDel_True(String fileName) {
		if (isEmpty(fileName)) {
			return;
		}
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	public static Bitmap getIamgeCache(String url) {
		if (url == null) {
			return null;
		}
		SoftReference<Bitmap> ref = superIndexImageCache.get(url);
		return ref == null ? null : ref.get();
	}

	/** 下载一张图片存到 getFileName(url)，返回解出的图片；存储卡不可用时只放入缓存 */
	public static Bitmap getPicOneDown(String loodUrl) {
		if (isEmpty(loodUrl)) {
			return null;
		}
		Bitmap bitmap = null;
		boolean sd = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String fileName = getFileName(loodUrl);
		if (sd) {
			bitmap = BitmapFactory.decodeFile(fileName);
			bmpIsNullDel(bitmap, fileName);
			if (bitmap != null) {
				return bitmap;
			}
		}
		bitmap = downPic(loodUrl, sd);
		if (bitmap != null) {
			superIndexImageCache.put(loodUrl, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	/**
	 * 从网络下载一张图片：存储卡可用(sd)时先存到 getFileName(url) 再解出，否则直接解出；失败时为 null
	 */
	public static Bitmap downPic(String loodUrl, boolean sd) {
		Bitmap bitmap = null;
		String fileName = getFileName(loodUrl);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(loodUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				try {
					if (sd) {
						File dir = new File(BASE_USER_PICS);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(fileName);
						try {
							byte[] buf = new byte[1024];
							int len;
							while ((len = is.read(buf)) != -1) {
								fos.write(buf, 0, len);
							}
						} finally {
							fos.close();
						}
						is.close();
						bitmap = BitmapFactory.decodeFile(fileName);
						bmpIsNullDel(bitmap, fileName);
					} else {
						bitmap = BitmapFactory.decodeStream(is);
					}
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "downPic: " + loodUrl, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/** 把连接返回的内容存到 file，两个流都关闭；读写中途失败时删掉不完整的文件 */
	public static void saveTo(HttpURLConnection conn, File file) throws IOException {
		try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} catch (IOException e) {
			file.delete();
			throw e;
		}
	}

	/** gif 文件的输入流，文件不存在时为 null */
	public static InputStream getGifViewFromPath(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				return new FileInputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int Dp_To_XP(Context context, int dp) {
		return dip2px(context, dp);
	}

	/** 裁成圆形（取中间的正方形），输出 width x height */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dst = new RectF(0, 0, width, height);
		canvas.drawOval(dst, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** 灰度图（已结束的活动用） */
	public static Bitmap bitmap2Gray(Bitmap bmSrc) {
		if (bmSrc == null) {
			return null;
		}
		Bitmap gray = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bmSrc, 0, 0, paint);
		return gray;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean checkPhnoeNumLoad(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 未绑定手机号时弹出提示，去绑定页面，并返回 true；已绑定返回 false。
	 */
	public static boolean checkDialog(final Activity activity) {
		SharedPreferences share = activity.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		String phone = share.getString("sharedphonenum", "");
		if (!isEmpty(phone)) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("您还没有绑定手机号，绑定后才能设置签名，现在去绑定吗？")
				.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent().setClassName(activity, "com.yl.signature.UI.ActivationActivity"));
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}

	public static boolean isActivityISNull(Activity activity) {
		return activity == null || activity.isFinishing();
	}

	/**
	 * 返回键：页面由通知等从外部直接打开（任务里只有它）时，先回到应用首页。
	 */
	public static void baiduBack(Activity activity, Intent intent) {
		if (activity.isTaskRoot()) {
			Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			if (home != null) {
				activity.startActivity(home);
			}
		}
	}

	/** 领取奖励提示：距上次提示不足 TOAST_SPACE 毫秒时不再提示 */
	public static boolean IsToastTime() {
		long now = System.currentTimeMillis();
		if (now - lastToastTime < TOAST_SPACE) {
			return false;
		}
		lastToastTime = now;
		return true;
	}

	/** 刷新序号，每次加一，用于剔除过时的刷新结果 */
	public static synchronized int getUpdateTimes() {
		return ++updateTimes;
	}

	public static Map<String, String> bilderMapByJSONObject(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}

	/** 按 times 升序 */
	public static List<MessageIndexBean> sort1Asc(List<MessageIndexBean> list) {
		Collections.sort(list, new Comparator<MessageIndexBean>() {
			@Override
			public int compare(MessageIndexBean a, MessageIndexBean b) {
				String ta = a.getTimes() == null ? "" : a.getTimes();
				String tb = b.getTimes() == null ? "" : b.getTimes();
				return ta.compareTo(tb);
			}
		});
		return list;
	}

	/** ListView 放在 ScrollView 里时，按所有子项的高度设定它的高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 广告条：IS_SHOW_GUANGGAO 关闭时隐藏放广告的区域 */
	public static void showGuangGao1(Context context, Activity activity, LinearLayout layout) {
		if (layout != null) {
			layout.setVisibility(IS_SHOW_GUANGGAO ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 侧边菜单跳转：URL 是 UI 包里的页面类名，params 形如 ("id":139,"name":网友秀拍)，逐项作为字符串参数传入。
	 */
	public static void tiaozhuanMethod(MenuBean bean, Context context) {
		if (bean == null || isEmpty(bean.getURL())) {
			return;
		}
		try {
			Class<?> cls = Class.forName("com.yl.signature.UI." + bean.getURL().trim());
			Intent intent = new Intent(context, cls);
			String params = bean.getParams();
			if (!isEmpty(params)) {
				params = params.trim();
				if (params.startsWith("(") || params.startsWith("{")) {
					params = params.substring(1);
				}
				if (params.endsWith(")") || params.endsWith("}")) {
					params = params.substring(0, params.length() - 1);
				}
				for (String pair : params.split(",")) {
					int i = pair.indexOf(":");
					if (i > 0) {
						intent.putExtra(unquote(pair.substring(0, i)), unquote(pair.substring(i + 1)));
					}
				}
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "tiaozhuanMethod: no page " + bean.getURL());
		}
	}

	private static String unquote(String s) {
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}

	/** 礼品名里的运营商（充值卡），不是充值卡时为 "" */
	public static String isGetMoney(String name) {
		if (name != null) {
			for (String op : new String[] { "移动", "联通", "电信" }) {
				if (name.contains(op)) {
					return op;
				}
			}
		}
		return "";
	}

	/** 绑定手机号所属的运营商（移动、联通、电信），未知时为 "" */
	public static String validateMobile(Context context) {
		SharedPreferences share = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		String phone = share.getString("sharedphonenum", "");
		return isGetMoney(new DBHelperCopy(context).getAddress(phone));
	}

	/**
	 * 从主题包的 jar 里装入主题来电界面：类 packageName + ".SimpleView"，构造参数
	 * (Context, IPhoneStatusListener, String themeId, Context)。装不上时为 null。
	 */
	public static ISimpleView getAllView(Context context, IPhoneStatusListener listener, String packageName,
			String jarPath, String themeId, Context owner) {
		try {
			File dexDir = context.getDir("themedex", Context.MODE_PRIVATE);
			DexClassLoader loader = new DexClassLoader(jarPath, dexDir.getAbsolutePath(), null,
					ContentData.class.getClassLoader());
			Class<?> cls = loader.loadClass(packageName + ".SimpleView");
			Constructor<?> c = cls.getConstructor(Context.class, IPhoneStatusListener.class, String.class,
					Context.class);
			return (ISimpleView) c.newInstance(context, listener, themeId, owner);
		} catch (Throwable e) {
			Log.e(TAG, "getAllView: " + jarPath, e);
			return null;
		}
	}
}
