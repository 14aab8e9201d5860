/*
 * Builds an AES/CBC/PKCS5 cipher from a caller's key and IV; decrypt wraps a stream so its bytes
 * are deciphered as they are read.
 */
package com.we.modoo.crypto;

import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StreamDecryptor {

    /** Reads an AES/CBC (PKCS#5 padded) encrypted stream as plain bytes. */
    public static InputStream decrypt(InputStream in, byte[] key, byte[] iv) throws GeneralSecurityException {
        return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, key, iv));
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
     */
    public static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
