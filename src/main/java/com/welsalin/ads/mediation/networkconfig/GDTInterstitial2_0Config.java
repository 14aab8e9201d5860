/*
 * Config for GDT 2.0 interstitial ads holding a VideoOption and minimum and maximum video
 * durations in seconds. A caller takes a builder from the static Builder() factory, chains
 * setters, and calls build(). The config stores the builder itself and reads each value through
 * the builder's static accessors, so it reflects the builder's state at read time. Out-of-range
 * durations are logged under the literal tag "GDTInterstitial2_0Config" and dropped.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通2.0 插屏 参数
 */
public class GDTInterstitial2_0Config extends NetworkConfig {

    private Builder builder;

    public int getMaxVideoDuration(){
        return Builder.getMaxVideoDuration(this.builder);
    }

    public int getMinVideoDuration(){
        return Builder.getMinVideoDuration(this.builder);
    }

    public VideoOption getVideoOption(){
        return Builder.getVideoOption(this.builder);
    }

    public static class Builder{

        private VideoOption videoOption;
        private int minVideoDuration;
        /**
         * Starts at 0, which no setter can store, so 0 signals that no maximum was accepted.
         */
        private int maxVideoDuration;

        public static VideoOption getVideoOption(com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder builder) {
            return builder.maxVideoDuration;
        }

        public com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config build() {
            return new com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config(this);
        }


        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Inclusive range [5,60]. For example, 45 is stored, while -1 is logged as an error
            // and discarded, leaving 0 if nothing valid came before.
            LogUtil.d("GDTInterstitial2_0Config", "setMaxVideoDuration: " + maxVideoDuration + "s");
            if(maxVideoDuration >= 5 && maxVideoDuration <= 60){
                this.maxVideoDuration = maxVideoDuration;
            }else{
                LogUtil.e("GDTInterstitial2_0Config", "setMaxVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频播放最小时长，取值范围[5,60]，单位：s
         */
        public com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder setMinVideoDuration(int minVideoDuration) {
            // The minimum gets the same independent [5,60] check, and a rejected value keeps the
            // prior minimum.
            LogUtil.d("GDTInterstitial2_0Config", "setMinVideoDuration: " + minVideoDuration + "s");
            if(minVideoDuration >= 5 && minVideoDuration <= 60){
                this.minVideoDuration = minVideoDuration;
            }else{
                LogUtil.e("GDTInterstitial2_0Config", "setMinVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频相关配置参数
         */
        public com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder setVideoOption(VideoOption videoOption) {
            // Null is accepted and stored, so getVideoOption can return null.
            this.videoOption = videoOption;
            LogUtil.d("GDTInterstitial2_0Config", "setVideoOption");
            return this;
        }

        private Builder() {}
    }

    public static com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder Builder(){
        return new com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder();
    }

    private GDTInterstitial2_0Config(com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config.Builder builder) {
        this.builder = builder;
    }

}
