/*
 * Converts a com.bytedance TTFeedAd's fields and integer codes into the mediation layer's
 * AdContentInfo and FeedType values. fillAdContentInfo drives the content path, using
 * getContentType for the ad's image mode and getIsApp for its interaction type. getFeedType
 * classifies a separately supplied mode code with its own, different defaults.
 */
package com.welsalin.ads.mediation.helper;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class MobrainFeedListHelper {
    /**
     * Maps image modes 2, 3, 4, 5 and 16, and any other code gives UNKNOWN. For example, 15 is
     * UNKNOWN here, although getFeedType maps 15 to VIDEO.
     */
    public static AdContentInfo.ContentType getContentType(int mode) {
        switch (mode) {
            case 2:
                return AdContentInfo.ContentType.SMALL_IMAGE;
            case 3:
                return AdContentInfo.ContentType.LARGE_IMAGE;
            case 4:
                return AdContentInfo.ContentType.GROUP_IMAGE;
            case 5:
                return AdContentInfo.ContentType.VIDEO;
            case 16:
                return AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
            default:
                return AdContentInfo.ContentType.UNKNOWN;
        }
    }

    /**
     * The render type is always CUSTOM and adMode is stored as given. getIcon() is dereferenced
     * directly, so the ad must carry a non-null icon.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, TTFeedAd ttFeedAd, int adMode) {
        adContentInfo.setTitle(ttFeedAd.getTitle());
        adContentInfo.setBody(ttFeedAd.getDescription());
        adContentInfo.setAdvertiser(ttFeedAd.getSource());
        adContentInfo.setCallToAction(ttFeedAd.getButtonText());
        adContentInfo.setIsApp(getIsApp(ttFeedAd.getInteractionType()));
        adContentInfo.setContentType(getContentType(ttFeedAd.getImageMode()));
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);

        adContentInfo.setIconUrl(ttFeedAd.getIcon().getImageUrl());
        // Only the first image is used. A null URL is skipped, but an empty string is stored.
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            String imageUrl = ttFeedAd.getImageList().get(0).getImageUrl();
            if (imageUrl != null) {
                adContentInfo.setImageUrl(imageUrl);
            }
        }
        // The numeric score is stored as text through String.valueOf.
        adContentInfo.setRating(String.valueOf(ttFeedAd.getAppScore()));
        adContentInfo.setPkgName("");
    }

    /**
     * Only interaction type 4 counts as a download.
     */
    public static boolean isDownloadType(int interactionType) {
        return interactionType == 4;
    }

    public static AdContentInfo.IsApp getIsApp(int interactionType) {
        return isDownloadType(interactionType) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO;
    }

    /**
     * Unlike getContentType, unknown codes default to LARGE_IMAGE, so 3 and any unlisted code both
     * give LARGE_IMAGE. Codes 5, 15 and 166 all give VIDEO.
     */
    public static FeedType getFeedType(int adMode) {
        switch (adMode) {
            case 2:
                return FeedType.SMALL_IMAGE;
            case 4:
                return FeedType.GROUP_IMAGE;
            case 5:
            case 15:
            case 166:
                return FeedType.VIDEO;
            case 16:
                return FeedType.SMALL_IMAGE_VERTICAL;
            default:
                return FeedType.LARGE_IMAGE;
        }
    }
}
