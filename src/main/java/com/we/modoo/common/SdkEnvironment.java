package com.we.modoo.common;

import android.content.Context;

/**
 * The process's application context, kept for the SDK's parts once init has run.
 */
public class SdkEnvironment {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
