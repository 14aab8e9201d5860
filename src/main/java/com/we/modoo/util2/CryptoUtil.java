/*
 * Symmetric cipher helpers plus hex conversion. The first decrypt takes Base64 text whose leading
 * 16 bytes are the IV and derives its key as 32 hex characters of a salted digest. The second
 * decrypt reads hex text with a key and IV from RemoteConfig. encrypt zero-pads input to whole
 * cipher blocks and uses the key and IV strings the caller supplies. Failures inside the cipher
 * methods are logged and yield null.
 */
package com.we.modoo.util2;

import android.content.Context;
import android.util.Base64;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	public static final String algorithm = StringDecoder.decode("");
	public static final String salt = StringDecoder.decode("");

	public static String decrypt(String cipherText, String key) throws Exception {
		String decryptedText = null;
		try {
			byte[] raw = Base64.decode(cipherText, Base64.DEFAULT);
			// The key is the hex text of the digest, not the raw digest, so it is 32 bytes long.
			byte[] keyDigest = digestHex(key, salt);

			// the first 16 bytes carry the IV
			SecretKeySpec skeySpec = new SecretKeySpec(keyDigest, algorithm);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(raw, 0, 16);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
			// Only the bytes after the IV are decrypted; input shorter than 16 bytes throws, is
			// caught, and returns null.
			byte[] decryptedBytes = cipher.doFinal(raw, 16, raw.length - 16);
			// trim also strips leading and trailing control characters such as U+0000.
			decryptedText = new String(decryptedBytes, StringDecoder.decode("")).trim();
		} catch (Exception e) {
			LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
			e.printStackTrace();
		}
		return decryptedText;
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so negatives are shifted into 0..255; for example -1 becomes
			// 255 and is written FF.
			digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			// A leading zero keeps every byte at two digits; for example 10 becomes 0A.
			if (digital < 16) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(digital));
		}
		return hex.toString().toUpperCase();
	}


	public static byte[] hexToBytes(String hex) {
		// Empty input returns null. Halving the length drops an odd trailing digit, so "A1F" gives
		// one byte, 0xA1, and non-hex characters throw NumberFormatException.
		if (hex.length() < 1) {
			return null;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
			// The cast wraps 128..255 to negative values; for example FF becomes -1.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	public static byte[] encrypt(byte[] input, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			int blockSize = cipher.getBlockSize();

			// 不满blockSize的补全为blockSize倍数
			int plaintextLength = input.length;
			// Example with a 16-byte block: 20 bytes round up to 32, while 32 stays 32.
			if (plaintextLength % blockSize != 0) {
				plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}
			byte[] plaintext = new byte[plaintextLength];
			// Bytes past the input stay zero, which forms the padding.
			System.arraycopy(input, 0, plaintext, 0, input.length);

			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivSpec);

			return cipher.doFinal(plaintext);
		} catch (Exception | Error e) {
			LogUtil.e(null, StringDecoder.decode("") + e);
			return null;
		}
	}

	public static byte[] digestHex(String key, String salt) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
			messageDigest.update(key.getBytes());
			messageDigest.update(salt.getBytes());
			byte[] result = messageDigest.digest();
			StringBuilder hex = new StringBuilder();
			// Only the first 16 digest bytes are used, each split into its high then low nibble,
			// giving 32 characters.
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < 2; j++) {
					int temp = j == 0 ? result[i] >>> 4 : result[i];
					int curr = temp & 0xf;
					if (curr <= 9) {
						hex.append((char) ('0' + curr));
					} else {
						// 'W' plus 10..15 gives 'a'..'f', so this hex is lowercase, unlike
						// bytesToHex.
						hex.append((char) ('W' + curr));
					}
				}
			}
			return hex.toString().getBytes();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] decrypt(String encrypted, Context context) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			SecretKeySpec keyspec = new SecretKeySpec(RemoteConfig.getReportKey(context).getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
			IvParameterSpec iv = new IvParameterSpec(RemoteConfig.getReportIv(context).getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, iv);

			// An empty string gives null from hexToBytes, so doFinal throws and the method returns
			// null.
			return cipher.doFinal(hexToBytes(encrypted));
		} catch (Exception e) {
			LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
			e.printStackTrace();
			return null;
		}
	}

}
