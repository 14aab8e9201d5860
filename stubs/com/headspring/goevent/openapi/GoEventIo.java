/* Stand-in for the event-tracking SDK's companion module (see com.satori.sdk.io.event.core.openapi.EventIoHolder), asked only for its version. */
package com.headspring.goevent.openapi;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

public class GoEventIo {

    public static String getSdkVersion() {
        return EventIoHolder.getSdkVersion();
    }
}
