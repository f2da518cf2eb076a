package com.yl.signature.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesEncryptTest {

	/** What the server does with the password it receives. */
	private static String serverDecrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DesEncrypt.KEY.getBytes("UTF-8"))));
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), "UTF-8");
	}

	@Test
	public void serverReadsBackTheEncryptedPassword() throws Exception {
		String sent = new DesEncrypt().encrypt("abc12345密码");
		assertNotEquals("abc12345密码", sent);
		assertEquals("abc12345密码", serverDecrypt(sent));
	}
}
