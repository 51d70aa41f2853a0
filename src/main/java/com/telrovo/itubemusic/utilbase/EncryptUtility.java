/*
 * Builds the AES key spec once per instance; each decrypt call Base64-decodes the reply and runs
 * it through a fresh cipher in decrypt mode.
 */
package com.telrovo.itubemusic.utilbase;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the other-apps service reply: Base64 text of AES/ECB/PKCS5Padding ciphertext of the
 * UTF-8 JSON, under the service's shared 16-byte key.
 */
public class EncryptUtility {

	private static final byte[] KEY = "itubemusicapps16".getBytes(StandardCharsets.US_ASCII);

	private final SecretKeySpec keySpec;

	public EncryptUtility() {
		keySpec = new SecretKeySpec(KEY, "AES");
	}

	/**
	 * Returns the plain bytes; throws when the text is not Base64 or does not decrypt under the
	 * key.
	 */
	public byte[] decrypt(String body) throws Exception {
		// A new Cipher per call, since a Cipher object holds state between calls; bad padding or a
		// length that is not a multiple of 16 bytes makes doFinal throw.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return cipher.doFinal(Base64.decode(body, Base64.DEFAULT));
	}
}
