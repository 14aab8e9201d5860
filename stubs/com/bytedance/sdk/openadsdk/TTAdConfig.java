// Stand-in for the ad network's SDK (an outside ad service): the init config. The stand-in reads the app id;
// the other settings tune a network that is not here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {

    private final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Every setter here except appId ignores its argument, and build keeps only the app id; the ad
     * SDK's own builder keeps each setting for its init.
     */
    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public Builder paid(boolean paid) {
            return this;
        }

        public Builder setAgeGroup(int ageGroup) {
            return this;
        }

        public Builder setMediationConfig(MediationConfig config) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder themeStatus(int status) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
