/*
 * Returns WelsaLinAds.getSdkVersion(), or an empty string after printing the stack trace if the
 * call throws any Exception or Error.
 */
package com.we.modoo.sdkversion;

import com.welsalin.ads.core.api.WelsaLinAds;

public final class NebulaAdsInfo {
    public static String getNebulaAdsVersion() {
        try {
            return WelsaLinAds.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
