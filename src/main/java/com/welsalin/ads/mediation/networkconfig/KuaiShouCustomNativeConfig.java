/*
 * Kuaishou self-rendered native config that carries a KuaiShouAppDownloadListener, set through the
 * builder from the static Builder() factory. The built config keeps the builder and reads the
 * listener through it on each getAppDownloadListener call.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

public class KuaiShouCustomNativeConfig extends NetworkConfig{

    private Builder builder;

    private static String TAG = "KuaiShouCustomNativeConfig";

    /**
     * Null until a listener is set, or again after null is passed to the setter.
     */
    public KuaiShouAppDownloadListener getAppDownloadListener(){
        return Builder.getAppDownloadListener(this.builder);
    }

    public static class Builder {

        private KuaiShouAppDownloadListener appDownloadListener;

        public static KuaiShouAppDownloadListener getAppDownloadListener(com.welsalin.ads.mediation.networkconfig.KuaiShouCustomNativeConfig.Builder builder) {
            return builder.appDownloadListener;
        }

        public KuaiShouCustomNativeConfig build() {
            return new KuaiShouCustomNativeConfig(this);
        }

        /**
         * 设置AppDownload回调接口实现类
         */
        public KuaiShouCustomNativeConfig.Builder setAppDownloadListener(KuaiShouAppDownloadListener appDownloadListener) {
            // Stores any reference, null included, with no check or log, and returns this for
            // chaining.
            this.appDownloadListener = appDownloadListener;
            return this;
        }
    }

    public static KuaiShouCustomNativeConfig.Builder Builder(){
        return new KuaiShouCustomNativeConfig.Builder();
    }

    private KuaiShouCustomNativeConfig(KuaiShouCustomNativeConfig.Builder builder) {
        this.builder = builder;
    }
}
