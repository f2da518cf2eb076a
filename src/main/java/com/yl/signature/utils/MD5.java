package com.yl.signature.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {

	/** 接口签名附加的密钥 */
	private static final String PONY = "YOUR_SIGN_SALT";

	public static String compile(String str) {
		if (str == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 加上密钥后的摘要，用作消息详情的校验串 */
	public static String compileWithPONY(String str) {
		return compile(str + PONY);
	}
}
