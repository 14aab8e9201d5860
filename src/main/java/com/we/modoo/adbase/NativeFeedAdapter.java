/*
 * Adapts an ad network's feed-list results, one origin object of type T per ad, into feeds with
 * views and tracking. The network-facing listener returned by getFeedAdListener routes load, show,
 * click and close events into private handlers. On load, the listener marks the cached list stale,
 * refetches it through the subclass's getFeedList, drops feeds that skipAd rejects and renumbers
 * the rest. Views come from buildView, which inflates a resolved layout, asks the subclass for the
 * view and attaches a one-shot impression tracker. Shown, clicked and closed feeds are recorded
 * per feed so each is tracked once, and a first show can wrap the feed's cached view in a Lottie
 * overlay.
 */
package com.we.modoo.adbase;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;
import com.we.modoo.adunit.TrackingConfig;
import com.we.modoo.anim.FailureListener;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.FeedAdListener2;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class for load ad of feed list.
 *
 * @see #notifyAdClicked()
 * @see #notifyAdShown()
 * @see #notifyAdClosed(boolean)
 * @see #getView(Object, FeedType, NativeAdLayout)
 */
public abstract class NativeFeedAdapter<T> extends BaseAdLoader {
    /**
     * Cached result of getFeedList; it is refetched only when invalid is true, and load filtering
     * edits this list in place.
     */
    private List<Feed<T>> feedList;
    private MultiStyleNativeAdLayout mLayout;
    private NativeAdLayout mDefaultLayout;
    /**
     * Feeds already reported as shown; compared with contains, so a repeated show of an equal feed
     * is only logged.
     */
    private List<Feed> showedFeed;
    private FeedAdListener2 mInnerFeedAdListener;
    private List<Feed> clickedFeed;
    private List<Feed> closedFeed;
    /**
     * Requested number of ads; getCount reads it as at least 1.
     */
    private int count = 1;
    /**
     * Feed data per origin object, filled lazily by innerGetFeedData; keys compare by T's equals
     * and hashCode, and a null key is allowed by HashMap.
     */
    private Map<T, FeedData> cacheFeedData = new HashMap<>();
    private INativeAdLayoutPolicy policy;
    /**
     * When true, the next loadFeedList call refetches feedList from the subclass and clears this
     * flag.
     */
    private boolean invalid;
    /**
     * Callback handed to the network layer; every event goes through the same private handlers as
     * the public notify methods and static dispatch helpers.
     */
    private FeedAdListener mFeedAdListener = new FeedAdListener() {
        @Override
        public void onAdClicked(@Nullable Feed feed) {
            trackClick(feed);
        }

        @Override
        public void onAdClosed(@Nullable Feed feed) {
            handleClosed(feed, false);
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            NativeFeedAdapter.this.notifyAdLoadFailed(adError);
        }

        @Override
        public void onAdLoaded() {
            // Forces loadFeedList to call getFeedList again so the filtering below works on the
            // network's latest results.
            invalid = true;
            loadFeedList();
            if (feedList != null) {
                // drop the feeds whose content should be skipped
                List<Feed> skippedFeeds = new ArrayList<>();
                String skippedTypes = "";
                for (Feed<T> feed : feedList) {
                    AdContentInfo adContentInfo = innerGetFeedData(feed.getOriginData());
                    // Feeds whose content skipAd rejects are collected first and removed after the
                    // loop, since removing while iterating feedList would break the for-each.
                    if (adContentInfo != null && NativeFeedAdapter.this.skipAd(adContentInfo)) {
                        LogUtil.e(TAG, StringDecoder.decode("") + adContentInfo);
                        skippedFeeds.add(feed);
                        // Builds a failure reason by appending each skipped feed's interaction
                        // type name followed by a separator.
                        skippedTypes = skippedTypes.concat(adContentInfo.getInteractionType().name() + StringDecoder.decode(""));
                    }
                }
                // Removal happens on the stored list itself, so later loadFeedList calls, which do
                // not refetch until invalid is set again, return only the remaining feeds.
                feedList.removeAll(skippedFeeds);
                for (Feed<T> feed : feedList) {
                    // Renumbers the survivors by position; for example, skipping the middle one of
                    // three feeds gives the others indexes 0 and 1.
                    feed.setFeedIndex(feedList.indexOf(feed));
                }
                if (!feedList.isEmpty()) {
                    LogUtil.d(TAG, StringDecoder.decode("") + feedList.size());
                    NativeFeedAdapter.this.notifyAdLoaded();
                } else {
                    // When every feed was skipped, the last two characters are cut from the reason
                    // if it ends with the separator added in the loop.
                    String reason = skippedTypes.endsWith(StringDecoder.decode(""))
                            ? skippedTypes.substring(0, skippedTypes.length() - 2) : skippedTypes;
                    NativeFeedAdapter.this.notifyAdLoadFailed(AdError.INTERNAL_ERROR()
                            .appendError(StringDecoder.decode("") + reason));
                }
            } else {
                // A null list from getFeedList is still reported as a successful load;
                // getLoadedFeedListCount then yields 0.
                NativeFeedAdapter.this.notifyAdLoaded();
            }
        }

        @Override
        public void onAdShown(@Nullable Feed feed) {
            handleShown(feed);
        }
    };

