/*
 * Encrypts bytes with single DES in ECB mode and PKCS5 padding, building the key from text that is
 * passed through HexDecoder first.
 */
package com.special.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	public static byte[] desEncrypt(byte[] key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key k = createDesKey(new String(key));
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, k);
		// Padding always adds 1 to 8 bytes, so 5 input bytes give 8 and 8 give 16.
		return c.doFinal(data);
	}

	private static Key createDesKey(String arg) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] temp = HexDecoder.decode(arg);
		// DESKeySpec uses the first 8 decoded bytes and throws InvalidKeyException if fewer are
		// present.
		DESKeySpec desKey = new DESKeySpec(temp);
		Key key = SecretKeyFactory.getInstance("DES").generateSecret(desKey);
		return key;
	}

}
