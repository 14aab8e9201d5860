/*
 * Maps a stored unit name to its display label, with a fallback label for any name that matches
 * nothing; both config classes call it.
 */
package com.we.modoo.model2;

import com.we.modoo.util.StringDecoder;

public class UnitFormatter {

    public static final String firstUnit = StringDecoder.decode("");
    public static final String secondUnit = StringDecoder.decode("");
    public static final String thirdUnit = StringDecoder.decode("");

    public static String formatUnit(String unit) {
        // Matching is exact and case-sensitive, and a null unit throws NullPointerException.
        if (unit.equals(firstUnit)) {
            return StringDecoder.decode("");
        } else if (unit.equals(secondUnit)) {
            return StringDecoder.decode("");
        } else if (unit.equals(thirdUnit)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }
}
