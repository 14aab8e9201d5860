/*
 * Application subclass that publishes itself through a static field, but only in the main process,
 * found by comparing the current process name with the package name.
 */
package love.playchess.game;

import android.app.ActivityManager;
import android.app.Application;

public class MyApplication extends Application {

    public static MyApplication instance;

    // 根据pid获取运行应用的进程名
    public final String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Scans the running processes for this pid; if none matches, the empty string is returned
        // and isMainProcess yields false.
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 仅在主进程中保存实例
        if (isMainProcess()) {
            instance = this;
        }
    }
}
