/*
 * Translates TTAdSdk native and express ad data into framework types. Image-mode codes become
 * FeedType or AdContentInfo.ContentType, and the interaction type decides whether an ad counts as
 * an app. The two fill methods write these results into an AdContentInfo for tracking; for
 * custom-rendered ads they also copy the text, icon, first image and rating. Separately, the class
 * caps feed-list load counts and decodes Base64 text.
 */
package com.welsalin.ads.mediation.helper;

import android.util.Base64;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo.ContentType;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo.IsApp;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo.RenderType;

public class ToutiaoNativeHelper {

    /**
     * No charset is given to new String, so the decoded bytes are read with the platform default
     * charset.
     */
    public static String decode(String string) {
        return new String(Base64.decode(string, Base64.DEFAULT));
    }

    /**
     * Modes 5 and 15 both map to VIDEO, and any unlisted mode, including 3, falls back to
     * LARGE_IMAGE. getContentType differs: it maps only 3 to LARGE_IMAGE and sends unlisted modes
     * to UNKNOWN.
     */
    public static FeedType getFeedType(int ttImageMode) {
        switch (ttImageMode) {
            case 4:
                return FeedType.GROUP_IMAGE;
            case 5:
            case 15:
                return FeedType.VIDEO;
            case 2:
                return FeedType.SMALL_IMAGE;
            case 16:
                return FeedType.SMALL_IMAGE_VERTICAL;
            default:
                return FeedType.LARGE_IMAGE;
        }
    }

    public static ContentType getContentType(int ttImageMode) {
        switch (ttImageMode) {
            case 4:
                return ContentType.GROUP_IMAGE;
            case 5:
            case 15:
                return ContentType.VIDEO;
            case 2:
                return ContentType.SMALL_IMAGE;
            case 16:
                return ContentType.SMALL_IMAGE_VERTICAL;
            case 3:
                return ContentType.LARGE_IMAGE;
            default:
                return ContentType.UNKNOWN;
        }
    }

    /**
     * Caps the request at 3, so 5 gives 3 and 2 gives 2; 0 or a negative number passes through
     * unchanged.
     */
    public static int getValidFeedListCount(int numAdsToLoad) {
        return Math.min(numAdsToLoad, 3);
    }

    /**
     * Only interaction type 4 counts as an app, matching the "Download" label in
     * ToutiaoHelper.getInteractionTypeDesc.
     */
    public static IsApp getIsApp(int interactionType) {
        return isDownloadType(interactionType) ? IsApp.YES : IsApp.NO;
    }

    public static boolean isDownloadType(int interactionType) {
        return interactionType == 4;
    }

    public static void fillContentInfoFromView(TTNativeExpressAd ad, AdContentInfo adContentInfo) {
        // The render type is set before the null check, so even a null ad is recorded as EXPRESS.
        adContentInfo.setRenderType(RenderType.EXPRESS);
        if (ad == null) {
            return;
        }
        adContentInfo.setContentType(getContentType(ad.getImageMode()));
        adContentInfo.setIsApp(getIsApp(ad.getInteractionType()));
    }

    public static void fillAdContentInfo(AdContentInfo adContentInfo, TTNativeAd ad, int adMode) {
        adContentInfo.setTitle(ad.getTitle());
        adContentInfo.setBody(ad.getDescription());
        adContentInfo.setAdvertiser(ad.getSource());
        adContentInfo.setCallToAction(ad.getButtonText());
        adContentInfo.setIsApp(getIsApp(ad.getInteractionType()));
        adContentInfo.setContentType(getContentType(ad.getImageMode()));
        adContentInfo.setRenderType(RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);
        TTImage icon = ad.getIcon();

        if (icon != null) {
            adContentInfo.setIconUrl(icon.getImageUrl());
        }

        // Only the first image in the list is recorded; an empty list or a null first entry leaves
        // the image URL unset.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null) {
                adContentInfo.setImageUrl(image.getImageUrl());
            }
        }

        adContentInfo.setRating(String.valueOf(ad.getAppScore()));
    }
}
