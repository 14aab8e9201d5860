/*
 * Config for GDT splash ads holding the Activity class to open after the splash. The class is set
 * on the builder and read back through getNextActivity on the built config, which keeps the
 * builder.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * 广点通开屏广告参数
 */
public class GDTSplashConfig extends NetworkConfig {


    private Builder builder;

    private static String TAG = "GDTSplashConfig";

    public Class<?> getNextActivity(){
        return Builder.getNextActivity(this.builder);
    }

    /**
     * No constructor is declared here, so besides the static Builder() factory the implicit public
     * constructor is available.
     */
    public static class Builder {

        private Class<?> nextActivity;

        public static Class<?> getNextActivity(com.welsalin.ads.mediation.networkconfig.GDTSplashConfig.Builder builder) {
            return builder.nextActivity;
        }

        /**
         * Because the config reads through this builder, a setNextActivity call made after build()
         * is still visible to getNextActivity.
         */
        public GDTSplashConfig build() {
            return new GDTSplashConfig(this);
        }

        /**
         * 设置开屏下一页参数
         */
        public void setNextActivity(Class<?> nextActivity) {
            // The setter returns void, so it cannot be chained and must be its own statement; null
            // is stored as given.
            this.nextActivity = nextActivity;
        }
    }

    public static GDTSplashConfig.Builder Builder(){
        return new GDTSplashConfig.Builder();
    }

    private GDTSplashConfig(GDTSplashConfig.Builder builder) {
        this.builder = builder;
    }
}
