/*
 * Writes a debug log line tagged with a fixed prefix plus the module name, when enabled is set or
 * the base tag is loggable at DEBUG level (3).
 */
package com.we.modoo.log;

import android.util.Log;

public class Logger {
    public static boolean enabled;
    public  static void debug(String module, String message) {
        if (enabled || Log.isLoggable("RichOX", 3)) {
            Log.d(new StringBuilder().append("RichOX_")
                    .append("1.0.8")
                    .append("_")
                    .append(module).toString(), message, (Throwable)null);
        }
    }
}
