/*
 * Feed-list variant of the app-download config. Builder() sets the shared log tag to this class
 * name, and the builder overrides narrow the return types so that build() yields a
 * TikTokCustomFeedListConfig.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokCustomFeedListConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokCustomFeedListConfig";
        return new Builder();
    }

    private TikTokCustomFeedListConfig(Builder builder) {
        super(builder);
    }

    static public class Builder extends TikTokAppDownloadConfig.Builder {

        private Builder() {
        }

        @Override
        public TikTokCustomFeedListConfig build() {
            return new TikTokCustomFeedListConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }
}
