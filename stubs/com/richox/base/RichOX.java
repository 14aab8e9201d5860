/*
 * Stand-in for the rewards service's SDK entry point (an outside service's SDK, not rebuilt here). It works
 * in-process on this device: init checks and keeps the settings, and the service's data lives in the app's
 * preferences and in the strategy file (StrategyCoreImpl).
 */
package com.richox.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class RichOX {

    static final String PREFS = "richox_sdk";
    private static final String VERSION = "1.0.0";

    private static Context context;
    private static CommonBuilder settings;

    /** This device's id: made once and kept in the app's preferences, so the same on every call. */
    public static String genDefaultDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void init(Context context, CommonBuilder builder, InitCallback callback) {
        if (context == null || builder == null || TextUtils.isEmpty(builder.getDeviceId())) {
            callback.onFailed(1001, "a context and a device id are needed");
            return;
        }
        RichOX.context = context.getApplicationContext();
        settings = builder;
        callback.onSuccess();
    }

    public static Context getContext() {
        return context;
    }

    public static CommonBuilder getSettings() {
        return settings;
    }

    public static String getVersionName() {
        return VERSION;
    }
}
