/*
 * Holds a map of extra request parameters for a Baidu feed-list ad. A caller gets a builder from
 * the static Builder() factory, chains setRequestParametersExtra, then calls build(). The built
 * config keeps a reference to that same builder, and getExtra reads the map back through the
 * builder's static accessor. So a later setter call on that builder is still seen by the config.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * 针对百度信息流的广告参数
 */
public class BaiduFeedListConfig extends NetworkConfig {
    private Builder builder;

    private static String TAG = "BaiduFeedListConfig";
    public static String getTag(){
        return TAG;
    }


    /**
     * Returns null when setRequestParametersExtra was never called, and returns the stored map
     * reference itself otherwise.
     */
    public Map<String, String> getExtra(){
        return Builder.getRequestParametersExtra(this.builder);
    }

    public static class Builder{
        private Map<String, String> requestParametersExtra;
        public static Map getRequestParametersExtra(Builder builder) {
            return builder.requestParametersExtra;
        }

        public com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig build() {
            return new com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig(this);
        }


        /**
         * Stores the given reference as it is, null or empty included, then logs each entry at
         * debug level; for example {"a":"1"} logs "setRequestParametersExtra, a: 1".
         */
        public com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig.Builder setRequestParametersExtra(Map<String, String> requestParametersExtra) {
            this.requestParametersExtra = requestParametersExtra;
            if (requestParametersExtra == null||requestParametersExtra.isEmpty()) {
                LogUtil.d(getTag(), "setRequestParametersExtra is null or empty");
            } else {
                for(String key:this.requestParametersExtra.keySet()){
                    LogUtil.d(getTag(), "setRequestParametersExtra, "+key+": "+this.requestParametersExtra.get((key)));
                }
            }
            return this;
        }

        private Builder() {}
    }

    public static com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig.Builder Builder(){
        return new com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig.Builder();
    }

    private BaiduFeedListConfig(com.welsalin.ads.mediation.networkconfig.BaiduFeedListConfig.Builder builder) {
        this.builder = builder;
    }
}
