/*
 * Encrypts a byte array with a cipher whose transformation comes from a decoded string,
 * zero-padding the input to the cipher's block size itself first. The key bytes are the password
 * encoded in a decoded charset, and the IV is the iv string's default-charset bytes. Any exception
 * or Error is printed and yields null.
 */
package com.we.modoo.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.we.modoo.util.StringDecoder;

public final class AesEncryptor {
    public AesEncryptor() {
    }

    public static byte[] encrypt(byte[] bytes, final String password, final String iv) {
        try {
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            final int blockSize = cipher.getBlockSize();
            final int plaintextLength = bytes.length;
            int plaintTextPaddingLength;
            // Zero-pad the plaintext up to a multiple of the block size
            if (plaintextLength % blockSize != 0) {
                // Rounds up to the next whole block: with a 16-byte block, 20 bytes become 32 and
                // 32 stay 32; an empty input stays empty.
                plaintTextPaddingLength = plaintextLength + (blockSize - plaintextLength % blockSize);
            } else {
                plaintTextPaddingLength = plaintextLength;
            }

            byte[] plaintTextPadded = new byte[plaintTextPaddingLength];
            // The copied bytes fill the front of the array and the zeroed tail is the padding.
            System.arraycopy(bytes, 0, plaintTextPadded, 0, bytes.length);
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(password.getBytes(StringDecoder.decode("")), StringDecoder.decode("")),
                    new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(plaintTextPadded);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }
}
