/*
 * Converts GDT unified native ad data into the mediation layer's feed-list types.
 * fillAdContentInfo copies text, images, app details and a content type into an AdContentInfo,
 * with getCallToAction and getContentType deriving two of those fields. The pattern-type number
 * drives three parallel mappings (content type, feed type and a description), which must stay in
 * step. reportAppDownload forwards an app ad's current download state first to a caller-supplied
 * listener and then to a global listener taken from GDTGlobalConfig.
 */
package com.welsalin.ads.mediation.helper;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.mediation.networkconfig.GDTAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.GDTGlobalConfig;

import java.util.List;

public class GDTFeedListHelper {

    /**
     * Non-app ads produce no callbacks; for app ads the same status goes to both listeners, so a
     * listener that is both the caller's and the global one is notified twice.
     */
    private static void reportAppDownloadIfEnabled(boolean isAppAd, int appStatus, String title, int progress, GDTAppDownloadListener downloadListener) {
        if (!isAppAd) {
            return;
        }

        dispatchAppDownloadStatus(appStatus, title, progress, downloadListener);
        dispatchAppDownloadStatus(appStatus, title, progress, getAppDownloadListener());
    }

    /**
     * Both adContentInfo and data must be non-null, since they are dereferenced without checks.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, NativeUnifiedADData data, int adMode) {
        adContentInfo.setTitle(data.getTitle());
        adContentInfo.setBody(data.getDesc());
        adContentInfo.setCallToAction(getCallToAction(data));
        adContentInfo.setIsApp(data.isAppAd() ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);
        adContentInfo.setContentType(getContentType(data.getAdPatternType()));
        // 广点通 目前渲染方式固定为自渲染
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);
        adContentInfo.setIconUrl(data.getIconUrl());

        // When the main image URL is empty the first entry of the image list is used, for example
        // a group-image ad with no single image but three list entries takes the first; with
        // neither, the empty value is stored.
        String imageUrl = data.getImgUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            List<String> imgList = data.getImgList();
            if (imgList != null && !imgList.isEmpty()) {
                imageUrl = imgList.get(0);
            }
        }
        adContentInfo.setImageUrl(imageUrl);

        // App score and price are stored as their String.valueOf text, for example a score of 4
        // becomes "4".
        adContentInfo.setRating(String.valueOf(data.getAppScore()));
        adContentInfo.setPrice(String.valueOf(data.getAppPrice()));
        adContentInfo.setVideoDuration(data.getVideoDuration());
    }

    /**
     * Explicit CTA text from the ad always wins; only app ads fall through to a status-based text,
     * and ACTIVE is the only status whose text includes the download progress followed by a
     * percent sign, for example progress 45 gives text ending in "45%".
     */
    public static String getCallToAction(NativeUnifiedADData data) {
        if (!TextUtils.isEmpty(data.getCTAText())) {
            return data.getCTAText();
        }

        if (!data.isAppAd()) {
            return "";
        }

        switch (data.getAppStatus()) {
            case GDTAppStatus.IDLE:
                return "";
            case GDTAppStatus.UPDATE:
                return "";
            case GDTAppStatus.INSTALLED:
                return "";
            case GDTAppStatus.ACTIVE:
                return "" + data.getProgress() + "%";
            case GDTAppStatus.PAUSED:
                return "";
            case GDTAppStatus.FINISH:
                return "";
            case GDTAppStatus.DELETE:
                return "";
            case GDTAppStatus.FAILED:
                return "";
            default:
                return "";
        }
    }

    /**
     * Pattern types 1 to 4 map to large image, video, group image and small image, with anything
     * else unknown; getFeedType and getAdPatternTypeDesc use the same numbering.
     */
    public static AdContentInfo.ContentType getContentType(int adPatternType) {
        switch (adPatternType) {
            case 1:
                return AdContentInfo.ContentType.LARGE_IMAGE;
            case 2:
                return AdContentInfo.ContentType.VIDEO;
            case 3:
                return AdContentInfo.ContentType.GROUP_IMAGE;
            case 4:
                return AdContentInfo.ContentType.SMALL_IMAGE;
            default:
                return AdContentInfo.ContentType.UNKNOWN;
        }
    }

    public static FeedType getFeedType(int adPatternType) {
        switch (adPatternType) {
            case 1:
                return FeedType.LARGE_IMAGE;
            case 2:
                return FeedType.VIDEO;
            case 3:
                return FeedType.GROUP_IMAGE;
            case 4:
                return FeedType.SMALL_IMAGE;
            default:
                return FeedType.UNKNOWN;
        }
    }

    /**
     * A null ad is ignored, so callers can forward data straight from SDK callbacks.
     */
    public static void reportAppDownload(NativeUnifiedADData data, GDTAppDownloadListener downloadListener) {
        if (data == null) {
            return;
        }

        reportAppDownloadIfEnabled(data.isAppAd(), data.getAppStatus(), data.getTitle(), data.getProgress(), downloadListener);
    }

    /**
     * A null listener is skipped, which lets both the caller's listener and the global one be
     * optional.
     */
    private static void dispatchAppDownloadStatus(int appStatus, String title, int progress, GDTAppDownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }

        switch (appStatus) {
            case GDTAppStatus.ACTIVE:
                downloadListener.onDownloadActive(title, progress);
                break;
            case GDTAppStatus.FAILED:
                downloadListener.onDownloadFailed(title);
                break;
            case GDTAppStatus.FINISH:
                downloadListener.onDownloadFinished(title);
                break;
            case GDTAppStatus.INSTALLED:
                downloadListener.onInstalled(title);
                break;
            case GDTAppStatus.PAUSED:
                downloadListener.onDownloadPaused(title);
                break;
            default:
                // Idle, update, delete and any other status are reported as idle
                downloadListener.onIdle(title);
                break;
        }
    }

    /**
     * Returns null when no GDTGlobalConfig has been registered with NetworkConfigs or when that
     * config holds no listener.
     */
    private static GDTAppDownloadListener getAppDownloadListener() {
        GDTAppDownloadListener appDownloadListener = null;

        GDTGlobalConfig globalNetworkConfig = NetworkConfigs.getGlobalNetworkConfig(GDTGlobalConfig.class);
        if (globalNetworkConfig != null) {
            appDownloadListener = globalNetworkConfig.getAppDownloadListener();
        }

        return appDownloadListener;
    }

    public static String getAdPatternTypeDesc(int adPatternType) {
        switch (adPatternType) {
            case 1:
                return "";
            case 2:
                return "NATIVE_VIDEO";
            case 3:
                return "";
            case 4:
                return "";
            default:
                return "UNKNOWN";
        }
    }
}
