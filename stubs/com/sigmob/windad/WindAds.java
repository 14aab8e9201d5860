/*
 * Stand-in for the Sigmob ad network SDK (an outside ad service, not rebuilt). It starts with the app id and
 * key and has no ad to give: every load answers on the main thread through its listener with the no-ad error.
 */
package com.sigmob.windad;

import android.content.Context;

public class WindAds {

    private static final WindAds SHARED = new WindAds();

    public static WindAds sharedAds() {
        return SHARED;
    }

    public static String getVersion() {
        return "0";
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setUserGDPRConsentStatus(int status) {
    }

    public void startWithOptions(Context context, WindAdOptions adOptions) {
    }
}
