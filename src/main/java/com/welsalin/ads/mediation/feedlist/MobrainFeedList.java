/*
 * Chooses the Mobrain feed list implementation for a line item from the mode in its server extras,
 * passing along this wrapper's feed and header-bidding listeners. Both version strings come from
 * the helper.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.MobrainHelper;

public class MobrainFeedList extends CustomMultiFeedList {
    public MobrainFeedList(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem iLineItem) {
        int mode = MobrainHelper.getFeedListMode(iLineItem.getServerExtras());
        // Modes 0 and 1 both map to the same normal feed list; any other mode yields null.
        switch (mode) {
            case 0:
            case 1:
                return new MobrainNormalFeedList(context, iLineItem, getFeedAdListener(), getHeaderBiddingListener());

            default:
                return null;
        }
    }

    @Override
    public String getMediationVersion() {
        return MobrainHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }
}
