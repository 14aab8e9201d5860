/*
 * Adapts a tracker to the Kuaishou resolver: single-ad requests go to resolveAdData and list
 * requests to getFeedAdList, both given the trackerInfo (and, for lists, the context) held by the
 * base adapter.
 */
package com.we.modoo.kstracker;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;
import com.we.modoo.tracker.BaseAdAdapter;

import java.util.List;

public class AdTrackerAdapter extends BaseAdAdapter {
    public KsTrackInfoResolver tracker;
    public AdTrackerAdapter(Context context, TrackerInfo info) {
        super(context, info);
        tracker = new KsTrackInfoResolver(context);
    }

    @Override
    public AdData2 getAdData() {
        return tracker.resolveAdData(trackerInfo);
    }

    @Override
    public List<AdData2> getAdDataList() {
        return tracker.getFeedAdList(context, trackerInfo);
    }
}
