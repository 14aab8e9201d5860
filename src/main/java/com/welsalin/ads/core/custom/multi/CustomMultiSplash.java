/*
 * Wraps a BaseSplash made by the subclass's createSplash and forwards the splash calls to it,
 * letting this CustomSplash front for another splash implementation chosen per line item. Besides
 * the network and ad configs, each load or header bid also hands the delegate the wrapper's
 * current container from getContainer. If the factory returned null, those requests fail with an
 * invalid request through the splash ad listener, and the readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.core.custom.base.BaseSplash;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

public abstract class CustomMultiSplash extends CustomSplash {

    /**
     * Delegate from createSplash; may be null, which the load, bid, readiness, listener and
     * destroy paths check for.
     */
    public BaseSplash mSplash;
    /**
     * Stored from the constructor; no method here reads it.
     */
    public Context mContext;

    public CustomMultiSplash(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        // The context is assigned before the factory runs, so a subclass's createSplash can
        // already read mContext.
        mSplash = createSplash(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mSplash != null) {
            mSplash.destroy();
        }
    }

    @Override
    public View getAdView() {
        return mSplash.getAdView();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mSplash != null ? mSplash.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mSplash.getNetworkAd();
    }


    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSplash.getSecondaryLineItem();
    }

    @Override
    public SplashData getSplashData() {
        return mSplash.getSplashData();
    }

    @Override
    public void headerBidding() {
        if (mSplash != null) {
            // Configs are refreshed from the wrapper on each call rather than once at
            // construction.
            mSplash.setNetworkConfigs(getNetworkConfigs());
            mSplash.setAdConfig(getAdConfig());

            // The container is read at call time and set before headerBidding, so the delegate
            // bids with whichever container the wrapper holds right now.
            mSplash.setContainer(getContainer());
            mSplash.headerBidding();
        } else {
            // Splash failures go through the splash-specific listener, reported at once when there
            // is no delegate.
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // Short-circuits to false for a missing delegate.
        return mSplash != null && mSplash.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mSplash != null && mSplash.isReady();
    }

    @Override
    public void loadAd() {
        if (mSplash != null) {
            mSplash.setNetworkConfigs(getNetworkConfigs());
            mSplash.setAdConfig(getAdConfig());

            // As in headerBidding, the container is pushed before loadAd, so a container set on
            // the wrapper after an earlier bid is the one the load uses.
            mSplash.setContainer(getContainer());
            mSplash.loadAd();
        } else {
            // Same immediate failure on the splash listener when there is no delegate.
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        mSplash.notifyHeaderBiddingLoss(notice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        mSplash.notifyHeaderBiddingWin(notice);
    }


    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSplash.setSecondaryLineItem(secondaryLineItem);
    }


    /**
     * Creates the splash all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseSplash createSplash(Context context, final ILineItem lineItem);
}
