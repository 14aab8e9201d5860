package com.we.modoo.tracker;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;

import java.util.List;

/**
 * Reads one network's ad, held in a tracked event, into the probe's tracks.
 */
public abstract class BaseAdAdapter {
    public final Context context;
    public final TrackerInfo trackerInfo;

    public BaseAdAdapter(Context context, TrackerInfo trackerInfo) {
        this.context = context;
        this.trackerInfo = trackerInfo;
    }

    /** The track of the event's ad, or null when the ad cannot be read. */
    public abstract AdData2 getAdData();

    /** One track per ad of a loaded feed list, or null when the list cannot be read. */
    public abstract List<AdData2> getAdDataList();
}
