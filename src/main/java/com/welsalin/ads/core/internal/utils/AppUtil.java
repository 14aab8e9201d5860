/*
 * Reads facts about this app and other installed packages from PackageManager, turning lookup
 * failures into fallback values instead of exceptions. The install-time and version getters each
 * call getPackageInfo and return 0 or null when it yields null.
 */
package com.welsalin.ads.core.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class AppUtil {

    /**
     * Looks up this app's own package with flag value 16384. Returns null when the package manager
     * reports the name as not found.
     */
    @Nullable
    public static PackageInfo getPackageInfo(Context context){
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 16384);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty string when the label lookup throws anything, including an Error.
     */
    public static String getAppName(Context context){
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String)packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception | Error e) {
        }
        return appName;
    }

    public static long getFirstInstallTime(Context context){
        PackageInfo info = getPackageInfo(context);
        if(info!=null){
            return info.firstInstallTime;
        }
        return 0L;
    }

    public static int getVersionCode(Context context){
        PackageInfo info = getPackageInfo(context);
        if(info!=null){
            return info.versionCode;
        }
        return 0;
    }

    public static String getVersionName(Context context){
        PackageInfo info = getPackageInfo(context);
        if(info!=null){
            return info.versionName;
        }
        return null;
    }

    /**
     * Counts a package as installed only if it has a launch intent, so an installed package with
     * no launchable activity reports false. Any failure during the lookup also reports false.
     */
    public static boolean hasInstalled(Context context, String packageName){
        Intent launchIntent = null;
        try {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return launchIntent!=null;
    }

}
