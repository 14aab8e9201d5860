/*
 * GDT global config that adds only its own builder type to GDTAppDownloadConfig. The static
 * factory overwrites the shared TAG, and build() hands the builder to the parent, from which the
 * inherited getAppDownloadListener reads.
 */
package com.welsalin.ads.mediation.networkconfig;

/**
 * 广点通广告全局参数
 */
public class GDTGlobalConfig extends GDTAppDownloadConfig {

    public static GDTGlobalConfig.Builder Builder() {
        TAG = "GDTGlobalConfig";
        return new GDTGlobalConfig.Builder();
    }

    /**
     * 广点通广告全局参数
     */
    public static class Builder extends GDTAppDownloadConfig.Builder {

        private Builder() {}

        /**
         * Exists only to narrow the return type for chaining; the parent still drops null with an
         * error log.
         */
        @Override
        public GDTGlobalConfig.Builder setAppDownloadListener(GDTAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }

        @Override
        public GDTGlobalConfig build() {
            return new GDTGlobalConfig(this);
        }

    }

    private GDTGlobalConfig(GDTGlobalConfig.Builder builder) {
        super(builder);
    }
}
