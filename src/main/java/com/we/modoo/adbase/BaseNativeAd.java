/*
 * Base class for native ads on top of BaseAdLoader. innerGetAdView picks a layout from three
 * optional sources in a fixed priority, inflates a copy and asks the subclass getAdView for the
 * view. That view is cached until the next load. When the view is first seen, an impression
 * tracker records the show call once. The notify methods mark the ad consumed on shown and click,
 * track the first click and forward events to mInnerAdListener; notifyAdLoaded clears the
 * once-only flags and the cached view.
 */
package com.we.modoo.adbase;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;
import com.we.modoo.util.StringDecoder;

@Deprecated
public abstract class BaseNativeAd extends BaseAdLoader {


    /**
     * Once-per-load guards; notifyAdLoaded resets all four.
     */
    private boolean mHasTrackShown;
    private boolean mHasTrackClose;
    private boolean mHasTrackClick;
    private boolean mHasTrackCallShow;

    /**
     * View built by the layout-choosing innerGetAdView; it is returned unchanged on later calls
     * until the next load clears it.
     */
    private View mAdView;
    private NativeAdLayout mNativeAdLayout;
    private INativeAdLayoutPolicy mNativeAdLayoutPolicy;
    private MultiStyleNativeAdLayout mMultiStyleNativeAdLayout;

    public BaseNativeAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public abstract View getAdView(NativeAdLayout layout);

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        mNativeAdLayoutPolicy = policy;
    }

    public void setNativeAdLayout(NativeAdLayout layout) {
        mNativeAdLayout = layout;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout layout) {
        mMultiStyleNativeAdLayout = layout;
    }

    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    public NativeData getNativeData() {
        return new NativeData();
    }

    /**
     * Never returns the result of a throwing getNativeData; an empty NativeData is returned
     * instead.
     */
    public NativeData innerGetNativeData() {
        try {
            return getNativeData();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return new NativeData();
        } catch (Error ignore) {
            ignore.printStackTrace();
            return new NativeData();
        }
    }

    /**
     * Layout priority: the multi-style layout for this feed type and line item, then the fixed
     * layout, then the policy. Returns null when none yields a layout.
     */
    public View innerGetAdView(Context context) {
        if (mAdView != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return mAdView;
        }
        FeedType type = getFeedType();
        LogUtil.d(TAG, StringDecoder.decode("") + type.name());
        NativeAdLayout layout = null;
        if (mMultiStyleNativeAdLayout != null) {
            layout = mMultiStyleNativeAdLayout.getLayout(type, mLineItem);
        }

        if (layout == null) {
            layout = mNativeAdLayout;
        }

        if (layout == null && mNativeAdLayoutPolicy != null) {
            layout = mNativeAdLayoutPolicy.getNativeAdLayout(mLineItem);
        }

        if (layout == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return null;
        }

        // A null context falls back to the loader's own mContext.
        if (context == null) {
            context = mContext;
        }

        // 此时 layout 为源 layout，不能直接设置到广告子类实现里面
        View view = innerGetAdViewImpl(context, layout.copy());
        mAdView = view;
        return view;
    }

    public View innerGetAdView() {
        return innerGetAdView(mContext);
    }

    /**
     * Unlike the layout-choosing path, these overloads inflate the given layout itself, not a
     * copy, and do not cache the result in mAdView.
     */
    public View innerGetAdView(@NonNull NativeAdLayout layout) {
        return innerGetAdView(mContext, layout);
    }

    public View innerGetAdView(Context context, @NonNull NativeAdLayout layout) {
        return innerGetAdViewImpl(context, layout);
    }

    private View innerGetAdViewImpl(Context context, @NonNull NativeAdLayout layout) {
        if (context == null) {
            context = mContext;
        }
        View view;
        // Inflation comes first, and a layout without an interactive area is made fully clickable
        // before the subclass binds views to it.
        layout.inflate(context);
        if (layout.getInteractiveArea() == null) {
            layout.setInteractiveArea(InteractiveArea.All());
        }
        try {
            view = getAdView(layout);
        } catch (Exception e) {
            view = null;
            e.printStackTrace();
        } catch (Error e) {
            view = null;
            e.printStackTrace();
        }

        // A missing view consumes the ad and records an internal error on its status, so this ad
        // cannot be offered again.
        if (view == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            setConsumed();
            getStatus().handleError(AdError.INTERNAL_ERROR().appendError(StringDecoder.decode("")));
        }
        // 埋点曝光
        trackCallShow(view);
        return view;
    }

    private void trackCallShow(final View view) {
        // The guard is set before tracking begins, so only one impression tracker is created per
        // load; null views are skipped.
        if (!mHasTrackCallShow && view != null) {
            mHasTrackCallShow = true;
            final ImpressionTracker tracker = new ImpressionTracker(mContext);
            tracker.setIsInnerAdapter(true);
            tracker.track(view, new SimpleImpressionInterface() {
                @Override
                public void recordImpression(View view) {
                    // Destroying the tracker in its own callback means this call-show event is
                    // recorded only once.
                    tracker.destroy();
                    setCallShow();
                    WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetNativeData()));
                }
            });
        }
    }

    /**
     * Synchronized so concurrent shown callbacks cannot both pass the once-only check.
     */
    public synchronized void notifyAdShown() {
        super.notifyAdShown();

        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            setShow();
            // For native ads, being shown alone marks the ad consumed.
            setConsumed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getPlacementId());
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();

        // The first click is tracked and consumes the ad; every click still reaches the inner
        // listener below.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG,  StringDecoder.decode(""));
            setConsumed();
            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetNativeData()));
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdClosed(boolean userManually) {
        super.notifyAdClosed(userManually);

        // Close has no tracker event here; the flag only picks the log line, and the inner
        // listener is told about every close.
        if (!mHasTrackClose) {
            mHasTrackClose = true;

            LogUtil.d(TAG,  StringDecoder.decode(""));
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getPlacementId(), userManually);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        mHasTrackCallShow = false;
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        // Dropping the cached view makes the next innerGetAdView build a view for the new load.
        mAdView = null;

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
}
