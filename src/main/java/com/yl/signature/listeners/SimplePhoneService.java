/*
 * Shows a floating window during an outgoing call with the called number's signature text and
 * image, then refreshes that signature from a server. onStartCommand reads the intent extras,
 * looks up the stored SignAll for the called number and either fills and shows the window
 * (showAllCall) or closes it (refushCall). Background threads post the server's JSON to the
 * handler as UPDATE_RESULT; the handler saves it to the database and calls
 * updateFloatWinBySignImage. That method downloads the image on another thread and posts
 * UPDATE_SIGN_IMAGE, so the handler decodes and displays it. The shared fields signAll,
 * callOutPhoneNum, share, floatWin and flagNet connect these steps, so showAllCall must run before
 * the handler touches the window.
 */
package com.yl.signature.listeners;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.db.DBHelperCopy;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.SignAll;
import com.yl.signature.myviews.FloatWindow;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;
import com.yl.signature.utils.NetHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 呼出电话时在悬浮窗中显示对方的签名图片和文字
 */

public class SimplePhoneService extends Service {
	/**
	 * Message code whose obj is the server's JSON string; arg1 is 1 when sent from loadAll and 0
	 * from refushCall, and only 1 makes the handler replace the sign text.
	 */
	public static final int UPDATE_RESULT = 1;
	/**
	 * Message code whose obj is the SignAll whose image was fetched; arg1 is 1 when the image was
	 * saved on the SD card and 0 when it was put in the memory cache.
	 */
	public static final int UPDATE_SIGN_IMAGE = 2;
	/**
	 * Set to true by the back button listener added in initializeSimple.
	 */
	boolean closeSimple = false;
	private AudioManager audioManager;
	/**
	 * Set to true in showAllCall when the network is connected; refushCall only starts its polling
	 * thread while this is still false.
	 */
	private boolean flagNet;
	/**
	 * Assigned in onCreate, so getInstance returns null until the service has been created once.
	 */
	private static SimplePhoneService _instance; // 单例
	private LinearLayout sizebody;
	private Bitmap myCompanyImg;
	private String myMusictxt;
	/**
	 * Static and obtained in showAllCall; the handler and refushCall dereference it without a null
	 * check, so they depend on showAllCall having run first.
	 */
	public static FloatWindow floatWin;

	private static boolean isRemove = false;
	private static WindowManager windowManager;

	// 本人电话号码
	private String phoneNum;
	// 正在呼出的电话号码
	private String callOutPhoneNum;
	private String myCompanyTxt;
	private String ringID;
	private SharedPreferences share;
	// 手机的分辨率
	float screenWidth;
	float screenHeight;
	// 呼出对应的签名对象
	private SignAll signAll;
	String delTime;
	private DBService dbService;
	static int downloadTimes = 0;
	private static boolean inCalling = false;
	private String actorname;
	private DBHelperCopy dbCopy;

