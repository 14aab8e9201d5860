/*
 * Connects the WelsaLin ads layer to the TTAdSdk ad SDK and its mediation layer. It starts the SDK
 * once, turns SDK error codes and eCPM reports into WelsaLin AdError and SecondaryLineItem values,
 * and reads per-placement settings from string extras maps. init builds a TTAdConfig either from a
 * registered MobrainGlobalConfig or from fixed defaults, then calls TTAdSdk.start; the start
 * result is passed on to callbacks queued by waitForInit. The static fields are state shared
 * across calls: init and its start callback write them, and waitForInit and
 * isRemoveAdAfterClickDislike read them. init must have run for queued callbacks to be delivered,
 * because only the start callback registered in init drains the queue.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.mediation.networkconfig.MobrainGlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobrainHelper {
    /**
     * Set by the first init call and never cleared, so every later init call only logs and
     * returns, whatever happened to the first one.
     */
    private static boolean initialized;
    /**
     * Callbacks waiting for the SDK start result. It is guarded by synchronizing on this list:
     * waitForInit adds to it, and the start callback in init drains and clears it.
     */
    private final static List<TTAdSdk.Callback> initCallbacks = new ArrayList<>();
    /**
     * Null until init runs with a MobrainGlobalConfig. isRemoveAdAfterClickDislike only consults
     * it when the caller passes no explicit value.
     */
    private static Boolean removeAdAfterClickDislike;
    /**
     * initFailed, initFailCode and initFailMsg record a failed start so waitForInit can answer
     * late callers at once. They are written under the initCallbacks lock. There is no matching
     * success flag, because success is read from TTAdSdk.isInitSuccess.
     */
    private static boolean initFailed;
    private static int initFailCode;
    private static String initFailMsg;
    /**
     * Returns the live list itself, so any code that iterates or changes it must hold its monitor,
     * as the start callback in init does.
     */
    public static List getInitCallbacks() {
        return initCallbacks;
    }

    /**
     * Read afresh and logged on each call. init uses it for both the TTAdConfig debug flag and the
     * mediation ADN test flag.
     */
    private static boolean isDebugMode() {
        boolean debugMode = WelsaLinAds.getDefault().isNetworkDebugMode(Network.MOBRAIN);
        LogUtil.d("MobrainHelper", "isDebugMode: " + debugMode);
        return debugMode;
    }

    /**
     * Builds the line item for the ad the manager reports as shown. The custom SDK name is used
     * when it is non-empty, otherwise the SDK name, and any non-zero bidding type counts as
     * bidding. Example: sdkName gdt, empty customSdkName, ecpm "250" and bidding type 1 give a GDT
     * item with eCPM 2.5 and isBidding true. Returns null when the manager has no eCPM info.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String tag, MediationBaseManager mediationManager) {

        MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();

        logEcpmInfo(ecpmInfo);

        if (ecpmInfo != null) {
            String adNetworkPlatId = ecpmInfo.getSdkName();
            String customAdNetworkPlatId = ecpmInfo.getCustomSdkName();
            LogUtil.d(tag, " SecondaryLineItem AdNetworkPlatFormName: " + adNetworkPlatId + ", customPlatformName: " + customAdNetworkPlatId);
            return generateSecondaryLineItem(tag, TextUtils.isEmpty(customAdNetworkPlatId) ? adNetworkPlatId : customAdNetworkPlatId, ecpmInfo.getSlotId(), ecpmInfo.getEcpm(), ecpmInfo.getReqBiddingType() != 0);
        }
        return null;

    }

    /**
     * Delegates to the int/String overload, so the code-to-category mapping lives in one place.
     */
    public static AdError getAdError(CSJAdError cSJAdError) {
        return getAdError(cSJAdError.getCode(), cSJAdError.getMsg());
    }

    public static String getAdErrorDesc(CSJAdError cSJAdError) {
        return "code: " + cSJAdError.getCode() + ", message: " + cSJAdError.getMsg();
    }

    public static String getAppId(Map<String, String> extras) {
        String appId = extras.get("app_id");
        LogUtil.d("MobrainHelper", "app_id: " + appId);
        return appId;
    }

    /**
     * Maps the WelsaLin download-confirm setting to a policy value: 4 gives 1, 2 gives 2, and
     * every other value, 3 included, gives 3. init reads the same setting to choose its download
     * network types.
     */
    public static int getBaiduDownloadAppConfirmPolicy() {
        int downloadConfirmNetwork = WelsaLinAds.getDefault().getDownloadConfirmNetwork();
        switch (downloadConfirmNetwork) {
            case 4:
                return 1;
            case 2:
                return 2;
            default:
                return 3;
        }
    }

    public static String getCodeId(Map<String, String> extras) {
        String codeId = extras.get("code_id");
        LogUtil.d("MobrainHelper", "code_id: " + codeId);
        return codeId;
    }

    /**
     * A missing, null or blank value gives 0. The value is trimmed before parsing, and a
     * non-numeric value throws NumberFormatException to the caller. The other int getters in this
     * class parse the same way, each with its own default.
     */
    public static int getExpressInterstitialSize(Map<String, String> extras) {
        String value = extras.get("express_interstitial_size");
        int expressInterstitialSize = 0;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            expressInterstitialSize = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "express_interstitial_size: " + expressInterstitialSize);
        return expressInterstitialSize;
    }

    /**
     * Unlike most of the int getters, a missing or blank value defaults to 1 here, not 0.
     */
    public static int getFeedListMode(Map<String, String> extras) {
        String value = extras.get("feedlist_mode");
        int feedListMode = 1;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            feedListMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "feedlist_mode: " + feedListMode);
        return feedListMode;
    }

    public static int getInterstitialMode(Map<String, String> extras) {
        String value = extras.get("interstitial_mode");
        int interstitialMode = 0;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            interstitialMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "interstitial_mode: " + interstitialMode);
        return interstitialMode;
    }

    /**
     * Turns an SDK platform name into a WelsaLin Network. Matching is exact and case-sensitive.
     * Both gdt and ylh_custom give GDT, and null, empty or unlisted names give UNKNOWN.
     */
    public static Network getNetwork(String platformId) {
        if (TextUtils.isEmpty(platformId)) {
            return Network.UNKNOWN;
        }
        switch (platformId) {
            case "baidu":
                return Network.BAIDU;
            case "gdt":
            case "ylh_custom":
                return Network.GDT;
            case "ks":
                return Network.KUAISHOU;
            case "pangle":
                return Network.TOUTIAO;
            case "unity":
                return Network.UNITY;
            case "vivo":
                return Network.VIVO;
            case "mintegral":
                return Network.MINTEGRAL;
            case "klevin":
                return Network.YKY;
            case "sigmob":
                return Network.SIGMOB;

            default:
                return Network.UNKNOWN;
        }
    }

    /**
     * Defaults to 1 when the key is absent or blank.
     */
    public static int getOrientation(Map<String, String> extras) {
        String value = extras.get("orientation");
        int orientation = 1;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            orientation = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "orientation: " + orientation);
        return orientation;
    }

    public static int getRewardedVideoMode(Map<String, String> extras) {
        String value = extras.get("rewardedvideo_mode");
        int rewardedVideoMode = 0;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            rewardedVideoMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "rewardedvideo_mode: " + rewardedVideoMode);
        return rewardedVideoMode;
    }

    public static String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * Starts from UNKNOWN's id, so a missing or blank value is passed to Network.fromId as that
     * id. A non-numeric value throws NumberFormatException.
     */
    public static Network getSplashBackFillNetwork(Map<String, String> extras) {
        int networkId = Network.UNKNOWN.getNetworkId();
        String value = extras.get("splash_backfill_network");
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            networkId = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "splash_backfill_network" + ": " + networkId);
        return Network.fromId(networkId);
    }

    public static String getSplashBackfillNetworkAdUnitId(Map<String, String> extras) {
        String adUnitId = extras.get("splash_backfill_network_adunit_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_adunit_id" + ": " + adUnitId);
        return adUnitId;
    }

    public static String getSplashBackfillNetworkAppId(Map<String, String> extras) {
        String appId = extras.get("splash_backfill_network_app_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_app_id" + ": " + appId);
        return appId;
    }

    public static int getSplashMode(Map<String, String> extras) {
        String value = extras.get("splash_mode");
        int splashMode = 0;
        if(value != null && !TextUtils.isEmpty(value.trim())) {
            splashMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("MobrainHelper", "splash_mode: " + splashMode);
        return splashMode;
    }

    /**
     * Synchronized on the class, so concurrent callers are serialized and only the first one gets
     * past the initialized check. The version line is logged on every call, before that check.
     */
    public static synchronized void init(Context context, String appId) {
        LogUtil.d("MobrainHelper", "Mobrain SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion() + ", " + "WelsaLin Version Must >= " + "2.1.7" + ", appid=" + appId);
        if (initialized) {
            return;
        }
        // Set before any SDK work is done, so if building the config or TTAdSdk.init throws, later
        // calls still return early.
        initialized = true;
        int[] directDownloadNetworkType;
        // Picks the array passed to directDownloadNetworkType from the WelsaLin download-confirm
        // setting, and the log lines name each case. The NONE case passes an empty array, and any
        // value other than 4, 3 or 2 takes the ALL list.
        switch (WelsaLinAds.getDefault().getDownloadConfirmNetwork()) {
            case 4:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: WIFI");
                directDownloadNetworkType = new int[]{4};
                break;
            case 3:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: MOBILE");
                directDownloadNetworkType = new int[]{
                        5,
                        3,
                        2,
                        1
                };
                break;
            case 2:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: NONE");
                directDownloadNetworkType = new int[]{};
                break;
            default:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: ALL");
                directDownloadNetworkType = new int[]{
                        4,
                        5,
                        3,
                        2,
                        1
                };
        }
        // A registered MobrainGlobalConfig selects the custom branch below. Without one, fixed
        // defaults are used.
        MobrainGlobalConfig globalNetworkConfig = NetworkConfigs.getGlobalNetworkConfig(MobrainGlobalConfig.class);
        LogUtil.d("MobrainHelper", globalNetworkConfig != null ? "Has MobrainGlobalConfig" : "Don't Has MobrainGlobalConfig");
        if (globalNetworkConfig != null) {//如果要自定义mediation配置
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With MobrainGlobalConfig");

            // Stored so isRemoveAdAfterClickDislike can fall back to it later.
            removeAdAfterClickDislike = globalNetworkConfig.isRemoveAdAfterClickDislike();
            LogUtil.d("MobrainHelper", "Global RemoveAdAfterClickDislike: " + removeAdAfterClickDislike);

            TTCustomController ttCustomController = globalNetworkConfig.getTTCustomController();
            TTCustomController customController = null;
            if (ttCustomController != null) {
                LogUtil.d("MobrainHelper", "Has ttCustomController Config.");
                // Fetched once, here. The wrapper keeps this object even if the supplied
                // controller would later return a different privacy config.
                final IMediationPrivacyConfig privacyConfig = ttCustomController.getMediationPrivacyConfig();
                // Wraps the supplied controller. Each method overridden here forwards to it on
                // every call, except getMediationPrivacyConfig, which is replaced.
                customController = new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return ttCustomController.isCanUsePhoneState();
                    }

                    @Override
                    public boolean alist() {
                        return ttCustomController.alist();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return ttCustomController.isCanUseWifiState();
                    }

                    @Nullable
                    @Override
                    public String getMacAddress() {
                        return ttCustomController.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return ttCustomController.isCanUseLocation();
                    }

                    @Nullable
                    @Override
                    public LocationProvider getTTLocation() {
                        return ttCustomController.getTTLocation();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return ttCustomController.isCanUseAndroidId();
                    }

                    @Nullable
                    @Override
                    public String getAndroidId() {
                        return ttCustomController.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return ttCustomController.isCanUseWriteExternal();
                    }

                    @Nullable
                    @Override
                    public String getDevOaid() {
                        return ttCustomController.getDevOaid();
                    }

                    @Nullable
                    @Override
                    public String getDevImei() {
                        return ttCustomController.getDevImei();
                    }

                    @Nullable
                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        // With no supplied privacy config the SDK receives null, so the WelsaLin
                        // personal-recommendation switch is not applied on this branch.
                        if (privacyConfig == null) {
                            return null;
                        }
                        // A new wrapper is returned on each call. Apart from isLimitPersonalAds,
                        // its methods forward to the captured config.
                        return new IMediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                // This is read on every call rather than once at init, so later
                                // changes in WelsaLinAds take effect. Whatever the supplied config
                                // says about personal ads is ignored.
                                boolean prEnable = WelsaLinAds.getDefault().checkPrEnable();
                                LogUtil.d("MobrainHelper", "PersonalRecommendState : " + prEnable);
                                return !prEnable;
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return privacyConfig.isProgrammaticRecommend();
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return privacyConfig.isCanUseOaid();
                            }

                            @Nullable
                            @Override
                            public List<String> getCustomAppList() {
                                return privacyConfig.getCustomAppList();
                            }

                            @Nullable
                            @Override
                            public List<String> getCustomDevImeis() {
                                return privacyConfig.getCustomDevImeis();
                            }
                        };
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return ttCustomController.isCanUsePermissionRecordAudio();
                    }

                };
            }
            // Built only when the global config supplies a MediationConfig. Its fields are copied
            // into a fresh builder, except the ADN test flag, which comes from isDebugMode rather
            // than the supplied config.
            MediationConfig config = null;
            MediationConfig mediationConfig = globalNetworkConfig.getMediationConfig();
            if (mediationConfig != null) {
                LogUtil.d("MobrainHelper", "Has mediationConfig Config.");
                config = new MediationConfig.Builder()
                        .setPublisherDid(mediationConfig.getPublisherDid())
                        .setOpenAdnTest(isDebugMode())
                        .setMediationConfigUserInfoForSegment(mediationConfig.getMediationConfigUserInfoForSegment())
                        .setLocalExtra(mediationConfig.getLocalExtra())
                        .setHttps(mediationConfig.getHttps())
                        .setCustomLocalConfig(mediationConfig.getCustomLocalConfig())
                        .setOpensdkVer(mediationConfig.getOpensdkVer())
                        .setWxInstalled(mediationConfig.isWxInstalled())
                        .setSupportH265(mediationConfig.isSupportH265())
                        .setSupportSplashZoomout(mediationConfig.isSupportSplashZoomout())
                        .setWxAppId(mediationConfig.wxAppId()).build();
            }
            // useTextureView is always on and debug follows isDebugMode; the other options come
            // from the global config. The app name is the installed label, or empty if it cannot
            // be read.
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context.getApplicationContext()))
                    .paid(globalNetworkConfig.isPaid())
                    .keywords(globalNetworkConfig.getKeywords())
                    .titleBarTheme(globalNetworkConfig.getTitleBarTheme())
                    .allowShowNotify(globalNetworkConfig.allowShowNotify())
                    .debug(isDebugMode())
                    .directDownloadNetworkType(directDownloadNetworkType)
                    .useTextureView(true)
                    .supportMultiProcess(globalNetworkConfig.isSupportMultiProcess())
                    .setAgeGroup(globalNetworkConfig.getAgeGroup())
                    .useMediation(globalNetworkConfig.isUseMediation())
                    .themeStatus(globalNetworkConfig.getThemeStatus())
                    .data(globalNetworkConfig.getPangleData());
            // The optional parts are only set when present, so the builder keeps its own defaults
            // otherwise.
            if (config != null) {
                builder.setMediationConfig(config);
            }
            if (customController != null) {
                builder.customController(customController);
            }
            //初始化SDK
            TTAdSdk.init(context, builder.build());

        } else {//采用默认配置
            // Default path: mediation and notifications are on. The OAID comes from WelsaLinAds and
            // is read each time the SDK asks.
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With Default Config");

            //初始化SDK
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context.getApplicationContext()))
                    .debug(isDebugMode())
                    .useTextureView(true)
                    .useMediation(true)
                    .allowShowNotify(true)
                    .directDownloadNetworkType(directDownloadNetworkType)
                    .customController(new TTCustomController() {
                        // Only the OAID and the privacy config are overridden on this branch; the
                        // other controller methods keep TTCustomController's own behavior.
                        @Nullable
                        @Override
                        public String getDevOaid() {
                            String oaid = WelsaLinAds.getDefault().getOAID();
                            LogUtil.d("MobrainHelper", "Init with oaid : " + oaid);
                            return oaid;
                        }

                        @Nullable
                        @Override
                        public IMediationPrivacyConfig getMediationPrivacyConfig() {
                            // Returns a fresh MediationPrivacyConfig subclass on each call. Only
                            // isLimitPersonalAds is changed, and it reports the inverse of the
                            // WelsaLin personal-recommendation switch.
                            return new MediationPrivacyConfig() {
                                @Override
                                public boolean isLimitPersonalAds() {
                                    boolean prEnable = WelsaLinAds.getDefault().checkPrEnable();
                                    LogUtil.d("MobrainHelper", "PersonalRecommendState : " + prEnable);
                                    return !prEnable;
                                }
                            };
                        }
                    }).build());
        }

        // notify callbacks queued by waitForInit once the SDK start finishes
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Holds the same lock as waitForInit, so no callback can be queued between the
                // loop and the clear. Callbacks run while the lock is held. No success flag is
                // stored, because waitForInit asks TTAdSdk.isInitSuccess directly.
                synchronized (getInitCallbacks()) {
                    LogUtil.d("MobrainHelper", "TTinit start success " + TTAdSdk.isInitSuccess());
                    for (TTAdSdk.Callback cb : (List<TTAdSdk.Callback>) getInitCallbacks()) {
                        cb.success();
                    }
                    getInitCallbacks().clear();
                }
            }

            @Override
            public void fail(int code, String msg) {
                synchronized (getInitCallbacks()) {
                    LogUtil.d("MobrainHelper", "TTinit start failed code:" + code + ", msg: " + msg);
                    // The failure is stored before the queued callbacks are notified, so
                    // waitForInit calls made after this point fail at once with the same code and
                    // message instead of being queued.
                    initFailed = true;
                    initFailCode = code;
                    initFailMsg = msg;
                    for (TTAdSdk.Callback cb : (List<TTAdSdk.Callback>) getInitCallbacks()) {
                        cb.fail(code, msg);
                    }
                    getInitCallbacks().clear();
                }
            }
        });
    }

    /**
     * An explicit argument wins, then the value from MobrainGlobalConfig that init recorded, then
     * true. Example: passing null before any global config was loaded returns true.
     */
    public static boolean isRemoveAdAfterClickDislike(Boolean enable) {
        if (enable != null) {
            return enable;
        }
        if (removeAdAfterClickDislike != null) {
            return removeAdAfterClickDislike;
        }
        return true;
    }

    /**
     * Writes every eCPM field as one multi-line debug entry. Null info logs a single line and
     * returns.
     */
    public static void logEcpmInfo(@Nullable MediationAdEcpmInfo ecpmInfo) {
        if (ecpmInfo == null) {
            LogUtil.d("logEcpmInfo", "EcpmInfo: null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("===========start=========").append(" \n");
        sb.append("EcpmInfo: ").append("\n")
                .append("SdkName: ").append(ecpmInfo.getSdkName()).append(",\n")
                .append("CustomSdkName: ").append(ecpmInfo.getCustomSdkName()).append(",\n")
                .append("SlotId: ").append(ecpmInfo.getSlotId()).append(",\n")
                .append("Ecpm: ").append(ecpmInfo.getEcpm()).append(",\n")
                .append("ReqBiddingType: ").append(ecpmInfo.getReqBiddingType()).append(",\n")
                .append("ErrorMsg: ").append(ecpmInfo.getErrorMsg()).append(",\n")
                .append("RequestId: ").append(ecpmInfo.getRequestId()).append(",\n")
                .append("RitType: ").append(ecpmInfo.getRitType()).append(",\n")
                .append("AbTestId: ").append(ecpmInfo.getAbTestId()).append(",\n")
                .append("ScenarioId: ").append(ecpmInfo.getScenarioId()).append(",\n")
                .append("SegmentId: ").append(ecpmInfo.getSegmentId()).append(",\n")
                .append("Channel: ").append(ecpmInfo.getChannel()).append(",\n")
                .append("SubChannel: ").append(ecpmInfo.getSubChannel())

                .append(",\ncustomData: ").append(ecpmInfo.getCustomData())
                .append(",\n===========end=========");
        LogUtil.d("logEcpmInfo", sb.toString());
    }

    /**
     * When the outcome is already known, the callback runs on the caller's thread. Otherwise it
     * runs later, on whichever thread delivers the result of TTAdSdk.start.
     */
    public static void waitForInit(TTAdSdk.Callback callback) {
        synchronized (initCallbacks) {
            // The check and the add happen under one lock with the flush in start. A caller either
            // sees the start result now or is queued before the flush runs.
            if (TTAdSdk.isInitSuccess()) {
                callback.success();
                return;
            }
            // Success is checked first, so a successful SDK state takes precedence over a stored
            // failure.
            if (initFailed) {
                callback.fail(initFailCode, initFailMsg);
                return;
            }
            initCallbacks.add(callback);
        }
    }

    /**
     * Any exception or error is printed and leaves the name empty; this includes a label that is
     * not a String, which fails the cast.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(appInfo);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * && binds tighter than ||, so the first test matches 20003, any code from 40000 to 41002
     * inclusive, or -8. The checks run in order, and any unmatched code falls to INTERNAL_ERROR.
     * Example: 40016 gives INVALID_REQUEST, 20001 gives NO_FILL and 4011 gives TIMEOUT.
     */
    public static AdError getAdError(int cSJAdErrorCode, String cSJAdErrorMsg) {
        AdError adError;
        if (cSJAdErrorCode == 20003 || cSJAdErrorCode >= 40000 && cSJAdErrorCode <= 41002 || cSJAdErrorCode == -8) {
            adError = AdError.INVALID_REQUEST();
        } else if (cSJAdErrorCode == 20002 || cSJAdErrorCode == -2) {
            adError = AdError.NETWORK_ERROR();
        } else if (cSJAdErrorCode == 20001) {
            adError = AdError.NO_FILL();
        } else if (cSJAdErrorCode == 10003 || cSJAdErrorCode == 4011 || cSJAdErrorCode == 107) {
            adError = AdError.TIMEOUT();
        } else {
            adError = AdError.INTERNAL_ERROR();
        }
        // The raw SDK code and message are attached whatever the category, INTERNAL_ERROR
        // included.
        adError.appendError(cSJAdErrorCode, cSJAdErrorMsg);
        return adError;
    }

    public static String getAdErrorDesc(int cSJAdErrorCode, String cSJAdErrorMsg) {
        return "code: " + cSJAdErrorCode + ", message: " + cSJAdErrorMsg;
    }

    /**
     * Works like the two-argument version, but calls the float overload, which also records rwvvId
     * on the item.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String tag, MediationBaseManager mediationManager, String rwvvId) {

        MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();

        logEcpmInfo(ecpmInfo);

        if (ecpmInfo != null) {
            String adNetworkPlatId = ecpmInfo.getSdkName();
            String customAdNetworkPlatId = ecpmInfo.getCustomSdkName();
            LogUtil.d(tag, "SecondaryLineItem AdNetworkPlatFormName: " + adNetworkPlatId + ", customPlatformName: " + customAdNetworkPlatId);
            return generateSecondaryLineItem(tag, TextUtils.isEmpty(customAdNetworkPlatId) ? adNetworkPlatId : customAdNetworkPlatId, ecpmInfo.getSlotId(), ecpmInfo.getEcpm(), ecpmInfo.getReqBiddingType() != 0, rwvvId);
        }
        return null;

    }

    /**
     * The SDK price string is divided by 100 to get eCPM; for example, "350" gives 3.5. Zero,
     * negative, null or unparseable prices give 0, and parse failures are only printed.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String tag, String adNetworkPlatId, String adNetworkRitId, String preBidPrice, boolean isBidding) {
        LogUtil.d(tag, "generateSecondaryLineItem, adNetworkPlatformId: " + adNetworkPlatId + ", adNetworkRitId: " + adNetworkRitId + ", isBidding: " + isBidding + ", preEcpm: " + preBidPrice);

        double eCPM = 0;
        try {
            double cepm = Double.parseDouble(preBidPrice);
            if (cepm > 0) {
                eCPM = cepm / 100;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder().
                setNetwork(getNetwork(adNetworkPlatId)).
                setAdUnitId(adNetworkRitId).
                seteCPM(eCPM).
                setIsBidding(isBidding).
                build();

        LogUtil.d(tag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    public static SecondaryLineItem generateSecondaryLineItem(String tag, String adNetworkPlatId, String adNetworkRitId, String preBidPrice, boolean isBidding, String rwvvId) {
        LogUtil.d(tag, "generateSecondaryLineItem, adNetworkPlatformId: " + adNetworkPlatId + ", adNetworkRitId: " + adNetworkRitId + ", isBidding: " + isBidding + ", preEcpm: " + preBidPrice);

        // Parses with float rather than double, so the eCPM carries float precision, unlike the
        // double overload above.
        float eCPM = 0;
        try {
            float cepm = Float.parseFloat(preBidPrice);
            if (cepm > 0) {
                eCPM = cepm / 100;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder().
                setNetwork(getNetwork(adNetworkPlatId)).
                setAdUnitId(adNetworkRitId).
                seteCPM(eCPM).
                setIsBidding(isBidding).
                setRwvvId(rwvvId).
                build();

        LogUtil.d(tag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    /**
     * Maps interaction type codes to labels used in logs: 2 Browser, 3 Loading Page, 4 Download, 5
     * Dial, and anything else Unknown.
     */
    public static String getInteractionTypeDesc(int interactionType) {
        switch (interactionType) {
            case 2:
                return "Browser";
            case 4:
                return "Download";
            case 5:
                return "Dial";
            case 3:
                return "Loading Page";
            default:
                return "Unknown";
        }
    }

    /**
     * A fixed string, logged by init next to the version the SDK reports.
     */
    public static String getMediationVersion() {
        return "5.6.2.8.2";
    }
}
