/*
 * Turns the GDT network ad kept in the tracked event's content info into tracks by passing each ad
 * object to AdTrackUtil.parseGdtAd with the adapter's context and tracker info. The single-ad and
 * list paths read the same network-ad slot, and the list path needs that slot to hold a List.
 */
package com.we.modoo.tracker;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT ads of every format: the ad JSON is looked for in the object the adapter keeps.
 */
public class GdtAdapter extends BaseAdAdapter {

    public GdtAdapter(Context context, TrackerInfo info) {
        super(context, info);
    }

    @Override
    public AdData2 getAdData() {
        Object ad = trackerInfo.getAdContentInfo().getNetworkAd();
        return ad == null ? null : AdTrackUtil.parseGdtAd(context, ad, trackerInfo);
    }

    @Override
    public List<AdData2> getAdDataList() {
        Object ads = trackerInfo.getAdContentInfo().getNetworkAd();
        if (!(ads instanceof List)) {
            return null;
        }
        List<AdData2> list = new ArrayList<>();
        // Null entries and entries that parse to null are dropped, so a list of unreadable ads
        // comes back empty rather than null.
        for (Object ad : (List<?>) ads) {
            AdData2 data = ad == null ? null : AdTrackUtil.parseGdtAd(context, ad, trackerInfo);
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }
}
