package com.we.modoo.device;

/**
 * How a full-screen house ad holds the screen: the display option InterstitialActivity is started with
 * (common.DisplayOptionHelper applies it). NONE leaves the screen as it is.
 */
public enum Orientation {
    NONE, VERTICAL, HORIZONTAL;

    public static final Orientation DEFAULT = NONE;
}
