/*
 * Adapts the Sigmob ad SDK to the mediation layer. It maps WindAdError values to the framework's
 * AdError categories and reads app_id, app_key and placement_id from the server extras map,
 * logging each one. It also starts the SDK once per process. init reads the debug and GDPR
 * settings from WelsaLinAds.getDefault(), so those settings must be in place before the first init
 * call; later calls only log the versions.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

public class SigmobHelper {

    /**
     * Set right after startWithOptions is called and never reset here, so the appId and appKey
     * from the first init call stay in effect for the process.
     */
    private static boolean initialized = false;

    private static boolean isDebugMode() {
        boolean isDebugMode = WelsaLinAds.getDefault().isNetworkDebugMode(Network.SIGMOB);
        LogUtil.d("SigmobHelper", "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    /**
     * Folds the SDK errors into a few framework categories: both timeout variants become TIMEOUT
     * and every unlisted value becomes INTERNAL_ERROR. The SDK message is then appended so the
     * original detail is kept.
     */
    public static AdError getAdError(WindAdError error) {
        AdError adError;
        switch (error) {
            case ERROR_SIGMOB_SPLASH_TIMEOUT:
            case ERROR_SIGMOB_AD_TIME_OUT:
                adError = AdError.TIMEOUT();
                break;
            case ERROR_SIGMOB_NOT_INIT:
                adError = AdError.INVALID_REQUEST();
                break;
            case ERROR_SIGMOB_NETWORK:
                adError = AdError.NETWORK_ERROR();
                break;
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        return adError.appendError(error.getMessage());
    }

    /**
     * Returns null when the key is absent, and nothing here checks the value; the two getters
     * below behave the same way.
     */
    public static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get("app_id");
        LogUtil.d("SigmobHelper", "app_id: " + appId);
        return appId;
    }

    public static String getAppKey(Map<String, String> serverExtras) {
        String appKey = serverExtras.get("app_key");
        LogUtil.d("SigmobHelper", "app_key: " + appKey);
        return appKey;
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get("placement_id");
        LogUtil.d("SigmobHelper", "placement_id: " + placementId);
        return placementId;
    }

    public static String getSdkVersion() {
        return WindAds.getVersion();
    }

    public static void init(Context context, String appId, String appKey) {
        LogUtil.d("SigmobHelper", "Sigmob SDK Version: " + getSdkVersion()
                + ", Mediation SDK Version: " + getMediationVersion() + ", WelsaLin Version Must >= 1.14.3");
        if (!initialized) {
            WindAds sigmobAdsInstance = WindAds.sharedAds();
            sigmobAdsInstance.setDebugEnable(isDebugMode());
            // A consent status of 1 is passed only when consent is given; without consent, no
            // status is set here at all.
            if (WelsaLinAds.getDefault().isGdprConsent()) {
                sigmobAdsInstance.setUserGDPRConsentStatus(1);
            }
            WindAdOptions options = new WindAdOptions(appId, appKey);
            sigmobAdsInstance.startWithOptions(context, options);
            initialized = true;
        }
    }

    public static String getMediationVersion() {
        return "4.12.7.0";
    }
}
