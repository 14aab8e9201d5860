/*
 * Carries one splash-ad flag, disableAutoHideAd, through a builder. Builder() makes a fresh
 * builder, setDisableAutoHideAd stores the value without logging, and build() wraps that same
 * builder, so getDisableAutoHideAd() reads the builder's field at call time.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * Sigmob Splash Ad Config
 * to disable auto hide ad
 *
 */
public class SigmobSplashConfig extends NetworkConfig {

    private Builder builder;

    public static Builder Builder() {
            return new Builder();
        }

    public boolean getDisableAutoHideAd() {
        return Builder.getDisableAutoHideAd(builder);
    }

    private SigmobSplashConfig(Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        /**
         * False unless setDisableAutoHideAd(true) is called.
         */
        private boolean disableAutoHideAd = false;

        public SigmobSplashConfig build() {
            return new SigmobSplashConfig(this);
        }

        public Builder setDisableAutoHideAd(boolean disableAutoHideAd) {
            this.disableAutoHideAd = disableAutoHideAd;
            return this;
        }

        /**
         * Static so the config can read the private field of the builder it wraps.
         */
        public static boolean getDisableAutoHideAd(Builder builder) {
            return builder.disableAutoHideAd;
        }
    }
}
