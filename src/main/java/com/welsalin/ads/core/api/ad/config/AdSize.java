/*
 * Describes an ad size in dp and fills in missing dimensions from the screen. A width of zero or
 * less becomes the screen width minus a 32 dp margin, and a height of zero or less becomes two
 * thirds of the width. getDefault builds the size from the shorter screen side, and the px getters
 * convert with ScreenUtil.dp2px. The screen-based paths take their context from
 * WelsaLinAds.getDefault().
 */
package com.welsalin.ads.core.api.ad.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.we.modoo.util.StringDecoder;

import java.io.Serializable;

public class AdSize implements Serializable {

    public float widthDp;
    public float heightDp;

    public float getHeightFloat() {
        return heightDp;
    }

    public float getWidthFloat() {
        return widthDp;
    }

    public AdSize(float w, float h) {
        if (w > 0) {
            this.widthDp = w;
        } else {
            this.widthDp = ScreenUtil.getScreenWidthDp(WelsaLinAds.getDefault().getContext()) - getSideMargin();
        }

        if (h > 0) {
            this.heightDp = h;
        } else {
            // Two thirds of the width: for example, a width of 300 gives a height of 200.
            this.heightDp = this.widthDp / 3f * 2;
        }
    }

    public static int getSideMargin() {
        return 32;
    }

    public static AdSize getDefault() {
        Context context = WelsaLinAds.getDefault().getContext();
        int windowWidth = ScreenUtil.getScreenWidthDp(context);
        int windowHeight = ScreenUtil.getScreenHeightDp(context);
        // Uses the shorter side, so rotating the screen gives the same result. For example, a
        // 411x731 dp window gives a width of 411-32=379 and a height of 379/3*2≈252.67.
        int widthDp = Math.min(windowWidth, windowHeight) - getSideMargin();
        return new AdSize(widthDp, (float)widthDp / 3f * 2);
    }

    /**
     * Truncates toward zero, so 252.67 dp gives 252.
     */
    public int getWidth() {
        return (int) widthDp;
    }

    public int getWidthPx(Context context) {
        return ScreenUtil.dp2px(context, widthDp);
    }

    public int getHeight() {
        return (int) heightDp;
    }

    public int getHeightPx(Context context) {
        return ScreenUtil.dp2px(context, heightDp);
    }

    public boolean isValid() {
        return widthDp > 0f && heightDp > 0f;
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + widthDp + StringDecoder.decode("") + heightDp + StringDecoder.decode("");
    }
}
