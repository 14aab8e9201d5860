// Stand-in for the Sigmob ad network SDK (an outside ad service, not rebuilt): what an interstitial load asks for.
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {

    final String placementId;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
