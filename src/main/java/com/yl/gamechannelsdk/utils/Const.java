package com.yl.gamechannelsdk.utils;

/**
 * 共享的常量与状态：LINKMAN / LINKNUM 是选中的联系人姓名和号码（选择联系人后由调用方读取）。
 */
public class Const {

	public static String LINKMAN = "";
	public static String LINKNUM = "";
}
