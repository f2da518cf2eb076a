/*
 * Integer codes for asynchronous tasks and their outcomes, all offset from a private base of 256
 * so none of them falls at or below 256. The three outcome codes come first, then request codes
 * grouped by their hex offset.
 */
package com.yl.gamechannelsdk.bean;

public class AsyncTaskType {
	/**
	 * Every code is Base plus an offset, so SUCCESS is 257, ABORT 258 and FAILUER 259.
	 */
	private static final int Base = 256;
	public final static int SUCCESS = Base + 1;
	public final static int ABORT = Base + 2;
	public final static int FAILUER = Base + 3;

	/**
	 * Request codes sit in blocks by offset: 0x10 to 0x12, 0x21 to 0x23, 0x31 to 0x36, and so on.
	 * GET_UC_LIST, for example, is 256 + 16 = 272.
	 */
	public static final int GET_UC_LIST = Base + 0x10;
	public static final int GET_ONE_PIC_SIGN = Base + 0x12;
	public static final int GET_PIC_SIGN_LIST = Base + 0x11;

	public static final int GET_ONE_IMAGE = Base + 0x23;
	public static final int GET_TEXT_SIGN_LIST = Base + 0x21;
	public static final int QUERY_TEXT_SIGN_BY_ID = Base + 0x22;

	public static final int  QUERY_FRIENDS_BY_PHONE=Base + 0x31;
	public static final int  GET_A_FRIEND_PIC_SIGN=Base + 0x32;
	public static final int INVITE_FRIEND_BY_PHONE = Base + 0x33;
	public static final int QUERY_FRIENDS_DYNAMIC = Base + 0x35;
	public static final int INSERT_CONTENT = Base + 0x36;
	
	public static final int QUERY_USER_TASK_LIST = Base + 0x40;
	public static final int GET_USER_TASK_REWARD = Base + 0x41;
	
	public static final int QUERY_ROTATE_LIST = Base + 0x50;
	public static final int QUERY_RECOMMEND_LIST = Base + 0x51;
	public static final int QUERY_SUBJECT_LIST = Base + 0x54;
	public static final int GET_SAVED_PIC_SIGN_LIST = Base + 0x60;
	public static final int GET_HiSTORY_PIC_SIGN_LIST = Base + 0x61;
	/**
	 * This offset, 0x59, sits inside the 0x50 block rather than the 0x60 one beside it. Check for
	 * clashes before adding a code here.
	 */
	public static final int COLLECTION_IMAGE_ID = Base + 0x59;
	
	/*礼品兑换*/
	public static final int QUERY_GIFT_LIST=Base + 0x70;
	/**
	 * QUERY_GIFT_LIST above is 256 + 0x70 = 368, and this one is 369.
	 */
	public static final int EXCHANGE_GIFT_BY_ID=Base + 0x71;
	
	public static final int SET_PIC_SIGN = Base + 0x80;
	public static final int SET_TEXT_SIGN = Base + 0x81;
	
	public static final int ADD_FOCUS = Base + 0x90;
	public static final int DELETE_FOCUS = Base + 0x91;
	public static final int GET_FOCUS_LIST = Base + 0x92;
}
