/*
 * Groups integer mode codes by ad format into nested holder classes, each value documented in
 * Chinese. The values are plain ints, so codes overlap between groups; for example, 1 is both
 * SplashMode.EXPRESS and FeedListMode.EXPRESS, and only the enclosing class tells them apart.
 */
package com.welsalin.ads.mediation.helper;

public class MobrainAdMode {
    /**
     * Matches the values read by KuaiShouHelper.getVideoPlayOrientation; that parser's default of
     * 0 has no constant here.
     */
    public static class VideoPlayOrientation {
        /**
         * 竖版视频播放模式
         */
        public static final int VERTICAL = 1;

        /**
         * 横版视频播放模式
         */
        public static final int HORIZONTAL = 2;
    }

    public static class SplashMode {
        /**
         * 开屏广告 普通模式
         */
        public static final int NORMAL = 0;

        /**
         * 开屏广告 模板渲染模式
         */
        public static final int EXPRESS = 1;
    }

    /**
     * getFeedListMode defaults to 0, which selects CUSTOM.
     */
    public static class FeedListMode {
        /**
         * 信息流 自定义样式渲染
         */
        public static final int CUSTOM = 0;

        /**
         * 信息流 模版渲染
         */
        public static final int EXPRESS = 1;

        /**
         * 信息流 沉浸式
         */
        public static final int DRAW = 2;
    }

    public static class RewardedVideoMode {
        /**
         * 激励视频 普通模式
         */
        public static final int NORMAL = 0;

        /**
         * 激励视频 模板渲染模式
         */
        public static final int EXPRESS = 1;
    }

    /**
     * These are indexes 0 to 2, not ratios; the ratio each one stands for appears only in its
     * comment.
     */
    public static class ExpressInterstitialSize {
        /**
         * 模板插屏的宽高比 2:3
         */
        public static final int Size_2_3 = 0;

        /**
         * 模板插屏的宽高比 3:2
         */
        public static final int Size_3_2 = 1;

        /**
         * 模板插屏的宽高比 1:1
         */
        public static final int Size_1_1 = 2;
    }

    /**
     * getInterstitialMode defaults to 0, which selects EXPRESS.
     */
    public static class InterstitialMode {
        /**
         * 插屏 模版渲染
         */
        public static final int EXPRESS = 0;

        /**
         * 插屏 全屏视频
         */
        public static final int FULLSCREENVIDEO = 1;

        /**
         * 插屏 全屏视频模版渲染
         */
        public static final int EXPRESS_FULLSCREENVIDEO = 2;

        public static final int INTERSTITIAL_FULL_ADD = 3;
    }
}
