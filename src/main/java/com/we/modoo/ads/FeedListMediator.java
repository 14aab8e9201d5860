/*
 * Mediates feed-list ads. Each eligible mediation line item becomes a CustomFeedList adapter,
 * which gets the requested count and one layout. getFeedList returns the feed list of whichever
 * adapter is ready. Load, fail, show, click and close events arrive through the FeedAdListener2
 * methods and are replayed on the UI thread to either the old-style or the new-style listener.
 * count and the layout fields are read when createAdapter builds each adapter, so changing them
 * afterwards does not reach adapters already created.
 */
package com.we.modoo.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.NativeFeedAdapter;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.FeedAdListener2;
import com.we.modoo.util.StringDecoder;

import java.util.List;

/**
 * Registers itself as the loader's load listener, so the FeedAdListener2 callbacks below run on
 * this instance.
 */
public class FeedListMediator extends BaseAd<NativeFeedAdapter> implements FeedAdListener2 {

    /**
     * Old-style listener. The callbacks try it first and fall back to newListener only when this
     * is null.
     */
    public FeedAdListener listener;

    /**
     * New-style listener. Its callbacks also receive a line item built by
     * generateCallbackLineItem, except the load failure, which gets only the error.
     */
    public com.welsalin.ads.core.api.listener.newapi.FeedAdListener newListener;

    /**
     * Number of feed ads asked for. It is copied into each adapter and stamped as the ad unit's
     * sequence when a request finishes; it stays 0 if never set.
     */
    public int count;

    /**
     * nativeLayout, layoutPolicy and multiStyleLayout are alternative layout sources; each setter
     * nulls the other two, so through the setters at most one is non-null.
     */
    public NativeAdLayout nativeLayout;

    public INativeAdLayoutPolicy layoutPolicy;

    public MultiStyleNativeAdLayout multiStyleLayout;

    public FeedListMediator(Context context) {
        super(context);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only one kind of layout is kept; setting one clears the others.
     */
    public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        // Clearing a previously set layout is logged at error level; nothing is logged when the
        // field was already null.
        if (nativeLayout != null) {
            nativeLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.layoutPolicy = layoutPolicy;
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        if (nativeLayout != null) {
            nativeLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.multiStyleLayout = multiStyleLayout;
    }

    public void setNativeLayout(NativeAdLayout nativeLayout) {
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.nativeLayout = nativeLayout;
    }

    /**
     * Setting either listener kind clears the other, so only the most recently set kind receives
     * events.
     */
    public void setListener(FeedAdListener listener) {
        this.listener = listener;
        newListener = null;
    }

    public void setNewListener(com.welsalin.ads.core.api.listener.newapi.FeedAdListener newListener) {
        this.newListener = newListener;
        this.listener = null;
    }

    public FeedAdListener getListener() {
        return listener;
    }

    public com.welsalin.ads.core.api.listener.newapi.FeedAdListener getNewListener() {
        return newListener;
    }

    @Override
    public void setMediatorListener(AdLoader2<NativeFeedAdapter> loader) {
        loader.setLoadListener(this);
    }

    @NonNull
    @Override
    public AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        // Exactly one of value or error ends up set: a wrong ad type, a reached cap, active pacing
        // or an adapter of the wrong class each yield an error and no adapter.
        AdLoader.AdResult result = new AdLoader.AdResult();
        if (lineItem.getAdType() == AdType.FeedList) {
            // The impression cap is checked before pacing, so when both apply the error is
            // OVER_IMP_CAP with the getConfigA text and the pacing check is not reached.
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            } else {
                AdController adapter = AdapterFactory.create(mContext, lineItem);
                if (adapter instanceof CustomFeedList) {
                    // All three layout overloads are called in turn; after setNativeLayout(x), for
                    // example, the adapter receives x, then null for the policy and null for the
                    // multi-style layout, because the setters cleared those fields.
                    result.value = adapter;
                    ((CustomFeedList) adapter).setCount(count);
                    ((CustomFeedList) adapter).setNativeAdLayout(nativeLayout);
                    ((CustomFeedList) adapter).setNativeAdLayout(layoutPolicy);
                    ((CustomFeedList) adapter).setNativeAdLayout(multiStyleLayout);
                    ((CustomFeedList) adapter).setNetworkConfigs(mNetworkConfigs);
                    ((CustomFeedList) adapter).setAdConfig(mAdConfig);
                    // Line items on the SNEBULAM network additionally get setIsWelsaLinM(true);
                    // for other networks the flag is not touched here.
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()){
                        ((CustomFeedList) adapter).setIsWelsaLinM(true);
                    }
                } else {
                    // A null adapter also fails the instanceof test and lands here; the appended
                    // message differs by whether the factory returned anything.
                    result.error = AdError.INVALID_REQUEST()
                            .appendError(StringDecoder.decode("") + lineItem.getNetworkUnitId() +
                                    StringDecoder.decode("") + (adapter != null ? StringDecoder.decode("") : StringDecoder.decode("")));
                }
            }
        } else {
            result.error = AdError.INVALID_REQUEST()
                    .appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }
        return result;
    }

    public List<Feed> getFeedList() {
        // reportAdUnitCallShow runs even when no adapter is ready, passing null, so an empty call
        // is still reported; the caller then gets null rather than an empty list.
        NativeFeedAdapter readyAdapter = getReadyAdapter();
        reportAdUnitCallShow(readyAdapter, null);
        return readyAdapter != null ? readyAdapter.innerGetFeedList() : null;
    }

    @Override
    public AdType getAdType() {
        return AdType.FeedList;
    }

    @Override
    public void onFeedAdShown(String lineItemId, @Nullable Feed feed) {
        // The listener is read inside the posted runnable, so a listener set before the runnable
        // runs is the one called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getListener() != null) {
                        getListener().onAdShown(feed);
                    } else if (getNewListener() != null) {
                        // Only the new-style listener needs the line item, so the id is looked up
                        // in mAdUnit just on that branch.
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        getNewListener().onAdShown(generateCallbackLineItem(lineItem), feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onFeedAdClicked(String lineItemId, @Nullable Feed feed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getListener() != null) {
                        getListener().onAdClicked(feed);
                    } else if (getNewListener() != null) {
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        getNewListener().onAdClicked(generateCallbackLineItem(lineItem), feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onFeedAdClosed(String lineItemId, @Nullable Feed feed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getListener() != null) {
                        getListener().onAdClosed(feed);
                    } else if (getNewListener() != null) {
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        getNewListener().onAdClosed(generateCallbackLineItem(lineItem), feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        // Tracking runs on the calling thread right after posting, so it can happen before the
        // listener's onAdClosed runs.
        WelsaLinAdsTracker.getInstance().trackAdUnitClosed(mAdUnit);
    }

    @Override
    public void onAdFailedToLoad(String adUnitId, AdError error) {
        // The failure is logged before dispatch, and both listener kinds receive just the error
        // with no line item.
        LogUtil.e(TAG, StringDecoder.decode("") + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getListener() != null) {
                        getListener().onAdFailedToLoad(error);
                    } else if (getNewListener() != null) {
                        getNewListener().onAdFailedToLoad(error);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getListener() != null) {
                        getListener().onAdLoaded();
                    } else if (getNewListener() != null) {
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        getNewListener().onAdLoaded(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestAdUnitFinish(AdUnitConfig adUnitConfig) {
        super.requestAdUnitFinish(adUnitConfig);
        // After the base class finishes, the requested count becomes the config's sequence; for
        // example, setCount(3) leaves sequence 3. A null config is skipped.
        if (adUnitConfig != null) {
            adUnitConfig.setSequence(count);
        }
    }

}
