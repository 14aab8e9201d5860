/*
 * Reads and writes string values in named private SharedPreferences files. The singleton holds no
 * state of its own. Both methods go through the application context and swallow exceptions.
 */
package com.we.modoo.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static SharedPrefs instance = null;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }


    public String getString(Context context, String sharePreName, String key) {
        try {
            // A missing key and any exception both yield "", so callers cannot tell an absent
            // value from an empty one.
            return context.getApplicationContext().getSharedPreferences(
                    sharePreName, Context.MODE_PRIVATE)
                    .getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }


    public void putString(Context context, String sharePreName, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(
                    sharePreName, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread; a failure is only printed, and
            // the caller gets no result.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
