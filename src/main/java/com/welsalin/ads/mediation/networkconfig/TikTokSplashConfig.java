/*
 * Splash-ad variant of the TikTok app-download config that also carries an accepted image size.
 * Builder() sets the shared log tag and returns a builder, and setImageAcceptedSize validates each
 * side on its own. The built config keeps that builder and reads width and height back from it.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

public class TikTokSplashConfig extends TikTokAppDownloadConfig {
    /**
     * The default accepted width and height are the full screen size in dp, as reported by
     * ScreenUtil.
     */
    public static float getDefaultExpressViewAcceptedWidth(Context context) {
        return ScreenUtil.getScreenWidthDp(context);
    }

    public static float getDefaultExpressViewAcceptedHeight(Context context) {
        return ScreenUtil.getScreenHeightDp(context);
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private int width;
        private int height;

        private Builder() {}

        // -1 stands for MATCH_PARENT
        private boolean isValidSize(int size) {
            // Zero and any negative other than -1 fail, so a rejected side is only logged and
            // keeps its earlier value, which is 0 if it was never set.
            return size == -1 || size > 0;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            if (isValidSize(width)) {
                this.width = width;
            } else {
                LogUtil.e(tag, "setImageAcceptedSize: width Must Be 0 Or MATCH_PARENT");
            }

            if (isValidSize(height)) {
                this.height = height;
            } else {
                LogUtil.e(tag, "setImageAcceptedSize: height Must Be 0 Or MATCH_PARENT");
            }

            return this;
        }

        @Override
        public TikTokSplashConfig build() {
            return new TikTokSplashConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }

    private Builder builder;

    public static Builder Builder() {
        tag = "TikTokSplashConfig";
        return new Builder();
    }

    private TikTokSplashConfig(Builder builder) {
        super(builder);
        // The builder itself is kept, so the getters return whatever width and height it holds at
        // call time.
        this.builder = builder;
    }

    public int getImageAcceptedWidth() {
        return builder.width;
    }

    public int getImageAcceptedHeight() {
        return builder.height;
    }
}