    public NativeFeedAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);

    }

    /**
     * Reports a click to the base loader every time, but sends the tracker event only once per
     * distinct feed; a null feed is tracked on every call, with the feed data cached under the
     * null key. The listener is notified on every call, repeats included.
     */
    private void trackClick(Feed feed) {
        super.notifyAdClicked();
        if (feed == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            AdContentInfo feedData = innerGetFeedData(null);
            feedData.setNetworkAd(null);
            WelsaLinAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setAdContentInfo(feedData)
            );
        } else {
            if (clickedFeed == null) {
                clickedFeed = new ArrayList<>();
            }
            if (!clickedFeed.contains(feed)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                clickedFeed.add(feed);
                try {
                    int duration = 0;
                    // The end time was recorded by handleShown, so duration is the delay from show
                    // to click; for example, shown at 10,000 ms and clicked at 12,500 ms gives
                    // 2,500.
                    long startTime = getStatus().getEndTime(feed.getOriginData());
                    if (startTime > 0) {
                        duration = (int) (System.currentTimeMillis() - startTime);
                        LogUtil.d(TAG, StringDecoder.decode("") + duration + StringDecoder.decode(""));
                    }
                    AdContentInfo adContentInfo = feed.getFeedData();
                    adContentInfo.setNetworkAd(feed.getOriginData());
                    WelsaLinAdsTracker.getInstance().trackAdClicked(
                            InnerTrackItem.create()
                                    .setLineItem(mLineItem)
                                    .setSecondaryLineItem(getSecondaryLineItem())
                                    .setLineItemRequestId(getLineItemRequestId())
                                    .setSceneId(feed.getSceneId())
                                    .setAdContentInfo(adContentInfo)
                                    .setFeedIndex(feed.getFeedIndex())
                                    .setDuration(duration)
                    );

                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        }
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onFeedAdClicked(mLineItem.getPlacementId(), feed);
        }
    }

    /**
     * Values of zero or below read as 1; for example, setCount(0) makes this return 1.
     */
    public int getCount() {
        if (count <= 0) {
            return 1;
        }
        return count;
    }

    public FeedAdListener getFeedAdListener() {
        return mFeedAdListener;
    }

    /**
     * Default hook returning empty data; subclasses override it, and innerGetFeedData caches the
     * result.
     */
    public FeedData getFeedData(T t) {
        return new FeedData();
    }

    public FeedType getFeedType(@NonNull T t) {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * Goes through loadFeedList, so this refetches from the subclass when the list is marked
     * invalid.
     */
    public int getLoadedFeedListCount() {
        return loadFeedList().size();
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        // not used in NativeFeedAdapter
    }

    public NativeAdLayout getNativeAdLayout() {
        return mDefaultLayout;
    }

    /**
     * Calls getFeedData at most once per key; a null result or a thrown exception or error caches
     * an empty FeedData, so this never returns null.
     */
    public FeedData innerGetFeedData(T t) {
        if (!cacheFeedData.containsKey(t)) {
            try {
                FeedData feedData = getFeedData(t);
                if (feedData == null) {
                    feedData = new FeedData();
                }
                cacheFeedData.put(t, feedData);
            } catch (Exception | Error ignore) {
                cacheFeedData.put(t, new FeedData());
            }
        }
        return cacheFeedData.get(t);
    }

    /**
     * Marks the ad as consumed before handing out a copy of the feeds.
     */
    public List<Feed<T>> innerGetFeedList() {
        setConsumed();
        return loadFeedList();
    }

    /**
     * Picks a layout in order: the multi-style layout for this feed type, then the default layout,
     * then the policy. A copy of the chosen layout is built on, so several views never share one
     * inflated instance.
     */
    public View innerGetView(T t) {
        if (t == null) {
            return null;
        }
        NativeAdLayout nativeAdLayout = null;
        FeedType feedType = getFeedType(t);
        if (mLayout != null) {
            nativeAdLayout = mLayout.getLayout(feedType, mLineItem);
        }
        if (nativeAdLayout == null) {
            nativeAdLayout = mDefaultLayout;
        }
        if (nativeAdLayout == null && policy != null) {
            nativeAdLayout = policy.getNativeAdLayout(mLineItem);
        }
        if (nativeAdLayout == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return null;
        }
        return buildView(t, feedType, nativeAdLayout.copy());
    }

    @Override
    public boolean innerLoadAd() {
        LogUtil.d(TAG, StringDecoder.decode("") + getCount());
        return super.innerLoadAd();
    }

    @Override
    public void notifyAdClicked() {
        trackClick(null);
    }

    @Override
    public void notifyAdClosed(boolean closeOnlyHide) {
        handleClosed(null, closeOnlyHide);
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdFailedToLoad(mLineItem.getPlacementId(), adError);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        mLineItem.setLoadedCount(getLoadedFeedListCount());
        notifyAdLoadedImpl();
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdLoaded(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdShown() {
        handleShown(null);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     *
     * @param feedAdListener the feedAdListener
     * @see FeedAdListener2#onFeedAdShown
     * @see FeedAdListener2#onFeedAdClicked
     * @see FeedAdListener2#onFeedAdClosed
     * @see FeedAdListener2#onAdLoaded
     * @see FeedAdListener2#onAdFailedToLoad
     */
    public void setFeedAdListener(FeedAdListener2 feedAdListener) {
        mInnerFeedAdListener = feedAdListener;
    }

    /**
     * The layout used for every feed type that has no entry in the multi-style layout.
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        mDefaultLayout = nativeAdLayout;
    }

    /**
     * @param nativeAdLayoutPolicy used when no other layout is set
     *
     * @see #setNativeAdLayout(MultiStyleNativeAdLayout)
     * @see #setNativeAdLayout(NativeAdLayout)
     */
    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        policy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout adLayout) {
        mLayout = adLayout;
    }

    /**
     * Returns the network's current feeds; called only by loadFeedList, and only when invalid is
     * true.
     */
    abstract public List<Feed<T>> getFeedList();


    /**
     * Fills the already inflated layout with the content of t and returns the view to display.
     */
    abstract public View getView(@NonNull T t, FeedType type, NativeAdLayout nativeAdLayout);

    /**
     * Reports to the base loader on every call. For a real feed, the end time is marked and the
     * listener and overlay run only on its first show; a null feed triggers them on every call,
     * though customLink then returns without an overlay.
     */
    private void handleShown(Feed feed) {
        super.notifyAdShown();
        if (feed == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            getStatus().markEnd(null);
            if (mInnerFeedAdListener != null) {
                mInnerFeedAdListener.onFeedAdShown(mLineItem.getPlacementId(), feed);
                customLink(feed);
            }
        } else {
            if (showedFeed == null) {
                showedFeed = new ArrayList<>();
            }
            if (!showedFeed.contains(feed)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                getStatus().markEnd(feed.getOriginData());
                showedFeed.add(feed);
                if (mInnerFeedAdListener != null) {
                    mInnerFeedAdListener.onFeedAdShown(mLineItem.getPlacementId(), feed);
                    customLink(feed);
                }
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Looks up the line item's tracking config and runs the overlay only when it has a non-empty
     * URL.
     */
    private void customLink(Feed feed) {
        TrackingConfig exposure = mLineItem.getAdUnitImpl().getTrackingConfig();
        if (exposure == null || TextUtils.isEmpty(exposure.getUrl())) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else {
            LogUtil.d(TAG, StringDecoder.decode("") + exposure.getUrl());
            wakeFire(exposure.getUrl(), feed);
        }
    }

    /**
     * The original view is added before the Lottie view, so the FrameLayout draws the animation
     * above it. The animation is sized from the view's current width and height, which are 0 if it
     * has not been laid out yet. The URL doubles as Lottie's cache key.
     */
    private void addToParent(FrameLayout root, String url, View originalView) {
        root.addView(originalView);
        LottieAnimationView lottie = new LottieAnimationView(mContext);
        lottie.setLayoutParams(new FrameLayout.LayoutParams(originalView.getWidth(), originalView.getHeight()));
        lottie.setAnimationFromUrl(url, url);
        onLoad(lottie);
        root.addView(lottie);
        lottie.playAnimation();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onLoad(LottieAnimationView lottie) {
        lottie.setFailureListener(new FailureListener() {
            @Override
            public void onResult(Object result) {
                logError((Throwable) result);
            }

            public void logError(Throwable exception) {
                exception.printStackTrace();
            }
        });
        lottie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        lottie.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                lottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        });
    }

    /**
     * Layouts without an interactive area default to the whole view. The impression callback
     * destroys its tracker first, so each view records at most one impression. It then marks the
     * start time, looks up the feed and sends a show event, using index -1 and no scene when t is
     * not in the current list.
     */
    private View buildView(final T t, FeedType feedType, @NonNull NativeAdLayout nativeAdLayout) {
        LogUtil.d(TAG, StringDecoder.decode("") + feedType.name());
        nativeAdLayout.inflate(mContext);
        if (nativeAdLayout.getInteractiveArea() == null) {
            nativeAdLayout.setInteractiveArea(InteractiveArea.All());
        }
        View view = getView(t, feedType, nativeAdLayout);

        final ImpressionTracker impressionTracker = new ImpressionTracker(mContext);
        impressionTracker.setIsInnerAdapter(true);
        impressionTracker.track(view, new SimpleImpressionInterface() {
            @Override
            public void recordImpression(View view) {
                impressionTracker.destroy();
                getStatus().markStart(t);
                Feed feed = Feed.findFeed(t, loadFeedList());
                int feedIndex = feed != null ? feed.getFeedIndex() : -1;
                AdContentInfo adContentInfo = feed != null ? feed.getFeedData() : innerGetFeedData(t);
                try {
                    adContentInfo.setNetworkAd(feed != null ? feed.getOriginData() : null);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                WelsaLinAdsTracker.getInstance().trackAdCallShow(
                        InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem())
                                .setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(feed != null ? feed.getSceneId() : null)
                                .setAdContentInfo(adContentInfo)
                                .setFeedIndex(feedIndex)
                );
            }
        });
        return view;
    }

    /**
     * Unlike innerGetView(T), this builds directly on the caller's layout without copying it, so
     * reusing one layout instance for several views shares its inflated state.
     */
    public View innerGetView(T t, NativeAdLayout nativeAdLayout) {
        if (t == null || nativeAdLayout == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return null;
        }
        FeedType feedType = getFeedType(t);
        return buildView(t, feedType, nativeAdLayout);
    }

    /**
     * Synchronized so that a refetch and reindex cannot interleave with another call. Each call
     * renumbers the feeds and returns a new ArrayList, so callers cannot change the stored list; a
     * null list gives an empty one.
     */
    private synchronized List<Feed<T>> loadFeedList() {
        if (invalid) {
            invalid = false;
            this.feedList = getFeedList();
        }
        if (this.feedList != null) {
            for (Feed feed : this.feedList) {
                feed.setFeedIndex(this.feedList.indexOf(feed));
            }
            return new ArrayList<>(this.feedList);
        }
        return new ArrayList<>();
    }

    /**
     * The static helpers let other code drive the same deduplicating handlers and list access; the
     * feed equality and null rules of each handler still apply.
     */
    static public void dispatchShown(NativeFeedAdapter adapter, Feed feed) {
        adapter.handleShown(feed);
    }

    static public void dispatchClick(NativeFeedAdapter adapter, Feed feed) {
        adapter.trackClick(feed);
    }

    static public void dispatchClosed(NativeFeedAdapter adapter, Feed feed, boolean closeOnlyHide) {
        adapter.handleClosed(feed, closeOnlyHide);
    }

    static public List snapshotFeeds(NativeFeedAdapter adapter) {
        return adapter.loadFeedList();
    }

    /**
     * Sets the refetch flag directly and returns the value just assigned.
     */
    static public boolean setLoaded(NativeFeedAdapter adapter, boolean invalid) {
        return adapter.invalid = invalid;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null before the first fetch.
     */
    static public List getRawFeedList(NativeFeedAdapter adapter) {
        return adapter.feedList;
    }

    /**
     * Takes the feed's cached view out of its parent and puts a FrameLayout wrapper with the
     * overlay at the same child index, with the same layout params, so surrounding layout is kept.
     * A view with no parent is wrapped, but the wrapper is not attached anywhere.
     */
    private void wakeFire(String url, Feed feed) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (feed == null) {
            return;
        }
        View originalView = feed.getCachedView();
        FrameLayout decorView = new FrameLayout(mContext);
        decorView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup parent = (ViewGroup) originalView.getParent();
        if (parent != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            int index = parent.indexOfChild(originalView);
            ViewGroup.LayoutParams params = originalView.getLayoutParams();
            ViewUtil.removeFromParent(originalView);
            addToParent(decorView, url, originalView);
            parent.addView(decorView, index, params);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
            addToParent(decorView, url, originalView);
        }
    }

    /**
     * The base loader and the listener are told on every call, repeats and null feeds included;
     * closedFeed only decides which message is logged.
     */
    private void handleClosed(Feed feed, boolean closeOnlyHide) {
        super.notifyAdClosed(closeOnlyHide);
        if (feed == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else {
            if (closedFeed == null) {
                closedFeed = new ArrayList<>();
            }
            if (!closedFeed.contains(feed)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                closedFeed.add(feed);
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        }
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onFeedAdClosed(mLineItem.getPlacementId(), feed);
        }
    }
}
