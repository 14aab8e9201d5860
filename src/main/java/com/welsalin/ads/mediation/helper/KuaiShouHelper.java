/*
 * Bridges the mediation layer's string configuration map and error reporting to the KuaiShou SDK.
 * The parsers read keys from a per-placement configuration map, getAdError sorts SDK error codes
 * into mediation error categories, and init starts the SDK once per process. A static flag, read
 * and written only inside the synchronized init, makes repeat calls just log. The mode and
 * orientation parsers share one rule: a missing or blank value means 0, otherwise the trimmed text
 * is parsed as an int.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.mediation.networkconfig.KuaiShouGlobalConfig;

import java.util.Map;

public class KuaiShouHelper {

    /**
     * Fixed adapter version string; init logs it next to the SDK version on every call.
     */
    public static String getMediationVersion() {
        return "3.3.44.0";
    }

    /**
     * Becomes true only after KsAdSDK.init has returned. Because it is touched only inside the
     * synchronized init, two threads cannot both pass the check and initialize twice.
     */
    private static boolean initialized = false;

    /**
     * Reads the per-network debug flag from the default WelsaLinAds instance; init passes the
     * result to the SdkConfig builder.
     */
    private static boolean isDebugMode() {
        boolean isDebugMode = WelsaLinAds.getDefault().isNetworkDebugMode(Network.KUAISHOU);
        LogUtil.d("KuaiShouHelper", "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    /**
     * Sorts a KuaiShou error code into one of four mediation categories, and unlisted codes fall
     * through to INTERNAL_ERROR. The raw code and message are appended in every case, so no detail
     * is lost. For example, 40003 gives NO_FILL carrying 40003 and the SDK's message.
     */
    public static AdError getAdError(int ret, String message) {
        AdError result;
        switch (ret) {
            case 40003:
                result = AdError.NO_FILL();
                break;
            case 40001:
                result = AdError.NETWORK_ERROR();
                break;
            // These eleven codes all become INVALID_REQUEST.
            case 310001:
            case 310002:
            case 310003:
            case 310004:
            case 310005:
            case 320002:
            case 320003:
            case 330001:
            case 330002:
            case 330003:
            case 330004:
                result = AdError.INVALID_REQUEST();
                break;
            default:
                result = AdError.INTERNAL_ERROR();
                break;
        }
        return result.appendError(ret, message);
    }

    /**
     * A missing, empty or whitespace-only "feedlist_mode" yields 0, the same value as
     * MobrainAdMode.FeedListMode.CUSTOM; " 2 " trims to 2. Non-numeric text throws
     * NumberFormatException to the caller, and the map itself must be non-null.
     */
    public static int getFeedListMode(Map<String, String> configuration) {
        String modeString = configuration.get("feedlist_mode");
        int mode = 0;
        if (!(modeString == null || TextUtils.isEmpty(modeString.trim()))) {
            mode = Integer.parseInt(modeString.trim());
        }
        LogUtil.d("KuaiShouHelper", "feedlist_mode: " + mode);
        return mode;
    }

    /**
     * Same parsing as getFeedListMode but for "interstitial_mode"; the default 0 equals
     * MobrainAdMode.InterstitialMode.EXPRESS.
     */
    public static int getInterstitialMode(Map<String, String> configuration) {
        String modeString = configuration.get("interstitial_mode");
        int mode = 0;
        if (!(modeString == null || TextUtils.isEmpty(modeString.trim()))) {
            mode = Integer.parseInt(modeString.trim());
        }
        LogUtil.d("KuaiShouHelper", "interstitial_mode: " + mode);
        return mode;
    }

    /**
     * Same parsing rule for "native_mode", with the same default of 0.
     */
    public static int getNativeMode(Map<String, String> configuration) {
        String modeString = configuration.get("native_mode");
        int mode = 0;
        if (!(modeString == null || TextUtils.isEmpty(modeString.trim()))) {
            mode = Integer.parseInt(modeString.trim());
        }
        LogUtil.d("KuaiShouHelper", "native_mode: " + mode);
        return mode;
    }

    /**
     * Returns the raw value, which may be null. init treats null or empty as a reason to skip
     * initialization.
     */
    public static String getAppId(Map<String, String> configuration) {
        String appId = configuration.get("app_id");
        LogUtil.d("KuaiShouHelper", "app_id: " + appId);
        return appId;
    }

    /**
     * Reads the key "post_id" and returns null when it is absent.
     */
    public static String getPosId(Map<String, String> configuration) {
        String posId = configuration.get("post_id");
        LogUtil.d("KuaiShouHelper", "post_id: " + posId);
        return posId;
    }

    /**
     * "video_play_orientation": 0 by default, 1 - vertical, 2 - horizontal
     */
    public static int getVideoPlayOrientation(Map<String, String> configuration) {
        // Same trim-and-default-0 rule; 0 matches neither VERTICAL (1) nor HORIZONTAL (2) in
        // MobrainAdMode.VideoPlayOrientation.
        String orientationString = configuration.get("video_play_orientation");
        int orientation = 0;
        if (!(orientationString == null || TextUtils.isEmpty(orientationString.trim()))) {
            orientation = Integer.parseInt(orientationString.trim());
        }
        LogUtil.d("KuaiShouHelper", "video_play_orientation: " + orientation);
        return orientation;
    }

    /**
     * The version log runs on every call, before the initialized check.
     */
    public synchronized static void init(Context context, String appId) {
        LogUtil.d("KuaiShouHelper", "KuaiShou SDK Version: " + KuaiShouHelper.getSdkVersion() + ", Mediation SDK Version: " + KuaiShouHelper.getMediationVersion() + ", WelsaLin Version Must >= 2.0.3");
        if (initialized) {
            LogUtil.d("KuaiShouHelper", "has do init");
            return;
        }
        // A null or empty appId returns without setting the flag, so a later call with a valid id
        // can still initialize.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The global config is optional. When it is absent, `config == null` short-circuits
        // showNotification to true.
        KuaiShouGlobalConfig config = NetworkConfigs.getGlobalNetworkConfig(KuaiShouGlobalConfig.class);
        LogUtil.d("KuaiShouHelper", config != null ? "Has KuaiShouGlobalConfig" : "Don't Has KuaiShouGlobalConfig");

        SdkConfig.Builder builder = new SdkConfig.Builder()
                .appId(appId)
                .appName(KuaiShouGlobalConfig.getDefaultAppName(context))
                .showNotification(config == null || config.showNotification())
                .debug(isDebugMode());
        // Passes the application context, so the SDK receives it even when the caller hands in an
        // Activity.
        KsAdSDK.init(context.getApplicationContext(), builder.build());
        // Set only after KsAdSDK.init returns. If that call throws, the flag stays false and the
        // next call tries again.
        initialized = true;
    }

    public static String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }
}
