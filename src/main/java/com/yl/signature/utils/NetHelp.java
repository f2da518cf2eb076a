/*
 * Sorts the device's active connection and SIM operator into the integer codes defined here, and
 * combines them into a yes or no answer on whether downloads may go ahead. getConnectNet calls
 * getNetworkType and, only for the mobile code, getOperatorName. The remaining two methods only
 * report whether any network is connected or available. Each method looks up its system service
 * from the given Context on every call and keeps no state.
 */
package com.yl.signature.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetHelp {

	/**
	 * 联通
	 */
	public static final int operatorNameLink = 1002;
	/**
	 * 移动
	 */
	public static final int operatorNameMove = 1001;
	/**
	 * 电信
	 */
	public static final int operatorNameTelecom = 1003;

	/**
	 * Network codes returned by getNetworkType; -1 means no connected network or a type it does
	 * not classify.
	 */
	public static final int netTypeWIFI = 103;
	public static final int netType3G = 101;
	public static final int netType2G = 102;

	// 获取当前的运营商
	public static int getOperatorName(Context con) {

		int name = -1;
		// Unknown or empty operator codes fall through and return -1, which getConnectNet treats
		// as a refused operator.
		TelephonyManager telephonyManager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// SIM 卡运营商代码（MCC+MNC）
		String simOperator = telephonyManager.getSimOperator();
		if (simOperator != null) {
			if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
				// 中国移动
				name = operatorNameMove;
			} else if ("46001".equals(simOperator)) {
				// 中国联通
				name = operatorNameLink;
			} else if ("46003".equals(simOperator)) {
				// 中国电信
				name = operatorNameTelecom;
			}
		}
		return name;
	}

	/**
	 * 
	 * 网络类型
	 * 
	 * @param con
	 * @return
	 * 
	 */
	public static int getNetworkType(Context con) {

		int nettype = -1;

		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {

			int type = networkInfo.getType();
			// Every TYPE_MOBILE connection is reported as netType3G whatever its subtype, so the
			// 2G branch below is reached only for types that are neither WiFi nor mobile and whose
			// subtype is EDGE, GPRS or CDMA.
			if (type == ConnectivityManager.TYPE_WIFI) {
				nettype = netTypeWIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				// 3G
				nettype = netType3G;
			} else if (networkInfo != null
					&& (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
							|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || networkInfo
							.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
				// 2G
				nettype = netType2G;
			}
		}
		return nettype;
	}

	/**
	 * -- 检查是否允许 下载 wifi 一直允许 ， 2G 一直过滤 -- 3G 移动 或者 联通 允许 ， 电信过滤 默认 过滤 --
	 * 
	 * @param con
	 * @return
	 */
	public static boolean getConnectNet(Context con) {
		boolean key = false;
		// Example: a mobile connection with SIM operator 46001 gives netType3G and then
		// operatorNameLink, so downloads are allowed; the same connection with 46003 is refused.
		int type = getNetworkType(con);
		if (netTypeWIFI == type) {
			key = true;// wifi
		} else if (netType2G == type) {
			key = false;// 2G
		} else if (netType3G == type) {
			int name = getOperatorName(con);
			if (operatorNameMove == name || operatorNameLink == name) {
				key = true;// 中国移动或者联通
			} else {
				key = false; // 电信
			}
		} else {
			key = false;// 默认
		}

		return key;
	}

	/**
	 * 
	 * 检查网络是否连接
	 * 
	 * @param con
	 * @return
	 * 
	 */
	public static boolean getWebConnectNet(Context con) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * 
	 * 检查手机的网络是否可用
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static boolean isNetWorkAvailable(Context context) {
		
		// Unlike the methods above, this one handles a null Context and returns false for it.
		if(context==null){
			return false;
		}
		
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager.getActiveNetworkInfo() != null) {

			// Any exception thrown while reading availability leaves result false.
			try {
				result = manager.getActiveNetworkInfo().isAvailable();
			} catch (Exception e) {
				// 出错时按网络不可用处理
			}
		}

		return result;
	}
}
