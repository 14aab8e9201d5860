/*
 * Config for GDT express feed-list ads holding a VideoOption and a minimum and maximum video
 * duration in seconds. Builder() returns a fresh builder; setters validate and chain, and build()
 * wraps the builder in a config. The config keeps the builder, so each getter reads the builder's
 * current field through a static accessor. Logging here uses the literal tag
 * "GDTExpressFeedListConfig" rather than a shared field, and there is no download listener.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通模板信息流广告类型
 */
public class GDTExpressFeedListConfig extends NetworkConfig {
    private Builder builder;

    public static Builder Builder(){
        return new Builder();
    }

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
        /**
         * Both bounds read as 0 until a valid value in [5,60] is set.
         */
        private int minVideoDuration;
        private int maxVideoDuration;

        public static VideoOption getVideoOption(Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(Builder builder) {
            return builder.maxVideoDuration;
        }

        public GDTExpressFeedListConfig build() {
            return new GDTExpressFeedListConfig(this);
        }

        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public GDTExpressFeedListConfig.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Only 5 through 60 are stored. For example, 30 becomes the maximum, while 0 or 61 is
            // logged as an error and leaves the field unchanged.
            LogUtil.d("GDTExpressFeedListConfig", "setMaxVideoDuration: " + maxVideoDuration + "s");
            if(maxVideoDuration >= 5 && maxVideoDuration <= 60){
                this.maxVideoDuration = maxVideoDuration;
            }else{
                LogUtil.e("GDTExpressFeedListConfig", "setMaxVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频播放最小时长，取值范围[5,60]，单位：s
         */
        public GDTExpressFeedListConfig.Builder setMinVideoDuration(int minVideoDuration) {
            // The minimum setter runs the same inclusive [5,60] check on its own, with the same
            // logging on a value out of range.
            LogUtil.d("GDTExpressFeedListConfig", "setMinVideoDuration: " + minVideoDuration + "s");
            if(minVideoDuration >= 5 && minVideoDuration <= 60){
                this.minVideoDuration = minVideoDuration;
            }else{
                LogUtil.e("GDTExpressFeedListConfig", "setMinVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频相关配置参数
         */
        public GDTExpressFeedListConfig.Builder setVideoOption(VideoOption videoOption) {
            // Stores the reference even when it is null, and the debug log carries no detail of
            // the option.
            this.videoOption = videoOption;
            LogUtil.d("GDTExpressFeedListConfig", "setVideoOption");
            return this;
        }

        private Builder() {}
    }

    private GDTExpressFeedListConfig(Builder builder) {
        this.builder = builder;
    }
}
