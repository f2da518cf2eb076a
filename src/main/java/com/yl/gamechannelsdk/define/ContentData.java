/*
 * Holds app-wide static state and helpers for a game channel client: page and screen constants,
 * in-memory image caches, external-storage paths, and utilities for HTTP fetching, unit
 * conversion, phone number cleanup and app install status. Images go from a URL through myPicDown
 * or myPicDown_Update, which write under downSDPath via savePic, and are read back by
 * queryBitmap_Sd or the QueryBitmap_Sd helper. Install status combines a DBService download record
 * with content_mapAllApp, which getInApp scans by package name. Every field is static, so all
 * callers share the same plain HashMaps and ArrayLists.
 */
package com.yl.gamechannelsdk.define;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.db.DBService;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentData {

	/** ////////////////////////跳转 所有页面的标识符////////////////////////////// */
	public static final int USERACTIVITY = 111;// 用户详情页面标识
	public static final int MUSICDETAIACTIVITY = 222;// 歌曲详情页面标识
	public static final int PERSONMUSIC = 333;// 个人音悦台页面标识
	public static final int SHEZHIACTIVITY = 555;// 设置页面标识
	public static final int INDEXACTIVITY = 444;// 首页标识
	public static final int FRIENDACTIVITY = 666;// 好友页面标识

	/**
	 * Each screen constant joins the width and height digits, e.g. 720 and 1280 give 7201280.
	 */
	public static final int F1080X1920 = 10801920;
	// ////////////屏幕像素问题///////////////
	public static final int F720X1280 = 7201280;
	public static final int F720X1184 = 7201184;
	public static final int F540X960 = 540960;
	public static final int F540X888 = 540888;
	public static final int F320X480 = 320480;
	public static final int F240X320 = 240320;
	public static final int F480X854 = 480854;
	public static final int F480X800 = 480800;
	public static final int F800X1280 = 8001280;

	// 分享
	public static String CONTENT_myFv_myare;
	public static Bitmap CONTENT_CompanyImg = null;
	public static Bitmap CONTENT_myFv_signImage = null;

	public static String PHONENUM;

	/**
	 * getInApp scans this list, so a game counts as installed only when its package name is stored
	 * here.
	 */
	public static List<GameBean> content_mapAllApp = new ArrayList<GameBean>(1);
	// 黑名单线程管理
	public static Map<String, com.yl.gamechannelsdk.bean.BlackThread> blackThread = new HashMap<String, com.yl.gamechannelsdk.bean.BlackThread>();
	// 游戏图片缓存线程
	public static Map<String, Thread> threadListenerMap = new HashMap<String, Thread>();
	
	// 存放游戏对象
	public static List<GameBean> contentGames = new ArrayList<GameBean>(1);
	// 是否使用gif图片
	public static boolean gifFlag = true;
	public static boolean game_type_showMsgs = true;

	public static final String SHARED_NAME = "phonegame";

	public static String updateAx = "";// 是否更新
	public static String isweita = "";// 委托查询
 
	public static String isTextSign = "";// 首页传播标示
	public static String wt_phoneNum = "";// fv委托覆盅用

	public static String wt_userName = "";// fv委托覆盅提示用

	public static String comephone = "";

	public static String fileroot = Environment.getExternalStorageDirectory()
			+ "/aix";


	public static boolean isHF = false;

	public static boolean isHF2 = false;
	public static boolean isHF3 = false;


	public static boolean isRecord = false; // 标记什么时候开始录清屏

	public static boolean luyinFalg = false; // 标记拍摄后是否发送给好友
	public static MediaRecorder recorder;
	public static int nums = 0;

	/**
	 * Computed once when the class loads; the image folder hangs off this root, and image file
	 * names appended to downSDPath keep their leading '/'.
	 */
	public static final String basedownSDPath = Environment
			.getExternalStorageDirectory() + "/lxzw";// 本地文件夹根目录
	public static final String downSDPath = basedownSDPath + "/gameimage";// 本地存储图片目录
	public final static String downSDLog = Environment
			.getExternalStorageDirectory() + "/thqm/logs";
	public static boolean activateFlag = true; // 标志激活页是否完成

	public static Map<String, Map<String, String>> threadSee = new HashMap<String, Map<String, String>>();

	// 设置动画
	private static Animation animation = null;
   
	// 创建本地目录文件
	public static void createMyfile() {
		// Does nothing unless external storage is mounted; mkdirs also creates missing parents,
		// and each success line is logged only if the folder exists afterwards.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(basedownSDPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (file.exists()) {
				Log.e("xmf", "创建：" + basedownSDPath + "成功");
			}

			file = new File(downSDPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (file.exists()) {
				Log.e("xmf", "创建：" + downSDPath + "成功");
			}
		}
	}

	public static final int queryAllSUCCESS = 14524; // 查询公告和排行榜

	public static final int queryMyMusicEORRO = 43523;// 查询我的音乐数据错误
	public static final int queryMyMusicSUCCESS = 23423; // 查询我的音乐数据成功
	public static boolean isGif = true;

	// 软引用----游戏封面图片
		public static Map<String, SoftReference<Bitmap>> imageGameCache = new HashMap<String, SoftReference<Bitmap>>(1);

		/**
		 * Returns null when key is null, empty or absent, or when the collector has cleared the
		 * soft reference under memory pressure.
		 */
		public static Bitmap queryBitmap(String key) {
			Bitmap bitmap = null;
			if (imageGameCache != null && imageGameCache.size() > 0 && key != null
					&& !"".equals(key) && imageGameCache.containsKey(key)) {
				SoftReference<Bitmap> softReference = imageGameCache.get(key);
				bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
			return bitmap;
		}
		// 直接缓存----游戏封面图片
		public static Map<String, Bitmap> imageInexCache = new HashMap<String, Bitmap>(1);
		/**
		 * Same lookup over the strong-reference map, whose entries the collector never clears, so
		 * a hit lasts until the entry is removed.
		 */
		public static Bitmap queryBitmapIndex(String key) {
			Bitmap bitmap = null;
			if (imageInexCache != null && imageInexCache.size() > 0 && key != null
					&& !"".equals(key) && imageInexCache.containsKey(key)) {
				bitmap = imageInexCache.get(key);
			}
			return bitmap;
		}
		
		// 软引用---游戏简介
		public static Map<String, SoftReference<Bitmap>> gameImageCache = new HashMap<String, SoftReference<Bitmap>>(1);

		public static Map<String, SoftReference<Bitmap>> imageExpCache = new HashMap<String, SoftReference<Bitmap>>();
		
		/**
		 * Reads gameImageCache like queryBitmap, giving null on a miss or a cleared reference.
		 */
		public static Bitmap queryDetialBitmap(String key) {
			Bitmap bitmap = null;
			if (gameImageCache != null && gameImageCache.size() > 0 && key != null
					&& !"".equals(key) && gameImageCache.containsKey(key)) {
				SoftReference<Bitmap> softReference = gameImageCache.get(key);
				bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
			return bitmap;
		}
		// 从本地SD查询图片是否存在
		public static Bitmap queryBitmap_Sd(String urlPath, boolean smallImage) {
			Bitmap bitmap = null;
			try {
				if (urlPath != null && !"".equals(urlPath)) {
					String tempName = urlPath.substring(urlPath.lastIndexOf("/"));
					if (smallImage) {
						String tempSmall = tempName.substring(0,
								tempName.lastIndexOf("."));
						String tempLast = tempName
								.substring(tempName.lastIndexOf("."));
						tempName = tempSmall.concat(tempLast);
					}
					String downApkName = downSDPath + tempName;
					File file = new File(downApkName);
					// A file that does not decode makes createFromPath give null, so getBitmap
					// throws and the outer catch returns null.
					if (file.exists()) {
						Log.e("xmf", "queryBitmap_Sd:" + downApkName);
						// 文件存在
						return ((BitmapDrawable) Drawable
								.createFromPath(downApkName)).getBitmap();
					}
					return bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			}
			return bitmap;
		}
		

		// 创建本地目录文件,并下载 储存图片
	public static String myPicDown(String loodUrl, boolean smallImage) {
			// picPath ends as the local path when the image exists after this call, or "" when
			// storage is not mounted, the URL is empty, the download fails or anything throws.
			String picPath = "";
			try {
				Log.e("xmf", "myPicDown下载图片地址：" + loodUrl);
				if (loodUrl != null && !"".equals(loodUrl)) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 创建下载路径
						String tempName = loodUrl.substring(loodUrl.lastIndexOf("/"));
						// Example: "/b.png" with smallImage becomes "/b_s.png"; a name with no '.'
						// makes substring(0, -1) throw, so the result is "".
						if (smallImage) {
							// 大文件加一个s
							String tempSmall = tempName.substring(0,
									tempName.lastIndexOf("."));
							String tempLast = tempName.substring(tempName
									.lastIndexOf("."));

							tempName = tempSmall.concat("_s").concat(tempLast);
						}

						String downApkName = downSDPath + tempName;
						picPath = downApkName;
						File picFile = new File(downApkName);
						// An existing file is reused without any network request.
						if (!picFile.exists()) {
							// 创建连接
							URL url = new URL(loodUrl);
							HttpURLConnection conn = null;
							conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(30 * 1000);
							conn.setReadTimeout(30 * 1000);
							conn.setRequestMethod("GET");
							conn.setDoInput(true);

							// Only a 200 reply is saved; any other status leaves no file.
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								// 取得inputStream，并进行读取
								savePic(conn, picFile);
							}
						}
						// savePic deletes a file cut short, so a file here holds a complete body.
						if (!picFile.exists()) {
							Log.e("xmf", "myPicDown下载图片失败：" + picPath);
							picPath = "";
						}
						Log.e("xmf", "myPicDown下载图片成功：" + picPath);
					}
				}
			} catch (Exception e) {
				Log.e("xmf", "myPicDown下载图片报错失败：" + picPath);
				e.printStackTrace();
				picPath = "";
			}
			return picPath;
		}

	//更新下载图片
		public static String myPicDown_Update(String loodUrl, boolean smallImage) {
			// Returns "0" when the file was already on disk, the path after a fresh download, and
			// "" after two failed attempts or an exception.
			String picPath = "";
			try {
				Log.e("xmf", "myPicDown下载图片地址：" + loodUrl);
				if (loodUrl != null && !"".equals(loodUrl)) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 创建下载路径
						String tempName = loodUrl.substring(loodUrl.lastIndexOf("/"));
						if (smallImage) {
							// 大文件加一个s
							String tempSmall = tempName.substring(0,
									tempName.lastIndexOf("."));
							String tempLast = tempName.substring(tempName
									.lastIndexOf("."));

							tempName = tempSmall.concat("_s").concat(tempLast);
						}

						String downApkName = downSDPath + tempName;
						picPath = downApkName;
						File picFile = new File(downApkName);
						if (!picFile.exists()) {
							// 创建连接
							URL url = new URL(loodUrl);
							HttpURLConnection conn = null;
							conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(30 * 1000);
							conn.setReadTimeout(30 * 1000);
							conn.setRequestMethod("GET");
							conn.setDoInput(true);
							Log.e("xmf", "myPicDown下载" + downApkName + "图片状态--"
									+ conn.getResponseCode());

							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								// 取得inputStream，并进行读取
								savePic(conn, picFile);
							}
						} else {
							// "0" lets callers tell a file already on disk from a new download.
							picPath = "0";
						}
						// A missing file after the first attempt triggers one more GET with the
						// same settings before giving up.
						if (!picFile.exists()) {
							Log.e("xmf", "myPicDown下载图片失败：" + picPath + ";并重新下载一次");
							if (!picFile.exists()) {
								// 创建连接
								URL url = new URL(loodUrl);
								HttpURLConnection conn = null;
								conn = (HttpURLConnection) url.openConnection();
								conn.setConnectTimeout(30 * 1000);
								conn.setReadTimeout(30 * 1000);
								conn.setRequestMethod("GET");
								conn.setDoInput(true);
								Log.e("xmf", "myPicDown下载:" + downApkName
										+ ";图片___重新下载状态---"
										+ conn.getResponseCode());

								if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
									// 取得inputStream，并进行读取
									savePic(conn, picFile);
								}
							} else {
								picPath = "0";
							}

							if (!picFile.exists()) {
								Log.e("xmf", "myPicDown再次下载图片失败：" + picPath);
								picPath = "";
							} else {
								Log.e("xmf", "myPicDown下载图片成功：" + picPath);
							}

						} else {
							Log.e("xmf", "myPicDown下载图片成功：" + picPath);
						}
					}
					
				}
			} catch (Exception e) {
				Log.e("xmf", "myPicDown下载图片报错失败：" + picPath);
				e.printStackTrace();
				picPath = "";
			}
			return picPath;
		}

	/**
	 * Fades opacity from 1.0 to 0.3 in 250 ms and back without end, so one bright-dim-bright cycle
	 * takes 500 ms; each call replaces the shared static animation.
	 */
	public static void setFlickerAnimation(View iv_chat_head) {
		animation = new AlphaAnimation(1.0f, 0.3f);
		animation.setDuration(250);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		iv_chat_head.setAnimation(animation);
	}

	// 手机适配
	public static boolean adaptivePhone() {
		// Returns false for one exact Build.MODEL string and true for every other device.
		boolean flag = true;
		String model = Build.MODEL;
		Log.e("xmf", "手机型号：" + model);
		if ("Coolpad 5890".equals(model)) {
			flag = false;
		}

		return flag;
	}

	/**
	 * Returns the body of a 200 reply, TIMEOUTERR when connecting or reading exceeds 10 seconds,
	 * and "" for any other status or error.
	 */
	public static String getLoodData(String loodUrl) {
		String Jdata = "";

		HttpURLConnection conn = null;
		InputStream inStream = null;
		// 创建连接
		URL url;
		try {
			url = new URL(loodUrl);
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接超时为10秒
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// 设置请求类型为Get类型
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 取得inputStream，并进行读取
				inStream = conn.getInputStream();

				byte[] data = readInputStream(inStream);
				// 得到htm页面的捆绑数据
				String result = new String(data);
				Log.i("xmf", result);
				Jdata = result;
			}
		} catch (SocketTimeoutException se) {

			Log.e("xmf", "ContentData.getLoodData:检查更新信息异常" + se.toString());
			Jdata = TIMEOUTERR;
		} catch (Exception e) {
			Log.e("xmf", "ContentData.getLoodData:检查更新信息异常" + e.toString());

		} finally {
			// Closing a stream readInputStream already closed has no effect, per Closeable.
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {

				Log.e("xmf", "ContentData.getLoodData:连接关闭异常:" + e.toString());
			}
		}
		return Jdata;
	}

	// 得到htm页面的捆绑数据
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		// Copies in 1 KB chunks until end of stream and closes inStream itself, so callers cannot
		// read it afterwards.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		inStream.close();
		return outSteam.toByteArray();
	}

	/** Saves the reply's body to picFile; a copy cut short is deleted, so the next call downloads it again. */
	private static void savePic(HttpURLConnection conn, File picFile) throws IOException {
		InputStream input = null;
		FileOutputStream fos = null;
		// done becomes true only after every byte is written and the file closed; any read or
		// write error leaves it false, the finally block deletes the file, and the exception still
		// reaches the caller.
		boolean done = false;
		try {
			input = conn.getInputStream();
			fos = new FileOutputStream(picFile);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			// Closing here makes a failed final write count as an error; closeQuietly's second
			// close then has no effect.
			fos.close();
			done = true;
		} finally {
			closeQuietly(input);
			closeQuietly(fos);
			conn.disconnect();
			if (!done) {
				picFile.delete();
			}
		}
	}

	/**
	 * Accepts null and logs close errors instead of throwing, so cleanup in a finally block cannot
	 * hide the first exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 链接不变 每个图片下载
	public static Bitmap getPicOneDown(String loodUrl) {
		// Reads the whole response one byte at a time into memory before decoding; a connect or
		// read failure returns null, and bytes that are not an image make decodeByteArray return
		// null as well.
		Log.e("xmf", "select one pic down ,the loodUrl is :" + loodUrl);
		Bitmap mBitMap = null;
		byte[] imgdata;
		try {
			URL url = new URL(loodUrl);
			InputStream input = (InputStream) url.getContent();

			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

			int i, num = 0;
			while (true) {
				i = input.read();
				if (i == -1) {
					imgdata = bytestream.toByteArray();
					bytestream.close();
					input.close();
					break;
				} else {
					bytestream.write(i);
					num += i;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

		mBitMap = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);

		return mBitMap;
	}

	// 字符串是否为数字
	public static boolean isInteger(String str) {
		// Long.parseLong accepts values beyond int range such as "9999999999", while null, "",
		// spaces or "1.5" give false.
		boolean flag = false;
		try {
			Long.parseLong(str);
			flag = true;
		} catch (NumberFormatException e) {
		}
		return flag;
	}

	/**
	 * 动画播放速度相关
	 */
	// 初始化bitmap list的大小
	public static final int simpleGifWidth = 80;

	public static final int simpleGifHeigth = 128;
	public static final String DEFAULT_PHONENUM = "13800000000";

	/**
	 * dip px sp 单位转换
	 */
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive values to nearest: 11 dp at density 1.5 is
		// 16.5, plus 0.5 gives 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.e("Gif_xmf", "----密度:----density----" + scale);
		// 31 px at density 2.0 is 15.5, plus 0.5 gives 16 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	// 检测号码
	public static String checkPhnoeNum(String phoneNumStr) {
		// Strips '-', spaces and '+', drops a leading "86", then keeps the last 11 characters:
		// "+86 123-4567-8901" becomes "12345678901". Null or empty input comes back unchanged.
		try {
			if (phoneNumStr != null && !"".equals(phoneNumStr)) {
				phoneNumStr = phoneNumStr.replace("-", "").replace(" ", "")
						.replace("+", "");
				if (phoneNumStr.startsWith("86")) {
					phoneNumStr = phoneNumStr.substring(2);
				}

				// 保留最后11位
				if (phoneNumStr.length() > 11) {
					phoneNumStr = phoneNumStr
							.substring(phoneNumStr.length() - 11);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumStr;
	}

	public static final String openGiftbag = "http://203.0.113.10/iShow/api/home/scoreConvert";
	public static final String ERRO = "erro";
	/**
	 * getLoodData returns this on a socket timeout so callers can tell it from the "" of other
	 * failures.
	 */
	public static final String TIMEOUTERR = "timeouterr";

	/**
	 * 应用是否已经在手机上安装
	 */
	public static boolean getInApp(String gamePackage) {
		boolean flagApp = false;
		// 进行判断
		if (content_mapAllApp != null && content_mapAllApp.size() > 0) {
			for (GameBean gbApp : content_mapAllApp) {
				// 包名相同表示已经安装
				if (gamePackage.equals(gbApp.getGamePackage())) {
					flagApp = true;
				}
			}
		}
		return flagApp;
	}

	/*
	 * 判断当前应用是否已下载完成且不在手机中
	 * 
	 * @param String gamePackage
	 */
	
	public static boolean getAppIsDownNotIn(Context context,String gamePackage) {
		// True only when the stored current and length are equal, at least 500, and the package is
		// absent from content_mapAllApp.
		boolean flag = false;
		// 进行判断：是否已经下载完成，且不在手机中？
		DBService sqlite = new DBService(context);
		GameDownTable app = sqlite.getGameDownByPackage(gamePackage);
		if (app != null) {
			// Non-numeric values make parseInt throw NumberFormatException to the caller.
			int current = Integer.parseInt(app.getCurrent());
			int legth = Integer.parseInt(app.getLength());
			if (current == legth && current >= 500) {

				if (!getInApp(gamePackage)) {
					flag = true;
				}
			}
		}
		return flag;
	}
	/**
	 * 通过数据库查询当前游戏的状态 0 表示数据库无 1 安装 2 启动 3等待下载
	 */
	public static int getAppStatus(Context context,String gamePackage){
	    // Example: current and length both 8000 with no installed match give 1, with a match give
	    // 2; current 3000 of 8000, or equal values below 5000, give 3.
	    DBService sqlite = new DBService(context);
		GameDownTable app = sqlite.getGameDownByPackage(gamePackage);
		int status = 0;
		if (app == null) {
			status = 0;
		} else {
			int current = Integer.parseInt(app.getCurrent());
			int legth = Integer.parseInt(app.getLength());
			
			if (current == legth && current >= 5000) {
				if (!getInApp(gamePackage)) {
					status = 1;
				} else {
					status = 2;
				}
			} else {
				status = 3;
			}
		}
		
		return status;
	}
	/**
	 * 该方法是安装完毕之后显示的进度条100%界面,点击进行应用的安装
	 * 
	 * @param String
	 *            package_str 安装包文件名
	 */
	public static void InstallApk(String package_str,Context context) {
		// package_str is a file name under downSDPath; the intent asks the system to open that
		// file as an APK.
		String downApkName = downSDPath + "/"+package_str;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(downApkName)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/**
	 * 启动应用
	 * 该方法是安装完毕之后显示的进度条100%界面,点击进行应用的启动
	 * @param String mPackage
	 */
	public static void startAnotherApp(String mPackage,Context context){
		// 取得应用的包名
		
	PackageManager packageManager = context.getPackageManager();
	// The intent is null when the package is not installed or has no launcher entry, and then
	// nothing starts.
	Intent intent = packageManager.getLaunchIntentForPackage(mPackage);
	if (intent != null) {
		context.startActivity(intent);
	}
}
	/** 从本地SD查询图片是否存在--并释放图片资源*/

	public static class QueryBitmap_Sd {
		/**
		 * Keeps the last decoded bitmap so relBit can recycle it later.
		 */
		public Bitmap bitmap = null;

		public Bitmap queryBitmap_Sd(String urlPath, boolean smallImage) {
			Bitmap retMap = null;
			try {
				if (urlPath != null && !"".equals(urlPath)) {
					String tempName = urlPath
							.substring(urlPath.lastIndexOf("/"));
					if (smallImage) {
						String tempSmall = tempName.substring(0,
								tempName.lastIndexOf("."));
						String tempLast = tempName.substring(tempName
								.lastIndexOf("."));
						tempName = tempSmall.concat(tempLast);
					}
					String downApkName = downSDPath + tempName;
					File file = new File(downApkName);
					if (file.exists()) {
						Log.e("xmf", "queryBitmap_Sd:" + downApkName);
						// 文件存在

						try {
							// A file that exists but does not decode, as after a download cut
							// short, is deleted so a later download writes it fresh, and null is
							// returned.
							bitmap = ((BitmapDrawable) Drawable
									.createFromPath(downApkName)).getBitmap();
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("xmf", "erro-----queryBitmap_Sd :"
									+ downApkName
									+ ";this is pic is not down all data");
							bitmap = null;
							file.delete();
						}
						retMap = bitmap;
					}
					return retMap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return retMap;
			}
			return retMap;
		}

		// 释放图片内存
		public void relBit() {
			// A recycled bitmap cannot be drawn, so views showing it must drop it before this
			// call; the gc call only requests a collection.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		}
	}
}
