package com.we.modoo.logging;

import android.util.Log;

/** Log lines of the embedded-analytics start-up. */
public final class EmbedLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
