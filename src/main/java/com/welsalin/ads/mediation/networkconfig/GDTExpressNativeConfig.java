/*
 * Config for GDT express native ads with a VideoOption and video duration bounds in seconds, built
 * by chaining setters on the builder from the static Builder() factory. The built config keeps
 * that builder, so its getters return whatever the builder holds when they are called, not a
 * snapshot taken at build(). Each duration setter accepts only [5,60] and logs an error under the
 * fixed tag "GDTExpressNativeConfig" otherwise. The class extends NetworkConfig directly and has
 * no download listener.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通模板广告类型
 */
public class GDTExpressNativeConfig extends NetworkConfig {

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

    public static class Builder {

        private VideoOption videoOption;
        private int minVideoDuration;
        /**
         * Zero here means that no valid maximum was ever set.
         */
        private int maxVideoDuration;

        public static VideoOption getVideoOption(com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder builder) {
            return builder.maxVideoDuration;
        }

        public GDTExpressNativeConfig build() {
            return new GDTExpressNativeConfig(this);
        }

        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public GDTExpressNativeConfig.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Values below 5 or above 60 are rejected. For example, setMaxVideoDuration(120) logs
            // an error, and getMaxVideoDuration then still returns the earlier value, 0 by
            // default.
            LogUtil.d("GDTExpressNativeConfig", "setMaxVideoDuration: " + maxVideoDuration + "s");
            if(maxVideoDuration >= 5 && maxVideoDuration <= 60){
                this.maxVideoDuration = maxVideoDuration;
            }else{
                LogUtil.e("GDTExpressNativeConfig", "setMaxVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频播放最小时长，取值范围[5,60]，单位：s
         */
        public GDTExpressNativeConfig.Builder setMinVideoDuration(int minVideoDuration) {
            // Accepts 5 to 60 on its own terms, with no comparison against the maximum already
            // stored.
            LogUtil.d("GDTExpressNativeConfig", "setMinVideoDuration: " + minVideoDuration + "s");
            if(minVideoDuration >= 5 && minVideoDuration <= 60){
                this.minVideoDuration = minVideoDuration;
            }else{
                LogUtil.e("GDTExpressNativeConfig", "setMinVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频相关配置参数
         */
        public GDTExpressNativeConfig.Builder setVideoOption(VideoOption videoOption) {
            // The option is kept by reference, and null is allowed.
            this.videoOption = videoOption;
            LogUtil.d("GDTExpressNativeConfig", "setVideoOption");
            return this;
        }

        /**
         * A private constructor forces callers through the static Builder() factory below.
         */
        private Builder() {}
    }

    public static com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder Builder(){
        return new com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder();
    }

    private GDTExpressNativeConfig(com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig.Builder builder) {
        this.builder = builder;
    }
}
