/*
 * Defines int position codes for placing an ad and maps each code to a descriptive string through
 * getDesc.
 */
package com.welsalin.ads.core.api.ad;

import com.we.modoo.util.StringDecoder;

public class UnityAdPosition {

    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_TOP_LEFT = 2;
    public static final int POSITION_TOP_RIGHT = 3;
    public static final int POSITION_BOTTOM_LEFT = 4;
    public static final int POSITION_BOTTOM_RIGHT = 5;
    public static final int POSITION_CENTER = 6;
    /**
     * The custom code is -1, outside the 0 to 6 range of the preset positions.
     */
    public static final int POSITION_CUSTOM = -1;

    /**
     * Each defined code has its own case. Any other int, such as 7 or -2, falls to the default
     * case.
     */
    public static String getDesc(int position) {
        switch (position) {
            case POSITION_BOTTOM:
                return StringDecoder.decode("");
            case POSITION_BOTTOM_LEFT:
                return StringDecoder.decode("");
            case POSITION_BOTTOM_RIGHT:
                return StringDecoder.decode("");
            case POSITION_CENTER:
                return StringDecoder.decode("");
            case POSITION_TOP_LEFT:
                return StringDecoder.decode("");
            case POSITION_TOP_RIGHT:
                return StringDecoder.decode("");
            case POSITION_TOP:
                return StringDecoder.decode("");
            case POSITION_CUSTOM:
                return StringDecoder.decode("");
            default:
                return StringDecoder.decode("");
        }
    }
}
