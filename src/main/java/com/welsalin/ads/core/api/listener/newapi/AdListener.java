/*
 * Empty implementation of every BaseAdListener callback, so a subclass overrides only the events
 * it needs; the interstitial, rewarded video and splash adapters extend it.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

public class AdListener implements BaseAdListener {
    @Override
    public void onAdLoaded(ILineItem lineItem) {}

    @Override
    public void onAdFailedToLoad(AdError adError) {}

    @Override
    public void onAdShown(ILineItem lineItem) {}

    @Override
    public void onAdClosed(ILineItem lineItem) {}

    @Override
    public void onAdClicked(ILineItem lineItem) {}
}
