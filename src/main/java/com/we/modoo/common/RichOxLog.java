/*
 * Writes debug and error messages to the Android log, each only when the fixed tag is loggable at
 * DEBUG (3) or ERROR (6).
 */
package com.we.modoo.common;

import android.util.Log;

public class RichOxLog {

    public static void debug(String tag, String msg) {
        if (Log.isLoggable("RichOX", 3)) {
            // The emitted tag is a fixed prefix plus the caller's tag, while the check uses the
            // fixed tag.
            Log.d("RichOX_1.4.5_" + tag, msg, null);
        }
    }


    public static void error(String tag, String msg) {
        if (Log.isLoggable("RichOX", 6)) {
            Log.e("RichOX_1.4.5_" + tag, msg);
        }
    }

}
