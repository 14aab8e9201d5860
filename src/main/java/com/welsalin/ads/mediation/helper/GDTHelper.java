/*
 * Reads GDT-specific settings from the server extras map, converts GDT errors and prices into the
 * mediation layer's AdError and SecondaryLineItem, and initializes the GDT SDK. Most getters share
 * one pattern: look up a key, trim it, parse an integer, default to 0 when the value is missing or
 * blank, and log the result. getFeedListMode tries feedlist_mode before native_mode.
 * getDownAPPConfirmPolicy reads the download confirmation setting from the WelsaLinAds default
 * instance. Apart from that instance and the SDK initialized by init, no state is shared between
 * methods.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

public class GDTHelper {

    public static String getMediationVersion() {
        return "";
    }

    /**
     * Groups GDT error codes into mediation categories: request-problem codes become invalid
     * request, 3001 and 3003 network error, 3002 and 4011 timeout, 5004 and 5005 no fill, and any
     * unlisted code, such as 9999, an internal error; the raw code is appended in every case.
     */
    private static AdError toAdError(int errorCode) {
        AdError error;

        switch (errorCode) {
            case 2001:
            case 2002:
            case 2003:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4007:
            case 4008:
            case 4009:
            case 4012:
            case 4013:
            case 4016:
            case 5006:
            case 5009:
            case 5010:
            case 5011:
            case 5013:
            case 5017:
            case 5018:
            case 5019:
            case 5021:
            case 6000:
                error = AdError.INVALID_REQUEST();
                break;
            case 3003:
            case 3001:
                error = AdError.NETWORK_ERROR();
                break;
            case 3002:
            case 4011:
                error = AdError.TIMEOUT();
                break;
            case 5004:
            case 5005:
                error = AdError.NO_FILL();
                break;
            default:
                error = AdError.INTERNAL_ERROR();
                break;
        }

        error.appendError(errorCode);
        return error;
    }

    /**
     * The price text is parsed as a float and divided by 100 when positive, so "1250" gives 12.5;
     * zero, negative, unparsable or null prices (Float.parseFloat throws on null and the catch
     * handles it) all give 0.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String tag, String adUnitId, String price, boolean isBidding) {
        float eCPM;

        try {
            eCPM = Float.parseFloat(price);
            eCPM = eCPM > 0.0f ? eCPM / 100f : 0f;
        } catch (Exception | Error e) {
            e.printStackTrace();
            eCPM = 0;
        }

        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(Network.GDT)
                .setAdUnitId(adUnitId)
                .seteCPM(eCPM)
                .setIsBidding(isBidding)
                .build();

        LogUtil.d(tag, "generateSecondaryLineItem: " + secondaryLineItem);

        return secondaryLineItem;
    }

    /**
     * A null GDT error still yields an internal error with an explanatory message, so callers
     * always receive a non-null AdError.
     */
    public static AdError getAdError(com.qq.e.comm.util.AdError adError) {
        AdError error;

        if (adError != null) {
            error = toAdError(adError.getErrorCode());
            error.appendError(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            error = AdError.INTERNAL_ERROR();
            error.appendError("AdError Is Null");
        }

        return error;
    }

    /**
     * Returns null when app_id is absent.
     */
    public static String getAppId(Map<String, String> extra) {
        String appId = extra.get("app_id");

        LogUtil.d("GDTHelper", "app_id: " + appId);

        return appId;
    }

    /**
     * A missing or blank value gives 0; surrounding spaces are trimmed, so " 1 " gives 1, while
     * non-numeric text throws a NumberFormatException that is not caught.
     */
    public static int getBannerMode(Map<String, String> extra) {
        int bannerMode = 0;

        String bannerModeStr = extra.get("banner_mode");
        if (bannerModeStr != null && !TextUtils.isEmpty(bannerModeStr.trim())) {
            bannerMode = Integer.parseInt(bannerModeStr.trim());
        }

        LogUtil.d("GDTHelper", "banner_mode: " + bannerMode);

        return bannerMode;
    }

    public static VideoOption getDefaultVideoOption(boolean useSoundState) {
        return new VideoOption.Builder().setAutoPlayMuted(useSoundState).setAutoPlayPolicy(1).build();
    }

    /**
     * Same parsing and 0 default as getBannerMode, for the content_type key.
     */
    public static int getInterstitialContentType(Map<String, String> extra) {
        int contentType = 0;

        String contentTypeStr = extra.get("content_type");
        if (contentTypeStr != null && !TextUtils.isEmpty(contentTypeStr.trim())) {
            contentType = Integer.parseInt(contentTypeStr.trim());
        }

        LogUtil.d("GDTHelper", "content_type: " + contentType);

        return contentType;
    }

    /**
     * Same parsing and 0 default as getBannerMode, for the interstitial_mode key.
     */
    public static int getInterstitialMode(Map<String, String> extra) {
        int interstitialMode = 0;

        String interstitialModeStr = extra.get("interstitial_mode");
        if (interstitialModeStr != null && !TextUtils.isEmpty(interstitialModeStr.trim())) {
            interstitialMode = Integer.parseInt(interstitialModeStr.trim());
        }

        LogUtil.d("GDTHelper", "interstitial_mode: " + interstitialMode);

        return interstitialMode;
    }

    public static AdError getInvalidEcpmLevelError(String ecpm) {
        return AdError.INTERNAL_ERROR().appendError("Invalid eCPM Level: " + ecpm);
    }

    /**
     * Same parsing and 0 default as getBannerMode, for the native_mode key.
     */
    public static int getNativeMode(Map<String, String> extra) {
        int nativeMode = 0;

        String nativeModeStr = extra.get("native_mode");
        if (nativeModeStr != null && !TextUtils.isEmpty(nativeModeStr.trim())) {
            nativeMode = Integer.parseInt(nativeModeStr.trim());
        }

        LogUtil.d("GDTHelper", "native_mode: " + nativeMode);

        return nativeMode;
    }

    public static String getPosId(Map<String, String> extra) {
        String posId = extra.get("pos_id");

        LogUtil.d("GDTHelper", "pos_id: " + posId);

        return posId;
    }

    /**
     * Same parsing and 0 default as getBannerMode, for the rewardedvideo_mode key.
     */
    public static int getRewardedVideoMode(Map<String, String> extra) {
        int rewardedVideoMode = 0;

        String rewardedVideoModeStr = extra.get("rewardedvideo_mode");
        if (rewardedVideoModeStr != null && !TextUtils.isEmpty(rewardedVideoModeStr.trim())) {
            rewardedVideoMode = Integer.parseInt(rewardedVideoModeStr.trim());
        }

        LogUtil.d("GDTHelper", "rewardedvideo_mode: " + rewardedVideoMode);

        return rewardedVideoMode;
    }

    public static String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    /**
     * Same parsing and 0 default as getBannerMode, for the splash_mode key.
     */
    public static int getSplashMode(Map<String, String> extra) {
        int splashMode = 0;

        String splashModeStr = extra.get("splash_mode");
        if (splashModeStr != null && !TextUtils.isEmpty(splashModeStr.trim())) {
            splashMode = Integer.parseInt(splashModeStr.trim());
        }

        LogUtil.d("GDTHelper", "splash_mode: " + splashMode);

        return splashMode;
    }

    /**
     * The SDK is always given the application context, whatever kind of context the caller passes
     * in.
     */
    public static void init(Context context, String appId) {
        LogUtil.d("GDTHelper", "GDT SDK Version: " + getSdkVersion() + ", Mediation SDK Version: 4.542.1412.0, WelsaLin Version Must >= 2.0.0");
        GDTAdSdk.init(context.getApplicationContext(), appId);
    }

    /**
     * Only a value that parses to exactly 1 enables eCPM levels; the text is not trimmed before
     * parsing, so " 1" fails, the exception is caught, and the result is false, as it is for a
     * missing value.
     */
    public static boolean useEcpmLevel(Map<String, String> extra) {
        boolean useEcpmLevel = false;

        String useEcpmLevelStr = extra.get("use_ecpm_level");
        if (useEcpmLevelStr != null && !TextUtils.isEmpty(useEcpmLevelStr.trim())) {
            try {
                useEcpmLevel = Integer.parseInt(useEcpmLevelStr) == 1;
            } catch (Exception | Error e) {
                e.printStackTrace();
                useEcpmLevel = false;
            }
        }

        LogUtil.d("GDTHelper", "use_ecpm_level: " + useEcpmLevel);

        return useEcpmLevel;
    }

    /**
     * The Default policy is chosen only when the configured value is 2 or 4; every other value,
     * including 0, selects NOConfirm.
     */
    public static DownAPPConfirmPolicy getDownAPPConfirmPolicy() {
        int confirmNetwork = WelsaLinAds.getDefault().getDownloadConfirmNetwork();

        if (confirmNetwork == 2 || confirmNetwork == 4) {
            LogUtil.d("GDTHelper", "DownAPPConfirmPolicy: Default");
            return DownAPPConfirmPolicy.Default;
        }

        LogUtil.d("GDTHelper", "DownAPPConfirmPolicy: NOConfirm");
        return DownAPPConfirmPolicy.NOConfirm;
    }

    /**
     * feedlist_mode takes precedence and native_mode is the fallback, so with feedlist_mode absent
     * and native_mode "1" the result is 1; with neither set the result is CUSTOM_1_0, and
     * non-numeric text throws a NumberFormatException.
     */
    public static int getFeedListMode(Map<String, String> serverExtras) {
        String typeStr = serverExtras.get("feedlist_mode");
        typeStr = (typeStr != null ? typeStr : "").trim();
        LogUtil.d("GDTHelper", "feedlist_mode: " + typeStr);

        if (!TextUtils.isEmpty(typeStr)) {
            return Integer.parseInt(typeStr);
        }

        typeStr = serverExtras.get("native_mode");
        typeStr = (typeStr != null ? typeStr : "").trim();
        LogUtil.d("GDTHelper", "native_mode: " + typeStr);

        if (!TextUtils.isEmpty(typeStr)) {
            return Integer.parseInt(typeStr);
        }

        return GDTAdMode.FeedListMode.CUSTOM_1_0;
    }
}
