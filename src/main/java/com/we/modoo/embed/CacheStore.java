package com.we.modoo.embed;

import android.content.Context;
import android.content.SharedPreferences;

import we.studio.embed.EmbedSDK;

/**
 * The SDK's persistent key/value store, kept in EmbedPrefs' file under the context EmbedSDK.init was given.
 * Values are stored as strings; get answers them in the type of its default (Long or String).
 */
public final class CacheStore {

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = getPrefs();
        String value = prefs == null ? null : prefs.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            try {
                return Long.valueOf(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return value;
    }

    public static boolean contains(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs != null && prefs.contains(key);
    }

    public static void put(String key, String value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static SharedPreferences getPrefs() {
        Context context = EmbedSDK.getInstance().getContext();
        return context == null ? null : EmbedPrefs.getPrefs(context);
    }
}
