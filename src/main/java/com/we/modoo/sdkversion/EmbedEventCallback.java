/*
 * Receives success callbacks from EventIoHolder and acts only on event names that
 * EventIoHolder.needLog accepts: it records them in EmbedHelper's shared event log and forwards
 * them to the callback stored through EmbedHelper.setEventCallback.
 */
package com.we.modoo.sdkversion;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.core.openapi.SimpleEventCallback;

import java.util.Map;

public final class EmbedEventCallback extends SimpleEventCallback {
    @Override
    public final void onEventSuccess(String eventName, Map<String, Object> params) {
        if (EventIoHolder.needLog(eventName)) {
            EmbedHelper.EventRecord record = new EmbedHelper.EventRecord();
            record.timestamp = System.currentTimeMillis();
            record.eventName = eventName;
            record.params = params;
            // Inserting at index 0 keeps the shared log newest-first.
            EmbedHelper.getEventLog().add(0, record);
            SimpleEventCallback callback = EmbedHelper.eventCallback;
            if (callback != null) {
                callback.onEventSuccess(eventName, params);
            }
        }
    }
}
