/*
 * Lists the ad formats with their config codes and display names, and from maps a code back to its
 * format.
 */
package com.welsalin.ads.core.api.model;

/**
 * Ad formats, with the numeric code the ad-unit config uses for them.
 */
public enum AdType {
    Unknown(0, "Unknown"),
    Banner(1, "Banner"),
    Interstitial(2, "Interstitial"),
    RewardedVideo(3, "RewardedVideo"),
    Native(4, "Native"),
    Splash(5, "Splash"),
    FeedList(6, "FeedList"),
    MixView(7, "MixView"),
    MixFullScreen(8, "MixFullScreen");

    private final int type;
    private final String name;

    AdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Banner content may appear in banners and in both mixed formats.
     */
    public boolean canIncludeBanner() {
        return this == Banner || this == MixView || this == MixFullScreen;
    }

    public static AdType from(int type) {
        for (AdType adType : values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        // Codes outside 0 to 8, such as 9 or -1, map to Unknown instead of failing.
        return Unknown;
    }
}
