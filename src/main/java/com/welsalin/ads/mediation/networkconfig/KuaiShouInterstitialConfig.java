/*
 * Wraps one interstitial option, skipThirtySecond, behind a builder. Builder() gives a fresh
 * builder, setSkipThirtySecond logs and stores the flag, and build() wraps that same builder. The
 * config reads the builder's field on every skipThirtySecond() call, so changes made to the
 * builder after build() still show through.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class KuaiShouInterstitialConfig extends NetworkConfig {

    private KuaiShouInterstitialConfig.Builder builder;
    private static String tag = "KuaiShouInterstitialConfig";



    public static KuaiShouInterstitialConfig.Builder Builder() {
        return new KuaiShouInterstitialConfig.Builder();
    }

    public static String getTag() { return tag; }


    public boolean skipThirtySecond() {
        return Builder.getSkipThirtySecond(builder);
    }



    private KuaiShouInterstitialConfig(KuaiShouInterstitialConfig.Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        /**
         * False unless setSkipThirtySecond is called.
         */
        private boolean skipThirtySecond = false;


        public KuaiShouInterstitialConfig build() {
            return new KuaiShouInterstitialConfig(this);
        }

        public KuaiShouInterstitialConfig.Builder setSkipThirtySecond(boolean skipThirtySecond) {
            LogUtil.d(tag, "setSkipThirtySecond: " + skipThirtySecond);
            this.skipThirtySecond = skipThirtySecond;
            return this;
        }

        /**
         * Static so the outer config can read the private field of the builder it holds.
         */
        public static boolean getSkipThirtySecond(Builder builder) {
            return builder.skipThirtySecond;
        }

    }
}
