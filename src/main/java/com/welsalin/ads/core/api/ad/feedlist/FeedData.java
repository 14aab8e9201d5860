package com.welsalin.ads.core.api.ad.feedlist;

import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * Content info of one feed item, with the layout type it is shown in.
 */
public class FeedData extends AdContentInfo {

    private FeedType feedType = FeedType.UNKNOWN;

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    @Override
    public String toString() {
        return super.toString() + "{feedType=" + feedType + "}";
    }
}
