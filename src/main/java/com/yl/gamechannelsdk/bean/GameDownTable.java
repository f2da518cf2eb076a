/*
 * One row of the download table: the game's identity, logo, package and download address, plus
 * total length and bytes done stored as decimal strings. BlackThread parses length and current to
 * decide where to resume and writes a fresh row on finishing. DownThreadListener overwrites
 * status, current and length on the shared objects for display.
 */
package com.yl.gamechannelsdk.bean;

public class GameDownTable {

	/**
	 * Six column names for the stored row. Package and path have no constant here.
	 */
	public static final String COL_LENGTH = "_length";
	public static final String COL_GAMEID = "_gameid";
	public static final String COL_GAME_NAME = "_name";
	public static final String COL_CURRENT = "_current";
	public static final String COL_FILE_NAME = "_filename";
	public static final String COL_GAME_LOGO = "_game_logo";
	
	/**
	 * Starts as an empty string. DownThreadListener writes "0" to "4" into it.
	 */
	private String status = "";//游戏状态
	
	private String gameId;//游戏id
	private String game_name;//游戏名
	/**
	 * BlackThread runs both length and current through Integer.parseInt, so they must be plain
	 * integers. With current "1000" and length "5000", the next download resumes at byte 1000.
	 */
	private String length;//文件总长度
	private String current;//当前已经下载了的长度
	private String fileName;//文件名
	private String game_logo;//游戏logo
	private String game_package;// 游戏包名
	private String game_path;// 下载地址
	
	/**
	 * Starts true. Only setCanDown in this class changes it.
	 */
	private boolean canDown = true;
	
	public boolean isCanDown() {
		return canDown;
	}

	public void setCanDown(boolean canDown) {
		this.canDown = canDown;
	}

	public String getGame_path() {
		return game_path;
	}

	public void setGame_path(String game_path) {
		this.game_path = game_path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getGame_package() {
		return game_package;
	}

	public void setGame_package(String game_package) {
		this.game_package = game_package;
	}
	
	public String getGame_logo() {
		return game_logo;
	}

	public void setGame_logo(String game_logo) {
		this.game_logo = game_logo;
	}

	/**
	 * Status is not an argument, so a new row starts with "" and canDown true.
	 */
	public GameDownTable(String gameId, String game_name, String length,
			String current, String fileName,String game_logo,String game_package,String game_path) {
		super();
		
		this.gameId = gameId;
		this.game_name = game_name;
		this.length = length;
		this.current = current;
		this.fileName = fileName;
		this.game_logo = game_logo;
		this.game_package = game_package;
		this.game_path = game_path;
	}
	
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getCurrent() {
		return current;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	
}
