package com.yl.signature.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.yl.signature.bean.UserInfo;
import java.text.SimpleDateFormat;

public class DBService {

	private DBHelper dbHelper;
	private SQLiteDatabase readDB;
	private SQLiteDatabase writeDB;
	public static Context context;
	public static DBService dbService;
	private String pettern = "yyyy-MM-dd HH:mm:ss";
	private SimpleDateFormat sdf;

	/**
	 * Also sets the shared static context, so creating an instance directly changes what
	 * getInstance stores.
	 */
	public DBService(Context context) {
		DBService.context = context;
		sdf = new SimpleDateFormat(pettern);

		if (dbHelper == null)
			dbHelper = new DBHelper(context);
	}

	/**
	 * The static context is replaced on every call. The existing instance keeps the DBHelper built
	 * from the context of the first call.
	 */
	public static DBService getInstance(Context context) {
		DBService.context = context;

		if (dbService == null) {
			dbService = new DBService(DBService.context);
		}
		return dbService;
	}

	/**
	 * Opens lazily and caches the handle until closeReadDB; later calls reuse it.
	 */
	public SQLiteDatabase getReadDB() {
		if (readDB == null)
			readDB = dbHelper.getReadableDatabase();
		return readDB;
	}

	/**
	 * Opens lazily and caches the handle until closeWriteDB; later calls reuse it.
	 */
	public SQLiteDatabase getWriteDB() {
		if (writeDB == null)
			writeDB = dbHelper.getWritableDatabase();
		return writeDB;
	}

	public void closeReadDB() {
		if (readDB != null)
			readDB.close();
		// Nulled even when it was already null, so the next getReadDB opens a fresh handle.
		readDB = null;
	}

	public void closeWriteDB() {
		if (writeDB != null)
			writeDB.close();
		// Nulled so the next getWriteDB opens a fresh handle instead of returning a closed one.
		writeDB = null;
	}

