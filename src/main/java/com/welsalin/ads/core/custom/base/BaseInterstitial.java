/*
 * Base for interstitial adapters. Subclasses implement loading, showing on a given context, and
 * teardown. This class adds a typed accessor for the listener and a default content-info object.
 * The line item, listener and configuration live in BaseAdImpl, and the overrides here only
 * forward to it.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class BaseInterstitial extends BaseAdImpl {

    public abstract void loadAd();

    /**
     * Takes its context at show time, separately from the one given at construction.
     */
    public abstract void show(Context context);

    public abstract void destroy();

    /**
     * Accepts any AdListener, not only an InterstitialAdListener; getInterstitialAdListener
     * depends on which kind was passed.
     */
    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
    }

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    /**
     * A new, empty InterstitialData on each call unless a subclass overrides it.
     */
    public InterstitialData getInterstitialData() {
        return new InterstitialData();
    }

    /**
     * Casts the stored listener. A null listener yields null, and one that does not implement
     * InterstitialAdListener throws ClassCastException here rather than at construction.
     */
    public InterstitialAdListener getInterstitialAdListener() {
        return (InterstitialAdListener) super.getAdListener();
    }

    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
    }

    /**
     * Same object as getInterstitialAdListener but untyped, so it works with whatever listener was
     * passed in.
     */
    @Override
    public AdListener getAdListener() {
        return super.getAdListener();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return super.getLifecycleListener();
    }

    @Override
    public <C> C getNetworkConfig(Class<C> clazz) {
        return super.getNetworkConfig(clazz);
    }

    @Override
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return super.getNetworkConfigOrGlobal(clazz);
    }

    @Override
    public NetworkConfigs getNetworkConfigs() {
        return super.getNetworkConfigs();
    }

    /**
     * Returns true unless a subclass overrides it with its own load state.
     */
    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return super.isHeaderBiddingReady();
    }

    @Override
    public void headerBidding() {
        super.headerBidding();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        super.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        super.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        super.setSecondaryLineItem(secondaryLineItem);
    }
}
