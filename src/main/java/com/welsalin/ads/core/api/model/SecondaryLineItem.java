/*
 * Holds a secondary line item's network, ad unit id, eCPM, bidding flag, rwvvId, tid and extra
 * data, filled through a fluent Builder obtained from newBuilder(). The built item keeps a
 * reference to its Builder rather than copying the fields, and every getter reads through it. A
 * later setter call on that builder, including one reached through getBuilder(), therefore changes
 * the item already built.
 */
package com.welsalin.ads.core.api.model;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

public class SecondaryLineItem {
    /**
     * This is the sole state. It is never null, since construction happens only through
     * Builder.build(), which passes itself.
     */
    private Builder builder;

    private SecondaryLineItem(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Network network;
        private String adUnitId;
        /**
         * ecpm defaults to 0.0 and bidding to false. The String fields stay null until set, and no
         * setter validates its input.
         */
        private double ecpm;
        private boolean bidding;
        private String rwvvId;
        private String tid;
        private String extraData;

        private Builder() { }

        /**
         * Each call returns a new item sharing this builder, so items built from one builder
         * always report the same values.
         */
        public SecondaryLineItem build() {
            return new SecondaryLineItem(this);
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setIsBidding(boolean isBidding) {
            bidding = isBidding;
            return this;
        }

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setRwvvId(String rwvvId) {
            this.rwvvId = rwvvId;
            return this;
        }

        public Builder setTid(String tid) {
            this.tid = tid;
            return this;
        }

        public Builder seteCPM(double eCPM) {
            ecpm = eCPM;
            return this;
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    public Network getNetwork() {
        return builder.network;
    }

    public String getAdUnitId() {
        return builder.adUnitId;
    }

    public double geteCPM() {
        return builder.ecpm;
    }

    public boolean isBidding(){
        return builder.bidding;
    }

    public String getRwvvId() {
        return builder.rwvvId;
    }

    public String getTid() {
        return builder.tid;
    }

    public String getExtraData() {
        return builder.extraData;
    }

    @NonNull
    @Override
    public String toString() {
        return "" +
                StringDecoder.decode("") + getNetwork() +
                StringDecoder.decode("") + getAdUnitId() +
                StringDecoder.decode("") + geteCPM() +
            StringDecoder.decode("") + isBidding() +
            StringDecoder.decode("") + getRwvvId() +
            StringDecoder.decode("") + getTid() +
            "";
    }

}
