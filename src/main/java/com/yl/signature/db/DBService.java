/*
 * Persists the app's local data in one SQLite database through DBHelper, with insert, select,
 * update and delete methods per table: user profile, contact extensions, chat, application and
 * call messages, color rings, free-call settings, contact rings, ads, call log extras, contact
 * details, blacklist, custom videos, groups, flash logs, one-key calls, number signatures and
 * downloaded themes. Callers get the shared instance from getInstance. Each method then takes a
 * cached database handle, builds ContentValues and a where clause with ? placeholders, and passes
 * them to DBHelper's insertDB, selectDB, updateDB or deleteDB. Exceptions are caught and printed,
 * so failure shows only as false or null, and most list queries return null rather than an empty
 * list. Many update methods first select the row and insert it when missing, so they act as
 * upserts on the same key columns.
 */
package com.yl.signature.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.ContactColorBean;
import com.yl.signature.bean.ContactDetailInfo;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.CustomVideoBean;
import com.yl.signature.bean.FlashLogBean;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.LdxFreeCall;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.OnekeyCall;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.manager.DBManager.SignAllTable;
import com.yl.signature.db.manager.DBManager.ThemeTable;
import com.yl.signature.entity.SignAll;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.TimeUtil;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Most public methods are thin wrappers around one DBHelper call, or a select followed by an
 * insert or update; none of them rethrow. Cursors are closed in finally blocks, while the two
 * database handles stay open until closeReadDB or closeWriteDB is called.
 */
public class DBService {

	/**
	 * Created once in the constructor from the context given there. All database access in this
	 * class goes through it, both for opening handles and for the four insert, select, update and
	 * delete helpers.
	 */
	private DBHelper dbHelper;
	/**
	 * Cached result of getReadableDatabase. It is null until the first getReadDB call, and null
	 * again after closeReadDB, so the next getReadDB call reopens it.
	 */
	private SQLiteDatabase readDB;
	/**
	 * Cached result of getWritableDatabase, opened on the first getWriteDB call. Every insertDB
	 * and deleteDB call in this class uses this handle, as do the signature update methods.
	 */
	private SQLiteDatabase writeDB;
	/**
	 * Static and overwritten by every constructor and getInstance call. It therefore holds the
	 * most recent context passed in, which need not be the context DBHelper was built with.
	 */
	public static Context context;
	/**
	 * Shared instance created lazily by getInstance. The constructor stays public, so a caller can
	 * still build a separate instance with its own helper and handles.
	 */
	public static DBService dbService;
	/**
	 * Pattern shared by signAllValues, which formats with it, and findSignByTargetPhone, which
	 * parses with it. It keeps whole seconds, so the milliseconds of a stored Date are lost on the
	 * round trip.
	 */
	private String pettern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Built once in the constructor from pettern and reused for every signature create-time write
	 * and read.
	 */
	private SimpleDateFormat sdf;

	/**
	 * Stores the context statically, builds the formatter and creates the helper. The database
	 * itself is not opened until the first getReadDB or getWriteDB call.
	 */
	public DBService(Context context) {
		DBService.context = context;
		sdf = new SimpleDateFormat(pettern);

		if (dbHelper == null)
			dbHelper = new DBHelper(context);
	}

	/**
	 * Returns the shared instance, creating it on the first call. Later calls reuse it but still
	 * replace the static context, which does not change the helper already built. Example:
	 * getInstance(a) then getInstance(b) leaves DBService.context as b, while dbHelper still holds
	 * a.
	 */
	public static DBService getInstance(Context context) {
		DBService.context = context;

		if (dbService == null) {
			dbService = new DBService(DBService.context);
		}
		return dbService;
	}

	/**
	 * Opens the readable handle once and caches it. A caller that closes the returned database
	 * itself leaves this field pointing at a closed handle until closeReadDB resets it.
	 */
	public SQLiteDatabase getReadDB() {
		if (readDB == null)
			readDB = dbHelper.getReadableDatabase();
		return readDB;
	}

	/**
	 * Opens the writable handle once and caches it, under the same caching rule as getReadDB.
	 */
	public SQLiteDatabase getWriteDB() {
		if (writeDB == null)
			writeDB = dbHelper.getWritableDatabase();
		return writeDB;
	}

	/**
	 * Closes and forgets the readable handle. Because the field is set to null outside the check,
	 * repeated calls do no harm and getReadDB can reopen the handle later.
	 */
	public void closeReadDB() {
		if (readDB != null)
			readDB.close();
		readDB = null;
	}

	/**
	 * Closes and forgets the writable handle, so the next getWriteDB call opens a new one.
	 */
	public void closeWriteDB() {
		if (writeDB != null)
			writeDB.close();
		writeDB = null;
	}

