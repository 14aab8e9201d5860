/*
 * An immutable notice built through a nested Builder. The static factory named Builder takes the
 * loss type, setWinnerPrice is optional, and build copies both values into final fields.
 */
package com.welsalin.ads.core.internal.bid;

/**
 * Tells a header-bidding adapter that it lost, and the winner's price.
 */
public class BidLossNotice {

    public enum LossType {
        BID
    }

    private final LossType lossType;
    private final double winnerPrice;

    private BidLossNotice(Builder builder) {
        lossType = builder.lossType;
        winnerPrice = builder.winnerPrice;
    }

    /**
     * A static method that shares the nested class's name, so a caller writes
     * BidLossNotice.Builder(type).setWinnerPrice(price).build().
     */
    public static Builder Builder(LossType lossType) {
        return new Builder(lossType);
    }

    public LossType getLossType() {
        return lossType;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }

    public static class Builder {
        private final LossType lossType;
        /**
         * Stays 0.0 when setWinnerPrice is never called, which is indistinguishable from a real
         * price of zero.
         */
        private double winnerPrice;

        private Builder(LossType lossType) {
            this.lossType = lossType;
        }

        public Builder setWinnerPrice(double winnerPrice) {
            this.winnerPrice = winnerPrice;
            return this;
        }

        public BidLossNotice build() {
            return new BidLossNotice(this);
        }
    }
}
