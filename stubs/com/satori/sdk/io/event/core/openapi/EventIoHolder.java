/*
 * Stand-in for the event-tracking SDK's entry point (an outside analytics service's SDK, not rebuilt here).
 * It works in-process and uploads nothing: the fired holder takes each event, writes it to the log with the
 * customer user id and delivers it to every registered callback.
 */
package com.satori.sdk.io.event.core.openapi;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventIoHolder {

    private static final String TAG = "EventIo";
    private static final String VERSION = "1.0.0";
    private static final List<SimpleEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile EventIoHolder holder;

    private final EventIoConfig config;
    private String customerUserId;

    private EventIoHolder(EventIoConfig config) {
        this.config = config;
    }

    public static EventIoHolder createHolder(EventIoConfig config) {
        return new EventIoHolder(config);
    }

    /** Null until a holder is fired. */
    public static EventIoHolder getHolder() {
        return holder;
    }

    public static void registerEventCallback(SimpleEventCallback callback) {
        callbacks.add(callback);
    }

    /** Events without a name are delivered but not meant for a log. */
    public static boolean needLog(String eventName) {
        return !TextUtils.isEmpty(eventName);
    }

    public static String getSdkVersion() {
        return VERSION;
    }

    /** Starts this holder: from now on it is the one that getHolder answers. */
    public void fire() {
        holder = this;
        Log.i(TAG, "started for " + config.getApplication().getPackageName());
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        Map<String, Object> event = params == null ? new HashMap<>() : new HashMap<>(params);
        Log.i(TAG, eventName + " " + event + " user=" + customerUserId);
        for (SimpleEventCallback callback : callbacks) {
            callback.onEventSuccess(eventName, event);
        }
    }
}
