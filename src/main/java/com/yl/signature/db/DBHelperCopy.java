package com.yl.signature.db;

import android.content.Context;

import com.yl.signature.utils.Compare;

/**
 * 号码归属地查询：固话按区号给城市（Attribution 表），手机按号段给运营商；查不到为 "未知"，
 * 不足 3 位为 ""。查询由 Compare 完成。
 */
public class DBHelperCopy {

	public DBHelperCopy(Context context) {
	}

	public String getAddress(String phone) {
		if (phone == null) {
			return "";
		}
		return Compare.doCompare(phone);
	}
}
