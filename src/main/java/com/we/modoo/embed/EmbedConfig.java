package com.we.modoo.embed;

import android.util.Log;

/**
 * The SDK's data-collection switch and its log.
 */
public final class EmbedConfig {

    private static final String TAG = "Embed-sdk";

    /** When off, EventReporter drops every event. */
    public static boolean enabled = true;

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /** Logged only in debug mode (EmbedSDK.enableDebugMode). */
    public static void debug(String message) {
        if (TimeConfig.debugMode) {
            Log.d(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
