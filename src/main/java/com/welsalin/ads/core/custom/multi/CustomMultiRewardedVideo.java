/*
 * Wraps a BaseRewardedVideo made by the subclass's createRewardedVideo and forwards the rewarded
 * video calls to it, letting this CustomRewardedVideo front for another implementation chosen per
 * line item. The constructor keeps the context so that show can still target something when no
 * activity is given. Before each load or header bid, the wrapper's network and ad configs are
 * copied into the delegate. If the factory returned null, those requests fail with an invalid
 * request through the ad listener, and the readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

public abstract class CustomMultiRewardedVideo extends CustomRewardedVideo {

    /**
     * Delegate from createRewardedVideo; may be null, which the guarded methods handle.
     */
    public BaseRewardedVideo mRewardedVideo;
    /**
     * Constructor context, read only by show as the fallback target when no activity is passed.
     */
    public Context mContext;

    public CustomMultiRewardedVideo(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        // The context is assigned before the factory call, so a subclass's createRewardedVideo can
        // already use mContext.
        mRewardedVideo = createRewardedVideo(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mRewardedVideo != null) {
            mRewardedVideo.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        // A missing delegate gives a null listener instead of an exception.
        return mRewardedVideo != null ? mRewardedVideo.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mRewardedVideo.getNetworkAd();
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        return mRewardedVideo.getRewardedVideoData();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mRewardedVideo.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mRewardedVideo != null) {
            // Configs are pushed on every call and before headerBidding, so the delegate bids with
            // the wrapper's settings as they are at this moment.
            mRewardedVideo.setNetworkConfigs(getNetworkConfigs());
            mRewardedVideo.setAdConfig(getAdConfig());

            mRewardedVideo.headerBidding();
        } else {
            // With no delegate, the failure is reported immediately on the wrapper's ad listener.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False for a missing delegate, without calling it.
        return mRewardedVideo != null && mRewardedVideo.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mRewardedVideo != null && mRewardedVideo.isReady();
    }

    @Override
    public void loadAd() {
        if (mRewardedVideo != null) {
            // Same config hand-off as header bidding, repeated for each load.
            mRewardedVideo.setNetworkConfigs(getNetworkConfigs());
            mRewardedVideo.setAdConfig(getAdConfig());

            mRewardedVideo.loadAd();
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        mRewardedVideo.notifyHeaderBiddingLoss(notice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        mRewardedVideo.notifyHeaderBiddingWin(notice);
    }


    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mRewardedVideo.setSecondaryLineItem(secondaryLineItem);
    }


    /**
     * Since Activity is a Context, either argument fits the delegate's parameter; the delegate
     * sees null only if both the activity and the stored context are null.
     */
    @Override
    public void show(@Nullable Activity activity) {
        // Without an activity the constructor's context is used
        mRewardedVideo.show(activity != null ? activity : mContext);
    }


    /**
     * Creates the rewarded video all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseRewardedVideo createRewardedVideo(Context context, final ILineItem lineItem);
}
