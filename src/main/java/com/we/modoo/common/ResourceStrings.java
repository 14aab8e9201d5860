package com.we.modoo.common;

import com.we.modoo.util.StringDecoder;

/** Hidden keys, URL parts and preference names of the asset tasks; see {@link StringDecoder}. */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String get(String encoded) {
        return StringDecoder.decode(encoded);
    }
}
