package com.yl.signature.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yl.signature.db.manager.DBManager;

/**
 * Opens the app's database and creates its tables from the CREATE_TABLE strings of DBManager.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String[] CREATE_TABLES = {
			DBManager.GroupTable.CREATE_TABLE,
			DBManager.CustomVideoTable.CREATE_TABLE,
			DBManager.BlackListTable.CREATE_TABLE,
			DBManager.ContactDetailInfoTable.CREATE_TABLE,
			DBManager.FlashLogTable.CREATE_TABLE,
			DBManager.OneKeyCallTable.CREATE_TABLE,
			DBManager.CallLogExpandTable.CREATE_TABLE,
			DBManager.ADInfoTable.CREATE_TABLE,
			DBManager.ColorRingConstantInfo.CREATE_TABLE,
			DBManager.ContactColorRingConstantInfo.CREATE_TABLE,
			DBManager.FreeCallThemeInfo.CREATE_TABLE,
			DBManager.ApplayMessageConstantInfo.CREATE_TABLE,
			DBManager.MessageConstantInfo.CREATE_TABLE,
			DBManager.CallMessageConstantInfo.CREATE_TABLE,
			DBManager.TableUserConstant.CREATE_TABLE,
			DBManager.TableContactInfo.CREATE_TABLE,
			DBManager.SignAllTable.CREATE_TABLE,
			DBManager.ThemeTable.CREATE_TABLE };

	public DBHelper(Context context) {
		super(context, DBManager.DBAX.DB_NAME, null, DBManager.DBAX.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	/**
	 * Every CREATE_TABLE is "IF NOT EXISTS": tables missing from an older database are added and
	 * existing ones keep their rows (and their columns).
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/** true when a row was inserted */
	public boolean insertDB(SQLiteDatabase db, String tableName, ContentValues values) {
		return db.insert(tableName, null, values) != -1;
	}

	/** all columns of the rows matching selection */
	public Cursor selectDB(SQLiteDatabase db, String tableName, String selection, String[] selectionArgs) {
		return db.query(tableName, null, selection, selectionArgs, null, null, null);
	}

	/** true when at least one row was changed */
	public boolean updateDB(SQLiteDatabase db, String tableName, String whereClause, ContentValues values,
			String[] whereArgs) {
		return db.update(tableName, values, whereClause, whereArgs) > 0;
	}

	/** true when at least one row was deleted */
	public boolean deleteDB(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
		return db.delete(tableName, whereClause, whereArgs) > 0;
	}
}
