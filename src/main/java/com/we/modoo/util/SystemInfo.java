/*
 * Reads the system's status bar and navigation bar heights by resource name from the android
 * package.
 */
package com.we.modoo.util;

import android.content.Context;
import android.content.res.Resources;

public final class SystemInfo {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /** A size in pixels that the system declares, or 0 where it declares none. */
    public static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, and that case becomes a height of 0
        // instead of a failed lookup.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
