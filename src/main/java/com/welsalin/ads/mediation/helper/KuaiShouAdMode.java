/*
 * Integer constants for KuaiShou ad rendering modes and video orientation, grouped by ad format,
 * each group numbered from 0 and meaningful only within its own group.
 */
package com.welsalin.ads.mediation.helper;

public class KuaiShouAdMode {
    public static class NativeMode {
        public static final int CUSTOM = 0;
        public static final int EXPRESS = 1;
    }

    public static class FeedListMode {
        public static final int CUSTOM = 0;
        public static final int EXPRESS = 1;
        public static final int DRAW = 2;
    }

    /**
     * Here 0 means full-screen video and 1 means normal, unlike the GDT interstitial groups where
     * 0 is the first plain mode.
     */
    public static class InterstitialMode {
        public static final int FULLSCREEN_VIDEO = 0;
        public static final int NORMAL = 1;
    }

    public static class KuaiShouVideoPlayOrientation {
        public static final int PORTRAIT = 0;
        public static final int LANDSCAPE = 1;
    }
}
