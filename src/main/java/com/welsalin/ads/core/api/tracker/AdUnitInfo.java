/*
 * Carries the identity of one ad unit, with its content details and secondary line item, to
 * tracker listeners as a plain value object. Three static factories fill it, either from an
 * internal track item or from an ad unit configuration. They copy the id, name and type into the
 * deprecated flat fields next to the unit reference. Each factory catches any exception or error
 * and returns whatever it filled before the failure, so callers get an instance back rather than
 * an exception.
 */
package com.welsalin.ads.core.api.tracker;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.util.StringDecoder;

public class AdUnitInfo {
    /**
     * Starts as a fresh content object; the factories and setAdContentInfo only ever replace it
     * with a non-null value.
     */
    public AdContentInfo adContentInfo = new AdContentInfo();
    @Deprecated
    public String adUnitId;
    @Deprecated
    public String adUnitName;
    @Deprecated
    public int adType = AdType.Unknown.getType();

    public IAdUnit adUnit;
    public SecondaryLineItem secondaryLineItem;

    /**
     * The unit, secondary line item and content are copied before the unit's getters are called.
     * With a null mAdUnit, the resulting NullPointerException is caught and the result keeps those
     * references while the id and name stay null and the type stays Unknown. A null item yields a
     * bare instance.
     */
    public static AdUnitInfo fromTrackItem(InnerTrackAdUnitItem item) {
        AdUnitInfo info = new AdUnitInfo();
        if (item != null) {
            try {
                info.adUnit = item.mAdUnit;
                info.secondaryLineItem = item.mSecondaryLineItem;
                if (item.mAdContentInfo != null) {
                    info.adContentInfo = item.mAdContentInfo;
                }
                info.adUnitId = item.mAdUnit.getId();
                info.adUnitName = item.mAdUnit.getName();
                info.adType = item.mAdUnit.getAdType().getType();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Works like fromTrackItem but from a configuration alone, so the secondary line item stays
     * null and the content stays the fresh object. If getAdType fails, the id and name are already
     * set but the type remains Unknown.
     */
    public static AdUnitInfo fromAdUnit(AdUnitConfig adUnit) {
        AdUnitInfo info = new AdUnitInfo();
        if (adUnit != null) {
            try {
                info.adUnit = adUnit;
                info.adUnitId = adUnit.getId();
                info.adUnitName = adUnit.getName();
                info.adType = adUnit.getAdType().getType();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Builds through fromAdUnit, then swaps in the given content only when it is non-null, so
     * passing null keeps the fresh object.
     */
    public static AdUnitInfo fromAdUnitAndContent(AdUnitConfig adUnit, AdContentInfo adContentInfo) {
        AdUnitInfo info = AdUnitInfo.fromAdUnit(adUnit);
        if (adContentInfo != null) {
            info.adContentInfo = adContentInfo;
        }
        return info;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    public void setAdContentInfo(AdContentInfo adContentInfo) {
        if (adContentInfo != null) {
            this.adContentInfo = adContentInfo;
        }
    }

    @Deprecated
    public int getAdType() {
        return adType;
    }

    @Deprecated
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public IAdUnit getAdUnit() {
        return adUnit;
    }

    @Deprecated
    public String getAdUnitId() {
        // Returns "" instead of null, so callers need no null check.
        return adUnitId == null ? "" : adUnitId;
    }

    @Deprecated
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Deprecated
    public String getAdUnitName() {
        return adUnitName == null ? "" : adUnitName;
    }

    @Deprecated
    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    @NonNull
    @Override
    public String toString() {
        // Reads from the adUnit reference rather than the deprecated fields, so values changed
        // through setAdUnitId or setAdUnitName do not appear here. Decoded fragments are
        // interleaved with the id, name and type name.
        if (adUnit != null) {
            return StringDecoder.decode("").concat(adUnit.getId())
                    .concat(StringDecoder.decode("")).concat(adUnit.getName())
                    .concat(StringDecoder.decode("")).concat(adUnit.getAdType().getName());
        }
        // Without a unit, only a single decoded fragment is returned.
        return StringDecoder.decode("");
    }


}
