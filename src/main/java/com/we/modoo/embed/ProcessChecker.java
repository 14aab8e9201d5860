/*
 * Reports whether the app's main process is currently in the foreground by scanning the running
 * app processes from ActivityManager.
 */
package com.we.modoo.embed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessChecker {
    public static boolean isAppInForeground(Context appContext) {
        try {
            if(appContext!=null) {
                ActivityManager am = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if(am!=null) {
                    List runningProcesses = am.getRunningAppProcesses();
                    if(runningProcesses!=null && runningProcesses.size()>0) {
                        for (Object runningProcess : runningProcesses) {
                            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) runningProcess;
                            // A match needs importance 100, Android's IMPORTANCE_FOREGROUND, and a
                            // process name equal to the package name, so a process such as
                            // "pkg:remote" never counts.
                            if (processInfo != null && processInfo.importance == 100 && processInfo.processName.equals(appContext.getPackageName())) {
                                return true;
                            }
                        }

                     }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Also the result for a null context, a null service, an empty list or a caught throwable.
        return false;
    }
}
