/*
 * Adds video start and completion callbacks to BaseAdListener for interstitial ads.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.model.ILineItem;

public interface BaseInterstitialAdListener extends BaseAdListener {
    void onVideoStarted(ILineItem item);

    void onVideoCompleted(ILineItem item);
}
