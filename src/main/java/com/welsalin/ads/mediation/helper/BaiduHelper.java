package com.welsalin.ads.mediation.helper;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helper for the Baidu SDK: reads the adapter settings from the server extras, maps SDK
 * errors to AdError and starts the SDK once per process.
 */
public class BaiduHelper {

    private static boolean initialized = false;

    public static String getMediationVersion() {
        return "9.322.1";
    }

    public static String getSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    public synchronized static void init(Context context, String appId) {
        LogUtil.d("BaiduHelper", "Baidu SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion());
        if (initialized) {
            return;
        }
        AdSettings.init(context.getApplicationContext(), appId);
        initialized = true;
    }

    public static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get("app_id");
        LogUtil.d("BaiduHelper", "app_id: " + appId);
        return appId;
    }

    public static String getAdPlaceId(Map<String, String> serverExtras) {
        String adPlaceId = serverExtras.get("ad_place_id");
        LogUtil.d("BaiduHelper", "ad_place_id: " + adPlaceId);
        return adPlaceId;
    }

    public static int getDownloadAppConfirmPolicy() {
        return MobrainHelper.getBaiduDownloadAppConfirmPolicy();
    }

    /**
     * The network's codes are kept as they come; every failure is an internal error, as the other
     * Baidu callbacks report theirs.
     */
    public static AdError getAdError(int code, String message) {
        return AdError.INTERNAL_ERROR().appendError(code, message);
    }

    public static AdError getInvalidEcpmLevelError(String ecpm) {
        return GDTHelper.getInvalidEcpmLevelError(ecpm);
    }

    public static boolean useEcpmLevel(Map<String, String> serverExtras) {
        return GDTHelper.useEcpmLevel(serverExtras);
    }
}
