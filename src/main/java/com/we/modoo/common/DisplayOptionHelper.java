/*
 * Locks an activity to portrait for VERTICAL or landscape for HORIZONTAL. Any other option, null
 * included, leaves the requested orientation as it was.
 */
package com.we.modoo.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.we.modoo.device.Orientation;

public class DisplayOptionHelper {

    public static void apply(Activity activity, Orientation option) {
        if (option == Orientation.VERTICAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (option == Orientation.HORIZONTAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
