/*
 * Config for GDT 2.0 self-rendered feed-list ads: a VideoOption plus minimum and maximum video
 * durations in seconds, layered over GDTAppDownloadConfig's download listener. The static
 * Builder() factory first writes this class's name into the shared GDTAppDownloadConfig.TAG, then
 * returns a builder whose setters chain on this subtype. build() hands the same builder to the
 * parent constructor, which keeps it for the listener, and to this class's own field. The duration
 * and video getters read from that field.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通2.0用户自渲染广告类型
 */
public class GDTCustom2_0FeedListConfig extends GDTAppDownloadConfig {
    /**
     * Same object the parent holds, typed as this subclass's builder so its duration and video
     * fields can be reached.
     */
    private GDTCustom2_0FeedListConfig.Builder builder;

    public int getMaxVideoDuration(){
        return Builder.getMaxVideoDuration(this.builder);
    }

    public int getMinVideoDuration(){
        return Builder.getMinVideoDuration(this.builder);
    }

    public VideoOption getVideoOption(){
        return Builder.getVideoOption(this.builder);
    }

    public static class Builder extends GDTAppDownloadConfig.Builder{

        private VideoOption videoOption;
        /**
         * Both durations stay 0 until a setter accepts a value, since 0 is the int default and
         * lies outside the accepted range.
         */
        private int minVideoDuration;
        private int maxVideoDuration;

        public static VideoOption getVideoOption(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder builder) {
            return builder.maxVideoDuration;
        }

        @Override
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig build() {
            return new com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig(this);
        }

        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Accepts only 5 to 60 inclusive. For example, 60 is stored, while 90 is logged as an
            // error and ignored, leaving the earlier value, or 0 if none was set.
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
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder setMinVideoDuration(int minVideoDuration) {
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
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder setVideoOption(VideoOption videoOption) {
            // Null is stored as given, so getVideoOption returns null until a non-null option is
            // set.
            this.videoOption = videoOption;
            LogUtil.d(TAG, "setVideoOption");
            return this;
        }

        private Builder() {}

        /**
         * Overridden only to narrow the return type, so that chaining can go on with this
         * builder's own setters after the listener is set.
         */
        @Override
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder setAppDownloadListener(GDTAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }

    public static com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder Builder(){
        // Writes the one TAG field shared by all GDTAppDownloadConfig subclasses, so log lines
        // from any of their builders carry the name of whichever factory ran last.
        TAG = "GDTCustom2_0FeedListConfig";
        return new com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder();
    }

    private GDTCustom2_0FeedListConfig(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig.Builder builder) {
        super(builder);
        this.builder = builder;

    }
}
