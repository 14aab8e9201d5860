/*
 * Wraps one rewarded-video option, skipThirtySecond, behind a builder. Builder() gives a fresh
 * builder, setSkipThirtySecond logs and stores the flag, and build() passes that same builder to
 * the config. Each skipThirtySecond() call reads the flag again, so a setter call made after
 * build() is visible through the config.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class KuaiShouRewardedVideoConfig extends NetworkConfig {

    private KuaiShouRewardedVideoConfig.Builder builder;
    private static String tag = "KuaiShouRewardedVideoConfig";



    public static KuaiShouRewardedVideoConfig.Builder Builder() {
        return new KuaiShouRewardedVideoConfig.Builder();
    }

    public static String getTag() { return tag; }


    public boolean skipThirtySecond() {
        return Builder.getSkipThirtySecond(builder);
    }





    private KuaiShouRewardedVideoConfig(KuaiShouRewardedVideoConfig.Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        /**
         * Has no initializer, so Java's default false holds until setSkipThirtySecond runs.
         */
        private boolean skipThirtySecond;


        public KuaiShouRewardedVideoConfig build() {
            return new KuaiShouRewardedVideoConfig(this);
        }

        public KuaiShouRewardedVideoConfig.Builder setSkipThirtySecond(boolean skipThirtySecond) {
            LogUtil.d(tag, "setSkipThirtySecond: " + skipThirtySecond);
            this.skipThirtySecond = skipThirtySecond;
            return this;
        }

        /**
         * Static so the outer config can reach the private field of the builder it holds.
         */
        public static boolean getSkipThirtySecond(Builder builder) {
            return builder.skipThirtySecond;
        }

    }
}
