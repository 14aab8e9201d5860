/*
 * Holds app-wide settings for the ad network on top of the inherited app-download settings: title
 * bar theme, multi-process support, notifications, paid flag, keywords, extra data, a custom
 * controller and dislike removal. Callers take a builder from Builder(), chain setters that each
 * log the new value under the shared tag, and then call build(). The config keeps a reference to
 * the builder, and the getters at the bottom read its fields directly, so changes made after
 * build() are visible. Defaults are theme 0, notifications allowed and dislike removal on;
 * everything else is false or null.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.welsalin.ads.core.api.utils.LogUtil;

public class TikTokGlobalConfig extends TikTokAppDownloadConfig {
    private Builder builder;

    public static TikTokGlobalConfig.Builder Builder() {
        tag = "TikTokGlobalConfig";
        return new TikTokGlobalConfig.Builder();
    }

    private TikTokGlobalConfig(TikTokGlobalConfig.Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {

        private int titleBarTheme = 0;
        @Deprecated
        private boolean allowShowPageWhenScreenLock;
        //是否支持多进程
        private boolean supportMultiProcess;
        //是否可以显示通知
        private boolean allowShowNotify = true;
        private boolean isPaid;
        private String keywords;
        private String data;

        private TTCustomController customController;

        /**
         * Boxed, yet initialized to true and set only from a primitive boolean, so
         * isRemoveAdAfterClickDislike here never returns null, unlike the banner and feed configs.
         */
        private Boolean removeAdAfterClickDislike = true;

        private Builder() {
        }

        @Override
        public TikTokGlobalConfig build() {
            return new TikTokGlobalConfig(this);
        }

        @Deprecated
        public TikTokGlobalConfig.Builder setAllowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            LogUtil.d(tag, "setAllowShowPageWhenScreenLock : " + allow);
            return this;
        }

        public TikTokGlobalConfig.Builder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            LogUtil.d(tag, "setIsSupportMultiProcess : " + supportMultiProcess);
            return this;
        }

        public TikTokGlobalConfig.Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            LogUtil.d(tag, "setAllowShowNotify : " + allowShowNotify);
            return this;
        }

        public TikTokGlobalConfig.Builder setTitleBarTheme(int theme) {
            this.titleBarTheme = theme;
            LogUtil.d(tag, "setTitleBarTheme: " + theme);
            return this;
        }

        public TikTokGlobalConfig.Builder setCustomController(TTCustomController customController) {
            this.customController = customController;
            // The summary string serves only this log line; the field keeps the controller object
            // itself.
            LogUtil.d(tag, "setCustomController: " + this.describeCustomController(customController));
            return this;
        }

        public TikTokGlobalConfig.Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            LogUtil.d(tag, "setIsPaid: " + isPaid);
            return this;
        }

        public TikTokGlobalConfig.Builder setKeywords(String keyword) {
            this.keywords = keyword;
            LogUtil.d(tag, "setKeywords: " + keyword);
            return this;
        }

        public TikTokGlobalConfig.Builder setData(String data) {
            this.data = data;
            LogUtil.d(tag, "setData: " + data);
            return this;
        }

        public TikTokGlobalConfig.Builder setRemoveAdAfterClickDislike(boolean bool) {
            this.removeAdAfterClickDislike = bool;
            LogUtil.d(tag, "setRemoveAdAfterClickDislike: " + bool);
            return this;
        }

        /**
         * Builds a log summary by calling the controller's getters, and a null controller gives
         * "null". Each concat result is reassigned, so when a getter throws partway, the catch
         * keeps the text built so far; for example, only the isCanUseLocation part remains when
         * getTTLocation fails.
         */
        private String describeCustomController(TTCustomController customController) {
            String config = "";
            try {
                if (customController == null) {
                    config = "null";
                } else {
                    // This call sits outside the inner try, so a failure here reaches the outer
                    // catch and the summary stays empty.
                    config = config.concat("isCanUseLocation: ").concat(String.valueOf(customController.isCanUseLocation())).concat("; ");
                    try {
                        // getTTLocation is called up to three times; latitude and longitude are
                        // appended only when this first call returns non-null.
                        if (customController.getTTLocation() != null) {
                            config = config.concat("Location: lat ").concat(String.valueOf(customController.getTTLocation().getLatitude())).concat(",");
                            config = config.concat("long ").concat(String.valueOf(customController.getTTLocation().getLongitude())).concat(",");
                        }
                        config = config.concat("alist: ").concat(String.valueOf(customController.alist())).concat(",");
                        config = config.concat("isCanUsePhoneState").concat(String.valueOf(customController.isCanUsePhoneState())).concat(",");
                        // A null IMEI is logged as an empty string rather than as the text null.
                        config = config.concat("getDevImei: ").concat(customController.getDevImei() != null ? customController.getDevImei() : "").concat(",");
                        config = config.concat("isCanUseWifiState: ").concat(String.valueOf(customController.isCanUseWifiState())).concat(",");
                        config = config.concat("isCanUseWriteExternal").concat(String.valueOf(customController.isCanUseWriteExternal()));
                        config = config.concat("getDevOaid").concat(String.valueOf(customController.getDevOaid()));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            return config;
        }

        @Override
        public TikTokGlobalConfig.Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }

    }


    public int getTitleBarTheme() {
        return builder.titleBarTheme;
    }

    public boolean isPaid() {
        return builder.isPaid;
    }

    public String getKeywords() {
        return builder.keywords;
    }

    public String getData() {
        return builder.data;
    }

    public boolean isAllowShowNotify() {
        return builder.allowShowNotify;
    }

    @Deprecated
    public boolean isAllowShowPageWhenScreenLock() {
        return builder.allowShowPageWhenScreenLock;
    }

    public boolean isSupportMultiProcess() {
        return builder.supportMultiProcess;
    }

    /**
     * Returns the controller as given, which is null when setCustomController was never called.
     */
    public TTCustomController getCustomController() {
        return builder.customController;
    }

    public Boolean isRemoveAdAfterClickDislike() {
        return builder.removeAdAfterClickDislike;
    }
}
