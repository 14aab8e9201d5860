package com.we.modoo.root;

import android.content.Context;
import android.content.pm.PackageManager;

/** The device carries tools that root or hook apps: their manager apps are installed. */
public final class EnvironmentChecker {

    public static final String[] TOOL_PACKAGES = {"com.topjohnwu.magisk", "de.robv.android.xposed.installer",
            "org.lsposed.manager", "eu.chainfire.supersu", "com.koushikdutta.superuser"};

    public static boolean isCompromised(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : TOOL_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, or not visible to this app
            }
        }
        return false;
    }
}
