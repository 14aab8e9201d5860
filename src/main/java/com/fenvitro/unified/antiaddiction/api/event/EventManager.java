package com.fenvitro.unified.antiaddiction.api.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events to every registered callback, on the thread that posts them.
 */
public class EventManager {
    public static final EventManager INSTANCE = new EventManager();

    private final CopyOnWriteArrayList<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    public void registerCallback(EventCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void callbackRealNameEvent(RealNameEvent event) {
        for (EventCallback callback : callbacks) {
            callback.onRealName(event);
        }
    }
}
