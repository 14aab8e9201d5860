/*
 * Chooses which KuaiShou feed list implementation handles a line item, based on the feed list mode
 * read from its server extras, and supplies version strings. Mode 0 builds the custom-rendered
 * list, mode 1 the express list and mode 2 the draw list. Each shares this wrapper's feed and
 * header-bidding listeners.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;

public class KuaiShouFeedList extends CustomMultiFeedList {
    public KuaiShouFeedList(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem iLineItem) {
        // Any other mode returns null, so no feed list is created for that line item.
        int mode = KuaiShouHelper.getFeedListMode(iLineItem.getServerExtras());
        switch (mode) {
            case 0:
                return new KuaiShouCustomFeedList(context, iLineItem, getFeedAdListener(), getHeaderBiddingListener());
            case 1:
                return new KuaiShouExpressFeedList(context, iLineItem, getFeedAdListener(), getHeaderBiddingListener());
            case 2:
                return new KuaiShouDrawFeedList(context,iLineItem, getFeedAdListener(), getHeaderBiddingListener());
            default:
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // The mediation version is a fixed string, while the SDK version comes from the helper.
        return "3.3.44.0";
    }
}
