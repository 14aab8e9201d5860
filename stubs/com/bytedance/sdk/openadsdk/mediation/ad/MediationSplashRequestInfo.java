// Stand-in for the ad network's mediation layer (an outside ad service): the back-fill network of a splash
// request. The stand-in answers every request alike, so it keeps none of it.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {

    public MediationSplashRequestInfo(String adnName, String adUnitId, String appId, String appKey) {
    }
}
