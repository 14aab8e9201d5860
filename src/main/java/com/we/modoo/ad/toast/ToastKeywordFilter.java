/*
 * Reports whether a message contains any of three keyword constants, checked in order and stopping
 * at the first hit; a null message throws.
 */
package com.we.modoo.ad.toast;

import com.we.modoo.util.StringDecoder;

public class ToastKeywordFilter {
    public static final String PRIMARY_KEYWORD = StringDecoder.decode("");

    public static final String SECONDARY_KEYWORD = StringDecoder.decode("");
    public static final String TERTIARY_KEYWORD = StringDecoder.decode("");

    public static boolean containsKeyword(String message) {
        return message.contains(PRIMARY_KEYWORD) ||
               message.contains(SECONDARY_KEYWORD) ||
               message.contains(TERTIARY_KEYWORD);
    }
}
