/*
 * Mutable holder that pairs an integer event id with a JSON event body. Its fields are public, so
 * the getters and setters reach the same values that callers can also read directly.
 */
package com.welsalin.ads.core.api.tracker.custom;

import org.json.JSONObject;

public class EventData {
    public JSONObject getEvent() {
        return event;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEvent(JSONObject event) {
        this.event = event;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public JSONObject event;
    public int eventId;
}
