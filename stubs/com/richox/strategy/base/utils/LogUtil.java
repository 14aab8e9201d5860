/* Stand-in for the rewards SDK's log helper (see com.richox.base.RichOX). */
package com.richox.strategy.base.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
