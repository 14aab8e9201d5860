/*
 * Wraps a BaseFeedList made by the subclass's createFeedList and forwards feed list calls to it,
 * so this CustomFeedList can front for another feed implementation chosen per line item. Feeds are
 * typed as plain Object, so the wrapper passes items through untouched for the delegate to
 * interpret. Before each load or header bid, the wrapper's network and ad configs are pushed into
 * the delegate, and the number of feeds requested is read from getCount and passed along. If the
 * factory returned null, those requests fail with an invalid request through the feed ad listener,
 * and readiness checks answer false.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public abstract class CustomMultiFeedList extends CustomFeedList<Object> {

    /**
     * Delegate from createFeedList; may be null, which the load, bid, readiness, listener and
     * destroy paths check for.
     */
    public BaseFeedList mFeedList;

    public CustomMultiFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Called during construction, after super(...), so a subclass's createFeedList runs before
        // the subclass's own fields are initialised.
        mFeedList = createFeedList(context, lineItem);
    }

    @Override
    public void destroy() {
        if (mFeedList != null) {
            mFeedList.destroy();
        }
    }

    @Override
    public FeedData getFeedData(Object o) {
        // The item is handed over unchanged; the delegate decides what data it holds.
        return mFeedList.getFeedData(o);
    }

    @Override
    public List<Feed<Object>> getFeedList() {
        // Unlike the other getters, this passes the wrapper itself to the delegate along with the
        // request, so the delegate builds the list knowing which CustomFeedList asked.
        return mFeedList.getFeedList(this);
    }

    @Override
    public FeedType getFeedType(@NonNull Object o) {
        // The caller guarantees a non-null item, and it goes to the delegate as is.
        return mFeedList.getFeedType(o);
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mFeedList != null ? mFeedList.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mFeedList.getNetworkAd();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mFeedList.getSecondaryLineItem();
    }


    @Override
    public View getView(@NonNull Object o, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // Rendering is delegated entirely: the item, its feed type and the layout to fill are all
        // passed through.
        return mFeedList.getView(o, feedType, nativeAdLayout);
    }


    @Override
    public void headerBidding() {
        if (mFeedList != null) {
            // Configs are refreshed from the wrapper on every call and set before bidding, so the
            // delegate bids with the wrapper's current settings.
            mFeedList.setNetworkConfigs(getNetworkConfigs());
            mFeedList.setAdConfig(getAdConfig());
            // The count is read at call time and forwarded, so the delegate bids for as many feeds
            // as the wrapper is asked to load.
            mFeedList.headerBidding(getCount());
        } else {
            // Feed list failures go through the feed-specific listener rather than the generic ad
            // listener used by the other wrapper types.
            getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False without calling anything when there is no delegate.
        return mFeedList != null && mFeedList.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mFeedList != null && mFeedList.isReady();
    }

    @Override
    public void loadAd() {
        if (mFeedList != null) {
            mFeedList.setNetworkConfigs(getNetworkConfigs());
            mFeedList.setAdConfig(getAdConfig());
            // Reads getCount afresh, the same way headerBidding does, so a count changed between
            // bidding and loading is the one used for the load.
            mFeedList.loadAd(getCount());
        } else {
            getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringDecoder.decode("")));
        }
    }


    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mFeedList.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mFeedList.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem lineItem) {
        mFeedList.setSecondaryLineItem(lineItem);
    }

    /**
     * Creates the feed list all calls are delegated to; a null result makes loading fail with an invalid request.
     */
    @Nullable
    public abstract BaseFeedList createFeedList(Context context, final ILineItem lineItem);

}
