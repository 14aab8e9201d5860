/*
 * Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt). It starts with the app id and has
 * no ad to give: every load answers on the main thread through its listener with the network's no-ad error.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class AdSettings {

    static final int NO_AD = 1;
    static final String NO_AD_MESSAGE = "no ad";

    public static void init(Context context, String id) {
    }

    public static String getSDKVersion() {
        return "0";
    }
}
