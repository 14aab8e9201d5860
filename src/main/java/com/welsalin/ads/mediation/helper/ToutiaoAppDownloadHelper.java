/*
 * Sends app-download events from ad adapters to up to three listeners, in a fixed order. First
 * comes the per-ad TikTokAppDownloadListener passed in, then the app-wide listener taken from the
 * TikTokGlobalConfig network config, and last the static AppDownloadListener set through
 * setAppDownloadListener, which also receives the ILineItem. Each report method skips any listener
 * that is null, so callers may pass null for the per-ad listener. The global listener is looked up
 * on the first report and cached, so the global config must be registered with NetworkConfigs
 * before any download event arrives.
 */
package com.welsalin.ads.mediation.helper;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadConfig;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokGlobalConfig;

public class ToutiaoAppDownloadHelper {

    /**
     * Set before the lookup runs, so a null result is cached as well.
     */
    private static boolean initialized = false;
    private static TikTokAppDownloadListener globalDownloadListener = null;

    /**
     * After the first call this returns the cached listener, even when that first lookup found no
     * TikTokGlobalConfig; a config registered later is not picked up.
     */
    private static TikTokAppDownloadListener getGlobalDownloadListener() {
        if (!initialized) {
            initialized = true;
            TikTokAppDownloadConfig tikTokGlobalConfig = NetworkConfigs.getGlobalNetworkConfig(TikTokGlobalConfig.class);
            globalDownloadListener = tikTokGlobalConfig != null ? tikTokGlobalConfig.getAppDownloadListener() : null;
        }
        return globalDownloadListener;
    }

    /**
     * totalBytes and currBytes go to every listener unchanged, and no ratio is computed here. For
     * example, 10485760 and 5242880 reach all three listeners as the same pair of numbers.
     */
    public static void reportOnDownloadActive(ILineItem lineItem,
                                              TikTokAppDownloadListener appDownloadListener,
                                              long totalBytes,
                                              long currBytes,
                                              String fileName,
                                              String appName) {
        if (appDownloadListener != null) {
            appDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
        // The class-name prefix is needed because the parameter appDownloadListener hides the
        // static field of the same name. Without the prefix, this line would refer to the per-ad
        // parameter again.
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onDownloadActive(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    public static void reportOnDownloadFailed(ILineItem lineItem,
                                              TikTokAppDownloadListener appDownloadListener,
                                              long totalBytes,
                                              long currBytes,
                                              String fileName,
                                              String appName) {
        if (appDownloadListener != null) {
            appDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
        }
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onDownloadFailed(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    /**
     * Unlike the other progress reports, this one carries no currBytes, and listeners get only
     * totalBytes.
     */
    public static void reportOnDownloadFinished(ILineItem lineItem,
                                                TikTokAppDownloadListener appDownloadListener,
                                                long totalBytes,
                                                String fileName,
                                                String appName) {
        if (appDownloadListener != null) {
            appDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onDownloadFinished(lineItem, totalBytes, fileName, appName);
        }
    }

    public static void reportOnDownloadPaused(ILineItem lineItem,
                                              TikTokAppDownloadListener appDownloadListener,
                                              long totalBytes,
                                              long currBytes,
                                              String fileName,
                                              String appName) {
        if (appDownloadListener != null) {
            appDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
        }
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onDownloadPaused(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    /**
     * Only the static listener gets the line item; the per-ad and global listeners receive onIdle
     * with no arguments.
     */
    public static void reportOnIdle(ILineItem lineItem,
                                    TikTokAppDownloadListener appDownloadListener) {
        if (appDownloadListener != null) {
            appDownloadListener.onIdle();
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onIdle();
        }
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onIdle(lineItem);
        }
    }

    public static void reportOnInstalled(ILineItem lineItem,
                                         TikTokAppDownloadListener appDownloadListener,
                                         String fileName,
                                         String appName) {
        if (appDownloadListener != null) {
            appDownloadListener.onInstalled(fileName, appName);
        }
        TikTokAppDownloadListener globalDownloadListener = getGlobalDownloadListener();
        if (globalDownloadListener != null) {
            globalDownloadListener.onInstalled(fileName, appName);
        }
        if (ToutiaoAppDownloadHelper.appDownloadListener != null) {
            ToutiaoAppDownloadHelper.appDownloadListener.onInstalled(lineItem, fileName, appName);
        }
    }

    /**
     * App-wide receiver that mirrors the per-ad download callbacks but takes the ILineItem as its
     * first argument. One receiver can therefore tell which line item each event came from.
     */
    public interface AppDownloadListener {

        void onIdle(ILineItem lineItem);

        void onDownloadActive(ILineItem lineItem, long totalBytes, long currBytes,
                              String fileName, String appName);

        void onDownloadPaused(ILineItem lineItem, long totalBytes, long currBytes,
                              String fileName, String appName);

        void onDownloadFailed(ILineItem lineItem, long totalBytes, long currBytes,
                              String fileName, String appName);

        void onDownloadFinished(ILineItem lineItem, long totalBytes,
                                String fileName, String appName);

        void onInstalled(ILineItem lineItem, String fileName, String appName);
    }

    /**
     * Holds a single receiver: setting a new one replaces the old one, and setting null stops
     * these reports from reaching it.
     */
    private static AppDownloadListener appDownloadListener = null;

    public static void setAppDownloadListener(AppDownloadListener listener) {
        appDownloadListener = listener;
    }
}
