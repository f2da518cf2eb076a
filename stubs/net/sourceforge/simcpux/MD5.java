// Stand-in for the WeChat pay sample's MD5 helper: lower-case hex MD5 of the bytes.
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public class MD5 {
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
