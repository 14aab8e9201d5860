/*
 * Maps line-item size codes to banner sizes and converts their dp dimensions into pixels for a
 * Context.
 */
package com.welsalin.ads.core.api.model;

import android.content.Context;

import com.welsalin.ads.core.api.utils.ScreenUtil;

/**
 * Banner sizes in dp, with the numeric code the line-item config uses for them.
 * SMART_BANNER spans the screen's width.
 */
public enum BannerAdSize {
    UNKNOWN(-1, 0, 0),
    /**
     * The width of -1 is never converted, because getWidth gives SMART_BANNER the screen's full
     * pixel width instead.
     */
    SMART_BANNER(0, -1, 50),
    BANNER_320_50(1, 320, 50),
    BANNER_320_100(2, 320, 100),
    BANNER_300_250(3, 300, 250),
    BANNER_468_60(4, 468, 60),
    BANNER_728_90(5, 728, 90);

    private final int code;
    private final int widthDp;
    private final int heightDp;

    BannerAdSize(int code, int widthDp, int heightDp) {
        this.code = code;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static BannerAdSize getSize(int code) {
        for (BannerAdSize size : values()) {
            if (size.code == code) {
                return size;
            }
        }
        // Unknown codes give UNKNOWN, whose description is its name rather than a size.
        return UNKNOWN;
    }

    public String getDesc() {
        // For example, BANNER_300_250 describes itself as "300x250", while SMART_BANNER and
        // UNKNOWN use their names.
        return this == SMART_BANNER || this == UNKNOWN ? name() : widthDp + "x" + heightDp;
    }

    public float getWidthDp() {
        return widthDp;
    }

    public float getHeightDp() {
        return heightDp;
    }

    public int getWidth(Context context) {
        if (this == SMART_BANNER) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        // Fixed sizes go through ScreenUtil.dp2px, so 320 dp becomes device pixels for the
        // screen's density.
        return ScreenUtil.dp2px(context, widthDp);
    }

    public int getHeight(Context context) {
        return ScreenUtil.dp2px(context, heightDp);
    }
}
