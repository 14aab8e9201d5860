package com.welsalin.ads.mediation.helper;

import com.welsalin.ads.core.api.WelsaLinAds;

public class WelsaLinMHelper {

    public static String getSdkVersion() {
        return WelsaLinAds.getSdkVersion();
    }

    public static String getMediationVersion() {
        // A fixed string, unlike getSdkVersion, which asks WelsaLinAds.
        return "4.0.7.0";
    }

}
