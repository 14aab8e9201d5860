/*
 * Mutable, chainable holder for one ad unit's tracking data: each setter stores one field and
 * returns this. AdUnitInfo.fromTrackItem later reads the unit, secondary line item and content
 * from it. The fields are public and the setters do no checks, so nulls pass straight through.
 */
package com.welsalin.ads.core.api.tracker;

import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;

public class InnerTrackAdUnitItem {
    public AdUnitConfig mAdUnit;
    public MediationLineItem mLineItem;
    public SecondaryLineItem mSecondaryLineItem;
    public AdContentInfo mAdContentInfo;
    /**
     * Keeps 0 until setLoadSpentTime stores the caller's value.
     */
    public long mLoadSpentTime;

    public InnerTrackAdUnitItem setAdUnit(AdUnitConfig adUnit) {
        this.mAdUnit = adUnit;
        return this;
    }

    public InnerTrackAdUnitItem setLineItem(MediationLineItem lineItem) {
        this.mLineItem = lineItem;
        return this;
    }

    public InnerTrackAdUnitItem setAdContentInfo(AdContentInfo adContentInfo) {
        this.mAdContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackAdUnitItem setLoadSpentTime(long spent) {
        this.mLoadSpentTime = spent;
        return this;
    }

    public InnerTrackAdUnitItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.mSecondaryLineItem = secondaryLineItem;
        return this;
    }
}
