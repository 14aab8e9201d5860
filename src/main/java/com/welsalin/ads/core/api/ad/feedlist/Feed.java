/*
 * Wraps one item of a CustomFeedList together with its original ad data, and gets its view and
 * data lazily from that list. getOrCreateView asks the list to build a view, with or without a
 * NativeAdLayout, and keeps it only through a WeakReference, so a later call rebuilds the view
 * once it has been collected. getFeedData likewise caches the list's FeedData in a field. The
 * scene-id overloads of getView store the id on the feed before building the view, and findFeed
 * locates the wrapper for an original object by identity.
 */
package com.welsalin.ads.core.api.ad.feedlist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.adunit.AdUnitConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class Feed<T> {

    public FeedData feedData;
    /**
     * Held weakly so the feed does not keep its view alive; read it through get() with a null
     * check.
     */
    public WeakReference<View> cachedView;
    public CustomFeedList<T> feedList;
    public T originData;
    /**
     * Only setFeedIndex assigns this field, so it stays 0 until that method is called.
     */
    public int feedIndex;
    public String logTag = StringDecoder.decode("");
    public String sceneId;
    public String mrErrorMsg = StringDecoder.decode("");

    /**
     * Needs a non-null feedList because getLineItem is called on it directly. The log tag gets the
     * ad unit's short id only when both the line item and its ad unit exist, and the cast requires
     * that ad unit to be an AdUnitConfig.
     */
    public Feed(CustomFeedList<T> feedList, T originData) {
        this.feedList = feedList;
        ILineItem lineItem = feedList.getLineItem();
        if (lineItem != null) {
            IAdUnit adUnit = lineItem.getAdUnit();
            if (adUnit != null) {
                logTag = logTag.concat(((AdUnitConfig) adUnit).getShortId());
            }
        }
        this.originData = originData;
    }

    public String getSceneId() {
        return sceneId;
    }

    public T getOriginData() {
        return originData;
    }

    public void setFeedIndex(int index) {
        this.feedIndex = index;
    }

    public int getFeedIndex() {
        return feedIndex;
    }

    /**
     * Returns FeedType.UNKNOWN when there is no list; otherwise the list classifies the original
     * data.
     */
    public FeedType getType() {
        return feedList != null ? feedList.getFeedType(originData) : FeedType.UNKNOWN;
    }

    /**
     * Ignores null, so a FeedData already set or cached is never cleared here.
     */
    @Deprecated
    public void setFeedData(FeedData feedData) {
        if (feedData != null) {
            this.feedData = feedData;
        }
    }

    /**
     * 获取当前Feed对应的 LineItem
     */
    public ILineItem getLineItem() {
        return feedList != null ? feedList.getLineItem() : null;
    }

    /**
     * Compares with == rather than equals, so only the same instance matches. A null origin or a
     * null or empty list gives null, null entries are skipped, and among duplicates the first
     * match wins.
     */
    public static <D> Feed<D> findFeed(D origin, List<Feed<D>> feeds) {
        if (origin == null || feeds == null || feeds.isEmpty()) {
            return null;
        }
        for (Feed<D> feed : feeds) {
            if (feed == null) {
                continue;
            }
            D d = feed.getOriginData();
            if (d == origin) {
                return feed;
            }
        }
        return null;
    }

    public View getView() {
        return getOrCreateView(null);
    }

    /**
     * Stores sceneId and logs it before building the view. The id stays set for later getSceneId
     * calls.
     */
    public View getView(String sceneId) {
        this.sceneId = sceneId;
        LogUtil.d(logTag, StringDecoder.decode("") + sceneId);
        return getView();
    }

    public View getView(@NonNull NativeAdLayout layout) {
        return getOrCreateView(layout);
    }

    public View getView(String sceneId, @NonNull NativeAdLayout layout) {
        this.sceneId = sceneId;
        LogUtil.d(logTag, StringDecoder.decode("") + sceneId);
        return getView(layout);
    }

    /**
     * Final, so subclasses cannot change the caching. A live cached view is returned even when a
     * different layout is passed; the layout only matters when a view has to be created. A null
     * view from the list is not cached, so the next call asks the list again.
     */
    public final View getOrCreateView(@Nullable NativeAdLayout layout) {
        if (cachedView != null && cachedView.get() != null) {
            return cachedView.get();
        }

        View view = null;
        if (feedList != null) {
            view = layout != null ? feedList.innerGetView(originData, layout) : feedList.innerGetView(originData);
            if (view != null) {
                cachedView = new WeakReference<>(view);
            }
        }
        return view;
    }

    /**
     * Caches the list's data once it is non-null. When none is available, each call returns a new
     * empty FeedData without storing it, so later calls ask the list again.
     */
    public FeedData getFeedData() {
        if (feedData != null) {
            return feedData;
        }

        if (feedList != null) {
            feedData = feedList.innerGetFeedData(originData);
        }

        return feedData != null ? feedData : new FeedData();
    }

    /**
     * Calls the list's innerGetView with the new layout, but discards the returned view and leaves
     * cachedView as it was.
     */
    public void updateView(NativeAdLayout layout) {
        feedList.innerGetView(originData, layout);
    }

    /**
     * Returns null rather than creating a view when the reference is absent or cleared.
     */
    public View getCachedView() {
        return cachedView != null && cachedView.get() != null ? cachedView.get() : null;
    }

    /**
     * Makes the same list call as updateView but returns the view. Like updateView, it does not
     * update cachedView.
     */
    public View getWelsaLinAdLoaderView(NativeAdLayout adLayout) {
        return feedList.innerGetView(originData, adLayout);
    }

    public void updateWelsaLinAdLoaderView(NativeAdLayout adLayout) {
        feedList.innerGetView(originData, adLayout);
    }

    public void setMRErrorMsg(String mrErrorMsg) {
        this.mrErrorMsg = mrErrorMsg;
    }

    public String getMRErrorMsg() {
        return mrErrorMsg;
    }
}
