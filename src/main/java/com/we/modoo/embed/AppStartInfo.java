package com.we.modoo.embed;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * This start of the app: when its process began and how long it ran before the SDK was started.
 */
public final class AppStartInfo {

    public final long startTime;
    public final long launchMillis;

    private AppStartInfo(long startTime, long launchMillis) {
        this.startTime = startTime;
        this.launchMillis = launchMillis;
    }

    public static AppStartInfo get() {
        long launchMillis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchMillis = Math.max(0, SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
        }
        return new AppStartInfo(System.currentTimeMillis() - launchMillis, launchMillis);
    }
}
