/*
 * Global mutable statics shared across the app: two integer limits and one list for keeping open
 * Activity instances.
 */
package com.yl.signature.utils.img;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	/**
	 * 图像允许的最大请求数
	 */
	public static int num_4 = 4;
	public static int num_1 = 1;

	/**
	 * 用来保存所有打开的Activity
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

}
