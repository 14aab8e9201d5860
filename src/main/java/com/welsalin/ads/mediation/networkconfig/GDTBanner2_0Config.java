/*
 * Config for GDT 2.0 banner ads that carries no settings; Builder().build() is the whole flow, and
 * the instance keeps a reference to the builder.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * 广点通2.0 Banner 参数
 */
public class GDTBanner2_0Config extends NetworkConfig {

    private Builder builder;

    private static String TAG = "GDTBanner2_0Config";

    /**
     * No constructor is declared here, so the implicit public one lets callers create this builder
     * directly as well as through the static Builder() factory.
     */
    public static class Builder{

        public com.welsalin.ads.mediation.networkconfig.GDTBanner2_0Config build() {
            return new com.welsalin.ads.mediation.networkconfig.GDTBanner2_0Config(this);
        }


    }

    public static com.welsalin.ads.mediation.networkconfig.GDTBanner2_0Config.Builder Builder(){
        return new com.welsalin.ads.mediation.networkconfig.GDTBanner2_0Config.Builder();
    }

    private GDTBanner2_0Config(com.welsalin.ads.mediation.networkconfig.GDTBanner2_0Config.Builder builder) {
        this.builder = builder;
    }

}
