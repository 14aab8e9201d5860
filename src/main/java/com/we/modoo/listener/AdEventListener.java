package com.we.modoo.listener;

import com.welsalin.ads.core.api.listener.AdError;

/**
 * Events of one line item (by placement id), from an adapter to its loader and from a loader to its ad.
 */
public interface AdEventListener {

    void onAdLoaded(String placementId);

    void onAdFailedToLoad(String placementId, AdError error);

    void onAdShown(String placementId);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId, boolean flag);
}
