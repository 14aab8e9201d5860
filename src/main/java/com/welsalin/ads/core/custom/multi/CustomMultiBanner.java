/*
 * Wraps a BaseBanner made by the subclass's createBanner and forwards the banner calls to it, so
 * this CustomBanner can stand in for another banner implementation chosen per line item. The
 * delegate is built once in the constructor and held in mBanner for the object's life. Before each
 * load or header bid, the wrapper's current network and ad configs are pushed into the delegate,
 * so it runs with the settings the wrapper holds at call time. If the factory returned null, load
 * and bid requests report an invalid-request failure to the wrapper's ad listener, and the
 * readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

public abstract class CustomMultiBanner extends CustomBanner {

    /**
     * Delegate returned by createBanner; it may be null, and then the guarded methods below fall
     * back to a failure callback, false or null.
     */
    public BaseBanner mBanner;

    public CustomMultiBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The factory runs inside this constructor, after super(...) has finished, so a subclass's
        // createBanner executes before that subclass's own field initialisers and constructor body
        // have run.
        mBanner = createBanner(context, lineItem);
    }

    @Override
    public void destroy() {
        // Guarded so that destroying a wrapper whose factory gave null is a no-op.
        if (mBanner != null) {
            mBanner.destroy();
        }
    }

    @Override
    public View getAdView() {
        return mBanner.getAdView();
    }

    @Override
    public BannerData getBannerData() {
        return mBanner.getBannerData();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        // A missing delegate yields a null listener rather than an exception, matching the other
        // guarded methods.
        return mBanner != null ? mBanner.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mBanner.getNetworkAd();
    }


    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mBanner.getSecondaryLineItem();
    }


    @Override
    public int getWidth() {
        return mBanner.getWidth();
    }

    @Override
    public int getHeight() {
        return mBanner.getHeight();
    }

    @Override
    public void headerBidding() {
        if (mBanner != null) {
            // Configs are copied on every call rather than once at construction, so values set on
            // the wrapper after creation still reach the delegate; they are set before
            // headerBidding so the delegate already holds them when bidding starts.
            mBanner.setNetworkConfigs(getNetworkConfigs());
            mBanner.setAdConfig(getAdConfig());
            mBanner.headerBidding();
        } else {
            // With no delegate nothing can be requested, so the failure goes out at once through
            // the wrapper's own listener.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // Short-circuit evaluation returns false for a missing delegate without calling it, so
        // callers can poll readiness safely.
        return mBanner != null && mBanner.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mBanner != null && mBanner.isReady();
    }

    @Override
    public void loadAd() {
        if (mBanner != null) {
            // Same config hand-off as headerBidding, done again for each load so later changes to
            // the wrapper's configs are picked up.
            mBanner.setNetworkConfigs(getNetworkConfigs());
            mBanner.setAdConfig(getAdConfig());
            mBanner.loadAd();
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        mBanner.notifyHeaderBiddingLoss(notice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        mBanner.notifyHeaderBiddingWin(notice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mBanner.setSecondaryLineItem(secondaryLineItem);
    }


    /**
     * Creates the banner all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseBanner createBanner(Context context, final ILineItem lineItem);

}
