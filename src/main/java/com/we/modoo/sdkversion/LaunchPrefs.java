/*
 * Reads and writes values in the private SharedPreferences file fenviTro_pref: the first launch
 * time, boolean flags under caller-chosen keys, and a fixed retention-reported flag. Writes use
 * apply(), so a read made right after a write already sees the new in-memory value.
 */
package com.we.modoo.sdkversion;

import android.content.Context;
import android.content.SharedPreferences;

public final class LaunchPrefs {
    public static long getFirstLaunchTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        // Returns 0 when no first-launch time is stored; no method in this class writes that key.
        long value = preferences.getLong("key_first_launch_time", 0L);
        return value;
    }

    /**
     * Flags can only be set to true here; this class offers no way to clear them.
     */
    public static void markFlag(Context context, String key) {
        context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /**
     * Same as markFlag, with the fixed key key_has_report_w_retention; isRetentionReported reads
     * that same key.
     */
    public static void markRetentionReported(Context context) {
        context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit().putBoolean("key_has_report_w_retention", true).apply();
    }

    public static boolean isFlagSet(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        boolean value = preferences.getBoolean(key, false);
        return value;
    }

    public static boolean isRetentionReported(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        boolean value = preferences.getBoolean("key_has_report_w_retention", false);
        return value;
    }
}
