/*
 * No-op adapter for splash ad callbacks that inherits AdListener and adds an empty onAdSkipped, so
 * a subclass overrides only the events it handles.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

public class SplashAdListener extends AdListener implements BaseSplashAdListener {
    /**
     * A separate callback from onAdClosed; the default ignores it.
     */
    @Override
    public void onAdSkipped(ILineItem lineItem) {}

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
