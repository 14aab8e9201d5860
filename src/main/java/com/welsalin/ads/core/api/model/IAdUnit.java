/*
 * Read-only description of an ad unit: its identity, ad type, load mode, targeting Segment, line
 * items, banner size and refresh interval, and reward item.
 */
package com.welsalin.ads.core.api.model;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.segment.Segment;

import java.util.List;

public interface IAdUnit {

    Segment getSegment();

    String getId();

    String getName();

    AdType getAdType();

    LoadMode getLoadMode();

    List<ILineItem> getLineItemList();

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    RewardedVideoAd.RewardItem getRewardItem();

}
