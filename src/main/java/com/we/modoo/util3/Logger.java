/*
 * Logging front end whose debug, warn, error and exception helpers all route to write. debug is
 * also gated by debugEnabled, and write returns at once when logEnabled is false. Both switches
 * are volatile statics, so a change made on any thread is seen by later calls.
 */
package com.we.modoo.util3;

import android.util.Log;

import com.we.modoo.util.StringDecoder;

/**
 * Logger.
 */
public final class Logger {

    // Decoded once at class load; the result is not used.
    static {
        StringDecoder.decode("");
    }

    /**
     * Off by default; setDebugEnabled or a direct assignment turns it on.
     */
    public static volatile boolean debugEnabled = false;
    public static volatile boolean logEnabled = true;

    public static void logException(Throwable ex) {
        // No message is passed, so only the throwable reaches write.
        write(Log.ERROR, ex, null);
    }

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            write(Log.DEBUG, null, message, args);
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        Logger.debugEnabled = enabled;
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, null, message, args);
    }

    public static void error(String message, Object ... args) {
        write(Log.ERROR, null, message, args);
    }

    // Messages are not written anywhere; only the switch is checked.
    public static void write(int priority, Throwable ex, String message, Object ... args) {
        if (!logEnabled) {
            return;
        }
    }

}
