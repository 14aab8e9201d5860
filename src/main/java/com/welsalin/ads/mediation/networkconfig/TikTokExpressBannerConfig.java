/*
 * Builds settings for express banner ads, namely whether the ad is removed after a dislike tap,
 * plus the inherited app-download settings. The config keeps its builder and reads the flag from
 * it on each call.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.utils.LogUtil;

public class TikTokExpressBannerConfig extends TikTokAppDownloadConfig {
    private TikTokExpressBannerConfig.Builder builder;

    public static TikTokExpressBannerConfig.Builder Builder() {
        tag = "TikTokExpressBannerConfig";
        return new TikTokExpressBannerConfig.Builder();
    }

    /**
     * Returns null when setRemoveAdAfterClickDislike was never called, because the field is a
     * boxed Boolean with no initializer.
     */
    public Boolean isRemoveAdAfterClickDislike() {
        return builder.removeAdAfterClickDislike;
    }

    private TikTokExpressBannerConfig(TikTokExpressBannerConfig.Builder builder) {
        super(builder);

        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {

        private Boolean removeAdAfterClickDislike;

        private Builder() {
        }

        @Override
        public TikTokExpressBannerConfig build() {
            return new TikTokExpressBannerConfig(this);
        }

        public TikTokExpressBannerConfig.Builder setRemoveAdAfterClickDislike(boolean bool) {
            this.removeAdAfterClickDislike = bool;
            LogUtil.d(tag, "setRemoveAdAfterClickDislike: " + bool);
            return this;
        }

        @Override
        public TikTokExpressBannerConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }

    }

}
