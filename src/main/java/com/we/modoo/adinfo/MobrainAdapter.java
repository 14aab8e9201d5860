/*
 * Serves a tracker's ad data through a NetworkAdExtractor built on the same context. Both the
 * single ad and the feed list are resolved from the TrackerInfo given to the base adapter.
 */
package com.we.modoo.adinfo;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;
import com.we.modoo.tracker.BaseAdAdapter;

import java.util.List;

public class MobrainAdapter extends BaseAdAdapter {
    public NetworkAdExtractor tracker;

    public MobrainAdapter(Context context, TrackerInfo info) {
        super(context, info);
        tracker = new NetworkAdExtractor(context);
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
