/*
 * Base for rewarded video adapters: subclasses load the ad, show it on a context, destroy it, and
 * report through a RewardedVideoAdListener. Both constructors accept only that listener type and
 * hand it to BaseAdImpl. That is what lets getAdListener narrow its return type with a cast. The
 * other overrides forward to BaseAdImpl unchanged, and getRewardedVideoData gives an empty
 * default.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class BaseRewardedVideo extends BaseAdImpl {

    public abstract void loadAd();

    public abstract void show(Context context);

    public abstract void destroy();

    /**
     * Requiring RewardedVideoAdListener here, rather than the plain AdListener BaseInterstitial
     * takes, keeps the cast in getAdListener from failing.
     */
    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener rewardedVideoAdListener) {
        super(context, lineItem, rewardedVideoAdListener);
    }

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener rewardedVideoAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, rewardedVideoAdListener, headerBiddingListener);
    }

    /**
     * A new, empty RewardedVideoData on each call unless overridden.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }

    /**
     * Covariant override. The stored listener can only be the one passed to a constructor, so the
     * cast either succeeds or, for null, returns null.
     */
    @Override
    public RewardedVideoAdListener getAdListener() {
        return (RewardedVideoAdListener) super.getAdListener();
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

    /**
     * Only stores the value in BaseAdImpl; an override that skips super leaves
     * getSecondaryLineItem returning null.
     */
    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        super.setSecondaryLineItem(secondaryLineItem);
    }
}
