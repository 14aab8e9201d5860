/*
 * Mutable, chainable holder for one line-item tracking event, started with create() and filled by
 * setters that each return this. TrackerInfo.fromInnerTrackItem copies its line item, secondary
 * line item, request id, content, duration and scene id into a public TrackerInfo. The setters
 * store values as given, without validation.
 */
package com.welsalin.ads.core.api.tracker;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class InnerTrackItem {
    public String mSceneId;
    public ILineItem mLineItem;
    public SecondaryLineItem mSecondaryLineItem;
    public AdError mAdError;
    public AdContentInfo mAdContentInfo;
    public String mAdUnitRequestId;
    public String mLineItemRequestId;
    public long mDuration;
    /**
     * Stays -1 until setFeedIndex is called, while mFeedCount starts at 0.
     */
    public int mFeedIndex = -1;
    public int mFeedCount;

    /**
     * Returns a fresh instance with every field at its initial value, so a chain can start as
     * create().setLineItem(...).
     */
    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(ILineItem lineItem) {
        this.mLineItem = lineItem;
        return this;
    }

    public InnerTrackItem setAdError(AdError error) {
        this.mAdError = error;
        return this;
    }

    public InnerTrackItem setAdContentInfo(AdContentInfo adContentInfo) {
        this.mAdContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackItem setAdUnitRequestId(String id) {
        this.mAdUnitRequestId = id;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String id) {
        this.mLineItemRequestId = id;
        return this;
    }

    public InnerTrackItem setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    public InnerTrackItem setSceneId(String id) {
        this.mSceneId = id;
        return this;
    }

    public InnerTrackItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.mSecondaryLineItem = secondaryLineItem;
        return this;
    }

    /**
     * 设置广告位的索引
     * @param index 所对应feed位的索引
     */
    public InnerTrackItem setFeedIndex(int index) {
        // Stored as given; it is not compared with mFeedCount.
        this.mFeedIndex = index;
        return this;
    }

    /**
     * 设置广告位个数
     * @param count 广告位个数
     */
    public InnerTrackItem setFeedCount(int count) {
        this.mFeedCount = count;
        return this;
    }
}
