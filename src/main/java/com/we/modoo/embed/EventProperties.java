/*
 * Keeps one shared map of global properties under a class-wide lock; put and remove change it, and
 * copy gives each event its own snapshot.
 */
package com.we.modoo.embed;

import java.util.HashMap;
import java.util.Map;

/**
 * Global properties: EventReporter adds them to every event.
 */
public final class EventProperties {

    private static final Map<String, String> properties = new HashMap<>();

    public static synchronized void put(String key, String value) {
        properties.put(key, value);
    }

    public static synchronized void remove(String key) {
        properties.remove(key);
    }

    static synchronized Map<String, Object> copy() {
        // A new map on each call, so the caller can add event parameters without changing the
        // globals.
        return new HashMap<>(properties);
    }
}