	public static SimplePhoneService getInstance() {
		return _instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both helpers are created once per service instance and reused by every later command and
		// handler message.
		dbService = new DBService(getApplicationContext());
		dbCopy = new DBHelperCopy(getApplicationContext());
		_instance = this;
		// Screen size is read once here; showAllCall derives the window's width and height from
		// the width alone.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Log.e("jdoe", "宽：" + screenWidth + "；高：" + screenHeight);

		_instance = this;
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int numType;
		try {
			// The default of -1 matches no case, so such a command only refreshes the fields read
			// below.
			numType = intent.getIntExtra("numtype", -1);
			callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");
			share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
			// Empty when the owner's number was never saved; it is then sent as CALLPHONE
			// unchanged.
			phoneNum = share.getString("sharedphonenum", "");
			if (dbService != null) {
				// Null when no signature is stored for this number; every method below checks for
				// that case.
				signAll = dbService.findSignByTargetPhone(callOutPhoneNum);
			}
			switch (numType) {
			// Codes 1001 and 1002 are handled the same way, by building and showing the window.
			case 1001:
				showAllCall();
				break;
			case 1002:
				showAllCall();
				break;
			// Code 1003 closes the window and, when the earlier showAllCall found no network,
			// polls the server again.
			case 1003:
				Log.i("telxml", "guaduan");
				refushCall(callOutPhoneNum, phoneNum);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 显示所有内容 出现悬停个人信息,以及悬停电话号码和通话时间
	 */
	public void showAllCall() {
		floatWin = FloatWindow.getInstance(getApplicationContext());
		initializeSimple();
		// The window keeps a 480:176 ratio to the screen width, for example a 1080 px wide screen
		// gives 1080 / 480 * 176 = 396 px height.
		FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(((int) screenWidth), ((int) (screenWidth / (480f) * (176f))));
		FloatWindow.getSizebody().setLayoutParams(ll);
		// Falls back to the raw number when neither contact source has a name.
		String nickName = getContactNameByNumber(this, callOutPhoneNum);

		floatWin.show(nickName, "", "", "", callOutPhoneNum, null);
		// A default drawable is set first so the window shows an image even when every branch
		// below leaves it unchanged.
		floatWin.getSignImage().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.admin_co));
		// 添加对应的签名
		if (signAll != null) {
			if (!StringUtil.isEmpty(signAll.getTb_usersigntext())) {
				floatWin.getSignText().setText(signAll.getTb_usersigntext());
			} else {
				// 如果对应的数据库没有签名的文字设置本人的其他默认文字
				showMineText();
			}
			// 图片
			if (!StringUtil.isEmpty(signAll.getTb_usersignimage_url())) {
				// 本地图片也不为空的时候直接读取
				if (!StringUtil.isEmpty(signAll.getTb_usersignimage())) {
					String murl = signAll.getTb_usersignimage_url();
					// Applies the same .gif to .jpg mapping that the downloader uses for the small
					// image, so the path points at the file it saved; indexOf > 0 leaves a URL
					// that starts with ".gif" unchanged.
					if (murl.indexOf(".gif")>0){
						murl= murl.replace(".gif", ".jpg");
					}
					String firstName1 = ContentData.getSmallFileName(murl);
					Bitmap bitmap = BitmapFactory.decodeFile(firstName1);
					if (bitmap != null) {
						// Scaled to a fixed 150 x 150 px regardless of the source aspect ratio.
						Bitmap ccbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
						floatWin.getSignImage().setVisibility(View.VISIBLE);
						floatWin.getSignImage().setImageBitmap(ccbitmap);
					} else {
						// An unreadable file is deleted and the local name cleared, so the handler
						// later sees a matching URL with no local file and downloads it again.
						File file = new File(firstName1);
						if (file.exists()) {
							file.delete();
							signAll.setTb_usersignimage("");
						}
						// 本地图片无法读取时显示本人的默认图片
						showMinePic();
					}
				} else {
					// 本地没有图片，网络有图片
					showMinePic();
				}
			} else {
				// 下载为空，查找自己的图片
				showMinePic();
			}
		} else {
			// 下载为空，查找自己的图片和文字
			showMinePic();
			showMineText();
		}
		// 网络正常初始化数据
		if (NetHelp.getConnectNet(getApplicationContext())) {
			flagNet = true;
			LogUtils.LogForClass(SimplePhoneService.class, "播出电话有网", 2);
			loadAll(callOutPhoneNum, phoneNum, true);
		}
		// 开始计时并显示在屏幕上
		floatWin.getFv_addTime().start();
		long time = SystemClock.elapsedRealtime();
		floatWin.getFv_addTime().setBase(time);
 
	}

	// 显示个人图片信息
	public void showMinePic() {
		// The same preference gates both showMinePic and showMineText, and both default to showing
		// when it was never set.
		if (share.getBoolean("sharedshowminpic", true)) {
			String fileName = share.getString("shared_show_mine_pic_filename", "");
			floatWin.getSignImage().setVisibility(View.VISIBLE);
			if (fileName == null || "".equals(fileName)) {
				floatWin.getSignImage().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.admin_co));
			} else {
				if (fileName.indexOf(".gif")>0){
					fileName= fileName.replace(".gif", ".jpg");
				}
				// The owner's picture path gets the same .gif to .jpg mapping as the called
				// party's small image.
				floatWin.getSignImage().setImageBitmap(BitmapFactory.decodeFile(fileName));
			}
		}
	}

	/**
	 * 检测文字
	 */
	public void showMineText() {
		if (share.getBoolean("sharedshowminpic", true)) {
			String msg = share.getString("shared_save_textsign", "");
			// An empty or missing saved text leaves whatever text the window already has.
			if (msg != null && !"".equals(msg)) {
				// 添加对应的签名
				floatWin.getSignText().setText(msg);
			}
		}
	}

	/**
	 * Converts dp to pixels with densityDpi / 160, truncated, for example 10 dp at 480 dpi gives
	 * 30 px.
	 */
	public static int Dp_To_XP(Context context, int dp) {
		float f = context.getResources().getDisplayMetrics().densityDpi / 160.0F;
		return (int) (dp * f);
	}

	/**
	 * Closes the window and, only when flagNet is false, starts a thread that polls the server
	 * until it returns usable data; the result is posted with arg1 0, so the database and image
	 * are updated but not the text.
	 */
	public void refushCall(final String youPhone, final String myPhone) {
		try {
			LogUtils.LogForClass(SimplePhoneService.class, "refushCall fresh", 2);
			floatWin.destroy();
			// 有网的情况重新刷新数据

			if (!flagNet) {
				new Thread() {
					@Override
					public void run() {
						try {

							// 最多连续请求11次
							boolean flag = false;
							int num = 0;
							// Requests are spaced 500 ms apart; num is incremented after each
							// failed try and the loop stops once it passes 10, giving at most 11
							// requests.
							while (true) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("USERPHONE", youPhone);
								map.put("CALLPHONE", myPhone);
								// Sends the stored record's timestamp, or "0" when there is no
								// record or it has no timestamp.
								if (signAll != null && !StringUtil.isEmpty(signAll.getTb_time())) {
									map.put("TIMESTAMP", signAll.getTb_time());
								} else {
									map.put("TIMESTAMP", "0");
								}
								String result = HttpConnect.MyPost("http://api.callsign.example/s/interfaceV4/getUserSigns", map);
								if (!StringUtil.isEmpty(result)) {
									// An empty reply, "0" or "1" counts as no data and the loop
									// keeps polling.
									if (!"0".equals(result) && !"1".equals(result)) {
										flag = true;
										LogUtils.LogForClass(SimplePhoneService.class, "result refushCall:" + result, 2);
										if (result.length() >= 0) {
											SimplePhoneService.this.handler.sendMessage(SimplePhoneService.this.handler.obtainMessage(UPDATE_RESULT, 0, 0, result));
										}
									}
								}
								Thread.sleep(500);
								if (flag || ++num > 10) {
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();

						}

					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes a single request on a background thread and posts any usable reply with arg1 1, so the
	 * handler also refreshes the sign text in the open window.
	 */
	public void loadAll(final String youPhone, final String myPhone, final boolean flag) {
		LogUtils.LogForClass(SimplePhoneService.class, "myPhone:" + myPhone + "youPhone:" + youPhone, 2);
		new Thread() {
			@Override
			public void run() {
				try {

					Map<String, String> map = new HashMap<String, String>();
					map.put("USERPHONE", youPhone);
					map.put("CALLPHONE", myPhone);
					// Unlike refushCall, this checks only whether the record exists and sends its
					// timestamp as is.
					if (signAll == null) {
						map.put("TIMESTAMP", "0");
					} else {
						map.put("TIMESTAMP", signAll.getTb_time());
					}
					String result = HttpConnect.MyPost("http://api.callsign.example/s/interfaceV4/getUserSigns", map);
					if (!StringUtil.isEmpty(result)) {
						if (!"1".equals(result) && !"0".equals(result)) {
							LogUtils.LogForClass(SimplePhoneService.class, "result:" + result, 2);
							SimplePhoneService.this.handler.sendMessage(SimplePhoneService.this.handler.obtainMessage(UPDATE_RESULT, 1, 0, result));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}.start();
	}

	/**
	 * Tries the app's own contacts database first; only its "ERR" result, meaning an exception
	 * there, falls through to the system contacts filter query; the number itself is returned when
	 * no name is found.
	 */
	public static String getContactNameByNumber(Context context, String number) {
		String contactPerson = number;
		try {
			contactPerson = getDBContactNameByNumber(number);
			if ("ERR".equals(contactPerson)) {
				contactPerson = number;

				Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);

				Cursor cursor = context.getContentResolver().query(uri, new String[] { "display_name" }, null, null, null);

				if (cursor.moveToFirst()) {
					contactPerson = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactPerson;
	}

	/**
	 * Returns the stored name, the unmodified input when no row matches, or "ERR" on any
	 * exception, including a null number.
	 */
	public static String getDBContactNameByNumber(String number) {
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			// The fallback is captured before the prefix is stripped, so an unmatched number comes
			// back with its +86 or 86 prefix intact.
			String contactPerson = number;
			if (number.startsWith("+86")) {
				number = number.substring(3);

			} else if (number.startsWith("86")) {
				number = number.substring(2);
			}

			db = SQLiteDatabase.openDatabase("/data/data/com.yl.signature/databases/phonesign", null, SQLiteDatabase.OPEN_READONLY);
			// Stored numbers are normalised by removing +86, dashes and spaces, then matched
			// against the stripped input both bare and with 86 in front.
			String sql = "select name from contacts where replace(replace(replace(number,'+86',''),'-',''),' ','') in (?, '86' || ?) ";

			cursor = db.rawQuery(sql, new String[] { number, number });
			if (cursor.moveToFirst()) {
				contactPerson = cursor.getString(0);
			}
			return contactPerson;
		} catch (Exception e) {
			return "ERR";
		} finally {
			// Cursor and database are closed in finally so both the return and the "ERR" path
			// release them, and close errors are ignored.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Runs on the thread that created the service, so window updates from the download threads
	 * happen here rather than on those threads.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_RESULT:
				int flag = msg.arg1;
				SignAll newSign = new SignAll();
				String str;
				try {
					str = msg.obj.toString();

					// "[]" means the server has no signature for this number, and nothing changes.
					if ("[]".equals(str)) {
						return;
					} else {
						JSONObject json = new JSONObject(str);
						// A non-empty image URL builds a fresh record; otherwise only a pending
						// download of the stored record is retried.
						if (!"".equals(json.getString("usersignimage"))) {
							String iscom = json.getString("iscom");
							String comname = json.getString("comname");
							String comid = json.getString("comid");
							String username = json.getString("username");
							String usersignimage = json.getString("usersignimage");
							String usersigntext = json.getString("usersigntext");
							String comlogo = json.getString("comlogo");
							String comdep = json.getString("comdep");
							String comocc = json.getString("comocc");
							String comsignimage = json.getString("comsignimage");
							String newtimestamp = json.getString("newtimestamp");
							String weeklimite = json.getString("weeklimite");
							String begintime = json.getString("begintime");
							String endtime = json.getString("endtime");
							String comsigntext = json.getString("comsigntext");
							newSign.setTb_comdep(comdep);
							newSign.setTb_comid(comid);
							newSign.setTb_comlogo_url(comlogo);
							newSign.setTb_comname(comname);
							newSign.setTb_comocc(comocc);
							newSign.setTb_comsignimage_url(comsignimage);
							newSign.setTb_comsigntext(comsigntext);
							newSign.setTb_createtime(new Date());
							newSign.setTb_iscom(iscom);
							// The record is keyed by the current callOutPhoneNum field, not by a
							// number taken from the reply.
							newSign.setTb_phone(callOutPhoneNum);
							newSign.setTb_username(username);
							newSign.setTb_usersignimage_url(usersignimage);
							newSign.setTb_usersigntext(usersigntext);
							newSign.setBegintime(begintime);
							newSign.setWeeklimite(weeklimite);
							newSign.setEndtime(endtime);
							newSign.setTb_time(newtimestamp);
							String firstName = null;
							boolean flag1;
							// A download starts when the URL changed, when the URL is unchanged
							// but no local name is stored, or when the stored local name differs
							// from the name derived from the URL; the record is then updated
							// either way.
							if (signAll != null) {
								// 判断是否是同一张图片
								if (signAll.getTb_usersignimage_url().equals(usersignimage)) {
									if (StringUtil.isEmpty(signAll.getTb_usersignimage())) {
										// 本地签名图片字段为空 说明没下载过 开始下载
										LogUtils.LogForClass(SimplePhoneService.class, "两次图片一样 但是没有下载 开始下载", 2);
										updateFloatWinBySignImage(newSign);
										
									} else {
										// 与本地记录的图片不一致时重新下载
										firstName = ContentData.getFileName(signAll.getTb_usersignimage_url());
										if (!signAll.getTb_usersignimage().equals(firstName)) {
											updateFloatWinBySignImage(newSign);
											LogUtils.LogForClass(PhoneStateService.class, "新图片与本地库图片不一致 重新下载", 2);
										}
									}
								} else {
									LogUtils.LogForClass(SimplePhoneService.class, "两次图片不一样 开始下载", 2);
									updateFloatWinBySignImage(newSign);
								}
								// update database
								flag1 = dbService.updateSignAll(newSign);
							} else {
								// 数据库中没有该号码的签名，插入并下载图片
								LogUtils.LogForClass(SimplePhoneService.class, "两次图片不一样 开始下载", 2);
								// A number with no stored record is inserted first and then its
								// image downloaded.
								flag1 = dbService.insertSignAll(newSign);
								updateFloatWinBySignImage(newSign);
								/* 这里等图片下载结束后刷新 */
							}
							// 数据库保存成功后刷新一下文字
							if (flag1) {
								// The text is replaced only for loadAll's replies (arg1 1), and
								// only when the database write succeeded.
								if (flag == 1) {
									LogUtils.LogForClass(SimplePhoneService.class, "更新文字信息" + newSign.getTb_usersigntext(), 2);
									floatWin.getSignText().setText(newSign.getTb_usersigntext());
								}
							}
						} else {
							// 网络签名图片为空时，补下载本地记录中尚未下载的图片
							if (signAll != null && !StringUtil.isEmpty(signAll.getTb_usersignimage_url()) && StringUtil.isEmpty(signAll.getTb_usersignimage())) {
								updateFloatWinBySignImage(signAll);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case UPDATE_SIGN_IMAGE:
				// Both senders in this class pass arg2 0, so the URL is always mapped to its
				// small-image form before lookup.
				int isbig = msg.arg2;
				int result = msg.arg1;
				SignAll newSign1 = (SignAll) msg.obj;
				String murl1 = newSign1.getTb_usersignimage_url();
				if (isbig == 0) {
					if (murl1.indexOf(".gif") >0) {
						murl1 = murl1.replace(".gif", ".jpg");
					}
					murl1 = ContentData.getSmallUrl(murl1);
				}
				Bitmap bitmap = null;
				// For the SD card case the image name is saved to the database and the small image
				// decoded from its file; otherwise it is read from the memory cache under the same
				// small-URL key the downloader used.
				if (result == 1) {
					LogUtils.LogForClass(SimplePhoneService.class, "图片下载结束并且存在sd卡保存到数据库", 2);
					// 保存图片名称
					dbService.updateSignAllUserImage(newSign1);
					bitmap = BitmapFactory.decodeFile(ContentData.getFileName(murl1));
				} else {
					LogUtils.LogForClass(SimplePhoneService.class, "图片下载结束并且存在缓存中不保存数据库", 2);
					if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0 && ContentData.superIndexImageCache.containsKey(murl1)) {
						bitmap = ContentData.getIamgeCache(murl1);
					}
				}
				
				if (bitmap != null) {
					LogUtils.LogForClass(SimplePhoneService.class, "图片更新界面", 2);
					Bitmap ccbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
					floatWin.getSignImage().setVisibility(View.VISIBLE);
					floatWin.getSignImage().setImageBitmap(ccbitmap);
					LogUtils.LogForClass(SimplePhoneService.class, "显示结束", 2);
				}
				break;
	    	}
		}
	};

	/**
	 * 下载签名图片：有SD卡时把大图和小图保存到SD卡，否则把小图保存到缓存
	 */
	public void updateFloatWinBySignImage(final SignAll newSign) {
		// 创建任务
		new Thread() {
			@Override
			public void run() {
				String smurl = "";
				String murl = newSign.getTb_usersignimage_url();
				// With an SD card both the full and the small image are saved as files and
				// existing files are skipped; without one only the small image is kept, in the
				// memory cache.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						String firstName = ContentData.getFileName(murl);
						File file = new File(firstName);
						if (!file.exists()) {
							// 从网络上获取原图 下载大图
							URL url = new URL(murl);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(30000);
							conn.setRequestMethod("GET");
							conn.setDoInput(true);
							try {
								if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
									ContentData.saveTo(conn, file);
								}
							} finally {
								if (conn != null){
									conn.disconnect();
								}
							}
						}
						// 下载小图
					    smurl = ContentData.getSmallUrl(murl.indexOf(".gif") > 0 ? murl.replace(".gif", ".jpg") : murl);
						// 保存小图片到sd卡
						String firstName1 = ContentData.getFileName(smurl);
						File file1 = new File(firstName1);
						if (!file1.exists()) {
							URL url1 = new URL(smurl);
							HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
							conn1.setConnectTimeout(30000);
							conn1.setRequestMethod("GET");
							conn1.setDoInput(true);
							try {
								if (conn1.getResponseCode() == HttpURLConnection.HTTP_OK) {
									ContentData.saveTo(conn1, file1);
								}
							} finally {
								if (conn1 != null){
									conn1.disconnect();
								}
							}
						}
						// The update message is sent when at least one of the two files exists, so
						// a failed full-size download alone still shows the small image.
						if (!file.exists() && !file1.exists()) {
							LogUtils.LogForClass(SimplePhoneService.class, "大图:" + murl + "未下载成功!" + "小图:" + smurl + "未下载成功!", 2);
						} else {
							// 成功下载图片到sd卡
							LogUtils.LogForClass(SimplePhoneService.class, "sd卡下载成功:" + "大图:" + firstName + "小图:" + firstName1, 2);
							SimplePhoneService.this.handler.sendMessage(SimplePhoneService.this.handler.obtainMessage(UPDATE_SIGN_IMAGE, 1, 0, newSign));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (murl.indexOf(".gif")> 0){
						murl = murl.replace(".gif", ".jpg");
					}
					smurl = ContentData.getSmallUrl(murl);
					// 从网络上获取原图 下载小图
					// 保存到缓存里面
					LogUtils.LogForClass(SimplePhoneService.class, "不存在sd卡下载:" + smurl, 2);
					try {
						if (!StringUtil.isEmpty(smurl)) {
							boolean flas = false;
							// An entry already cached under the small URL is reused without a new
							// download, but the update message is still sent.
							if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0 && ContentData.superIndexImageCache.containsKey(smurl)) {
								flas = true;
							}
							if (!flas) {
								URL url = new URL(smurl);
								InputStream is = (InputStream) url.getContent();
								// The bitmap is held through a SoftReference, so a later cache
								// lookup can find the key while the image itself is gone.
								SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is));
								is.close();
								ContentData.superIndexImageCache.put(smurl, bitmap);
								flas = true;
							}
							if (flas) {
								LogUtils.LogForClass(SimplePhoneService.class, "缓存保存ok:" + smurl, 2);
								SimplePhoneService.this.handler.sendMessage(SimplePhoneService.this.handler.obtainMessage(UPDATE_SIGN_IMAGE, 0, 0, newSign));
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}.start();
	}

	// 为FloatWindow添加各种监听事件
	private void initializeSimple() {
		// Clears the text left from an earlier call, because the window instance is obtained
		// through FloatWindow.getInstance.
		floatWin.getSignText().setVisibility(View.VISIBLE);
		// 设置初始文字信息
		floatWin.getSignText().setText("");
		// 返回键监听事件
		floatWin.getBtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					floatWin.destroy();
					// Records when the user closed the window as a millisecond string, with the
					// closeSimple flag.
					delTime = System.currentTimeMillis() + "";
					Log.e("delTime", "PhoneSimpleService_ibBack_guaduan_delTime" + delTime);
					closeSimple = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}

}
