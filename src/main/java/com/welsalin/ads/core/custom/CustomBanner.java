/*
 * Base for third-party banner adapters: a subclass must supply loadAd, getAdView and destroy.
 * Config lookup, header bidding, readiness, lifecycle and bid win or loss notices are forwarded
 * unchanged to BannerAd. The forwarding overrides add no behavior; they keep those members visible
 * on this type, so a subclass that overrides one must call super to keep BannerAd's handling.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.adbase.BannerAd;

public abstract class CustomBanner extends BannerAd {

    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public abstract void loadAd();

    @Override
    public abstract void destroy();

    /**
     * Deprecated and always null here, so subclasses that do not override it offer no HTML
     * content.
     */
    @Override
    @Deprecated
    public String getHtml() {
        return null;
    }

    @Override
    public abstract View getAdView();

    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
    }

    /**
     * Final, so every adapter reports through the listener held by BannerAd and cannot substitute
     * its own.
     */
    public final AdListener getAdListener() {
        return super.getListener();
    }

    @Override
    public <C> C getNetworkConfig(Class<C> clz) {
        return super.getNetworkConfig(clz);
    }

    @Override
    public <C> C getNetworkConfigOrGlobal(Class<C> clz) {
        return super.getNetworkConfigOrGlobal(clz);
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

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryItem) {
        super.setSecondaryLineItem(secondaryItem);
    }

    /**
     * Win and loss notices go to BannerAd; an adapter that overrides either should call super as
     * these do, so the base class still receives the notice.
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
