/*
 * Callback contract shared by the interstitial, rewarded video and splash listener interfaces,
 * covering load success and failure, show, close and click. Each callback but the failure one
 * receives the ILineItem involved, while failure gets an AdError.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;

public interface BaseAdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdFailedToLoad(AdError adError);

    void onAdShown(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);
}
