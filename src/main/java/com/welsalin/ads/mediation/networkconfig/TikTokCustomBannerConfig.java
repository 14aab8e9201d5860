/*
 * Banner variant of the app-download config that only narrows types. Builder() switches the shared
 * log tag to this class name before returning a builder. The overridden build() and
 * setAppDownloadListener return banner types, so chained calls keep them.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokCustomBannerConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokCustomBannerConfig";
        return new Builder();
    }

    private TikTokCustomBannerConfig(Builder builder) {
        super(builder);
    }

    static public class Builder extends TikTokAppDownloadConfig.Builder {

        private Builder() {
        }

        @Override
        public TikTokCustomBannerConfig build() {
            return new TikTokCustomBannerConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }
}
