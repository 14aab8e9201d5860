/*
 * Groups of integer constants naming the rendering mode for each GDT ad format, to be compared
 * with the mode numbers that GDTHelper parses from server extras. Values start at 0 in every group
 * and are unique only within their own group, so a number means nothing without knowing which
 * format it belongs to.
 */
package com.welsalin.ads.mediation.helper;

public class GDTAdMode {
    public static class BannerMode {
        public static final int BANNER_1_0 = 0;
        public static final int BANNER_2_0 = 1;
    }

    public static class NativeMode {
        public static final int CUSTOM_1_0 = 0;
        public static final int EXPRESS = 1;
        public static final int CUSTOM_2_0 = 2;
    }

    public static class InterstitialMode {
        public static final int INTERSTITIAL_1_0 = 0;
        public static final int INTERSTITIAL_2_0 = 1;
        public static final int EXPRESS_INTERSTITIAL_2_0 = 2;
    }

    public static class ContentType {
        public static final int NORMAL = 0;
        public static final int FULLSCREEN_VIDEO = 1;
    }

    public static class RewardedVideoMode {
        public static final int NORMAL = 0;
        public static final int EXPRESS = 1;
        public static final int INTERSTITIAL = 2;
    }

    /**
     * Uses the same 0 to 2 values as NativeMode and adds 3, which matters because
     * GDTHelper.getFeedListMode falls back to the native_mode extra when feedlist_mode is missing.
     */
    public static class FeedListMode {
        public static final int CUSTOM_1_0 = 0;
        public static final int EXPRESS = 1;
        public static final int CUSTOM_2_0 = 2;
        public static final int EXPRESS_2_0 = 3;
    }

    public static class SplashMode {
        public static final int NORMAL = 0;
        public static final int V_PLUS = 1;
    }
}
