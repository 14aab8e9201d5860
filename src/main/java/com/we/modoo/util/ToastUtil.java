/*
 * Shows short toasts from any thread by handing them to the main looper.
 */
package com.we.modoo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {

    /** Shows a short toast from any thread. */
    public static void show(final Context context, final String text) {
        // The post runs the toast on the main thread later, so show returns before the toast
        // appears.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
