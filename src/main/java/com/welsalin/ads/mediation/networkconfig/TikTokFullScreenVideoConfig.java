/*
 * Builds settings for full-screen video ads with only the inherited app-download settings;
 * Builder() updates the shared static log tag first, and setAppDownloadListener is overridden so
 * chaining keeps the subclass builder type.
 */
package com.welsalin.ads.mediation.networkconfig;

public class TikTokFullScreenVideoConfig extends TikTokAppDownloadConfig {

    public static Builder Builder() {
        tag = "TikTokFullScreenVideoConfig";
        return new Builder();
    }

    private TikTokFullScreenVideoConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private Builder() {
        }

        @Override
        public TikTokFullScreenVideoConfig build() {
            return new TikTokFullScreenVideoConfig(this);
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }
    }
}
