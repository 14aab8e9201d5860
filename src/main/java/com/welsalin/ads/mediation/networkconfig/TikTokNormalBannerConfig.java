/*
 * Builds settings for normal banner ads carrying only the inherited app-download settings;
 * Builder() first overwrites the shared static log tag, and the private constructors leave
 * Builder().build() as the way to get an instance.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokNormalBannerConfig extends TikTokAppDownloadConfig {
    private Builder builder;


    public static Builder Builder() {
        tag = "TikTokNormalBannerConfig";
        return new Builder();
    }

    private TikTokNormalBannerConfig(TikTokNormalBannerConfig.Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {

        private Builder() {
        }

        @Override
        public TikTokNormalBannerConfig build() {
            return new TikTokNormalBannerConfig(this);
        }


        @Override
        public TikTokNormalBannerConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }

    }
}
