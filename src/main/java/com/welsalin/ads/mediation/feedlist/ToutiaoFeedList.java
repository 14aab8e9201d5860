/*
 * Picks the feed list class that serves a line item: createFeedList reads a mode number from the
 * line item's server extras and builds one of seven feed list classes, each given this object's
 * FeedAdListener.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

public class ToutiaoFeedList extends CustomMultiFeedList
{
    public ToutiaoFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Modes 0 to 6 each map to one class; any other value returns null, which the Nullable
        // annotation allows.
        switch (ToutiaoHelper.getFeedListMode(lineItem.getServerExtras())) {
            case 0:
                return new ToutiaoCustomFeedList(context, lineItem, this.getFeedAdListener());
            case 1:
                return new ToutiaoExpressFeedList(context, lineItem, this.getFeedAdListener());
            case 2:
                return new ToutiaoDrawFeedList(context, lineItem, this.getFeedAdListener());
            case 3:
                return new ToutiaoExpressDrawFeedList(context, lineItem, this.getFeedAdListener());
            case 4:
                return new ToutiaoCustomBannerFeedList(context, lineItem, this.getFeedAdListener());
            case 5:
                return new ToutiaoCustomInterstitialFeedList(context, lineItem, this.getFeedAdListener());
            case 6:
                return new ToutiaoCustomPatchFeedList(context, lineItem, this.getFeedAdListener());
            default:
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        // Reports the SDK version through ToutiaoHelper.
        return ToutiaoHelper.getSdkVersion();
    }
    
    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, separate from the SDK version above.
        return "5.6.2.8.0";
    }
}
