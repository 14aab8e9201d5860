/*
 * Gates the SDK's Android logging. Debug and verbose output appear when the WelsaLinAds singleton
 * reports logging enabled or the system log level for TAG allows that level. Info, warn and error
 * output depend only on that system level. Each message is written under tagPrefix joined to the
 * caller's sub-tag, so the tag that is checked differs from the tag that is written.
 */
package com.welsalin.ads.core.api.utils;

import android.util.Log;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.we.modoo.util.StringDecoder;

public final class LogUtil {
    public static final String TAG = StringDecoder.decode("");

    public static final String tagPrefix = StringDecoder.decode("");

    /**
     * 是否通过 SDK 开启了日志
     */
    public static boolean isLogEnabled() {
        return WelsaLinAds.getDefault().isLogEnable();
    }

    public static void d(String subTag, String msg) {
        if (isLogEnabled() || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(tagPrefix + subTag, msg, null);
        }
    }

    public static void e(String subTag, String msg) {
        // Delegates with a null throwable, so it passes through the same ERROR-level gate as the
        // three-argument form.
        e(subTag, msg, null);
    }

    public static void i(String subTag, String msg) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(tagPrefix + subTag, msg);
        }
    }

    public static void v(String subTag, String msg) {
        if (isLogEnabled() || Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(tagPrefix + subTag, msg, null);
        }
    }

    public static void w(String subTag, String msg) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(tagPrefix + subTag, msg);
        }
    }

    public static void e(String subTag, String msg, Throwable error) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(tagPrefix + subTag, msg, error);
        }
    }
}
