/*
 * Implements RangersLogger by writing each message and throwable to logcat at debug level under
 * the tag RangersAppLogHelper.
 */
package com.we.modoo.sdkversion;

import android.util.Log;

import com.we.modoo.rangers.RangersLogger;

public final class RangersLogListener implements RangersLogger {
    @Override
    public final void log(String message, Throwable tr) {
        Log.d("RangersAppLogHelper", message, tr);
    }
}
