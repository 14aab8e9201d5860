/*
 * Hashes text into a lowercase hex string with MessageDigest. hashString encodes the text and
 * passes it to hashBytes, and returns null on empty input or on any failure.
 */
package com.we.modoo.util2;

import android.text.TextUtils;

import com.we.modoo.util.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DigestUtils {

    static {
        StringDecoder.decode("");
    }

    public static String hashString(String content) {
        if (TextUtils.isEmpty(content))
            return null;
        try {
            return hashBytes(content.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String hashBytes(byte[] byteArray, String digestType) {
        try {
            MessageDigest md = MessageDigest.getInstance(digestType);
            md.reset();
            md.update(byteArray);
            byte[] bytes = md.digest();
            StringBuilder ret = new StringBuilder(bytes.length << 1);
            for (int i = 0; i < bytes.length; i++) {
                // Each byte gives two hex digits, high nibble first: 0xAB gives "a" then "b", and
                // 0x05 gives "05". The output is therefore always twice the digest length.
                ret.append(Integer.toHexString((bytes[i] & 0xFF) >> 4)).append(
                        Integer.toHexString(bytes[i] & 0x0F));
            }
            return ret.toString();
        } catch (Exception e) {
            return null;
        }
    }

}
