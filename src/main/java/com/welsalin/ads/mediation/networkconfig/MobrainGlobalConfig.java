/*
 * Collects global settings for the imported openadsdk mediation SDK in a builder that is obtained
 * only through the static Builder(). These include the age group, the mediation switch, the paid
 * flag, keywords, a title bar theme, a data string, a MediationConfig and a TTCustomController.
 * Each setter stores its value, writes a debug log line and returns the builder for chaining.
 * build() wraps that same builder, and each accessor on the config forwards to a static getter on
 * Builder that reads the field at call time. The three private describe methods only turn the SDK
 * objects into log text, going from the custom controller down into its privacy config.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class MobrainGlobalConfig extends NetworkConfig {

    private MobrainGlobalConfig.Builder builder;

    public static Builder Builder() {
        return new MobrainGlobalConfig.Builder();
    }

    public boolean allowPangleShowPageWhenScreenLock() {
        return Builder.getAllowPangleShowPageWhenScreenLock(builder);
    }

    public boolean allowShowNotify() { return  Builder.getAllowShowNotify(builder); }

    public int getAgeGroup() {
        return  Builder.getAgeGroup(builder);
    }

    public String getKeywords() {
        return Builder.getKeywords(builder);
    }

    /**
     * Returns the same MediationConfig reference that was passed to the setter, or null if none
     * was set.
     */
    public MediationConfig getMediationConfig() {
        return Builder.getMediationConfig(builder);
    }

    public String getPangleData() {
        return Builder.getPangleData(builder);
    }

    /**
     * Returns the controller exactly as passed in, or null if setTTCustomController was never
     * called.
     */
    public TTCustomController getTTCustomController() {
        return Builder.getTTCustomController(builder);
    }

    public int getThemeStatus() {
        return Builder.getThemeStatus(builder);
    }

    public int getTitleBarTheme() {
        return Builder.getTitleBarTheme(builder);
    }

    public boolean isPaid() {
        return Builder.getPaid(builder);
    }

    /**
     * Never returns null here: the builder field starts as true, and the setter takes a primitive,
     * which is always boxed to a non-null value.
     */
    public Boolean isRemoveAdAfterClickDislike() { return Builder.getRemoveAdAfterClickDislike(builder); }

    public boolean isSupportMultiProcess() {
        return Builder.getSupportMultiProcess(builder);
    }

    public boolean isUseMediation() {
        return Builder.getUseMediation(builder);
    }

    private MobrainGlobalConfig(MobrainGlobalConfig.Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        /**
         * Stays 0 until setAgeGroup is called; the setter passes any int through unchecked.
         */
        private int ageGroup;
        private boolean allowPangleShowPageWhenScreenLock;
        private boolean useMediation;
        private int themeStatus;
        private boolean supportMultiProcess;
        private MediationConfig mediationConfig;
        private boolean paid;
        /**
         * Null until setTTCustomController is called; the setter also accepts null and stores it.
         */
        private TTCustomController ttCustomController;
        private String keywords;
        private int titleBarTheme = 0;
        private String pangleData;
        /**
         * allowShowNotify and removeAdAfterClickDislike start as true. The other boolean flags
         * keep Java's default false until their setters run.
         */
        private boolean allowShowNotify = true;
        private Boolean removeAdAfterClickDislike = true;

        /**
         * Private so that instances come only from the outer Builder() factory.
         */
        private Builder() {
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allowPangleShowPageWhenScreenLock) {
            this.allowPangleShowPageWhenScreenLock = allowPangleShowPageWhenScreenLock;
            LogUtil.d("MobrainGlobalConfig", "allowPangleShowPageWhenScreenLock : " + allowPangleShowPageWhenScreenLock);
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            allowShowNotify = allow;
            LogUtil.d("MobrainGlobalConfig", "allowShowNotify : " + allow);
            return this;
        }

        public MobrainGlobalConfig build() {
            return new MobrainGlobalConfig(this);
        }

        public Builder isPaid(boolean isPaid) {
            this.paid = isPaid;
            // The log line labels this value isPanglePaid, so search the logs for that string
            // rather than the method name.
            LogUtil.d("MobrainGlobalConfig", "isPanglePaid: " + isPaid);
            return this;
        }

        public Builder isSupportMultiProcess(boolean isSupportMultiProcess) {
            this.supportMultiProcess = isSupportMultiProcess;
            // Reads the field after assignment, so the logged value is the one just stored.
            LogUtil.d("MobrainGlobalConfig", "mIsSupportMultiProcess: " + supportMultiProcess);
            return this;
        }

        public Builder isUseMediation(boolean isUseMediation) {
            this.useMediation = isUseMediation;
            LogUtil.d("MobrainGlobalConfig", "mIsUseMediation: " + useMediation);
            return this;
        }

        public Builder setAgeGroup(int ageGroup) {
            this.ageGroup = ageGroup;
            LogUtil.d("MobrainGlobalConfig", "mAgeGroup: " + ageGroup);
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            LogUtil.d("MobrainGlobalConfig", "setKeywords: " + keywords);
            return this;
        }

        /**
         * The value is stored before it is described for the log, so an exception inside
         * describeMediationConfig cannot undo the assignment. A null argument is stored and logs
         * as null.
         */
        public Builder setMediationConfig(MediationConfig mediationConfig) {
            this.mediationConfig = mediationConfig;
            LogUtil.d("MobrainGlobalConfig", "mMediationConfig: " + describeMediationConfig(mediationConfig));
            return this;
        }

        public Builder setPangleData(String pangleData) {
            this.pangleData = pangleData;
            LogUtil.d("MobrainGlobalConfig", "setPangleData: " + pangleData);
            return this;
        }

        public Builder setRemoveAdAfterClickDislike(boolean removeAdAfterClickDislike) {
            this.removeAdAfterClickDislike = removeAdAfterClickDislike;
            LogUtil.d("MobrainGlobalConfig", "setRemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
            return this;
        }

        public Builder setTTCustomController(TTCustomController ttCustomController) {
            this.ttCustomController = ttCustomController;
            // The log text comes from describeCustomController, which calls many getters on the
            // controller and nests its privacy config. The controller is already stored before any
            // of those calls run.
            LogUtil.d("MobrainGlobalConfig", "setTTCustomController: " + describeCustomController(ttCustomController));
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            LogUtil.d("MobrainGlobalConfig", "setTitleBarTheme: " + titleBarTheme);
            return this;
        }

        /**
         * The static getters take the builder explicitly so the outer config, which holds only a
         * builder reference, can read its private fields. Each getter returns the field as it is
         * at call time.
         */
        public static int getAgeGroup(Builder builder) {
            return builder.ageGroup;
        }

        public static boolean getAllowPangleShowPageWhenScreenLock(Builder builder) {
            return builder.allowPangleShowPageWhenScreenLock;
        }

        public static boolean getUseMediation(Builder builder) {
            return builder.useMediation;
        }

        public static int getThemeStatus(Builder builder) {
            return builder.themeStatus;
        }

        public static boolean getSupportMultiProcess(Builder builder) {
            return builder.supportMultiProcess;
        }

        public static MediationConfig getMediationConfig(Builder builder) {
            return builder.mediationConfig;
        }

        public static boolean getPaid(Builder builder) {
            return builder.paid;
        }

        public static TTCustomController getTTCustomController(Builder builder) {
            return builder.ttCustomController;
        }

        public static String getKeywords(Builder builder) {
            return builder.keywords;
        }

        public static int getTitleBarTheme(Builder builder) {
            return builder.titleBarTheme;
        }

        public static String getPangleData(Builder builder) {
            return builder.pangleData;
        }

        public static boolean getAllowShowNotify(Builder builder) {
            return builder.allowShowNotify;
        }

        public static Boolean getRemoveAdAfterClickDislike(Builder builder) { return builder.removeAdAfterClickDislike; }

        /**
         * Builds a semicolon-separated summary of three MediationConfig values, or the word null
         * when no config was given. If a getter throws, its stack trace is printed and the text
         * built so far is returned, so nothing propagates out of setMediationConfig. For example,
         * a failure in the second getter leaves only the getPublisherDid part.
         */
        private String describeMediationConfig(MediationConfig mediationConfig) {
            String config = "";
            try {
                if (mediationConfig != null) {
                    config = config + "getPublisherDid: " + mediationConfig.getPublisherDid() + "; ";
                    config = config + "openAdnTest: " + mediationConfig.isOpenAdnTest() + "; ";
                    config = config + "MediationConfigUserInfoForSegment : " + mediationConfig.getMediationConfigUserInfoForSegment() + "; ";
                } else {
                    config = "null";
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            return config;
        }

        /**
         * Lists the controller's permission flags and device values, each followed by a comma, and
         * then appends the privacy config summary. The failure rule matches
         * describeMediationConfig: a throwing accessor prints its stack trace, and the text stops
         * at the last completed entry.
         */
        private String describeCustomController(TTCustomController customController) {
            String config = "";
            try {
                if (customController != null) {
                    config = config + "isCanUseLocation: " + customController.isCanUseLocation() + "; ";
                    // The location is fetched once to test it for null. The latitude and longitude
                    // lines call getTTLocation() again, so each of them goes back to the
                    // controller.
                    LocationProvider location = customController.getTTLocation();
                    if (location != null) {
                        config = config + "Location: lat " + customController.getTTLocation().getLatitude() + ",";
                        config = config + "long " + customController.getTTLocation().getLongitude() + ",";
                    }
                    config = config + "isCanUsePhoneState: " + customController.isCanUsePhoneState() + ",";
                    // A null IMEI prints as an empty string. Other null values, such as the MAC
                    // address or OAID, print as null through string concatenation.
                    config = config + "getDevImei: " + (customController.getDevImei()!=null?customController.getDevImei():"") + ",";
                    config = config + "isCanUseWifiState: " + customController.isCanUseWifiState() + ",";
                    config = config + "MacAddress: " + customController.getMacAddress() + ",";
                    config = config + "isCanUseWriteExternal: " + customController.isCanUseWriteExternal() + ",";
                    config = config + "DevOaid: " + customController.getDevOaid() + ",";
                    config = config + "isCanUseAndroidId: " + customController.isCanUseAndroidId() + ",";
                    config = config + "getAndroidId: " + customController.getAndroidId() + ",";
                    config = config + "isCanUsePermissionRecordAudio: " + customController.isCanUsePermissionRecordAudio() + ",";
                    config = config + "getMediationPrivacyConfig: " + describePrivacyConfig(customController.getMediationPrivacyConfig()) + ",";
                } else {
                    config = "null";
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return config;
        }

        /**
         * Joins each list with a comma after every item, so a list of a and b prints as a,b, and a
         * null or empty list prints nothing after its label. The three flags follow, each ended by
         * a semicolon. A throwing getter leaves the text cut short, as in the other describe
         * methods.
         */
        private String describePrivacyConfig(IMediationPrivacyConfig privacyConfig) {
            String config = "";
            try {
                if (privacyConfig != null) {
                    StringBuilder customAppList = new StringBuilder();
                    // getCustomAppList() is called twice, once for the null check and once for the
                    // loop; getCustomDevImeis() below works the same way.
                    if (privacyConfig.getCustomAppList() != null)
                        for (String appName: privacyConfig.getCustomAppList())
                            customAppList.append(appName).append(",");
                    config = config + "getCustomAppList: " + customAppList.toString() + "; ";
                    StringBuilder customDevImeis = new StringBuilder();
                    if (privacyConfig.getCustomDevImeis() != null)
                        for (String DevImel: privacyConfig.getCustomDevImeis())
                            customDevImeis.append(DevImel).append(",");
                    config = config + "getCustomDevImeis: " + customDevImeis.toString() + "; ";
                    config = config + "isCanUseOaid: " + privacyConfig.isCanUseOaid() + "; ";
                    config = config + "isLimitPersonalAds: " + privacyConfig.isLimitPersonalAds() + "; ";
                    config = config + "isProgrammaticRecommend: " + privacyConfig.isProgrammaticRecommend() + "; ";
                } else {
                    config = "null";
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return config;
        }
    }
}
