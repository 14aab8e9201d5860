/*
 * Stand-in for the event-tracking SDK's open device id module (see EventIoHolder): this install's id, made once
 * at random and kept in the app's preferences.
 */
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.UUID;

public class OpenUDIDClient {

    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("openudid", Context.MODE_PRIVATE);
        String id = prefs.getString("openudid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", id).apply();
        }
        return id;
    }

    public static String getSdkVersion() {
        return EventIoHolder.getSdkVersion();
    }
}
