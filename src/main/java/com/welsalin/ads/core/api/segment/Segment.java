/*
 * Targeting segment with an id, priority, condition and channel. fromJson fills the id, priority
 * and condition from a JSON object. The channel comes only from a Builder, or from
 * mergeUserSegment copying another segment's channel.
 */
package com.welsalin.ads.core.api.segment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class Segment {
    static {
        StringDecoder.decode("");
    }

    /**
     * Assigned only in fromJson. A Segment made by Builder.build() alone has a null id and
     * condition and a priority of 0.
     */
    private String segmentId;
    private int priority;
    private String condition;
    private String channel;

    private Segment(Builder builder) {
        // The channel is never null: the builder's default is non-null, setChannel ignores null,
        // and merging copies the channel of another Segment built the same way.
        channel = builder.channel;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static Segment fromJson(JSONObject jsonObject) {
        Segment.Builder builder = Segment.Builder();
        Segment segment = builder.build();
        // With a null object, the segment keeps a null id and condition and a priority of 0.
        // Missing keys fall back to the optString and optInt defaults rather than throwing.
        if (jsonObject != null) {
            segment.segmentId = jsonObject.optString(StringDecoder.decode(""));
            segment.priority = jsonObject.optInt(StringDecoder.decode(""));
            segment.condition = jsonObject.optString(StringDecoder.decode(""));
        }
        return segment;
    }

    public String getChannel() {
        return channel;
    }

    public String getCondition() {
        return condition;
    }

    public String getId() {
        return segmentId;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * <li> Merge properties from other local user segment.
     * <li> For current, only merge the channel value.
     */
    public void mergeUserSegment(@Nullable Segment userSegment) {
        // A null argument leaves the current channel unchanged.
        if (userSegment != null) {
            channel = userSegment.channel;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "" +
                StringDecoder.decode("") + segmentId +
                StringDecoder.decode("") + priority +
                StringDecoder.decode("") + getChannel() +
                StringDecoder.decode("") + condition;
    }

    public static class Builder {
        private String channel = "";
        private Builder() {}

        public Segment build() {
            return new Segment(this);
        }

        public Builder setChannel(String channel) {
            // A null channel is logged as an error and the previous value is kept, so the builder
            // never holds null.
            if (channel != null) {
                this.channel = channel;
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + channel);
            } else {
                LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return this;
        }

    }
}
