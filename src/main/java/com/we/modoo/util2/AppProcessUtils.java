/*
 * Reports whether the app's own package process is missing from the foreground. It scans the
 * running-process list from the system ActivityManager and matches entries of foreground
 * importance against the package name. A null context, a null manager, or any thrown exception or
 * error gives true, so callers get "background" whenever the answer can't be found.
 */
package com.we.modoo.util2;

import android.app.ActivityManager;
import android.content.Context;

import com.we.modoo.util.StringDecoder;

import java.util.List;

public class AppProcessUtils {

    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        if(context == null) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if(am == null) {
                return true;
            }

            List<ActivityManager.RunningAppProcessInfo> runningProcessInfoList = am.getRunningAppProcesses();
            if(runningProcessInfoList != null && runningProcessInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcessInfoList) {
                    if(appProcessInfo != null) {
                        int importance = appProcessInfo.importance;
                        // Only entries at IMPORTANCE_FOREGROUND count, so a visible or
                        // service-level process of this package still leaves the result true.
                        if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            continue;
                        }
                        if (appProcessInfo.processName.equals(context.getPackageName())) {
                            isInBackground = false;
                            break;
                        }
                    }
                }
            }
        }catch (Exception | Error e) {
            e.printStackTrace();
        }
        return isInBackground;
    }

}
