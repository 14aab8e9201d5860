/*
 * Stand-in for the rewards service's SDK entry point (an outside service's SDK, not rebuilt here). It works
 * in-process on this device.
 */
package com.richox.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class RichOX {

    static final String PREFS = "richox_sdk";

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
}
