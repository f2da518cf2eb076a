/*
 * Integer codes for request types, passed to AsyncTaskManager as Type and switched on in
 * AsyncTaskExecutor.doTask. Each is an offset from the private Base. The switch uses them as case
 * labels, so codes that doTask lists must stay distinct; duplicate labels do not compile. Codes
 * that doTask does not list take its default branch. The constants are not declared in value
 * order: QUERY_RECOMMEND_LIST is 81, between ROTATE at 80 and SUBJECT at 84, and
 * QUERY_USER_TASK_LIST is 64. Check the values, not the order of the lines, when adding a new
 * code.
 */
package com.yl.signature.shan;

public class AsyncTaskType {
	private static final int Base = 0x0100;
	public static final int SUCCESS = Base + 1;
	public static final int ABORT = Base + 2;
	public static final int FAILUER = Base + 3;
	public static final int GET_UC_LIST = Base + 16;//UC
	public static final int GET_PIC_SIGN_LIST = Base + 17;
	public static final int GET_ONE_PIC_SIGN = Base + 18;
	public static final int GET_TEXT_SIGN_LIST = Base + 33;
	public static final int QUERY_TEXT_SIGN_BY_ID = Base + 34;//返回signtext文本内容
	public static final int GET_ONE_IMAGE = Base + 35;//获取Sign原图
	
	public static final int QUERY_FRIENDS_BY_PHONE = Base + 49;
	public static final int GET_A_FRIEND_PIC_SIGN = Base + 50;
	public static final int INVITE_FRIEND_BY_PHONE = Base + 51;//邀请朋友
	public static final int QUERY_FRIENDS_DYNAMIC = Base + 53;//查询朋友动态
	
	public static final int INSERT_CONTENT = Base + 54;
	
	public static final int QUERY_ROTATE_LIST = Base + 80;//广告轮播
	public static final int QUERY_SUBJECT_LIST = Base + 84;//专辑
	public static final int QUERY_RECOMMEND_LIST = Base + 81;//最新,推荐,热门
	public static final int COLLECTION_IMAGE_ID = Base + 89;//喜欢接口
	public static final int QUERY_USER_TASK_LIST = Base + 64;//用户任务
	/*领取积分*/
	public static final int GET_USER_TASK_REWARD = Base + 65;//用户任务
	public static final int ADD_FOCUS = Base + 144;//增加关注
	public static final int DELETE_FOCUS = Base + 145;//取消关注
	public static final int GET_FOCUS_LIST = Base + 146;
	public static final int GET_SAVED_PIC_SIGN_LIST = Base + 96;//我的收藏
	public static final int GET_HiSTORY_PIC_SIGN_LIST = Base + 97;
	
	public static final int SET_PIC_SIGN = Base + 128;//更换签名档
	public static final int SET_TEXT_SIGN = Base + 129;//更换文字签名档
	public static final int EXCHANGE_GIFT_BY_ID = Base + 113;//礼品兑换接口
	public static final int QUERY_GIFT_LIST = Base + 112;//礼品兑换界面查询礼品列表
}
