/* Stand-in for the event-tracking SDK's settings factory (see EventIoHolder). */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {

    public static EventIoConfig.Builder toBuilder(Application application) {
        return new EventIoConfig.Builder(application);
    }
}
