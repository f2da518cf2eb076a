/*
 * Stores and reads one row per downloaded game in gamedown_table, mapping each row to and from
 * GameDownTable. The read methods open the database, copy cursor columns into new objects, close
 * the cursor and then close the helper, so every call reopens the database; insert and update
 * leave it open. Most methods catch any exception, print it and return whatever was held when the
 * error hit: null, false, or the list gathered so far. deleteAll and deleteDownTableById have no
 * catch, so their errors reach the caller.
 */
package com.yl.gamechannelsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yl.gamechannelsdk.bean.GameDownTable;

import java.util.ArrayList;
import java.util.List;

//应用记录表
public class DBService 
{
	private DBHelper dbhelper;
	private Context context;
	/**
	 * The helper is built once here and reused by every method, even after it has been closed.
	 */
	public DBService(Context context) 
	{
		super();
		this.context = context;
		this.dbhelper = new DBHelper(context);
	}
	
	/**
	 * Reads only the first row whose _gameid matches; returns null when none matches.
	 */
	public GameDownTable getByGameId(String gameId){
		GameDownTable game = null;
		try {
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			Cursor c = dbhelper.queryDB(db, null, "_gameid=?",
					new String[] { gameId }, DBHelper.GAME_DOWN_TABLE);
			if (c.moveToFirst()) {
				int indexGameName = c.getColumnIndex("_name");
				int indexLength = c.getColumnIndex("_length");
				int indexCurrent = c.getColumnIndex("_current");
				int indexFileName = c.getColumnIndex("_filename");
				int indexGameLogo = c.getColumnIndex("_game_logo");
				int indexText1 = c.getColumnIndex("text1");
				int indexText2 = c.getColumnIndex("text2");
				// text1 holds the package name and text2 the file path, the same mapping that
				// insert and update write.
				String packageName = c.getString(indexText1);
				String gameName = c.getString(indexGameName);
				String length = c.getString(indexLength);
				String current = c.getString(indexCurrent);
				String fileName = c.getString(indexFileName);
				String gameLogo = c.getString(indexGameLogo);
				String gamePath = c.getString(indexText2);

				game = new GameDownTable(gameId,gameName, length, current, fileName,gameLogo,packageName,gamePath);
			}
			c.close();
			dbhelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return game;
	}
	
	//插入游戏下载表
	public boolean insert(GameDownTable game)
	{
		boolean result = false;
		try 
		{
		ContentValues values = new ContentValues();
				values.put("_gameid", game.getGameId());
				values.put("_name", game.getGame_name());
				values.put("_current", game.getCurrent());
				values.put("_length", game.getLength());
				values.put("_filename", game.getFileName());
				values.put("_game_logo", game.getGame_logo());
				values.put("text1", game.getGame_package());
				values.put("text2", game.getGame_path());
				result = dbhelper.insertDB(dbhelper.getWritableDatabase(), values, DBHelper.GAME_DOWN_TABLE);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return result;
	}
	
	//更新游戏下载表
	public boolean update(GameDownTable game)
	{
		boolean result = false;
		try 
		{
			ContentValues values = new ContentValues();
			values.put("_current", game.getCurrent());
			values.put("_length", game.getLength());
			values.put("_filename", game.getFileName());
			values.put("_game_logo", game.getGame_logo());
			values.put("_name", game.getGame_name());
			values.put("text1", game.getGame_package());
			values.put("text2", game.getGame_path());
			result = dbhelper.updateDB(dbhelper.getWritableDatabase(), values, " _gameid=?", new String[]{ game.getGameId() }, DBHelper.GAME_DOWN_TABLE);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	//关闭数据库
	public void Close()
	{
		if(dbhelper!=null)
			dbhelper.close();
	}
	//删除所有记录
	public void deleteAll()
	{
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.execSQL("delete from " + DBHelper.GAME_DOWN_TABLE + "; ");
		dbhelper.close();
	}
	//查询所有游戏下载表
	public List<GameDownTable> queryAll()
	{
		List<GameDownTable> games = new ArrayList<GameDownTable>();
		try 
		{
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			// Queries the table directly instead of through queryDB, so nothing is logged.
			Cursor c = db.query(DBHelper.GAME_DOWN_TABLE, null, null, null, null, null, null);
			// An empty table yields an empty list, never null.
			while(c.moveToNext())
			{
				int indexGameId = c.getColumnIndex("_gameid");
				int indexGameName = c.getColumnIndex("_name");
				int indexLength = c.getColumnIndex("_length");
				int indexCurrent = c.getColumnIndex("_current");
				int indexFileName = c.getColumnIndex("_filename");
				int indexGameLogo = c.getColumnIndex("_game_logo");
				int indexText1 = c.getColumnIndex("text1");
				int indexText2 = c.getColumnIndex("text2");

				String gameId = c.getString(indexGameId);
				String gameName = c.getString(indexGameName);
				String length = c.getString(indexLength);
				String current = c.getString(indexCurrent);
				String fileName = c.getString(indexFileName);
				String gameLogo = c.getString(indexGameLogo);
				String gamePackage = c.getString(indexText1);
				String gamePath = c.getString(indexText2);
				GameDownTable game = new GameDownTable(gameId,gameName,length,current,fileName,gameLogo,gamePackage,gamePath);
				games.add(game);
			}
			c.close();
			dbhelper.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return games;
	}
	
	/**
	 * Walks all rows with this package and keeps the last one, so with two matching rows the
	 * second in cursor order is returned; returns null when none match.
	 */
	public GameDownTable getGameDownByPackage(String gamePackage)
	{
		GameDownTable game = null;
		try 
		{
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			Cursor c = dbhelper.queryDB(db, null, " text1=?", new String[]{ gamePackage }, DBHelper.GAME_DOWN_TABLE);
			while(c.moveToNext())
			{
				int indexGameId = c.getColumnIndex("_gameid");
				int indexGameName = c.getColumnIndex("_name");
				int indexLength = c.getColumnIndex("_length");
				int indexCurrent = c.getColumnIndex("_current");
				int indexFileName = c.getColumnIndex("_filename");
				int indexGameLogo = c.getColumnIndex("_game_logo");
				int indexText1 = c.getColumnIndex("text1");
				int indexText2 = c.getColumnIndex("text2");

				String gameId = c.getString(indexGameId);
				String gameName = c.getString(indexGameName);
				String length = c.getString(indexLength);
				String current = c.getString(indexCurrent);
				String fileName = c.getString(indexFileName);
				String gameLogo = c.getString(indexGameLogo);
				String packageName = c.getString(indexText1);
				String gamePath = c.getString(indexText2);
				game = new GameDownTable(gameId,gameName,length,current,fileName,gameLogo,packageName,gamePath);
			}
			c.close();
			dbhelper.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return game;
	}
	
	/**
	 * 删除根据Id删除游戏下载表
	 * */
	public boolean deleteDownTableById(GameDownTable gg){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		boolean result = dbhelper.deleteDB(db, null, " _gameid=? ", new String[]{ gg.getGameId() }, DBHelper.GAME_DOWN_TABLE);
		dbhelper.close();
		return result;
	}
	
	
}
