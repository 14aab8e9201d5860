/*
 * Interstitial variant of the app-download config. Builder() points the shared log tag at this
 * class name, and the builder's overrides return interstitial types so that a chained build()
 * yields a TikTokCustomInterstitialConfig.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokCustomInterstitialConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokCustomInterstitialConfig";
        return new Builder();
    }

    private TikTokCustomInterstitialConfig(Builder builder) {
        super(builder);
    }

    static public class Builder extends TikTokAppDownloadConfig.Builder {

        private Builder() {
        }

        @Override
        public TikTokCustomInterstitialConfig build() {
            return new TikTokCustomInterstitialConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }
}
