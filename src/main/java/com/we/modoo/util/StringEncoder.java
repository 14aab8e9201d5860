package com.we.modoo.util;

import java.io.UnsupportedEncodingException;

public final class StringEncoder {

    /** The text's bytes in the named charset, or null when the charset is unknown. */
    public static byte[] encode(String text, String charsetName) {
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
