/*
 * Opens the SQLite file database_game and, on first use, creates its single download table with
 * every column typed TEXT. The insert, update, delete and query helpers wrap the matching
 * SQLiteDatabase calls on a database the caller passes in, and turn the row count or id into a
 * boolean. DBService owns this helper and stores the package name in text1 and the file path in
 * text2.
 */
package com.yl.gamechannelsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper 
{
	private final String TAG = "DBHelper"; 
	
	//版本号
	private static final int DATABASE_VERSION = 4 ;
	
	//数据名称
	private static final String DATABASE_NAME = "database_game";
	
	//游戏下载表名
	public static final String GAME_DOWN_TABLE = "gamedown_table";
	
	
	public DBHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * No key or unique column is declared, so inserting the same _gameid twice leaves two rows.
	 */
	public void onCreate(SQLiteDatabase db)
	{
		//--建立游戏下载表  游戏ID，游戏名字，文件总大小，文件当前大小,文件名称
		db.execSQL("CREATE TABLE " + GAME_DOWN_TABLE + " (" + 
				"_gameid"+ " TEXT, " + 
				"_name" + " TEXT, " + 
				"_length" + " TEXT, " + 
				"_current" + " TEXT, " + 
				"_filename" + " TEXT, " +
				"text1" + " TEXT," + 
				"text2" + " TEXT, " +
				"_game_logo" + " TEXT" +
				");");
		Log.i(TAG, "创建表："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		
	}

	 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	//插入游戏下载数据表
	public boolean insertDB(SQLiteDatabase db, ContentValues values, String tableName)
	{
		Log.i(TAG, "插入游戏下载数据表" + tableName);
		// insert returns the new row id or -1 on failure, so success maps to true.
		return db.insert(tableName, null, values) > 0 ;
		
	}
	
	//更新游戏下载数据表
	public boolean updateDB(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs, String tableName)
	{
		Log.i(TAG, "更新游戏下载数据表" + tableName);
		// Zero rows matched gives false, for example an update on a game id never inserted.
		int res = db.update(tableName, values, whereClause, whereArgs);
		return (res >0);
	}
	
	//删除游戏下载数据表
	public boolean deleteDB(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs, String tableName)
	{
		Log.i(TAG, "删除" + tableName);
		int res = db.delete(tableName, whereClause, whereArgs);
		return res > 0;
	}
	
	//查询游戏下载表
	public Cursor queryDB(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs, String tableName )
	{
		Log.i(TAG, "查询：" + tableName);
		// No grouping or ordering is applied, and the caller must close the returned cursor.
		Cursor c = db.query(tableName, columns, selection, selectionArgs, null, null, null);
		return c;
	}
}
