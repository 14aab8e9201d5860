/*
 * Wraps a BaseInterstitial made by the subclass's createInterstitial and forwards the interstitial
 * calls to it, letting this CustomInterstitial front for another implementation chosen per line
 * item. The constructor stores both the context and the delegate; the context is kept so that show
 * can proceed when no activity is given. Before each load or header bid, the wrapper's network and
 * ad configs are copied into the delegate. If the factory returned null, those requests fail with
 * an invalid request through the ad listener and the readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

public abstract class CustomMultiInterstitial extends CustomInterstitial {

    /**
     * Delegate from createInterstitial; may be null, which the guarded methods handle.
     */
    public BaseInterstitial mInterstitial;
    /**
     * Constructor context, read only by show as the fallback target when the activity is null.
     */
    public Context mContext;

    public CustomMultiInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        // The context is stored before the factory runs, so a subclass's createInterstitial can
        // already read mContext.
        mInterstitial = createInterstitial(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }


    @Override
    public InterstitialData getInterstitialData() {
        return mInterstitial.getInterstitialData();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mInterstitial != null ? mInterstitial.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mInterstitial.getNetworkAd();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mInterstitial.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mInterstitial != null) {
            // Configs are pushed on every call rather than once, and before headerBidding, so the
            // delegate bids with the wrapper's current settings.
            mInterstitial.setNetworkConfigs(getNetworkConfigs());
            mInterstitial.setAdConfig(getAdConfig());
            mInterstitial.headerBidding();
        } else {
            // With no delegate, the failure is reported at once on the wrapper's own listener
            // instead of silently doing nothing.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return mInterstitial != null && mInterstitial.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void loadAd() {
        if (mInterstitial != null) {
            // Same config hand-off as header bidding, repeated per load so later config changes
            // reach the delegate.
            mInterstitial.setNetworkConfigs(getNetworkConfigs());
            mInterstitial.setAdConfig(getAdConfig());

            mInterstitial.loadAd();
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }


    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        mInterstitial.notifyHeaderBiddingLoss(notice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        mInterstitial.notifyHeaderBiddingWin(notice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mInterstitial.setSecondaryLineItem(secondaryLineItem);
    }

    /**
     * Since Activity is a Context, either argument fits the delegate's Context parameter; the
     * delegate gets null only when both the activity and the stored context are null.
     */
    @Override
    public void show(@Nullable Activity activity) {
        // Without an activity the constructor's context is used
        mInterstitial.show(activity != null ? activity : mContext);
    }


    /**
     * Creates the interstitial all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseInterstitial createInterstitial(Context context, final ILineItem lineItem);
}