	// USER_INFO
	public boolean insertUserInfo(UserInfo info) {
		// Returns false without touching the database when info is null, and also when anything
		// below throws.
		boolean flag = false;
		try {
			if (info != null) {
				ContentValues cv = new ContentValues();
				cv.put("USER_ID", info.getUserId());
				cv.put("USER_PHONE_NUMBER", info.getPhoneNumber());
				cv.put("USER_NICKNAME", info.getNickName());
				cv.put("USER_HEADIMG", info.getHeadImg());
				cv.put("USER_LONGTIME", info.getLeftTime());
				cv.put("USER_LEFTSHOWB", info.getLeftshowb());
				cv.put("USER_APP_KEY", info.getAppKey());
				cv.put("USER_APP_SECRET", info.getAppSecret());
				cv.put("USER_CLIENT_ACCOUNT", info.getClientAccount());
				cv.put("USER_CLIENT_PWD", info.getClientPwd());
				cv.put("USER_XG_TOKEN", info.getXgToken());
				cv.put("USER_PASSWORD", info.getPasswd());
				cv.put("USER_ISHOWID", info.getIshowId());
				cv.put("USER_IMEI", info.getImei());
				cv.put("USER_AGE", info.getAge());
				cv.put("USER_BIRTHDAY", info.getBirthday());
				cv.put("USER_CONSTELLATION", info.getConstellation());
				cv.put("USER_DESCRIPTION", info.getDescription());
				cv.put("USER_EMOTIONNAME", info.getEmotionName());
				cv.put("USER_GENDER", info.getGender());
				cv.put("USER_JOBNAME", info.getJobName());
				cv.put("USER_LIVEAREA", info.getLiveArea());
				cv.put("USER_NATIVEPLACE", info.getNativeplace());
				cv.put("USER_VOICESIGN", info.getVoiceSign());
				cv.put("USER_VOICETIME", info.getVoiceTime());
				cv.put("USER_VOICEPRICE", info.getVoicePrice());
				cv.put("USER_BACKGROUND_IMG", info.getBackgroundImg());
				cv.put("USER_NETTELEPHONETIME", info.getNetTelephoneTime());
				cv.put("USER_PACKAGEORDERTIME", info.getPackageOrderTime());
				cv.put("USER_ISHOWTELEPHONETIME", info.getIshowTelephoneTime());

				// 注销状态默认为 "0"
				cv.put("USER_LOGIN_OUT_STATUS", TextUtils.isEmpty(info.getLoginOutStatus()) ? "0" : info.getLoginOutStatus());
				// 添加时间
				cv.put("USER_REGISTER_TIME", String.valueOf(System.currentTimeMillis()));
				flag = dbHelper.insertDB(getWriteDB(), "AX_USER_INFO", cv);
			}
		} catch (Exception e) {
			// Any failure while building or writing the row is reported only as false.
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	public UserInfo selectUserInfoById(String userId) {
		UserInfo info = null;
		Cursor cs = null;
		// A null or empty id skips the query and returns null.
		if (!TextUtils.isEmpty(userId)) {
			try {
				String sql = "USER_ID=?";
				cs = dbHelper.selectDB(getReadDB(), "AX_USER_INFO", sql, new String[] { userId });
				// Only the first matching row is read, even if more than one row has this USER_ID.
				if (cs != null && cs.moveToFirst()) {
					// info is created before any column is read. If a later read throws, the catch
					// keeps this partly filled object and returns it instead of null.
					info = new UserInfo();
					// 表中字段的下标
					int userPhoneIndex = cs.getColumnIndex("USER_PHONE_NUMBER");
					int userNickNameIndex = cs.getColumnIndex("USER_NICKNAME");
					int userHeadImgIndex = cs.getColumnIndex("USER_HEADIMG");
					int userLogoutIndex = cs.getColumnIndex("USER_LOGIN_OUT_STATUS");
					int userRegisterTimeIndex = cs.getColumnIndex("USER_REGISTER_TIME");

					// 免费时长
					int longTimeIndex = cs.getColumnIndex("USER_LONGTIME");
					// 秀贝数量
					int leftshowbIndex = cs.getColumnIndex("USER_LEFTSHOWB");

					int appKeyIndex = cs.getColumnIndex("USER_APP_KEY");
					int appSecretIndex = cs.getColumnIndex("USER_APP_SECRET");
					int clientAccountIndex = cs.getColumnIndex("USER_CLIENT_ACCOUNT");
					int clientPwdIndex = cs.getColumnIndex("USER_CLIENT_PWD");

					int xgTokenIndex = cs.getColumnIndex("USER_XG_TOKEN");
					int passwdIndex = cs.getColumnIndex("USER_PASSWORD");

					int ishowIdIndex = cs.getColumnIndex("USER_ISHOWID");

					int imeiIndex = cs.getColumnIndex("USER_IMEI");

					int ageIndex = cs.getColumnIndex("USER_AGE");
					int birthdayIndex = cs.getColumnIndex("USER_BIRTHDAY");
					int constellationIndex = cs.getColumnIndex("USER_CONSTELLATION");
					int descriptionIndex = cs.getColumnIndex("USER_DESCRIPTION");
					int emotionNameIndex = cs.getColumnIndex("USER_EMOTIONNAME");
					int genderIndex = cs.getColumnIndex("USER_GENDER");
					int jobnameIndex = cs.getColumnIndex("USER_JOBNAME");
					int liveAreaIndex = cs.getColumnIndex("USER_LIVEAREA");
					int nativeplaceIndex = cs.getColumnIndex("USER_NATIVEPLACE");
					int voiceSignIndex = cs.getColumnIndex("USER_VOICESIGN");
					int voiceTimeIndex = cs.getColumnIndex("USER_VOICETIME");
					int voicePriceIndex = cs.getColumnIndex("USER_VOICEPRICE");
					int nettelephonetimeIndex = cs.getColumnIndex("USER_NETTELEPHONETIME");
					int packageorderTimeIndex = cs.getColumnIndex("USER_PACKAGEORDERTIME");
					int ishowtelephonetimeIndex = cs.getColumnIndex("USER_ISHOWTELEPHONETIME");
					int backgroundImgIndex = cs.getColumnIndex("USER_BACKGROUND_IMG");

					// The id is taken from the argument, not the row; the where clause guarantees
					// they are equal.
					info.setUserId(userId);
					info.setPhoneNumber(cs.getString(userPhoneIndex));// 用户电话号码
					info.setNickName(cs.getString(userNickNameIndex));
					info.setHeadImg(cs.getString(userHeadImgIndex));
					info.setLeftTime(cs.getString(longTimeIndex));
					info.setLeftshowb(cs.getString(leftshowbIndex));
					// Maps a null or empty stored status to "0", the same default insertUserInfo
					// writes.
					info.setLoginOutStatus(TextUtils.isEmpty(cs.getString(userLogoutIndex)) ? "0" : cs.getString(userLogoutIndex));
					info.setRegisterTime(cs.getString(userRegisterTimeIndex));
					info.setAppKey(cs.getString(appKeyIndex));
					info.setAppSecret(cs.getString(appSecretIndex));
					info.setClientAccount(cs.getString(clientAccountIndex));
					info.setClientPwd(cs.getString(clientPwdIndex));
					info.setXgToken(cs.getString(xgTokenIndex));
					info.setPasswd(cs.getString(passwdIndex));
					info.setImei(cs.getString(imeiIndex));
					info.setIshowId(cs.getString(ishowIdIndex));

					info.setAge(cs.getString(ageIndex));
					info.setBirthday(cs.getString(birthdayIndex));
					info.setConstellation(cs.getString(constellationIndex));
					info.setDescription(cs.getString(descriptionIndex));
					info.setEmotionName(cs.getString(emotionNameIndex));
					info.setGender(cs.getString(genderIndex));
					info.setJobName(cs.getString(jobnameIndex));
					info.setLiveArea(cs.getString(liveAreaIndex));
					info.setNativeplace(cs.getString(nativeplaceIndex));
					info.setVoiceSign(cs.getString(voiceSignIndex));
					info.setVoiceTime(cs.getString(voiceTimeIndex));
					info.setVoicePrice(cs.getString(voicePriceIndex));
					info.setNetTelephoneTime(cs.getString(nettelephonetimeIndex));
					info.setPackageOrderTime(cs.getString(packageorderTimeIndex));
					info.setIshowTelephoneTime(cs.getString(ishowtelephonetimeIndex));
					info.setBackgroundImg(cs.getString(backgroundImgIndex));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (cs != null)
					cs.close();
			}
		}

		return info;

	}
	/**
	 * Returns null when the table is empty or when reading fails before the first row is found.
	 */
	public UserInfo selectUserInfo() {
		UserInfo info = null;
		Cursor cs = null;
			try {
				String sql = null;
				// With no selection this reads whichever row the cursor returns first. Any further
				// rows in AX_USER_INFO are ignored, and an empty table returns null.
				cs = dbHelper.selectDB(getReadDB(), "AX_USER_INFO", sql, null);
				if (cs != null && cs.moveToFirst()) {
					info = new UserInfo();
					// 表中字段的下标
					int userIdIndex = cs.getColumnIndex("USER_ID");
					int userPhoneIndex = cs.getColumnIndex("USER_PHONE_NUMBER");
					int userNickNameIndex = cs.getColumnIndex("USER_NICKNAME");
					int userHeadImgIndex = cs.getColumnIndex("USER_HEADIMG");
					int userLogoutIndex = cs.getColumnIndex("USER_LOGIN_OUT_STATUS");
					int userRegisterTimeIndex = cs.getColumnIndex("USER_REGISTER_TIME");

					// 免费时长
					int longTimeIndex = cs.getColumnIndex("USER_LONGTIME");
					// 秀贝数量
					int leftshowbIndex = cs.getColumnIndex("USER_LEFTSHOWB");

					int appKeyIndex = cs.getColumnIndex("USER_APP_KEY");
					int appSecretIndex = cs.getColumnIndex("USER_APP_SECRET");
					int clientAccountIndex = cs.getColumnIndex("USER_CLIENT_ACCOUNT");
					int clientPwdIndex = cs.getColumnIndex("USER_CLIENT_PWD");

					int xgTokenIndex = cs.getColumnIndex("USER_XG_TOKEN");
					int passwdIndex = cs.getColumnIndex("USER_PASSWORD");

					int ishowIdIndex = cs.getColumnIndex("USER_ISHOWID");

					int imeiIndex = cs.getColumnIndex("USER_IMEI");

					int ageIndex = cs.getColumnIndex("USER_AGE");
					int birthdayIndex = cs.getColumnIndex("USER_BIRTHDAY");
					int constellationIndex = cs.getColumnIndex("USER_CONSTELLATION");
					int descriptionIndex = cs.getColumnIndex("USER_DESCRIPTION");
					int emotionNameIndex = cs.getColumnIndex("USER_EMOTIONNAME");
					int genderIndex = cs.getColumnIndex("USER_GENDER");
					int jobnameIndex = cs.getColumnIndex("USER_JOBNAME");
					int liveAreaIndex = cs.getColumnIndex("USER_LIVEAREA");
					int nativeplaceIndex = cs.getColumnIndex("USER_NATIVEPLACE");
					int voiceSignIndex = cs.getColumnIndex("USER_VOICESIGN");
					int voiceTimeIndex = cs.getColumnIndex("USER_VOICETIME");
					int voicePriceIndex = cs.getColumnIndex("USER_VOICEPRICE");
					int nettelephonetimeIndex = cs.getColumnIndex("USER_NETTELEPHONETIME");
					int packageorderTimeIndex = cs.getColumnIndex("USER_PACKAGEORDERTIME");
					int ishowtelephonetimeIndex = cs.getColumnIndex("USER_ISHOWTELEPHONETIME");
					int backgroundImgIndex = cs.getColumnIndex("USER_BACKGROUND_IMG");

					// Unlike selectUserInfoById, the id comes from the row itself.
					info.setUserId(cs.getString(userIdIndex));
					info.setPhoneNumber(cs.getString(userPhoneIndex));// 用户电话号码
					info.setNickName(cs.getString(userNickNameIndex));
					info.setHeadImg(cs.getString(userHeadImgIndex));
					info.setLeftTime(cs.getString(longTimeIndex));
					info.setLeftshowb(cs.getString(leftshowbIndex));
					info.setLoginOutStatus(TextUtils.isEmpty(cs.getString(userLogoutIndex)) ? "0" : cs.getString(userLogoutIndex));
					info.setRegisterTime(cs.getString(userRegisterTimeIndex));
					info.setAppKey(cs.getString(appKeyIndex));
					info.setAppSecret(cs.getString(appSecretIndex));
					info.setClientAccount(cs.getString(clientAccountIndex));
					info.setClientPwd(cs.getString(clientPwdIndex));
					info.setXgToken(cs.getString(xgTokenIndex));
					info.setPasswd(cs.getString(passwdIndex));
					info.setImei(cs.getString(imeiIndex));
					info.setIshowId(cs.getString(ishowIdIndex));

					info.setAge(cs.getString(ageIndex));
					info.setBirthday(cs.getString(birthdayIndex));
					info.setConstellation(cs.getString(constellationIndex));
					info.setDescription(cs.getString(descriptionIndex));
					info.setEmotionName(cs.getString(emotionNameIndex));
					info.setGender(cs.getString(genderIndex));
					info.setJobName(cs.getString(jobnameIndex));
					info.setLiveArea(cs.getString(liveAreaIndex));
					info.setNativeplace(cs.getString(nativeplaceIndex));
					info.setVoiceSign(cs.getString(voiceSignIndex));
					info.setVoiceTime(cs.getString(voiceTimeIndex));
					info.setNetTelephoneTime(cs.getString(nettelephonetimeIndex));
					info.setPackageOrderTime(cs.getString(packageorderTimeIndex));
					info.setIshowTelephoneTime(cs.getString(ishowtelephonetimeIndex));
					info.setBackgroundImg(cs.getString(backgroundImgIndex));
					info.setVoicePrice(cs.getString(voicePriceIndex));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null)
					cs.close();
			}
		return info;

	}

	/**
	 * Replaces the row keyed by userId with the fields of info. USER_REGISTER_TIME,
	 * USER_NETTELEPHONETIME, USER_PACKAGEORDERTIME and USER_ISHOWTELEPHONETIME are not written, so
	 * they keep their stored values. A null info throws inside the try and returns false.
	 */
	public boolean updataUserInfoById(String userId, UserInfo info) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			// Written with the same value as the where argument, so the key column does not
			// change.
			cv.put("USER_ID", userId);
			cv.put("USER_PHONE_NUMBER", info.getPhoneNumber());
			cv.put("USER_NICKNAME", info.getNickName());
			cv.put("USER_HEADIMG", info.getHeadImg());
			// Unlike insert, no "0" default is applied here, so a null or empty status is stored
			// as given. Both select methods read an empty value back as "0".
			cv.put("USER_LOGIN_OUT_STATUS", info.getLoginOutStatus());
			cv.put("USER_LONGTIME", info.getLeftTime());
			cv.put("USER_LEFTSHOWB", info.getLeftshowb());
			cv.put("USER_APP_KEY", info.getAppKey());
			cv.put("USER_APP_SECRET", info.getAppSecret());
			cv.put("USER_PASSWORD", info.getPasswd());
			cv.put("USER_ISHOWID", info.getIshowId());
			cv.put("USER_IMEI", info.getImei());
			cv.put("USER_CLIENT_ACCOUNT", info.getClientAccount());
			cv.put("USER_CLIENT_PWD", info.getClientPwd());
			cv.put("USER_XG_TOKEN", info.getXgToken());

			// 用户资料信息
			cv.put("USER_AGE", info.getAge());
			cv.put("USER_BIRTHDAY", info.getBirthday());
			cv.put("USER_CONSTELLATION", info.getConstellation());
			cv.put("USER_DESCRIPTION", info.getDescription());
			cv.put("USER_EMOTIONNAME", info.getEmotionName());
			cv.put("USER_GENDER", info.getGender());
			cv.put("USER_JOBNAME", info.getJobName());
			cv.put("USER_LIVEAREA", info.getLiveArea());
			cv.put("USER_NATIVEPLACE", info.getNativeplace());
			cv.put("USER_VOICESIGN", info.getVoiceSign());
			cv.put("USER_VOICETIME", info.getVoiceTime());
			cv.put("USER_VOICEPRICE", info.getVoicePrice());
			cv.put("USER_BACKGROUND_IMG", info.getBackgroundImg());

			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getWriteDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	// 免费通话时长LEFTTIME
	public boolean updataUserTimeById(String userId, String time) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("USER_LONGTIME", time);
			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getWriteDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	// 秀贝数量LEFTSHOWB
	public boolean updataUserXiubiById(String userId, String xiubiNum) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("USER_LEFTSHOWB", xiubiNum);
			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getWriteDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Rewrites only USER_HEADIMG for this id; all other columns are left as stored.
	 */
	public boolean updataUserHeadById(String userId, String headImg) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("USER_HEADIMG", headImg);
			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getWriteDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	// 背景图片
	public boolean updataBackgroundById(String userId, String background_img) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("USER_BACKGROUND_IMG", background_img);
			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getReadDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	// 语音价格
	public boolean updataVoicePriceById(String userId, String voiceprice) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("USER_VOICEPRICE", voiceprice);
			String whereClause = "USER_ID=?";
			flag = dbHelper.updateDB(getReadDB(), "AX_USER_INFO", whereClause, cv, new String[] { userId });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

}
