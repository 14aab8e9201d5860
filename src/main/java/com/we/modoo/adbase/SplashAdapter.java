/*
 * Connects a network's splash ad to the SDK's loader. The listener built in the constructor turns
 * the network's callbacks into the notify methods, and each of those passes the event to the base
 * loader, then to the tracker, then to the inner listener under the line item's placement id.
 * Per-ad flags make sure the call-to-show, shown, click-tracking and close effects happen at most
 * once; notifyAdLoaded clears the flags, so a reloaded ad is tracked again. The content info sent
 * with the tracking is built the first time it is needed, then kept and never cleared, not even on
 * reload. Subclasses supply the view through getAdView and may override getSplashData.
 */
package com.we.modoo.adbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.we.modoo.listener.ImpressionListener;

/**
 * Base of the splash adapters: the ad renders into a container; a skip reaches the loader as an
 * impression, the others like any ad's events.
 */
public abstract class SplashAdapter extends BaseAdLoader {

    /**
     * Where the ad is rendered; the caller sets it and this class only stores it.
     */
    private ViewGroup mContainer;
    /**
     * Built once by innerGetSplashData and reused for every event tracked afterwards.
     */
    private SplashData mSplashData;
    /**
     * Each flag stops its event from being tracked or forwarded twice for the same loaded ad;
     * notifyAdLoaded resets all four.
     */
    private boolean mHasTrackCallShow;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    public SplashAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The network reports to this listener, and each callback is routed into this class's own
        // notify methods.
        mAdListener = new SplashAdListener() {
            @Override
            public void onAdSkipped() {
                notifyAdSkipped();
            }

            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                // A close coming from the network always passes false as the flag.
                notifyAdClosed(false);
            }
        };
    }

    public abstract View getAdView();

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public SplashAdListener getListener() {
        return (SplashAdListener) mAdListener;
    }

    /**
     * The default is empty content; subclasses override it to describe their ad.
     */
    public SplashData getSplashData() {
        return new SplashData();
    }

    /**
     * A subclass's getSplashData may throw or return null, and tracking still gets a non-null
     * object either way.
     */
    public SplashData innerGetSplashData() {
        if (mSplashData == null) {
            SplashData data = null;
            try {
                data = getSplashData();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // The fallback ensures every tracking call has some content info.
            mSplashData = data != null ? data : new SplashData();
            try {
                mSplashData.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return mSplashData;
    }

    /**
     * The ad's view, tracked as a call to show the first time it is asked for.
     */
    public View innerGetAdView() {
        View view = null;
        try {
            view = getAdView();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // A null view tracks nothing and leaves the flag unset, so a later call that gets a view
        // still tracks the call to show.
        if (view != null && !mHasTrackCallShow) {
            mHasTrackCallShow = true;
            setCallShow();
            WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetSplashData()));
        }
        return view;
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        // The flags are cleared after the base loader has handled the load, so the fresh ad can
        // track its show, click and close again.
        mHasTrackCallShow = false;
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getPlacementId(), adError);
        }
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // The base loader hears every shown event, but only the first one marks the ad as shown
        // and reaches the inner listener.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            setShow();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getPlacementId());
            }
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            // The time from display to click in milliseconds. For example, displayed at 1000 and
            // clicked at 3500 gives 2500; with no display time recorded it is 0.
            int duration = getStatus().getDisplayTime() > 0
                    ? (int) (System.currentTimeMillis() - getStatus().getDisplayTime()) : 0;
            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetSplashData())
                    .setDuration(duration));
        }
        // Only the tracking is done once; the inner listener hears every click.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdClosed(boolean flag) {
        super.notifyAdClosed(flag);
        // Only the first close marks the ad consumed and is forwarded, whatever flag later closes
        // carry.
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            setConsumed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getPlacementId(), flag);
            }
        }
    }

    public void notifyAdSkipped() {
        // A skip is reported only when the inner listener also hears impressions; otherwise it is
        // dropped.
        if (mInnerAdListener instanceof ImpressionListener) {
            ((ImpressionListener) mInnerAdListener).onImpression(mLineItem.getPlacementId());
        }
    }
}
