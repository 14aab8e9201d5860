/*
 * Rewarded-video variant of the TikTok app-download config, adding no settings of its own and
 * keeping the subclass type through build() and listener chaining.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokRewardedVideoConfig extends TikTokAppDownloadConfig {

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private Builder() {}

        @Override
        public TikTokRewardedVideoConfig build() {
            return new TikTokRewardedVideoConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }

    public static Builder Builder() {
        // tag is a static field from the superclass, so this sets the log tag for every config
        // sharing it.
        tag = "TikTokRewardedVideoConfig";
        return new Builder();
    }

    private TikTokRewardedVideoConfig(Builder builder) {
        super(builder);
    }
}
