/*
 * Connects TTAdSdk to the mediation layer. It maps SDK error codes to AdError categories, reads
 * the app id, code id and numeric mode settings from the mediation extras map, and starts the SDK.
 * init builds a TTAdConfig either from a registered TikTokGlobalConfig or from built-in defaults.
 * The SDK's asynchronous callback then decides whether the helper counts as initialized. The
 * global config also supplies the default for removing an ad after a dislike click, which
 * isRemoveAdAfterClickDislike falls back to when no per-ad value is given.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.mediation.networkconfig.TikTokGlobalConfig;

import java.util.Map;

public class ToutiaoHelper {

    /**
     * Becomes true only in the success callback of TTAdSdk.init. While an init is pending, calls
     * to init return early. After a failure, the next call to init starts the SDK again.
     */
    private static boolean initialized = false;

    /**
     * Set just before TTAdSdk.init and cleared only by the fail callback. It is volatile so that a
     * value written from an init callback is seen by the next init call.
     */
    private static volatile boolean initializing = false;

    /**
     * Filled from TikTokGlobalConfig during init. It stays null when no global config exists or
     * init has not reached that step, and isRemoveAdAfterClickDislike then uses true.
     */
    private static Boolean removeAdAfterClickDislike = null;

    /**
     * Returns the value it stores; the init success callbacks use it to mark the SDK as ready.
     */
    public static boolean setInitialized(boolean initialized) {
        ToutiaoHelper.initialized = initialized;
        return initialized;
    }

    private static boolean isDebugMode() {
        boolean isDebugMode = WelsaLinAds.getDefault().isNetworkDebugMode(Network.TOUTIAO);
        LogUtil.d("ToutiaoHelper", "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    /**
     * Codes 40000 to 40042 inclusive count as request errors. For example, 40010 gives
     * INVALID_REQUEST and 99 gives INTERNAL_ERROR. The code and message are appended to whichever
     * error is chosen.
     */
    public static AdError getAdError(int code, String message) {
        AdError error;
        if ((code >= 40000 && code <= 40042) || code == -8) {
            //参数错误
            error = AdError.INVALID_REQUEST();
        } else if (code == -2 || code == 601 || code == 602) {
            //物料缓存错误或网络错误
            error = AdError.NETWORK_ERROR();
        } else if (code == 20001) {
            //无广告填充
            error = AdError.NO_FILL();
        } else if (code == 107) {
            //超时
            error = AdError.TIMEOUT();
        } else {
            error = AdError.INTERNAL_ERROR();
        }
        error.appendError(code, message);
        return error;
    }

    /**
     * Returns null when the key is missing; init then starts nothing, because it skips a null or
     * empty app id.
     */
    public static String getAppId(Map<String, String> mediationExtras) {
        String appId = mediationExtras.get("app_id");
        LogUtil.d("ToutiaoHelper", "app_id: " + appId);
        return appId;
    }

    public static String getCodeId(Map<String, String> mediationExtras) {
        String codeId = mediationExtras.get("code_id");
        LogUtil.d("ToutiaoHelper", "code_id: " + codeId);
        return codeId;
    }

    /**
     * Each mode parser below follows this pattern. A missing, empty or blank value keeps the
     * TikTokAdMode default, and the text is trimmed before parsing, so " 1 " gives 1 and "" gives
     * 0. A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    public static int getSplashMode(Map<String, String> mediationExtras) {
        int splashMode = TikTokAdMode.SplashMode.NORMAL;
        String value = mediationExtras.get("splash_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            splashMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "splash_mode: " + splashMode);
        return splashMode;
    }

    public static int getRewardedVideoMode(Map<String, String> mediationExtras) {
        int rewardedVideoMode = TikTokAdMode.RewardedVideoMode.NORMAL;
        String value = mediationExtras.get("rewardedvideo_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            rewardedVideoMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "rewardedvideo_mode: " + rewardedVideoMode);
        return rewardedVideoMode;
    }

    public static int getInterstitialMode(Map<String, String> mediationExtras) {
        int interstitialMode = TikTokAdMode.InterstitialMode.NORMAL;
        String value = mediationExtras.get("interstitial_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            interstitialMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "interstitial_mode: " + interstitialMode);
        return interstitialMode;
    }

    public static int getNativeMode(Map<String, String> mediationExtras) {
        int nativeMode = TikTokAdMode.NativeMode.CUSTOM_BANNER;
        String value = mediationExtras.get("native_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            nativeMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "native_mode: " + nativeMode);
        return nativeMode;
    }

    /**
     * Prefers feedlist_mode and reads native_mode only when feedlist_mode is missing or blank. For
     * example, with feedlist_mode absent and native_mode "2", the result is 2, which is DRAW on
     * the FeedListMode scale.
     */
    public static int getFeedListMode(Map<String, String> mediationExtras) {
        int feedListMode = TikTokAdMode.FeedListMode.CUSTOM;
        String value = mediationExtras.get("feedlist_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            feedListMode = Integer.parseInt(value.trim());
        } else {
            String nativeModeValue = mediationExtras.get("native_mode");
            if (nativeModeValue != null && !TextUtils.isEmpty(nativeModeValue.trim())) {
                feedListMode = Integer.parseInt(nativeModeValue.trim());
            }
        }
        LogUtil.d("ToutiaoHelper", "feedlist_mode: " + feedListMode);
        return feedListMode;
    }

    public static int getBannerMode(Map<String, String> mediationExtras) {
        int bannerMode = TikTokAdMode.BannerMode.NORMAL;
        String value = mediationExtras.get("banner_mode");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            bannerMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "banner_mode: " + bannerMode);
        return bannerMode;
    }

    public static int getOrientation(Map<String, String> mediationExtras) {
        int orientation = TikTokAdMode.VideoPlayOrientation.VERTICAL;
        String value = mediationExtras.get("orientation");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            orientation = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "orientation: " + orientation);
        return orientation;
    }

    public static int getExpressInterstitialSize(Map<String, String> mediationExtras) {
        int expressInterstitialSize = TikTokAdMode.ExpressInterstitialSize.Size_2_3;
        String value = mediationExtras.get("express_interstitial_size");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            expressInterstitialSize = Integer.parseInt(value.trim());
        }
        LogUtil.d("ToutiaoHelper", "express_interstitial_size: " + expressInterstitialSize);
        return expressInterstitialSize;
    }

    public static String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the initialized/initializing
     * check. Success arrives later through the callback, so initialized can still be false when
     * this method returns. With a null or empty appId nothing starts and initializing stays false,
     * so a later call can try again.
     */
    public static synchronized void init(Context context, String appId) {
        LogUtil.d("ToutiaoHelper", "TikTok SDK Version: " + getSdkVersion()
                + ", Mediation SDK Version: " + getMediationVersion() + ", WelsaLin Version Must >= 2.1.2");
        if (initialized || initializing) {
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            // The framework setting picks the array handed to directDownloadNetworkType. Setting 3
            // logs MOBILE and passes four types, 4 logs WIFI and passes {4}, and 2 passes an empty
            // array. Any other value passes all five listed types.
            int downloadConfirmNetwork = WelsaLinAds.getDefault().getDownloadConfirmNetwork();
            int[] directDownloadNetworkType;
            // Network states on which the SDK may download directly
            switch (downloadConfirmNetwork) {
                case 3:
                    LogUtil.d("ToutiaoHelper", "directDownloadNetworkType: MOBILE");
                    directDownloadNetworkType = new int[] {5, 3, 2, 1};
                    break;
                case 4:
                    LogUtil.d("ToutiaoHelper", "directDownloadNetworkType: WIFI");
                    directDownloadNetworkType = new int[] {4};
                    break;
                case 2:
                    LogUtil.d("ToutiaoHelper", "directDownloadNetworkType: NONE");
                    directDownloadNetworkType = new int[] {};
                    break;
                default:
                    LogUtil.d("ToutiaoHelper", "directDownloadNetworkType: ALL");
                    directDownloadNetworkType = new int[] {4, 5, 3, 2, 1};
                    break;
            }

            TikTokGlobalConfig tikTokGlobalConfig = NetworkConfigs.getGlobalNetworkConfig(TikTokGlobalConfig.class);

            LogUtil.d("ToutiaoHelper", tikTokGlobalConfig != null ? "Has TikTokGlobalConfig" : "Don't Has TikTokGlobalConfig");
            // Set before the SDK call so that a later init call returns early while the SDK is
            // still starting.
            initializing = true;

            if (tikTokGlobalConfig != null) {
                LogUtil.d("ToutiaoHelper", "TTAdSdk.init With TikTokGlobalConfig");
                // Captured only on this path; the default-config path leaves the field unchanged.
                removeAdAfterClickDislike = tikTokGlobalConfig.isRemoveAdAfterClickDislike();
                LogUtil.d("ToutiaoHelper", "Global RemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
                TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName(context.getApplicationContext()))
                        .useTextureView(true)
                        .paid(tikTokGlobalConfig.isPaid())
                        .keywords(tikTokGlobalConfig.getKeywords())
                        .data(tikTokGlobalConfig.getData())
                        .titleBarTheme(tikTokGlobalConfig.getTitleBarTheme())
                        .allowShowNotify(tikTokGlobalConfig.isAllowShowNotify())
                        .debug(isDebugMode())
                        .directDownloadNetworkType(directDownloadNetworkType)
                        .supportMultiProcess(tikTokGlobalConfig.isSupportMultiProcess());

                // A custom controller is set only when the global config provides one. Unlike the
                // default path, no OAID provider is added here otherwise.
                if (tikTokGlobalConfig.getCustomController() != null) {
                    configBuilder.customController(tikTokGlobalConfig.getCustomController());
                }

                // The application context is used both for the app name and for the SDK, so an
                // Activity passed as context is not handed to the SDK.
                TTAdSdk.init(context.getApplicationContext(), configBuilder.build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        LogUtil.d("ToutiaoHelper", "Init CSJ SDK Success");
                        // Only success marks the helper as initialized. initializing stays true
                        // afterwards, which makes no difference to init because initialized is
                        // checked in the same condition.
                        setInitialized(true);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        LogUtil.e("ToutiaoHelper", "Init CSJ SDK fail");
                        // Clearing only initializing lets the next init call start the SDK again
                        // with a freshly read config.
                        initializing = false;
                    }
                });
            } else {
                LogUtil.d("ToutiaoHelper", "TTAdSdk.init With Default Config");
                // Default path: notifications are allowed, multi-process support is off, and the
                // OAID comes from WelsaLinAds.
                TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName(context.getApplicationContext()))
                        .useTextureView(true)
                        .allowShowNotify(true)
                        .debug(isDebugMode())
                        .customController(new TTCustomController() {
                            @Override
                            public String getDevOaid() {
                                // The OAID is read from WelsaLinAds when the SDK calls this
                                // method, not when init runs.
                                String oaid = WelsaLinAds.getDefault().getOAID();
                                LogUtil.d("ToutiaoHelper", "Init with oaid : " + oaid);
                                return oaid;
                            }
                        })
                        .directDownloadNetworkType(directDownloadNetworkType)
                        .supportMultiProcess(false)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        LogUtil.d("ToutiaoHelper", "Init CSJ SDK Success");
                        setInitialized(true);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        LogUtil.e("ToutiaoHelper", "Init CSJ SDK fail");
                        initializing = false;
                    }
                });
            }
        }
    }

    /**
     * Checks three levels in turn: the per-ad value, then the global config value, then true. For
     * example, a null per-ad value with a global false returns false, and a null per-ad value with
     * no global config returns true.
     */
    public static boolean isRemoveAdAfterClickDislike(Boolean removeAdAfterClickDislike) {
        if (removeAdAfterClickDislike != null) {
            return removeAdAfterClickDislike;
        } else {
            return ToutiaoHelper.removeAdAfterClickDislike != null ? ToutiaoHelper.removeAdAfterClickDislike : true;
        }
    }

    /**
     * Returns an empty string if the package lookup, the label read or the String cast throws.
     * Because Error is caught as well as Exception, init carries on in every such case.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Any code other than 2 to 5 gives "Unknown".
     */
    public static String getInteractionTypeDesc(int interactionType) {
        switch (interactionType) {
            case 2: {
                return "Browser";
            }
            case 3: {
                return "Loading Page";
            }
            case 4: {
                return "Download";
            }
            case 5: {
                return "Dial";
            }
            default: {
                return "Unknown";
            }
        }
    }

    public static String getMediationVersion() {
        return "5.6.2.8.0";
    }
}
