/*
 * Builds settings for normal interstitial ads with only the inherited app-download settings;
 * instances come from Builder().build(), and the overridden setAppDownloadListener returns this
 * subclass builder so chained calls stay typed.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokNormalInterstitialConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokNormalInterstitialConfig";
        return new Builder();
    }

    private TikTokNormalInterstitialConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private Builder() {
        }

        @Override
        public TikTokNormalInterstitialConfig build() {
            return new TikTokNormalInterstitialConfig(this);
        }


        @Override
        public TikTokNormalInterstitialConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }
    }
}
