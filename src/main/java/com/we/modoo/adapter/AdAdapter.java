/*
 * Bridges the tracker base class to AdFactory: single-ad requests go through the factory's
 * resolveAdData and list requests through getFeedAdList, both using the tracker info held by the
 * base class.
 */
package com.we.modoo.adapter;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;
import com.we.modoo.tracker.BaseAdAdapter;

import java.util.List;

public class AdAdapter extends BaseAdAdapter {

    public AdFactory factory;

    public AdAdapter(Context context, TrackerInfo info) {
        super(context, info);
        // The factory is built once per adapter and reused for every later request.
        factory = new AdFactory(context);
    }


    @Override
    public AdData2 getAdData() {
        return factory.resolveAdData(trackerInfo);
    }

    @Override
    public List<AdData2> getAdDataList() {
        return factory.getFeedAdList(context, trackerInfo);
    }

}
