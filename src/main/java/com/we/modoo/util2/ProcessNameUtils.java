/*
 * Finds the current process's name by matching android.os.Process.myPid() against the
 * running-process list. If no entry matches or the lookup fails, the empty initial name is
 * returned.
 */
package com.we.modoo.util2;

import android.app.ActivityManager;
import android.content.Context;

import com.we.modoo.util.StringDecoder;

public class ProcessNameUtils {

    public static String getCurrentProcessName(Context context) {
        //返回进程名
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // There is no break, so a later entry with the same pid would win.
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return processName;
    }

}
