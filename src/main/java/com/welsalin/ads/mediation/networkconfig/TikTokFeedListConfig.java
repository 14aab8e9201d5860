/*
 * Builds settings for feed-list ads with only the inherited app-download settings; Builder() sets
 * the shared static log tag, and the private constructors leave Builder().build() as the way to
 * get an instance.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokFeedListConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokFeedListConfig";
        return new Builder();
    }

    private TikTokFeedListConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private Builder() {
        }

        @Override
        public TikTokFeedListConfig build() {
            return new TikTokFeedListConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }
    }
}
