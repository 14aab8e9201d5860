// Stand-in for the ad network's mediation layer (an outside ad service): the mediation settings of the init
// config.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

import java.util.Map;

/**
 * Holds the mediation init settings that Builder sets; getters hand them back unchanged, and any
 * never set stay null or false. Builder writes into one instance made with it and build() returns
 * that same object each time, so a setter called after build() still changes the built config.
 * setLocalExtra and setCustomLocalConfig keep the caller's map and JSON object themselves, so
 * later edits by the caller show through the getters.
 */
public class MediationConfig {

    private String publisherDid;
    private boolean openAdnTest;
    private MediationConfigUserInfoForSegment userInfoForSegment;
    private Map<String, Object> localExtra;
    private boolean https;
    private JSONObject customLocalConfig;
    private String opensdkVer;
    private boolean wxInstalled;
    private boolean supportH265;
    private boolean supportSplashZoomout;
    private String wxAppId;

    public String getPublisherDid() {
        return publisherDid;
    }

    public boolean isOpenAdnTest() {
        return openAdnTest;
    }

    public MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment() {
        return userInfoForSegment;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public boolean getHttps() {
        return https;
    }

    public JSONObject getCustomLocalConfig() {
        return customLocalConfig;
    }

    public String getOpensdkVer() {
        return opensdkVer;
    }

    public boolean isWxInstalled() {
        return wxInstalled;
    }

    public boolean isSupportH265() {
        return supportH265;
    }

    public boolean isSupportSplashZoomout() {
        return supportSplashZoomout;
    }

    public String wxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setPublisherDid(String publisherDid) {
            config.publisherDid = publisherDid;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            config.openAdnTest = openAdnTest;
            return this;
        }

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            config.userInfoForSegment = userInfo;
            return this;
        }

        public Builder setLocalExtra(Map<String, Object> localExtra) {
            config.localExtra = localExtra;
            return this;
        }

        public Builder setHttps(boolean https) {
            config.https = https;
            return this;
        }

        public Builder setCustomLocalConfig(JSONObject customLocalConfig) {
            config.customLocalConfig = customLocalConfig;
            return this;
        }

        public Builder setOpensdkVer(String opensdkVer) {
            config.opensdkVer = opensdkVer;
            return this;
        }

        public Builder setWxInstalled(boolean wxInstalled) {
            config.wxInstalled = wxInstalled;
            return this;
        }

        public Builder setSupportH265(boolean supportH265) {
            config.supportH265 = supportH265;
            return this;
        }

        public Builder setSupportSplashZoomout(boolean supportSplashZoomout) {
            config.supportSplashZoomout = supportSplashZoomout;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
