/*
 * Flattens one line-item tracking event into a public record for TrackerListener callbacks.
 * fromInnerTrackItem casts the item's line item to MediationLineItem and wraps it with the
 * secondary line item through LineItemWrapper. It then copies placement, network, unit and eCPM
 * values into the deprecated flat fields, and copies the scene, duration and content afterwards.
 * Every failure in that conversion is caught and printed, so the caller receives whatever was
 * filled before the failing step. The remaining accessors read and write the fields directly.
 */
package com.welsalin.ads.core.api.tracker;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.we.modoo.adunit.LineItemWrapper;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util.StringDecoder;

public class TrackerInfo {
    /**
     * Begins as a fresh object. fromInnerTrackItem replaces it only with non-null content, but
     * setAdContentInfo also accepts null.
     */
    public AdContentInfo adContentInfo = new AdContentInfo();
    /**
     * The wrapped view built from the raw line item plus the secondary line item; rawLineItem
     * keeps the unwrapped MediationLineItem.
     */
    public ILineItem lineItem;
    @Deprecated
    public String adUnitId = "";
    @Deprecated
    public String adUnitName;
    @Deprecated
    public int adType;
    @Deprecated
    public int networkId;
    @Deprecated
    public String networkAdUnitId = "";
    @Deprecated
    public float ecpm;

    public String lineItemId;
    public ILineItem rawLineItem;

    public SecondaryLineItem secondaryLineItem;
    public String lineItemRequestId;

    public long duration;

    public String sceneId;

    /**
     * An item whose mLineItem is a MediationLineItem gets every field filled. With a null line
     * item, the whole block is skipped and only the secondary line item, content, duration and
     * scene are copied. Any other ILineItem type throws ClassCastException at the cast, leaving
     * all defaults. A null item fails at the first field access in the same way.
     */
    public static TrackerInfo fromInnerTrackItem(InnerTrackItem item) {
        TrackerInfo info = new TrackerInfo();
        try {
            // Casting a null reference succeeds and yields null, so the null check below still
            // sees it.
            MediationLineItem mediationLineItem = (MediationLineItem) item.mLineItem;
            if (mediationLineItem != null) {
                info.rawLineItem = mediationLineItem;

                // withLineItem receives item.mLineItem, the same object as the cast result.
                LineItemWrapper.Builder builder = LineItemWrapper.newBuilder();
                builder.withLineItem(item.mLineItem);
                builder.withSecondaryLineItem(item.mSecondaryLineItem);
                info.lineItem = builder.build();

                info.lineItemId = mediationLineItem.getPlacementId();
                info.lineItemRequestId = item.mLineItemRequestId;
                info.networkAdUnitId = mediationLineItem.getNetworkAdUnitId();

                // A null unit from getAdUnitImpl throws here. At that point lineItem, lineItemId,
                // lineItemRequestId and networkAdUnitId are already set, while adType, networkId
                // and ecpm stay 0.
                info.adUnitId = mediationLineItem.getAdUnitImpl().getId();
                info.adUnitName = mediationLineItem.getAdUnitImpl().getName();

                info.adType = mediationLineItem.getAdType().getType();
                info.networkId = mediationLineItem.getNetwork().getNetworkId();
                info.ecpm = mediationLineItem.getEcpm();
            }
            info.secondaryLineItem = item.mSecondaryLineItem;

            // Keeps the fresh content object when the item carries none.
            if (item.mAdContentInfo != null) {
                info.adContentInfo = item.mAdContentInfo;
            }
            info.duration = item.mDuration;
            info.sceneId = item.mSceneId;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return info;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    public void setAdContentInfo(AdContentInfo adContentInfo) {
        // Unlike the factory, this also assigns null, after which getAdContentInfo returns null.
        this.adContentInfo = adContentInfo;
    }

    @Deprecated
    public static String getNetworkAdUnitId(ILineItem lineItem) {
        // Delegates to the given line item, so a null argument throws NullPointerException.
        return lineItem.getNetworkAdUnitId();
    }

    public ILineItem getLineItem() {
        return this.lineItem;
    }

    /**
     * Reads through the wrapped lineItem, not the networkAdUnitId field. It therefore ignores
     * setNetworkAdUnitId and throws when the conversion saw no line item.
     */
    @Deprecated
    public String getNetworkAdUnitId() {
        return lineItem.getNetworkAdUnitId();
    }

    public String getSceneId() {
        return sceneId;
    }

    @Deprecated
    public float geteCPM() {
        return this.ecpm;
    }

    @Deprecated
    public void setECPM(float ecpm) {
        this.ecpm = ecpm;
    }

    @Deprecated
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Deprecated
    public int getAdType() {
        return adType;
    }

    @Deprecated
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Deprecated
    public String getAdUnitId() {
        return adUnitId;
    }

    @Deprecated
    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    /**
     * Returns the networkAdUnitId field, copied at conversion or set through setNetworkAdUnitId,
     * which can differ from getNetworkAdUnitId.
     */
    @Deprecated
    public String getLineitemAdUnitId() {
        return networkAdUnitId;
    }

    @Deprecated
    public void setNetworkAdUnitId(String networkAdUnitId) {
        this.networkAdUnitId = networkAdUnitId;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public String getLineItemRequestId() {
        return lineItemRequestId;
    }

    public void setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
    }

    public long getDuration() {
        return duration;
    }

    @Deprecated
    public String getAdUnitName() {
        return adUnitName;
    }

    @Deprecated
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    @Deprecated
    public int getNetworkId() {
        return networkId;
    }

    @NonNull
    @Override
    public String toString() {
        // When rawLineItem is set, it is cast back to MediationLineItem for toDebugString;
        // otherwise null is appended. StringBuilder prints null fields, such as an unset
        // adUnitName, as the text null.
        StringBuilder sb = new StringBuilder();
        sb
                .append(StringDecoder.decode("")).append(adUnitName)
                .append(StringDecoder.decode("")).append(adUnitId)
                .append(StringDecoder.decode("")).append(adType)
                .append(StringDecoder.decode("")).append(networkId)
                .append(StringDecoder.decode("")).append(networkAdUnitId)
                .append(StringDecoder.decode("")).append(ecpm)
                .append(StringDecoder.decode("")).append(rawLineItem != null ? ((MediationLineItem) rawLineItem).toDebugString() : null)
                .append(StringDecoder.decode("")).append(secondaryLineItem)
                .append(StringDecoder.decode("")).append(lineItemRequestId)
                .append(StringDecoder.decode("")).append(duration)
                .append(StringDecoder.decode("")).append(sceneId);

        return sb.toString();
    }
}
