/* Stand-in for the event-tracking SDK's settings (see EventIoHolder): the application it reports for. */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {

    private final Application application;

    EventIoConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {

        private final Application application;

        Builder(Application application) {
            this.application = application;
        }

        public EventIoConfig build() {
            return new EventIoConfig(application);
        }
    }
}
