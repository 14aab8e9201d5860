/* Stand-in for a module of the event-tracking SDK (see core.openapi.EventIoHolder), asked only for its version. */
package com.satori.sdk.io.event.imei;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

public class CoreImei {

    public static String getSdkVersion() {
        return EventIoHolder.getSdkVersion();
    }
}
