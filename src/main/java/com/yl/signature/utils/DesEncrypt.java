package com.yl.signature.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts passwords before they go to the server: DES/ECB/PKCS5Padding over the UTF-8 bytes,
 * the result as Base64 text (no line breaks). The server decrypts with the same key.
 */
public class DesEncrypt {

	/** The key shared with the server (the DES key is its first 8 bytes). */
	public static final String KEY = "yl_sign1";

	private final String key;

	public DesEncrypt() {
		this(KEY);
	}

	public DesEncrypt(String key) {
		this.key = key;
	}

	public String encrypt(String text) {
		try {
			DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			return new String(Base64.encode(cipher.doFinal(text.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
