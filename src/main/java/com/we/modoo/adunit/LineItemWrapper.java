/*
 * Adapts an existing ILineItem by forwarding almost every ILineItem call to the line item stored
 * in its Builder, while keeping its own SecondaryLineItem and discarding extra data. The wrapper
 * holds the Builder itself, not copies of its fields, so changes made through the builder after
 * build, or through setSecondaryLineItem, are seen on both sides. Create one with newBuilder, call
 * withLineItem, optionally call withSecondaryLineItem, then call build.
 */
package com.we.modoo.adunit;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.we.modoo.util.StringDecoder;

import java.util.Map;

public class LineItemWrapper implements ILineItem {
    /**
     * Shared with the Builder that created this wrapper; every getter reads through it on each
     * call.
     */
    public Builder builder;

    public LineItemWrapper(Builder builder) {
        StringDecoder.decode("");
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Delegates to the wrapped item. If withLineItem was never called, builder.lineItem is null,
     * so this and the other forwarding methods throw NullPointerException.
     */
    @Override
    public String getId() {
        return this.builder.lineItem.getId();
    }

    @Override
    public boolean isHeaderBidding() {
        return this.builder.lineItem.isHeaderBidding();
    }

    @Override
    public int getRequestTimeOut() {
        return this.builder.lineItem.getRequestTimeOut();
    }

    @Override
    public float getEcpm() {
        return this.builder.lineItem.getEcpm();
    }

    @Override
    public int getPriority() {
        return this.builder.lineItem.getPriority();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return this.builder.lineItem.getBannerAdSize();
    }

    @Override
    public int getBannerRefreshInterval() {
        return this.builder.lineItem.getBannerRefreshInterval();
    }

    @Override
    public Network getNetwork() {
        return this.builder.lineItem.getNetwork();
    }

    @Override
    public String getName() {
        return this.builder.lineItem.getName();
    }

    @Override
    public String getTId() {
        return this.builder.lineItem.getTId();
    }

    @Override
    public String getNetworkAdUnitId() {
        return this.builder.lineItem.getNetworkAdUnitId();
    }

    @Override
    public Map<String, String> getServerExtras() {
        return this.builder.lineItem.getServerExtras();
    }

    /**
     * Extra data is not stored: this always returns null, and setExtraData ignores its argument.
     */
    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public void setExtraData(String extraData) {
    }

    @Override
    public IAdUnit getAdUnit() {
        return this.builder.lineItem.getAdUnit();
    }

    @Override
    public AdType getAdType() {
        return this.builder.lineItem.getAdType();
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return this.builder.lineItem.getHeaderBiddingTimeOut();
    }

    @Override
    public String getRWVVID() {
        return this.builder.lineItem.getRWVVID();
    }

    /**
     * Answered from the builder, not from the wrapped item, so the wrapped item's own secondary
     * line item is not consulted here.
     */
    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return this.builder.secondaryLineItem;
    }

    /**
     * Writes into the shared builder, so any other wrapper built from the same builder sees the
     * new value too.
     */
    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.builder.secondaryLineItem = secondaryLineItem;
    }

    @Override
    public void enableEventTrack(boolean enabled) {
        this.builder.lineItem.enableEventTrack(enabled);
    }

    @Override
    public String getNetworkSdkVersion() {
        return this.builder.lineItem.getNetworkSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return this.builder.lineItem.getMediationVersion();
    }

    @Override
    public String getADNErrorCode() {
        return this.builder.lineItem.getADNErrorCode();
    }

    @Override
    public String getADNRequestId() {
        return this.builder.lineItem.getADNRequestId();
    }

    @Override
    public void updateADNErrorCode(String ADNErrorCode) {
        this.builder.lineItem.updateADNErrorCode(ADNErrorCode);
    }

    @Override
    public void updateADNRequestId(String ADNRequestId) {
        this.builder.lineItem.updateADNRequestId(ADNRequestId);
    }

    @Override
    public void updateEcpm(float ecpm) {
        this.builder.lineItem.updateEcpm(ecpm);
    }

    public static class Builder {
        public ILineItem lineItem;
        public SecondaryLineItem secondaryLineItem;

        public Builder() {

        }

        public Builder withSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;

            return this;
        }

        /**
         * A null argument is replaced by a fresh MediationLineItem.create(), so once this has been
         * called the wrapper always has an item to forward to.
         */
        public Builder withLineItem(ILineItem lineItem) {
            this.lineItem = lineItem != null ? lineItem : MediationLineItem.create();

            return this;
        }

        /*
            Create a new instance of LineItemWrapper.
         */
        public LineItemWrapper build() {
            // Passes this builder itself rather than a copy, so building twice gives two wrappers
            // that share state.
            return new LineItemWrapper(this);
        }
    }
}
