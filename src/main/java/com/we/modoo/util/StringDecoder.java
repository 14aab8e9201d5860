package com.we.modoo.util;

/**
 * Reads the strings that the code keeps hidden. Their encoded text is not in this source tree (every caller
 * passes ""), so each call answers its argument as it is: nothing is decoded and no text is put in its place.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static String a(String encoded) {
        return decode(encoded);
    }
}
