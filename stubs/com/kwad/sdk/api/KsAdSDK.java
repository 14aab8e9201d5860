/*
 * Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt). It initialises with its
 * config and has no ad to give: every load answers on the main thread through its listener with the network's
 * no-fill error.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
    }

    public static String getSDKVersion() {
        return "0";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
