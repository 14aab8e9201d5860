/*
 * Base for third-party interstitial adapters: a subclass supplies loadAd and destroy, and
 * show(Activity) simply calls the no-argument show. Config lookup, header bidding, readiness,
 * lifecycle and bid notices are forwarded unchanged to BaseInterstitialAd. Two final getters
 * expose what the stored listener returns, under its general type and its interstitial type.
 */
package com.welsalin.ads.core.custom;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.adbase.BaseInterstitialAd;

public abstract class CustomInterstitial extends BaseInterstitialAd {

    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public abstract void loadAd();

    @Override
    public abstract void destroy();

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

    /**
     * The Activity, which may be null, is ignored; only show() is reached, so an adapter that
     * needs an Activity has to obtain one elsewhere.
     */
    @Override
    public void show(@Nullable Activity activity) {
        show();
    }

    /**
     * Both getters return what the same getListener call returns, viewed as AdListener here and as
     * InterstitialAdListener below. Because they are final, adapters cannot redirect either one.
     */
    public final AdListener getAdListener() {
        return super.getListener();
    }

    public final InterstitialAdListener getInterstitialAdListener() {
        return super.getListener();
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
     * Overrides of the bid notices should call super, as here, so BaseInterstitialAd still
     * receives the notice.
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
