// Stand-in for the lenovocw utility library's MD5 helper.
package com.lenovocw.common.encrypt;

import java.security.MessageDigest;

public class MD5 {
	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String getMD5Str(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
