/*
 * Config for GDT rewarded-video ads: a VideoOption and a minimum and maximum video duration in
 * seconds. The static Builder() factory returns a builder whose setters chain, and build() wraps
 * it in a config that keeps the builder and reads through its static accessors. This class's own
 * public TAG labels the builder's logs; it extends NetworkConfig directly, so its TAG is separate
 * from the shared GDTAppDownloadConfig tag.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通激励广告
 */
public class GDTRewardedVideoConfig extends NetworkConfig {
    public static String TAG = "GDTRewardedVideoConfig";

    private com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder builder;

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
         * Remains 0 until a value in [5,60] is accepted.
         */
        private int maxVideoDuration;

        public static VideoOption getVideoOption(com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder builder) {
            return builder.maxVideoDuration;
        }


        public com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig build() {
            return new com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig(this);
        }

        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Logs the requested value before checking it. For example, 70 is logged, then
            // rejected with an error, and the field keeps its previous value.
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            if(maxVideoDuration >= 5 && maxVideoDuration <= 60){
                this.maxVideoDuration = maxVideoDuration;
            }else{
                LogUtil.e(TAG, "setMaxVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频播放最小时长，取值范围[5,60]，单位：s
         */
        public com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder setMinVideoDuration(int minVideoDuration) {
            // Same inclusive bounds for the minimum; 5 is the smallest value stored.
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            if(minVideoDuration >= 5 && minVideoDuration <= 60){
                this.minVideoDuration = minVideoDuration;
            }else{
                LogUtil.e(TAG, "setMinVideoDuration Must In [5,60]");
            }
            return this;
        }

        /**
         * 设置视频相关配置参数
         */
        public com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder setVideoOption(VideoOption videoOption) {
            // Kept by reference with no null check.
            this.videoOption = videoOption;
            LogUtil.d(TAG, "setVideoOption");
            return this;
        }

        private Builder() {}
    }

    public static com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder Builder(){
        return new com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder();
    }

    private GDTRewardedVideoConfig(com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig.Builder builder) {
        this.builder = builder;
    }
}
