package com.we.modoo.listener;

import com.welsalin.ads.core.api.ad.feedlist.Feed;

/**
 * Events of a feed-list line item; the per-feed events carry the feed they concern (null for the whole list).
 */
public interface FeedAdListener2 extends AdEventListener {

    void onFeedAdShown(String placementId, Feed feed);

    void onFeedAdClicked(String placementId, Feed feed);

    void onFeedAdClosed(String placementId, Feed feed);
}
