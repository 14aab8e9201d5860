/*
 * Base config holding one TikTokAppDownloadListener. The banner, feed-list and interstitial
 * configs subclass both this class and its builder. The config reads the listener from the builder
 * it was built with on every call.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class TikTokAppDownloadConfig extends NetworkConfig {

    private Builder builder;
    /**
     * Shared by every subclass. Each subclass's Builder() reassigns it, so builder log lines carry
     * the name of whichever subclass factory ran last.
     */
    public static String tag = "TikTokAppDownloadConfig";

    public TikTokAppDownloadConfig(Builder builder) {
        this.builder = builder;
    }

    public TikTokAppDownloadListener getAppDownloadListener() { return Builder.getAppDownloadListener(builder); }

    static public class Builder {
        private TikTokAppDownloadListener appDownloadListener;

        public Builder() {

        }

        public TikTokAppDownloadConfig build() {
            return new TikTokAppDownloadConfig(this);
        }

        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            // A null argument only logs an error and keeps any earlier listener.
            // getAppDownloadListener() therefore returns null only if no non-null listener was
            // ever set.
            if (appDownloadListener != null) {
                this.appDownloadListener = appDownloadListener;
                LogUtil.d(tag, "setAppDownloadListener");
            } else {
                LogUtil.e(tag, "setAppDownloadListener Can't Be Null");
            }
            return this;
        }

        public static TikTokAppDownloadListener getAppDownloadListener(Builder builder) { return builder.appDownloadListener; }
    }
}
