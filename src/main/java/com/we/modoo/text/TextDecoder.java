package com.we.modoo.text;

import com.we.modoo.util.StringDecoder;

/** The hidden-string reader under the name that the text callers use; see {@link StringDecoder}. */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(String encoded) {
        return StringDecoder.decode(encoded);
    }
}
