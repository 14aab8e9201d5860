/* Stand-in for the event-tracking SDK's callback (see EventIoHolder): told of each event the holder delivered. */
package com.satori.sdk.io.event.core.openapi;

import java.util.Map;

public class SimpleEventCallback {

    public void onEventSuccess(String eventName, Map<String, Object> params) {
    }
}
