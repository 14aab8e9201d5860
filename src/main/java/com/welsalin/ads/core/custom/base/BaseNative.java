/*
 * Deprecated base for single native ad adapters. Subclasses load and destroy the ad, build its
 * view through getAdView from a NativeAdLayout, and describe it through getFeedType and
 * getNativeData. Without overrides, these return no view, the LARGE_IMAGE type and an empty
 * NativeData. State and bidding behaviour come from BaseAdImpl through pass-through overrides.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

/**
 * The whole class is deprecated, so each subclass gets a deprecation warning when compiled.
 */
@Deprecated
public abstract class BaseNative extends BaseAdImpl {

    public abstract void loadAd();

    public abstract void destroy();

    public BaseNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
    }

    public BaseNative(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    /**
     * Returns null unless overridden, so a subclass that builds nothing here gives its caller no
     * view.
     */
    public View getAdView(NativeAdLayout adLayout) {
        return null;
    }

    /**
     * LARGE_IMAGE by default, whatever ad was loaded.
     */
    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * A fresh, empty NativeData on each call.
     */
    public NativeData getNativeData() {
        return new NativeData();
    }

    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
    }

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

    /**
     * setSecondaryLineItem is not re-declared here but is inherited unchanged from BaseAdImpl.
     */
    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        super.notifyHeaderBiddingLoss(bidLossNotice);
    }
}
