/*
 * Holds plain int constants for the ad modes, interstitial sizes and video orientation.
 * ToutiaoHelper uses them as defaults when it parses mode numbers from the mediation extras. A
 * number sent from the server is compared against these values as it is, and nothing checks that a
 * parsed number is one of them.
 */
package com.welsalin.ads.mediation.helper;

public class TikTokAdMode {

    public static class BannerMode {
        public static final int NORMAL = 0;
        public static final int EXPRESS = 1;
    }

    public static class InterstitialMode {
        public static final int NORMAL = 0;
        public static final int FULLSCREENVIDEO = 1;
        public static final int EXPRESS = 2;
        public static final int EXPRESS_FULLSCREENVIDEO = 3;
        public static final int NEW_INTERSTITIAL = 4;
    }

    public static class ExpressInterstitialSize {
        public static final int Size_2_3 = 0;
        public static final int Size_3_2 = 1;
        public static final int Size_1_1 = 2;
    }

    public static class RewardedVideoMode {
        public static final int NORMAL = 0;
        public static final int EXPRESS = 1;
    }

    public static class FeedListMode {
        public static final int CUSTOM = 0;
        public static final int EXPRESS = 1;
        public static final int DRAW = 2;
        public static final int EXPRESS_DRAW = 3;
        public static final int CUSTOM_BANNER = 4;
        public static final int CUSTOM_INTERSTITIAL = 5;
        public static final int CUSTOM_PATCH = 6;//专属贴片
    }

    public static class SplashMode {
        public static final int NORMAL = 0;
        public static final int EXPRESS = 1;
    }

    /**
     * Numbering starts at 1 here, unlike the other groups, so a missing orientation gives 1 rather
     * than 0.
     */
    public static class VideoPlayOrientation {
        public static final int VERTICAL = 1;
        public static final int HORIZONTAL = 2;
    }

    /**
     * These numbers differ from FeedListMode, which uses 4 and 5 for the custom banner and
     * interstitial. Because getFeedListMode falls back to native_mode, a native_mode value of 2 is
     * read there as FeedListMode.DRAW.
     */
    public static class NativeMode {
        public static final int CUSTOM_BANNER = 0;
        public static final int CUSTOM_INTERSTITIAL = 2;
    }
}
