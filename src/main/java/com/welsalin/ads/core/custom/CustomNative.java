/*
 * Deprecated base for third-party native ad adapters: a subclass supplies loadAd, destroy and a
 * view built from a NativeAdLayout. Feed type, listener, config lookup, header bidding, readiness,
 * lifecycle and bid notices are forwarded unchanged to BaseNativeAd. Because those overrides only
 * call super, a subclass that overrides one without super loses BaseNativeAd's handling.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.adbase.BaseNativeAd;

@Deprecated
public abstract class CustomNative extends BaseNativeAd {

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public abstract void loadAd();

    @Override
    public abstract void destroy();

    @Override
    public abstract View getAdView(NativeAdLayout nativeAdLayout);

    /**
     * FeedType is decided by BaseNativeAd unless a subclass overrides this to report its own
     * layout kind.
     */
    @Override
    public FeedType getFeedType() {
        return super.getFeedType();
    }

    /**
     * Final, and returns the general AdListener from BaseNativeAd's getListener, so adapters
     * report through the listener the base holds.
     */
    public final AdListener getAdListener() {
        return super.getListener();
    }

    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
    }

    @Override
    public <C> C getNetworkConfig(Class<C> clz) {
        return super.getNetworkConfig(clz);
    }

    @Override
    public void headerBidding() {
        super.headerBidding();
    }

    @Override
    public HeaderBiddingListener getHeaderBiddingListener() {
        return super.getHeaderBiddingListener();
    }

    @Override
    public <C> C getNetworkConfigOrGlobal(Class<C> clz) {
        return super.getNetworkConfigOrGlobal(clz);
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
    public void setAdConfig(AdConfig adConfig) {
        super.setAdConfig(adConfig);
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return super.getLifecycleListener();
    }

    /**
     * Win and loss notices pass straight to BaseNativeAd; keep the super call in any override.
     */
    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        super.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        super.notifyHeaderBiddingLoss(lossNotice);
    }
}
