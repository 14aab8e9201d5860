package com.we.modoo.util;

import android.util.Log;

/**
 * Log lines of the anti-addiction parts: d for the steps of a job, log for the calls made on the API,
 * logDetail for whole results.
 */
public final class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        Log.v(tag, msg);
    }
}
