/*
 * An immutable notice built through a nested Builder. The static factory named Builder takes the
 * win type, setBeatPrice is optional, and build copies both values into final fields.
 */
package com.welsalin.ads.core.internal.bid;

/**
 * Tells a header-bidding adapter that it won, and the price it had to beat.
 */
public class BidWinNotice {

    public enum WinType {
        BID
    }

    private final WinType winType;
    private final double beatPrice;

    private BidWinNotice(Builder builder) {
        winType = builder.winType;
        beatPrice = builder.beatPrice;
    }

    /**
     * A static method that shares the nested class's name, so a caller writes
     * BidWinNotice.Builder(type).setBeatPrice(price).build().
     */
    public static Builder Builder(WinType winType) {
        return new Builder(winType);
    }

    public WinType getWinType() {
        return winType;
    }

    public double getBeatPrice() {
        return beatPrice;
    }

    public static class Builder {
        private final WinType winType;
        /**
         * Stays 0.0 when setBeatPrice is never called, which cannot be told apart from a real
         * price of zero.
         */
        private double beatPrice;

        private Builder(WinType winType) {
            this.winType = winType;
        }

        public Builder setBeatPrice(double beatPrice) {
            this.beatPrice = beatPrice;
            return this;
        }

        public BidWinNotice build() {
            return new BidWinNotice(this);
        }
    }
}
