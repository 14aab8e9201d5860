/*
 * Builds settings for express draw-style feed ads, namely whether video play can be interrupted,
 * plus the inherited app-download settings, and offers default view sizes. The static size helpers
 * take the screen width and height from ScreenUtil. The config keeps its builder, so
 * isCanInterruptVideoPlay reads the builder's current value.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

public class TikTokExpressDrawFeedListConfig extends TikTokAppDownloadConfig {
    private TikTokExpressDrawFeedListConfig.Builder builder;

    /**
     * Width and height both come from the screen, so the default accepted area is the whole
     * screen.
     */
    public static int getDefaultExpressViewAcceptedWidth(Context context) {
        return ScreenUtil.getScreenWidthDp(context);
    }

    public static int getDefaultExpressViewAcceptedHeight(Context context) {
        return ScreenUtil.getScreenHeightDp(context);
    }

    public static TikTokExpressDrawFeedListConfig.Builder Builder() {
        tag = "TikTokExpressDrawFeedListConfig";
        return new TikTokExpressDrawFeedListConfig.Builder();
    }

    public boolean isCanInterruptVideoPlay() {
        return builder.canInterruptVideoPlay;
    }

    private TikTokExpressDrawFeedListConfig(TikTokExpressDrawFeedListConfig.Builder builder) {
        super(builder);

        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {

        private boolean canInterruptVideoPlay;

        private Builder() {
        }

        @Override
        public TikTokExpressDrawFeedListConfig build() {
            return new TikTokExpressDrawFeedListConfig(this);
        }

        /**
         * When this is never called, the flag stays false as a primitive boolean field.
         */
        public TikTokExpressDrawFeedListConfig.Builder setCanInterruptVideoPlay(boolean bool) {
            this.canInterruptVideoPlay = bool;
            LogUtil.d(tag, "setCanInterruptVideoPlay: " + bool);
            return this;
        }

        @Override
        public TikTokExpressDrawFeedListConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }

    }
}
