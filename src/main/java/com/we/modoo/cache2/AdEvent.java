/*
 * Carries the details of one ad event from whoever fills a Builder to EventReporter.reportResult,
 * which reads them through the getters: the mediation ad and secondary line item, an event id,
 * request id, error, duration, latency, and position, page and sub-page. The event keeps a
 * reference to its Builder rather than copying the fields, so each getter reads the Builder's
 * current value.
 */
package com.we.modoo.cache2;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.we.modoo.adunit.MediationLineItem;

public class AdEvent {

    /**
     * Shared with the Builder that created it, so setter calls made on that Builder after build()
     * still show through the getters.
     */
    public Builder data;

    public AdEvent(Builder data) {
        this.data = data;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public MediationLineItem getAd() {
        return data.ad;
    }

    public SecondaryLineItem getLineItem() {
        return data.lineItem;
    }

    public int getDuration() {
        return data.durationMs;
    }

    public int getEventId() {
        return data.eventId;
    }

    public String getRequestId() {
        return data.requestId;
    }

    public AdError getError() {
        return data.error;
    }

    public long getLatency() {
        return data.latency;
    }

    public int getPosition() {
        return data.position;
    }

    public int getPage() {
        return data.page;
    }

    public int getSubPage() {
        return data.subPage;
    }

    /**
     * Never returns null: an unset extra comes back as an empty string, so the reporter always
     * writes a string value for it.
     */
    public String getExtra() {
        if (data.extra == null) {
            return "";
        }
        return data.extra;
    }

    /**
     * The setters return the same Builder so calls can be chained before build(); fields left
     * unset keep Java defaults (null or 0), except page and subPage.
     */
    public static class Builder {

        public MediationLineItem ad;

        public SecondaryLineItem lineItem;

        public int durationMs;

        public int eventId;

        public String requestId;

        public AdError error;

        public long latency;
        
        public int position;
        
        /**
         * A default of -1 means unset: reportResult writes the page only when it is at least 0,
         * and uses subPage instead of its derived status only when it is at least 0.
         */
        public int page = -1;
        
        public int subPage = -1;
        
        public String extra;

        public Builder setDuration(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setLatency(long latency) {
            this.latency = latency;
            return this;
        }

        public Builder setError(AdError error) {
            this.error = error;
            return this;
        }

        public Builder setLineItem(SecondaryLineItem lineItem) {
            this.lineItem = lineItem;
            return this;
        }

        public Builder setAd(MediationLineItem ad) {
            this.ad = ad;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Each call wraps this same Builder, so two events built from one Builder share all their
         * values.
         */
        public AdEvent build() {
            return new AdEvent(this);
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }
        
        public Builder setPage(int page) {
            this.page = page;
            return this;
        }
        
        public Builder setSubPage(int subPage) {
            this.subPage = subPage;
            return this;
        }
    }
}
