/*
 * An ad adapter that delegates both lookups to a NetworkAdFactory built from the same context. It
 * passes the context and trackerInfo fields inherited from BaseAdAdapter.
 */
package com.we.modoo.bytedance;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;
import com.we.modoo.tracker.BaseAdAdapter;

import java.util.List;

public class AdProvider extends BaseAdAdapter {

    public NetworkAdFactory factory;

    public AdProvider(Context c, TrackerInfo t) {
        super(c, t);
        factory = new NetworkAdFactory(c);
    }

    @Override
    public List<AdData2> getAdDataList() {
        // Returns null when the tracker's network ad is not a List.
        return factory.getFeedAdList(context, trackerInfo);
    }

    @Override
    public AdData2 getAdData() {
        return factory.resolveAdData(trackerInfo);
    }
}
