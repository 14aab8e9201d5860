/*
 * Adapts a KuaiShou KsNativeAd to the mediation layer. fillAdContentInfo copies the ad's text and
 * media URLs into an AdContentInfo, while fillNativeAdLayout binds the same data into a
 * NativeAdLayout, attaches download and video listeners, and registers the layout for interaction.
 * Both branch on the ad's material type (1 video, 2 single image, 3 image group) and on
 * interaction type 1, which isDownloadApp treats as an app download. getCallToAction supplies a
 * fallback label when the ad gives none, and the download listener rewrites that label as the
 * download state changes.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.mediation.networkconfig.KuaiShouAppDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouNativeHelper {

    /**
     * Text fields and the call to action are set for every material type. If the material type is
     * not 1, 2 or 3, the method returns before the icon, image and video URLs are set.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, KsNativeAd ksDrawAd) {
        adContentInfo.setTitle(ksDrawAd.getAppName());
        adContentInfo.setBody(ksDrawAd.getAdDescription());
        adContentInfo.setAdvertiser(ksDrawAd.getAdSource());
        adContentInfo.setCallToAction(getCallToAction(ksDrawAd));
        adContentInfo.setIsApp(isDownloadApp(ksDrawAd) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);

        // material type: 1 - video, 2 - single image, 3 - image group
        switch (ksDrawAd.getMaterialType()) {
            case 1:
                adContentInfo.setContentType(AdContentInfo.ContentType.VIDEO);
                break;
            case 2:
                adContentInfo.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
                break;
            case 3:
                adContentInfo.setContentType(AdContentInfo.ContentType.GROUP_IMAGE);
                break;
            default:
                return;
        }

        adContentInfo.setIconUrl(ksDrawAd.getAppIconUrl());
        // The image URL comes from the first image. The video cover is used only when the list is
        // non-empty but the first URL is empty, so a null or empty list leaves the image URL unset
        // even for video ads.
        List<KsImage> imageList = ksDrawAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            String imageUrl = imageList.get(0).getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                adContentInfo.setImageUrl(imageUrl);
            } else {
                KsImage image = ksDrawAd.getVideoCoverImage();
                if (image != null) {
                    adContentInfo.setImageUrl(image.getImageUrl());
                }
            }
        }
        // Set for every recognised material type, including image ads, where it holds whatever the
        // SDK returns.
        adContentInfo.setVideoUrl(ksDrawAd.getVideoUrl());
    }

    /**
     * Resolves an "id" resource by name in the app's own package; Resources.getIdentifier returns
     * 0 when no such id exists.
     */
    public static int getResId(final Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * Interaction type 1 counts as an app download. It drives the IsApp flag, the fallback
     * call-to-action label and whether a download listener is attached.
     */
    public static boolean isDownloadApp(final KsNativeAd drawAd) {
        return drawAd.getInteractionType() == 1;
    }

    /**
     * Same mapping as the switch in fillAdContentInfo, except that an unknown material type
     * returns FeedType.UNKNOWN instead of stopping early.
     */
    public static FeedType getFeedType(@NonNull final KsNativeAd drawAd) {
        switch (drawAd.getMaterialType()) {
            case 1:
                return FeedType.VIDEO;
            case 2:
                return FeedType.LARGE_IMAGE;
            case 3:
                return FeedType.GROUP_IMAGE;
            default:
                return FeedType.UNKNOWN;
        }
    }

    /**
     * Prefers the ad's own action text. When that is null or empty, it falls back to the download
     * label for interaction type 1 and to a generic label otherwise. onDownloadFailed restores the
     * same download label.
     */
    public static String getCallToAction(final KsNativeAd drawAd) {
        String callToAction = drawAd.getActionDescription();
        if (!TextUtils.isEmpty(callToAction)) {
            return callToAction;
        } else {
            if (drawAd.getInteractionType() != 1) {
                callToAction = "查看详情";
            } else {
                callToAction = "立即下载";
            }
        }
        return callToAction;
    }

    /**
     * Steps run in a fixed order: text, icon and ad choices, media, rating, download listener,
     * then registerViewForInteraction last. adConfig is dereferenced only when the layout has a
     * media view and the material type is 1.
     */
    public static void fillNativeAdLayout(@NonNull String tag, NativeAdLayout nativeAdLayout, KsNativeAd ksDrawAd, AdConfig adConfig, KuaiShouAppDownloadListener downloadListener, KsNativeAd.AdInteractionListener adInteractionListener) {
        nativeAdLayout.setTitle(ksDrawAd.getAppName());
        nativeAdLayout.setBody(ksDrawAd.getAdDescription());
        nativeAdLayout.setAdvertiser(ksDrawAd.getAdSource());
        nativeAdLayout.setCallToAction(KuaiShouNativeHelper.getCallToAction(ksDrawAd));

        nativeAdLayout.setIcon(ksDrawAd.getAppIconUrl());
        nativeAdLayout.setAdChoices(ksDrawAd.getAdSourceLogoUrl(0));

        // Media is filled only when the layout provides a media view. Material type 2 and any
        // unknown type both take the single-image path.
        if (nativeAdLayout.hasMediaViewLayout()) {
            switch (ksDrawAd.getMaterialType()) {
                case 1:
                    fillVideoMedia(tag, nativeAdLayout, ksDrawAd, adConfig.isMuted());
                    break;
                case 3:
                    fillGroupImages(nativeAdLayout, ksDrawAd);
                    break;
                default:
                    fillSingleImage(nativeAdLayout, ksDrawAd);
                    break;
            }
        }

        nativeAdLayout.setRating(ksDrawAd.getAppScore());

        // A listener is attached only for download ads. Each callback forwards to the optional
        // downloadListener, which may be null, and then updates the button text; onDownloadStarted
        // and onIdle leave the text unchanged.
        if (isDownloadApp(ksDrawAd)) {
            ksDrawAd.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onDownloadFailed() {
                    LogUtil.d(tag, "onDownloadFailed");
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed();
                    }
                    setCallToActionText("立即下载");
                }

                @Override
                public void onDownloadFinished() {
                    LogUtil.d(tag, "onDownloadFinished");
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinished();
                    }
                    setCallToActionText("立即安装");
                }

                @Override
                public void onDownloadStarted() {
                    LogUtil.d(tag, "onDownloadStarted");
                    if (downloadListener != null) {
                        downloadListener.onDownloadStarted();
                    }
                }

                @Override
                public void onIdle() {
                    LogUtil.d(tag, "onIdle");
                    if (downloadListener != null) {
                        downloadListener.onIdle();
                    }
                }

                @Override
                public void onInstalled() {
                    LogUtil.d(tag, "onInstalled");
                    if (downloadListener != null) {
                        downloadListener.onInstalled();
                    }
                    setCallToActionText("立即打开");
                }

                @Override
                public void onProgressUpdate(int progress) {
                    LogUtil.d(tag, "onProgressUpdate: " + progress);
                    if (downloadListener != null) {
                        downloadListener.onProgressUpdate(progress);
                    }
                    // For example, progress 45 gives a label ending in "45%".
                    setCallToActionText("下载中 " + progress + "%");
                }

                // Does nothing when the layout has no call-to-action view, so layouts without a
                // button still receive state callbacks.
                private void setCallToActionText(String callToActionText) {
                    if (nativeAdLayout.getCallToAction() != null && !TextUtils.isEmpty(callToActionText)) {
                        nativeAdLayout.getCallToAction().setText(callToActionText);
                    }
                }
            });
        }
        // Hands the root layout, the interactive views and the caller's listener to the SDK, which
        // then handles clicks on those views.
        ksDrawAd.registerViewForInteraction(nativeAdLayout.getRootLayout(), nativeAdLayout.getInteractiveViewList(), adInteractionListener);
    }

    /**
     * Collects the URL of every non-null, valid image in list order and skips the rest. A null or
     * empty list sets an empty list rather than null.
     */
    private static void fillGroupImages(NativeAdLayout nativeAdLayout, KsNativeAd ksDrawAd) {
        final List<String> mediaGroupImageList = new ArrayList<>();
        List<KsImage> imageList = ksDrawAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            for (int i = 0; i < imageList.size(); i++) {
                KsImage image = ksDrawAd.getImageList().get(i);
                if (image != null && image.isValid()) {
                    mediaGroupImageList.add(image.getImageUrl());
                }
            }
        }
        nativeAdLayout.setMediaGroupImageList(mediaGroupImageList);
    }

    /**
     * Only the first image is considered. If it is null or invalid, the media is left unset, with
     * no fallback to later images.
     */
    private static void fillSingleImage(NativeAdLayout nativeAdLayout, KsNativeAd ksDrawAd) {
        List<KsImage> imageList = ksDrawAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            KsImage image = ksDrawAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                nativeAdLayout.setMedia(image.getImageUrl());
            }
        }
    }

    /**
     * The listener only logs playback events under the tag. Sound is enabled as the inverse of
     * muted, so muted=true gives a silent video, and dataFlowAutoStart is set to false. The view
     * is built from the root layout's context, so the root layout must be non-null.
     */
    private static void fillVideoMedia(@NonNull String tag, NativeAdLayout nativeAdLayout, KsNativeAd ksDrawAd, boolean muted) {
        ksDrawAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                LogUtil.d(tag, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.d(tag, "onVideoPlayError, code: " + code + ", extra: " + extra);
            }

            @Override
            public void onVideoPlayComplete() {
                LogUtil.d(tag, "onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayPause() {
                LogUtil.d(tag, "onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                LogUtil.d(tag, "onVideoPlayResume");
            }

            @Override
            public void onVideoPlayReady() {
                LogUtil.d(tag, "onVideoPlayReady");
            }
        });
        View videoView = ksDrawAd.getVideoView(nativeAdLayout.getRootLayout().getContext(), new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(!muted)
                .dataFlowAutoStart(false)
                .build());
        nativeAdLayout.setMediaView(videoView);
    }
}
