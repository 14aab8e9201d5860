/*
 * Builds settings for express feed-list ads: whether video play can be interrupted and whether the
 * ad is removed after a dislike tap, plus the inherited app-download settings. The static helpers
 * give a default accepted width equal to the screen width and a fixed height of 0. Getters read
 * the stored builder, so changes made to it after build() are seen.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.content.Context;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

public class TikTokExpressFeedListConfig extends TikTokAppDownloadConfig {
    private TikTokExpressFeedListConfig.Builder builder;


    public static int getDefaultExpressViewAcceptedWidth(Context context) {
        return ScreenUtil.getScreenWidthDp(context);
    }

    /**
     * Always 0 and needs no Context, unlike the width helper, which reads the screen.
     */
    public static int getDefaultExpressViewAcceptedHeight() {
        return 0;
    }

    public static Builder Builder() {
        tag = "TikTokExpressFeedListConfig";
        return new Builder();
    }

    public boolean isCanInterruptVideoPlay() {
        return builder.canInterruptVideoPlay;
    }

    /**
     * Null until setRemoveAdAfterClickDislike is called, whereas isCanInterruptVideoPlay defaults
     * to false.
     */
    public Boolean isRemoveAdAfterClickDislike() {
        return builder.removeAdAfterClickDislike;
    }

    private TikTokExpressFeedListConfig(TikTokExpressFeedListConfig.Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {

        private boolean canInterruptVideoPlay;

        private Boolean removeAdAfterClickDislike;

        private Builder() {
        }

        @Override
        public TikTokExpressFeedListConfig build() {
            return new TikTokExpressFeedListConfig(this);
        }

        public TikTokExpressFeedListConfig.Builder setCanInterruptVideoPlay(boolean bool) {
            this.canInterruptVideoPlay = bool;
            LogUtil.d(tag, "setCanInterruptVideoPlay: " + bool);
            return this;
        }

        public TikTokExpressFeedListConfig.Builder setRemoveAdAfterClickDislike(boolean bool) {
            this.removeAdAfterClickDislike = bool;
            LogUtil.d(tag, "setRemoveAdAfterClickDislike: " + bool);
            return this;
        }

        @Override
        public TikTokExpressFeedListConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }

    }

}
