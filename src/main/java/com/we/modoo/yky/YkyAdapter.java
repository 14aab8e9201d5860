/*
 * Reads YKY network ads from a tracked event by passing banner ads to
 * AdInfoFactory.getYkyBannerInfo. Feed lists are never read, so getAdDataList always answers null.
 */
package com.we.modoo.yky;

import android.content.Context;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.model.AdData2;
import com.we.modoo.tracker.BaseAdAdapter;

import java.util.List;

/**
 * YKY ads: only banners are read.
 */
public class YkyAdapter extends BaseAdAdapter {

    public YkyAdapter(Context context, TrackerInfo info) {
        super(context, info);
    }

    @Override
    public AdData2 getAdData() {
        Object ad = trackerInfo.getAdContentInfo().getNetworkAd();
        // A missing network ad, or a line item of any type other than Banner, gives null.
        if (ad == null || trackerInfo.getLineItem().getAdType() != AdType.Banner) {
            return null;
        }
        return AdInfoFactory.getYkyBannerInfo(context, ad, trackerInfo);
    }

    @Override
    public List<AdData2> getAdDataList() {
        return null;
    }
}
