/*
 * Carries a single feed-list flag for removing an ad after a dislike click. The flag is set
 * through a builder that can only be obtained from the static Builder(), because the builder's
 * constructor is private. build() hands that same builder to the config, which reads the flag from
 * it on every call.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * Mobrain Express FeedList Ad Config
 * to remove ad after clicking dislike
 *
 */
public class MobrainExpressFeedListConfig extends NetworkConfig {

    private MobrainExpressFeedListConfig.Builder builder;

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Returns null, not false, when the setter was never called, because the field is a boxed
     * Boolean with no default. Unboxing that null throws NullPointerException.
     */
    public Boolean isRemoveAdAfterClickDislike() {
        return Builder.getRemoveAdAfterClickDislike(builder);
    }

    private MobrainExpressFeedListConfig(MobrainExpressFeedListConfig.Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        private Boolean removeAdAfterClickDislike;

        private Builder() {
        }

        public MobrainExpressFeedListConfig build() {
            return new MobrainExpressFeedListConfig(this);
        }

        public Builder setRemoveAdAfterClickDislike(boolean removeAdAfterClickDislike) {
            // The primitive argument is autoboxed, so once this runs the stored value is never
            // null.
            this.removeAdAfterClickDislike = removeAdAfterClickDislike;
            LogUtil.d("MobrainExpressFeedListConfig", "setRemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
            return this;
        }

        public static Boolean getRemoveAdAfterClickDislike(Builder builder) {
            return builder.removeAdAfterClickDislike;
        }

    }
}
