/*
 * Kuaishou self-rendered feed-list config that carries a KuaiShouAppDownloadListener. A caller
 * gets a builder from Builder(), sets the listener, and calls build(). The config keeps the
 * builder and reads the listener through its static accessor, so later setter calls still apply.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

public class KuaiShouCustomFeedListConfig extends NetworkConfig {

    private Builder builder;

    private static String TAG = "KuaiShouCustomFeedListConfig";

    /**
     * Returns null if no listener was set or null was passed.
     */
    public KuaiShouAppDownloadListener getAppDownloadListener(){
        return Builder.getAppDownloadListener(this.builder);
    }

    public static class Builder {

        private KuaiShouAppDownloadListener appDownloadListener;

        public static KuaiShouAppDownloadListener getAppDownloadListener(com.welsalin.ads.mediation.networkconfig.KuaiShouCustomFeedListConfig.Builder builder) {
            return builder.appDownloadListener;
        }

        public KuaiShouCustomFeedListConfig build() {
            return new KuaiShouCustomFeedListConfig(this);
        }

        /**
         * 设置AppDownload回调接口实现类
         */
        public KuaiShouCustomFeedListConfig.Builder setAppDownloadListener(KuaiShouAppDownloadListener appDownloadListener) {
            // Unlike the GDT listener setter, null is accepted without any log and replaces any
            // earlier listener.
            this.appDownloadListener = appDownloadListener;
            return this;
        }
    }

    public static KuaiShouCustomFeedListConfig.Builder Builder(){
        return new KuaiShouCustomFeedListConfig.Builder();
    }

    private KuaiShouCustomFeedListConfig(KuaiShouCustomFeedListConfig.Builder builder) {
        this.builder = builder;
    }
}
