/*
 * Wraps a BaseNative made by the subclass's createNative and forwards the native ad calls to it,
 * letting this CustomNative front for another native implementation chosen per line item. View
 * building is delegated too, with the caller's NativeAdLayout passed straight through. Before each
 * load or header bid, the wrapper's network and ad configs are copied into the delegate. If the
 * factory returned null, those requests fail with an invalid request through the ad listener and
 * the readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

/**
 * Unlike the other wrappers in this package, this one forwards no secondary line item calls.
 */
@Deprecated
public abstract class CustomMultiNative extends CustomNative {

    /**
     * Delegate from createNative; may be null, which the load, bid, readiness, listener and
     * destroy paths check for.
     */
    public BaseNative mNative;

    public CustomMultiNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The factory runs during construction, after super(...), so a subclass's createNative
        // executes before that subclass's own fields are set.
        mNative = createNative(context, lineItem);
    }

    @Override
    public void destroy() {
        if (mNative != null) {
            mNative.destroy();
        }
    }

    @Override
    public View getAdView(NativeAdLayout adLayout) {
        // The delegate builds the view from the caller's layout; the wrapper adds nothing.
        return mNative.getAdView(adLayout);
    }

    @Override
    public FeedType getFeedType() {
        return mNative.getFeedType();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mNative != null ? mNative.getLifecycleListener() : null;
    }

    @Override
    public NativeData getNativeData() {
        return mNative.getNativeData();
    }

    @Override
    public Object getNetworkAd() {
        return mNative.getNetworkAd();
    }

    @Override
    public void headerBidding() {
        if (mNative != null) {
            // Configs are refreshed from the wrapper on each call and set before bidding starts,
            // so the delegate bids with current settings.
            mNative.setNetworkConfigs(getNetworkConfigs());
            mNative.setAdConfig(getAdConfig());

            mNative.headerBidding();
        } else {
            // Without a delegate the bid cannot run, so the listener is told immediately.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // Short-circuits to false for a missing delegate.
        return mNative != null && mNative.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mNative != null && mNative.isReady();
    }

    @Override
    public void loadAd() {
        if (mNative != null) {
            // Same per-call config hand-off as headerBidding, done before loadAd so the load uses
            // current settings.
            mNative.setNetworkConfigs(getNetworkConfigs());
            mNative.setAdConfig(getAdConfig());

            mNative.loadAd();
        } else {
            // Same immediate failure as in headerBidding when there is no delegate.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }


    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        mNative.notifyHeaderBiddingLoss(notice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        mNative.notifyHeaderBiddingWin(notice);
    }



    /**
     * Creates the native ad all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseNative createNative(Context context, final ILineItem lineItem);
}
