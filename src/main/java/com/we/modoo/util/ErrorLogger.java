/*
 * Writes debug log lines whose tag is the given tag, prefixed with the channel of the LogContext
 * the logger was made for.
 */
package com.we.modoo.util;

import android.util.Log;

import com.we.modoo.config.LogContext;

/** Logs a part's diagnostics under its channel. */
public final class ErrorLogger {

    private final String channel;

    private ErrorLogger(LogContext context) {
        // A null context gives an empty prefix, so tags appear as passed.
        channel = context == null ? "" : context.name() + "/";
    }

    public static ErrorLogger of(LogContext context) {
        return new ErrorLogger(context);
    }

    public void log(String tag, String msg) {
        Log.d(channel + tag, msg);
    }
}
