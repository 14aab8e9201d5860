package com.welsalin.ads.core.api;

import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.framework.IFramework;

/**
 * The SDK's entry: one {@link IFramework} for the process, there before {@code init} (logging asks it
 * whether to log).
 */
public final class WelsaLinAds {

    private static final String SDK_VERSION = "1.0.0";

    private static volatile SdkCore sDefault;

    private WelsaLinAds() {
    }

    public static IFramework getDefault() {
        if (sDefault == null) {
            synchronized (WelsaLinAds.class) {
                if (sDefault == null) {
                    sDefault = new SdkCore();
                }
            }
        }
        return sDefault;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
