/*
 * Base for feed-list adapters whose ads arrive as items of the network's own type T. Callbacks go
 * to a FeedAdListener held here rather than the shared AdListener, which is always passed to
 * BaseAdImpl as null. A subclass loads a batch with loadAd and wraps the results through
 * getFeedList. When its Feed objects do not render themselves, it can also describe each raw item
 * through getFeedType, getFeedData and getView. Bidding and configuration calls forward to
 * BaseAdImpl unchanged.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

import java.util.List;

/**
 * 如果当前Feed没有继承{@link Feed},建议实现{@link #getView(Object, FeedType, NativeAdLayout)}方法,
 * 并在其中实现渲染View的逻辑处理
 */
public abstract class BaseFeedList<T> extends BaseAdImpl {

    /**
     * Set only by the constructors and never reassigned, so it stays whatever was passed,
     * including null.
     */
    private FeedAdListener feedAdListener;

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        // null is sent up as the AdListener, and BaseAdImpl has no setter for it. So getAdListener
        // returns null for every feed-list adapter.
        super(context, lineItem, null);
        this.feedAdListener = feedAdListener;
    }

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, null, headerBiddingListener);
        this.feedAdListener = feedAdListener;
    }

    /**
     * Requests adCount ads in one call; how the count is honoured is left to each subclass.
     */
    public abstract void loadAd(int adCount);

    /**
     * Always null for this type; feed callbacks must be read from getFeedAdListener.
     */
    @Override
    @Deprecated
    public AdListener getAdListener() {
        return super.getAdListener();
    }

    public FeedAdListener getFeedAdListener() {
        return feedAdListener;
    }

    /**
     * 如果渲染逻辑在Feed对象内部处理,无需实现此方法
     */
    public View getView(@NonNull T data, FeedType feedType, NativeAdLayout adLayout) {
        return null;
    }

    /**
     * Abstract, so every subclass must build its own Feed wrappers; the caller passes in its
     * CustomFeedList.
     */
    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> customFeedList);


    /**
     * FeedData初始化{@link FeedType}
     */
    public FeedType getFeedType(@NonNull T data) {
        // Reports LARGE_IMAGE for every item unless overridden; the annotation marks data as
        // required.
        return FeedType.LARGE_IMAGE;
    }

    /**
     * FeedData初始化自定义对象
     */
    public FeedData getFeedData(T data) {
        // Returns a new, empty FeedData on each call, so changes to one result do not carry into
        // the next.
        return new FeedData();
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

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        super.setSecondaryLineItem(secondaryLineItem);
    }

    /**
     * Unlike the other format bases, this one also re-declares the priced headerBidding overload;
     * it still does nothing unless a subclass overrides it.
     */
    @Override
    public void headerBidding(int winPrice) {
        super.headerBidding(winPrice);
    }

    /**
     * Abstract, so each subclass must provide its own teardown.
     */
    public abstract void destroy();
}
