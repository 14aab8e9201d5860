package com.we.modoo.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import com.we.modoo.util.StringDecoder;

public class Base64Util {

    public static String decodeBase64(String encoded) {
        byte[] bytes = Base64.decode(encoded, 0);
        String result = StringDecoder.decode("");
        try {
            result = new String(bytes, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
