/*
 * Builds settings for express interstitial ads that add nothing to the inherited app-download
 * settings; Builder() sets the shared static log tag, and since both constructors are private,
 * Builder().build() is the way to create an instance.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokExpressInterstitialConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokExpressInterstitialConfig";
        return new Builder();
    }

    private TikTokExpressInterstitialConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private Builder() {
        }

        @Override
        public TikTokExpressInterstitialConfig build() {
            return new TikTokExpressInterstitialConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }
    }
}
