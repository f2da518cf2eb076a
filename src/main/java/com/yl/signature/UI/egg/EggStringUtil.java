package com.yl.signature.UI.egg;

/**
 * 字符串拼接
 */
public class EggStringUtil {

	/** 预留 capacity 个字符的 StringBuffer，capacity 不大于 0 时用默认大小 */
	public static StringBuffer getBuffer(int capacity) {
		return capacity > 0 ? new StringBuffer(capacity) : new StringBuffer();
	}
}
