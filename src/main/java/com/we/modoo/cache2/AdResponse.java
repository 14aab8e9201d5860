/*
 * An immutable-looking view over a builder. Callers get a builder from newBuilder, set only the
 * fields that apply to the event, and call build. The response does not copy the fields; it keeps
 * the builder and reads its fields on every getter call. Unset fields read as 0 or null, except
 * priority.
 */
package com.we.modoo.cache2;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;

/**
 * An ad-unit level event for {@link EventReporter#reportRequest}: the event id is carried as the retry count.
 */
public class AdResponse {

    /**
     * The builder itself, shared with the caller. A setter called after build changes what this
     * response returns, so give each response its own builder and do not reuse one.
     */
    private final AdResponseBuilder data;

    private AdResponse(AdResponseBuilder data) {
        this.data = data;
    }

    public static AdResponseBuilder newBuilder() {
        return new AdResponseBuilder();
    }

    public AdUnitConfig getAdInfo() {
        return data.adInfo;
    }

    public int getRetryCount() {
        return data.retryCount;
    }

    public int getAdType() {
        return data.adType;
    }

    public String getAdUnitId() {
        return data.adUnitId;
    }

    public MediationLineItem getAdData() {
        return data.adData;
    }

    public int getPriority() {
        return data.priority;
    }

    public AdError getError() {
        return data.error;
    }

    public String getPlacementId() {
        return data.placementId;
    }

    public long getTimestamp() {
        return data.timestamp;
    }

    public int getAttempt() {
        return data.attempt;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return data.secondaryLineItem;
    }

    public static class AdResponseBuilder {
        private AdUnitConfig adInfo;
        private int retryCount;
        private int adType;
        private String adUnitId;
        private MediationLineItem adData;
        private SecondaryLineItem secondaryLineItem;
        /**
         * -1 stands for no priority set, because 0 is a value a caller could actually set.
         */
        private int priority = -1;
        private AdError error;
        private String placementId;
        private long timestamp;
        private int attempt;

        public AdResponseBuilder setAdInfo(AdUnitConfig adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdResponseBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AdResponseBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public AdResponseBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdResponseBuilder setAdData(MediationLineItem adData) {
            this.adData = adData;
            return this;
        }

        public AdResponseBuilder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public AdResponseBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdResponseBuilder setError(AdError error) {
            this.error = error;
            return this;
        }

        public AdResponseBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdResponseBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public AdResponseBuilder setAttempt(int attempt) {
            this.attempt = attempt;
            return this;
        }

        /**
         * Hands over the builder itself, not a snapshot of its fields.
         */
        public AdResponse build() {
            return new AdResponse(this);
        }
    }
}
