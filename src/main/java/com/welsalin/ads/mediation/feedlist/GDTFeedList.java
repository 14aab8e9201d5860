/*
 * Picks the concrete feed-list implementation from the feed-list mode in a line item's server
 * extras and also reports the network SDK version and the adapter's own version string.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTFeedList extends CustomMultiFeedList {

    public GDTFeedList(@NonNull Context context, @NonNull ILineItem iLineItem) {
        super(context, iLineItem);
    }

    @Override
    @Nullable
    public BaseFeedList createFeedList(@NonNull Context context, @NonNull ILineItem lineItem) {
        BaseFeedList baseFeedList;
        int mode = GDTHelper.getFeedListMode(lineItem.getServerExtras());
        // Mode 1 selects the express implementation and mode 2 selects GDTCustom2_0FeedList; both
        // receive this wrapper's feed and header-bidding listeners.
        switch (mode) {
            case 1:
                baseFeedList = new GDTExpressFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
                break;
            case 2:
                baseFeedList = new GDTCustom2_0FeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
                break;
            default:
                // Any other mode yields null, so no feed list is created.
                baseFeedList = null;
                break;
        }
        return baseFeedList;
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "4.542.1412.0";
    }
}
