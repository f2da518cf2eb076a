package com.yl.signature.utils;

/**
 * Base64 编码（兑换页校验串用）
 */
public class CodeBase64 {

	public static String encryptBASE64(byte[] key) {
		return android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP);
	}
}