	// USER_INFO
	public boolean insertUserInfo(UserInfo info) {
		// Copies the UserInfo getters into AX_USER_INFO columns and inserts one row. It returns
		// false for a null info, a rejected insert or any exception. It does not look for an
		// existing USER_ID first, so two calls for the same user go to the database as two
		// inserts.
		boolean flag = false;
		try {
			if (info != null) {
				ContentValues cv = new ContentValues();
				cv.put("USER_ID", info.getUserId());
				cv.put("USER_PHONE_NUMBER", info.getPhoneNumber());
				cv.put("USER_NICKNAME", info.getNickName());
				cv.put("USER_HEADIMG", info.getHeadImg());
				// getLeftTime is stored in USER_LONGTIME. Both select methods read USER_LONGTIME
				// back into setLeftTime, so the two names must stay paired.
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
				// USER_REGISTER_TIME is the moment of the insert in epoch milliseconds, as text,
				// not a value taken from info. updataUserInfoById never rewrites it.
				flag = dbHelper.insertDB(getWriteDB(), "AX_USER_INFO", cv);
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Reads the first AX_USER_INFO row whose USER_ID matches. An empty or null id returns null
	 * without a query. info is created before any column is read, so an exception partway through
	 * returns a partly filled object instead of null.
	 */
	public UserInfo selectUserInfoById(String userId) {
		UserInfo info = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(userId)) {
			try {
				String sql = "USER_ID=?";
				cs = dbHelper.selectDB(getReadDB(), "AX_USER_INFO", sql, new String[] { userId });
				// A null cursor or no matching row leaves info null. If several rows share the
				// USER_ID, only the first is used.
				if (cs != null && cs.moveToFirst()) {
					info = new UserInfo();
					// 表中字段的下标
					int userPhoneIndex = cs.getColumnIndex("USER_PHONE_NUMBER");
					// getColumnIndex gives -1 for a column the table lacks, so each name here must
					// match the schema DBHelper creates.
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

					// The id comes from the argument rather than the USER_ID column; the where
					// clause has already made them equal.
					info.setUserId(userId);
					info.setPhoneNumber(cs.getString(userPhoneIndex));// 用户电话号码
					info.setNickName(cs.getString(userNickNameIndex));
					info.setHeadImg(cs.getString(userHeadImgIndex));
					info.setLeftTime(cs.getString(longTimeIndex));
					info.setLeftshowb(cs.getString(leftshowbIndex));
					// A null or empty USER_LOGIN_OUT_STATUS reads back as "0", the same default
					// insertUserInfo writes. Example: a row whose status was set to null by
					// updataUserInfoById still reports "0" here.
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
				if (cs != null)
					cs.close();
			}
		}

		return info;

	}
	/**
	 * Like selectUserInfoById but with no where clause, so it returns the first row of the whole
	 * table. With several stored users the result is whichever row the cursor yields first. No
	 * rows, or a null cursor, give null.
	 */
	public UserInfo selectUserInfo() {
		UserInfo info = null;
		Cursor cs = null;
			try {
				// A null selection together with null arguments selects every row of the table.
				String sql = null;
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

					// With no id supplied, the id is read from the row itself.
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
	 * Overwrites the profile, credential and voice columns of the matching row with info's values,
	 * nulls included, and returns DBHelper's update result. A null info throws inside the try and
	 * yields false. USER_REGISTER_TIME, USER_NETTELEPHONETIME, USER_PACKAGEORDERTIME and
	 * USER_ISHOWTELEPHONETIME are not in the set, so they keep their stored values.
	 */
	public boolean updataUserInfoById(String userId, UserInfo info) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			// USER_ID is rewritten with the same value the where clause matches, so the key does
			// not change.
			cv.put("USER_ID", userId);
			cv.put("USER_PHONE_NUMBER", info.getPhoneNumber());
			cv.put("USER_NICKNAME", info.getNickName());
			cv.put("USER_HEADIMG", info.getHeadImg());
			// There is no "0" default here as in insertUserInfo. A null status is stored as null,
			// and only the select methods turn it back into "0".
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
		// Replaces only USER_LONGTIME, the column the selects expose as the left time. The string
		// is stored exactly as given, and the result is whatever updateDB reports for the USER_ID
		// match.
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
		// Writes the given count string into USER_LEFTSHOWB. No arithmetic is done here, so
		// callers pass the new total, not a change to add.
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
	 * Replaces only USER_HEADIMG. The other profile columns are untouched, unlike
	 * updataUserInfoById, which rewrites them all.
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
		// Replaces only USER_BACKGROUND_IMG for the given user. Errors are printed and reported as
		// false.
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
		// Replaces only USER_VOICEPRICE, storing the price as the string given.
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




    /**
     * Writes the voice sign and its duration in one update statement, so both columns change
     * together. The exception branch leaves result false.
     */
    public boolean updataVoiceSignById(String id,String voiceSign,String voiceTime){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_VOICESIGN",voiceSign);
            values.put("USER_VOICETIME",voiceTime);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }



    /**
     * Updates the phone number and the client account and password of one user in one statement.
     * Any value passed as null is stored as null.
     */
    public boolean updataClientById(String id,String phonenum,String client_account,String client_pwd){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_PHONE_NUMBER",phonenum);
            values.put("USER_CLIENT_ACCOUNT",client_account);
            values.put("USER_CLIENT_PWD",client_pwd);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    /**
     * Stores the logout status as given, without the "0" default insertUserInfo applies. The
     * select methods still map null or empty back to "0".
     */
    public boolean updataUserLoginOutStatusById(String id,String outstatus){
        boolean result=false;
        try{
            ContentValues values=new ContentValues();
            values.put("USER_LOGIN_OUT_STATUS",outstatus);
            result=this.dbHelper.updateDB(this.getReadDB(),"AX_USER_INFO","USER_ID=?",values,new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }


    /**
     * Deletes every AX_USER_INFO row with this USER_ID, including any duplicates left by repeated
     * inserts.
     */
    public boolean deleteUserInfoById(String id){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"AX_USER_INFO","USER_ID=?",new String[]{id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    /**
     * A null where clause and null arguments delete all rows of AX_USER_INFO. After that both
     * select methods return null.
     */
    public boolean deleteUserInfo(){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"AX_USER_INFO",null,null);
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }

    /**
     * Collects every USER_CONTACTS_INFO row of the user in cursor order, one ContactsExpandInfo
     * per row. It returns null, not an empty list, when nothing matches or the query fails before
     * the first row.
     */
    public List<ContactsExpandInfo> selectContactsExpandInfo(String user_id){
        List<ContactsExpandInfo> list=new ArrayList<>();
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=?",new String[]{user_id});
            // A null cursor makes moveToNext throw. The catch absorbs it, and the still empty list
            // becomes null below.
            while(cursor.moveToNext()){
                ContactsExpandInfo bean=new ContactsExpandInfo();
                int user_id_index=cursor.getColumnIndex("USER_ID");
                int contact_id_index=cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                bean.setUserId(cursor.getString(user_id_index));
                bean.setContactId(cursor.getString(contact_id_index));
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
                list.add(bean);
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Callers must treat null as no rows. An exception partway through still returns the rows
        // read before it, as long as there is at least one.
        if(list.size()<=0){
            list=null;
        }

        return list;
    }

    /**
     * Returns the extension row for one contact of one user. It returns null when contact_id is
     * empty, when nothing matches, or when the query throws before the bean is made.
     */
    public ContactsExpandInfo selectContactsExpandInfoById(String user_id,String contact_id){
        ContactsExpandInfo bean=null;

        if(TextUtils.isEmpty(contact_id)){
            return bean;
        }
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",new String[]{user_id,contact_id});
            if(cursor!=null && cursor.moveToFirst()){

                bean=new ContactsExpandInfo();
                cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                // Both ids are copied from the arguments, which the where clause has already
                // matched.
                bean.setUserId(user_id);
                bean.setContactId(contact_id);
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bean;
    }

    /**
     * Inserts one extension row. USER_ID is the argument, not bean's userId, while CONTACT_ID and
     * the other columns come from bean. A null bean returns false without touching the database.
     */
    public boolean insertContactsExpandInfo(String user_id,ContactsExpandInfo bean){
        boolean result=false;
        if(bean!=null){
            try{
                ContentValues values=new ContentValues();
                values.put("USER_ID",user_id);
                values.put("CONTACT_ID",bean.getContactId());
                values.put("CONTACT_PHOTO_PATH",bean.getPhotoPath());
                values.put("CONTACT_IS_APP_USER",bean.getIsAXUser());
                values.put("CONTACT_COMPANY",bean.getCompany());
                values.put("CONTACT_JOB",bean.getJob());
                values.put("CONTACT_COLOR_INDEX",bean.getColorIndex());
                values.put("CONTACT_GROUP_ID",bean.getGroupId());
                values.put("CONTACT_DATA_1",bean.getData1());
                values.put("CONTACT_DATA_2",bean.getData2());
                values.put("CONTACT_DATA_3",bean.getData3());
                result=this.dbHelper.insertDB(this.getWriteDB(),"USER_CONTACTS_INFO",values);
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Sets the app-user flag of a contact, inserting a new row when none exists. That new row gets
     * an empty photo path and null company, job, color, group and data columns. An empty
     * contact_id also takes the insert branch, because the lookup returns null for it.
     */
    public boolean updataContactsExpandIsAXUserById(String user_id,String contact_id,String isaxu){
        boolean result=false;

        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            bean.setPhotoPath("");
            bean.setIsAXUser(isaxu);
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_IS_APP_USER",isaxu);
                // The where clause repeats the lookup's key, so only the matched contact's flag
                // changes.
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Upserts the contact's photo path. A newly inserted row is also marked with app-user flag
     * "1", while an existing row keeps its current flag.
     */
    public boolean updataContactsExpandPhotoPathById(String user_id,String contact_id,String photoPath){
        boolean result=false;

        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            bean.setPhotoPath(photoPath);
            bean.setIsAXUser("1");
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_PHOTO_PATH",photoPath);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Upserts the color index the same way: when the row is missing it is inserted with flag "1",
     * otherwise only CONTACT_COLOR_INDEX changes.
     */
    public boolean updataContactsExpandColorIndexById(String user_id,String contact_id,String index){
        boolean result=false;

        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setContactId(contact_id);
            bean.setColorIndex(index);
            bean.setIsAXUser("1");
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_COLOR_INDEX",index);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Full upsert from a bean, where contact_id only decides whether a row exists. When the row is
     * missing, bean is inserted as it is, so its own contactId becomes CONTACT_ID. When the row
     * exists, all nine non-key columns are overwritten, nulls included.
     */
    public boolean updataContactsExpandColorIndexById(String user_id,String contact_id,ContactsExpandInfo bean){
        boolean result=false;

        ContactsExpandInfo orgbean=selectContactsExpandInfoById(user_id,contact_id);
        if(orgbean==null){
            orgbean=bean;
            result=insertContactsExpandInfo(user_id,orgbean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_PHOTO_PATH",bean.getPhotoPath());
                values.put("CONTACT_IS_APP_USER",bean.getIsAXUser());
                values.put("CONTACT_COMPANY",bean.getCompany());
                values.put("CONTACT_JOB",bean.getJob());
                values.put("CONTACT_COLOR_INDEX",bean.getColorIndex());
                values.put("CONTACT_GROUP_ID",bean.getGroupId());
                values.put("CONTACT_DATA_1",bean.getData1());
                values.put("CONTACT_DATA_2",bean.getData2());
                values.put("CONTACT_DATA_3",bean.getData3());
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Removes one contact's extension row for the user and returns DBHelper's delete result.
     */
    public boolean deleteContactsExpandInfoById(String user_id,String contact_id){
        boolean result=false;
        try{
            result=this.dbHelper.deleteDB(this.getWriteDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",new String[]{user_id,contact_id});
        }
        catch(Exception ee){
            ee.printStackTrace();
        }

        return result;
    }


    /**
     * Upserts the group id. Unlike the other upserts here, a new row gets no app-user flag, so
     * CONTACT_IS_APP_USER stays null.
     */
    public boolean updataContactsExpandGroupById(String user_id,String contact_id,String group_id){
        boolean result=false;

        ContactsExpandInfo bean=selectContactsExpandInfoById(user_id,contact_id);
        if(bean==null){
            bean=new ContactsExpandInfo();
            bean.setUserId(user_id);
            bean.setContactId(contact_id);
            bean.setGroupId(group_id);
            result=insertContactsExpandInfo(user_id,bean);
        }
        else{
            try{
                ContentValues values=new ContentValues();
                values.put("CONTACT_GROUP_ID",group_id);
                result=this.dbHelper.updateDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_ID=?",values,new String[]{user_id,contact_id});
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Lists the user's extension rows in one group. Like selectContactsExpandInfo, it returns null
     * when nothing matches.
     */
    public List<ContactsExpandInfo> selectContactsExpandGroupInfo(String user_id,String group_id){
        List<ContactsExpandInfo> list=new ArrayList<>();
        Cursor cursor=null;

        try{
            cursor=this.dbHelper.selectDB(this.getReadDB(),"USER_CONTACTS_INFO","USER_ID=? and CONTACT_GROUP_ID = ?",new String[]{user_id,group_id});
            while(cursor.moveToNext()){
                ContactsExpandInfo bean=new ContactsExpandInfo();
                int user_id_index=cursor.getColumnIndex("USER_ID");
                int contact_id_index=cursor.getColumnIndex("CONTACT_ID");
                int photoPath_index=cursor.getColumnIndex("CONTACT_PHOTO_PATH");
                int isaxu_index=cursor.getColumnIndex("CONTACT_IS_APP_USER");
                int company_index=cursor.getColumnIndex("CONTACT_COMPANY");
                int job_index=cursor.getColumnIndex("CONTACT_JOB");
                int colorIndex_index=cursor.getColumnIndex("CONTACT_COLOR_INDEX");
                int group_id_index=cursor.getColumnIndex("CONTACT_GROUP_ID");
                int data_1_index=cursor.getColumnIndex("CONTACT_DATA_1");
                int data_2_index=cursor.getColumnIndex("CONTACT_DATA_2");
                int data_3_index=cursor.getColumnIndex("CONTACT_DATA_3");

                bean.setUserId(cursor.getString(user_id_index));
                bean.setContactId(cursor.getString(contact_id_index));
                bean.setPhotoPath(cursor.getString(photoPath_index));
                bean.setIsAXUser(cursor.getString(isaxu_index));
                bean.setCompany(cursor.getString(company_index));
                bean.setJob(cursor.getString(job_index));
                bean.setColorIndex(cursor.getString(colorIndex_index));
                bean.setGroupId(cursor.getString(group_id_index));
                bean.setData1(cursor.getString(data_1_index));
                bean.setData2(cursor.getString(data_2_index));
                bean.setData3(cursor.getString(data_3_index));
                list.add(bean);
            }


        }
        catch(Exception ee){
            ee.printStackTrace();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(list.size()<=0){
            list=null;
        }

        return list;
    }




	/**
	 * Stores a message under a new random UUID and returns the same bean with that id set. It
	 * returns null when mb is null, the insert reports false, or an exception occurs.
	 */
	public MessageBean insertMessage(MessageBean mb) {
		boolean fag = false;
		if (mb != null) {
			try {
				ContentValues cv = new ContentValues();
				// The id is set on mb before the insert runs, so even when null is returned the
				// caller's object already carries the unused id.
				String messageid = UUID.randomUUID().toString();
				mb.setMessageId(messageid);
				cv.put("MESSAGE_ID", messageid);
				cv.put("CURRENT_USER_ID", mb.getCurrentUserID());
				cv.put("MESSAGE_TYPE", mb.getMessageType());
				cv.put("S_ID", mb.getSubjectId());
				cv.put("MESSAGE_CONTENT", mb.getMessageContent());
				cv.put("IS_READ", mb.getIsRead());
				cv.put("MESSAGE_TIME", mb.getMessageTime());
				// CURRENT_TIME is the moment of the insert in epoch milliseconds. It is kept apart
				// from MESSAGE_TIME, which is copied from the bean unchanged.
				cv.put("CURRENT_TIME", System.currentTimeMillis() + "");
				cv.put("TO_USER_ID", mb.getToUserId());
				cv.put("TO_USER_NIKENAME", mb.getToUserNikeName());
				cv.put("TO_USER_TITLE_PATH", mb.getToUserTitlePath());
				cv.put("TO_USER_YZX_CLIENT", mb.getToUserYZXClient());
				cv.put("CALL_TO_OR_FROM", mb.getCallToOrFrom());
				fag = dbHelper.insertDB(getWriteDB(), "MESSAGE_TABLE", cv);
			} catch (Exception e) {
				fag = false;
				e.printStackTrace();
			}
		}
		return fag ? mb : null;
	}

	/**
	 * Returns all MESSAGE_TABLE rows of the user in cursor order. It returns null when there are
	 * none or when the query fails before the first row.
	 */
	public List<MessageBean> selectAllMessage(String curretUserID) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE", "CURRENT_USER_ID = ?", new String[] { curretUserID });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		// A partial list read before an exception is still returned when it is not empty.
		return mbList.size() > 0 ? mbList : null;
	}

	/**
	 * Answers whether any message of the user has IS_READ equal to isReadStr. It builds full beans
	 * only to count them, so the result is true once at least one row has been read.
	 */
	public boolean selectIsReadMessage(String currentUserID, String isReadStr) {
		boolean fag = false;
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and IS_READ = ?", new String[] { currentUserID, isReadStr });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (mbList != null) {
			if (mbList.size() > 0) {
				fag = true;
			}

		}
		return fag;
	}

	/**
	 * Same mapping as selectAllMessage, narrowed to one MESSAGE_TYPE, with null for no match.
	 */
	public List<MessageBean> selectMessageByType(String curretUserID, String type) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and MESSAGE_TYPE = ?", new String[] { curretUserID, type });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return mbList != null && mbList.size() > 0 ? mbList : null;
	}
	
	/**
	 * Matches either of two message types. Only type[0] and type[1] are used and further elements
	 * are ignored. An array shorter than two throws inside the try, so the method returns null.
	 */
	public List<MessageBean> selectMessageByType(String curretUserID, String[] type) {
		List<MessageBean> mbList = new ArrayList<MessageBean>();
		Cursor cs = null;
		MessageBean bean = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)", new String[] { curretUserID, type[0], type[1] });
			while (cs.moveToNext()) {
				bean = new MessageBean();
				int _messageid = cs.getColumnIndex("MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
				int _sid = cs.getColumnIndex("S_ID");
				int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
				int _isread = cs.getColumnIndex("IS_READ");
				int _time = cs.getColumnIndex("MESSAGE_TIME");
				int _currenttime = cs.getColumnIndex("CURRENT_TIME");
				int _touserid = cs.getColumnIndex("TO_USER_ID");
				int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
				int _tousertitlepath = cs.getColumnIndex("TO_USER_TITLE_PATH");
				int _touseryzxclient = cs.getColumnIndex("TO_USER_YZX_CLIENT");
				int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
				bean.setMessageId(cs.getString(_messageid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setMessageType(cs.getString(_messagetype));
				bean.setSubjectId(cs.getString(_sid));
				bean.setMessageContent(cs.getString(_messagecontent));
				bean.setIsRead(cs.getString(_isread));
				bean.setMessageTime(cs.getString(_time));
				bean.setCurrentTime(cs.getString(_currenttime));
				bean.setToUserId(cs.getString(_touserid));
				bean.setToUserNikeName(cs.getString(_tousernikename));
				bean.setToUserTitlePath(cs.getString(_tousertitlepath));
				bean.setToUserYZXClient(cs.getString(_touseryzxclient));
				bean.setCallToOrFrom(cs.getString(_toorfrom));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				bean.setCurrentUserID(cs.getString(_currentuserid));
				mbList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return mbList != null && mbList.size() > 0 ? mbList : null;
	}

	/**
	 * Finds the first message between the user and toUserID of the given type. An empty toUserID
	 * returns null without a query.
	 */
	public MessageBean selectMessageBean(String curretUserID, String toUserID, String type) {
		MessageBean bean = null;
		if (!TextUtils.isEmpty(toUserID)) {
			Cursor cs = null;
			try {
				cs = dbHelper
						.selectDB(
								getReadDB(),
								"MESSAGE_TABLE",
								"CURRENT_USER_ID = ? and TO_USER_ID = ? and MESSAGE_TYPE = ?",
								new String[] {
										curretUserID, toUserID, type });
				if (cs != null && cs.moveToFirst()) {
					bean = new MessageBean();
					int _messageid = cs.getColumnIndex("MESSAGE_ID");
					int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
					int _messagetype = cs.getColumnIndex("MESSAGE_TYPE");
					int _sid = cs.getColumnIndex("S_ID");
					int _messagecontent = cs.getColumnIndex("MESSAGE_CONTENT");
					int _isread = cs.getColumnIndex("IS_READ");
					int _time = cs.getColumnIndex("MESSAGE_TIME");
					int _currenttime = cs.getColumnIndex("CURRENT_TIME");
					int _touserid = cs.getColumnIndex("TO_USER_ID");
					int _tousernikename = cs.getColumnIndex("TO_USER_NIKENAME");
					int _tousertitlepath = cs
							.getColumnIndex("TO_USER_TITLE_PATH");
					int _touseryzxclient = cs
							.getColumnIndex("TO_USER_YZX_CLIENT");
					int _toorfrom = cs.getColumnIndex("CALL_TO_OR_FROM");
					bean.setMessageId(cs.getString(_messageid));
					bean.setCurrentUserID(cs.getString(_currentuserid));
					bean.setMessageType(cs.getString(_messagetype));
					bean.setSubjectId(cs.getString(_sid));
					bean.setMessageContent(cs.getString(_messagecontent));
					bean.setIsRead(cs.getString(_isread));
					bean.setMessageTime(cs.getString(_time));
					bean.setCurrentTime(cs.getString(_currenttime));
					bean.setToUserId(cs.getString(_touserid));
					bean.setToUserNikeName(cs.getString(_tousernikename));
					bean.setToUserTitlePath(cs.getString(_tousertitlepath));
					bean.setToUserYZXClient(cs.getString(_touseryzxclient));
					bean.setCallToOrFrom(cs.getString(_toorfrom));
					bean.setCurrentUserID(cs.getString(_currentuserid));
					bean.setCurrentUserID(cs.getString(_currentuserid));
				}
			} catch (Exception e) {
				// a partly read row is not returned
				bean = null;
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
			}
		}
		return bean;
	}

	/**
	 * Sets IS_READ on every message of one type for the user, across all peers.
	 */
	public boolean updataMessageRead(String curretUserID, String messageType,
			String readType) {
		boolean fag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			fag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and MESSAGE_TYPE = ?", cv,
					new String[] { curretUserID, messageType });
		} catch (Exception e) {
			fag = false;
			e.printStackTrace();
		}
		return fag;
	}
	
	/**
	 * Two-type version built on the same placeholder pattern as selectMessageByType(String,
	 * String[]). messageType needs at least two elements, otherwise the catch returns false.
	 */
	public boolean updataMessageRead(String curretUserID, String[] messageType,
			String readType) {
		boolean fag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			fag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)", cv,
					new String[] { curretUserID, messageType[0],messageType[1] });
		} catch (Exception e) {
			fag = false;
			e.printStackTrace();
		}
		return fag;
	}

	/**
	 * 数据库操作类
	 */



	/**
	 * 修改消息已读未读
	 *
	 * @param currentUserId 当前用户ID
	 * @param touserId      对方用户ID
	 * @param messageType   消息类型
	 * @param readType      已读状态
	 * @return
	 */
	public boolean updataMessageRead(String currentUserId, String touserId, String messageType, String readType) {
		// Changes the read state only for one peer and one type. An exception leaves flag false.
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", readType);
			flag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
					"CURRENT_USER_ID = ? and TO_USER_ID = ? and MESSAGE_TYPE = ?", cv,
					new String[]{currentUserId, touserId, messageType});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 修改消息详情
	 *
	 * @param currenntUserId
	 * @param toUserId
	 * @param titlePath
	 * @param nickName
	 * @return
	 */
    public boolean updataMessageTitleNickName(String currenntUserId, String toUserId, String
            titlePath, String nickName) {
        // Updates the stored peer avatar path and nickname on every message with that peer,
        // whatever its type. Null values are written as null.
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("TO_USER_TITLE_PATH", titlePath);
            cv.put("TO_USER_NIKENAME", nickName);
            flag = dbHelper.updateDB(getReadDB(), "MESSAGE_TABLE",
                    "CURRENT_USER_ID = ? and TO_USER_ID = ?", cv, new String[]{currenntUserId, toUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

	/**
	 * 根据当前用户、对方用户和消息类型删除消息
	 *
	 * @param currentuserid
	 * @param touserid
	 * @param messagetype
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String touserid, String messagetype) {
		// Deletes the messages of one type exchanged with one peer.
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and TO_USER_ID = ? and MESSAGE_TYPE = ?";
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, touserid, messagetype});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据currentuserid messageType 删除数据
	 *
	 * @param currentuserid
	 * @param messagetype
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String messagetype) {
		// Deletes every message of one type for the user, whichever peer it involves.
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and MESSAGE_TYPE = ?";
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, messagetype});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除当前用户的两种类型的消息
	 *
	 * @param currentuserid
	 * @param messagetype   两个消息类型
	 * @return
	 */
	public boolean deleteMessageById(String currentuserid, String[] messagetype) {
		// Follows the same two-element rule as the other String[] overloads; a shorter array
		// yields false through the catch.
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and (MESSAGE_TYPE = ? or MESSAGE_TYPE = ?)";
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE", whereFormat, new String[]{currentuserid, messagetype[0], messagetype[1]});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据消息的Id删除消息
	 *
	 * @param currentuserid
	 * @param msgId
	 * @return
	 */
	public boolean deleteMessageByMsgId(String currentuserid, String msgId) {
		// Deletes one message by its MESSAGE_ID. The user id is still part of the where clause, so
		// an id stored under another user deletes nothing.
		boolean flag = false;
		try {
			String whereFormat = "CURRENT_USER_ID=? and MESSAGE_ID = ?";
			flag = dbHelper.deleteDB(getWriteDB(), "MESSAGE_TABLE",
					whereFormat, new String[]{currentuserid, msgId});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

    /**
     * 插入一条消息
     *
     * @param applayMessageBean 消息参数 ApplayMessageBean
     * @return ApplayMessageBean，插入失败时为null
     */
    public ApplayMessageBean insertApplayMessage(ApplayMessageBean applayMessageBean) {
        // A null argument skips all work and is returned as null. Otherwise the bean gets a new
        // UUID and is returned, or null when the insert reports false or throws.
        if (applayMessageBean != null) {
            boolean flag = false;
            try {
                ContentValues cv = new ContentValues();
                String uuid = UUID.randomUUID().toString();
                applayMessageBean.setId(uuid);
                cv.put("APPLAY_MESSAGE_ID", uuid);

                cv.put("APPLAY_MESSAGE_CURRENT_USER_ID", applayMessageBean.getCurrentUserId());
                cv.put("APPLAY_MESSAGE_TO_USER_ID", applayMessageBean.getToUserId());
                cv.put("APPLAY_MESSAGE_TO_USER_NIKENAME", applayMessageBean.getToUserNikeName());
                cv.put("APPLAY_MESSAGE_TO_USER_TITLEPATH", applayMessageBean.getToUserTitlePath());
                cv.put("APPLAY_MESSAGE_TO_USER_YZX_CLIENT", applayMessageBean.getToUserYZXClient());
                cv.put("APPLAY_MESSAGE_TOPIC", applayMessageBean.getTopic());
                cv.put("APPLAY_MESSAGE_FROM", applayMessageBean.getFrom());
                cv.put("APPLAY_MESSAGE_COUNT", applayMessageBean.getCount());
                cv.put("APPLAY_MESSAGE_STATUS", applayMessageBean.getStatus());
                // The insert time in epoch milliseconds as text; no time taken from the bean is
                // stored.
                cv.put("APPLAY_MESSAGE_CURRENT_TIME", "" + System.currentTimeMillis());

                flag = dbHelper.insertDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!flag) {
                applayMessageBean = null;
            }
        }
        return applayMessageBean;
    }


    /**
     * 查询该用户所有的消息列表
     *
     * @param currentuserid 当前用户的Id
     * @return List<ApplayMessageBean>，没有数据时为null
     */
    public List<ApplayMessageBean> selectAllApplayMessage(String currentuserid) {
        // All application messages of the user, or null when there are none. A null cursor throws
        // into the catch and also gives null.
        List<ApplayMessageBean> list = new ArrayList<ApplayMessageBean>();
        Cursor cursor = null;
        try {
            // Matches rows where the given id is in the CURRENT_USER_ID column.
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid});
            while (cursor.moveToNext()) {
                ApplayMessageBean applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));

                list.add(applayMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据currentUserId toUserId查询消息
     *
     * @param currentUserId 当前用户Id
     * @param toUserId      要聊天的对方Id
     * @return ApplayMessageBean
     */
    public ApplayMessageBean selectApplayMessageInfoById(String currentUserId, String toUserId) {
        // First application message between the two users, whatever its APPLAY_MESSAGE_FROM. An
        // empty toUserId returns null.
        ApplayMessageBean applayMessageBean = null;
        if (TextUtils.isEmpty(toUserId)) {
            return applayMessageBean;
        }
        Cursor cursor = null;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentUserId, toUserId});
            if (cursor != null && cursor.moveToFirst()) {
                applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return applayMessageBean;
    }

    /**
     * 根据currentUserId toUserId from查询消息
     *
     * @param currentUserId 当前用户Id
     * @param toUserId      要聊天的对方Id
     * @param from          发送方身份
     * @return ApplayMessageBean
     */
    public ApplayMessageBean selectApplayMessageInfoById(String currentUserId, String toUserId, String from) {
        // Same as the two-argument lookup, with APPLAY_MESSAGE_FROM also required to match.
        ApplayMessageBean applayMessageBean = null;
        if (TextUtils.isEmpty(toUserId)) {
            return applayMessageBean;
        }
        Cursor cursor = null;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentUserId, toUserId, from});
            if (cursor != null && cursor.moveToFirst()) {
                applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return applayMessageBean;
    }

    /**
     * 根据身份 查询该用户所有的消息列表
     *
     * @param currentuserid 当前用户的Id
     * @param from          发送方身份
     * @return List<ApplayMessageBean>，没有数据时为null
     */
    public List<ApplayMessageBean> selectAllApplayMessageByFrom(String currentuserid, String from) {
        // All application messages of the user from one sender side, or null when there are none.
        List<ApplayMessageBean> list = new ArrayList<ApplayMessageBean>();
        Cursor cursor = null;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_FROM = ?";
            cursor = dbHelper.selectDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid, from});
            while (cursor.moveToNext()) {
                ApplayMessageBean applayMessageBean = new ApplayMessageBean();
                int _messageid = cursor.getColumnIndex("APPLAY_MESSAGE_ID");
                int _currentuserid = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_USER_ID");
                int _touserid = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_ID");
                int _tousernikename = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_NIKENAME");
                int _tousertitlepath = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_TITLEPATH");
                int _touseryzxclient = cursor.getColumnIndex("APPLAY_MESSAGE_TO_USER_YZX_CLIENT");
                int _topic = cursor.getColumnIndex("APPLAY_MESSAGE_TOPIC");
                int _from = cursor.getColumnIndex("APPLAY_MESSAGE_FROM");
                int _count = cursor.getColumnIndex("APPLAY_MESSAGE_COUNT");
                int _status = cursor.getColumnIndex("APPLAY_MESSAGE_STATUS");
                int _currenttime = cursor.getColumnIndex("APPLAY_MESSAGE_CURRENT_TIME");

                applayMessageBean.setId(cursor.getString(_messageid));
                applayMessageBean.setCurrentUserId(cursor.getString(_currentuserid));
                applayMessageBean.setToUserId(cursor.getString(_touserid));
                applayMessageBean.setToUserNikeName(cursor.getString(_tousernikename));
                applayMessageBean.setToUserTitlePath(cursor.getString(_tousertitlepath));
                applayMessageBean.setToUserYZXClient(cursor.getString(_touseryzxclient));
                applayMessageBean.setTopic(cursor.getString(_topic));
                applayMessageBean.setFrom(cursor.getString(_from));
                applayMessageBean.setCount(cursor.getString(_count));
                applayMessageBean.setStatus(cursor.getString(_status));
                applayMessageBean.setCurrentTime(cursor.getString(_currenttime));

                list.add(applayMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据currentUserId toUserId from修改状态
     *
     * @param currentUserId 当前用户的Id
     * @param toUserId      对方用户的Id
     * @param from          发送方身份
     * @param status        新状态
     * @return boolean
     */
    public boolean updataApplayMessageStatus(String currentUserId, String toUserId, String from, String status) {
        // Sets APPLAY_MESSAGE_STATUS on every row matching user, peer and sender side. The status
        // is stored exactly as given.
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("APPLAY_MESSAGE_STATUS", status);
            flag = dbHelper.updateDB(getReadDB(), "APPLAY_MESSAGE_TABLE",
                    "APPLAY_MESSAGE_CURRENT_USER_ID = ? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?",
                    cv, new String[]{currentUserId, toUserId, from});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据toUserId与currentUserId 删除该消息
     *
     * @param currentuserid 当前用户的Id
     * @param touserid      消息对象的Id
     * @return boolean
     */
    public boolean deleteApplayMessageById(String currentuserid, String touserid) {
        // Deletes every application message with that peer, whichever side sent it.
        boolean flag = false;
        try {
            String whereFormat = "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_TO_USER_ID = ?";
            flag = dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE",
                    whereFormat, new String[]{currentuserid, touserid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }



	/******************************** ApplayMessage ***************************/
	public boolean deleteApplayMessageById(String currentUserId, String toUserId ,String from){
		// Narrower delete that also requires APPLAY_MESSAGE_FROM to match.
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_TO_USER_ID = ? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, toUserId ,from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Clears every application message of one sender side for the user, across all peers.
	 */
	public boolean deleteApplayMessageFrom(String currentUserId, String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Deletes one message by APPLAY_MESSAGE_ID; the user and the sender side must match too.
	 */
	public boolean deleteApplayMessageByMsgId(String currentUserId, String msgId, String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "APPLAY_MESSAGE_TABLE", "APPLAY_MESSAGE_CURRENT_USER_ID=? and APPLAY_MESSAGE_ID = ? and APPLAY_MESSAGE_FROM = ?", new String[]{currentUserId, msgId, from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/******************************** CallMessage *****************************/
	
	public CallMessageBean insertCallMessage(CallMessageBean msg) {
		// Same pattern as insertMessage: a new UUID is set on msg, the insert time is stored as
		// millisecond text, and msg is returned only when insertDB reports true.
		boolean flag = false;
		try {
			if (msg != null) {
				ContentValues cv = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				msg.setId(sUUID);
				cv.put("CALL_MESSAGE_ID", sUUID);
				cv.put("CALL_MESSAGE_CURRENT_USER_ID", msg.getCurrentUserId());
				cv.put("CALL_MESSAGE_TO_USER_ID", msg.getToUserId());
				cv.put("CALL_MESSAGE_CONTENT", msg.getContent());
				cv.put("CALL_MESSAGE_FROM", msg.getFrom());
				cv.put("CALL_MESSAGE_TYPE", msg.getType());
				cv.put("CALL_MESSAGE_CURRENT_TIME", System.currentTimeMillis() + "");
				flag = dbHelper.insertDB(getWriteDB(), "CALL_MESSAGE_TABLE", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag ? msg : null;
	}
	
	/**
	 * Lists the call messages between two users in cursor order, or null when there are none or
	 * the query fails early.
	 */
	public List<CallMessageBean> selectAllCallMessage(String currentUserId, String toUserId) {
		List<CallMessageBean> list = new ArrayList<CallMessageBean>();
		Cursor cs = null;
		try {
				cs = dbHelper.selectDB(getReadDB(), "CALL_MESSAGE_TABLE", 
						"CALL_MESSAGE_CURRENT_USER_ID = ? and CALL_MESSAGE_TO_USER_ID = ?", 
						new String[] {currentUserId, toUserId});
			while (cs.moveToNext()) {
				CallMessageBean cms = new CallMessageBean();
				
				int _messageid = cs.getColumnIndex("CALL_MESSAGE_ID");
				int _currentuserid = cs.getColumnIndex("CALL_MESSAGE_CURRENT_USER_ID");
				int _touserid = cs.getColumnIndex("CALL_MESSAGE_TO_USER_ID");
				int _content = cs.getColumnIndex("CALL_MESSAGE_CONTENT");
				int _from = cs.getColumnIndex("CALL_MESSAGE_FROM");
				int _type = cs.getColumnIndex("CALL_MESSAGE_TYPE");
				int _currenttime = cs.getColumnIndex("CALL_MESSAGE_CURRENT_TIME");
				
				cms.setId(cs.getString(_messageid));
				cms.setCurrentUserId(cs.getString(_currentuserid));
				cms.setToUserId(cs.getString(_touserid));
				cms.setContent(cs.getString(_content));
				cms.setFrom(cs.getString(_from));
				cms.setType(cs.getString(_type));
				cms.setCurrentTime(cs.getString(_currenttime));
				
				list.add(cms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		if (list.size() <= 0) {
			list = null;
		}
		return list;
	}
	
	/**
	 * Deletes the call messages with a peer that come from one sender side.
	 */
	public boolean deleteCallMessageById(String currentUserId, String toUserId ,String from){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "CALL_MESSAGE_TABLE", "CALL_MESSAGE_CURRENT_USER_ID=? and CALL_MESSAGE_TO_USER_ID = ? and CALL_MESSAGE_FROM = ?", new String[]{currentUserId, toUserId ,from});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/******************************** ColorRing **************************/
	public ColorRingBean insertColorRing(ColorRingBean cr) {
		// the bean is returned whether or not the insert reports success; only an exception yields null
		ColorRingBean bean = cr;
		try {
			// A null cr skips the insert, and because bean is the same reference as cr, null is
			// returned.
			if (cr != null) {
				ContentValues cv = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				cr.setId(sUUID);
				cv.put("ID", sUUID);
				cv.put("CURRENT_USER_ID", cr.getCurrentUserId());
				cv.put("COLOR_RING_ID", cr.getColorRingId());
				cv.put("COLOR_RING_TYPE", cr.getColorRingType());
				cv.put("COLOR_RING_PIC_TYPE", cr.getPicType());
				
				cv.put("COLOR_RING_SERVER_PATH", cr.getServerPath());
				cv.put("COLOR_SILENT_ADDRESS", cr.getSilentAddress());
				cv.put("COLOR_MP3_ADDRESS", cr.getMp3Address());
				cv.put("COLOR_RING_LOCAL_PATH", cr.getLocalPath());
				
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", cr.getLocalMp3Address());
				cv.put("COLOR_RING_HEADPIC_PATH", cr.getHeadPicPath());
				cv.put("COLOR_RING_HEAD_SIGN", cr.getHeadSign());
				cv.put("CREATE_TIME", System.currentTimeMillis() + "");
				// The result of insertDB is not checked, so a rejected insert still returns the
				// bean with its new ID.
				dbHelper.insertDB(getWriteDB(), "COLOR_RING_TABLE", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * All color ring rows of the user, or null when there are none.
	 */
	public List<ColorRingBean> selectAllColorRing(String currentUserId) {
		List<ColorRingBean> list = new ArrayList<ColorRingBean>();
		Cursor cs = null;
		try {
				cs = dbHelper.selectDB(getReadDB(), "COLOR_RING_TABLE", 
						"CURRENT_USER_ID = ?", new String[] {currentUserId});
			while (cs.moveToNext()) {
				ColorRingBean crb = new ColorRingBean();
				
				int _id = cs.getColumnIndex("ID");
				int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
				int _colorringid = cs.getColumnIndex("COLOR_RING_ID");
				int _colorringtype = cs.getColumnIndex("COLOR_RING_TYPE");
				int _pictype = cs.getColumnIndex("COLOR_RING_PIC_TYPE");
				
				int _serverpath = cs.getColumnIndex("COLOR_RING_SERVER_PATH");
				int _localpath = cs.getColumnIndex("COLOR_RING_LOCAL_PATH");
				int _localmp3address = cs.getColumnIndex("COLOR_RING_LOCAL_MP3ADDRESS");
				
				int _silentaddress = cs.getColumnIndex("COLOR_SILENT_ADDRESS");
				int _mp3address = cs.getColumnIndex("COLOR_MP3_ADDRESS");
				
				int _headpicpath = cs.getColumnIndex("COLOR_RING_HEADPIC_PATH");
				int _headsign = cs.getColumnIndex("COLOR_RING_HEAD_SIGN");
				
				crb.setId(cs.getString(_id));
				crb.setCurrentUserId(cs.getString(_currentuserid));
				crb.setColorRingId(cs.getString(_colorringid));
				crb.setColorRingType(cs.getString(_colorringtype));
				crb.setPicType(cs.getString(_pictype));
				
				crb.setServerPath(cs.getString(_serverpath));
				crb.setLocalPath(cs.getString(_localpath));
				crb.setLocalMp3Address(cs.getString(_localmp3address));
				
				crb.setSilentAddress(cs.getString(_silentaddress));
				crb.setMp3Address(cs.getString(_mp3address));
				
				crb.setHeadPicPath(cs.getString(_headpicpath));
				crb.setHeadSign(cs.getString(_headsign));
				
				list.add(crb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		if (list.size() <= 0) {
			list = null;
		}
		return list;
	}
	
	/**
	 * First ring row for a user and ring type; an empty value for either key returns null without
	 * a query. The upsert methods below use it to choose between update and insert.
	 */
	public ColorRingBean selectColorRingByUidAndTpye(String currentUserId, String colorRingType) {
		ColorRingBean crb = null;
		Cursor cs = null;
		if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(colorRingType)) {
			try {
				cs = dbHelper.selectDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID = ? and COLOR_RING_TYPE = ?",
						new String[] { currentUserId,colorRingType });
				if (cs != null && cs.moveToFirst()) {
					crb = new ColorRingBean();
					
					int _id = cs.getColumnIndex("ID");
					int _currentuserid = cs.getColumnIndex("CURRENT_USER_ID");
					int _colorringid = cs.getColumnIndex("COLOR_RING_ID");
					int _colorringtype = cs.getColumnIndex("COLOR_RING_TYPE");
					int _pictype = cs.getColumnIndex("COLOR_RING_PIC_TYPE");
					
					int _serverpath = cs.getColumnIndex("COLOR_RING_SERVER_PATH");
					int _localpath = cs.getColumnIndex("COLOR_RING_LOCAL_PATH");
					int _localmp3address = cs.getColumnIndex("COLOR_RING_LOCAL_MP3ADDRESS");
					
					int _silentaddress = cs.getColumnIndex("COLOR_SILENT_ADDRESS");
					int _mp3address = cs.getColumnIndex("COLOR_MP3_ADDRESS");
					
					int _headpicpath = cs.getColumnIndex("COLOR_RING_HEADPIC_PATH");
					int _headsign = cs.getColumnIndex("COLOR_RING_HEAD_SIGN");
					
					crb.setId(cs.getString(_id));
					crb.setCurrentUserId(cs.getString(_currentuserid));
					crb.setColorRingId(cs.getString(_colorringid));
					crb.setColorRingType(cs.getString(_colorringtype));
					crb.setPicType(cs.getString(_pictype));
					
					crb.setServerPath(cs.getString(_serverpath));
					crb.setLocalPath(cs.getString(_localpath));
					crb.setLocalMp3Address(cs.getString(_localmp3address));
					
					crb.setSilentAddress(cs.getString(_silentaddress));
					crb.setMp3Address(cs.getString(_mp3address));
					
					crb.setHeadPicPath(cs.getString(_headpicpath));
					crb.setHeadSign(cs.getString(_headsign));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
			}
		}
		return crb;
	}
	
	/**
	 * Deletes by COLOR_RING_ID rather than by the row's ID, so every row of the user with that
	 * ring id is removed.
	 */
	public boolean deleteColorRingById(String currentUserId,String colorRingId){
		boolean flag = false;
		try {
			flag =dbHelper.deleteDB(getWriteDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID = ? and COLOR_RING_ID = ? ", new String[]{currentUserId, colorRingId});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Upsert keyed by user and type. An existing row gets all ring columns from bean, including
	 * COLOR_RING_TYPE, so a different type in bean moves the row to that type. The update result
	 * is not checked, and only an exception returns null. The insert branch takes the user id from
	 * bean, not from the argument.
	 */
	public ColorRingBean updataColorRingByNumber(String currentUserId,String type,ColorRingBean bean) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_ID", bean.getColorRingId());
				cv.put("COLOR_RING_LOCAL_PATH", bean.getLocalPath());
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", bean.getLocalMp3Address());
				cv.put("COLOR_RING_SERVER_PATH", bean.getServerPath());
				cv.put("COLOR_SILENT_ADDRESS", bean.getSilentAddress());
				cv.put("COLOR_MP3_ADDRESS", bean.getMp3Address());
				cv.put("COLOR_RING_TYPE", bean.getColorRingType());
				cv.put("COLOR_RING_PIC_TYPE", bean.getPicType());
				cv.put("COLOR_RING_HEADPIC_PATH", bean.getHeadPicPath());
				cv.put("COLOR_RING_HEAD_SIGN", bean.getHeadSign());
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=? and COLOR_RING_TYPE = ?", cv, new String[] {
						currentUserId ,type});
			} catch (Exception e) {
				// Only an exception makes the update path return null; an update that matched no
				// row still returns bean.
				bean = null;
				e.printStackTrace();
			}
		} else {
			bean = insertColorRing(bean);
		}
		return bean;
	}

	/**
	 * The existence check uses the type, but the update matches on CURRENT_USER_ID alone, so the
	 * head sign changes on every ring row of the user. It returns the looked-up row with the new
	 * sign set, or the result of insertColorRing for a new row.
	 */
	public ColorRingBean updataRingHeadSignByUserId(String currentUserId, String type,String headSign) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_HEAD_SIGN", headSign);
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv,
						new String[] { currentUserId });
				// The returned bean shows the new sign even when updateDB changed nothing, because
				// its result is not checked.
				temp.setHeadSign(headSign);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setHeadSign(headSign);
			bean.setColorRingType(type);
			temp = insertColorRing(bean);
		}
		return temp;
	}
	
	/**
	 * Same shape as updataRingHeadSignByUserId, for the head picture path. The update likewise
	 * reaches all of the user's rows.
	 */
	public ColorRingBean updataRingHeadByUserId(String currentUserId,String type,String headPicPath) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_HEADPIC_PATH", headPicPath);
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv, new String[] {
						 currentUserId });
				temp.setHeadPicPath(headPicPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setHeadPicPath(headPicPath);
			bean.setColorRingType(type);
			temp = insertColorRing(bean);
		}
		return temp;
	}
	
	/**
	 * Replaces the six path and picture-type columns. Existence is checked per type, but the
	 * update matches only the user. A missing row is inserted with these values plus the type.
	 */
	public ColorRingBean updataRingPathByUserId(String currentUserId,String type,String picType,String serverpath,String sAddress,String Mp3Address,String localPath,String localMp3) {
		ColorRingBean temp = selectColorRingByUidAndTpye(currentUserId, type);
		if (temp != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("COLOR_RING_SERVER_PATH", serverpath);
				cv.put("COLOR_RING_LOCAL_PATH", localPath);
				cv.put("COLOR_RING_LOCAL_MP3ADDRESS", localMp3);
				cv.put("COLOR_SILENT_ADDRESS", sAddress);
				cv.put("COLOR_MP3_ADDRESS", Mp3Address);
				cv.put("COLOR_RING_PIC_TYPE", picType);
				dbHelper.updateDB(getReadDB(), "COLOR_RING_TABLE", "CURRENT_USER_ID=?", cv, new String[] {
						 currentUserId });
				temp.setServerPath(serverpath);
				temp.setLocalPath(localPath);
				temp.setLocalMp3Address(localMp3);
				temp.setSilentAddress(sAddress);
				temp.setMp3Address(Mp3Address);
				temp.setPicType(picType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ColorRingBean bean = new ColorRingBean();
			bean.setCurrentUserId(currentUserId);
			bean.setServerPath(serverpath);
			bean.setLocalPath(localPath);
			bean.setLocalMp3Address(localMp3);
			bean.setSilentAddress(sAddress);
			bean.setMp3Address(Mp3Address);
			bean.setColorRingType(type);
			bean.setPicType(picType);
			temp = insertColorRing(bean);
		}
		return temp;
	}

    

    
    // 插入当前用户彩铃路径
    public LdxFreeCall insertFreeCall(LdxFreeCall bean)
    {
        // A null bean is returned as null. Otherwise a new UUID is assigned, and the bean comes
        // back whether insertDB reports true or false; only an exception gives null.
        if (bean != null)
        {
            try
            {
                ContentValues cv = new ContentValues();
                String sUUID = UUID.randomUUID().toString();
                bean.setId(sUUID);
                cv.put("ID", sUUID);
                cv.put("FREECALL_CURRENTUSER_ID", bean.getCurrentUserId());
                cv.put("FREECALL_LDXTHEME_ID", bean.getFreeCallThemeId());
                cv.put("FREECALL_SERVER_PATH", bean.getServerPath());
                cv.put("FREECALL_LOCAL_PATH", bean.getLocalPath());
                cv.put("FREECALL_ISUSE", bean.getIsUserCallPic());
                cv.put("CREATE_TIME", "" + System.currentTimeMillis());
                // A false result falls through to the final return, which hands back the same
                // bean.
                if (dbHelper.insertDB(getWriteDB(),
                        "FREECALL_LDX_TABLE", cv))
                {
                    return bean;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bean = null;
                return bean;
            }
        }
        return bean;
    }
    
    /**
     * First free-call row of the user. An empty id returns null without a query.
     */
    public LdxFreeCall selectLdxFreeCall(String currentuserid)
    {
        LdxFreeCall bean = null;
        if (!TextUtils.isEmpty(currentuserid))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "FREECALL_LDX_TABLE",
                        "FREECALL_CURRENTUSER_ID = ? ",
                        new String[] { currentuserid });
                if (cs != null)
                {
                    if (cs.moveToFirst())
                    {
                        bean = new LdxFreeCall();
                        int _id = cs.getColumnIndex("ID");
                        int _currentuserid = cs
                                .getColumnIndex("FREECALL_CURRENTUSER_ID");
                        int _themeldxid = cs
                                .getColumnIndex("FREECALL_LDXTHEME_ID");
                        int _serverpath = cs
                                .getColumnIndex("FREECALL_SERVER_PATH");
                        int _localpath = cs
                                .getColumnIndex("FREECALL_LOCAL_PATH");
                        int _isuse = cs
                                .getColumnIndex("FREECALL_ISUSE");
                        
                        bean.setId(cs.getString(_id));
                        bean.setCurrentUserId(cs.getString(_currentuserid));
                        bean.setFreeCallThemeId(cs.getString(_themeldxid));
                        bean.setServerPath(cs.getString(_serverpath));
                        bean.setLocalPath(cs.getString(_localpath));
                        bean.setIsUserCallPic(cs.getString(_isuse));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return bean;
    }
    
    /**
     * Upsert keyed by the currentuserid argument. The update writes FREECALL_CURRENTUSER_ID from
     * bean, so a bean holding another user id moves the row to that user, while ID stays. The
     * update result is not checked; only an exception returns null.
     */
    public LdxFreeCall updataLdxFreeCall(String currentuserid,
            LdxFreeCall bean)
    {
        LdxFreeCall temp = selectLdxFreeCall(currentuserid);
        if (temp != null)
        {
            try
            {
                ContentValues cv = new ContentValues();
                cv.put("FREECALL_CURRENTUSER_ID",
                        bean.getCurrentUserId());
                cv.put("FREECALL_LDXTHEME_ID",
                        bean.getFreeCallThemeId());
                cv.put("FREECALL_SERVER_PATH",
                        bean.getServerPath());
                cv.put("FREECALL_LOCAL_PATH",
                        bean.getLocalPath());
                cv.put("FREECALL_ISUSE",
                        bean.getIsUserCallPic());
                
                dbHelper.updateDB(getReadDB(),
                        "FREECALL_LDX_TABLE",
                        "FREECALL_CURRENTUSER_ID=?",
                        cv,
                        new String[] { currentuserid });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On an exception the caller receives null even though the row may still hold its
                // old values.
                bean = null;
            }
        }
        else
        {
            bean = insertFreeCall(bean);
        }
        return bean;
    }
    // *******************插入联系人视频彩铃**********************
    
    public ContactColorBean insertContactColorRing(ContactColorBean bean)
    {
        // Upsert by phone number. An existing NUMBER row is updated through
        // updataContactColorRingByNumber; otherwise a new row with a fresh UUID is inserted.
        // bean.getNumber() runs before any null check, so bean must not be null. Returns the bean,
        // or null when the insert fails.
        boolean flag = false;
        ContactColorBean beanTemp = selectContactColorRingByNumber(bean
                .getNumber());
        if (beanTemp != null)
        {
            bean = updataContactColorRingByNumber(bean);
        }
        else
        {
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NUMBER", bean.getNumber());
                    cv.put("HEAD_PIC_PATH", bean.getHeadPicPath());
                    cv.put("SIGN", bean.getHeadSign());
                    cv.put("VIDEO_ID", bean.getVideoColorRingId());
                    cv.put("VIDEO_SERVER_PATH", bean.getVideoServerPath());
                    flag = dbHelper.insertDB(getWriteDB(),
                            "CONTACT_COLOR_RING_TABLE", cv);
                }
                catch (Exception e)
                {
                    flag = false;
                    e.printStackTrace();
                }
            }
            if (!flag)
            {
                bean = null;
            }
        }
        return bean;
    }
    
    /**
     * First contact ring row for the number. An empty number returns null.
     */
    public ContactColorBean selectContactColorRingByNumber(String number)
    {
        ContactColorBean contactColorBean = null;
        if (!TextUtils.isEmpty(number))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper
                        .selectDB(getReadDB(),
                                "CONTACT_COLOR_RING_TABLE",
                                "NUMBER = ? ",
                                new String[] { number });
                if (cs != null && cs.moveToFirst())
                {
                    contactColorBean = new ContactColorBean();
                    int _id = cs.getColumnIndex("ID");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _head_pic_path = cs
                            .getColumnIndex("HEAD_PIC_PATH");
                    
                    int _sign = cs.getColumnIndex("SIGN");
                    int _video_id = cs
                            .getColumnIndex("VIDEO_ID");
                    int _video_server_path = cs
                            .getColumnIndex("VIDEO_SERVER_PATH");
                    
                    contactColorBean.setId(cs.getString(_id));
                    contactColorBean.setNumber(cs.getString(_number));
                    contactColorBean.setHeadPicPath(cs
                            .getString(_head_pic_path));
                    contactColorBean.setHeadSign(cs.getString(_sign));
                    contactColorBean.setVideoColorRingId(cs
                            .getString(_video_id));
                    contactColorBean.setVideoServerPath(cs
                            .getString(_video_server_path));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return contactColorBean;
    }
    
    /**
     * Rewrites head picture, sign, video id and video path for the bean's number, leaving ID and
     * NUMBER as they are. It returns the same bean unless an exception occurs; the result of
     * updateDB is not checked.
     */
    public ContactColorBean updataContactColorRingByNumber(
            ContactColorBean contactColorBean)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("HEAD_PIC_PATH",
                    contactColorBean.getHeadPicPath());
            cv.put("SIGN", contactColorBean.getHeadSign());
            cv.put("VIDEO_ID",
                    contactColorBean.getVideoColorRingId());
            cv.put("VIDEO_SERVER_PATH",
                    contactColorBean.getVideoServerPath());
            
            dbHelper.updateDB(getReadDB(),
                    "CONTACT_COLOR_RING_TABLE",
                    "NUMBER=?",
                    cv,
                    new String[] { contactColorBean.getNumber() });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            contactColorBean = null;
        }
        return contactColorBean;
    }
    
    /**
     * Upsert keyed on the ad type, which the bean exposes as getLocalhost and the table stores in
     * AD_TYPE. An existing type goes through updateAdInfo. A new one gets a fresh UUID and the
     * creation time in milliseconds.
     */
    public AdInfo insertAdInfo(AdInfo bean)
    {
        boolean result = false;
        AdInfo beanTemp = selectAdInfo(bean
                .getLocalhost());
        if (beanTemp != null)
        {
            bean = updateAdInfo(bean);
        }
        else
        {
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("AD_ID", bean.getAdId());
                    cv.put("AD_SERVER_PATH", bean.getBgServerPath());
                    cv.put("AD_LOCALHOST_PATH", bean.getBgLocalhostPath());
                    cv.put("AD_URL_PATH", bean.getUrlPath());
                    cv.put("AD_TYPE", bean.getLocalhost());
                    cv.put("AD_CREATETIME",""+System.currentTimeMillis());
                    result = dbHelper.insertDB(getWriteDB(),
                            "AD_INFO", cv);
                }
                catch (Exception e)
                {
                    result = false;
                    e.printStackTrace();
                }
            }
            if (!result)
            {
                bean = null;
            }
        }
        return bean;
    }
    
    /**
     * Updates the ad row whose AD_TYPE equals adInfo's getLocalhost. The result of updateDB is not
     * checked, and the bean is returned unless an exception occurs.
     */
    public AdInfo updateAdInfo(AdInfo adInfo)
    {
        try
        {
            ContentValues cv = new ContentValues();
            // ID is also written from the bean, so the stored row takes whatever id the caller's
            // bean holds.
            cv.put("ID", adInfo.getId());
            cv.put("AD_ID", adInfo.getAdId());
            cv.put("AD_SERVER_PATH", adInfo.getBgServerPath());
            cv.put("AD_LOCALHOST_PATH", adInfo.getBgLocalhostPath());
            cv.put("AD_URL_PATH", adInfo.getUrlPath());
            cv.put("AD_TYPE", adInfo.getLocalhost());
            // AD_CREATETIME is refreshed on every update, so it records the last write rather than
            // the first.
            cv.put("AD_CREATETIME", "" + System.currentTimeMillis());
            
            dbHelper.updateDB(getReadDB(),
                    "AD_INFO",
                    "AD_TYPE=?",
                    cv,
                    new String[] { adInfo.getLocalhost() });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            adInfo = null;
        }
        return adInfo;
    }
    
    /**
     * First ad row of a type. An empty type returns null. AD_CREATETIME is not read back.
     */
    public AdInfo selectAdInfo(String adType)
    {
        AdInfo adInfo = null;
        if (!TextUtils.isEmpty(adType))
        {
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "AD_INFO",
                        "AD_TYPE = ? ",
                        new String[] { adType });
                if (cs != null && cs.moveToFirst())
                {
                    adInfo = new AdInfo();
                    int _id = cs.getColumnIndex("ID");
                    int _ad_id = cs.getColumnIndex("AD_ID");
                    int _server_path = cs
                            .getColumnIndex("AD_SERVER_PATH");
                    
                    int _localhost_path = cs
                            .getColumnIndex("AD_LOCALHOST_PATH");
                    int _url_path = cs
                            .getColumnIndex("AD_URL_PATH");
                    int _type = cs.getColumnIndex("AD_TYPE");
                    
                    adInfo.setId(cs.getString(_id));
                    adInfo.setAdId(cs.getString(_ad_id));
                    adInfo.setBgServerPath(cs.getString(_server_path));
                    adInfo.setBgLocalhostPath(cs.getString(_localhost_path));
                    adInfo.setUrlPath(cs.getString(_url_path));
                    adInfo.setLocalhost(cs.getString(_type));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        return adInfo;
    }
    
    /**
     * The argument is compared with AD_TYPE, not with ID, so every ad of that type is removed.
     */
    public boolean deleteAdInfo(String id)
    {
        boolean result = false;
        try
        {
            result = dbHelper.deleteDB(getWriteDB(),
                    "AD_INFO", "AD_TYPE=? ", new String[] { id });
        }
        catch (Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    
    
    //插入拓展的通话记录
        public ContactCallLog insertCalllogExpand(ContactCallLog bean)
        {
            // Records a call log entry with a new UUID, the time from TimeUtil.getCurrentTime, and
            // FREE fixed to "1". The caller's bean receives the id. Null comes back for a null
            // bean or a failed insert.
            boolean flag = false;
            if (bean != null)
            {
                try
                {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setCallLogId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NAME", bean.getName());
                    cv.put("NUMBER", bean.getNumber());
                    
                    cv.put("CALL_TIME",
                    		TimeUtil.getCurrentTime());
                    cv.put("FREE","1");
                    flag = dbHelper.insertDB(getWriteDB(),
                            "CALLLOG_EXPAND", cv);
                }
                catch (Exception e)
                {
                    flag = false;
                    e.printStackTrace();
                }
            }
            return !flag ? null : bean;
        }

        /**
         * 查询所有拓展的通话记录
         */
        public List<ContactCallLog> selectAllCalllogExpand()
        {
        	// Reads every CALLLOG_EXPAND row. FREE is not read from the table; each bean is set to
        	// "1", matching what insertCalllogExpand stores.
        	List<ContactCallLog> list = new ArrayList<ContactCallLog>();
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                        "CALLLOG_EXPAND", null,null);
                while (cs.moveToNext())
                {
                	ContactCallLog contactCallLog = new ContactCallLog();
                	
                    int _call_log_id = cs.getColumnIndex("ID");
                    int _name = cs.getColumnIndex("NAME");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _time = cs.getColumnIndex("CALL_TIME");
                    
                    contactCallLog.setCallLogId(cs.getString(_call_log_id));
                    contactCallLog.setName(cs.getString(_name));
                    contactCallLog.setNumber(cs.getString(_number));
                    contactCallLog.setCallTime(cs.getString(_time));
                    contactCallLog.setFree("1");
                    list.add(contactCallLog);
                }
                
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
            
            
            if(list.size()<=0){
            	list = null;
            }
            return list;
        }
        
        
        /**
         * Same mapping filtered to one number, returning null when nothing matches.
         */
        public List<ContactCallLog> selectCalllogExpandByNumber(String number)
        {
        	List<ContactCallLog> list = new ArrayList<ContactCallLog>();
            Cursor cs = null;
            try
            {
                cs = dbHelper.selectDB(getReadDB(),
                		"CALLLOG_EXPAND",
                		"NUMBER = ? ",
                                new String[] { number });
                while (cs.moveToNext())
                {
                    ContactCallLog contactCallLog = new ContactCallLog();
                    
                    int _call_log_id = cs.getColumnIndex("ID");
                    int _name = cs.getColumnIndex("NAME");
                    int _number = cs.getColumnIndex("NUMBER");
                    int _time = cs.getColumnIndex("CALL_TIME");
                    
                    contactCallLog.setCallLogId(cs.getString(_call_log_id));
                    contactCallLog.setName(cs.getString(_name));
                    contactCallLog.setNumber(cs.getString(_number));
                    contactCallLog.setCallTime(cs.getString(_time));
                    contactCallLog.setFree("1");
                    list.add(contactCallLog);
                }
                
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
            if(list.size()<=0){
            	list = null;
            }
            return list;
        }

        /**
         * Builds one OR clause with a placeholder per number, and passes the numbers as arguments
         * in the same order. Example: three numbers give "NUMBER = ? OR NUMBER = ? OR NUMBER = ?"
         * with arguments {n0, n1, n2}. Null or empty input returns null without a query.
         */
        public List<ContactCallLog> selectCalllogExpandByNumber(List<String> listPhones)
        {
        	List<ContactCallLog> list = null;
        	if((listPhones != null)&&(listPhones.size()>0)){
        		String[] wharep = new String[listPhones.size()];
        		String strWhere = "";
        		for (int i = 0; i < listPhones.size(); i++) {
        			// te is the last index. Only at that index is the trailing " OR " left off,
        			// which keeps the clause well formed.
        			int te = listPhones.size()-1;
        			wharep[i]=listPhones.get(i);
        			if(i==te){
        				strWhere += "NUMBER = ?";
        			}else{
        				strWhere += "NUMBER = ? OR ";
        			}
				}
        		list = new ArrayList<ContactCallLog>();
        		
                Cursor cs = null;
                try
                {
                    cs = dbHelper.selectDB(getReadDB(),
                    		"CALLLOG_EXPAND",
                    		strWhere,
                            wharep);
                    while (cs.moveToNext())
                    {
                        ContactCallLog contactCallLog = new ContactCallLog();
                        
                        int _call_log_id = cs.getColumnIndex("ID");
                        int _name = cs.getColumnIndex("NAME");
                        int _number = cs.getColumnIndex("NUMBER");
                        int _time = cs.getColumnIndex("CALL_TIME");
                        
                        contactCallLog.setCallLogId(cs.getString(_call_log_id));
                        contactCallLog.setName(cs.getString(_name));
                        contactCallLog.setNumber(cs.getString(_number));
                        contactCallLog.setCallTime(cs.getString(_time));
                        contactCallLog.setFree("1");
                        list.add(contactCallLog);
                    }
                    
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (cs != null)
                    {
                        cs.close();
                    }
                }
                if(list.size()<=0){
                	list = null;
                }

        	}
        	
            return list;
        }





    /**
     * 根据callog expan id 删除
     */
    public boolean deleteCalllogExpand(String id) {
        // Deletes one entry by its ID.
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND",
                    "ID = ? ", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据callog expan phone删除
     *
     */
    public boolean deleteCalllogExpandByNumber(List<String> listPhones) {
        // Same OR-clause builder as selectCalllogExpandByNumber, handed to a delete. A null or
        // empty list deletes nothing and returns false.
        boolean flag = false;
        if (null != listPhones && listPhones.size() > 0) {
            String where = "";
            String[] wharep = new String[listPhones.size()];
            for (int i = 0; i < listPhones.size(); i++) {
                int te = listPhones.size() - 1;
                wharep[i] = listPhones.get(i);
                if (i == te) {
                    where = where + "NUMBER = ?";
                } else {
                    where = where + "NUMBER = ? OR ";
                }
            }
            try {
                flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND",
                        where, wharep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAllCalllogExpand() {
        // A null where clause deletes every call log entry.
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "CALLLOG_EXPAND", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入详细数据
     */
    public ContactDetailInfo insertContactDetailInfo(ContactDetailInfo bean) {
        // Stores a detail under a new UUID, with CREATE_TIME from TimeUtil.getSysCurTimeMillis.
        // Returns the bean, or null when bean is null or the insert fails.
        boolean flag = false;

        if (bean != null) {
            try {
                ContentValues cv = new ContentValues();
                String sUUID = UUID.randomUUID().toString();
                bean.setId(sUUID);
                cv.put("ID", sUUID);
                cv.put("CONTACT_ID", bean.getContactId());
                cv.put("CONTENT", bean.getContent());
                cv.put("MARK", bean.getMark());
                cv.put("TYPE", bean.getType());
                cv.put("CREATE_TIME", TimeUtil.getSysCurTimeMillis());
                flag = dbHelper.insertDB(getWriteDB(), "CONTACT_DETAIL_INFO", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag ? bean : null;
    }

    /**
     * 根据联系人ID查找联系人详细信息
     */
    public List<ContactDetailInfo> selectAllContactDetailInfoByContactId(String contactId) {
        // All details of one contact in cursor order, or null when there are none.
        List<ContactDetailInfo> list = new ArrayList<ContactDetailInfo>();
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ?",
                    new String[]{contactId});

            while (curSor.moveToNext()) {
                ContactDetailInfo bean = new ContactDetailInfo();

                int _id = curSor.getColumnIndex("ID");
                int _contactid = curSor.getColumnIndex("CONTACT_ID");
                int _content = curSor.getColumnIndex("CONTENT");
                int _mark = curSor.getColumnIndex("MARK");
                int _type = curSor.getColumnIndex("TYPE");
                int _create_time = curSor.getColumnIndex("CREATE_TIME");

                bean.setId(curSor.getString(_id));
                bean.setContactId(curSor.getString(_contactid));
                bean.setContent(curSor.getString(_content));
                bean.setMark(curSor.getString(_mark));
                bean.setType(curSor.getString(_type));
                bean.setCreateTime(curSor.getString(_create_time));

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (curSor != null) curSor.close();
        }

        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 根据联系人ID删除联系人详细信息
     */
    public boolean deleteContactDetailInfo(String contact_id) {
        // Deletes every detail of the contact, of all types.
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ? ",
                    new String[]{contact_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据联系人ID和类型删除联系人详细信息
     */
    public boolean deleteContactDetailInfo(String contact_id, String type) {
        // Deletes only the contact's details of one type.
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "CONTACT_DETAIL_INFO",
                    "CONTACT_ID = ? and TYPE = ? ",
                    new String[]{contact_id, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入黑名单
     *
     * @return 当电话号码为空时，返回false
     */
    public boolean insertBlackList(BlackListBean bean) {
        // Reads the bean's phone number before any null check, so bean must not be null. An empty
        // number returns false. A number already listed returns true without an insert, so this
        // method never adds a second entry for the same number.
        boolean flag = false;

        if (!TextUtils.isEmpty(bean.getPhoneNumner())) {

            BlackListBean tempb = selectBlackList(bean.getPhoneNumner());
            if (tempb != null) {
                flag = true;
            } else if (bean != null) {
                try {
                    ContentValues cv = new ContentValues();
                    String sUUID = UUID.randomUUID().toString();
                    bean.setId(sUUID);
                    cv.put("ID", sUUID);
                    cv.put("NAME", bean.getName());
                    cv.put("PHONE_NUMBER", bean.getPhoneNumner());

                    flag = dbHelper.insertDB(getWriteDB(), "BLACK_LIST", cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * 根据电话号码查找黑名单
     */
    public BlackListBean selectBlackList(String number) {
        // First blacklist entry for a number. An empty number, or no row, returns null.
        BlackListBean bean = null;

        if (TextUtils.isEmpty(number)) {
            return null;
        }

        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "BLACK_LIST",
                    "PHONE_NUMBER = ? ",
                    new String[]{number});

            if (curSor != null && curSor.moveToFirst()) {
                bean = new BlackListBean();

                int _id = curSor.getColumnIndex("ID");
                int _name = curSor.getColumnIndex("NAME");
                int _phone_number = curSor.getColumnIndex("PHONE_NUMBER");

                bean.setId(curSor.getString(_id));
                bean.setName(curSor.getString(_name));
                bean.setPhoneNumner(curSor.getString(_phone_number));

            } else {
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on this path too.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (curSor != null) curSor.close();
        }
        return bean;
    }

    /**
     * 查找所有黑名单
     */
    public List<BlackListBean> selectAllBlackList() {
        // All blacklist entries, or null when there are none.
        List<BlackListBean> list = new ArrayList<BlackListBean>();
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "BLACK_LIST", null, null);

            while (curSor.moveToNext()) {
                BlackListBean bean = new BlackListBean();

                int _id = curSor.getColumnIndex("ID");
                int _name = curSor.getColumnIndex("NAME");
                int _phone_number = curSor.getColumnIndex("PHONE_NUMBER");

                bean.setId(curSor.getString(_id));
                bean.setName(curSor.getString(_name));
                bean.setPhoneNumner(curSor.getString(_phone_number));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curSor != null) curSor.close();
        }

        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 根据电话号码删除黑名单
     */
    public boolean deleteBlackList(String number) {
        // Removes every entry with this number.
        boolean flag = false;

        try {
            flag = dbHelper.deleteDB(getWriteDB(), "BLACK_LIST",
                    "PHONE_NUMBER = ? ",
                    new String[]{number});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入自定义视频
     */
    public boolean insertCustomVideo(CustomVideoBean bean) {
        // Keeps the caller's id when it is present and otherwise assigns a UUID. A known id is
        // therefore stored as it is, and updateCustomIdById can swap it later.
        boolean flag = false;
        if (bean != null) {
            try {
                ContentValues cv = new ContentValues();
                String sUUID = UUID.randomUUID().toString();

                String id = bean.getId();
                //如果id不存在，就自己生成
                if (TextUtils.isEmpty(id)) {
                    id = sUUID;
                }

                bean.setId(id);
                cv.put("ID", id);
                cv.put("CURRENT_USER_ID", bean.getCurrentUserId());
                cv.put("NAME", bean.getName());
                cv.put("DESCRIPTION", bean.getDescription());
                cv.put("LOCAL_PATH", bean.getLocalPath());
                cv.put("SERVER_PATH", bean.getServerPath());
                cv.put("THUMB_PATH", bean.getThumbPicPath());
                cv.put("PRICE", bean.getPrice());
                cv.put("STATUS", bean.getStatus());
                cv.put("USE_STATUS", bean.getUseStatus());
                // CREATE_TIME comes from TimeUtil.getSysCurTimeMillis, the same source
                // insertContactDetailInfo uses.
                cv.put("CREATE_TIME", TimeUtil.getSysCurTimeMillis());
                flag = dbHelper.insertDB(getWriteDB(), "CUSTOM_VIDEO", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * 查询所有自定义视频
     *
     * @param userId 当前用户ID
     */
    public List<CustomVideoBean> selectAllCustomVideo(String userId) {
        // Lists the user's videos, keeping only rows whose LOCAL_PATH file exists and whose STATUS
        // is not 3. Every column is read before that filter is applied. Returns null when no row
        // passes.
        List<CustomVideoBean> list = new ArrayList<CustomVideoBean>();
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=?",
                    new String[]{userId });

            while (curSor.moveToNext()) {
                CustomVideoBean bean = new CustomVideoBean();

                int _id = curSor.getColumnIndex("ID");
                int _user_id = curSor.getColumnIndex("CURRENT_USER_ID");
                int _name = curSor.getColumnIndex("NAME");
                int _description = curSor.getColumnIndex("DESCRIPTION");
                int _local_path = curSor.getColumnIndex("LOCAL_PATH");
                int _server_path = curSor.getColumnIndex("SERVER_PATH");
                int _thumb_path = curSor.getColumnIndex("THUMB_PATH");
                int _price = curSor.getColumnIndex("PRICE");
                int _status = curSor.getColumnIndex("STATUS");
                int _use_status = curSor.getColumnIndex("USE_STATUS");
                int _create_time = curSor.getColumnIndex("CREATE_TIME");

                bean.setId(curSor.getString(_id));
                bean.setCurrentUserId(curSor.getString(_user_id));
                bean.setName(curSor.getString(_name));
                bean.setDescription(curSor.getString(_description));
                bean.setLocalPath(curSor.getString(_local_path));
                bean.setServerPath(curSor.getString(_server_path));
                bean.setThumbPicPath(curSor.getString(_thumb_path));
                bean.setPrice(curSor.getInt(_price));
                bean.setStatus(curSor.getInt(_status));
                bean.setUseStatus(curSor.getInt(_use_status));
                bean.setCreateTime(curSor.getString(_create_time));

                // new File on a null LOCAL_PATH throws, which ends the scan in the catch with the
                // rows kept so far.
                File file = new File(curSor.getString(_local_path));
                if (file.exists() && curSor.getInt(_status) != 3) {
                    //本地文件存在且状态不为3
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curSor != null) curSor.close();
        }

        if (list.size() <= 0) {
            list = null;
        }

        return list;
    }

    /**
     * 查询当前正在使用的自定义视频
     */
    public CustomVideoBean selectUseCustomVideo(String userId) {
        // Scans all of the user's rows and keeps the last one with USE_STATUS 1, a STATUS other
        // than 3 and an existing, non-empty local file; a later match overwrites an earlier one.
        // Any exception returns null.
        CustomVideoBean bean = null;
        Cursor curSor = null;
        try {
            curSor = dbHelper.selectDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=?",
                    new String[]{userId });

            while (curSor.moveToNext()) {
                int _local_path = curSor.getColumnIndex("LOCAL_PATH");
                int _use_status = curSor.getColumnIndex("USE_STATUS");
                int _status = curSor.getColumnIndex("STATUS");

                int status = curSor.getInt(_status);
                int useStatus = curSor.getInt(_use_status);
                //使用状态，1为使用中
                if (status != 3 && useStatus == 1) {
                    // Empty paths are skipped before new File, which would otherwise throw on
                    // null.
                    String filePath = curSor.getString(_local_path);
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    File f = new File(filePath);
                    if (f.exists()) {
                        bean = new CustomVideoBean();

                        int _id = curSor.getColumnIndex("ID");
                        int _user_id = curSor.getColumnIndex("CURRENT_USER_ID");
                        int _name = curSor.getColumnIndex("NAME");
                        int _description = curSor.getColumnIndex("DESCRIPTION");
                        int _server_path = curSor.getColumnIndex("SERVER_PATH");
                        int _thumb_path = curSor.getColumnIndex("THUMB_PATH");
                        int _price = curSor.getColumnIndex("PRICE");
                        int _create_time = curSor.getColumnIndex("CREATE_TIME");

                        bean.setId(curSor.getString(_id));
                        bean.setCurrentUserId(curSor.getString(_user_id));
                        bean.setName(curSor.getString(_name));
                        bean.setDescription(curSor.getString(_description));
                        bean.setLocalPath(curSor.getString(_local_path));
                        bean.setServerPath(curSor.getString(_server_path));
                        bean.setThumbPicPath(curSor.getString(_thumb_path));
                        bean.setPrice(curSor.getInt(_price));
                        bean.setStatus(curSor.getInt(_status));
                        bean.setUseStatus(curSor.getInt(_use_status));
                        bean.setCreateTime(curSor.getString(_create_time));
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        } finally {
            if (curSor != null) curSor.close();
        }

        return bean;
    }

    /**
     * 将指定id修改为新的id
     */
    public boolean updateCustomIdById(String currentUserId, String cId, String uId) {
        // Replaces a video's ID. The match needs both the user and the old id, and the new id is
        // stored as given.
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("ID", uId);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, cId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 跟id来修改状态
     */
    public boolean updateCustomStatusById(String currentUserId, String id, int status) {
        // Sets STATUS for one video of the user. selectAllCustomVideo and selectUseCustomVideo
        // both hide rows whose status is 3.
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("STATUS", status);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据id来修改使用状态
     */
    public boolean updateCustomUseStatusById(String currentUserId, String id, int useStatus) {
        // Sets USE_STATUS for one video of the user. selectUseCustomVideo reports the row only
        // while this value is 1.
        boolean flag = false;

        try {
            ContentValues cv = new ContentValues();;
            cv.put("USE_STATUS", useStatus);
            flag = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO",
                    "CURRENT_USER_ID=? AND ID=?",
                    cv, new String[]{currentUserId, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }




	/**
	 * Moves every video of the user from one use status to another in a single update. Example:
	 * arguments (1, 0) turn every row marked 1 into 0. useStatus is an int concatenated into the
	 * where clause, while the user id stays a placeholder.
	 */
	public boolean updateCustomUseStatusByUseStatus(String currentUserId,int useStatus, int afterUser) {
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("USE_STATUS", afterUser);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_VIDEO","CURRENT_USER_ID=? AND USE_STATUS="+ useStatus, values,new String[] { currentUserId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Deletes one video row by user and id. The local file is not touched here.
	 */
	public boolean deleteCustomVideoById(String userid, String id) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(), "CUSTOM_VIDEO", "CURRENT_USER_ID = ? and ID = ?",new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Inserts a group, keeping its id when set and otherwise assigning a UUID. Returns the group,
	 * or null when the insert reports false or throws.
	 */
	public Group insertGroup(Group group) {
		boolean flag = false;
		if (group != null) {
			try {
				ContentValues values = new ContentValues();
				String sUUID = UUID.randomUUID().toString();
				String group_id = group.getGroupId();
				if (TextUtils.isEmpty(group_id)) {
					group_id = sUUID;
				}
				group.setGroupId(group_id);
				values.put("GROUP_ID", group_id);
				values.put("USER_ID", group.getUserId());
				values.put("GROUP_NAME", group.getGroupName());
				values.put("GROUP_STATE", group.getGroup_state());
				values.put("GROUP_CONTACT_IDS", group.getContactIds());
				values.put("FLASH_SIGNAL_ID",group.getFlashSignalId());
				values.put("FLASH_SIGNAL_CONTENT",group.getFlashSignalContent());
				flag = dbHelper.insertDB(getWriteDB(), "CUSTOM_GROUP", values);
			} catch (Exception e) {
				e.printStackTrace();
				group = null;
				return group;
			}
			if (!flag) {
				group = null;
				return group;
			}
		}
		return group;

	}

	/**
	 * All groups of the user in cursor order, or null when there are none.
	 */
	public List<Group> selectAllGroup(String userId) {
		Cursor cs = null;
		List<Group> groups = new ArrayList<Group>();
		try {
			cs = dbHelper.selectDB(getReadDB(), "CUSTOM_GROUP","USER_ID=?", new String[] { userId });
			while (cs.moveToNext()) {
				Group group = new Group();
				int _group_id = cs.getColumnIndex("GROUP_ID");
				int _user_id = cs.getColumnIndex("USER_ID");
				int _group_name = cs.getColumnIndex("GROUP_NAME");
				int _group_state = cs.getColumnIndex("GROUP_STATE");
				int _group_contact_ids = cs.getColumnIndex("GROUP_CONTACT_IDS");
				int _group_flash_signal_id = cs.getColumnIndex("FLASH_SIGNAL_ID");
				int _group_flash_signal_content = cs.getColumnIndex("FLASH_SIGNAL_CONTENT");

				group.setGroupId(cs.getString(_group_id));
				group.setUserId(cs.getString(_user_id));
				group.setGroupName(cs.getString(_group_name));
				group.setGroup_state(cs.getString(_group_state));
				group.setContactIds(cs.getString(_group_contact_ids));
				group.setFlashSignalId(cs.getString(_group_flash_signal_id));
				group.setFlashSignalContent(cs.getString(_group_flash_signal_content));
				groups.add(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (groups.size() <= 0) {
			groups = null;
		}
		return groups;
	}

	/**
	 * First group matching user and id; an empty value for either returns null. GROUP_STATE is not
	 * read here, so the bean's state stays unset, unlike in selectAllGroup.
	 */
	public Group selectGroupById(String userid, String id) {
		if (TextUtils.isEmpty(id)||TextUtils.isEmpty(userid)) {
			return null;
		}
		Group group = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "CUSTOM_GROUP","USER_ID = ? and GROUP_ID = ?",new String[] { userid, id });
			if (cs != null && cs.moveToFirst()) {
				group = new Group();
				int _group_id = cs.getColumnIndex("GROUP_ID");
				int _user_id = cs.getColumnIndex("USER_ID");
				int _group_name = cs.getColumnIndex("GROUP_NAME");
				int _group_contact_ids = cs.getColumnIndex("GROUP_CONTACT_IDS");
				int _group_flash_signal_id = cs.getColumnIndex("FLASH_SIGNAL_ID");
				int _group_flash_signal_content=cs.getColumnIndex("FLASH_SIGNAL_CONTENT");
				group.setGroupId(cs.getString(_group_id));
				group.setUserId(cs.getString(_user_id));
				group.setGroupName(cs.getString(_group_name));
				group.setContactIds(cs.getString(_group_contact_ids));
				group.setFlashSignalId(cs.getString(_group_flash_signal_id));
				group.setFlashSignalContent(cs.getString(_group_flash_signal_content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return group;
	}

	/**
	 * Renames one group. The result is whatever updateDB reports for the match.
	 */
	public boolean updateGroupNameById(String userid, String id,String groupName) {
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("GROUP_NAME", groupName);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * An empty user or group id returns false without a query.
	 */
	public boolean updateGroupState(String userid, String id,String groupState) {
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(id)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			// GROUP_ID is written with the value the where clause matches, so the key stays the
			// same.
			values.put("GROUP_ID", id);
			values.put("GROUP_STATE", groupState);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Attaches a flash signal id and content to one group. An empty user or group id returns
	 * false.
	 */
	public boolean updateGroupFlashSignal(String userid, String id,String fId,String fContent){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(id)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("FLASH_SIGNAL_ID", fId);
			values.put("FLASH_SIGNAL_CONTENT", fContent);
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND GROUP_ID= ?", values,new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Writes through updateDB rather than deleting. Every group of the user pointing at fId gets
	 * empty strings in both flash columns, and the group rows themselves remain.
	 */
	public boolean deleteGroupFlashSignal(String userid, String fId){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(fId)) {
			return false;
		}
		boolean success = false;
		try {
			ContentValues values = new ContentValues();
			values.put("FLASH_SIGNAL_ID", "");
			values.put("FLASH_SIGNAL_CONTENT", "");
			success = dbHelper.updateDB(getReadDB(), "CUSTOM_GROUP","USER_ID=? AND FLASH_SIGNAL_ID= ?", values,new String[] { userid, fId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean deleteGroup(String userid, String id) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(), "CUSTOM_GROUP", "USER_ID = ? and GROUP_ID = ?", new String[] { userid, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 *  FLASH LOG
	 */
	public FlashLogBean insertFlashLog(FlashLogBean fLog) {
		// Inserts a flash log row and returns the bean, or null on failure. A null argument is
		// returned unchanged.
		boolean flag = false;
		if (fLog != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("USER_ID", fLog.getUserId());
				values.put("CALL_NUMBER", fLog.getCallNumber());
				values.put("SEND_TIME",fLog.getSendTime());
				flag = dbHelper.insertDB(getWriteDB(), "FLASH_LOG", values);
			} catch (Exception e) {
				e.printStackTrace();
				fLog = null;
				return fLog;
			}
			if (!flag) {
				fLog = null;
				return fLog;
			}
		}
		return fLog;
	}
	/**
	 * First log for a user and number, with its send time. Either key empty, or no row, returns
	 * null.
	 */
	public FlashLogBean selectFlashLog(String userid,String number){
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(userid)) {
			return null;
		}
		FlashLogBean flashLog = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "FLASH_LOG","USER_ID = ? and CALL_NUMBER = ?",new String[] { userid, number });
			if (cs != null && cs.moveToFirst()) {
				flashLog = new FlashLogBean();
				int _send_time=cs.getColumnIndex("SEND_TIME");
				flashLog.setUserId(userid);
				flashLog.setCallNumber(number);
				flashLog.setSendTime(cs.getString(_send_time));
				
			} else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return flashLog;
	}

	/**
	 * Records the current send time from TimeUtil.getCurrentYearMonthDay for a number, inserting a
	 * row the first time. The insert branch returns true whatever insertFlashLog did, while the
	 * update branch returns updateDB's result. Empty keys return false.
	 */
	public boolean updataFlashLogTime(String userid, String number){
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(number)) {
			return false;
		}
		FlashLogBean flashLogTable = selectFlashLog(userid,number);
		if (flashLogTable == null) {
			FlashLogBean fLog = new FlashLogBean();
			fLog.setUserId(userid);
			fLog.setCallNumber(number);
			fLog.setSendTime(""+TimeUtil.getCurrentYearMonthDay());
			insertFlashLog(fLog);
		} else {
			boolean success = false;
			try {
				ContentValues values = new ContentValues();
				values.put("SEND_TIME", ""+TimeUtil.getCurrentYearMonthDay());
				success = dbHelper.updateDB(getReadDB(), "FLASH_LOG","USER_ID=? AND CALL_NUMBER= ?", values,new String[] { userid, number });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}
		return true;
	}
	/**
	 * one key call
	 */
	public boolean insertOneKeyCall(String userId, OnekeyCall bean) {
		// Inserts with the userId argument and a fresh CREATE_TIME in milliseconds. The bean's own
		// user id and create time are not used.
		boolean flag = false;
		if (bean != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("USER_ID", userId);
				values.put("NUMBER", bean.getNumber());
				values.put("PHONE", bean.getPhone());
				values.put("NICKNAME", bean.getNickName());
				values.put("CREATE_TIME", String.valueOf((System.currentTimeMillis())));
				
				flag = dbHelper.insertDB(getWriteDB(), "ONEKEY_CALL", values);
			} catch (Exception e) {
				e.printStackTrace();
				return flag;
			}
		}
		return flag;
	}

	/**
	 * First one-key entry for a user and number. Empty keys return null.
	 */
	public OnekeyCall selectOneKeyCall(String userId, String number) {
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(userId)) {
			return null;
		}
		OnekeyCall bean = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), "ONEKEY_CALL","USER_ID = ? and NUMBER = ?",new String[] { userId, number });
			if (cs != null && cs.moveToFirst()) {
				bean = new OnekeyCall();
				int _phone = cs.getColumnIndex("PHONE");
				int _nickname = cs.getColumnIndex("NICKNAME");
				int _createtime = cs.getColumnIndex("CREATE_TIME");
				bean.setUserId(userId);
				bean.setNumber(number);
				bean.setPhone(cs.getString(_phone));
				bean.setNickName(cs.getString(_nickname));
				bean.setCreateTime(cs.getString(_createtime));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return bean;
	}

	/**
	 * Upsert by user and number. The insert branch copies phone and nickname into a new bean, and
	 * insertOneKeyCall replaces its create time anyway. The update branch stores onekeyCall's
	 * create time as given, null included. A null onekeyCall throws on either path; only the
	 * update path catches it.
	 */
	public boolean updateOneKeyCallByNum(String userId, String number,OnekeyCall onekeyCall) {
		OnekeyCall onekeyCallBean = selectOneKeyCall(userId, number);
		boolean success = false;
		if (onekeyCallBean == null) {
			OnekeyCall bean = new OnekeyCall();
			bean.setUserId(userId);
			bean.setNumber(number);
			bean.setPhone(onekeyCall.getPhone());
			bean.setNickName(onekeyCall.getNickName());
			bean.setCreateTime(String.valueOf((System.currentTimeMillis())));
			success = insertOneKeyCall(userId, bean);
		} else {
			try {
				ContentValues values = new ContentValues();
				values.put("PHONE", onekeyCall.getPhone());
				values.put("NICKNAME", onekeyCall.getNickName());
				values.put("CREATE_TIME", onekeyCall.getCreateTime());

				success = dbHelper.updateDB(getReadDB(), "ONEKEY_CALL","USER_ID=? and NUMBER=?", values,new String[] { userId, number });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	/**
	 * Deletes one entry by user and number.
	 */
	public boolean deleteOnekeyCall(String userId, String number) {
		boolean success = false;
		try {
			success = dbHelper.deleteDB(getWriteDB(),"ONEKEY_CALL", "USER_ID = ? and NUMBER=?", new String[] {userId, number });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * All one-key entries of the user, or null when there are none.
	 */
	public List<OnekeyCall> selectAllOnekeyCall(String userId) {
		Cursor cs = null;
		List<OnekeyCall> onekeyCallList = new ArrayList<OnekeyCall>();

		try {
			cs = dbHelper.selectDB(getReadDB(),"ONEKEY_CALL", "USER_ID = ?",new String[] { userId });
			while (cs.moveToNext()) {
				OnekeyCall bean = new OnekeyCall();
				int _userid = cs.getColumnIndex("USER_ID");
				int _phone = cs.getColumnIndex("PHONE");
				int _nickname = cs.getColumnIndex("NICKNAME");
				int _number = cs.getColumnIndex("NUMBER");
				int _createtime = cs.getColumnIndex("CREATE_TIME");
				
				bean.setUserId(cs.getString(_userid));
				bean.setNumber(cs.getString(_number));
				bean.setPhone(cs.getString(_phone));
				bean.setNickName(cs.getString(_nickname));
				bean.setCreateTime(cs.getString(_createtime));
				onekeyCallList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		if (onekeyCallList.size() <= 0) {
			onekeyCallList = null;
		}
		return onekeyCallList;
	}

	/**
	 * 号码签名：ContentValues（不含本地图片 TB_USERSIGNIMAGE）
	 */
	private ContentValues signAllValues(SignAll sign) {
		// Builds the column set shared by insertSignAll and updateSignAll. Because
		// COLUMN_USERSIGNIMAGE is absent, updateSignAll keeps whatever updateSignAllUserImage
		// stored.
		ContentValues cv = new ContentValues();
		cv.put(SignAllTable.COLUMN_PHONE, sign.getTb_phone());
		cv.put(SignAllTable.COLUMN_ISCOM, sign.getTb_iscom());
		cv.put(SignAllTable.COLUMN_COMID, sign.getTb_comid());
		cv.put(SignAllTable.COLUMN_COMNAME, sign.getTb_comname());
		cv.put(SignAllTable.COLUMN_COMSIGNIMAGE, sign.getTb_comsignimage());
		cv.put(SignAllTable.COLUMN_COMSIGNIMAGE_URL, sign.getTb_comsignimage_url());
		cv.put(SignAllTable.COLUMN_COMSIGNTEXT, sign.getTb_comsigntext());
		cv.put(SignAllTable.COLUMN_COMLOGO, sign.getTb_comlogo());
		cv.put(SignAllTable.COLUMN_COMLOGO_URL, sign.getTb_comlogo_url());
		cv.put(SignAllTable.COLUMN_COMDEP, sign.getTb_comdep());
		cv.put(SignAllTable.COLUMN_COMOCC, sign.getTb_comocc());
		cv.put(SignAllTable.COLUMN_USERSIGNTEXT, sign.getTb_usersigntext());
		cv.put(SignAllTable.COLUMN_USERSIGNIMAGE_URL, sign.getTb_usersignimage_url());
		cv.put(SignAllTable.COLUMN_USERNAME, sign.getTb_username());
		cv.put(SignAllTable.COLUMN_TIME, sign.getTb_time());
		// A null create time stays null. Otherwise it is formatted with sdf to seconds precision,
		// the text findSignByTargetPhone parses back.
		cv.put(SignAllTable.COLUMN_CREATETIME, sign.getTb_createtime() == null ? null : sdf.format(sign.getTb_createtime()));
		cv.put(SignAllTable.COLUMN_GUANGGAO, sign.getGuanggao());
		cv.put(SignAllTable.COLUMN_WEEKLIMITE, sign.getWeeklimite());
		cv.put(SignAllTable.COLUMN_BEGINTIME, sign.getBegintime());
		cv.put(SignAllTable.COLUMN_ENDTIME, sign.getEndtime());
		return cv;
	}

	/**
	 * 查找号码的签名，没有时为 null
	 */
	public SignAll findSignByTargetPhone(String phone) {
		// Reads the first signature row for the phone, including the local image column that
		// signAllValues never writes.
		if (TextUtils.isEmpty(phone)) {
			return null;
		}
		SignAll sign = null;
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), SignAllTable.TABLE_NAME, SignAllTable.COLUMN_PHONE + " = ?",
					new String[] { phone });
			if (cs != null && cs.moveToFirst()) {
				sign = new SignAll();
				// _ID is read by its literal name, apart from the SignAllTable constants.
				sign.setTb_id(cs.getInt(cs.getColumnIndex("_ID")));
				sign.setTb_phone(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_PHONE)));
				sign.setTb_iscom(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_ISCOM)));
				sign.setTb_comid(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMID)));
				sign.setTb_comname(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMNAME)));
				sign.setTb_comsignimage(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMSIGNIMAGE)));
				sign.setTb_comsignimage_url(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMSIGNIMAGE_URL)));
				sign.setTb_comsigntext(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMSIGNTEXT)));
				sign.setTb_comlogo(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMLOGO)));
				sign.setTb_comlogo_url(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMLOGO_URL)));
				sign.setTb_comdep(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMDEP)));
				sign.setTb_comocc(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_COMOCC)));
				sign.setTb_usersigntext(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_USERSIGNTEXT)));
				sign.setTb_usersignimage(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_USERSIGNIMAGE)));
				sign.setTb_usersignimage_url(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_USERSIGNIMAGE_URL)));
				sign.setTb_username(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_USERNAME)));
				sign.setTb_time(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_TIME)));
				String created = cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_CREATETIME));
				// A null stored time leaves the bean's time unset. Text that sdf cannot parse
				// throws into the catch, and the bean is returned with the later fields unfilled.
				if (created != null) {
					sign.setTb_createtime(sdf.parse(created));
				}
				sign.setGuanggao(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_GUANGGAO)));
				sign.setWeeklimite(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_WEEKLIMITE)));
				sign.setBegintime(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_BEGINTIME)));
				sign.setEndtime(cs.getString(cs.getColumnIndex(SignAllTable.COLUMN_ENDTIME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) cs.close();
		}
		return sign;
	}

	/**
	 * 插入号码签名（本地图片字段为空，图片下载后由 updateSignAllUserImage 填入）
	 */
	public boolean insertSignAll(SignAll sign) {
		// Requires a phone number. There is no duplicate check, so a caller uses
		// findSignByTargetPhone to choose between this and updateSignAll.
		if (sign == null || TextUtils.isEmpty(sign.getTb_phone())) {
			return false;
		}
		try {
			return dbHelper.insertDB(getWriteDB(), SignAllTable.TABLE_NAME, signAllValues(sign));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按号码更新签名；已下载的本地图片字段不变
	 */
	public boolean updateSignAll(SignAll sign) {
		// Matches on the phone and overwrites every column signAllValues sets, nulls included.
		// Returns false for a missing phone or a failure.
		if (sign == null || TextUtils.isEmpty(sign.getTb_phone())) {
			return false;
		}
		try {
			return dbHelper.updateDB(getWriteDB(), SignAllTable.TABLE_NAME, SignAllTable.COLUMN_PHONE + " = ?",
					signAllValues(sign), new String[] { sign.getTb_phone() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 签名图片已下载到存储卡：记下它的本地文件（ContentData.getFileName(图片地址)）
	 */
	public boolean updateSignAllUserImage(SignAll sign) {
		if (sign == null || TextUtils.isEmpty(sign.getTb_phone())) {
			return false;
		}
		// The bean is changed before the write, so after a failed update the caller's object holds
		// a file name the row lacks.
		String fileName = ContentData.getFileName(sign.getTb_usersignimage_url());
		sign.setTb_usersignimage(fileName);
		try {
			ContentValues cv = new ContentValues();
			cv.put(SignAllTable.COLUMN_USERSIGNIMAGE, fileName);
			return dbHelper.updateDB(getWriteDB(), SignAllTable.TABLE_NAME, SignAllTable.COLUMN_PHONE + " = ?", cv,
					new String[] { sign.getTb_phone() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shared reader for the theme table. Unlike most queries here it returns an empty list, never
	 * null. An exception partway through leaves the rows read so far.
	 */
	private List<SubjectBean> selectThemes(String selection, String[] args) {
		List<SubjectBean> list = new ArrayList<SubjectBean>();
		Cursor cs = null;
		try {
			cs = dbHelper.selectDB(getReadDB(), ThemeTable.TABLE_NAME, selection, args);
			while (cs.moveToNext()) {
				SubjectBean sb = new SubjectBean();
				sb.setId(cs.getInt(cs.getColumnIndex("_ID")));
				sb.setThemeId(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_THEME_ID)));
				sb.setTypeId(cs.getInt(cs.getColumnIndex(ThemeTable.COLUMN_TYPE_ID)));
				sb.setName(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_NAME)));
				sb.setImageUrl(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_IMAGE_URL)));
				sb.setPackageName(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_PACKAGE_NAME)));
				sb.setPrice(cs.getInt(cs.getColumnIndex(ThemeTable.COLUMN_PRICE)));
				sb.setStatus(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_STATUS)));
				sb.setFull(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_FULL)));
				sb.setDownloadNum(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_DOWNLOAD_NUM)));
				sb.setUseBeforePic(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_USE_BEFORE_PIC)));
				sb.setAddress(cs.getString(cs.getColumnIndex(ThemeTable.COLUMN_ADDRESS)));
				list.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) cs.close();
		}
		return list;
	}

	/**
	 * 所有已下载的主题（没有时为空列表）
	 */
	public List<SubjectBean> findAllTheme() {
		// A null selection with null arguments reads all themes.
		return selectThemes(null, null);
	}

	/**
	 * 按主题 id 查找已下载的主题，没有时为 null
	 */
	public SubjectBean findTBTheme(String themeId) {
		// String.valueOf turns a null themeId into the text "null", so the query still runs
		// instead of throwing. The first match is returned.
		List<SubjectBean> list = selectThemes(ThemeTable.COLUMN_THEME_ID + " = ?", new String[] { String.valueOf(themeId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 正在使用（STATUS "2"）的主题，没有时为 null
	 */
	public SubjectBean findTbThemeUseNow() {
		// Several rows with that status would all be read, but only the first is returned.
		List<SubjectBean> list = selectThemes(ThemeTable.COLUMN_STATUS + " = ?", new String[] { "2" });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 删除已下载的主题（文件由调用者删除）
	 */
	public boolean deleteThemeById(String themeId) {
		try {
			// Gives the same null handling as findTBTheme through String.valueOf, and deletes
			// every row with that theme id.
			return dbHelper.deleteDB(getWriteDB(), ThemeTable.TABLE_NAME, ThemeTable.COLUMN_THEME_ID + " = ?",
					new String[] { String.valueOf(themeId) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
