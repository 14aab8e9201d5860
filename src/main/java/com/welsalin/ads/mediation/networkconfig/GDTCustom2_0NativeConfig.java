/*
 * Config for GDT 2.0 self-rendered native ads: a VideoOption and a video duration range in
 * seconds, on top of the download listener from GDTAppDownloadConfig. A caller starts with the
 * static Builder() factory, which also overwrites the shared TAG, then chains setters and calls
 * build(). The new config passes the builder to the parent constructor for the listener and keeps
 * its own typed reference to it. Its getters read through the builder's static accessors, so
 * setter calls made after build() still show up.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * 广点通2.0用户自渲染广告类型
 */
public class GDTCustom2_0NativeConfig extends GDTAppDownloadConfig {
    /**
     * Points to the same builder the parent stores, typed to reach the video fields that the
     * parent's builder type lacks.
     */
    private GDTCustom2_0NativeConfig.Builder builder;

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
         * Default 0 means "not set", because neither setter ever accepts 0.
         */
        private int minVideoDuration;
        private int maxVideoDuration;

        public static VideoOption getVideoOption(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder builder) {
            return builder.videoOption;
        }

        public static int getMinVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder builder) {
            return builder.minVideoDuration;
        }

        public static int getMaxVideoDuration(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder builder) {
            return builder.maxVideoDuration;
        }

        @Override
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig build() {
            return new com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig(this);
        }

        /**
         * 设置视频播放最大时长，取值范围[5,60]，单位：s
         */
        public GDTCustom2_0NativeConfig.Builder setMaxVideoDuration(int maxVideoDuration) {
            // Range check is inclusive at both ends. For example, 5 is accepted, while 4 logs
            // "Must In [5,60]" and keeps the previous value.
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
        public GDTCustom2_0NativeConfig.Builder setMinVideoDuration(int minVideoDuration) {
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
        public GDTCustom2_0NativeConfig.Builder setVideoOption(VideoOption videoOption) {
            this.videoOption = videoOption;
            LogUtil.d(TAG, "setVideoOption");
            return this;
        }

        private Builder() {}

        /**
         * Delegates the null check to the parent, then returns this subtype so that setVideoOption
         * and the duration setters can still be chained.
         */
        @Override
        public com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder setAppDownloadListener(GDTAppDownloadListener appDownloadListener) {
            super.setAppDownloadListener(appDownloadListener);
            return this;
        }
    }

    public static com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder Builder(){
        // Changes the TAG read by every GDTAppDownloadConfig-based builder, including the
        // inherited listener setter, before this builder is created.
        TAG = "GDTCustom2_0NativeConfig";
        return new com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder();
    }

    private GDTCustom2_0NativeConfig(com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig.Builder builder) {
        super(builder);
        this.builder = builder;
    }
}
