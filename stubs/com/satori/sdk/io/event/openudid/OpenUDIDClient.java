// Stand-in for the event SDK's OpenUDID client (an outside SDK that is not served): an identifier of this
// app install, made once at random and kept in the app's preferences.
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.UUID;

public final class OpenUDIDClient {

    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";

    private OpenUDIDClient() {
    }

    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }

    public static String getSdkVersion() {
        return EventIoHolder.getSdkVersion();
    }
}
