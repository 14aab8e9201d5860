/*
 * Gates logging behind two volatile flags that any thread can toggle. debug forwards to print at
 * priority 3 only when debugLogging is true.
 */
package com.we.modoo.logging;

import com.we.modoo.util.StringDecoder;

public final class Logger {
static {
    StringDecoder.decode("");
}

public static volatile boolean debugLogging = false;

public static volatile boolean logEnabled = true;

public static void print(int priority, Throwable tr, String format, Object... args) {
    // When logEnabled is false, print returns at once.
    if (!logEnabled) {
        return;
    }
}

public static void debug(String format, Object... args) {
    if (debugLogging) {
        print(3, null, format, args);
    }
}

}
