/*
 * Base for splash adapters: subclasses load, destroy and supply the ad view. A host ViewGroup can
 * be attached through setContainer or the public field. Both constructors accept only
 * SplashAdListener, so getSplashAdListener can cast the stored AdListener. The deprecated
 * getAdListener returns the same object, typed as plain AdListener. The remaining overrides
 * forward to BaseAdImpl.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class BaseSplash extends BaseAdImpl {

    /**
     * Null until setContainer runs or a caller assigns the field directly. Reads through
     * getContainer and through the field see the same value.
     */
    public ViewGroup container;

    public BaseSplash(Context context, ILineItem lineItem, SplashAdListener splashAdListener) {
        super(context, lineItem, splashAdListener);
    }

    public BaseSplash(Context context, ILineItem lineItem, SplashAdListener splashAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, splashAdListener, headerBiddingListener);
    }

    public abstract void loadAd();

    public abstract void destroy();

    public abstract View getAdView();

    /**
     * Cannot throw ClassCastException, since the only listener stored is the SplashAdListener from
     * a constructor; null gives null.
     */
    public SplashAdListener getSplashAdListener() {
        return (SplashAdListener) super.getAdListener();
    }

    /**
     * Same object as getSplashAdListener, typed as a plain AdListener.
     */
    @Override
    @Deprecated
    public AdListener getAdListener() {
        return super.getAdListener();
    }

    /**
     * A new, empty SplashData on each call unless overridden.
     */
    public SplashData getSplashData() {
        return new SplashData();
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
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
     * Returns true by default, whether or not loadAd has finished.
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
