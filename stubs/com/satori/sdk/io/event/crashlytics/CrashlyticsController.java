/* Stand-in for a module of the event-tracking SDK (see core.openapi.EventIoHolder), asked only for its version. */
package com.satori.sdk.io.event.crashlytics;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

public class CrashlyticsController {

    public static String getSdkVersion() {
        return EventIoHolder.getSdkVersion();
    }
}
