/*
 * Returns the string resource named fenviTro_config, looked up by name in the app's own package at
 * runtime; if no such resource exists, getString throws.
 */
package com.we.modoo.sdkversion;

import android.content.Context;
import android.content.res.Resources;

public final class ConfigReader {
    public static String getConfigString(Context context) {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier("fenviTro_config", "string", context.getPackageName()));
    }
}
